/*
 * Holds the ad feature switches that the service fetches from the server, saves as XML and passes
 * to the ad-type managers. Each field carries an XStream alias, so its XML element name is the
 * alias and not the Java field name. Boolean switches cover ads in general, each ad format, and
 * the own-ads variants. Two nested objects hold settings for own push ads and own icon ads. The
 * two comparison methods test every field and hand the nested objects to their compareTo.
 */
package com.MelveVel.AdsService;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Configuration")
public class Configuration {

    /**
     * Renaming an alias changes the XML element name, so saved or server-sent XML that uses the
     * old name no longer maps onto this field.
     */
    @XStreamAlias("AdsEnabled")
    private boolean adsEnabled = false;
    @XStreamAlias("PushAdsEnabled")
    private boolean pushAdsEnabled = false;
    @XStreamAlias("IconAdsEnabled")
    private boolean iconAdsEnabled = false;
    @XStreamAlias("DialogAdsEnabled")
    private boolean dialogAdsEnabled = false;
    @XStreamAlias("BannerAdsEnabled")
    private boolean bannerAdsEnabled = false;

    @XStreamAlias("OwnAdsEnabled")
    private boolean ownAdsEnabled = false;
    
    @XStreamAlias("OwnPushAdsEnabled")
    private boolean ownPushAdsEnabled = false;
    /**
     * Created eagerly so that a new Configuration can be compared without a null check; isEqualTo
     * calls compareTo on this object directly.
     */
    @XStreamAlias("OwnPushAdsConfiguration")
    private OwnPushAdsConfiguration ownPushAdsConfiguration = new OwnPushAdsConfiguration();

    @XStreamAlias("OwnIconAdsEnabled")
    private boolean ownIconAdsEnabled = false;
    /**
     * Created eagerly for the same reason as the push settings, because both comparison methods
     * call compareTo on it.
     */
    @XStreamAlias("OwnIconAdsConfiguration")
    private OwnIconAdsConfiguration ownIconAdsConfiguration = new OwnIconAdsConfiguration();

    @XStreamAlias("OwnDialogAdsEnabled")
    private boolean ownDialogAdsEnabled = false;

    @XStreamAlias("OwnBannerAdsEnabled")
    private boolean ownBannerAdsEnabled = false;

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public boolean isPushAdsEnabled() {
        return pushAdsEnabled;
    }

    public void setPushAdsEnabled(boolean pushAdsEnabled) {
        this.pushAdsEnabled = pushAdsEnabled;
    }

    public boolean isIconAdsEnabled() {
        return iconAdsEnabled;
    }

    public void setIconAdsEnabled(boolean iconAdsEnabled) {
        this.iconAdsEnabled = iconAdsEnabled;
    }

    public boolean isDialogAdsEnabled() {
        return dialogAdsEnabled;
    }

    public void setDialogAdsEnabled(boolean dialogAdsEnabled) {
        this.dialogAdsEnabled = dialogAdsEnabled;
    }

    public boolean isBannerAdsEnabled() {
        return bannerAdsEnabled;
    }

    public void setBannerAdsEnabled(boolean bannerAdsEnabled) {
        this.bannerAdsEnabled = bannerAdsEnabled;
    }

    public boolean isOwnAdsEnabled() {
        return ownAdsEnabled;
    }

    public void setOwnAdsEnabled(boolean ownAdsEnabled) {
        this.ownAdsEnabled = ownAdsEnabled;
    }

    public boolean isOwnPushAdsEnabled() {
        return ownPushAdsEnabled;
    }

    public void setOwnPushAdsEnabled(boolean ownPushAdsEnabled) {
        this.ownPushAdsEnabled = ownPushAdsEnabled;
    }

    public OwnPushAdsConfiguration getOwnPushAdsConfiguration() {
        return ownPushAdsConfiguration;
    }

    /**
     * Passing null here makes a later isEqualTo or equals on this instance throw
     * NullPointerException when it reaches the compareTo call.
     */
    public void setOwnPushAdsConfiguration(OwnPushAdsConfiguration ownPushAdsConfiguration) {
        this.ownPushAdsConfiguration = ownPushAdsConfiguration;
    }

    public boolean isOwnIconAdsEnabled() {
        return ownIconAdsEnabled;
    }

    public void setOwnIconAdsEnabled(boolean ownIconAdsEnabled) {
        this.ownIconAdsEnabled = ownIconAdsEnabled;
    }

    public OwnIconAdsConfiguration getOwnIconAdsConfiguration() {
        return ownIconAdsConfiguration;
    }

    public void setOwnIconAdsConfiguration(OwnIconAdsConfiguration ownIconAdsConfiguration) {
        this.ownIconAdsConfiguration = ownIconAdsConfiguration;
    }

    public boolean isOwnDialogAdsEnabled() {
        return ownDialogAdsEnabled;
    }

    public void setOwnDialogAdsEnabled(boolean ownDialogAdsEnabled) {
        this.ownDialogAdsEnabled = ownDialogAdsEnabled;
    }

    public boolean isOwnBannerAdsEnabled() {
        return ownBannerAdsEnabled;
    }

    public void setOwnBannerAdsEnabled(boolean ownBannerAdsEnabled) {
        this.ownBannerAdsEnabled = ownBannerAdsEnabled;
    }


    /** equality operations **/

    public boolean isEqualTo(Configuration another) {
        // Returns true only when all ten booleans match and both nested settings compare as 0, and
        // the && chain stops at the first mismatch. The argument must be non-null, since its
        // fields are read directly. Example: two instances that differ only in bannerAdsEnabled
        // give false before either nested compareTo runs.
        return this.adsEnabled == another.adsEnabled
                && this.pushAdsEnabled == another.pushAdsEnabled
                && this.iconAdsEnabled == another.iconAdsEnabled
                && this.dialogAdsEnabled == another.dialogAdsEnabled
                && this.bannerAdsEnabled == another.bannerAdsEnabled
                && this.ownAdsEnabled == another.ownAdsEnabled
                && this.ownPushAdsEnabled == another.ownPushAdsEnabled
                && this.ownPushAdsConfiguration.compareTo(another.ownPushAdsConfiguration) == 0
                && this.ownIconAdsEnabled == another.ownIconAdsEnabled
                && this.ownIconAdsConfiguration.compareTo(another.ownIconAdsConfiguration) == 0
                && this.ownDialogAdsEnabled == another.ownDialogAdsEnabled
                && this.ownBannerAdsEnabled == another.ownBannerAdsEnabled;
    }

    /**
     * Runs the same field-by-field test as isEqualTo. A field added to the class must be added to
     * both chains, or the two methods will disagree.
     */
    public boolean equals(Configuration another) {
        return this.adsEnabled == another.adsEnabled
                && this.pushAdsEnabled == another.pushAdsEnabled
                && this.iconAdsEnabled == another.iconAdsEnabled
                && this.dialogAdsEnabled == another.dialogAdsEnabled
                && this.bannerAdsEnabled == another.bannerAdsEnabled
                && this.ownAdsEnabled == another.ownAdsEnabled
                && this.ownPushAdsEnabled == another.ownPushAdsEnabled
                && this.ownPushAdsConfiguration.compareTo(another.ownPushAdsConfiguration) == 0
                && this.ownIconAdsEnabled == another.ownIconAdsEnabled
                && this.ownIconAdsConfiguration.compareTo(another.ownIconAdsConfiguration) == 0
                && this.ownDialogAdsEnabled == another.ownDialogAdsEnabled
                && this.ownBannerAdsEnabled == another.ownBannerAdsEnabled;
    }
}
