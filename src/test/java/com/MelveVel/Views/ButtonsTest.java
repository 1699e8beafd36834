/*
 * Checks two store buttons in a Robolectric activity. RateButton opens the app's store listing
 * with ACTION_VIEW. ShareButton starts a chooser whose plain-text share holds the app label and a
 * web link to the same listing. Both build the link from the package name
 * com.MelveVel.AndroidAdsService.Client.
 */
package com.MelveVel.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void rateButtonOpensTheStoreListing() {
        RateButton button = new RateButton(activity);
        activity.setContentView(button);
        assertEquals("Rate", button.getText().toString());

        button.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.MelveVel.AndroidAdsService.Client", intent.getDataString());

        // no app opens store links: the tap does nothing
        shadowOf(activity.getApplication()).checkActivities(true);
        // With activity checking on, startActivity fails for an intent nothing resolves. The
        // button must absorb that failure and start nothing.
        button.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareButtonSharesAppNameAndStoreLink() {
        // the host app's label; this library's manifest names none
        activity.getApplicationInfo().labelRes = com.MelveVel.Common.R.string.viewRateButton_label;
        ShareButton button = new ShareButton(activity);
        activity.setContentView(button);
        assertEquals("Share", button.getText().toString());

        button.performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser title is Share followed by the label, which was set above to the Rate
        // string.
        assertEquals("Share Rate", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text is the label, a space, and the web form of the store listing for this
        // package.
        assertEquals("Rate https://play.google.com/store/apps/details?id=com.MelveVel.AndroidAdsService.Client",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
