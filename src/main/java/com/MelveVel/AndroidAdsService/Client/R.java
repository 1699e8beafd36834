package com.MelveVel.AndroidAdsService.Client;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int android=0x7f020000;
        public static final int bell=0x7f020001;
        public static final int book=0x7f020002;
        public static final int calendar=0x7f020003;
        public static final int car=0x7f020004;
        public static final int cards=0x7f020005;
        public static final int chat=0x7f020006;
        public static final int christmas_tree=0x7f020007;
        public static final int clover=0x7f020008;
        public static final int finance=0x7f020009;
        public static final int football=0x7f02000a;
        public static final int gallery=0x7f02000b;
        public static final int game=0x7f02000c;
        public static final int halloween=0x7f02000d;
        public static final int heart=0x7f02000e;
        public static final int star=0x7f02001f;
        public static final int joker=0x7f020010;
        public static final int location=0x7f020011;
        public static final int logic_game=0x7f020012;
        public static final int love_mail=0x7f020013;
        public static final int magic=0x7f020014;
        public static final int map=0x7f020015;
        public static final int photo=0x7f020016;
        public static final int present=0x7f020017;
        public static final int santa=0x7f020019;
        public static final int screensaver=0x7f02001a;
        public static final int shopping=0x7f02001b;
        public static final int skull=0x7f02001c;
        public static final int sound=0x7f02001d;
        public static final int sport=0x7f02001e;
        public static final int tools=0x7f020020;
        public static final int valentines_day=0x7f020021;
        public static final int video=0x7f020022;
        public static final int weather=0x7f020023;
        public static final int zombie=0x7f020024;
    }
    public static final class layout {
        public static final int more_apps_ads__button=0x7f030001;
    }
    public static final class raw {
        public static final int more_apps_ads_default=0x7f040000;
    }
    public static final class string {
        public static final int viewRateButton_label=0x7f050000;
        public static final int viewShareButton_share=0x7f050001;
        public static final int viewShareButton_label=0x7f050002;
        public static final int adsServiceClient_pushAdOwnerTmpl=0x7f050003;
    }
}
