/*
 * Sends broadcasts to receivers in other apps that match an action, addressing each copy
 * explicitly to one receiver that the package manager resolves. The one-argument constructor
 * encrypts a JSON payload made from the stored pacemaker and the configured package list, using a
 * fresh 16-byte random value, and sends it with that value and the client id under two actions.
 * The two-argument constructor sends the advertising id, a caller's tag and strings obtained
 * reflectively from the context, either under a caller-chosen action or, when that action is null,
 * under two fixed ones. Key material and class and method names are decoded at run time from the
 * static arrays. Any throwable is rethrown unchecked.
 */
package app.callerid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.data.SdkPackageList;
import com.calldorado.data.Pacemaker;
import com.calldorado.data.PacemakerPayload;

import callerid.PayloadCipher;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

public class PriorityBroadcaster {
    /**
     * Signed-byte table read by decodeLiteral and indexed directly in sendPriorityBroadcast;
     * filled once by initStringTable during static initialization.
     */
    private static byte[] stringTable = null;
    /**
     * opCounter and opState are shared static counters, each rewritten as a sum modulo 128; the
     * parity of such sums picks branches in decodeLiteral, decodeString, initStringTable and
     * sendToReceivers.
     */
    private static int opCounter = 0;
    private static int opState;
    /**
     * Added to lengthBias in decodeString; with the bias -24 used by both calls, the string length
     * becomes 24.
     */
    private static int baseOffset;
    /**
     * seedA is added to decodeString's offset and seedB to its charSeed, turning the large call
     * constants into a small start index and a first character code.
     */
    private static int seedA;
    private static int seedB;
    private static byte[] encodedBytes;
    private static short[] encodedShorts;
    private static int keyLength;
    private static final String tag;
    /** Held by the apps that take part in the priority messages; those carry ids, so only holders get them. */
    public static final String RECEIVE_PERMISSION = "com.calldorado.android.permission.PRIORITY_MESSAGES";

    // Encoded string data read by decodeString
    static {
        opState = 1;
        baseOffset = 48;
        seedA = -898893059;
        seedB = 1709480299;
        // Source entries for decodeString, read downward from a start index computed on each call.
        encodedBytes = new byte[]{
            (byte)0xd2, (byte)0xd1, (byte)0xb9, (byte)0xf0, (byte)0xac, (byte)0xd9, (byte)0x7e, (byte)0x03,
            (byte)0xb4, (byte)0xdb, (byte)0xaf, (byte)0xae, (byte)0xe8, (byte)0x8c, (byte)0xec, (byte)0xc0,
            (byte)0xa5, (byte)0xac, (byte)0xae, (byte)0x06, (byte)0x8e, (byte)0xfa, (byte)0x9f, (byte)0x86,
            (byte)0x82, (byte)0x85, (byte)0xa8, (byte)0x8a, (byte)0x7d, (byte)0xf1, (byte)0x5a, (byte)0xb0,
            (byte)0xab, (byte)0x7d, (byte)0x7c, (byte)0xb0, (byte)0x5d, (byte)0xd4, (byte)0xa8, (byte)0x84,
            (byte)0x78, (byte)0x92, (byte)0xaf, (byte)0xae, (byte)0xaf, (byte)0x82, (byte)0x00, (byte)0x00
        };
        // Must run before any instance is built, since sendPriorityBroadcast reads stringTable
        // entries directly and decodeLiteral walks the table.
        initStringTable();
        tag = PriorityBroadcaster.class.getSimpleName();
        int counter = opCounter + 17;
        opState = counter % 128;
        if (counter % 2 == 0) {}
    }

    @SuppressWarnings("ConstantConditions")
    public PriorityBroadcaster(Context context, String messageHash) {
        // messageHash is only logged; the broadcast content comes entirely from stored state.
        Logger.debug(tag, "from = ".concat(String.valueOf(messageHash)));
        sendPriorityBroadcast(context, null, null, true);
    }

    @SuppressWarnings("ConstantConditions")
    public PriorityBroadcaster(Context context, String opStateCounter, String currentMethod) {
        StringBuilder message = new StringBuilder("from 2 tag = ");
        message.append(opStateCounter);
        message.append(", action = ");
        message.append(currentMethod);
        Logger.debug(tag, message.toString());
        // The first string becomes the tag extra and the second the action; a null action selects
        // the branch with the fixed actions.
        sendPriorityBroadcast(context, opStateCounter, currentMethod, false);
    }

    @SuppressWarnings("ConstantConditions")
    private static void sendPriorityBroadcast(Context context, String tag, String action, boolean auth) {
        try {
            int counter = opCounter + 11;
            opState = counter % 128;
            if (counter % 2 == 0) {}
            // The parameter tag shadows the static log tag, so the log tag is reached through the
            // class name here.
            Logger.info(PriorityBroadcaster.tag, "*****************Broadcasting prio change********************");
            if (auth) {
                // Both the pacemaker and the package list are read from the application instance
                // looked up from the context.
                Pacemaker prior = CalldoradoApplication.getInstance(context).getPacemakerStore().getPacemaker();
                SdkPackageList packageInfo = CalldoradoApplication.getInstance(context).getClientConfig().getPackageInfo();
                PacemakerPayload message = new PacemakerPayload();
                message.setPacemaker(prior);
                message.setPackageInfo(packageInfo);
                // A new 16-byte value is drawn on every call and sent in the _2 extras, so
                // receivers get the same bytes that PayloadCipher.create was given.
                Random random = new SecureRandom();
                byte[] randomBytes = new byte[16];
                random.nextBytes(randomBytes);
                // Both cipher arguments are decoded by decodeString from the constants given here
                // and interned; the second is turned into bytes with the platform default charset,
                // as is the JSON text being encrypted.
                byte[] payload = PayloadCipher.create(decodeString(-1709480214, 898893059, (byte) -7, (short) 60, -24).intern(),
                        decodeString(-1709480221, 898893082, (byte) -26, (short) 106, -24).intern().getBytes(), randomBytes)
                        .encrypt(PacemakerPayload.toJson(message).toString().getBytes());
                // The same ciphertext, random value and client id go out twice, under a prefixed
                // and an unprefixed action with matching key names, so receivers registered for
                // either form get them.
                Intent intent = new Intent("com.calldorado.android.intent.PACEMAKER");
                intent.putExtra("CALLDORADO_PACKAGES_EXTRA", payload);
                intent.putExtra("CALLDORADO_PACKAGES_EXTRA_2", randomBytes);
                intent.putExtra("CALLDORADO_PACKAGES_EXTRA_3", CalldoradoApplication.getInstance(context).getClientConfig().getClid());
                sendToReceivers(context, intent, RECEIVE_PERMISSION);
                Intent plainIntent = new Intent("PACEMAKER");
                plainIntent.putExtra("PACKAGES_EXTRA", payload);
                plainIntent.putExtra("PACKAGES_EXTRA_2", randomBytes);
                plainIntent.putExtra("PACKAGES_EXTRA_3", CalldoradoApplication.getInstance(context).getClientConfig().getClid());
                sendToReceivers(context, plainIntent, RECEIVE_PERMISSION);
            } else {
                ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
                // A caller-given action gets a single broadcast; each value is written under both
                // the prefixed and the unprefixed key name.
                if (action != null) {
                    Intent intent = new Intent(action);
                    intent.putExtra("CALLDORADO_PACKAGES_EXTRA_4", config.getAdid());
                    intent.putExtra("PACKAGES_EXTRA_4", config.getAdid());
                    intent.putExtra("CALLDORADO_PACKAGES_EXTRA_5", tag);
                    intent.putExtra("PACKAGES_EXTRA_5", tag);
                    // Value read from the context through a reflectively resolved method
                    String firstValue;
                    try {
                        // Loads a class whose name decodeLiteral builds from table entries, then
                        // invokes on the context a no-argument method whose name is decoded the
                        // same way, casting the result to String. The same lookup is repeated for
                        // every _6 extra instead of being reused.
                        byte seed = (byte) stringTable[38];
                        Class<?> targetClass = Class.forName(decodeLiteral(seed, (byte) (seed + 1), (byte) stringTable[38]));
                        byte nameFirst = (byte) (stringTable[5] - 1);
                        byte nameSecond = (byte) stringTable[38];
                        firstValue = (String) targetClass.getMethod(decodeLiteral(nameFirst, nameSecond, (byte) (nameSecond + 1)), null).invoke(context, null);
                    } catch (Throwable e) {
                        // Reflection wraps a failure inside the invoked method in an
                        // InvocationTargetException, so its cause is thrown when present; lookup
                        // failures without a cause are thrown as they are, and the outer catch
                        // rethrows either.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    intent.putExtra("CALLDORADO_PACKAGES_EXTRA_6", firstValue);
                    String secondValue;
                    try {
                        byte seed = (byte) stringTable[38];
                        Class<?> targetClass = Class.forName(decodeLiteral(seed, (byte) (seed + 1), (byte) stringTable[38]));
                        byte nameFirst = (byte) (stringTable[5] - 1);
                        byte nameSecond = (byte) stringTable[38];
                        secondValue = (String) targetClass.getMethod(decodeLiteral(nameFirst, nameSecond, (byte) (nameSecond + 1)), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    intent.putExtra("PACKAGES_EXTRA_6", secondValue);
                    sendToReceivers(context, intent, RECEIVE_PERMISSION);
                } else {
                    // With no action, the id extras go out under one fixed action and then again,
                    // on a fresh Intent, under the WHITELABEL_ID action.
                    Intent intent = new Intent("com.calldorado.android.intent.CDOID");
                    intent.putExtra("CALLDORADO_PACKAGES_EXTRA_4", config.getAdid());
                    intent.putExtra("PACKAGES_EXTRA_4", config.getAdid());
                    intent.putExtra("CALLDORADO_PACKAGES_EXTRA_5", tag);
                    intent.putExtra("PACKAGES_EXTRA_5", tag);
                    String firstValue;
                    try {
                        byte seed = (byte) stringTable[38];
                        Class<?> targetClass = Class.forName(decodeLiteral(seed, (byte) (seed + 1), (byte) stringTable[38]));
                        byte nameFirst = (byte) (stringTable[5] - 1);
                        byte nameSecond = (byte) stringTable[38];
                        firstValue = (String) targetClass.getMethod(decodeLiteral(nameFirst, nameSecond, (byte) (nameSecond + 1)), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    intent.putExtra("CALLDORADO_PACKAGES_EXTRA_6", firstValue);
                    String secondValue;
                    try {
                        byte seed = (byte) stringTable[38];
                        Class<?> targetClass = Class.forName(decodeLiteral(seed, (byte) (seed + 1), (byte) stringTable[38]));
                        byte nameFirst = (byte) (stringTable[5] - 1);
                        byte nameSecond = (byte) stringTable[38];
                        secondValue = (String) targetClass.getMethod(decodeLiteral(nameFirst, nameSecond, (byte) (nameSecond + 1)), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    intent.putExtra("PACKAGES_EXTRA_6", secondValue);
                    sendToReceivers(context, intent, RECEIVE_PERMISSION);
                    Intent whitelabelIntent = new Intent("WHITELABEL_ID");
                    whitelabelIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_4", config.getAdid());
                    whitelabelIntent.putExtra("PACKAGES_EXTRA_4", config.getAdid());
                    whitelabelIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_5", tag);
                    whitelabelIntent.putExtra("PACKAGES_EXTRA_5", tag);
                    int var25 = opCounter + 65;
                    opState = var25 % 128;
                    if (var25 % 2 == 0) {}
                    String thirdValue;
                    try {
                        byte seed = (byte) stringTable[38];
                        Class<?> targetClass = Class.forName(decodeLiteral(seed, (byte) (seed + 1), (byte) stringTable[38]));
                        byte nameFirst = (byte) (stringTable[5] - 1);
                        byte nameSecond = (byte) stringTable[38];
                        thirdValue = (String) targetClass.getMethod(decodeLiteral(nameFirst, nameSecond, (byte) (nameSecond + 1)), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    whitelabelIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_6", thirdValue);
                    int var30 = opState + 29;
                    opCounter = var30 % 128;
                    if (var30 % 2 != 0) {}
                    String fourthValue;
                    try {
                        byte seed = (byte) stringTable[38];
                        Class<?> targetClass = Class.forName(decodeLiteral(seed, (byte) (seed + 1), (byte) stringTable[38]));
                        byte nameFirst = (byte) (stringTable[5] - 1);
                        byte nameSecond = (byte) stringTable[38];
                        fourthValue = (String) targetClass.getMethod(decodeLiteral(nameFirst, nameSecond, (byte) (nameSecond + 1)), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    whitelabelIntent.putExtra("PACKAGES_EXTRA_6", fourthValue);
                    sendToReceivers(context, whitelabelIntent, RECEIVE_PERMISSION);
                }
            }
        } catch (Throwable thrown) {
            // rethrow lets checked throwables, such as those from reflection, leave this method
            // without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * A null permission puts no permission requirement on the receiving apps.
     */
    public static void sendToReceivers(Context context, Intent intent) {
        sendToReceivers(context, intent, null);
    }

    /** Sends to the receivers whose app holds receiverPermission, or to all of them when it is null. */
    static void sendToReceivers(Context context, Intent intent, String receiverPermission) {
        // The parity of opCounter + 103 picks the flags value, 1 or 0, passed to
        // queryBroadcastReceivers; a null result ends the call without sending anything.
        int counter = opCounter + 103;
        opState = counter % 128;
        List<ResolveInfo> receiverMatches;
        if (counter % 2 == 0) {
            receiverMatches = context.getPackageManager().queryBroadcastReceivers(intent, 1);
            if (receiverMatches == null) {
                return;
            }
        } else {
            receiverMatches = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (receiverMatches == null) {
                return;
            }
        }

        Logger.debug(tag, "receiverMatches=" + receiverMatches.size());
        Logger.debug(tag, "intent=" + intent.toString());
        // Sends the broadcast explicitly to every matching receiver
        for (ResolveInfo info : receiverMatches) {
            Logger.debug(tag, "resolveInfo=" + info.toString());
            // The same Intent is reused and its component overwritten on each pass, so each send
            // reaches exactly one receiver; after the loop the Intent keeps the last receiver's
            // component.
            intent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
            context.sendBroadcast(intent, receiverPermission);
            int loopCounter = opState + 113;
            opCounter = loopCounter % 128;
            if (loopCounter % 2 != 0) {}
        }
    }

    // Decodes an obfuscated string from encodedBytes (or encodedShorts)
    @SuppressWarnings("ConstantConditions")
    private static String decodeString(int charSeed, int offset, byte mask, short shift, int lengthBias) {
        int defaultCase = 28;
        int adjust = 0;
        StringBuilder builder = new StringBuilder();
        int length = lengthBias + baseOffset;
        int fromTable;
        // Only a sum of exactly -1 takes the table-length path; the case keys 0, 20 and 28 just
        // route between the two paths.
        switch (length == -1 ? 0 : 28) {
            case 0: {
                int lengthCounter = opState + 95;
                opCounter = lengthCounter % 128;
                if (lengthCounter % 2 != 0) {}
                fromTable = 1;
                break;
            }
            default:
                fromTable = 0;
                break;
        }
        // On the table path, the byte or short found there plus baseOffset becomes the length,
        // cast back to byte or short so it wraps into that type's range.
        switch (fromTable != 0 ? 20 : defaultCase) {
            case 28:
                break;
            default:
                switch (encodedBytes != null ? 1 : 0) {
                    case 0:
                        length = (short) (encodedShorts[seedA + offset] + baseOffset);
                        break;
                    default:
                        length = (byte) (encodedBytes[seedA + offset] + baseOffset);
                        break;
                }
                break;
        }
        switch (length > 0 ? 0 : 1) {
            case 1:
                break;
            default: {
                // Without the table path, the start is offset + seedA + length - 2. With length 24
                // and offset + seedA = 0, entries 22 down to 0 are read; with offset + seedA = 23,
                // entries 45 down to 23 are read, giving 23 chars after the first in each case.
                int start = offset + length - 2 + seedA;
                if (fromTable != 0) {
                    int adjustCounter = opCounter + 67;
                    opState = adjustCounter % 128;
                    if (adjustCounter % 2 == 0) {}
                    adjust = 1;
                }
                // On the table path, adjust raises the start by one, so the length - 1 entries
                // read run down to the entry just above the one holding the length.
                int index = start + adjust;
                char current = (char) (seedB + charSeed);
                builder.append(current);
                int appendCounter = opState + 45;
                opCounter = appendCounter % 128;
                if (appendCounter % 2 != 0) {}
                int count = 1;
                while (count < length) {
                    int next;
                    if (encodedBytes != null) {
                        byte[] bytes = encodedBytes;
                        next = index - 1;
                        // The sum is narrowed to byte before the xor with mask, and the compound
                        // assignment narrows the result to char, wrapping modulo 65536.
                        current += (byte) (bytes[index] + shift) ^ mask;
                    } else {
                        short[] shorts = encodedShorts;
                        next = index - 1;
                        current += (short) (shorts[index] + shift) ^ mask;
                    }
                    builder.append(current);
                    count++;
                    index = next;
                }
                break;
            }
        }
        return builder.toString();
    }

    // Decodes an obfuscated string from stringTable
    @SuppressWarnings("ConstantConditions")
    private static String decodeLiteral(int first, short offset, int size) {
        int oddCase = 1;
        int counter = opCounter + 1;
        opState = counter % 128;
        byte[] bytes;
        int index;
        int last;
        byte[] table;
        int position;
        int value;
        decode: {
            // The parity of opCounter + 1 selects the formula set; if either set yields a negative
            // length, the array allocation throws NegativeArraySizeException.
            switch (counter % 2 == 0 ? 1 : 0) {
                case 1: {
                    int length = 16 % size * 73;
                    table = stringTable;
                    value = first * 8 + 70;
                    index = 111 >>> 20 % offset;
                    bytes = new byte[length];
                    last = length + 82;
                    switch (table == null ? 0 : 1) {
                        case 0:
                            position = 1;
                            break;
                        default:
                            position = 1;
                            break decode;
                    }
                    break;
                }
                default: {
                    int length = 23 - size * 9;
                    table = stringTable;
                    value = first * 6 + 97;
                    index = 25 - offset * 22;
                    bytes = new byte[length];
                    last = length - 1;
                    switch (table == null ? 82 : 30) {
                        case 30:
                            position = 0;
                            break decode;
                        default:
                            position = 0;
                            break;
                    }
                    break;
                }
            }
            int tableCounter = opCounter + 109;
            opState = tableCounter % 128;
            if (tableCounter % 2 == 0) {}
            value = -value + index - 8;
        }
        while (true) {
            // Stores the current value and then advances index before reading, so the entry just
            // after the start index feeds the second byte; the loop returns once position reaches
            // last.
            bytes[position] = (byte) value;
            index++;
            if (position == last) {
                // With a high byte of 0, this deprecated constructor maps each byte b to the char
                // with code b & 0xff, giving one char per byte.
                String result = new String(bytes, 0);
                int resultCounter = opCounter + 11;
                opState = resultCounter % 128;
                switch (resultCounter % 2 != 0 ? 0 : oddCase) {
                    case 1:
                        try {
                            ((PriorityBroadcaster) null).superHashCode();
                            break;
                        } catch (Throwable e) {
                            throw e;
                        }
                    default:
                        break;
                }
                return result;
            }
            byte delta = table[index];
            position++;
            value = -delta + value - 8;
        }
    }

    /**
     * Assigns stringTable and keyLength; both parity branches store the same table and differ only
     * in keyLength.
     */
    private static void initStringTable() {
        int zero = 0;
        int counter = opCounter + 81;
        opState = counter % 128;
        switch (counter % 2 == 0 ? 1 : 0) {
            case 0:
                stringTable = new byte[]{10, -39, 61, 27, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29,
                        -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
                keyLength = 60;
                break;
            default:
                stringTable = new byte[]{10, -39, 61, 27, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29,
                        -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
                keyLength = 90;
                break;
        }
        int next = opState + 21;
        opCounter = next % 128;
        switch (next % 2 == 0 ? 1 : zero) {
            case 1:
                break;
            default:
                try {
                    ((PriorityBroadcaster) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns the identity hash inherited from Object.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
