/*
 * Tests the Log wrapper through Robolectric's ShadowLog. The level setting filters which of the
 * info, warning and error calls reach android.util.Log. Log.d is emitted at DEBUG. An unknown
 * output type is refused, and the current output stays in effect. Log's settings are static, so
 * the @After step restores all levels and the default output to keep tests from leaking into each
 * other.
 */
package com.MelveVel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @After
    public void restoreDefaults() {
        Log.setLogingLevel(Log.LOGING_LEVEL__ALL);
        Log.setOutputType(Log.OUTPUT__DEFAULT);
    }

    @Test
    public void levelsFilterByMessageType() {
        assertEquals("i w e", logAll(Log.LOGING_LEVEL__ALL));
        assertEquals("w e", logAll(Log.LOGING_LEVEL__WARNINGS_ERRORS));
        assertEquals("e", logAll(Log.LOGING_LEVEL__ONLY_ERRORS));
        assertEquals("", logAll(Log.LOGING_LEVEL__NOTHING));
    }

    @Test
    public void warningsGoToDebugOutput() {
        Log.d("T", "w");
        // Log.d is the call logAll uses for the warning message, yet it reaches android.util.Log
        // at DEBUG.
        assertEquals(android.util.Log.DEBUG, ShadowLog.getLogsForTag("T").get(0).type);
    }

    @Test
    public void unknownOutputTypeThrowsAndKeepsCurrentOutput() {
        Log.setOutputType(Log.OUTPUT__NONE);
        try {
            // 7 is not one of the OUTPUT__ values, so the call must throw.
            Log.setOutputType(7);
            fail("no exception");
        } catch (IllegalArgumentException expected) {
        }
        Log.e("T", "e");
        // Nothing is logged, which shows that OUTPUT__NONE is still in effect after the rejected
        // call.
        assertEquals(0, ShadowLog.getLogsForTag("T").size());
    }

    private static String logAll(int level) {
        ShadowLog.clear();
        Log.setLogingLevel(level);
        Log.i("T", "i");
        Log.d("T", "w");
        Log.e("T", "e");
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("T")) {
            // Joins the messages with single spaces, so ALL gives i w e and NOTHING gives an empty
            // string.
            sb.append(sb.length() > 0 ? " " : "").append(item.msg);
        }
        return sb.toString();
    }
}
