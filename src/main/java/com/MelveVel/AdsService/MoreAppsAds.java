package com.MelveVel.AdsService;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads shown by MoreAppsAdsView, one button each.
 */
@XStreamAlias("MoreAppsAds")
public class MoreAppsAds {

    @XStreamAlias("Buttons")
    private List<Ad> buttons = new ArrayList<Ad>();

    public List<Ad> getButtons() {
        return buttons;
    }
}
