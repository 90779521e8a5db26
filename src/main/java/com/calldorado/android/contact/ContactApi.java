package com.calldorado.android.contact;

import android.app.Activity;
import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.Item;

import java.util.List;

/**
 * Access to the phone's contacts. getApi hands out the ContactsContract implementation,
 * ContactApiSdk5.
 */
public abstract class ContactApi {

    private static ContactApi api;

    public static synchronized ContactApi getApi() {
        if (api == null) {
            api = new ContactApiSdk5();
        }
        return api;
    }

    public abstract Item getContactItem(Context context, int id);

    /** The name of the contact with this number, or null. */
    public abstract String findPhone(Context context, String phone);

    public abstract boolean isPhoneOrGoogleContact(Context context, Contact contact);

    /** The contact with this number, or null; the last found contact is kept until reset. */
    public abstract Contact getContactByPhone(Context context, String phone);

    public abstract boolean save(Context context, Item item);

    public abstract boolean saveWithPhoneEditor(Activity activity, Item item);

    public abstract List<Contact> getAllContacts(Context context);

    /** Forgets the contact kept by getContactByPhone, so the next number is looked up anew. */
    public void reset() {
        CalldoradoApplication.setCachedContact(null, false);
    }
}
