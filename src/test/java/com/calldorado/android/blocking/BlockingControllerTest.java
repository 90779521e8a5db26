/*
 * Tests the incoming-call check: BlockingController.activateBlocking reads the block settings from
 * ClientConfig and the rows from BlockDbHandler, and marks a BlockCallback as blocked. Most tests
 * go through blocks(), which runs the check on a fresh BlockCallback for one number. One test
 * drives a ringing broadcast through CallStateHandler instead. Other tests feed the check through
 * the public Calldorado API or the overlay's BlockedNumbers store. Muting is observed on the ring
 * stream of the AudioManager; the device's network country is "dk".
 */
package com.calldorado.android.blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import app.callerid.BlockCallback;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.actionreceiver.chain.CallStateHandler;
import com.calldorado.data.BlockedNumbers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** D2: an incoming call that matches the block settings or the list is blocked by the set method. */
@RunWith(RobolectricTestRunner.class)
public class BlockingControllerTest {

    private Application app;
    private ClientConfig config;
    private BlockDbHandler db;
    /**
     * Mute blocking is observed as a muted STREAM_RING on this manager.
     */
    private AudioManager audio;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BlockActivityTest.freshDevice(app, "dk");
        config = CalldoradoApplication.getInstance(app).getClientConfig();
        db = new BlockDbHandler(app);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    /** The ringing broadcast reaches the call check; a listed number is muted when Mute is set. */
    @After
    public void tearDown() throws Exception {
        BlockActivityTest.clearSingletons();
    }

    @Test
    public void ringingListedNumberIsMuted() {
        config.setHowToBlock("Mute");
        db.addBlocked(new BlockObject("45", "12345678", 4, null));
        // The ringing broadcast for +4512345678 reaches the check, and the row 45/12345678 matches
        // once the +45 code is split off the number.
        new CallStateHandler(app).handleIntent(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+4512345678"));
        assertTrue(CalldoradoApplication.getInstance(app).getCallInfo().isCallBlocked());
        assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
    }

    @Test
    public void hangUpIsReportedAndDoesNotMute() {
        db.addBlocked(new BlockObject("45", "12345678", 4, null));
        // A fresh config defaults to "HangUp".
        assertEquals("HangUp", config.getHowToBlock());
        assertTrue(blocks("+4512345678"));
        // Hanging up blocks the call without muting the ring stream.
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
        assertFalse(blocks("+4587654321"));
    }

    @Test
    public void hiddenNumbersOnlyWhenSet() {
        // A null number is let through until blocking of hidden numbers is turned on.
        assertFalse(blocks(null));
        config.setWillBlockHidden(true);
        assertTrue(blocks(null));
        // Once that setting is on, both a null number and "PRIVATE" count as hidden.
        assertTrue(blocks("PRIVATE"));
        assertFalse(blocks("+4512345678"));
    }

    /** International: a + or 00 number with another country's code; local and own-code numbers pass. */
    @Test
    public void internationalOnlyWhenSet() {
        // Trace: +49 and 0049 carry a code other than the device's 45, so they are blocked once
        // the setting is on. +45 and 0045 carry the device's own code, and 30123456 has no code,
        // so they pass.
        assertFalse(blocks("+4930123456"));
        config.setWillBlockInternationals(true);
        assertTrue(blocks("+4930123456"));
        assertTrue(blocks("004930123456"));
        assertFalse(blocks("+4530123456"));
        assertFalse(blocks("0045301234"));
        assertFalse(blocks("30123456"));
    }

    /** Rows are looked up under the number's own country code, the device's for local numbers. */
    @Test
    public void listedNumbersAndPrefixesByTheirCountry() {
        // Type 3 rows match a start of the number under their country, and type 4 rows match the
        // whole number. Trace: +4930123456 and 004930999 start with 30 under code 49, but
        // +4940123456 starts with 40 and +4530123456 has code 45. Local 555 and +45555 both equal
        // 45/555, while 5555 does not. An empty type 3 number under 46 blocks every +46 number.
        db.addBlocked(new BlockObject("49", "30", 3, null));
        db.addBlocked(new BlockObject("45", "555", 4, null));
        db.addBlocked(new BlockObject("46", "", 3, null));
        assertTrue(blocks("+4930123456"));
        assertTrue(blocks("004930999"));
        assertFalse(blocks("+4940123456"));
        assertFalse(blocks("+4530123456"));
        assertTrue(blocks("555"));
        assertTrue(blocks("+45555"));
        assertFalse(blocks("5555"));
        assertTrue(blocks("+46701234567"));
    }

    /** A bracketed country code is read whole, so "(31)" is the Netherlands and not a code it contains. */
    @Test
    public void bracketedCountryCodeFindsTheListedNumber() {
        db.addBlocked(new BlockObject("31", "612345678", 4, null));
        // The digits inside the brackets are taken as the code 31, and the rest as the number
        // 612345678.
        assertTrue(blocks("(31)612345678"));
    }

    /** The host app's blocking API writes the list and the settings that the call check reads. */
    @Test
    public void publicApiFeedsTheCallCheck() {
        // getBlockEntries gives "prefix;number;name" strings, with "null" when no name was given.
        // They are sorted because their order is not assumed.
        Calldorado.addBlockEntryIfNotPresent(app, "45", "11223344", "Eve");
        Calldorado.addBlockNumberStartingWith(app, "49", "30");
        List<String> entries = Calldorado.getBlockEntries(app);
        Collections.sort(entries);
        assertEquals(Arrays.asList("45;11223344;Eve", "49;30;null"), entries);
        assertTrue(blocks("+4511223344"));
        // The starts-with entry 49/30 blocks +49301.
        assertTrue(blocks("+49301"));
        Calldorado.deleteBlockEntryIfPresent(app, "45", "11223344");
        assertFalse(blocks("+4511223344"));

        Calldorado.setBlockPrivateNumbers(app, true);
        Calldorado.setBlockInternationalNumbers(app, true);
        assertTrue(blocks(null));
        // +33 is a foreign code, blocked now that international blocking is on.
        assertTrue(blocks("+3312345678"));

        Calldorado.setBlockType(app, Calldorado.BlockType.Mute);
        // Before activateCallBlocking, muteOrHangupCall leaves the ring stream unmuted even though
        // Mute is set.
        Calldorado.muteOrHangupCall(app);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
        Calldorado.activateCallBlocking(app, true, null);
        assertTrue(config.isBlockingActivated());
        Calldorado.muteOrHangupCall(app);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
    }

    /** A number blocked with the in-call overlay's Block button is blocked on the next call. */
    @Test
    public void overlayBlockReachesTheCallCheck() {
        BlockedNumbers overlayStore = CalldoradoApplication.getInstance(app).getBlockedNumbers();
        // The number is put into the store's map and saved, as the overlay's Block button would
        // do.
        overlayStore.getNumbers().put("+4911122233", null);
        overlayStore.saveNumbers(overlayStore.getNumbers());
        assertTrue(blocks("+4911122233"));
        // The check leaves the entry in the overlay store.
        assertTrue(overlayStore.getNumbers().containsKey("+4911122233"));
    }

    private boolean blocks(String number) {
        // Each check gets a fresh BlockCallback, reset with the number and true, so no result
        // carries over between calls.
        BlockCallback call = new BlockCallback(app);
        call.reset(number, true);
        BlockingController.activateBlocking(app, call, number);
        return call.isCallBlocked();
    }
}
