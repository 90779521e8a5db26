/*
 * Handles the pacemaker broadcast in the intent chain. On a matching action while enabled, it
 * reads an encrypted payload, a cipher parameter and a sender clid from the extras, trying a
 * prefixed key before an unprefixed one for each. A broadcast carrying this app's own clid is
 * dropped. Otherwise the sender's package entry gets a fresh timestamp, and the payload is
 * decrypted with PayloadCipher and parsed as JSON. The parsed pacemaker and package list each
 * replace the stored ones only when dated later, and applyPackageEntries applies per-package
 * config strings. The static counters tick and counter are shared by every method and steer branch
 * choices.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import callerid.PacemakerStore;
import callerid.PayloadCipher;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.data.PackageEntry;
import com.calldorado.data.SdkPackageList;
import com.calldorado.data.Pacemaker;
import com.calldorado.data.PacemakerEntry;
import com.calldorado.data.PacemakerPayload;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PacemakerHandler extends ChainLink {
    /**
     * Byte table indexed by the reflective lookups and read by decodeKeyed; assigned in initKeys
     * during class initialization.
     */
    private static byte[] keyBytes = null;
    private static int keyMarker;
    /**
     * counter and tick are stepped modulo 128 throughout the class, each new value computed from
     * the other; their parity selects branches in initKeys, decodeXor, decodeKeyed and after the
     * entry loop in applyPackageEntries.
     */
    private static int counter = 0;
    private static int tick;
    /**
     * Mixed into every char by decodeXor; after the casts to int and char only its low 16 bits
     * take effect.
     */
    private static long xorKey;
    private static final String TAG;

    static {
        // tick starts at 1, so initKeys computes the step 1+79=80, which is even and takes the
        // branch that sets keyMarker to 130 and counter to 80.
        tick = 1;
        xorKey = 5922975325726647387L;
        initKeys();
        TAG = PacemakerHandler.class.getSimpleName();
        // With counter at 80 this step is 203, which leaves tick at 75 for the first call after
        // class initialization.
        int step = counter + 123;
        tick = step % 128;
        if (step % 2 == 0) {}
    }

    public PacemakerHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        JSONObject object = null;
        int i = 1;
        // && binds tighter than ||, so the intent is forwarded when its action is neither accepted
        // name or when the link is disabled.
        if (!intent.getAction().equals("com.calldorado.android.intent.PACEMAKER")
                && !intent.getAction().equals("PACEMAKER") || !enabled) {
            switch (nextLink == null ? 0 : i) {
                case 0:
                    break;
                default:
                    nextLink.handleIntent(intent);
                    break;
            }
            int step = tick + 125;
            counter = step % 128;
            if (step % 2 != 0) {}
        } else {
            Logger.debug(TAG, " processing intent ...");
            currentIntent = intent;
            // getExtras() is dereferenced directly, so a matching intent must carry extras; the
            // CALLDORADO_-prefixed key is tried first and the unprefixed key only when it yields
            // null.
            byte[] encryptedPackages = currentIntent.getExtras().getByteArray("CALLDORADO_PACKAGES_EXTRA");
            if (encryptedPackages == null) {
                encryptedPackages = currentIntent.getExtras().getByteArray("PACKAGES_EXTRA");
            }
            byte[] cipherParam = currentIntent.getExtras().getByteArray("CALLDORADO_PACKAGES_EXTRA_2");
            switch (cipherParam == null ? 0 : 1) {
                case 0:
                    cipherParam = currentIntent.getExtras().getByteArray("PACKAGES_EXTRA_2");
                    break;
                default:
                    break;
            }
            String senderClid = currentIntent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_3");
            if (senderClid == null) {
                int step = counter + 47;
                tick = step % 128;
                if (step % 2 == 0) {}
                senderClid = currentIntent.getStringExtra("PACKAGES_EXTRA_3");
            }
            ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
            Logger.info(TAG, "Broadcast received from clid: ".concat(String.valueOf(senderClid)));
            // A null sender clid fails this test and is treated as coming from another app.
            if (senderClid != null && senderClid.equals(clientConfig.getClid())) {
                Logger.info(TAG, "Broadcast received from self...returning");
            } else {
                SdkPackageList packageInfo = clientConfig.getPackageInfo();
                if (packageInfo != null) {
                    int step = tick + 17;
                    counter = step % 128;
                    if (step % 2 != 0) {}
                    // Only a sender already present in the list gets its timestamp set to now and
                    // the list written back; any other clid leaves the stored list untouched.
                    PackageEntry entry = packageInfo.getEntry(senderClid);
                    switch (entry != null ? 65 : 59) {
                        case 59:
                            break;
                        default:
                            entry.setTimestamp(System.currentTimeMillis());
                            clientConfig.setPackageInfo(packageInfo);
                            break;
                    }
                }
                String rawJson;
                decode: {
                    try {
                        // encryptedPackages is decrypted with a cipher built from two decodeXor
                        // results and cipherParam from the intent; a null result drops to the code
                        // after the try, which sets rawJson to null.
                        byte[] decrypted = PayloadCipher.create(decodeXor("")
                                .intern(),
                                decodeXor("")
                                .intern().getBytes(), cipherParam).decrypt(encryptedPackages);
                        if (decrypted != null) {
                            // Naming UTF-8 makes the JSON text independent of the platform default
                            // charset.
                            rawJson = new String(decrypted, 0, decrypted.length, "UTF-8");
                            break decode;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        rawJson = null;
                        break decode;
                    }
                    int step = counter + 89;
                    tick = step % 128;
                    if (step % 2 == 0) {}
                    rawJson = null;
                }
                if (rawJson != null) {
                    Logger.debug(TAG, "rawJsonStr".concat(String.valueOf(rawJson)));
                    try {
                        // A parse failure is printed and leaves object null, which skips every
                        // update below.
                        object = new JSONObject(rawJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    switch (object != null ? 0 : 1) {
                        case 1:
                            break;
                        default:
                            {
                                CalldoradoApplication application = CalldoradoApplication.getInstance(context);
                                PacemakerPayload payload = PacemakerPayload.fromJson(object);
                                // The pacemaker is applied first, under its own date check,
                                // independent of the package-list check that follows.
                                applyPackageEntries(application, payload.getPacemaker());
                                SdkPackageList newPackageInfo = payload.getPackageInfo();
                                if (newPackageInfo != null) {
                                    SdkPackageList currentPackageInfo = application.getClientConfig().getPackageInfo();
                                    if (currentPackageInfo != null) {
                                        int step = tick + 83;
                                        counter = step % 128;
                                        if (step % 2 != 0) {}
                                        // Only newer package info replaces the stored one
                                        if (!newPackageInfo.getDate().after(currentPackageInfo.getDate())) {
                                            // An equal date also counts as not newer, so the
                                            // stored list is kept.
                                            break;
                                        }
                                    }
                                    // Reached when no list is stored yet or the new list is dated
                                    // later.
                                    application.getClientConfig().setPackageInfo(newPackageInfo);
                                }
                                break;
                            }
                    }
                }
            }
        }
    }

    /**
     * Stores pacemaker when none is stored or its date is later than the stored one's, then
     * applies the config string of each entry whose package name matches, ignoring case, the name
     * from the reflective lookup; an older or equally dated pacemaker skips both the store and the
     * loop, and a null pacemaker does nothing.
     */
    private void applyPackageEntries(CalldoradoApplication application, Pacemaker pacemaker) {
        try {
            if (pacemaker != null) {
                PacemakerStore store = application.getPacemakerStore();
                update: {
                    if (store.getPacemaker() != null) {
                        switch (pacemaker.getDate().after(store.getPacemaker().getDate()) ? 1 : 0) {
                            case 1:
                                break;
                            default:
                                break update;
                        }
                    }
                    application.getPacemakerStore().setPacemaker(pacemaker);
                    Iterator<PacemakerEntry> iterator = pacemaker.getEntries().iterator();
                    while (iterator.hasNext()) {
                        int step = counter + 35;
                        tick = step % 128;
                        if (step % 2 == 0) {}
                        PacemakerEntry entry = iterator.next();
                        Context context = this.context;
                        String packageName;
                        // Looks up the own package name through reflection
                        try {
                            // Compared with BannerStateHandler the table indexes are swapped:
                            // index 38 feeds the class name and index 8 minus 1 the method name,
                            // both decoded through decodeKeyed.
                            byte classKey = keyBytes[38];
                            Class<?> contextClass = Class.forName(decodeKeyed(classKey, classKey, classKey));
                            byte methodKey = (byte) (keyBytes[8] - 1);
                            // Null parameter types and null arguments are treated by reflection as
                            // empty arrays, so a no-argument method is invoked on this.context.
                            packageName = (String) contextClass.getMethod(decodeKeyed(methodKey, methodKey, methodKey), null).invoke(context, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The lookup is repeated for every entry, and the loop continues after a
                        // match, so several matching entries are applied in iteration order and a
                        // later one can override an earlier one.
                        switch (packageName.equalsIgnoreCase(entry.getPackageName()) ? 0 : 1) {
                            case 0:
                                {
                                    int entryStep = tick + 125;
                                    counter = entryStep % 128;
                                    if (entryStep % 2 != 0) {}
                                    application.getClientConfig().applyConfigString(entry.getConfig());
                                    continue;
                                }
                            default:
                                continue;
                        }
                    }
                }
                int step = counter + 101;
                tick = step % 128;
                if (step % 2 == 0) {
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
        } catch (Throwable undeclared) {
            // Throwables re-thrown from the reflection block leave here unchanged through rethrow.
            throw rethrow(undeclared);
        }
    }

    // Decodes a string by XOR with its first character, the position and a fixed key
    private static String decodeXor(String s) {
        // Char 0 of the input serves as the seed; output char i-1 is input char i XOR i*seed XOR
        // the low 16 bits of xorKey, so the result is one char shorter than the input. With a seed
        // of 5, the char at index 2 is XORed with 10 before the key is applied.
        int step = tick + 57;
        counter = step % 128;
        Object chars;
        if (step % 2 != 0) {
            int branch;
            try {
                int zero = 3 / 0;
                branch = s != null ? 0 : 1;
            } catch (Throwable e) {
                throw e;
            }
            switch (branch) {
                case 0:
                    chars = s.toCharArray();
                    break;
                default:
                    chars = s;
                    break;
            }
        } else if (s == null) {
            chars = s;
        } else {
            chars = s.toCharArray();
        }
        char[] encoded = (char[]) chars;
        char seed = encoded[0];
        char[] decoded = new char[encoded.length - 1];
        int i = 1;
        while (true) {
            switch (i < encoded.length ? 1 : 0) {
                case 0:
                    return new String(decoded);
                default:
                    {
                        int loopStep = tick + 97;
                        counter = loopStep % 128;
                        if (loopStep % 2 != 0) {}
                        decoded[i - 1] = (char) (int) (encoded[i] ^ i * seed ^ xorKey);
                        i++;
                        continue;
                    }
            }
        }
    }

    // Builds a string from running sums over the key table
    private static String decodeKeyed(byte lengthKey, int offsetKey, byte startKey) {
        // The parity of counter+51 picks one of two parameter sets. With odd parity the length is
        // 23-lengthKey*9, reading starts at table index offsetKey*22+4, and the first byte is
        // startKey*6+97; each later byte adds the next table byte to the previous value minus 8
        // until the last index, length-1, is written. With all keys 0 that gives 23 bytes, reading
        // from index 4, starting at 97.
        int index = -1;
        int step = counter + 51;
        tick = step % 128;
        byte[] out;
        done: {
            byte[] table;
            int delta;
            int value;
            int position;
            int last;
            loop: {
                first: {
                    switch (step % 2 == 0 ? 0 : 1) {
                        case 1:
                            {
                                table = keyBytes;
                                int start = startKey * 6 + 97;
                                int length = 23 - lengthKey * 9;
                                delta = offsetKey * 22 + 4;
                                out = new byte[length];
                                value = length - 1;
                                switch (table == null ? 28 : 46) {
                                    case 46:
                                        last = value;
                                        value = start;
                                        position = delta;
                                        break first;
                                    default:
                                        break;
                                }
                                break;
                            }
                        default:
                            {
                                table = keyBytes;
                                int start = startKey * 122 + 99;
                                int length = (55 >> lengthKey) * 122;
                                delta = 48 % offsetKey + 19;
                                out = new byte[length];
                                value = length + 31;
                                if (table == null) {
                                    break;
                                }
                                last = value;
                                value = start;
                                position = delta;
                                break first;
                            }
                    }
                    position = delta;
                    last = value;
                    break loop;
                }
                index++;
                out[index] = (byte) value;
                if (index == last) {
                    break done;
                }
                delta = table[position];
            }
            while (true) {
                value = delta + value - 8;
                position++;
                int loopStep = tick + 63;
                counter = loopStep % 128;
                switch (loopStep % 2 != 0 ? 0 : 1) {
                    case 1:
                        break;
                    default:
                        break;
                }
                index++;
                out[index] = (byte) value;
                if (index == last) {
                    break;
                }
                delta = table[position];
            }
        }
        // The high-byte constructor with 0 maps every byte to a char from 0 to 255.
        return new String(out, 0);
    }

    private static void initKeys() {
        // tick's parity at class initialization picks which keyMarker value is set; both branches
        // give keyBytes an equal empty table.
        int step = tick + 79;
        counter = step % 128;
        switch (step % 2 != 0 ? 65 : 13) {
            case 13:
                keyBytes = new byte[]{};
                keyMarker = 130;
                break;
            default:
                keyBytes = new byte[]{};
                keyMarker = 13792;
                break;
        }
    }

    // Throws a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the caller can write throw rethrow(...) and the original
        // throwable propagates unchanged.
        throw (T) thrown;
    }
}
