/*
 * Robolectric tests run a manual number search from a bare host activity through the loading
 * screen to the after-call screen. Contact lookups go to fake providers registered under the
 * contacts authority. setUp drops the search handler singleton, initializes the application,
 * resets the contact API, marks the first-time dialog shown and the handshake done, then builds
 * the host; tearDown destroys the host and drops the singleton again. The other tests cover a save
 * into a provider that stores nothing, empty or malformed numbers refused through the listener,
 * and a search before the handshake.
 */
package com.calldorado.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.CDOSearchProcessListener;
import com.calldorado.manual_search.LoadingActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ads.ManualSearchHandler;
import app.callerid.AppStrings;

/** C3: Calldorado.search of a number saved in the contacts ends in the after-call screen with its name. */
@RunWith(RobolectricTestRunner.class)
public class CallerSearchTest {

    /** A phone book in which 12345678 (also with +45) belongs to "Ann Lee" (id 7), any other number to "Bo Berg". */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes exactly the columns the caller asked for, so every row added below
            // must have that many values.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Anything other than a phone lookup gets one row holding a zero-length byte array;
            // MatrixCursor.addRow throws IllegalArgumentException if the projection does not have
            // exactly one column.
            if (!uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString())) {
                cursor.addRow(new Object[]{new byte[0]}); // an empty photo
                return cursor;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Only the display-name column depends on the number; every other column gets "7".
                // A lookup ending in "+4512345678" ends with 12345678 and gives "Ann Lee", while
                // "+4587654321" gives "Bo Berg".
                row[i] = ContactsContract.PhoneLookup.DISPLAY_NAME.equals(projection[i])
                        ? (uri.getLastPathSegment().endsWith("12345678") ? "Ann Lee" : "Bo Berg") : "7";
            }
            cursor.addRow(row);
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as started; the write methods change
         * nothing, and insert returning null means no contact is ever stored.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A phone book that knows no number and stores no row. */
    public static class ReadOnlyPhoneBook extends PhoneBook {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // An empty cursor with the requested columns, so every lookup finds no contact.
            return new MatrixCursor(projection);
        }
    }

    /** The phone book above, and Picasso's provider as the device starts it from the manifest. */
    public static void setupPhoneBook() {
        // Registering under ContactsContract.AUTHORITY routes the code's ContentResolver queries
        // on contacts URIs to PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.daldato.calleridannounce.com.squareup.picasso");
    }

    private Application app;
    private ActivityController<Activity> host;

    /** The search handler is a singleton bound to the application of the test that made it. */
    private static void dropSearchHandler() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the singleton field is renamed, which
        // fails every test at setUp.
        Field handler = ManualSearchHandler.class.getDeclaredField("instance");
        handler.setAccessible(true);
        handler.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Dropped before initialize, so the next search builds the handler against this test's
        // application.
        dropSearchHandler();
        CalldoradoApplication.initialize(app, true);
        ContactApi.getApi().reset();
        ClientConfig config = CalldoradoApplication.getInstance(app).getClientConfig();
        // With the dialog marked shown and the handshake set, a search proceeds;
        // searchBeforeHandshakeTellsTheListener clears the handshake to test the other branch.
        config.markFirstTimeDialogShown();
        config.setServerHandshake(true);
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        // Lifecycle steps run in order, so the host is paused and stopped before it is destroyed.
        host.pause().stop().destroy();
        dropSearchHandler();
    }

    @Test
    public void searchOfAContactOpensAfterCallWithItsName() {
        // Contacts permissions are granted before the search so its lookup reaches the fake
        // provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        setupPhoneBook();
        // The stored last call is another number, so the screen is expected to show the searched
        // number rather than the last call.
        CalldoradoApplication.getInstance(app).getCallData().reset("+4587654321", true); // the last call
        Calldorado.search(host.get(), new CDOPhoneNumber(CallerIdActivityTest.NUMBER));

        // getNextStartedActivity returns started intents in the order they were started, removing
        // each one it returns.
        Intent loading = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        ActivityController<LoadingActivity> wait = Robolectric.buildActivity(LoadingActivity.class, loading).setup();
        // During setup the loading screen finishes itself and starts the after-call screen it was
        // waiting for.
        assertTrue(wait.get().isFinishing());
        Intent afterCall = shadowOf(app).getNextStartedActivity();
        assertEquals(CallerIdActivity.class.getName(), afterCall.getComponent().getClassName());

        ActivityController<CallerIdActivity> screen = Robolectric.buildActivity(CallerIdActivity.class, afterCall).setup();
        CallerIdActivity activity = screen.get();
        assertTrue(activity.manualSearch);
        // "Ann Lee" can only come from PhoneBook, because the searched number ends in 12345678.
        assertEquals("Ann Lee", ((TextView) activity.findViewById(R.id.contact_name_mini)).getText().toString());
        assertEquals(CallerIdActivityTest.NUMBER, activity.phoneNumber);
        // Non-digits are stripped so formatting does not matter: "+45 12 34 56 78" becomes
        // "4512345678".
        assertEquals("4512345678", ((TextView) activity.findViewById(R.id.phonenumber)).getText().toString().replaceAll("\\D", ""));
        String status = ((TextView) activity.findViewById(R.id.call_status)).getText().toString();
        // The status text is the failure message, so a mismatch shows what was displayed.
        assertTrue(status, status.startsWith(AppStrings.getInstance(app).searchHeaderText));
        screen.pause().stop().destroy();
        wait.destroy();

        CalldoradoApplication.getInstance(app).getClientConfig().setSearchThrottle(6); // a search counts twice
        Calldorado.search(host.get(), new CDOPhoneNumber(CallerIdActivityTest.NUMBER)); // again: only its own screens
        assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The queue is empty after the loading intent, so the repeated search started nothing
        // besides it.
        assertNull(shadowOf(app).getNextStartedActivity());
        Calldorado.search(host.get(), new CDOPhoneNumber("+4587654321")); // another contact
        // The stored last search holds the lookup result for the other number; 87654321 does not
        // end in 12345678, so PhoneBook names it "Bo Berg".
        assertEquals("Bo Berg", CalldoradoApplication.getInstance(app).getClientConfig().getLastSearch().getItems().get(0).getName());
    }

    @Test
    public void contactTheProviderRefusesIsNotReportedSaved() {
        // No permissions are granted here, and ReadOnlyPhoneBook inherits insert returning null.
        Robolectric.setupContentProvider(ReadOnlyPhoneBook.class, ContactsContract.AUTHORITY);
        Item item = new Item();
        Phone phone = new Phone();
        phone.setNumber(CallerIdActivityTest.NUMBER);
        Item.addPhone(item, phone);
        assertFalse(ContactApi.getApi().save(app, item));
    }

    @Test
    public void emptyOrMalformedNumberIsRefused() {
        // Each callback appends its name or failure reason, so the list records both order and
        // count.
        final List<String> errors = new ArrayList<>();
        CDOSearchProcessListener listener = new CDOSearchProcessListener() {
            @Override public void onSearchSent() { errors.add("sent"); }
            @Override public void onSearchSuccess(boolean success) { errors.add("success"); }
            @Override public void onSearchFailed(String reason) { errors.add(reason); }
        };
        Calldorado.search(host.get(), new CDOPhoneNumber(""), listener);
        Calldorado.search(host.get(), new CDOPhoneNumber("12ab34"), listener);
        // Exactly one failure reason per search, in order, and no "sent" entry: neither number
        // reached sending.
        assertEquals(List.of("ERROR_PHONE_NUMBER_EMPTY", "ERROR_PHONE_NUMBER_INVALID"), errors);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void searchBeforeHandshakeTellsTheListener() {
        CalldoradoApplication.getInstance(app).getClientConfig().setServerHandshake(false);
        final List<String> errors = new ArrayList<>();
        Calldorado.search(host.get(), new CDOPhoneNumber(CallerIdActivityTest.NUMBER), new CDOSearchProcessListener() {
            @Override public void onSearchSent() { errors.add("sent"); }
            @Override public void onSearchSuccess(boolean success) { errors.add("success"); }
            @Override public void onSearchFailed(String reason) { errors.add(reason); }
        });
        // Exactly one callback, whatever its content, and no screen started.
        assertEquals(1, errors.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
