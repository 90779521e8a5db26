/*
 * Exposes methods to JavaScript in a web page hosted by a DynamicOptIn activity. Through them the
 * page can request runtime permissions, send stats, read device, app, icon and translation data,
 * show dialogs, toasts and links, and report consent and accepted conditions. The constructor
 * casts the given Context to DynamicOptIn, so the bridge must be built with that activity. Each
 * method then forwards to that one activity, or passes it as the Context to static helpers. Calls
 * arrive on the web view's bridge thread, so the methods that show UI post their work to the UI
 * thread.
 */
package com.calldorado.permissions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import app.callerid.AppStrings;

import com.calldorado.Calldorado;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.EmailHelper;
import com.calldorado.util.PermissionUtil;

public final class OptinJsBridge {
	/**
	 * The single activity every bridge call forwards to, set once in the constructor.
	 */
	DynamicOptIn optIn;

	OptinJsBridge(Context context) {
		// Throws ClassCastException for any context that is not a DynamicOptIn.
		optIn = (DynamicOptIn) context;
	}

	@JavascriptInterface
	public final void requestPermission(@NonNull String s) {
		optIn.requestSinglePermission(s);
	}

	@JavascriptInterface
	public final void requestPermissions(@NonNull String[] s) {
		optIn.requestPermissionList(s);
	}

	@JavascriptInterface
	public final boolean permissionsWereHandled() {
		return optIn.arePermissionsHandled();
	}

	@JavascriptInterface
	public final void sendStats(@NonNull String s, @Nullable String s1) {
		optIn.sendStats(s, s1);
	}

	@JavascriptInterface
	public final String getDeviceInfo() {
		return optIn.getDeviceInfo();
	}

	@JavascriptInterface
	public final void setTimePageHasBeenLoaded(@NonNull long l) {
		optIn.setLastBackTime(l);
	}

	@JavascriptInterface
	public final void setTimePageShouldBeLocked(@NonNull int i) {
		optIn.setBackBlockDelay(i);
	}

	@JavascriptInterface
	public final void closeWebOptin() {
		optIn.finishOptin();
	}

	@JavascriptInterface
	public final void showOptinAgain(boolean z) {
		// The flag and its negation are written together, so after this call the show-again and
		// skip settings never agree.
		ClientConfig clientConfig = CalldoradoApplication.getInstance(optIn).getClientConfig();
		clientConfig.setShowOptinAgain(z);
		clientConfig.setSkipOptin(!z);
	}

	@JavascriptInterface
	public final void showDialog(@NonNull String s, @NonNull String s2, @NonNull String negativeBt, @NonNull String positiveBt) {
		DynamicOptIn thisOptin = this.optIn;
		// A label equal to the literal string "undefined" falls back to "Ok" for the positive
		// button and "Cancel" for the negative one.
		String str = "Ok";
		if (!positiveBt.equals("undefined")) {
			str = positiveBt;
		}
		// The positiveBt parameter is reused to hold the negative label, so past this line it no
		// longer holds the positive text.
		positiveBt = "Cancel";
		if (!negativeBt.equals("undefined")) {
			positiveBt = negativeBt;
		}
		// Copied into final locals so the anonymous Runnable can capture them.
		final String pos = str, neg = positiveBt;
		// Bridge methods run on the web view's bridge thread; the dialog must be built on the UI thread.
		thisOptin.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				new AlertDialog.Builder((Context)thisOptin).setTitle(s).setMessage(s2).setPositiveButton(pos, new PositiveDialogListener(thisOptin)).setNegativeButton(neg, new NegativeDialogListener(thisOptin)).show();
			}
		});
	}

	@JavascriptInterface
	public final void showToast(@NonNull String s) {
		optIn.showToast(s);
	}

	@JavascriptInterface
	public final void acceptCalldorado(@NonNull boolean b) {
		optIn.onEulaResult(b);
	}

	@JavascriptInterface
	public final void acceptConditions(@NonNull String[] conditions, boolean[] accepted) {

		DynamicOptIn thisOptin = this.optIn;
		String str = "";
		// Entries are paired by index only when both arrays have the same length; otherwise an
		// empty string is saved. For example, conditions {"a","b","c"} with accepted
		// {true,false,true} saves "a,c," with a trailing comma.
		if (conditions.length == accepted.length) {
			for (int i=0; i < conditions.length; i++) {
				if (accepted[i]) {
					str += conditions[i] + ",";
				}
			}
		}
		CalldoradoUtils.saveAcceptedConditions(thisOptin, str);
	}

	@JavascriptInterface
	public final String getAppName() {
		return CalldoradoUtils.getAppName(optIn);
	}

	@JavascriptInterface
	public final boolean calldoradoAccepted() {
		return optIn.isConsentGiven();
	}

	@JavascriptInterface
	public final void goToSettings() {
		Calldorado.createCalldoradoSettingsActivity(optIn);
	}

	@JavascriptInterface
	public final void sendEmailTo(String str) {
		EmailHelper.sendEmail(optIn, str, "", "");
	}

	@JavascriptInterface
	public final void openLink(String str) {
		DynamicOptIn thisOptin = this.optIn;
		// The URL is parsed as given and opened by whichever activity handles ACTION_VIEW for it.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(str));
		thisOptin.startActivity(intent);
	}

	@JavascriptInterface
	public final void openLinkOnDialog(String url) {

		DynamicOptIn o = optIn;
		// Posted to the UI thread, like showDialog, because it builds views.
		o.runOnUiThread(new WebPageDialogRunnable(o, url));

	}

	@JavascriptInterface
	public final String getAppIcon() {
		// Flag 0 is Base64.DEFAULT, which breaks long output into lines.
		return Base64.encodeToString(XMLAttributes.getInstance(optIn).getAppIconBytes(), 0);
	}

	@JavascriptInterface
	public final int getCdoVersion() { return CalldoradoApplication.getInstance(optIn).getClientConfig().getCdoVersion(); }

	@JavascriptInterface
	public final boolean isNewUser() { return CalldoradoApplication.getInstance(optIn).getClientConfig().isNewUser(); }

	@JavascriptInterface
	public final String getTranslation(String str1) {
		DynamicOptIn o = optIn;
		// Keys that match no case fall through the switch and return this empty string.
		String ets = "";
		switch (str1) {
			case "slider6-header" : {
				ets = AppStrings.getInstance(o).slider6Header;
				break;
			}
			case "slider5-header" : {
				ets = AppStrings.getInstance(o).slider5Header;
				break;
			}
			case "slider5-description" : {
				ets = AppStrings.getInstance(o).slider5Description;
				break;
			}
			case "slider4-header" : {
				ets = AppStrings.getInstance(o).slider4Header;
				break;
			}
			case "slider4-description" : {
				ets = AppStrings.getInstance(o).slider4Description;
				break;
			}
			case "slider3-header" : {
				ets = AppStrings.getInstance(o).slider3Header;
				break;
			}
			case "slider3-highlight" : {
				ets = AppStrings.getInstance(o).slider3Highlight;
				break;
			}
			case "slider3-description" : {
				// Picks the call-log variant of the text when READ_CALL_LOG is already held.
				ets = CalldoradoUtils.hasPermission(o, "android.permission.READ_CALL_LOG") ? AppStrings.getInstance(o).slider3DescriptionCallLog : AppStrings.getInstance(o).slider3Description;
				break;
			}
			case "slider2-header" : {
				ets = AppStrings.getInstance(o).slider2Header;
				break;
			}
			case "slider2-description" : {
				ets = AppStrings.getInstance(o).slider2Description;
				break;
			}
			case "terms-button" : {
				ets = AppStrings.getInstance(o).termsButton;
				break;
			}
			case "proceed-button" : {
				ets = AppStrings.getInstance(o).proceedButton;
				break;
			}
		}
		return ets;
	}

	@JavascriptInterface
	public final String getPermissionStatus(@NonNull String str) {

		DynamicOptIn p = optIn;
		String k;

		if (PermissionUtil.isPermissionGranted(p, str)) {
			k =  "0";
		} else {
			// For an ungranted permission, the status is one character of a stored string, at the
			// index CalldoradoPermissionHandler gives that permission. The default "000" or an
			// index of -1 leaves "0".
			String k2 = PreferenceManager.getDefaultSharedPreferences(p).getString("permissionDeniedDoNotAskAgainStatus", "000");
			k = "0";
			final int indexI = CalldoradoPermissionHandler.getPermissionIndex(str);

			if (indexI != -1) {
				k = k2.substring(indexI, indexI +1);
			}

			// Above API 27, the call log permission instead reads its own stored value.
			if (Build.VERSION.SDK_INT > 27 && str.equals("android.permission.READ_CALL_LOG")) {
				k = PreferenceManager.getDefaultSharedPreferences(p).getString("newCallLogPermissionStatus", "0");
			}

			// A "0" becomes "1", so only a granted permission reports "0". For example, stored
			// "020" returns "2" for index 1 and "1" for index 0.
			if (k.equals("0")) {
				k = "1";
			}
		}

		return k;
	}
}
