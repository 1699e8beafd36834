/*
 * Robolectric tests for OwnPushAds, run against the AdsServer that StandIn.start launches. Each
 * test builds an OwnPushAds over its own Tasks queue and an AdsWebService, and hands it the web
 * service's configuration before start. The helpers drive the queue by hand. plan makes the first
 * PlanOwnPushAds task due and runs the queue. showNext does the same for GetAndDsiplayOwnPushAd,
 * then waits for one more notification, because the ad arrives asynchronously.
 */
package com.MelveVel.AndroidAdsService.Client.AdTypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.MelveVel.AndroidAdsService.Client.AdsWebService;
import com.MelveVel.AndroidAdsService.Client.StandIn;
import com.MelveVel.AndroidAdsService.Client.Tasks.Tasks;
import com.MelveVel.stubs.AdsServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class OwnPushAdsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private final Tasks tasks = new Tasks();
    private AdsServer server;
    private OwnPushAds ownPushAds;

    /**
     * The configuration has to be set before start, which reads it. The second test switches ads
     * off through getConfiguration and expects start to queue nothing.
     */
    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        AdsWebService webService = new AdsWebService(app, "key");
        ownPushAds = new OwnPushAds(tasks, webService, app);
        ownPushAds.setConfiguration(webService.getConfiguration());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void plansFetchesAndShowsAdsNotShownBefore() throws Exception {
        // start queues the planning task, and running it must queue three display tasks, matching
        // the AdsPerDay of 3 that AdsServiceTest reads from the same server.
        ownPushAds.start();
        plan();
        assertEquals(3, StandIn.count(tasks, "GetAndDsiplayOwnPushAd"));

        showNext();
        Notification first = notifications.getAllNotifications().get(0);
        assertEquals("Magic tricks", shadowOf(first).getContentTitle().toString());
        assertEquals("Learn a new trick every day", shadowOf(first).getContentText().toString());
        Intent tap = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("market://details?id=com.MelveVel.magic", tap.getDataString());
        // Showing an ad must also record it in the ownpa.history preference, which is read back
        // here.
        String history = app.getSharedPreferences("ownpa.history", Context.MODE_PRIVATE).getString("history", "");
        assertTrue(history, history.startsWith("11:"));

        showNext();
        List<Notification> shown = notifications.getAllNotifications();
        assertEquals(2, shown.size());
        // The second notification may land at either index, so Zombie run is accepted in either
        // position.
        assertTrue(shadowOf(shown.get(0)).getContentTitle().toString().equals("Zombie run")
                || shadowOf(shown.get(1)).getContentTitle().toString().equals("Zombie run"));

        // planned again the same day: only the ads not yet shown today
        ownPushAds.restart();
        plan();
        // Two of the three ads were shown before restart, so only one display task is queued this
        // time.
        assertEquals(1, StandIn.count(tasks, "GetAndDsiplayOwnPushAd"));
    }

    @Test
    public void nothingIsPlannedWhenOwnPushAdsAreOff() throws Exception {
        ownPushAds.getConfiguration().setOwnPushAdsEnabled(false);
        ownPushAds.start();
        assertEquals(0, tasks.getTasks().size());
    }

    private void plan() {
        StandIn.makeDue(tasks, "PlanOwnPushAds");
        tasks.run();
    }

    /**
     * Takes the count before running, so the wait ends as soon as exactly one more notification is
     * posted. await gives up after 200 tries of 50 ms, about 10 s.
     */
    private void showNext() throws InterruptedException {
        int before = notifications.size();
        StandIn.makeDue(tasks, "GetAndDsiplayOwnPushAd");
        tasks.run();
        StandIn.await(() -> notifications.size() == before + 1);
    }
}
