/*
 * Holds one SharedPreferences store. It first tries an encrypted SecurePreferences instance and
 * falls back to the platform's private preferences file of the same name when building that
 * instance throws, then records which one it got. The password for the secure store comes from
 * decodeKey. The typed getters catch any exception from a read, write the default back under the
 * key with apply(), and return that default, so a key holding an unreadable value is replaced
 * rather than surfaced. Most methods also update the static counters before or after delegating to
 * the store.
 */
package app.callerid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.securepreferences.SecurePreferences;

import java.util.Map;

/**
 * Wraps a SharedPreferences instance in an attempt to increase security of the data.
 */
public class PrefsStore {
	/**
	 * Either the SecurePreferences instance or the plain fallback; it is set once in the
	 * constructor and used by every accessor except isSecure.
	 */
	private SharedPreferences prefs;
	/**
	 * True only when the SecurePreferences constructor returned without throwing; read back
	 * unchanged by isSecure().
	 */
	private boolean secure;

	private static final String logTag;
	/**
	 * XORed into every char decodeKey produces; only its low 16 bits survive the cast to char
	 * there.
	 */
	private static long mask;
	// Branch counters; their parity keeps the guarded branches below from running.
	private static int cursorB;
	private static int cursorA;

	static {
		// The counters get their starting values before step is computed from cursorB: with
		// cursorB = 1, step is 60, so cursorA becomes 60.
		cursorA = 0;
		cursorB = 1;
		mask = 1370684592842081445L;
		// Simple class name, used as the tag for both log lines in the constructor.
		logTag = PrefsStore.class.getSimpleName();
		int step = cursorB + 59;
		cursorA = step % 128;
		if (step % 2 != 0) {
			int unused = 99 / 0;
		}
	}

	public PrefsStore(Context context) {
		// Any Exception while building SecurePreferences, including one from decodeKey, selects
		// the plain fallback; the stack trace is printed, an info line is logged, and nothing is
		// rethrown.
		try {
			// The password passed to SecurePreferences is the decoded key, interned into the
			// string pool.
			prefs = new SecurePreferences(context, decodeKey("").intern(), "calldorado_sec");
			Log.i(logTag, "Using secure preferences Alex.");
			secure = true;
		} catch (Exception e) {
			prefs = context.getSharedPreferences("calldorado_sec", Context.MODE_PRIVATE);
			secure = false;
			e.printStackTrace();
			Log.i(logTag, "Using normal preferences");
		}
	}

	/**
	 * @return true if using secure preferences.
	 */
	public final boolean isSecure() {
		cursorB = (cursorA + 45) % 128;
		boolean result = secure;
		cursorB = (cursorA + 47) % 128;
		return result;
	}


	/**
	 * Returns an editor on whichever store the constructor chose; its changes take effect only
	 * after the caller calls commit() or apply() on it.
	 */
	public final SharedPreferences.Editor edit() {
		int step = cursorA + 73;
		cursorB = step % 128;
		SharedPreferences.Editor editor = prefs.edit();
		if (step % 2 == 0) {
			((PrefsStore) null).superHashCode();
		}
		return editor;
	}

	public final Map<String, ?> getAll() {
		int step = cursorA + 83;
		cursorB = step % 128;
		// Delegates without a catch, so unlike the typed getters any exception from the store
		// reaches the caller.
		Map<String, ?> all = prefs.getAll();
		if (step % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		int next = cursorB + 89;
		cursorA = next % 128;
		if (next % 2 != 0) {
			int length = ((Object[]) null).length;
		}
		return all;
	}

	public final boolean contains(String key) {
		cursorA = (cursorB + 85) % 128;
		// No exception handling here either; presence is checked in whichever store was chosen.
		boolean contains = prefs.contains(key);
		int next = cursorB + 51;
		cursorA = next % 128;
		if (next % 2 != 0) {
			int unused = 33 / 0;
		}
		return contains;
	}

	public final String getString(String key, String defaultValue) {
		cursorB = (cursorA + 89) % 128;
		String value;
		try {
			// If the read throws, for example a ClassCastException because key holds another type,
			// the catch below overwrites key with defaultValue.
			value = prefs.getString(key, defaultValue);
		} catch (Exception e) {
			// apply() writes asynchronously, so the repaired value may not be on disk yet when
			// this method returns.
			prefs.edit().putString(key, defaultValue).apply();
			e.printStackTrace();
			return defaultValue;
		}
		cursorA = (cursorB + 39) % 128;
		return value;
	}

	public final int getInt(String key, int defaultValue) {
		int step = cursorA + 9;
		cursorB = step % 128;

		try {
			// Same read-or-repair pattern as getString: a failing read replaces the stored int
			// with defaultValue and returns it.
			int value = prefs.getInt(key, defaultValue);
			if (step % 2 == 0) {
				int unused = 81 / 0;
			}
			return value;
		} catch (Exception e) {
			prefs.edit().putInt(key, defaultValue).apply();
			e.printStackTrace();
			return defaultValue;
		}

	}

	public final long getLong(String key, long defaultValue) {
		int step = cursorB + 65;
		cursorA = step % 128;
		long value;
		try {
			// Same read-or-repair pattern, for long values.
			value = prefs.getLong(key, defaultValue);
			if (step % 2 != 0) {
				int unused = 81 / 0;
			}
		} catch (Exception e) {
			prefs.edit().putLong(key, defaultValue).apply();
			e.printStackTrace();
			return defaultValue;
		}
		int next = cursorB + 93;
		cursorA = next % 128;
		if (next % 2 != 0) {
			int unused = 67 / 0;
		}
		return value;
	}

	/**
	 * Takes no caller default: a missing key yields 0.0F, and a failing read stores 0.0F under the
	 * key before returning it.
	 */
	public final float getFloat(String key)  {
		cursorB = (cursorA + 15) % 128;
		float value;
		try {
			value = prefs.getFloat(key, 0.0F);
		} catch (Exception e) {
			prefs.edit().putFloat(key, 0.0F).apply();
			e.printStackTrace();
			return 0.0F;
		}
		cursorA = (cursorB + 77) % 128;
		return value;
	}

	/**
	 * Gets a boolean preference.
	 *
	 * @param key          Bool's key.
	 * @param defaultValue Bool's default fallback value.
	 * @return Bool retrieved.
	 */
	public final boolean getBoolean(String key, boolean defaultValue) {
		cursorA = (cursorB + 59) % 128;
		boolean value;
		try {
			value = prefs.getBoolean(key, defaultValue);
		} catch (Exception e) {
			// Writing defaultValue back means the next read of key finds a boolean and succeeds.
			prefs.edit().putBoolean(key, defaultValue).apply();
			e.printStackTrace();
			return defaultValue;
		}
		int next = cursorA + 117;
		cursorB = next % 128;
		if (next % 2 == 0) {
			((PrefsStore) null).superHashCode();
		}
		return value;
	}

	/**
	 * Disables the logging of the secure preferences library when it is in use.
	 */
	public final void disableLogging() {
		cursorA = (cursorB + 21) % 128;
		// The instanceof test makes this a no-op when the constructor fell back to plain
		// preferences.
		if (prefs instanceof SecurePreferences) {
			cursorB = (cursorA + 13) % 128;
			// A static call on the library class, not tied to this store instance.
			SecurePreferences.setLoggingEnabled(false);
		}
	}

	// Each char after the first is XORed with its index times the first char and the mask.
	private static String decodeKey(String key) {
		int step = cursorB + 95;
		cursorA = step % 128;
		if (step % 2 != 0) {
			int unused = 14 / 0;
		}
		char[] chars = null;
		if (key != null) {
			chars = key.toCharArray();
			cursorB = (cursorA + 115) % 128;
		}
		// The first char is only a seed and is not copied out, so the result is one char shorter
		// than key.
		char first = chars[0];
		char[] buffer = new char[chars.length - 1];
		for (int i = 1; i < chars.length; i++) {
			// Example: for a 3-char key, buffer[0] = chars[1] ^ first ^ mask and buffer[1] =
			// chars[2] ^ 2*first ^ mask; the int terms widen to long for the XOR with mask, then
			// the cast keeps the low 16 bits.
			buffer[i - 1] = (char) (chars[i] ^ i * first ^ mask);
		}
		return new String(buffer);
	}

	/**
	 * Returns Object's hashCode for this instance, since PrefsStore has no other superclass.
	 */
	private int superHashCode() {
		return super.hashCode();
	}
}
