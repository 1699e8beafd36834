/*
 * Checks where MoreAppsAdsView gets its buttons: from the server when it is up, from the cache
 * when it is down, and from a bundled list when the cache is empty too. attach puts a fresh view
 * into the activity and waits until it has children, because it fills in asynchronously. Then it
 * checks the number of buttons.
 */
package com.MelveVel.AndroidAdsService.Client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.MelveVel.stubs.AdsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsAdsViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showsServerAdsThenCachedAdsThenBundledDefault() throws Exception {
        AdsServer server = StandIn.start();
        MoreAppsAdsView fromServer;
        try {
            fromServer = attach(3);
        } finally {
            server.stop();
        }
        assertEquals("Photo frames", ((Button) fromServer.getChildAt(0)).getText().toString());
        // Clicking the third button must open that ad's store page with ACTION_VIEW.
        fromServer.getChildAt(2).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.MelveVel.logic", open.getDataString());

        // the server is down: the list comes from the cache
        assertEquals("Sound board", ((Button) attach(3).getChildAt(1)).getText().toString());

        // nothing cached either: the bundled list
        API.getCacheProvider(activity).unsetAll();
        // Every cache entry was removed just above, so only the bundled list is left, and it has
        // two buttons.
        assertEquals("Weather", ((Button) attach(2).getChildAt(0)).getText().toString());
    }

    private MoreAppsAdsView attach(int buttons) throws InterruptedException {
        MoreAppsAdsView view = new MoreAppsAdsView(activity);
        activity.setContentView(view);
        // Fails with timed out after about 10 s if the view never gets a child.
        StandIn.await(() -> view.getChildCount() > 0);
        assertEquals(buttons, view.getChildCount());
        return view;
    }
}
