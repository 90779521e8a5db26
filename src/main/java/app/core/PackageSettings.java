/*
 * Holds one package name with its Setting and converts it to and from JSON under the keys
 * "package" and "settings".
 */
package app.core;

import com.calldorado.ui.settings.data_models.Setting;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageSettings implements Serializable {
    private String packageName = "";
    private Setting setting;

    public String getPackageName() {
        return packageName;
    }

    public Setting getSetting() {
        return setting;
    }

    public static PackageSettings fromJson(JSONObject json) {
        PackageSettings packageSettings = new PackageSettings();

        try {
            // A missing "package" key leaves the default empty name, so partial JSON still yields
            // an object.
            packageSettings.packageName = json.getString("package");
        } catch (JSONException ignored) {

        }

        try {
            // A missing or non-array "settings" value makes getJSONArray throw, which leaves
            // setting null.
            packageSettings.setting = Setting.createSetting(json.getJSONArray("settings"));
        } catch (JSONException ignored) {

        }
        return packageSettings;
    }

    public static JSONObject toJson(PackageSettings packageSettings) {
        // Null in gives null out.
        if (packageSettings == null) {
            return null;
        }

        JSONObject json = new JSONObject();

        try {
            // A null name or setting is left out of the JSON rather than written.
            if (packageSettings.getPackageName() != null) {
                json.put("package", packageSettings.getPackageName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (packageSettings.getSetting() != null) {
                json.put("settings", Setting.toJson(packageSettings.getSetting()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
