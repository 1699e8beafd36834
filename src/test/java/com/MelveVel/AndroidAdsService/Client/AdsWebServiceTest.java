package com.MelveVel.AndroidAdsService.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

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
            webService.request("GetWeather", (String[]) null);
            fail("no ResponseException");
        } catch (ResponseException e) {
            assertEquals(1, e.getErrorCode());
            assertEquals("Unknown action: GetWeather", e.getMessage());
        } finally {
            server.stop();
        }
    }
}
