/*
 * Robolectric tests of the block hub screen and its dialogs, checked against what BlockDbHandler
 * stores and what ClientConfig holds. Each test starts from freshDevice, which resets the
 * singletons and sets the network country, and only then builds the database handler. The
 * activities that open() starts are kept and torn down after the test. The other blocking tests
 * reuse freshDevice, clearSingletons and find, so changes to their behaviour reach those classes
 * too.
 */
package com.calldorado.android.blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callerid.AppStrings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

/** D1: the block list in the database, the hub screen and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BlockActivityTest {

    private Application app;
    private BlockDbHandler db;
    /**
     * Every controller built by open() is kept here so that tearDown can pause, stop and destroy
     * it before the singletons are cleared.
     */
    private final List<ActivityController<BlockActivity>> opened = new ArrayList<>();

    /** Singletons of earlier tests hold an earlier application; the device is on a Danish network. */
    static void freshDevice(Application app, String networkCountry) throws Exception {
        // Clearing comes first, so initialize binds to the given application rather than to one
        // left from an earlier test.
        clearSingletons();
        CalldoradoApplication.initialize(app, true);
        // The network country ISO decides the country code given to local numbers. Passing an
        // empty string leaves no network country, and the locale then supplies the code.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(networkCountry);
    }

    /** Leaves no singleton bound to this test's application for the tests that follow. */
    static void clearSingletons() throws Exception {
        // Reflection writes null into BlockDbHelper's static instance field; setAccessible lets
        // the write pass whatever the field's access is.
        Field helper = BlockDbHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        // Passing null unbinds CalldoradoApplication from this test's application.
        CalldoradoApplication.initialize(null, true);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The reset has to run before the handler is built, so the handler works against this
        // test's application.
        freshDevice(app, "dk");
        db = new BlockDbHandler(app);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<BlockActivity> controller : opened) {
            // Each activity is destroyed before clearSingletons runs in the next line.
            controller.pause().stop().destroy();
        }
        clearSingletons();
    }

    private BlockActivity open() {
        // setup() drives the activity through its start-up lifecycle to a resumed, visible state.
        opened.add(Robolectric.buildActivity(BlockActivity.class).setup());
        return opened.get(opened.size() - 1).get();
    }

    @Test
    public void hubListsDeletesAndStoresSettings() {
        // One row is a type 4 number with a name; the other is a type 3 whole-country row with an
        // empty number and a null name.
        db.addBlocked(new BlockObject("45", "12345678", 4, "Ann"));
        db.addBlocked(new BlockObject("49", "", 3, null));
        BlockActivity activity = open();

        LinearLayout list = activity.findViewById(R.id.cdo_block_list);
        assertEquals(2, list.getChildCount());
        View annRow = null;
        // Row order is not assumed. Ann's row is found by its text, which joins "+" and the
        // prefix, a space, the number, a newline and the name.
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i).findViewById(R.id.cdo_block_item_text)).getText().toString();
            if (text.equals("+45 12345678\nAnn")) {
                annRow = list.getChildAt(i);
            }
        }
        // If no row matched, annRow is still null and the test fails here with a
        // NullPointerException.
        annRow.findViewById(R.id.cdo_block_item_delete).performClick();
        List<BlockObject> rows = db.getAllBlocked();
        assertEquals(1, rows.size());
        assertEquals("49", rows.get(0).getPrefix());
        // The delete takes the row off the screen's existing list as well, without reopening the
        // activity.
        assertEquals(1, list.getChildCount());

        ClientConfig config = CalldoradoApplication.getInstance(app).getClientConfig();
        activity.findViewById(R.id.cdo_block_hidden).performClick();
        activity.findViewById(R.id.cdo_block_international).performClick();
        activity.findViewById(R.id.cdo_block_mute).performClick();
        assertTrue(config.isWillBlockHidden());
        assertTrue(config.isWillBlockInternationals());
        assertEquals("Mute", config.getHowToBlock());
    }

    /** Manual entry stores a type 4 row under the network country's code; the row shows in the hub. */
    @Test
    public void manualDialogStoresDigitsOnly() {
        BlockActivity activity = open();
        save(activity, R.id.cdo_block_manual, "12ab");
        // "12ab" contains letters, so nothing is stored.
        assertTrue(db.getAllBlocked().isEmpty());
        // An empty entry is refused like any other non-digit input.
        save(activity, R.id.cdo_block_manual, "");
        assertTrue(db.getAllBlocked().isEmpty());
        // The list is taken before the valid save, to show that the same LinearLayout gains the
        // new row.
        LinearLayout list = activity.findViewById(R.id.cdo_block_list);

        save(activity, R.id.cdo_block_manual, "87654321");
        List<BlockObject> rows = db.getAllBlocked();
        assertEquals(1, rows.size());
        // The prefix 45 comes from the "dk" network country set in setUp.
        assertEquals("45", rows.get(0).getPrefix());
        assertEquals("87654321", rows.get(0).getPhoneNo());
        assertEquals(4, rows.get(0).getBlockType());
        assertEquals(1, list.getChildCount());
    }

    /** A country picked in the prefix dialog, without digits, is blocked whole (type 3, empty number). */
    @Test
    public void prefixDialogStoresPickedCountry() {
        BlockActivity activity = open();
        activity.findViewById(R.id.cdo_block_prefix).performClick();
        View prefixDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) find(prefixDialog, TextView.class, "+45").getParent()).performClick(); // the country selector
        BlockSelectCountryDialog countries = (BlockSelectCountryDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) find(countries.getWindow().getDecorView(), RecyclerView.class, null);
        // Each adapter position is bound into a fresh holder and checked for the Sweden label,
        // instead of relying on laid-out children.
        for (int i = 0; i < countries.adapter.getItemCount(); i++) {
            BlockSelectCountryDialog.CountryAdapter.CountryHolder row = countries.adapter.createViewHolder(list, 0);
            countries.adapter.bindViewHolder(row, i);
            if (find(row.itemView, TextView.class, "Sweden (+46)") != null) {
                row.itemView.performClick();
                break;
            }
        }
        save(activity, prefixDialog, "");
        List<BlockObject> rows = db.getAllBlocked();
        assertEquals(1, rows.size());
        assertEquals("46", rows.get(0).getPrefix());
        assertEquals("", rows.get(0).getPhoneNo());
        assertEquals(3, rows.get(0).getBlockType());
        // A type 3 row with an empty number matches any number under code 46, and none under 45.
        assertTrue(db.isBlocked("46", "99887766"));
        assertFalse(db.isBlocked("45", "99887766"));
    }

    /** With no network country the locale's country (en-US here) gives the code. */
    @Test
    public void noNetworkCountryFallsBackToLocale() throws Exception {
        // An empty network country makes the screen fall back to the locale, which is en-US here,
        // giving code 1.
        freshDevice(app, "");
        BlockActivity activity = open();
        save(activity, R.id.cdo_block_manual, "5550100");
        assertEquals("1", db.getAllBlocked().get(0).getPrefix());
    }

    private static void save(BlockActivity activity, int button, String number) {
        activity.findViewById(button).performClick();
        // The button opens a dialog, and that dialog's decor view becomes the root that the
        // overload searches.
        save(activity, ShadowDialog.getLatestDialog().getWindow().getDecorView(), number);
    }

    /**
     * The first EditText in the root receives the number. The Save label is looked up through
     * AppStrings, and its parent is what takes the click.
     */
    private static void save(BlockActivity activity, View root, String number) {
        ((EditText) find(root, EditText.class, null)).setText(number);
        ((View) find(root, TextView.class, AppStrings.getInstance(activity).saveText).getParent()).performClick();
        // Idling the main looper runs the work the save posted, before the caller asserts on the
        // database.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search that returns the first view of the given type whose text equals text. A
     * null text matches any view of the type. A non-null text needs type to be TextView or a
     * subclass of it, or the cast fails. Returns null when nothing matches.
     */
    static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
