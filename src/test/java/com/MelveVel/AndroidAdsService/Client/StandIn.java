package com.MelveVel.AndroidAdsService.Client;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.MelveVel.AndroidAdsService.Client.Tasks.Task;
import com.MelveVel.AndroidAdsService.Client.Tasks.Tasks;
import com.MelveVel.stubs.AdsServer;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** The stand-in ads server where the adsws.url setting points, and waiting for the client's work. */
public class StandIn {

    public static AdsServer start() throws IOException {
        // a device with a SIM: AWebService sends its country
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("US");
        return new AdsServer(new File("stubs/data"), URI.create(API.ADSWS_URL).getPort());
    }

    /** Runs the main looper until the condition holds; AsyncTask work runs on real threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static Task find(Tasks tasks, String tag) {
        for (Task task : tasks.getTasks()) {
            if (task.getTag().equals(tag)) {
                return task;
            }
        }
        throw new AssertionError("no task " + tag);
    }

    /** Lets the time pass for the first task with this tag: it is due now. */
    public static void makeDue(Tasks tasks, String tag) {
        find(tasks, tag).setRunTime(0);
    }

    public static int count(Tasks tasks, String tag) {
        int count = 0;
        for (Task task : tasks.getTasks()) {
            if (task.getTag().equals(tag)) {
                count++;
            }
        }
        return count;
    }
}
