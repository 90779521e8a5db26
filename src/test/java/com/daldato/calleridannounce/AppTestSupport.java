package com.daldato.calleridannounce;

import static org.junit.Assert.assertNotNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.speech.tts.TextToSpeech;

import com.android.internal.telephony.GsmAlphabet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/** Shared pieces of the app's tests: the "prefs" store, a contacts provider, TTS and SMS PDUs. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /** Saves a contact in a stand-in contacts provider answering phone-lookup queries. */
    static void addContact(String number, String name, long id) {
        if (Contacts.registeredFor != app()) {
            Contacts.byNumber.clear();
            Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
            Contacts.registeredFor = app();
        }
        Contacts.byNumber.put(number, new Object[]{id, name});
    }

    public static class Contacts extends ContentProvider {
        static final Map<String, Object[]> byNumber = new HashMap<>();
        static Context registeredFor;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            Object[] contact = byNumber.get(uri.getLastPathSegment());
            if (contact != null && uri.getPath().contains("phone_lookup")) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++)
                    row[i] = projection[i].equals("_id") ? contact[0] : projection[i].equals("display_name") ? contact[1] : "0";
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Waits for the engine an announcer creates on its own thread, then reports it ready as the
     * engine would, so the queued speech shows in the shadow.
     */
    static ShadowTextToSpeech awaitSpeech() throws InterruptedException {
        for (int i = 0; i < 250 && ShadowTextToSpeech.getLastTextToSpeechInstance() == null; i++)
            Thread.sleep(20);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull("no TextToSpeech was created", tts);
        Thread.sleep(200); // the announcer's thread stores the engine after the constructor returns
        ShadowTextToSpeech shadow = org.robolectric.Shadows.shadowOf(tts);
        shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadow;
    }

    /** A GSM SMS-DELIVER PDU from a national number with a 7-bit body. */
    static byte[] smsPdu(String from, String body) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);       // no SMSC
        out.write(0x04);    // SMS-DELIVER
        out.write(from.length());
        out.write(0x81);
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2)
            out.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        out.write(0);       // protocol id
        out.write(0);       // 7-bit alphabet
        byte[] stamp = {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00};
        out.write(stamp, 0, stamp.length);
        byte[] packed = GsmAlphabet.stringToGsm7BitPacked(body);
        out.write(packed, 0, packed.length);
        return out.toByteArray();
    }
}
