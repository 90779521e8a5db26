/*
 * Holds one caller-ID result, built from a server JSON reply through fromJson or from a phone
 * contact through fromContact. toJson turns it back into the same keys. Most readers go through
 * the static helpers, which accept a null Search. Those helpers look only at the first item: its
 * name via getContactName, and its first phone via getContactNumber, which falls back to the
 * searched number.
 */
package com.calldorado.data;

import android.content.Context;
import android.text.TextUtils;

import com.calldorado.android.contact.Contact;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The result of a caller-ID search for one number: the items found (people or businesses), the
 * server's status code and the number in its searched, caller and local formats.
 */
public class Search implements Serializable {
    /**
     * Starts empty, but setItems can replace it with null, which is why hasItems and toJson check
     * for null.
     */
    private ArrayList<Item> items = new ArrayList<>();
    private int statusCode;
    private String phoneNumber;
    private String formattedNumber;
    private String alternativeNumber;
    private String query;
    private boolean spam;

    /** A result made from a contact on the phone: one item with the contact's name and number. */
    public static Search fromContact(Context context, Contact contact, String number) {
        // A null contact yields null rather than an empty Search, so callers must check the
        // result.
        if (contact == null) {
            return null;
        }
        Search search = new Search();
        Item item = new Item();
        item.setName(contact.getName());
        Phone phone = new Phone();
        phone.setNumber(number);
        Item.addPhone(item, phone);
        search.items.add(item);
        // The status code stays 0 and the formatted and alternative numbers stay null for a
        // contact-based result.
        search.phoneNumber = number;
        search.query = number;
        return search;
    }

    public ArrayList<Item> getItems() { return items; }

    public void setItems(ArrayList<Item> items) { this.items = items; }

    /**
     * The int is boxed, so this never returns null even when no status was parsed.
     */
    public Integer getStatusCode() { return statusCode; }

    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }

    public String getPhoneNumber() { return phoneNumber; }

    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }

    /**
     * True only for a non-null, non-empty number; "" counts as missing.
     */
    public boolean hasPhoneNumber() { return !TextUtils.isEmpty(phoneNumber); }

    /** The caller's number as it came with the call. */
    public String getCallerNumber() { return phoneNumber; }

    public String getFormattedNumber() { return formattedNumber; }

    public String getAlternativeNumber() { return alternativeNumber; }

    /** The number as it was sent to the search. */
    public String getQuery() { return query; }

    /**
     * Returns the same field as getQuery.
     */
    public String getSearchedNumber() { return query; }

    public boolean isSpam() { return spam; }

    /** The name of the first item, if any. */
    public String getName() {
        Item first = getFirstItem(this);
        return first == null ? null : first.getName();
    }

    public static Item getFirstItem(Search search) {
        // A null Search, a null items list or an empty list all give null.
        return hasItems(search) ? search.items.get(0) : null;
    }

    public static boolean hasItems(Search search) {
        return search != null && search.items != null && !search.items.isEmpty();
    }

    public static boolean hasResults(Search search) {
        return hasItems(search);
    }

    /** The first item has a name. */
    public static boolean hasResult(Search search) {
        // An item whose name is null or "" does not count as a result.
        Item first = getFirstItem(search);
        return first != null && !TextUtils.isEmpty(first.getName());
    }

    public static String getContactName(Search search) {
        Item first = getFirstItem(search);
        return first == null ? null : first.getName();
    }

    /** The first item's first number, else the searched number. */
    public static String getContactNumber(Search search) {
        Item first = getFirstItem(search);
        // For example, if the first item's first phone has number "12345", that is returned. If
        // the item has no phones or a null number, the top-level phoneNumber is used instead.
        if (first != null && !first.getPhones().isEmpty() && first.getPhones().get(0).getNumber() != null) {
            return first.getPhones().get(0).getNumber();
        }
        // Can still return null when there is no Search or the searched number was never set.
        return search == null ? null : search.phoneNumber;
    }

    public static JSONObject toJson(Search search) {
        // Null in gives null out, which is why toString checks the result.
        if (search == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            // Null strings are put as-is, and org.json drops keys whose value is null, so they are
            // absent in the output.
            json.put("statusCode", search.statusCode).put("phoneNumber", search.phoneNumber)
                    .put("formattedNumber", search.formattedNumber).put("alternativeNumber", search.alternativeNumber)
                    .put("query", search.query).put("spam", search.spam);
            JSONArray array = new JSONArray();
            if (search.items != null) {
                for (Item item : search.items) {
                    array.put(item.toJson());
                }
            }
            json.put("items", array);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static Search fromJson(JSONObject json) {
        Search search = new Search();
        // Missing keys give defaults: statusCode 0, spam false and null strings.
        search.statusCode = json.optInt("statusCode");
        search.phoneNumber = json.optString("phoneNumber", null);
        search.formattedNumber = json.optString("formattedNumber", null);
        search.alternativeNumber = json.optString("alternativeNumber", null);
        search.query = json.optString("query", null);
        search.spam = json.optBoolean("spam");
        JSONArray array = json.optJSONArray("items");
        // Each array element is passed to Item.fromJson, and a missing "items" array leaves the
        // list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            search.items.add(Item.fromJson(array.optJSONObject(i)));
        }
        return search;
    }

    @Override
    public String toString() {
        // Prints this Search as its JSON text.
        JSONObject json = toJson(this);
        return json == null ? "" : json.toString();
    }
}
