/*
 * Holds the own-push-ads settings that XStream reads under ShowAdsHourFrom, ShowAdsHourTo,
 * AdsPerDay and Perediocity. The values can only be read through getters. compareTo orders two
 * configurations field by field in that same order.
 */
package com.MelveVel.AdsService;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Own push ads are shown adsPerDay times a day between the hours from and to, planned anew every
 * perediocity days.
 */
@XStreamAlias("OwnPushAdsConfiguration")
public class OwnPushAdsConfiguration implements Comparable<OwnPushAdsConfiguration> {

    @XStreamAlias("ShowAdsHourFrom")
    private int showAdsHourFrom;
    @XStreamAlias("ShowAdsHourTo")
    private int showAdsHourTo;
    @XStreamAlias("AdsPerDay")
    private int adsPerDay;
    @XStreamAlias("Perediocity")
    private int perediocity;

    public int getShowAdsHourFrom() {
        return showAdsHourFrom;
    }

    public int getShowAdsHourTo() {
        return showAdsHourTo;
    }

    public int getAdsPerDay() {
        return adsPerDay;
    }

    public int getPerediocity() {
        return perediocity;
    }

    @Override
    public int compareTo(OwnPushAdsConfiguration another) {
        // The first field that differs decides the result. For example, (8, 20, 3, 1) against (8,
        // 22, 1, 1) is negative because 20 < 22, whatever adsPerDay holds. Zero means all four
        // fields match.
        int result = Integer.compare(showAdsHourFrom, another.showAdsHourFrom);
        if (result == 0) {
            result = Integer.compare(showAdsHourTo, another.showAdsHourTo);
        }
        if (result == 0) {
            result = Integer.compare(adsPerDay, another.adsPerDay);
        }
        if (result == 0) {
            result = Integer.compare(perediocity, another.perediocity);
        }
        return result;
    }
}
