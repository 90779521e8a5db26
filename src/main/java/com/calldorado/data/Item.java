/*
 * Holds one search-result entry and its lists of phones, e-mails, addresses and URLs, and converts
 * the whole tree to and from JSON. toJson writes the scalar fields, then one array per list, with
 * each element built by that type's own toJson. fromJson rebuilds the lists in the same order
 * through each type's fromJson. The lists start empty, so the getters and static add helpers work
 * on a fresh item, while setPhones replaces the phone list outright.
 */
package com.calldorado.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/** One person or business in a search result, with its numbers, e-mails, addresses and links. */
public class Item implements Serializable {
    private String name;
    private ArrayList<Phone> phones = new ArrayList<>();
    private ArrayList<Email> emails = new ArrayList<>();
    private ArrayList<Address> addresses = new ArrayList<>();
    private ArrayList<Url> urls = new ArrayList<>();
    private boolean business;
    private boolean spam;
    private boolean image;
    /**
     * True by default, both for a new item and for JSON without the showAddress key.
     */
    private boolean showAddress = true;
    /**
     * Empty rather than null by default, both here and in fromJson.
     */
    private String source = "";
    private String sourceLink;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    /**
     * Null-safe, unlike the static add helpers below, which dereference the item directly.
     */
    public static String getName(Item item) { return item == null ? null : item.name; }

    public ArrayList<Phone> getPhones() { return phones; }

    public void setPhones(ArrayList<Phone> phones) { this.phones = phones; }

    public ArrayList<Email> getEmails() { return emails; }

    public ArrayList<Address> getAddresses() { return addresses; }

    public ArrayList<Url> getUrls() { return urls; }

    /**
     * Adds to whatever list the item currently holds, including one set through setPhones.
     */
    public static void addPhone(Item item, Phone phone) { item.phones.add(phone); }

    public static void addEmail(Item item, Email email) { item.emails.add(email); }

    public static void addAddress(Item item, Address address) { item.addresses.add(address); }

    public boolean isBusiness() { return business; }

    public boolean isSpam() { return spam; }

    public boolean hasImage() { return image; }

    public boolean showAddress() { return showAddress; }

    /** Where the data came from (empty for the phone's own contacts), and a link to it. */
    public String getSource() { return source; }

    public String getSourceLink() { return sourceLink; }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Null name, source or sourceLink values are left out by put. Booleans are always
            // written.
            json.put("name", name).put("business", business).put("spam", spam).put("image", image)
                    .put("showAddress", showAddress).put("source", source).put("sourceLink", sourceLink);
            // Each list becomes an array even when empty, so fromJson finds all four keys in
            // output from toJson.
            JSONArray array = new JSONArray();
            for (Phone p : phones) array.put(p.toJson());
            json.put("phones", array);
            array = new JSONArray();
            for (Email e : emails) array.put(e.toJson());
            json.put("emails", array);
            array = new JSONArray();
            for (Address a : addresses) array.put(a.toJson());
            json.put("addresses", array);
            array = new JSONArray();
            for (Url u : urls) array.put(u.toJson());
            json.put("urls", array);
        } catch (org.json.JSONException ignored) {
        }
        return json;
    }

    static Item fromJson(JSONObject json) {
        Item item = new Item();
        item.name = json.optString("name", null);
        // Without a fallback, optBoolean gives false for a missing key. Only showAddress below
        // defaults to true.
        item.business = json.optBoolean("business");
        item.spam = json.optBoolean("spam");
        item.image = json.optBoolean("image");
        item.showAddress = json.optBoolean("showAddress", true);
        item.source = json.optString("source", "");
        item.sourceLink = json.optString("sourceLink", null);
        JSONArray array = json.optJSONArray("phones");
        // Elements are appended in array order, so a toJson/fromJson round trip keeps the list
        // order. A missing array leaves that list empty.
        for (int i = 0; array != null && i < array.length(); i++) item.phones.add(Phone.fromJson(array.optJSONObject(i)));
        array = json.optJSONArray("emails");
        for (int i = 0; array != null && i < array.length(); i++) item.emails.add(Email.fromJson(array.optJSONObject(i)));
        array = json.optJSONArray("addresses");
        for (int i = 0; array != null && i < array.length(); i++) item.addresses.add(Address.fromJson(array.optJSONObject(i)));
        array = json.optJSONArray("urls");
        for (int i = 0; array != null && i < array.length(); i++) item.urls.add(Url.fromJson(array.optJSONObject(i)));
        return item;
    }
}
