/*
 * Robolectric tests of AdsService against the AdsServer run by StandIn. The service exposes its
 * Tasks queue through a static getTasks. The tests make the GetConfiguration task due, fire the
 * service's alarm or its GET_CONFIGURATION broadcast, and wait until the run leaves one
 * PlanOwnPushAds task and one rescheduled GetConfiguration task. They check that the fetched
 * configuration is saved, that it is reused when the server is down, and when the next fetch is
 * scheduled in each case.
 */
package com.MelveVel.AndroidAdsService.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.MelveVel.AdsService.Configuration;
import com.MelveVel.AndroidAdsService.Client.Tasks.Tasks;
import com.MelveVel.stubs.AdsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AdsServiceTest {

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, which fits in int arithmetic; 24 * HOUR is computed as a
     * long.
     */
    private static final long HOUR = 60 * 60 * 1000;

    @Test
    public void fetchesSavesAndStartsConfigurationThenUsesSavedOneWhenServerIsDown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("aservice.prefs", Context.MODE_PRIVATE);
        AdsServer server = StandIn.start();
        ServiceController<AdsService> service = Robolectric.buildService(AdsService.class).create();
        Tasks tasks = AdsService.getTasks();
        // The alarm the service registered on create; sending its PendingIntent later has the same
        // effect as the alarm going off.
        PendingIntent alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().operation;
        try {
            StandIn.makeDue(tasks, "GetConfiguration");
            // Taken before the send, so the next fetch time minus this value is at least the full
            // delay.
            long fetchedAt = System.currentTimeMillis();
            alarm.send();
            // PlanOwnPushAds shows the configuration was started. A single GetConfiguration shows
            // that exactly one next fetch is queued.
            StandIn.await(() -> StandIn.count(tasks, "PlanOwnPushAds") == 1 && StandIn.count(tasks, "GetConfiguration") == 1);
            assertNextFetchIn(24 * HOUR, tasks, fetchedAt);
        } finally {
            server.stop();
        }
        // The configuration is stored as XStream XML under the key configuration; it must
        // deserialize with API's XStream and keep the server's values.
        Configuration saved = (Configuration) API.getXStream().fromXML(prefs.getString("configuration", null));
        assertTrue(saved.isOwnPushAdsEnabled());
        assertEquals(3, saved.getOwnPushAdsConfiguration().getAdsPerDay());

        // the server is down: the saved configuration starts own push ads again, and a retry follows
        tasks.clear(StandIn.find(tasks, "PlanOwnPushAds").getAction());
        // The first fetch's PlanOwnPushAds task was just cleared, so the count of 1 awaited below
        // can only come from the saved configuration starting ads again.
        StandIn.makeDue(tasks, "GetConfiguration");
        long failedAt = System.currentTimeMillis();
        alarm.send();
        StandIn.await(() -> StandIn.count(tasks, "PlanOwnPushAds") == 1 && StandIn.count(tasks, "GetConfiguration") == 1);
        // A failed fetch is retried after one hour instead of 24.
        assertNextFetchIn(HOUR, tasks, failedAt);
        service.destroy();
    }

    @Test
    public void destroyStopsTheAdsAndARecreatedServiceWorksAgain() throws Exception {
        AdsServer server = StandIn.start();
        try {
            ServiceController<AdsService> first = Robolectric.buildService(AdsService.class).create();
            Tasks tasks = fetchConfiguration();
            first.destroy();
            // Destroying the service must leave no planning task in its queue.
            assertEquals(0, StandIn.count(tasks, "PlanOwnPushAds"));

            ServiceController<AdsService> second = Robolectric.buildService(AdsService.class).create();
            // The re-created service must hand out a different Tasks queue from the first one, and
            // that queue must still complete a fetch.
            assertNotSame(tasks, fetchConfiguration());
            second.destroy();
        } finally {
            server.stop();
        }
    }

    /** Runs the service's due configuration fetch through its broadcast, as its alarm does. */
    private static Tasks fetchConfiguration() throws InterruptedException {
        Tasks tasks = AdsService.getTasks();
        StandIn.makeDue(tasks, "GetConfiguration");
        // The broadcast goes to the application, so this works only between a service's create and
        // destroy, when it listens for GET_CONFIGURATION.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("GET_CONFIGURATION"));
        StandIn.await(() -> StandIn.count(tasks, "PlanOwnPushAds") == 1);
        return tasks;
    }

    private static void assertNextFetchIn(long delay, Tasks tasks, long from) {
        long in = StandIn.find(tasks, "GetConfiguration").getRunTime() - from;
        // The accepted window is [delay, delay + 60 s). For example, with a one-hour delay, a run
        // time 3,600,500 ms after from passes, while 3,660,000 ms fails.
        assertTrue("next fetch in " + in, in >= delay && in < delay + 60 * 1000);
    }
}
