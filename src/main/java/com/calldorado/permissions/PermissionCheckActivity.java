/*
 * Runs the runtime permission flow in one of several modes picked from launch intent extras: an
 * SMS mode that checks the first requested permission for a WIC layout, an on-screen list where
 * each ungranted row is tapped to request it, and a direct mode that requests all missing
 * permissions at once and may then offer the overlay permission. onCreate and initPermissionLists
 * build the display, missing and interaction lists. The result handlers shrink these lists and
 * write each outcome into the parallel permissionNames and permissionStatuses arrays and into a
 * per-slot digit string kept in shared preferences. The static pendingRequestCode, 57 plus a list
 * position, ties each outgoing request to its result. sendResultAndFinish hands the collected
 * results to the permission handler once, guarded by callbackSent, and back press, onStop and
 * onDestroy call it as well.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callerid.AppStrings;
import app.callerid.ConfigSync;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.AdPreloader;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.android.ui.wic.WICLayout;
import com.calldorado.android.ui.wic.WICLayoutA;
import com.calldorado.data.Setting;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.FabricReporter;
import com.calldorado.util.PermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Everything is rebuilt in onCreate from the launch intent and preferences. Results gathered so
 * far live only in fields until sendResultAndFinish passes them on.
 */
public class PermissionCheckActivity extends Activity {
    // Permission check
    private static int pendingRequestCode = 0;
    /**
     * Static reference to the live screen, set in onCreate and cleared in onDestroy only while it
     * still points at this instance, so a newer screen's reference survives an older one's
     * teardown.
     */
    private static PermissionCheckActivity instance;
    /**
     * Used only to turn the requested names into display objects in initPermissionLists.
     */
    private PermissionObject permissionBuilder = new PermissionObject();
    /**
     * Parallel with permissionStatuses and sized in initPermissionLists to the count of missing
     * permissions. A slot holds a name once a result is recorded there; a null slot is filled at
     * finish only when that permission's grant state changed since start.
     */
    private String[] permissionNames;
    /**
     * Status for the matching permissionNames slot: 0 granted, 1 denied, 2 denied with do not ask
     * again. Unfilled slots stay 0 but are left out of the callback because their name is null.
     */
    private int[] permissionStatuses;
    /**
     * Overlay permission dialog related variables
     */
    private static boolean overlayDialogEnabled = false;
    /**
     * Built on the first call to showOverlayPermissionDialog; a later call while it exists only
     * dismisses it.
     */
    private Dialog overlayDialog;

    /**
     * Rows shown by the adapter: objects for the requested permissions followed by the custom
     * ones. A row's position is also its offset from 57 in the request code, so the order must not
     * change while a request is pending.
     */
    private ArrayList<PermissionObject> permissionDisplayList;
    /**
     * Optional extra; when non-empty its objects are appended to the display list after the
     * requested permissions.
     */
    private ArrayList<PermissionObject> customPermissions;
    /**
     * One digit per entry of calldoradoPermissions, in the slots of
     * CalldoradoPermissionHandler.getStatusSlot: 0 granted, 1 denied, 2
     * denied with do not ask again. It is read from and written back to
     * "permissionDeniedDoNotAskAgainStatus".
     */
    private String doNotAskAgainStatus;
    /**
     * True selects the on-screen list with grant and continue buttons; false selects the direct
     * request flow, which sets no content view of its own.
     */
    private boolean requestPermissionActivity;

    /**
     * When true, the direct flow finishes right after the runtime request instead of going on to
     * the overlay step.
     */
    private boolean fromSearch;

    /**
     * Requested permission names from the intent. Their order fixes the status slots used by
     * updatePermissionStatus, and in SMS mode entry 0 is the permission checked and possibly
     * removed.
     */
    ArrayList<String> calldoradoPermissions;

    /**
     * Created only in list mode, so showContinueButton and the list-mode result branches, which
     * call it, rely on requestPermissionActivity being true.
     */
    private PermissionListAdapter permissionAdapter;
    /**
     * After initPermissionLists this is the same list object as permissionsMissing, except in the
     * on-screen list flow, which uses a copy. Where shared, removing from one removes from the other.
     */
    private ArrayList<String> permissionsNeedingInteraction = new ArrayList<String>();
    /**
     * Requested permissions not yet granted. Entries are removed as grants arrive; its size drives
     * the continue button and finishing, and applyPermissionSettings reads which of phone,
     * contacts and location remain in it.
     */
    ArrayList<String> permissionsMissing = new ArrayList<String>();
    private Button grantButton;
    private Button continueButton;

    /**
     * Set while the system overlay settings screen is open so that onStop does not send the result
     * and finish before onActivityResult can report the outcome.
     */
    private boolean leavingForOverlaySettings = false;
    /**
     * Grant state of each entry of permissionsNeedingInteraction at start, by index.
     * sendResultAndFinish compares it with the current state to add permissions that changed
     * without a recorded result.
     */
    private ArrayList<Boolean> initialStatusList;
    /**
     * Guards sendResultAndFinish so the handler gets one callback even though back press, onStop,
     * onDestroy and the result handlers may each call it.
     */
    private boolean callbackSent = false;

    /**
     * SMS mode: the result goes to a WIC layout through handleSMS instead of the handler callback,
     * and onStop does not end the screen.
     */
    private boolean handleSms = false;
    /**
     * Set when the SMS permission is already granted; onCreate then finishes without building
     * anything.
     */
    private boolean skipActivity = false;
    /**
     * When false, the per-slot status string is never written to preferences and the direct flow
     * finishes right after the runtime request.
     */
    private boolean willIncludeCalldoPermissions;
    /**
     * SMS outcome handed to the WIC layout: -1 while no SMS result has arrived, then 0, 1 or 2
     * with the same meaning as the other statuses.
     */
    private int smsResult = -1;
    private AdPreloader infoDialog;
    /**
     * Limits the SMS branch of sendResultAndFinish to a single handleSMS call and finish, since
     * onDestroy calls it again.
     */
    private boolean finishedSms = false;

    private LinearLayout rootLayout, buttonRow, listLayout;
    /**
     * Event names queued by recordStatsEvent and broadcast together by sendResultAndFinish along
     * with the callback, then cleared.
     */
    private ArrayList<String> statsEvents;
    /**
     * WIC variant from the client config; "a" routes SMS results and stats to the WICLayoutA path,
     * any other value to the default one.
     */
    private String wicType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        statsEvents = new ArrayList<>();


        // Published before any early finish below, so onDestroy's identity check can clear it.
        instance = this;
        // Missing extras default to false, false and true, so a bare launch uses the direct flow
        // with the status string saved.
        requestPermissionActivity = getIntent().getBooleanExtra("requestPermissionActivity", false);
        fromSearch = getIntent().getBooleanExtra("fromSearch", false);
        willIncludeCalldoPermissions = getIntent().getBooleanExtra("willIncludeCalldoPermissions", true);




        Logger.debug("PermissionCheckActivity", "onCreate() requestUsingActivity = " + requestPermissionActivity);
        calldoradoPermissions = (ArrayList<String>) getIntent().getSerializableExtra("calldoradoPermissions");
        // Storage of permissions granted or denied by user. Once rejected, permission should not be asked again
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to three zeros, one slot per tracked permission, all granted;
        // updatePermissionStatus replaces single digits in place.
        doNotAskAgainStatus = prefs.getString("permissionDeniedDoNotAskAgainStatus", "000");
        // Only decides which direct-flow branch runs below; requestMissingPermissions asks for
        // permissionsNeedingInteraction, not for this list.
        ArrayList<String> permissionsList = (ArrayList<String>) getIntent().getSerializableExtra("askAgainPermissionList");
        customPermissions = (ArrayList<PermissionObject>) getIntent().getSerializableExtra("customPermissions");
        // Must run before the layout is built because it creates the adapter, and it may already
        // send the result and finish when nothing is missing.
        initPermissionLists(calldoradoPermissions, customPermissions);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        handleSms = getIntent().getBooleanExtra("handleSms", false);
        if (handleSms) {
            // Read here because sendResultAndFinish and recordStatsEvent branch on it.
            wicType = CalldoradoApplication.getInstance(this).getClientConfig().getWicType();

            Logger.debug("PermissionCheckActivity", "PermissionCheckActivity started from WIC sms functionality");
            // A denial with do not ask again is stored as SMS permission status 2.
            if (CalldoradoApplication.getInstance(this).getClientConfig().getSmsPermissionStatus() == 2
                    && !PermissionObject.isPermissionGranted(this, calldoradoPermissions.get(0))) {
                // do not ask again has been stored. Continue without trying again
                Logger.debug("PermissionCheckActivity", "may not ask for sms permission again. Using the 10 second delay of" +
                        " aftercall to grant time to send the sms manually");
                // This removal comes after initPermissionLists, so the lists built there still
                // hold the permission; it only affects later lookups in this list, such as the
                // contains check in updatePermissionStatus.
                calldoradoPermissions.remove(0);
            } else if (PermissionObject.isPermissionGranted(this, calldoradoPermissions.get(0))) {
                // Already granted, nothing to ask for
                skipActivity = true;
            }
        }

        // Feed the buttons and text views
        if (skipActivity) {
            // Finishing still passes through onDestroy, whose call to sendResultAndFinish hands
            // smsResult, still -1, to the WIC layout.
            this.finish();
        } else if (requestPermissionActivity) {

            // ========== Initialize all visual items ========
            // All elements are created at runtime
            rootLayout = new LinearLayout(this);
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setLayoutParams(rootParams);
            rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));


            // === First element: ScrollView. Setting scrollViewHeight variable to 0 dp with 1.0 weight
            // == value. This will result in the scrollview item filling up all free space.
            LinearLayout.LayoutParams scrollViewHeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , 0, 1.0f);


            ScrollView scrollView = new ScrollView(this);
            LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 2.0f);


            // Margin applied to the scrollview
            scrollParams.topMargin = (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics())));
            // Converts dp to pixels and rounds up: 20 dp at density 2.625 gives 52.5, which
            // becomes 53 px. Math.abs only keeps the cast value non-negative.
            scrollParams.bottomMargin = (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics())));

            // == Initialize scrollview properties
            scrollView.setFillViewport(true);
            scrollView.setLayoutParams(scrollParams);
            scrollView.setPadding(0, 0, 0, 0);


            // Container holding list of permissions, and corresponding logo and information type
            listLayout = new LinearLayout(this);
            listLayout.setOrientation(LinearLayout.VERTICAL);


            buttonRow = new LinearLayout(this);
            buttonRow.setVerticalGravity(Gravity.BOTTOM);
            buttonRow.setOrientation(LinearLayout.HORIZONTAL);


            // Description TextView text and layoutparams
            TextView textView;
            textView = new TextView(this);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setText(AppStrings.getInstance(this).permissionDescription);
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textView.setPadding((int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics()))),
                    0, (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics()))),
                    (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.getResources().getDisplayMetrics()))));
            textView.setLayoutParams(relativeLayoutParams);

            // Adding description TextView
            listLayout.addView(textView);
            // Uses the adapter built in initPermissionLists, so row taps start requests through
            // PermissionListAdapter.
            ListView permissionList = new ListView(this);


            // Feeding all list items to the list view
            permissionList.setAdapter(permissionAdapter);

            // Setting the container holding the permission rows
            listLayout.addView(permissionList);
            // Grey until rows are granted. Pressing it ends the screen and sends whatever results
            // have been collected; it requests nothing itself.
            grantButton = new Button(this);
            grantButton.setText(AppStrings.getInstance(this).grantButtonText);
            grantButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            grantButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            grantButton.setTextColor(Color.parseColor("#FFFFFF"));
            grantButton.setBackgroundColor(Color.parseColor("#A4A4A4"));
            grantButton.setClickable(true);

            // Layoutparams
            LinearLayout.LayoutParams grantButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);

            // Set layoutparams to the button
            grantButton.setLayoutParams(grantButtonParams);


            // Set onClickListener
            grantButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishFromUser();
                }
            });
            buttonRow.addView(grantButton);
            // Starts hidden; showContinueButton reveals it in green once permissionsMissing is
            // empty.
            continueButton = new Button(this);
            continueButton.setText(AppStrings.getInstance(this).continueButtonText);
            continueButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            continueButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            continueButton.setTextColor(Color.parseColor("#FFFFFF"));
            continueButton.setBackgroundColor(Color.parseColor("#EEEEEE"));
            continueButton.setClickable(true);
            LinearLayout.LayoutParams continueButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            continueButton.setLayoutParams(continueButtonParams);
            // GONE rather than INVISIBLE, so the grant button, with equal weight, takes the full
            // row width until continue is shown.
            continueButton.setVisibility(View.GONE);

            // If all permissions are granted when creating the view, show the continue button.
            if (permissionsMissing.size() == 0) {
                showContinueButton();
            }


            // OnClickListener for continueButton, if all permissions are granted save and finish,
            // otherwise just finish
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Permission requesting done
                    if (permissionsMissing.size() == 0) {
                        // Only when every permission is granted is the status string committed
                        // first; otherwise the screen ends without saving it.
                        saveAndFinish();
                    } else {
                        finishFromUser();
                    }
                }
            });

            // Add continueButton to buttonRow
            buttonRow.addView(continueButton);


            // When all items have been added to their containers, add the containers to the rootview etc-etc
            scrollView.addView(listLayout);
            // Added with the zero-height, weight 1 params, so the scroll area takes all the space
            // the button row leaves.
            rootLayout.addView(scrollView, scrollViewHeight);
            rootLayout.addView(buttonRow);
            setContentView(rootLayout);

        } else {
            // Direct flow: no content view is set, so the system permission prompt or the overlay
            // dialog is the only UI shown.
            if (overlayDialogEnabled && permissionsList != null && !(permissionsList.isEmpty())) {
                if (infoDialog == null) {
                    infoDialog = new AdPreloader(this
                    );
                    infoDialog.show();
                } else {
                    // A second pass with the dialog already present dismisses it instead of
                    // showing another.
                    infoDialog.dismiss();
                }
            } else {
                // A non-empty ask-again list triggers the runtime request; otherwise the flow goes
                // straight to the overlay dialog.
                if (permissionsList != null && !(permissionsList.isEmpty())) {
                    requestMissingPermissions();
                } else {
                    showOverlayPermissionDialog();
                }
            }
        }
    }

    /**
     * Prepares display list and missing permission list,
     * to determine permissions to request and display in ListView
     */
    private void initPermissionLists(ArrayList<String> calldoradoPermissions, ArrayList<PermissionObject> customPermissions
    ) {
        // Create list of permission objects
        permissionDisplayList = permissionBuilder.createPermissionObjects(this, calldoradoPermissions);


        // Add custom items from customPermissions
        if (customPermissions != null && customPermissions.size() != 0) {
            // Custom objects go after the requested ones, so their rows have the highest positions
            // and request codes.
            for (int i = 0; i < customPermissions.size(); i++) {
                permissionDisplayList.add(customPermissions.get(i));
            }
        }
        // Create adapter to set as data source for the list
        if (requestPermissionActivity) {
            // The adapter wraps this same list object, so markGranted on an element followed by
            // notifyDataSetChanged redraws that row as granted.
            permissionAdapter = new PermissionListAdapter(this, permissionDisplayList);
        }


        // Create list of permissions that are to be sent in the callback, these are all permissions that are
        // requested but not already granted
        permissionsNeedingInteraction = PermissionObject.getUngrantedPermissions(this, calldoradoPermissions);
        // A null result sends the result at once; permissionNames is still unset, so the callback
        // carries empty arrays. The empty list assigned next keeps later size checks from failing.
        if (permissionsNeedingInteraction == null) {
            sendResultAndFinish();
            permissionsNeedingInteraction = new ArrayList<String>();
        }


        Logger.debug("PermissionCheckActivity", "permissionsNeedUserInteractionList: " + permissionsNeedingInteraction);


        // Actual permissions missing
        initialStatusList = new ArrayList<>();
        // Index i here matches index i of permissionsNeedingInteraction; sendResultAndFinish
        // depends on that pairing.
        for (int i = 0; i < permissionsNeedingInteraction.size(); i++) {
            initialStatusList.add(i, PermissionObject.isPermissionGranted(this,
                    permissionsNeedingInteraction.get(i)));
        }
        Logger.debug("PermissionCheckActivity", "initialStatusList: " + initialStatusList);
        // The on-screen list flow gets its own copy, so a permission asked for but denied stays
        // missing. Otherwise the two names alias one list and removals affect both.
        permissionsMissing = requestPermissionActivity
                ? new ArrayList<String>(permissionsNeedingInteraction) : permissionsNeedingInteraction;
        // One slot per missing permission: with two missing, both arrays get length 2, names null
        // and statuses 0 until results arrive.
        permissionNames = new String[permissionsMissing.size()];
        permissionStatuses = new int[permissionsMissing.size()];


        Logger.debug("PermissionCheckActivity",
                " permissionsMissingList size: " + permissionsMissing.size());
        // Unless handleSms is already true, nothing missing means the callback goes out with empty
        // arrays, since permissionNames has length 0, and the screen finishes.
        if (permissionsMissing.size() == 0 && !handleSms) {
            // Already granted all permissions
            sendResultAndFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings screen, so onStop may again send the result and finish.
        leavingForOverlaySettings = false;
        Logger.debug("PermissionCheckActivity", "onActivityResult." +
                "     requestcode = " + requestCode + "," +
                "       resultcode = " + resultCode);
        if (requestPermissionActivity) {

            // Activity request
            // Handle overlay permission
            if (requestCode == pendingRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The row position comes back out of the request code: a tap on row 2 sent 59, and
                // 59 - 57 gives 2.
                int selectedItemPosition = pendingRequestCode - 57;


                // Remove permission from list as it has been asked for now
                permissionsNeedingInteraction.remove(permissionDisplayList.get(selectedItemPosition).getPermission());

                // The grant is decided by checking canDrawOverlays, not by resultCode.
                if (!PermissionUtil.canDrawOverlays(this)) {
                    Logger.debug("PermissionCheckActivity", "Overlay permission denied");
                } else {
                    Logger.debug("PermissionCheckActivity", "Overlay permission granted");
                    permissionDisplayList.get(selectedItemPosition).markGranted();
                    permissionAdapter.notifyDataSetChanged();

                    // Remove this permission from missing permissions list
                    permissionsMissing.remove(permissionDisplayList.get(selectedItemPosition).getPermission());

                    // With the last permission granted, the grant button is removed and continue
                    // is left alone in the row.
                    if (permissionsMissing.size() == 0) {
                        showContinueButton();
                        buttonRow.removeView(grantButton);
                        permissionAdapter.notifyDataSetChanged();
                    }
                }

                if (permissionsMissing.size() == 0) {
                    showContinueButton();
                }
            }

            // Activity request
            // Handle settings permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == 168) {
                // Request code 168 comes from a settings screen started elsewhere; on return an
                // init broadcast is sent, limited by setPackage to this app's own receivers.
                Logger.debug("PermissionCheckActivity", " ********Getting feedback from user settings: ");
                Intent i = new Intent();
                i.setAction("com.calldorado.android.intent.INITSDK");
                i.setPackage(getPackageName());
                i.putExtra("EnableLogging", true);
                i.putExtra("from", "PermissionCheckActivity");
                sendBroadcast(i);
            }
        } else {

            // Handle overlay permission
            if (requestCode == pendingRequestCode) {
                Logger.debug("PermissionCheckActivity", "feedback from overlay permission");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Pairs with requestOverlayPermission, which used missing size - 1 + 57, so
                    // this is the last missing entry: with three missing, code 59 gives position
                    // 2.
                    int selectedItemPosition = pendingRequestCode - 57;
                    // Sends early when nothing is missing, but execution goes on; callbackSent
                    // makes the later saveAndFinish skip a second callback.
                    if (permissionsMissing.size() == 0) {
                        sendResultAndFinish();
                    }

                    Logger.debug("PermissionCheckActivity", "permissionNames.length() = " + permissionNames.length);
                    // The last slot is given to the overlay entry, replacing whatever name was
                    // recorded there.
                    permissionNames[permissionNames.length - 1] = Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
                    Logger.debug("PermissionCheckActivity", "SecurityChecker.canDrawWic() ? "
                            + PermissionUtil.canDrawOverlays(this));
                    if (!PermissionUtil.canDrawOverlays(this)) {
                        FabricReporter.broadcastForFabric(this, "permission_overlay_no");
                        permissionStatuses[permissionNames.length - 1] = 1;
                        Logger.debug("PermissionCheckActivity", "Overlay permission denied");
                        CalldoradoApplication.getInstance(this).getClientConfig().markWicPermissionDenied();
                        // On denial the result is sent right away. applyPermissionSettings and
                        // saveAndFinish below still run, and saveAndFinish then only commits the
                        // status string because callbackSent is already set.
                        sendResultAndFinish();
                    } else {
                        FabricReporter.broadcastForFabric(this, "permission_overlay_yes");
                        permissionStatuses[permissionNames.length - 1] = 0;
                        Logger.debug("PermissionCheckActivity", "Overlay permission granted");


                        // The bounds check covers the position -1 that results when nothing was
                        // missing at request time.
                        if (permissionsMissing != null && permissionsMissing.size() > selectedItemPosition && selectedItemPosition >= 0) {
                            permissionsMissing.remove(selectedItemPosition);
                        }
                        Logger.debug("PermissionCheckActivity", "overlay.feedback.     permissionsMissingList.size() = " + permissionsMissing.size());
                    }

                    applyPermissionSettings();
                    saveAndFinish();
                }
            }
        }
        // Clears the handler's static in-progress flag after every result, whichever branch ran.
        CalldoradoPermissionHandler.permissionsHandling = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, returns before the
        // in-progress flag below is cleared.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }

        CalldoradoApplication calldoApplication = CalldoradoApplication.getInstance(this);
        ClientConfig config = calldoApplication.getClientConfig();
        Logger.debug("PermissionCheckActivity", "onRequestPermissionResult."
                + "  requestCode = " + requestCode
                + ",         permissions = " + Arrays.toString(permissions)
                + ",        grantResults = " + Arrays.toString(grantResults));

        Logger.debug("PermissionCheckActivity", " permissionMissingList.size() " + permissionsMissing.size());
        // List mode requests one permission per row tap, so only the first result is read.
        if (requestCode == pendingRequestCode && requestPermissionActivity) {

            int selectedItemPosition = pendingRequestCode - 57;

            Logger.debug("PermissionCheckActivity", " onRequestPermissionResult. activity request ");


            // Remove permission from list as it has been asked for now
            permissionsNeedingInteraction.remove(permissionDisplayList.get(selectedItemPosition).getPermission());


            // Check if the result is granted or not
            if (grantResults[0] == 0) {
                // PERMISSION_GRANTED
                permissionDisplayList.get(selectedItemPosition).markGranted();
                // markGranted changed the object the adapter shows, so the row is redrawn with the
                // granted tint and no click handler.
                permissionAdapter.notifyDataSetChanged();

                // Remove this permission from missing permissions list
                permissionsMissing.remove(permissionDisplayList.get(selectedItemPosition).getPermission());

                // Record this permission and its status for the callback
                updatePermissionStatus(permissionDisplayList.get(selectedItemPosition).getPermission(),
                        0, callbackSlot(permissionDisplayList.get(selectedItemPosition).getPermission()));


                if (permissionsMissing.size() == 0) {
                    // Final permission has been granted
                    showContinueButton();
                }
            } else if (grantResults[0] == -1 && !permissionDisplayList.get(selectedItemPosition).getPermission()
                    .equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                // PERMISSION_DENIED
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionDisplayList.get
                        (selectedItemPosition).getPermission())) {
                    // Permission has not been declined for ever
                    updatePermissionStatus(permissionDisplayList.get(selectedItemPosition).getPermission(),
                            1, callbackSlot(permissionDisplayList.get(selectedItemPosition).getPermission()));
                    Logger.debug("PermissionCheckActivity", " Permission denied: " + permissionDisplayList.get
                            (selectedItemPosition).getPermission());

                } else {
                    // Permission has been declined for ever
                    Logger.debug("PermissionCheckActivity", " Permission denied, do not ask again: " +
                            permissionDisplayList.get(selectedItemPosition).getPermission());
                    // A denial while shouldShowRequestPermissionRationale is false is taken as do
                    // not ask again, status 2. callbackSlot keeps a permission's earlier slot on
                    // repeated taps and otherwise takes the first free one.
                    updatePermissionStatus(permissionDisplayList.get(selectedItemPosition).getPermission(),
                            2, callbackSlot(permissionDisplayList.get(selectedItemPosition).getPermission()));
                }
            }
            if (permissionsMissing.size() == 0) {
                // Final permission has been granted
                showContinueButton();
                buttonRow.removeView(grantButton);
                permissionAdapter.notifyDataSetChanged();
            }

        } else {
            // Direct flow: results arrive for the whole batch sent by requestMissingPermissions.
            if (requestCode == pendingRequestCode) {
                Logger.debug("PermissionCheckActivity",
                        "feedback from regular permission request" +
                                ":    permissionsMissingList.size() = " + permissionsMissing.size());
                int i = 0;


                // With overlays not drawable and the overlay action among the requested names, the
                // final result is left out of the loop.
                int overrideLength = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionUtil.canDrawOverlays(this)) {
                        if (calldoradoPermissions.contains(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                            overrideLength = 1;
                        }
                    }
                }
                // Number of entries already removed from the missing permissions list,
                // subtracted to get the current index in that list
                int cnt = 0;
                // cnt counts removals so far, so index follows each permission's current place in
                // permissionsMissing, assuming results come back in that list's order. Example
                // with [A, B, C] all granted: A at i 0 uses index 0 and is removed; B at i 1 uses
                // 0 + 1 - 1 = 0, its new place.
                for (i = 0; i < grantResults.length - overrideLength; ++i) {
                    // Call-related permissions are skipped without touching cnt, but their i still
                    // counts toward index for the entries after them.
                    if (PermissionUtil.isCallRelatedPermission(permissions[i])) {
                        continue;
                    }
                    int index = pendingRequestCode - 57 + i - cnt;
                    Logger.debug("PermissionCheckActivity", "permission: " + grantResults[i]);
                    // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
                    if (grantResults[i] == 0) {
                        // PERMISSION_GRANTED
                        switch (permissions[i]) {
                            case Manifest.permission.READ_PHONE_STATE:
                                Logger.debug("PermissionCheckActivity", "reporting yes to phone state event to Fabric");
                                FabricReporter.broadcastForFabric(this, "permission_phone_yes");
                                break;
                            case Manifest.permission.WRITE_CONTACTS:
                                Logger.debug("PermissionCheckActivity", "reporting yes to contacts event to Fabric");
                                FabricReporter.broadcastForFabric(this, "permission_contacts_yes");
                                break;
                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                Logger.debug("PermissionCheckActivity", "reporting yes to location event to Fabric");
                                FabricReporter.broadcastForFabric(this, "permission_location_yes");
                                break;
                            case Manifest.permission.SEND_SMS:
                                Logger.debug("PermissionCheckActivity", "SEND_SMS permission granted by user. " +
                                        "setting boolean to indicate, that we may send sms");
                                // A SEND_SMS grant ends the flow at once. The remaining results,
                                // the preference save and the handling below are skipped.
                                config.setSmsPermissionStatus(0);
                                smsResult = 0;
                                recordStatsEvent(permissions[i], 0);
                                CalldoradoPermissionHandler.permissionsHandling = false;
                                finish();
                                return;
                            default:
                                Logger.debug("PermissionCheckActivity", " Stats not sent for unknown permission -perm granted");
                                break;
                        }
                        Logger.debug("PermissionCheckActivity", "removing permission: " + permissions[i] + " from " +
                                "missing permissions list, " +
                                "    permissionsMissing.size() = " + permissionsMissing.size());
                        // A grant whose index is past the end is neither removed nor recorded. The
                        // status slot used is i, the place in the result array, not index.
                        if (permissionsMissing.size() > index) {
                            // Remove this permission from missing permissions list
                            permissionsMissing.remove(index);
                            // Record this permission and its status for the callback
                            updatePermissionStatus(permissions[i], 0, i);
                            cnt++;
                        }
                    } else if (grantResults[i] == -1 && !permissions[i].equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                        // PERMISSION_DENIED
                        switch (permissions[i]) {
                            case Manifest.permission.READ_PHONE_STATE:
                                FabricReporter.broadcastForFabric(this, "permission_phone_no");
                                break;
                            case Manifest.permission.WRITE_CONTACTS:
                                FabricReporter.broadcastForFabric(this, "permission_contacts_no");
                                break;
                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                FabricReporter.broadcastForFabric(this, "permission_location_no");
                                break;
                            case Manifest.permission.SEND_SMS:
                                Logger.debug("PermissionCheckActivity", "SEND_SMS permission rejected by user.");
                                // Rationale still allowed means a plain denial, status 1;
                                // otherwise status 2, the same reading as in the list flow.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                                    // User denied this permission
                                    smsResult = 1;
                                    recordStatsEvent(permissions[i], 1);
                                } else {
                                    // User denied this permission and selected don't ask again
                                    smsResult = 2;
                                    recordStatsEvent(permissions[i], 2);
                                }
                                // A stored status 2 makes onCreate skip the SMS request on a later
                                // launch while the permission is still missing.
                                config.setSmsPermissionStatus(smsResult);
                                break;
                            default:
                                Logger.debug("PermissionCheckActivity",
                                        "Stats not sent for unknown permission -perm not granted");
                                break;
                        }

                        // In SMS mode denials are reported only through smsResult and are not
                        // recorded in the status arrays.
                        if (!handleSms) {
                            Logger.debug("PermissionCheckActivity", "permissionDisplayList.get(selectedItemPosition" +
                                    ").getPermission() = " + permissionDisplayList.get(index).getPermission());
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    permissions[i])) {
                                updatePermissionStatus(permissions[i],
                                        1, i);
                                Logger.debug("PermissionCheckActivity", " Permission denied: " +
                                        permissionDisplayList.get(index).getPermission());
                            } else {
                                updatePermissionStatus(permissions[i],
                                        2, i);
                                Logger.debug("PermissionCheckActivity", " Permission denied, do not ask again: " +
                                        permissionDisplayList.get(index).getPermission());
                            }
                        }
                    }
                }

                // apply writes asynchronously; saveAndFinish, reached by most branches below,
                // writes the same string again with commit.
                if (willIncludeCalldoPermissions) {
                    SharedPreferences permissionPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    permissionPrefs.edit().putString("permissionDeniedDoNotAskAgainStatus", doNotAskAgainStatus)
                            .apply();

                }

                Logger.debug("PermissionCheckActivity", "permissionsMissingList.size() = " + permissionsMissing.size());

                // Stops after the runtime request when phone state is still missing, when started
                // from search, or when the status string is not tracked; the overlay step is not
                // offered then.
                if (permissionsMissing.contains(Manifest.permission.READ_PHONE_STATE)
                        || fromSearch || !willIncludeCalldoPermissions) {
                    for (String s : permissionsMissing) {
                        Logger.warn("PermissionCheckActivity", "Permission denied after request: " + s);
                    }
                    Logger.debug("PermissionCheckActivity", "permissionNames.length1 = " + permissionNames.length);

                    permissionNames = Arrays.copyOfRange(permissionNames, 0, permissionNames.length);
                    permissionStatuses = Arrays.copyOfRange(permissionStatuses, 0, permissionStatuses.length);

                    Logger.debug("PermissionCheckActivity", "permissionNames.length2 = " + permissionNames.length);
                    saveAndFinish();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !fromSearch) {
                    boolean settings_boolean = android.provider.Settings.canDrawOverlays(this);
                    ClientConfig settings = CalldoradoApplication.getInstance(this).getClientConfig();

                    // The overlay dialog is shown only when overlays are not drawable, the
                    // permission flag is unset and opt-in was accepted; any other combination
                    // finishes.
                    if (settings_boolean || settings.isPermissionFlagSet() || !settings.isOptInAccepted()) {
                        saveAndFinish();
                    } else {
                        Logger.debug("PermissionCheckActivity", "triggering overlay permission");
                        showOverlayPermissionDialog();
                    }
                } else {
                    Logger.debug("PermissionCheckActivity", "all permissions granted");
                    // Below M the overlay permission is not granted at runtime, so the flow
                    // finishes here.
                    saveAndFinish();
                }
            }
        }
        CalldoradoPermissionHandler.permissionsHandling = false;

        if (!handleSms) {
            // Settings are applied only when isEeaUser is false or the terms were accepted; SMS
            // mode never applies them.
            if (!calldoApplication.isEeaUser() || calldoApplication.getClientConfig().getEeaTermsAccepted()) {
                applyPermissionSettings();
            }
        }


    }

    /**
     * Turns what is left in permissionsMissing into feature settings, stores them, raises cstId
     * and syncs the config.
     */
    private void applyPermissionSettings() {
        ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();

        // Settings depend on which of the phone, contacts and location permissions are still missing
        boolean phoneGranted;
        boolean contactsAllowed;
        boolean locationAllowed;


        // Example: with only WRITE_CONTACTS missing, phone is true, location true and contacts
        // false. With READ_PHONE_STATE missing, phone is false and the other two are forced true
        // whatever else is missing.
        if (!permissionsMissing.contains(Manifest.permission.READ_PHONE_STATE)) {
            phoneGranted = true;
            locationAllowed = !permissionsMissing.contains(Manifest.permission
                    .ACCESS_COARSE_LOCATION);
            contactsAllowed = !permissionsMissing.contains(Manifest.permission.WRITE_CONTACTS);
        } else {
            phoneGranted = false;
            locationAllowed = true;
            contactsAllowed = true;
        }
        // The three flags fill the Setting constructor positions as written, with the first and
        // last arguments fixed true.
        config.updateSettings(new Setting(true, contactsAllowed, phoneGranted, contactsAllowed, phoneGranted, contactsAllowed,
                phoneGranted, contactsAllowed, phoneGranted, locationAllowed, true)
                , "PermissionCheckActivity");
        // cstId goes up by one on every call, before the sync that follows.
        config.setCstId(config.getCstId() + 1);
        ConfigSync.sync(this, "PermissionCheckActivity");
        Logger.debug("PermissionCheckActivity", "TRIGGER FROM PERMISSIONCHECK ACTIVITY");

        // If the permission handler was started from the settings screen, its checkboxes are
        // refreshed to match the new settings.
        if (CalldoradoPermissionHandler.getActivityContext() instanceof SettingsActivity) {
            ((SettingsActivity) CalldoradoPermissionHandler.getActivityContext()).refreshCheckBoxes();
        }

    }

    /**
     * Slot in permissionNames for a permission: its existing slot, or the first free one.
     */
    private int callbackSlot(String permission) {
        // Starts past the end, meaning no slot. Scanning from the last index down, a match returns
        // at once and each null seen moves free lower. Example: for names [null, A, null], B ends
        // with free 0, while A returns 1.
        int free = permissionNames.length;
        for (int i = permissionNames.length - 1; i >= 0; i--) {
            if (permission.equals(permissionNames[i])) {
                return i;
            }
            if (permissionNames[i] == null) {
                free = i;
            }
        }
        return free;
    }

    /**
     * Update permission status to boolean string. Order is same as used in rest of SDK.
     *
     * @param permission      Permission for which status is to be updated
     * @param statusToSave    0 = granted, 1 = denied, 2 = denied with do not ask again
     * @param permissionIndex Index of permission in permissionNames & permissionStatuses arrays
     */
    private void updatePermissionStatus(String permission, int statusToSave, int permissionIndex) {
        // Permissions outside the requested list change neither the status string nor the callback
        // arrays; only the call-log check below applies to them.
        if (calldoradoPermissions != null && calldoradoPermissions.contains(permission)) {
            // The slot comes from the permission handler and follows the order of the requested
            // list.
            int index = CalldoradoPermissionHandler.getStatusSlot(calldoradoPermissions, permission);

            // A slot beyond the end of the string leaves the string unchanged and records no stats
            // event.
            if (index < doNotAskAgainStatus.length()) {
                // Status of the preceding permissions
                String tempString = doNotAskAgainStatus.substring(0, index)
                        + statusToSave;
                // Splices one digit: "000" with slot 1 and status 2 gives "0" + "2" + "0" = "020";
                // for the last slot, 2, there is no tail, giving "002".
                if (index < doNotAskAgainStatus.length() - 1) {
                    // Status of the subsequent permissions
                    tempString += doNotAskAgainStatus.substring(index + 1);
                }


                Logger.warn("PermissionCheckActivity", "updatePermissionStatusString:    " +
                        "tempString = " + tempString + ",    permission = " + permission + "," +
                        "      status = " + statusToSave);

                doNotAskAgainStatus = tempString;
                recordStatsEvent(permission, statusToSave);
            }
            // Record the permission and its status for the callback
            if (permissionIndex < permissionNames.length) {
                // callbackSlot returns the array length when no slot is free, and this check turns
                // that into a no-op.
                permissionNames[permissionIndex] = permission;
                permissionStatuses[permissionIndex] = statusToSave;
            }


        }
        if (Build.VERSION.SDK_INT > 27) {
            // Save status for READ_CALL_LOG for Android P and later
            if (permission.equals(Manifest.permission.READ_CALL_LOG)) {
                // commit writes synchronously, unlike the apply used for the status string after a
                // batch result.
                SharedPreferences permissionPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                permissionPrefs.edit().putString("newCallLogPermissionStatus",
                        String.valueOf(statusToSave)).commit();
            }

        }


    }

    /**
     * Record stats events for permissions
     *
     * @param permission   Permission to be used to define event type
     * @param statusToSave 0 = granted, 1 = denied, 2 = denied with do not ask again
     */
    private void recordStatsEvent(String permission, int statusToSave) {

        // From the settings screen, phone, contacts and location outcomes are queued; from
        // anywhere else only SEND_SMS produces events.
        if (CalldoradoPermissionHandler.getActivityContext() instanceof SettingsActivity) {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                if (statusToSave == 0) {
                    statsEvents.add("settings_click_permission_phone_accept");

                } else if (statusToSave == 1) {
                    statsEvents.add("settings_click_permission_phone_deny");

                } else if (statusToSave == 2) {
                    statsEvents.add("settings_click_permission_phone_never_ask_again");

                }
            } else if (permission.equals(Manifest.permission.WRITE_CONTACTS)) {
                if (statusToSave == 0) {
                    statsEvents.add("settings_click_permission_contacts_accept");

                } else if (statusToSave == 1) {
                    statsEvents.add("settings_click_permission_contacts_deny");

                } else if (statusToSave == 2) {

                    statsEvents.add("settings_click_permission_contacts_never_ask_again"
                    );
                }
            } else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (statusToSave == 0) {
                    statsEvents.add("settings_click_permission_location_accept"
                    );

                } else if (statusToSave == 1) {
                    statsEvents.add("settings_click_permission_location_deny"
                    );

                } else if (statusToSave == 2) {
                    statsEvents.add("settings_click_permission_location_never_ask_again"
                    );

                }
            }


        } else {
            // Send SMS permission click events when needed
            if (permission.equals(Manifest.permission.SEND_SMS)) {
                // Re-read on each call instead of relying on the value set in onCreate.
                wicType = CalldoradoApplication.getInstance(this).getClientConfig().getWicType();
                if (statusToSave == 0) {
                    // WIC type "a" broadcasts SMS events immediately; other types queue them in
                    // statsEvents for sendResultAndFinish.
                    if (wicType.equals("a")) {
                        StatsReceiver.broadcastStats(this, "wic_a_sms_permission_accept", null);
                    } else {
                        statsEvents.add("wic_sms_permission_accept"
                        );
                    }
                } else if (statusToSave == 1) {
                    if (wicType.equals("a")) {
                        StatsReceiver.broadcastStats(this, "wic_a_sms_permission_deny", null);
                    } else {
                        statsEvents.add("wic_sms_permission_deny"
                        );
                    }
                } else if (statusToSave == 2) {
                    if (wicType.equals("a")) {
                        StatsReceiver.broadcastStats(this, "wic_a_sms_permission_neverask", null);
                    } else {
                        statsEvents.add("wic_sms_permission_neveraskagain"
                        );
                    }
                }
            }
        }
    }

    /**
     * Enables and shows the continue button if all permisssions are granted,
     * making it possible for the user to proceed
     */
    private void showContinueButton() {
        // Only usable in list mode, where continueButton and the adapter exist.
        continueButton.setEnabled(true);
        continueButton.setVisibility(View.VISIBLE);
        continueButton.setBackgroundColor(Color.parseColor("#96CF5D"));
        permissionAdapter.notifyDataSetChanged();
    }


    /**
     * Save updated preferences of denied permissions
     * and send the result
     */
    public final void saveAndFinish() {
        // commit rather than apply, so the string is on disk before the callback and finish.
        if (willIncludeCalldoPermissions) {
            // Save do not ask again string
            SharedPreferences permissionPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            permissionPrefs.edit().putString("permissionDeniedDoNotAskAgainStatus", doNotAskAgainStatus)
                    .commit();
        }

        sendResultAndFinish();
    }

    /**
     * Used by the grant button and by continue while permissions are still missing; the status
     * string is not saved on this path.
     */
    public final void finishFromUser() {
        Logger.debug("PermissionCheckActivity", "Finishing activity");
        sendResultAndFinish();

    }


    /**
     * Send all permissions in callback,
     * including previously granted ones.
     * Added to ensure that permission
     * states are recorded correctly in
     * SDK
     */
    private void sendResultAndFinish() {
        Logger.debug("PermissionCheckActivity", "finishActivity permissionNames = " + Arrays.toString
                (permissionNames)
                + ",       permissionStatus = " + Arrays.toString(permissionStatuses));

        ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();

        // Handle permission request for sending SMS differently, so callback is not needed
        if (handleSms) {
            // SMS mode skips the callback: the first call hands smsResult to the WIC layout and
            // finishes, later calls return at once.
            if (!finishedSms) {
                Logger.debug("PermissionCheckActivity", "Closing permissionCheckActivity and starting Aftercall " +
                        "after sending a sms reply");
                // With no wicType no layout is told, but the screen still finishes.
                if (wicType != null) {
                    // Type "a" goes to WICLayoutA and anything else to WICLayout; either step is
                    // skipped when no instance exists.
                    switch (wicType) {
                        case "a":
                            WICLayoutA wicLayoutA = WICLayoutA.getInstance();
                            if (wicLayoutA != null) {
                                wicLayoutA.handleSMS(smsResult);
                            }
                            break;
                        default:
                            WICLayout wicLayout = WICLayout.getInstance();
                            if (wicLayout != null) {
                                wicLayout.handleSMS(smsResult);
                            }
                            break;
                    }

                }
                finishedSms = true;
                finish();
                return;
            } else {
                return;
            }
        }

        // Send callback if not already sent
        if (!callbackSent) {
            // Marks the screen inactive before the callback goes out.
            config.setPermissionScreenActive(false);
            // permissionNames is null only before initPermissionLists sizes it, as when that
            // method sends early; an empty callback is sent then.
            if (permissionNames != null) {
                ArrayList<Integer> listOfMissingPermissions = new ArrayList<>();
                for (int i = 0; i < permissionNames.length; i++) {
                    Logger.debug("PermissionCheckActivity", "adding permission: " + permissionNames[i] + " to callback");
                    // Slots with a recorded name are always included.
                    if (permissionNames[i] != null) {
                        listOfMissingPermissions.add(i);
                    } else {
                        // The bounds checks matter because permissionsNeedingInteraction may have
                        // shrunk since initialStatusList was built.
                        if (initialStatusList != null && i < initialStatusList.size() && i < permissionsNeedingInteraction.size()) {
                            // Comparing the Boolean with a boolean unboxes it, so this compares
                            // values. A slot whose grant state flipped since start, for example by
                            // a change in system settings, is filled with status 0 or 1, never 2.
                            if (initialStatusList.get(i) != PermissionObject.isPermissionGranted(getApplicationContext(),
                                    permissionsNeedingInteraction.get(i))) {
                                listOfMissingPermissions.add(i);
                                permissionNames[i] = permissionsNeedingInteraction.get(i);
                                permissionStatuses[i] = PermissionObject.isPermissionGranted(this, permissionsNeedingInteraction.get(i)) ?
                                        0 : 1;
                            }
                        }
                    }
                }
                Logger.debug("PermissionCheckActivity", "finishActivity altered permissionNames = " + Arrays.toString
                        (permissionNames)
                        + ",    altered permissionStatus = " + Arrays.toString(permissionStatuses));

                // Compacts to the included slots: names [A, null, C] with statuses [0, 0, 2]
                // become [A, C] and [0, 2] when the middle permission did not change.
                String[] tempPermissionNames = new String[listOfMissingPermissions.size()];
                int[] tempPermissionGranted = new int[listOfMissingPermissions.size()];

                if (!listOfMissingPermissions.isEmpty()) {
                    for (int i = 0; i < listOfMissingPermissions.size(); i++) {
                        tempPermissionNames[i] = permissionNames[listOfMissingPermissions.get(i)];
                        tempPermissionGranted[i] = permissionStatuses[listOfMissingPermissions.get(i)];
                    }
                    CalldoradoPermissionHandler.sendCallback(tempPermissionNames,
                            tempPermissionGranted);
                } else {
                    CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
                }

            } else {
                CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
            }

            // Broadcast stats for permissions if needed
            if (!statsEvents.isEmpty()) {
                StatsReceiver.broadCastPermissionClickEvents(this, statsEvents);
                statsEvents.clear();
            }
            callbackSent = true;
        }
        if (!handleSms) {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // Permissions handling dropped
        CalldoradoPermissionHandler.permissionsHandling = false;
        // With nothing left to ask, the status string is committed before the callback; otherwise
        // the callback goes out without saving it.
        if (permissionsNeedingInteraction.size() == 0 && permissionsMissing.size() == 0
        ) {
            saveAndFinish();
        } else {// If some permissions are still missing, proceed without waiting for the continue button
            Logger.debug("PermissionCheckActivity", "Finishing activity");
            sendResultAndFinish();

        }
    }

    @Override
    protected void onStop() {
        Logger.debug("PermissionCheckActivity", "finishActivity onStop()");
        CalldoradoApplication.getInstance(this).getClientConfig().setPermissionScreenActive(false);
        // Leaving for overlay settings and SMS mode both keep the screen alive across onStop;
        // otherwise stopping ends it with the result.
        if (!leavingForOverlaySettings && !handleSms) {
            Logger.debug("PermissionCheckActivity", "Finishing PermissionCheckActivity from onStop()");
            sendResultAndFinish();
        }

        super.onStop();
    }

    @Override
    protected void onStart() {
        Logger.debug("PermissionCheckActivity", "onStart()");
        // onStop, onDestroy and sendResultAndFinish all clear this flag again.
        CalldoradoApplication.getInstance(this).getClientConfig().setPermissionScreenActive(true);
        super.onStart();
    }

    private void showOverlayPermissionDialog() {
        // A second call while the dialog exists dismisses it instead of showing another.
        if (overlayDialog == null) {
            Logger.debug("PermissionCheckActivity", "requesting overlay permission");
            // Only M and later with overlays not yet drawable get the dialog; otherwise the result
            // is sent at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !PermissionUtil.canDrawOverlays(this)) {
                overlayDialog = CalldoradoUtils.createOptinDialog(this,
                        AppStrings.getInstance(this).overlayDialogTitle, AppStrings
                                .getInstance(this).overlayDialogMessage,
                        getString(android.R.string.yes),
                        new CalldoradoUtils.DialogCallback() {
                            @Override
                            public void onYesClicked(Dialog dialog) {
                                requestOverlayPermission();
                                dialog.dismiss();
                            }

                            @Override
                            public void onNoClicked(Dialog dialog) {
                                Logger.debug("PermissionCheckActivity", "callback no on delete info dialog" +
                                        "  = cancel");
                            }
                        });
                // Skipped while finishing, since an earlier sendResultAndFinish may already have
                // ended the screen.
                if (!isFinishing()) {
                    overlayDialog.show();
                }
                // Not cancelable by the system; the back key is handled by the key listener below
                // instead.
                overlayDialog.setCancelable(false);

                overlayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        // Back sends an empty callback once without going through
                        // sendResultAndFinish, then finishes; callbackSent keeps onDestroy from
                        // sending a second one.
                        if (keyCode == KeyEvent.KEYCODE_BACK && !callbackSent) {
                            CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
                            callbackSent = true;
                            finish();
                            overlayDialog.dismiss();
                        }
                        // Returns true for every key, so the dialog consumes all key events, not
                        // only back.
                        return true;
                    }
                });
            } else {
                sendResultAndFinish();
            }
        } else {
            overlayDialog.dismiss();
        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Request missing permissions
     */
    public final void requestMissingPermissions() {
        // The same list object as permissionsNeedingInteraction, so whatever addImpliedPermissions
        // does to it changes that field too.
        ArrayList<String> permissionList = permissionsNeedingInteraction;
        for (String s : permissionList) {
            Logger.debug("PermissionCheckActivity", "Perm: " + s);
        }

        PermissionUtil.addImpliedPermissions(permissionList);

        if (!permissionList.isEmpty()) {
            // 57 is the base request code, so the result handler maps position i of the request
            // array to 57 - 57 + i, that is slot i before removals.
            pendingRequestCode = 57;
            ActivityCompat.requestPermissions(this,
                    permissionList.toArray(new String[permissionList.size()]), pendingRequestCode);
        }

    }

    /**
     * Request overlay permission
     */
    public final void requestOverlayPermission() {
        // With the permission flag set, the overlay settings screen is not opened and the result
        // is sent at once.
        if (!CalldoradoApplication.getInstance(this).getClientConfig().isPermissionFlagSet()) {
            try {
                // Set before starting settings so the onStop it causes does not end this screen.
                leavingForOverlaySettings = true;

                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + this.getPackageName()));
                // Points at the last missing entry: with three missing the code is 59. With none
                // missing it is 56, whose position -1 the result handler skips.
                pendingRequestCode = permissionsMissing.size() - 1 + 57;

                startActivityForResult(intent, pendingRequestCode);

            } catch (ActivityNotFoundException e) {
                // No settings screen available for the overlay permission
                leavingForOverlaySettings = false;
                // No activity handles the overlay settings intent, so the flag is reset and the
                // screen ends with what it has.
                sendResultAndFinish();
            }
        } else {
            sendResultAndFinish();
        }
    }


    @Override
    public void onDestroy() {
        Logger.debug("PermissionCheckActivity", "Saving shared preferences at onDestroy()");
        CalldoradoApplication.getInstance(this).getClientConfig().setPermissionScreenActive(false);
        // Sends the result if nothing did so earlier; callbackSent and finishedSms keep this from
        // repeating an earlier callback.
        sendResultAndFinish();
        // Dismissed here so the dialog windows are not leaked when the activity goes away.
        if (overlayDialog != null && overlayDialog.isShowing()) {
            overlayDialog.dismiss();
        }
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    // =================== Inner class ====================
    private class PermissionListAdapter extends ArrayAdapter<PermissionObject> {
        /**
         * Used for dp conversions and as the context for row permission requests.
         */
        private Activity activity;
        private ArrayList<PermissionObject> permissionList;
        private int currentPosition;

        public PermissionListAdapter(Activity activity, ArrayList<PermissionObject> permissionList) {
            // getView is overridden and never inflates a resource, so -1 is passed for the
            // resource and text ids.
            super(activity, -1, -1, permissionList);
            this.activity = activity;
            this.permissionList = permissionList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            currentPosition = position;
            // Width 100 % , wrap content

            LinearLayout listResourceLayout = new LinearLayout(PermissionCheckActivity.this);
            // Each call builds a fresh row; convertView is not reused.
            AbsListView.LayoutParams listResourceLayoutParams =
                    new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            listResourceLayout.setLayoutParams(listResourceLayoutParams);
            listResourceLayout.setOrientation(LinearLayout.VERTICAL);

            // ======== Permission title ======
            TextView permissionTitleTextView;
            permissionTitleTextView = new TextView(PermissionCheckActivity.this);
            permissionTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            permissionTitleTextView.setTextColor(Color.parseColor("#000000"));
            // The title is the word Permission followed by the object's label.
            permissionTitleTextView.setText("Permission " + super.getItem(position).getLabel());

            int permissionTitleWidth = LinearLayout.LayoutParams.MATCH_PARENT;
            int permissionTitleHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

            permissionTitleTextView.setPadding((int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, PermissionCheckActivity.this.getResources().getDisplayMetrics()))), 0,
                    (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                            PermissionCheckActivity.this.getResources().getDisplayMetrics()))),
                    (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                            PermissionCheckActivity.this.getResources().
                                    getDisplayMetrics()))));

            LinearLayout.LayoutParams permissionTitleLayoutParams = new LinearLayout.LayoutParams(permissionTitleWidth, permissionTitleHeight);
            permissionTitleTextView.setLayoutParams(permissionTitleLayoutParams);

            // The divider goes first, so each row starts with a 1 dp line above its title.
            addDivider(listResourceLayout);
            listResourceLayout.addView(permissionTitleTextView);

            // Row with permission description and icon
            LinearLayout permissionRow = new LinearLayout(PermissionCheckActivity.this);
            AbsListView.LayoutParams permissionRowLayoutParams =
                    new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            permissionRow.setLayoutParams(permissionRowLayoutParams);
            permissionRow.setOrientation(LinearLayout.HORIZONTAL);

            // ======== Permission description ======
            TextView permissionDescriptionTextView;
            permissionDescriptionTextView = new TextView(PermissionCheckActivity.this);
            permissionDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            permissionDescriptionTextView.setTextColor(Color.parseColor("#000000"));
            // The description text depends on whether the permission is granted.
            permissionDescriptionTextView.setText(super.getItem(position).getText(getPermissionIsPresent(position)));

            // Zero width with weight 1 lets the text take whatever width the fixed-size icon
            // leaves.
            int permissionDescriptionWidth = 0;
            int permissionDescriptionHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

            permissionDescriptionTextView.setPadding((int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, PermissionCheckActivity.this.getResources().getDisplayMetrics()))), 0,
                    (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                            PermissionCheckActivity.this.getResources().getDisplayMetrics()))),
                    (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                            PermissionCheckActivity.this.getResources().
                                    getDisplayMetrics()))));
            LinearLayout.LayoutParams permissionDescriptionTextViewLayoutParams =
                    new LinearLayout.LayoutParams(permissionDescriptionWidth, permissionDescriptionHeight, 1.0f);
            permissionDescriptionTextView.setLayoutParams(permissionDescriptionTextViewLayoutParams);

            permissionRow.addView(permissionDescriptionTextView);

            ImageView granted_icon;
            granted_icon = new ImageView(PermissionCheckActivity.this);
            // Translucent tints with alpha 0x22: green for granted rows, red for missing ones.
            if (getPermissionIsPresent(position)) {
                listResourceLayout.setBackgroundColor(Color.parseColor("#2242F739"));
            } else {
                listResourceLayout.setBackgroundColor(Color.parseColor("#22F62626"));
            }
            // Image dimensions
            float heightImg = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics());
            float widthImg = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics());


            int height = (int) Math.abs(Math.ceil(heightImg));
            int width = (int) Math.abs(Math.ceil(widthImg));
            // Weight 0 keeps the icon at exactly 30 dp square, with 10 dp margins on each side.
            LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(width, height, 0f);
            // Image margins
            layoutParamsImage.setMargins(
                    (int) Math.abs(Math.ceil(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            10, activity.getResources().getDisplayMetrics()))),
                    (int) Math.abs(Math.ceil(TypedValue.applyDimension
                            (TypedValue.COMPLEX_UNIT_DIP,
                                    10, activity.getResources().getDisplayMetrics()))), (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            10, activity.getResources().getDisplayMetrics()))),
                    (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            10, activity.getResources().getDisplayMetrics()))));

            granted_icon.setLayoutParams(layoutParamsImage);
            permissionRow.addView(granted_icon);

            // Only ungranted rows get a click handler, so a granted row cannot start a new
            // request.
            if (!getPermissionIsPresent(position)) {

                listResourceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Encodes the row position into the request code: row 1 gives 58, which
                        // both result handlers turn back into position 1.
                        pendingRequestCode = position + 57;
                        // For the overlay row this keeps onStop from finishing the screen while
                        // the settings screen is open.
                        leavingForOverlaySettings = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                                .equals(permissionList.get(position).getPermission());
                        Logger.info("PermissionCheckActivity", " changing status of position: " + position);
                        permissionList.get(position);
                        // The result comes back with this code to onRequestPermissionsResult or
                        // onActivityResult, where the position is recovered.
                        PermissionObject.requestPermission(activity, permissionList.get(position).getPermission(),
                                pendingRequestCode);
                    }
                });
            }
            listResourceLayout.addView(permissionRow);
            return listResourceLayout;
        }

        /**
         * Returns the status of the Permission
         *
         * @param position Position of the permission in the list
         * @return True = granted
         */
        private boolean getPermissionIsPresent(int position) {
            // Reads isGranted from the same object that markGranted updates in the result
            // handlers.
            return super.getItem(position).isGranted();
        }

        /**
         * Adds a full-width view 1 dp tall, rounded up in pixels, as a separator and returns it.
         */
        private TextView addDivider(LinearLayout altLayout) {
            TextView textView;
            textView = new TextView(PermissionCheckActivity.this);
            textView.setBackgroundColor(0x9A323232);
            FrameLayout.LayoutParams textViewLayoutParams =
                    new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                                    PermissionCheckActivity.this.getResources().getDisplayMetrics()))));
            textViewLayoutParams.gravity = Gravity.BOTTOM;
            altLayout.addView(textView, textViewLayoutParams);
            return textView;
        }

    }
}
