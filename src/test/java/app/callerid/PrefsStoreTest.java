package app.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F1: the SDK settings store "calldorado_sec". */
@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void valuesComeBackInANewInstance() {
        new PrefsStore(app).edit().putString("s", "v").putInt("i", 3).putLong("l", 5L)
                .putFloat("f", 1.5f).putBoolean("b", true).commit();
        PrefsStore store = new PrefsStore(app);
        assertFalse(store.isSecure());
        assertEquals("v", store.getString("s", null));
        assertEquals(3, store.getInt("i", 0));
        assertEquals(5L, store.getLong("l", 0L));
        assertEquals(1.5f, store.getFloat("f"), 0f);
        assertTrue(store.getBoolean("b", false));
        assertTrue(store.contains("s"));
        assertEquals("v", store.getAll().get("s"));
    }

    /** A value stored with another type gives the default, which replaces it. */
    @Test
    public void mistypedValueIsReplacedByTheDefault() {
        PrefsStore store = new PrefsStore(app);
        store.edit().putString("i", "three").commit();
        assertEquals(7, store.getInt("i", 7));
        assertEquals(7, app.getSharedPreferences("calldorado_sec", Context.MODE_PRIVATE).getInt("i", 0));
    }
}
