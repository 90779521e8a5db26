package com.calldorado.data;

import org.json.JSONObject;

/** The list of zones and providers where no ad is shown, as the server sent it. */
public class NoShowList {
    private final JSONObject json;

    public NoShowList(JSONObject json) {
        this.json = json;
    }

    public static JSONObject toJson(NoShowList value) {
        return value.json;
    }

    public static NoShowList fromJson(JSONObject json) {
        return new NoShowList(json);
    }
}
