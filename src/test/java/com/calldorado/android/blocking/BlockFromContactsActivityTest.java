/*
 * Tests the screen that blocks numbers from the phone book. A fake contacts ContentProvider is
 * registered under the ContactsContract authority, and AsyncTask work runs inline, so idling the
 * main looper is enough for the list to fill. The checks cover which contacts the list marks as
 * blocked, what a tick stores, and the matching of a local number written with a hyphen. setUp and
 * tearDown use BlockActivityTest's helpers and restore the executor and Bob's number.
 */
package com.calldorado.android.blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.concurrent.Executors;

/** D1: block from contacts; the list marks the blocked ones and a tick stores the contact. */
@RunWith(RobolectricTestRunner.class)
public class BlockFromContactsActivityTest {

    /** Two phone-book contacts: Ann +45 12345678 and Bob 87654321 (a local number). */
    public static class Contacts extends ContentProvider {
        /**
         * The field is static and mutable so a test can change Bob's number; tearDown puts the
         * default back.
         */
        static String bobNumber = "87654321";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone-number queries go to Phone.CONTENT_URI or paths under it, and each returns one
            // number. args[0] is the contact id: "1" gives Ann's +45 number, and any other id
            // gives Bob's.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[]{"1".equals(args[0]) ? "+45 12345678" : bobNumber});
                return phones;
            }
            // Any other URI returns the contacts table: two rows, both flagged as having a phone
            // number.
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contacts.addRow(new Object[]{"1", "Ann", 1});
            contacts.addRow(new Object[]{"2", "Bob", 1});
            return contacts;
        }

        /**
         * Only query carries data; the remaining provider operations do nothing and return empty
         * results.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BlockActivityTest.freshDevice(app, "dk");
        // With the provider under ContactsContract.AUTHORITY, the activity's contact queries reach
        // this class.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // AsyncTask work runs on the calling thread, so contact loading finishes without a
        // background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        // A thread pool executor is put back so tests that follow do not run their tasks inline.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        Contacts.bobNumber = "87654321";
        BlockActivityTest.clearSingletons();
    }

    @Test
    public void listMarksBlockedContactsAndStoresTicked() {
        BlockDbHandler db = new BlockDbHandler(app);
        // Ann is stored as a type 1 row whose prefix and number match her "+45 12345678" contact
        // number.
        db.addBlocked(new BlockObject("45", "12345678", 1, "Ann"));
        ActivityController<BlockFromContactsActivity> controller =
                Robolectric.buildActivity(BlockFromContactsActivity.class).setup();
        BlockFromContactsActivity activity = controller.get();
        // Idling runs the main-thread work queued after the contacts load.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) BlockActivityTest.find(activity.getWindow().getDecorView(), ListView.class, null);
        BlockFromContactsAdapter adapter = (BlockFromContactsAdapter) list.getAdapter();
        assertEquals(2, adapter.getCount());
        // Item order is not assumed: bob is Bob's index, and 1 - bob is Ann's.
        int bob = "Bob".equals(adapter.getItem(0).getName()) ? 0 : 1;
        assertTrue(adapter.getItem(1 - bob).isBlocked());
        assertFalse(adapter.getItem(bob).isBlocked());

        // getView builds Bob's row, and its first CheckBox is the tick.
        CheckBox tick = (CheckBox) BlockActivityTest.find(adapter.getView(bob, null, list), CheckBox.class, null);
        tick.performClick();
        List<BlockObject> rows = db.getAllBlocked();
        assertEquals(2, rows.size());
        BlockObject added = "Bob".equals(rows.get(0).getContactName()) ? rows.get(0) : rows.get(1);
        // Bob's number has no country code, so the stored prefix 45 comes from the "dk" network
        // country.
        assertEquals("45", added.getPrefix());
        assertEquals("87654321", added.getPhoneNo());
        assertEquals(1, added.getBlockType());
        controller.pause().stop().destroy();
    }

    /** A blocked local number that the phone book writes with a hyphen is shown as blocked. */
    @Test
    public void punctuatedLocalNumberShowsBlocked() {
        Contacts.bobNumber = "8765-4321";
        new BlockDbHandler(app).addBlocked(new BlockObject("45", "87654321", 1, "Bob"));
        ActivityController<BlockFromContactsActivity> controller =
                Robolectric.buildActivity(BlockFromContactsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) BlockActivityTest.find(controller.get().getWindow().getDecorView(), ListView.class, null);
        BlockFromContactsAdapter adapter = (BlockFromContactsAdapter) list.getAdapter();
        int bob = "Bob".equals(adapter.getItem(0).getName()) ? 0 : 1;
        assertTrue(adapter.getItem(bob).isBlocked());
        controller.pause().stop().destroy();
    }
}
