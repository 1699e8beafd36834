package com.MelveVel.Common;

public final class R {

	public static final class string {
		
		/* RateButton */
	    public static final int viewRateButton_label = 2131034112;
	    
	    /* ShareButton */
	    public static final int viewShareButton_label = 2131034114;
	    public static final int viewShareButton_share = 2131034113;
	}
}
