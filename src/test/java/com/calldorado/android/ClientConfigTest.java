package com.calldorado.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;

/** The SDK's settings store: kept across restarts, one name per value, safe on first use. */
@RunWith(RobolectricTestRunner.class)
public class ClientConfigTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        CalldoradoApplication.initialize(context, true);
    }

    /** B5: what the SDK stores is there again when the app starts anew. */
    @Test
    public void valuesSurviveANewInstance() {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        config.setShowAds(false);
        config.setUserOptOut(true);
        config.setHowToBlock("Mute");
        config.setWindowLocation(3);
        config.setAdid("device-1");

        CalldoradoApplication.initialize(context, true);
        ClientConfig restarted = CalldoradoApplication.getInstance(context).getClientConfig();
        assertFalse(restarted.isShowAds());
        assertTrue(restarted.isUserOptOut());
        assertEquals("Mute", restarted.getBlockMethod());
        assertEquals(3, restarted.getWindowLocation());
        assertEquals("device-1", restarted.getAdid());
    }

    /** Values once written under one key or field and read under another now come back. */
    @Test
    public void valuesWrittenAndReadUnderOneName() {
        ClientConfig config = new ClientConfig(context);
        config.setHasShare(false);
        config.setPermissionCheckRunning(true);
        config.setTargetingPriority("server");
        config.setEeaTermsAccepted(true);
        config.markStartCalled();
        config.setServerHandshake(true);
        config.setLastSmsMessage("On my way");
        config.setTenjinCampaignId("campaign");
        int sequence = Integer.parseInt(config.nextSequence());

        ClientConfig restarted = new ClientConfig(context);
        assertFalse(restarted.hasShare());
        assertTrue(restarted.isPermissionCheckRunning());
        assertEquals("server", restarted.getTargetingPriority());
        assertTrue(restarted.isEeaTermsAccepted());
        assertTrue(restarted.getStartCalled());
        assertTrue(restarted.isHandshakeDone());
        assertEquals("On my way", restarted.getLastSmsMessage());
        assertEquals("campaign", restarted.getTenjinCampaignId());
        assertEquals(sequence + 1, Integer.parseInt(restarted.nextSequence()));
    }

    /** The branch counters start in a state where no getter throws, whichever is called first. */
    @Test
    public void noGetterThrowsOnFirstUse() throws Exception {
        ClientConfig config = new ClientConfig(context);
        Method[] methods = ClientConfig.class.getDeclaredMethods();
        Arrays.sort(methods, (a, b) -> a.getName().compareTo(b.getName()));
        for (Method m : methods) {
            if (!Modifier.isPublic(m.getModifiers()) || m.getParameterTypes().length != 0
                    || !m.getName().matches("(get|is|has).*")) {
                continue;
            }
            try {
                m.invoke(config);
            } catch (InvocationTargetException e) {
                fail(m.getName() + " threw " + e.getCause());
            }
        }
    }

    /** The 30-days retention stat counts as unsent until marked, and marking works. */
    @Test
    public void retentionStatIsUnsentUntilMarked() {
        ClientConfig config = new ClientConfig(context);
        assertFalse(config.is30DaysRetentionFireStatSent());
        config.mark30DaysRetentionFireStatSent();
        assertTrue(new ClientConfig(context).is30DaysRetentionFireStatSent());
    }

    /** Server values land in the store, are read back by key with the asked type, and hold. */
    @Test
    public void bundleRoundTrip() {
        Bundle server = new Bundle();
        server.putBoolean("killSwitch", true);
        server.putInt("statBundleSize", 7);
        CalldoradoApplication.getInstance(context).getClientConfig().saveBundle(server);

        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        assertTrue(config.getKillSwitch());
        Bundle asked = new Bundle();
        asked.putBoolean("killSwitch", false);
        asked.putInt("statBundleSize", 0);
        asked.putString("noSuchKey", "");
        Bundle answer = config.getBundle(asked);
        assertTrue(answer.getBoolean("killSwitch"));
        assertEquals(7, answer.getInt("statBundleSize"));
        assertFalse(answer.containsKey("noSuchKey"));
    }

    /** Setting null clears a stored value instead of leaving the old one. */
    @Test
    public void nullClearsTheStoredValue() {
        ClientConfig config = new ClientConfig(context);
        config.setAdid("device-1");
        config.setAdid(null);
        assertNull(new ClientConfig(context).getAdid());
    }

    /** Requested permissions are read back as a list, also from a string with empty entries. */
    @Test
    public void requestedPermissionsAreSplit() {
        ClientConfig config = new ClientConfig(context);
        config.setRequestedPermissions(new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), config.getDevPermissions());
        config.setRequestedPermissions(new ArrayList<>(Arrays.asList("", "c")));
        assertEquals(Arrays.asList("c"), config.getDevPermissions());
    }
}
