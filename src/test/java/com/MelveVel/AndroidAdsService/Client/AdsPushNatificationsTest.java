/*
 * Checks how AdsPushNatifications maps an icon name to a drawable. A bundled name such as weather
 * gives that drawable, while an unknown name, an empty string and null all fall back to the star
 * drawable.
 */
package com.MelveVel.AndroidAdsService.Client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsPushNatificationsTest {

    private final AdsPushNatifications notifications = new AdsPushNatifications(RuntimeEnvironment.getApplication());

    @Test
    public void bundledIconNameGivesItsId() {
        assertEquals(R.drawable.weather, notifications.getIconResIdByName("weather"));
    }

    @Test
    public void unknownOrEmptyNameGivesStar() {
        assertEquals(R.drawable.star, notifications.getIconResIdByName("rocket"));
        assertEquals(R.drawable.star, notifications.getIconResIdByName(""));
        assertEquals(R.drawable.star, notifications.getIconResIdByName(null));
    }
}
