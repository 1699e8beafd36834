/*
 * Tests two behaviours of AdsWebService against the StandIn server. First, a reply whose header is
 * not OK surfaces as a ResponseException that carries the server's code and message. Second,
 * requests still work on a device with no telephony service, and line breaks in ad text survive
 * the round trip.
 */
package com.MelveVel.AndroidAdsService.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;

import com.MelveVel.AdsService.MoreAppsAds;
import com.MelveVel.AndroidWebService.ResponseException;
import com.MelveVel.stubs.AdsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsWebServiceTest {

    @Test
    public void nonOkResultBecomesResponseExceptionWithServersCodeAndMessage() throws Exception {
        AdsServer server = StandIn.start();
        try {
            AdsWebService webService = new AdsWebService(RuntimeEnvironment.getApplication(), "key");
            // The cast passes a null array rather than an array holding one null. The server
            // rejects GetWeather as an unknown action.
            webService.request("GetWeather", (String[]) null);
            fail("no ResponseException");
        } catch (ResponseException e) {
            assertEquals(1, e.getErrorCode());
            assertEquals("Unknown action: GetWeather", e.getMessage());
        } finally {
            server.stop();
        }
    }

    @Test
    public void requestsWorkWithoutTelephonyAndKeepLineBreaksInText() throws Exception {
        // Wraps the application so that only TELEPHONY_SERVICE returns null, as on a device
        // without telephony; every other service comes from the real application.
        Context noTelephony = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return Context.TELEPHONY_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        };
        AdsServer server = StandIn.start();
        try {
            MoreAppsAds ads = new AdsWebService(noTelephony, "key").getMoreAppsAds();
            // The description must still contain its \n after the server's XML and XStream
            // parsing.
            assertEquals("Frames for\nyour photos", ads.getButtons().get(0).getDescription());
        } finally {
            server.stop();
        }
    }
}
