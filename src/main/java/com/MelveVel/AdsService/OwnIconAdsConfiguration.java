package com.MelveVel.AdsService;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Own icon ads have no settings yet, so any two configurations are equal.
 */
@XStreamAlias("OwnIconAdsConfiguration")
public class OwnIconAdsConfiguration implements Comparable<OwnIconAdsConfiguration> {

    @Override
    public int compareTo(OwnIconAdsConfiguration another) {
        return 0;
    }
}
