package com.calldorado.android.ui.CardList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The after-call card list from the server config (ClientConfig "CardLists"): the card type codes
 * (see Card) in the order they are listed, stored as {"cards":[...]}.
 */
public class CardItem {
    private final ArrayList<Integer> cardTypes = new ArrayList<>();

    public static CardItem fromJson(JSONObject json) throws JSONException {
        CardItem item = new CardItem();
        JSONArray cards = json.optJSONArray("cards");
        for (int i = 0; cards != null && i < cards.length(); i++) {
            item.cardTypes.add(cards.getInt(i));
        }
        return item;
    }

    public static JSONObject toJson(CardItem item) {
        JSONObject json = new JSONObject();
        try {
            json.put("cards", new JSONArray(item.cardTypes));
        } catch (JSONException ignored) {
        }
        return json;
    }
}
