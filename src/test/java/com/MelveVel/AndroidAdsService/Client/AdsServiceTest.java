package com.MelveVel.AndroidAdsService.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;

import com.MelveVel.AdsService.Configuration;
import com.MelveVel.AndroidAdsService.Client.Tasks.Tasks;
import com.MelveVel.stubs.AdsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsServiceTest {

    private static final long HOUR = 60 * 60 * 1000;

    @Test
    public void fetchesSavesAndStartsConfigurationThenUsesSavedOneWhenServerIsDown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("aservice.prefs", Context.MODE_PRIVATE);
        AdsServer server = StandIn.start();
        Robolectric.setupService(AdsService.class);
        Tasks tasks = AdsService.getTasks();
        PendingIntent alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().operation;
        try {
            StandIn.makeDue(tasks, "GetConfiguration");
            long fetchedAt = System.currentTimeMillis();
            alarm.send();
            StandIn.await(() -> StandIn.count(tasks, "PlanOwnPushAds") == 1 && StandIn.count(tasks, "GetConfiguration") == 1);
            assertNextFetchIn(24 * HOUR, tasks, fetchedAt);
        } finally {
            server.stop();
        }
        Configuration saved = (Configuration) API.getXStream().fromXML(prefs.getString("configuration", null));
        assertTrue(saved.isOwnPushAdsEnabled());
        assertEquals(3, saved.getOwnPushAdsConfiguration().getAdsPerDay());

        // the server is down: the saved configuration starts own push ads again, and a retry follows
        tasks.clear(StandIn.find(tasks, "PlanOwnPushAds").getAction());
        StandIn.makeDue(tasks, "GetConfiguration");
        long failedAt = System.currentTimeMillis();
        alarm.send();
        StandIn.await(() -> StandIn.count(tasks, "PlanOwnPushAds") == 1 && StandIn.count(tasks, "GetConfiguration") == 1);
        assertNextFetchIn(HOUR, tasks, failedAt);
    }

    private static void assertNextFetchIn(long delay, Tasks tasks, long from) {
        long in = StandIn.find(tasks, "GetConfiguration").getRunTime() - from;
        assertTrue("next fetch in " + in, in >= delay && in < delay + 60 * 1000);
    }
}
