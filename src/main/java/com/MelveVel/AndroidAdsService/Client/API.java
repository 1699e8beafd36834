/*
 * Lazily creates and caches process-wide single instances for the client: the SQLite-backed cache,
 * the ads web service and a configured XStream.
 */
package com.MelveVel.AndroidAdsService.Client;

import android.content.Context;

import com.MelveVel.AdsService.XStreamBuilder;
import com.MelveVel.Cache.ICacheProvider;
import com.MelveVel.Cache.SQLiteCacheProvider;
import com.thoughtworks.xstream.XStream;

public class API {
    /**
     * The endpoint can be replaced by setting the adsws.url system property before this class is
     * initialized.
     */
    final static String ADSWS_URL = System.getProperty("adsws.url", "http://ads-host.example:8080/AdsService/EntryPoint");


    private final static String CACHE_DB_NAME = "ads.service.cache";

    private static ICacheProvider cacheProvider = null;

    private static AdsWebService adsWebService = null;

    private static XStream xstream = null;

    static ICacheProvider getCacheProvider(Context context) {
        if (cacheProvider == null) {
            cacheProvider = new SQLiteCacheProvider(context, CACHE_DB_NAME);
        }
        return cacheProvider;
    }

    /**
     * Only the first call's context and applicationKey are used; later calls return the cached
     * instance whatever their arguments.
     */
    static AdsWebService getAdsWebService(Context context, String applicationKey) {
        if (adsWebService == null) {
            adsWebService = new AdsWebService(context, applicationKey);
        }
        return adsWebService;
    }

    static XStream getXStream() {
        if (xstream == null) {
            xstream = new XStream();
            XStreamBuilder.configureXStream(xstream);
        }
        return xstream;
    }

}
