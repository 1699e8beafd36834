/*
 * Builds XStream instances that use XStream's default security setup, permit only the listed model
 * classes, and read their alias annotations.
 */
package com.MelveVel.AdsService;

import com.MelveVel.AndroidWebService.Parameters;
import com.thoughtworks.xstream.XStream;

public class XStreamBuilder {
    public static XStream getConfiguredXStream() {
        XStream xstream = new XStream();
        configureXStream(xstream);
        return xstream;
    }
    
    public static void configureXStream(XStream xstream) {
        XStream.setupDefaultSecurity(xstream);
        // The allow-list and the annotation processing both use the same array, so a new XML model
        // class must be added to that array.
        xstream.allowTypes(getClassesWithAnnotations());
        xstream.processAnnotations(getClassesWithAnnotations());
    }
    
    public static Class<?>[] getClassesWithAnnotations() {
        return new Class<?>[] {
            Ad.class,
            Configuration.class,
            OwnIconAdsConfiguration.class,
            OwnPushAdsConfiguration.class,
            Parameters.class,
            AdsGroup.class,
            MoreAppsAds.class
        };
    }
}
