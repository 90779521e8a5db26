/*
 * Checks that the SDK's user-facing texts follow the device locale, which Robolectric's qualifiers
 * set per test. A Spanish device shows Spanish texts on the block screen, and the Spanish opt-out
 * title holds no escaped line breaks. tearDown reinitialises the SDK application with no context
 * after each test.
 */
package app.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.blocking.BlockActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** F3: the SDK texts follow the device language (es, pt, id), English otherwise. */
@RunWith(RobolectricTestRunner.class)
public class AppStringsTest {

    @After
    public void tearDown() {
        // Runs after every test, so SDK state built under one locale does not reach the next test.
        CalldoradoApplication.initialize(null, true);
    }

    @Test
    @Config(qualifiers = "es")
    public void screenShowsTheDeviceLanguage() {
        BlockActivity activity = Robolectric.setupActivity(BlockActivity.class);
        assertEquals("Qué bloquear", ((TextView) activity.findViewById(R.id.cdo_block_what_title)).getText().toString());
        // The hidden-numbers option holds its title and description in one TextView, split by a
        // real newline character.
        assertEquals("Números ocultos\nLlamadas que muestran sus números como desconocidos",
                ((TextView) activity.findViewById(R.id.cdo_block_hidden)).getText().toString());
    }

    @Test
    public void spanishOptOutTitleBreaksLines() {
        // Looks for a literal backslash followed by n, which would show as text on screen instead
        // of a line break.
        assertFalse(AppStrings.forLanguage("es").optOutDialogTitle.contains("\\n"));
    }
}
