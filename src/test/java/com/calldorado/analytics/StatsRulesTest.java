/*
 * Tests two rules the stats and search code rely on. The daily active users event is stored at
 * most once a day, and getSplitNumber splits a phone number into its national number and calling
 * code. count reads a batch of stored events, with Long.MAX_VALUE and 0 as arguments, and tallies
 * those with the given name.
 */
package com.calldorado.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calldorado.Calldorado;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the stats and search jobs rest on: one ping a day, number splitting. */
@RunWith(RobolectricTestRunner.class)
public class StatsRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private int count(String name) {
        int n = 0;
        for (StatEvent row : StatsDatabase.getInstance(app).getEventBatch(Long.MAX_VALUE, 0)) {
            n += name.equals(row.getName()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void activeUserPingIsCountedOncePerDay() {
        // Backdates stored timestamp 0 by two days (2 × 24 × 60 × 60 × 1000 ms). The first call
        // then sees a day has passed and records; the second does not.
        StatsDatabase.getInstance(app).setTimestamp(0, System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000);
        int before = count("ActiveUsers");
        StatsReporter.trackDailyActiveUsers(app);
        StatsReporter.trackDailyActiveUsers(app);
        assertEquals(before + 1, count("ActiveUsers"));
    }

    @Test
    public void splitNumberSeparatesCallingCode() {
        // The national number comes first and the calling code second. The 00 prefix is read like
        // +, so 001 gives calling code 1.
        assertTrue(java.util.Arrays.equals(new String[]{"12345678", "45"}, Calldorado.getSplitNumber(app, "+45 12 34 56 78")));
        assertTrue(java.util.Arrays.equals(new String[]{"2025550100", "1"}, Calldorado.getSplitNumber(app, "001 202-555-0100")));
        // A national number gets the device's country (the US under Robolectric).
        assertTrue(java.util.Arrays.equals(new String[]{"2025550100", "1"}, Calldorado.getSplitNumber(app, "(202) 555-0100")));
    }
}
