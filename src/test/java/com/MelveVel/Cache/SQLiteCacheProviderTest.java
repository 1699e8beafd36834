/*
 * Robolectric tests of SQLiteCacheProvider through ICacheProvider, on a database named test.cache.
 * They cover typed values that round-trip, defaults for missing keys, expiry times, clear dropping
 * only expired rows, and removal by key, by prefix or all at once. past and future are fixed when
 * each test instance is created: one second before and one minute after that moment.
 */
package com.MelveVel.Cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.MelveVel.SQLite.SQLiteTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteCacheProviderTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ICacheProvider cache = new SQLiteCacheProvider(app, "test.cache");
    private final long past = System.currentTimeMillis() - 1000;
    private final long future = System.currentTimeMillis() + 60 * 1000;

    @Test
    public void typedValuesRoundTrip() {
        cache.set("s", "text");
        cache.set("b", true);
        // The third argument is an absolute time in milliseconds, not a duration: future is now +
        // 60,000.
        cache.set("i", -7, future);
        cache.set("f", 1.5f);
        cache.set("l", 1L << 40);
        cache.set("d", 2.25);
        cache.set("bytes", new byte[] {1, 2, 3});
        // Setting s again replaces the earlier value, as the read of new text below shows.
        cache.set("s", "new text");

        assertEquals("new text", cache.get("s", null));
        assertTrue(cache.getBool("b", false));
        assertEquals(-7, cache.getInt("i", 0));
        assertEquals(1.5f, cache.getFloat("f", 0), 0);
        assertEquals(1L << 40, cache.getLong("l", 0));
        assertEquals(2.25, cache.getDouble("d", 0), 0);
        assertArrayEquals(new byte[] {1, 2, 3}, cache.getBytes("bytes", null));
        assertEquals("none", cache.get("missing", "none"));
        // A missing key gives back whatever default is passed, true here.
        assertTrue(cache.getBool("missing", true));
    }

    @Test
    public void expiredValuesReadAsDefault() {
        cache.set("old", 5, past);
        cache.set("old-text", "x", past);
        // Expired rows read as the default even though clear has not run.
        assertEquals(9, cache.getInt("old", 9));
        assertNull(cache.get("old-text", null));
    }

    @Test
    public void clearDropsOnlyExpiredRows() {
        cache.set("old", "x", past);
        cache.set("fresh", "y", future);
        cache.set("forever", "z");
        cache.clear();
        // Opens the raw cache table to count rows that reads would hide. 2 means fresh and forever
        // survive, so a value set without a time is never treated as expired.
        SQLiteTable table = new SQLiteTable(app.openOrCreateDatabase("test.cache", 0, null), "cache");
        assertEquals(2, table.count(null));
        assertEquals(0, table.count("id='old'"));
    }

    @Test
    public void unsetRemovesOneKeyAndUnsetAllByPrefix() {
        cache.set("ads.one", 1);
        cache.set("ads.two", 2);
        // The apostrophe checks that a quote in a key or prefix does not break the lookups and
        // deletes.
        cache.set("it's", 3);
        cache.set("other", 4);
        cache.unset("ads.one");
        assertEquals(0, cache.getInt("ads.one", 0));
        assertEquals(2, cache.getInt("ads.two", 0));

        cache.unsetAll("ads.");
        cache.unsetAll("it'");
        assertEquals(0, cache.getInt("ads.two", 0));
        assertEquals(0, cache.getInt("it's", 0));
        assertEquals(4, cache.getInt("other", 0));

        cache.unsetAll();
        // unsetAll with no prefix removes every key, so other now reads as the default false.
        assertFalse(cache.getBool("other", false));
    }
}
