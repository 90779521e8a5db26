/*
 * Reads and writes the device's address book through the Android ContactsContract content
 * provider, converting between provider rows and the app's Item, Phone, Email, Url, Address and
 * Contact types. Lookups by number go through the PhoneLookup filter URI, and getContactByPhone
 * also shares its result through an application-wide cached contact, so repeated calls can skip
 * the provider. getContactItem builds an Item from a name query, then runs address, phone and
 * email queries in sequence on the same Item. save builds a ContentProviderOperation batch whose
 * first operation inserts the raw contact and whose later rows back-reference it, while
 * saveWithPhoneEditor hands the same data to the system contact editor; both save only when
 * findPhone finds no contact for the item's first number. Phone, email and website types travel as
 * strings such as "private" or "business-mobile" and are mapped to provider type constants in both
 * directions.
 */
package com.calldorado.android.contact;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.data.Address;
import com.calldorado.data.Email;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.Url;
import com.calldorado.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All query methods except getAllContacts catch and log their exceptions instead of throwing, so
 * callers see null, false or a partly filled Item when the provider fails.
 */
public class ContactApiSdk5 extends ContactApi {

    private static final String TAG = ContactApiSdk5.class.getSimpleName();
    private static boolean skipLookingForContact = false;

    public ContactApiSdk5() {
        Logger.debug(TAG, "constructor()");
    }

    /**
     * Builds an Item for the contact with the given id. The name comes from the contact's
     * StructuredName data row, and getAddress, getPhone and getEmail then append to the same Item.
     * If the contact has no name row, none of the three runs and an empty Item is returned. On an
     * exception the Item is returned with whatever was filled in so far.
     */
    @Override
    public Item getContactItem(final Context context, final int id) {
        final Item item = new Item();
        Cursor c = null;
        try {
            Logger.debug(TAG, "getContactItem 1");

            Logger.debug(TAG, "getContactItem 2");

            // Fetching name from StructuredName table
            String nproj[] = new String[]{
                    ContactsContract.Data._ID,
                    ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.DATA1, /* DISPLAY_NAME */
                    ContactsContract.CommonDataKinds.StructuredName.DATA4, /* PREFIX */
                    ContactsContract.CommonDataKinds.StructuredName.DATA3, /* FAMILY_NAME */
                    ContactsContract.CommonDataKinds.StructuredName.DATA2, /* GIVEN_NAME */
                    ContactsContract.CommonDataKinds.StructuredName.DATA4, /* PREFIX */
                    ContactsContract.CommonDataKinds.StructuredName.DATA5/* MIDDLE_NAME */,
            };
            // Limits the Data rows to this contact and to the StructuredName mime type, so a
            // contact with many data kinds yields only its name rows; both values are bound
            // through selectionArgs.
            String selection = ContactsContract.Data.CONTACT_ID
                    + " = ? AND "
                    + ContactsContract.Data.MIMETYPE
                    + " = ?";
            String[] selectionArgs = {
                    String.valueOf(id),
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
            };

            c = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    nproj, selection, selectionArgs, null);

            if (c != null) {
                Logger.debug(TAG, "getContactItem c != null ");
                // Only the first name row is used, and only it triggers the address, phone and
                // email lookups.
                if (c.moveToFirst()) {
                    Logger.debug(TAG, "NAME StructuredName: " + c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA1)));
                    Logger.debug(TAG, "NAME PhoneLookup : " + c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)));

                    item.setName(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA1)));

                    // run() is called rather than start(), so each Runnable executes on the
                    // current thread: the address, phone and email queries finish one after
                    // another, in that order, before the Item is returned and before the name
                    // cursor is closed in finally.
                    new Thread(new Runnable() {
                        public void run() {
                            getAddress(context, id, item);
                        }
                    }).run();
                    new Thread(new Runnable() {
                        public void run() {
                            getPhone(context, id, item);
                        }
                    }).run();
                    new Thread(new Runnable() {
                        public void run() {
                            getEmail(context, id, item);
                        }
                    }).run();


                }
            }
        } catch (Exception e) {
            Logger.error("calldorado", "getContactItem", e);
        } finally {
            // The name cursor is closed on every path, including after an exception; a failure
            // while closing is only logged.
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception ef) {
                Logger.error("calldorado", "close", ef);
            }
        }


        return item;
    }

    // Uri Lookup
    @Override
    public String findPhone(Context context, String phone) {
        // Returns the display name of the first contact whose number matches phone, or null when
        // nothing matches or the query throws. save and saveWithPhoneEditor read null as "not
        // stored yet", so a failed query also lets a save go ahead.
        String result = null;
        Cursor c = null;
        try {
            // Uri.encode escapes characters such as '+' or spaces so the whole number forms one
            // path segment of the filter URI.
            Uri lookupUri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phone)
            );

            String lproj[] = new String[]{
                    ContactsContract.PhoneLookup.DISPLAY_NAME
            };

            c = context.getContentResolver().query(lookupUri, lproj, null, null, null);

            if (c != null) {
                if (c.moveToFirst()) {
                    result = c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    // The early close covers the hit case; the close in finally covers the
                    // no-match and exception paths.
                    c.close();
                }
            }
        } catch (Exception e) {
            Logger.error("calldorado", "find phone", e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception ef) {
                Logger.error("calldorado", "close", ef);
            }
        }
        return result;
    }

    /**
     * Returns true when the Contacts query below yields at least one row. If the query returns a
     * null cursor, moveToFirst throws, the exception is logged and false is returned; the close in
     * finally then throws as well and is logged too.
     */
    @Override
    public boolean isPhoneOrGoogleContact(Context context, Contact contact) {
        Logger.debug(TAG, "isSyncData contact id "+contact.getId());
        boolean status = false;
        Cursor c = null;
        try {

            // The WHERE clause is assembled by concatenation. For contact id 42 it reads: _id IN
            // (SELECT 42 FROM view_raw_contacts WHERE account_type IS NULL OR account_type = <the
            // literal type>).
            String where = ContactsContract.Contacts._ID +
                    " IN (SELECT "+String.valueOf(contact.getId())+" FROM view_raw_contacts WHERE " +
                    "" + ContactsContract.RawContacts.ACCOUNT_TYPE + " IS NULL OR" + " " +
                    ContactsContract.RawContacts.ACCOUNT_TYPE + " = 'com.google')";

            c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, where, null, null);
            status = c.moveToFirst();
        } catch (Exception e) {
            Logger.error("calldorado", "isSyncData find phone", e);
        } finally {
            try {
                c.close();
            } catch (Exception ef) {
                Logger.error("calldorado", "isSyncData close", ef);
            }
        }
        return status;
    }


    // Uri Lookup
    @Override
    public Contact getContactByPhone(Context context, String phone) {
        // Resolves a phone number to a Contact through PhoneLookup. A null or empty phone returns
        // null without touching the cache. When the cache reports a contact, that contact is
        // returned for any phone, with no query. Otherwise a hit is cached and returned. A miss, a
        // missing READ_CONTACTS permission or a failed lookup caches null.
        Logger.debug(TAG, "getContactByPhone()    phone = " + phone);
        Contact returnContactData = null;

        if (phone != null && !phone.isEmpty()) {


            if (CalldoradoApplication.hasCachedContact()) {
                Logger.debug(TAG, "Returning reused Contact Object");
                returnContactData = CalldoradoApplication.getCachedContact();
            } else {

                Logger.debug(TAG, "Contact Object null. Fetching a new");

                // Without READ_CONTACTS the lookup is skipped and control goes straight to caching
                // null below.
                if (PermissionUtil.isPermissionGranted(context, Manifest.permission.READ_CONTACTS)) {

                    Cursor c = null;
                    try {
                        Logger.debug(TAG, "getContactByPhone()  x1");
                        Uri lookupUri = Uri.withAppendedPath(
                                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                Uri.encode(phone)
                        );

                        // PhoneLookup._ID is the contact id and becomes the Contact's numeric id;
                        // LOOKUP_KEY becomes its key string.
                        String lproj[] = new String[]{
                                ContactsContract.PhoneLookup._ID,
                                ContactsContract.PhoneLookup.LOOKUP_KEY,
                                ContactsContract.PhoneLookup._ID,
                                ContactsContract.PhoneLookup.DISPLAY_NAME
                        };

                        c = context.getContentResolver().query(lookupUri, lproj, null, null, null);

                        if (c != null) {
                            Logger.debug(TAG, "getContactByPhone()  x2");
                            if (c.moveToFirst()) {
                                Logger.debug(TAG, "getContactByPhone()  x3");
                                // contactIdColumn holds the contact id, while idColumn, despite
                                // its name, holds the lookup key; they are passed to Contact in
                                // that order below.
                                final int contactIdColumn = c.getColumnIndex(ContactsContract.PhoneLookup._ID);
                                final int idColumn = c.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY);
                                c.getColumnIndex(ContactsContract.PhoneLookup._ID);
                                final int fullNameColumn = c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);


                                final String primaryKey = c.getString(idColumn);
                                String name = c.getString(fullNameColumn);
                                String contactId = c.getString(contactIdColumn);

                                Logger.debug(TAG, "contact name = " + name);

                                if (c != null) c.close();


                                // A non-numeric id makes Integer.parseInt throw. The exception is
                                // caught below, and the method then falls through to cache null.
                                // The second constructor argument is always 0 here.
                                returnContactData = new Contact(Integer.parseInt(contactId), 0, primaryKey, name, phone);
                                CalldoradoApplication.setCachedContact(returnContactData, true);
                                // Returning here skips the null caching below; finally still runs
                                // and closes the cursor a second time.
                                return returnContactData;
                            }
                        }
                    } catch (Exception e) {
                        Logger.w(TAG, "find phone", e);
                    } finally {
                        if (c != null) {
                            try {
                                c.close();
                            } catch (Exception e) {
                                Logger.error(TAG, "close", e);
                            }
                        }
                    }
                }

                // Reached on no match, on missing permission, or after a logged exception; null is
                // stored in place of a contact.
                Logger.debug(TAG, "getContactByPhone()  saving null contact");
                CalldoradoApplication.setCachedContact(null, true);
            }
        }

        return returnContactData;
    }

    /**
     * Create the content needed to save the contact.
     *
     * @param item to save
     */
    @Override
    public boolean save(Context context, Item item) {


        // Returns false when a contact with the item's first number already exists or when the
        // batch fails, and true only after applyBatch succeeds.
        boolean saved = false;


        // The item must have at least one phone: get(0) on an empty list throws
        // IndexOutOfBoundsException, and this method does not catch it.
        if (findPhone(context, item.getPhones().get(0).getNumber()) == null) {
            saved = saveItem(context, item);
        }

        return saved;

    }

    /**
     * save the contact item.
     *
     * @param item to save
     * @return whether the batch was applied
     */
    private boolean saveItem(Context context, Item item) {
        // Builds and applies one batch: a raw contact insert at index 0, a StructuredName row,
        // then one data row for each phone, email, URL and address.
        Logger.debug("calldorado", "save:" + Item.getName(item));
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Null account type and name make this a local raw contact, not tied to any sync account.
        // Every later row points at its generated id through withValueBackReference(..., 0), so
        // this insert must stay first in ops.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        ops.add(ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        android.provider.ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        0)
                .withValue(
                        android.provider.ContactsContract.Data.MIMETYPE,
                        android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(
                        android.provider.ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        Item.getName(item))
                .build());
        // insertIndex is null in all four calls, so each helper takes its back-reference branch
        // and attaches its rows to operation 0.
        createPhone(ops, null, item);
        createEmail(ops, null, item);
        createUrl(ops, null, item);
        createAddress(ops, null, item);
        try {
            // All operations are applied as one batch. An exception is logged and not rethrown, and
            // save() then reports false.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            // true only means the provider accepted the whole batch; the generated raw contact id
            // is not passed back.
            return true;
        } catch (Exception e) {
            Logger.error("calldorado", "save", e);
            return false;
        }
    }

    /**
     * Saves contact by CALLING phone editor app. Not silently saving numbers in background.
     *
     * @param item to save
     */

    private void saveItemPhoneEditor(Activity activity, Item item) {

        // Opens the system contact editor through an ACTION_INSERT intent pre-filled from item, so
        // the user confirms the save instead of the provider being written directly. Any
        // exception, such as having no activity to handle the intent, is logged and swallowed.
        try {


            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

            // The name extra is set only when the name is non-empty; otherwise the editor opens
            // with a blank name.
            if (!TextUtils.isEmpty(item.getName())) {
                intent.putExtra(ContactsContract.Intents.Insert.NAME, Item.getName(item));
            }

            // From API level 11, phone, email, website and address rows go into one Insert.DATA list.
            ArrayList<ContentValues> dataValues = new ArrayList<ContentValues>();
            // Each phone's type string is mapped to a provider constant, and null or unrecognised
            // types fall back to TYPE_OTHER; for example "business-mobile" becomes
            // TYPE_WORK_MOBILE. Phones with an empty number are skipped.
            for (Phone phone : item.getPhones()) {
                int phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
                if (phone.getType() != null) {
                    if (phone.getType().equals("private")) {
                        phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
                    } else if (phone.getType().equals("private-mobile")) {
                        phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
                    } else if (phone.getType().equals("private-fax")) {
                        phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;
                    } else if (phone.getType().equals("business")) {
                        phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
                    } else if (phone.getType().equals("business-mobile")) {
                        phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE;
                    } else if (phone.getType().equals("business-fax")) {
                        phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
                    }
                }
                if (!(phoneType == -1 || phoneType == -1) && !TextUtils.isEmpty(phone.getNumber())) {
                    // On API 11 and later each phone becomes one ContentValues row in the
                    // Insert.DATA list. On older levels the PHONE and PHONE_TYPE extras are used
                    // instead, and each pass overwrites them, so only the last qualifying phone
                    // reaches the editor.
                    if (android.os.Build.VERSION.SDK_INT > 10) {
                        ContentValues phoneValue = new ContentValues();
                        phoneValue.put(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                        phoneValue.put(ContactsContract.CommonDataKinds.Phone.TYPE, phoneType);
                        phoneValue.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.getNumber());
                        dataValues.add(phoneValue);
                    } else {
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, phoneType);
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone.getNumber());
                    }
                }
            }

            // Emails default to TYPE_HOME, and only the type "business" maps to TYPE_WORK. On API
            // 11 and later each email is added both as a DATA row and as the EMAIL extra, which
            // each pass overwrites, leaving the last address there. On API 10 and below no email
            // is passed.
            for (Email email : item.getEmails()) {
                int emailType = ContactsContract.CommonDataKinds.Email.TYPE_HOME;
                if (email.getType() != null) {
                    if (email.getType().equals("business")) {
                        emailType = ContactsContract.CommonDataKinds.Email.TYPE_WORK;
                    }
                }
                if (android.os.Build.VERSION.SDK_INT > 10) {
                    intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email.getAddress());

                    ContentValues emailValue = new ContentValues();
                    emailValue.put(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    emailValue.put(ContactsContract.CommonDataKinds.Email.TYPE,
                            emailType);
                    emailValue.put(ContactsContract.CommonDataKinds.Email.DATA, email.getAddress());
                    dataValues.add(emailValue);
                }
            }

            // Website rows follow the same home/work rule as emails and are added only on API 11
            // and later.
            for (Url url : item.getUrls()) {
                int urlType = ContactsContract.CommonDataKinds.Website.TYPE_HOME;
                if (url != null) {
                    if ("business".equals(url.getType())) {
                        urlType = ContactsContract.CommonDataKinds.Website.TYPE_WORK;
                    }
                }
                if (android.os.Build.VERSION.SDK_INT > 10) {
                    ContentValues urlValue = new ContentValues();
                    urlValue.put(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                    urlValue.put(ContactsContract.CommonDataKinds.Website.TYPE,
                            urlType);
                    urlValue.put(ContactsContract.CommonDataKinds.Website.DATA, url.getUrl());
                    dataValues.add(urlValue);
                }
            }

            // Joins the address fields into one formatted string: street, state, postal code with
            // city, and country each go on their own line, and postal code and city share a line
            // separated by a space. For example, street "Main St 5", no state, postal code
            // "12345", city "Springfield" and country "Utopia" give "Main St 5\n12345
            // Springfield\nUtopia"; with only postal code and city the result is "12345
            // Springfield".
            for (Address address : item.getAddresses()) {
                if (address != null) {
                    String fullAddress = "";
                    String street = Address.getStreet(address);
                    if (!TextUtils.isEmpty(street)) {
                        fullAddress = "" + fullAddress + street;
                    }
                    String state = address.getState();
                    if (!TextUtils.isEmpty(state)) {
                        if (fullAddress.length() > 0) {
                            fullAddress = "" + fullAddress + "\n";
                        }
                        fullAddress = "" + fullAddress + state;
                    }
                    String postalCode = address.getPostalCode();
                    if (!TextUtils.isEmpty(postalCode)) {
                        if (fullAddress.length() > 0 && (!TextUtils.isEmpty(street) || !TextUtils.isEmpty(state))) {
                            fullAddress = "" + fullAddress + "\n";
                        }
                        fullAddress = "" + fullAddress + postalCode;
                    }
                    String city = address.getCity();
                    if (!TextUtils.isEmpty(city)) {
                        // With a postal code, the city follows it after a space; without one, the
                        // city starts a new line after street or state; with nothing before it,
                        // the city is appended bare.
                        if (fullAddress.length() > 0) {
                            // postal code and city share one line
                            if (fullAddress.length() > 0 && !TextUtils.isEmpty(postalCode)) {
                                fullAddress = "" + fullAddress + " ";
                            } else if (fullAddress.length() > 0 && (!TextUtils.isEmpty(street) || !TextUtils.isEmpty(state))) {
                                fullAddress = "" + fullAddress + "\n";
                            }
                        }
                        fullAddress = "" + fullAddress + city;
                    }
                    String country = address.getCountry();
                    if (!TextUtils.isEmpty(country)) {
                        if (fullAddress.length() > 0 && (!TextUtils.isEmpty(street) || !TextUtils.isEmpty(state)
                                || !TextUtils.isEmpty(postalCode) || !TextUtils.isEmpty(city))) {
                            fullAddress = "" + fullAddress + "\n";
                        }
                        fullAddress = "" + fullAddress + country;
                    }
                    // An address whose fields are all empty adds nothing. On API 11 and later the
                    // string becomes a StructuredPostal row with FORMATTED_ADDRESS and TYPE_OTHER.
                    // On older levels it goes into the POSTAL extra, which each later address
                    // overwrites.
                    if (fullAddress.length() > 0) {
                        if (android.os.Build.VERSION.SDK_INT > 10) {
                            ContentValues postalValue = new ContentValues();
                            postalValue.put(ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
                            postalValue.put(StructuredPostal.TYPE, StructuredPostal.TYPE_OTHER);
                            postalValue.put(StructuredPostal.FORMATTED_ADDRESS, fullAddress);
                            dataValues.add(postalValue);
                        } else {
                            intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, StructuredPostal.TYPE_OTHER);
                            intent.putExtra(ContactsContract.Intents.Insert.POSTAL, fullAddress);
                        }
                    }
                }
            }
            // Insert.DATA is attached only when at least one row was built. On API 10 and below
            // that never happens, because every branch there writes extras instead.
            if (!dataValues.isEmpty()) {
                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, dataValues);
            }
            // Request code 0 is used, so the editor's result arrives in the activity's
            // onActivityResult with that code.
            activity.startActivityForResult(intent, 0);
            return;
        } catch (Exception e) {
            Logger.w("calldorado", "saveWithPhoneEditor exception ", e);
        }


    }

    @Override
    public boolean saveWithPhoneEditor(Activity activity, Item item) {
        // Returns true once the editor has been asked to open, not when the user saves. It stays
        // true even if saveItemPhoneEditor logged an exception, since that method swallows it.
        // Returns false when findPhone already finds the first number. As in save, an item without
        // phones makes get(0) throw.
        boolean saved = false;

        if (findPhone(activity, item.getPhones().get(0).getNumber()) == null) {
            saveItemPhoneEditor(activity, item);
            saved = true;
        }
        return saved;
    }


    /**
     * Gets the address from the contact.
     *
     * @param id to get address from
     */
    private void getAddress(Context context, int id, Item item) {
        // Appends one Address to item for each StructuredPostal row of the contact, copying
        // street, city, PO box, postal code, region as state, and country. Nothing is added when
        // the contact has no postal rows or the query fails; the int id is concatenated into the
        // selection.
        Cursor cursor = null;
        try {
            Logger.debug(TAG, "getContactItem 4 ");
            cursor = context.getContentResolver().query(
                    StructuredPostal.CONTENT_URI,
                    null,
                    StructuredPostal.CONTACT_ID + " = " + String.valueOf(id),
                    null,
                    null
            );
            if (cursor != null) {
                Logger.debug(TAG, "getContactItem 5 ");
                if (cursor.moveToFirst()) {
                    // Column indexes are looked up once before the loop, because every row of the
                    // cursor has the same layout.
                    int streetColumn = cursor.getColumnIndex(StructuredPostal.STREET);
                    int cityColumn = cursor.getColumnIndex(StructuredPostal.CITY);
                    int postalCodeColumn = cursor.getColumnIndex(StructuredPostal.POSTCODE);
                    int stateColumn = cursor.getColumnIndex(StructuredPostal.REGION);
                    int poBoxColumn = cursor.getColumnIndex(StructuredPostal.POBOX);
                    int countryColumn = cursor.getColumnIndex(StructuredPostal.COUNTRY);
                    Logger.debug(TAG, "getContactItem streetColumn " + streetColumn);
                    Logger.debug(TAG, "getContactItem cityColumn " + cityColumn);
                    Logger.debug(TAG, "getContactItem postalCodeColumn " + postalCodeColumn);
                    Logger.debug(TAG, "getContactItem stateColumn " + stateColumn);
                    Logger.debug(TAG, "getContactItem poBoxColumn " + poBoxColumn);
                    Logger.debug(TAG, "getContactItem countryColumn " + countryColumn);
                    do {
                        Address address = new Address();
                        address.setStreet(cursor.getString(streetColumn));
                        address.setCity(cursor.getString(cityColumn));
                        address.setPoBox(cursor.getString(poBoxColumn));
                        address.setPostalCode(cursor.getString(postalCodeColumn));
                        address.setState(cursor.getString(stateColumn));
                        address.setCountry(cursor.getString(countryColumn));
                        Logger.debug(TAG, "getContactItem love me DO loop ");
                        Item.addAddress(item, address);
                    } while (cursor.moveToNext());
                }

            }


        } catch (Exception e) {
            Logger.error("calldorado", "get address", e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ef) {
                Logger.error("calldorado", "close", ef);
            }
        }
    }

    /**
     * Saves the address from the contact item.
     *
     * @param item the Contact.
     */
    private void createAddress(ArrayList<ContentProviderOperation> ops, ArrayList<Integer> insertIndex, Item item) {
        // Adds one insert operation per address, in list order; an empty list adds none.
        for (Address address : item.getAddresses()) {
            createAddress(ops, insertIndex, address);
        }
    }

    /**
     * Builds one StructuredPostal insert. A non-null street suffix is appended after a space, so
     * street "Main" with suffix "St" gives "Main St". With insertIndex set, insertIndex.get(0) is
     * written as a literal raw contact id, joining an existing raw contact. With null, the row
     * back-references operation 0 of the same batch, which must be the raw contact insert.
     */
    private void createAddress(ArrayList<ContentProviderOperation> ops, ArrayList<Integer> insertIndex, Address address) {
        String address_street;
        if (Address.getStreetSuffix(address) != null) {
            address_street = "" + Address.getStreet(address) + " " + Address.getStreetSuffix(address);
        } else {
            address_street = Address.getStreet(address);
        }
        if (insertIndex != null) {

            ops.add(ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                    .withValue(
                            StructuredPostal.RAW_CONTACT_ID,
                            insertIndex.get(0))
                    .withValue(
                            android.provider.ContactsContract.Data.MIMETYPE,
                            StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_OTHER)
                    .withValue(StructuredPostal.STREET, address_street)
                    .withValue(StructuredPostal.POSTCODE, address.getPostalCode())
                    .withValue(StructuredPostal.CITY, address.getCity())
                    .withValue(StructuredPostal.REGION, address.getState())
                    .withValue(StructuredPostal.COUNTRY, address.getCountry())
                    .build());
        } else {
            ops.add(ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            StructuredPostal.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            android.provider.ContactsContract.Data.MIMETYPE,
                            StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_OTHER)
                    .withValue(StructuredPostal.STREET, address_street)
                    .withValue(StructuredPostal.POSTCODE, address.getPostalCode())
                    .withValue(StructuredPostal.CITY, address.getCity())
                    .withValue(StructuredPostal.REGION, address.getState())
                    .withValue(StructuredPostal.COUNTRY, address.getCountry())
                    .build());
        }
    }

    /**
     * Gets the phones from the contact.
     *
     * @param id to get phones from
     */
    public void getPhone(Context context, int id, Item item) {

        // Appends to item one Phone for each phone row of the contact that has both a parseable
        // type and a non-empty number. The numeric TYPE column is read as a string and parsed. For
        // example, "2" is TYPE_MOBILE and gives "private-mobile", while a type outside the six
        // mapped ones, such as TYPE_OTHER, gives "unknown" and is still kept.
        Logger.debug(TAG, "getPhone(..) from Contacts thread");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + String.valueOf(id),
                    null,
                    null
            );
            if (cursor != null) {
                int typeColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                if (cursor.moveToFirst()) {
                    do {
                        Phone phone = new Phone();
                        String phoneTypeValStr = cursor.getString(typeColumn);
                        // -1 marks a missing or unparseable type; the parse exception is ignored,
                        // so such rows fail the check below and are skipped.
                        int phoneTypeVal = -1;
                        if (phoneTypeValStr != null && phoneTypeValStr.length() > 0) {
                            try {
                                phoneTypeVal = Integer.parseInt(phoneTypeValStr);
                            } catch (Exception e) {
                            }
                        }
                        switch (phoneTypeVal) {
                            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                phone.setType("private");
                                break;

                            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                phone.setType("private-mobile");
                                break;

                            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                                phone.setType("private-fax");
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                phone.setType("business");
                                break;

                            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                                phone.setType("business-mobile");
                                break;

                            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                                phone.setType("business-fax");
                                break;

                            default:
                                phone.setType("unknown");
                                break;
                        }
                        if (!(phoneTypeVal == -1) && (cursor.getString(numberColumn) != null) && (cursor.getString(numberColumn).length() > 0)) {
                            phone.setNumber(cursor.getString(numberColumn));
                            Item.addPhone(item, phone);
                        }
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            Logger.error("calldorado", "get phone", e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ef) {
                Logger.error("calldorado", "close", ef);
            }
        }
    }

    /**
     * fill item's phone number
     *
     * @param context
     * @param id
     * @param item
     */
    public void setPhoneNumbersInItem(Context context, String id, Item item) {
        // Replaces item's phone list with the contact's phones, using the same type mapping and
        // row filter as getPhone but binding id as a selection argument. The list is set even
        // after an exception, so item then holds the phones read before the failure; a null cursor
        // leaves it with an empty list.
        Cursor cursor = null;
        ArrayList<Phone> phones = new ArrayList<Phone>();
        try {
            String[] profection = {ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER};
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    profection,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{String.valueOf(id)},
                    null
            );
            int typeColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
            int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            if (cursor.moveToFirst()) {
                do {
                    Phone phone = new Phone();
                    String phoneTypeValStr = cursor.getString(typeColumn);
                    int phoneTypeVal = -1;
                    if (phoneTypeValStr != null && phoneTypeValStr.length() > 0) {
                        try {
                            phoneTypeVal = Integer.parseInt(phoneTypeValStr);
                        } catch (Exception e) {
                        }
                    }
                    String type;
                    switch (phoneTypeVal) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                            type = "private";
                            break;

                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            type = "private-mobile";
                            break;

                        case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                            type = "private-fax";
                            break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                            type = "business";
                            break;

                        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                            type = "business-mobile";
                            break;

                        case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                            type = "business-fax";
                            break;

                        default:
                            type = "unknown";
                            break;
                    }
                    if (!(phoneTypeVal == -1) && (cursor.getString(numberColumn) != null) && (cursor.getString(numberColumn).length() > 0)) {
                        phone.setNumber(cursor.getString(numberColumn));
                        phone.setType(type);
                        phones.add(phone);
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Logger.error("calldorado", "get phone", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        item.setPhones(phones);
    }

    /**
     * Saves the phones from the contact item.
     *
     * @param item the Contact.
     */
    private void createPhone(ArrayList<ContentProviderOperation> ops, ArrayList<Integer> insertIndex, Item item) {
        // Adds one insert operation per phone, in list order.
        for (Phone phone : item.getPhones()) {
            createPhone(ops, insertIndex, phone);
        }
    }

    private void createPhone(ArrayList<ContentProviderOperation> ops, ArrayList<Integer> insertIndex, Phone phone) {
        // Reverses getPhone's mapping: "unknown", null or any other string falls back to
        // TYPE_OTHER, so a phone read and saved again keeps its type, except that every unmapped
        // type comes back as TYPE_OTHER.
        int phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
        if (phone.getType() != null) {
            if (phone.getType().equals("private")) {
                phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
            } else if (phone.getType().equals("private-mobile")) {
                phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            } else if (phone.getType().equals("private-fax")) {
                phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;
            } else if (phone.getType().equals("business")) {
                phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
            } else if (phone.getType().equals("business-mobile")) {
                phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE;
            } else if (phone.getType().equals("business-fax")) {
                phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
            }
        }
        if (!(phoneType == -1)) {
            // Uses the same two linking modes as createAddress: a literal raw contact id from
            // insertIndex.get(0), or a back-reference to operation 0 in the batch.
            if (insertIndex != null) {
                ops.add(ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                        .withValue(
                                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                insertIndex.get(0))
                        .withValue(
                                android.provider.ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(
                                ContactsContract.CommonDataKinds.Phone.TYPE, phoneType)
                        .withValue(
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                phone.getNumber())
                        .build());
            } else {
                ops.add(ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                0)
                        .withValue(
                                android.provider.ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(
                                ContactsContract.CommonDataKinds.Phone.TYPE, phoneType)
                        .withValue(
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                phone.getNumber())
                        .build());
            }
        }
    }

    /**
     * Gets the email from the contact.
     *
     * @param id to get email from
     */
    private void getEmail(Context context, int id, Item item) {
        // Appends an Email for each email row of the contact that has a parseable type and a
        // non-empty address. TYPE_WORK maps to "business", and every other parsed type, home or
        // custom, maps to "private". As in getPhone, rows with a missing type are skipped.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + String.valueOf(id),
                    null,
                    null
            );
            if (cursor != null) {
                int typeColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
                int emailColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                if (cursor.moveToFirst()) {
                    do {
                        Email email = new Email();
                        String phoneTypeValStr = cursor.getString(typeColumn);
                        int phoneTypeVal = -1;
                        if (phoneTypeValStr != null && phoneTypeValStr.length() > 0) {
                            try {
                                phoneTypeVal = Integer.parseInt(phoneTypeValStr);
                            } catch (Exception e) {
                            }
                        }
                        switch (phoneTypeVal) {
                            case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                                email.setType("business");
                                break;
                            case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                            default:
                                email.setType("private");
                                break;
                        }
                        if (!(phoneTypeVal == -1) && (cursor.getString(emailColumn) != null) && (cursor.getString(emailColumn).length() > 0)) {
                            email.setAddress(cursor.getString(emailColumn));
                            Item.addEmail(item, email);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.error("calldorado", "get email", e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ef) {
                Logger.error("calldorado", "close", ef);
            }
        }
    }

    /**
     * Saves the email from the contact item.
     *
     * @param item the Contact.
     */
    private void createEmail(ArrayList<ContentProviderOperation> ops, ArrayList<Integer> insertIndex, Item item) {
        for (Email email : item.getEmails()) {
            createEmail(ops, insertIndex, email);
        }
    }

    private void createEmail(ArrayList<ContentProviderOperation> ops, ArrayList<Integer> insertIndex, Email email) {
        // Only "business" gives TYPE_WORK; null or any other type is saved as TYPE_HOME, so
        // "private" read by getEmail round-trips to home.
        int emailType = ContactsContract.CommonDataKinds.Email.TYPE_HOME;
        if (email.getType() != null) {
            if (email.getType().equals("business")) {
                emailType = ContactsContract.CommonDataKinds.Email.TYPE_WORK;
            }
        }
        if (insertIndex != null) {
            ops.add(ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                    .withValue(
                            ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                            insertIndex.get(0))
                    .withValue(
                            android.provider.ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, emailType)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, email.getAddress())
                    .build());
        } else {
            ops.add(ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            android.provider.ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.Email.TYPE, emailType)
                    .withValue(
                            ContactsContract.CommonDataKinds.Email.DATA,
                            email.getAddress())
                    .build());
        }
    }

    private void createUrl(ArrayList<ContentProviderOperation> ops, ArrayList<Integer> insertIndex, Item item) {
        for (Url url : item.getUrls()) {
            createUrl(ops, insertIndex, url);
        }
    }

    private void createUrl(ArrayList<ContentProviderOperation> ops, ArrayList<Integer> insertIndex, Url url) {
        // Uses the same home/work rule as createEmail; the address string is written to
        // Website.URL.
        int urlType = ContactsContract.CommonDataKinds.Website.TYPE_HOME;
        if (url.getType() != null) {
            if (url.getType().equals("business")) {
                urlType = ContactsContract.CommonDataKinds.Website.TYPE_WORK;
            }
        }
        if (insertIndex != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue(
                            ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID, insertIndex.get(0))
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.Website.TYPE,
                            urlType)
                    .withValue(
                            ContactsContract.CommonDataKinds.Website.URL,
                            url.getUrl())
                    .build());
        } else {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID, 0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.Website.TYPE,
                            urlType)
                    .withValue(
                            ContactsContract.CommonDataKinds.Website.URL,
                            url.getUrl())
                    .build());
        }
    }


    @Override
    public List<Contact> getAllContacts(Context context) {
        // Returns one Contact per phone number of every contact with HAS_PHONE_NUMBER set, so a
        // contact with three numbers gives three entries that share its id and name, with lookup
        // key "" and 0 as the second argument. This method has no try/catch, so provider or parse
        // exceptions reach the caller.
        List<Contact> phoneList = new ArrayList<Contact>();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);


        // A null cursor or an empty table skips the loop; the null check below then avoids closing
        // a missing cursor.
        if ((cursor != null ? cursor.getCount() : 0) > 0) {
            while (cursor != null && cursor.moveToNext()) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    // A separate phone query, with the contact id bound as an argument, runs only
                    // for contacts that have numbers; each such cursor is closed once its rows are
                    // read.
                    Cursor pCur = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId},
                            null);
                    while (pCur.moveToNext()) {
                        String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        phoneList.add(new Contact(Integer.parseInt(contactId), 0, "", name, phoneNo));
                    }
                    pCur.close();
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return phoneList;
    }


}
