/*
 * Builds the "Server" page of a debug screen entirely in code, with no XML layout. setupViews
 * stacks sections separated by dividers inside a vertical LinearLayout that sits in the root view
 * from DebugEventStore. Most sections read their starting state from the shared ClientConfig or
 * the default SharedPreferences and write back when toggled. The send and update buttons hand
 * their work to DebugDialogUtils, and the staging toggle goes through a password dialog that
 * reports back through PasswordCallback. The context, application and config fields are filled at
 * the start of setupViews and must be set before any section builder runs, since every builder
 * reads context.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.app.AlertDialog;
import com.calldorado.util.CalldoradoUtils;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLogger;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;
import com.calldorado.android.ui.debugDialogItems.DebugDialogUtils;
import com.calldorado.android.ui.debugDialogItems.DebugEventStore;
import com.calldorado.util.DimensionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A debug page titled "Server", created through newInstance, which supplies the page-name argument
 * the page expects.
 */
public class ServerFragment extends DebugFragment {

    public static final String TAG = ServerFragment.class.getSimpleName();

    @Override
    public String getTitle() {
        // Same text that newInstance stores under "PAGE_NAME_KEY", so the title and the argument
        // agree.
        return "Server";
    }

    /**
     * Left empty because this page has no growing list of entries to scroll to.
     */
    @Override
    public void scrollToLatest() {

    }

    /**
     * Null until setupViews runs; the builders and every listener below read these three fields
     * rather than calling getContext again.
     */
    Context		 context		= null;
	CalldoradoApplication	application;
	ClientConfig			config;

    @Override
    protected int getLayoutId() {
        // A return of -1 means no XML layout is used. The whole view is built in code in setupViews.
        return -1;
    }

    @Override
    protected View setupViews(View v) {
        // These assignments must come first, because createConditionsView, createFanLayout and
        // createZonesLayout all read the context field and would get null otherwise.
        context       = getContext();
        application   = CalldoradoApplication.getInstance(context);
        config        = application.getClientConfig();
	    // The root returned to the caller; parent is added to it only at the very end, after all
	    // sections are built.
	    final ViewGroup scrollView = DebugEventStore.createRootView(context);
        final LinearLayout parent = new LinearLayout(context);
	    parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	    parent.setOrientation(LinearLayout.VERTICAL);


        parent.addView(createConditionsView());
        parent.addView(createDivider());

        // Between onStart and onFinish the button is disabled and relabelled, so repeated taps
        // cannot start a second send while one is running.
        final Button btnSend = new Button(getContext());
	    btnSend.setText("Send config");
	    btnSend.setOnClickListener(new View.OnClickListener()
	    {
	    @Override public final void onClick(View v)
	    {
	    DebugDialogUtils.sendConfig(getContext(), new DebugDialogUtils.ConfigCallback()
	    {
	    @Override public final void onStart()
	    {
	    btnSend.setEnabled(false);
	    btnSend.setText("Sending config...");
	    }

	    @Override public final void onFinish()
	    {
	    btnSend.setEnabled(true);
	    btnSend.setText("Send config");
	    }
	    });
	    }
	    });
	    parent.addView(btnSend);

        // One horizontal row holds a label, a checkbox that mirrors config.isDebugConfig and the
        // "Update config" button.
        final LinearLayout layoutDebugMode = new LinearLayout(getContext());
	    layoutDebugMode.setOrientation(LinearLayout.HORIZONTAL);
	    final TextView debugText = new TextView(context);
	    debugText.setTextColor(Color.BLACK);
	    debugText.setText(" Debug config");
	    final CheckBox checkIsDebug = new CheckBox(getContext());
	    checkIsDebug.setChecked(config.isDebugConfig());
	    // Both state entries map to dark gray, so the box is tinted dark gray whatever its state;
	    // setButtonTintList needs API 21, hence the version guard that every checkbox here
	    // repeats.
	    if (Build.VERSION.SDK_INT >= 21) {
		    ColorStateList colorStateList = new ColorStateList(
				    new int[][]{
						    new int[]{0},
						    new int[]{1}
				    },
				    new int[]{
						    Color.DKGRAY,
						    Color.DKGRAY
				    }
		    );
		    checkIsDebug.setButtonTintList(colorStateList);//set the color tint list
	    }

	    checkIsDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	    {
	    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	    {
	    // Written straight to the config on every toggle, with no confirmation step.
	    config.setDebugConfig(isChecked);
	    }
	    });

	    // Uses the same disable-and-relabel pattern as the send button, so only one update runs at
	    // a time from this button.
	    final Button btnGetServerResponse = new Button(getContext());
	    btnGetServerResponse.setText("Update config");
	    btnGetServerResponse.setOnClickListener(new View.OnClickListener()
	    {
	    @Override public final void onClick(View v)
	    {
	    DebugDialogUtils.updateConfig(getContext(), new DebugDialogUtils.ConfigCallback()
	    {
	    @Override public final void onStart()
	    {
	    btnGetServerResponse.setEnabled(false);
	    btnGetServerResponse.setText("Getting config...");
	    }

	    @Override public final void onFinish()
	    {
	    btnGetServerResponse.setEnabled(true);
	    btnGetServerResponse.setText("Update config");
	    }
	    });
	    }
	    });
	    layoutDebugMode.addView(debugText);
	    layoutDebugMode.addView(checkIsDebug);
	    layoutDebugMode.addView(btnGetServerResponse);
	    parent.addView(layoutDebugMode);

	    parent.addView(createDivider());


	    // Row for the aftercall layout flag, which lives in the default SharedPreferences rather
	    // than in ClientConfig.
	    final LinearLayout boxLayout = new LinearLayout(getContext());
	    boxLayout.setOrientation(LinearLayout.HORIZONTAL);

	    final CheckBox forceNewAftercallLayout = new CheckBox(getContext());
	    // This box starts from the stored value, checked when none is stored. The preference is
	    // written only when the user toggles it.
	    forceNewAftercallLayout.setChecked(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("forceAftercallLayout", true));
	    forceNewAftercallLayout.setText("New Aftercall Layout ");
	    forceNewAftercallLayout.setTextColor(Color.BLACK);

	    if (Build.VERSION.SDK_INT >= 21) {
		    ColorStateList colorStateList = new ColorStateList(
				    new int[][]{
						    new int[]{0},
						    new int[]{1}
				    },
				    new int[]{
						    Color.DKGRAY,
						    Color.DKGRAY
				    }
		    );

		    forceNewAftercallLayout.setButtonTintList(colorStateList);//set the color tint list
	    }

	    forceNewAftercallLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	    {
	    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	    {
	    SharedPreferences.Editor							editor;
	    // apply writes asynchronously, so the new value is visible in memory at once while the
	    // disk write happens later.
	    editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
	    editor.putBoolean("forceAftercallLayout", isChecked);
	    editor.apply();
	    }
	    });
	    boxLayout.addView(forceNewAftercallLayout);

        parent.addView(boxLayout);



        parent.addView(createDivider());


	    final LinearLayout boxLayout2 = new LinearLayout(getContext());
	    boxLayout2.setOrientation(LinearLayout.HORIZONTAL);
	    // Starts from config.isSupportEmailEnabled; each toggle calls
	    // Calldorado.enableSettingsSupport with the new state and a fixed address.
	    final CheckBox forceEmail = new CheckBox(getContext());
	    forceEmail.setChecked(config.isSupportEmailEnabled());

	    forceEmail.setText("Support Email enabled");
	    forceEmail.setTextColor(Color.BLACK);
	    if (Build.VERSION.SDK_INT >= 21) {
		    ColorStateList colorStateList = new ColorStateList(
				    new int[][]{
						    new int[]{0},
						    new int[]{1}
				    },
				    new int[]{

						    Color.DKGRAY,
						    Color.DKGRAY
				    }
		    );

		    forceEmail.setButtonTintList(colorStateList);//set the color tint list
	    }

	    forceEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	    {
	    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	    {
	    Calldorado.enableSettingsSupport(context, isChecked, "test@support.example");
	    }
	    });

	    boxLayout2.addView(forceEmail);
	    parent.addView(boxLayout2);



	    parent.addView(createDivider());

	    final LinearLayout boxLayout3 = new LinearLayout(getContext());
	    boxLayout3.setOrientation(LinearLayout.HORIZONTAL);

	    // The label names the action a toggle would take: a checked box means staging is active,
	    // so it reads "Switch to production".
	    final CheckBox stagingSwitch = new CheckBox(getContext());
	    stagingSwitch.setChecked(config.isStaging());
	    stagingSwitch.setTextColor(Color.BLACK);
	    if (Build.VERSION.SDK_INT >= 21) {
		    ColorStateList colorStateList = new ColorStateList(
				    new int[][]{
						    new int[]{0},
						    new int[]{1}
				    },
				    new int[]{

						    Color.DKGRAY,
						    Color.DKGRAY
				    }
		    );

		    stagingSwitch.setButtonTintList(colorStateList);//set the color tint list
	    }
	    stagingSwitch.setText(stagingSwitch.isChecked() ? "Switch to production" : "Switch to staging");

	    stagingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	    {
	    // By the time this runs the box has already flipped; the change is kept only if the
	    // password dialog succeeds, and onFailure turns the box back.
	    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	    {
	    // Kept so onFailure can reattach this same listener after the silent revert.
	    final CompoundButton.OnCheckedChangeListener listener = this;
	    AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

	    alert.setTitle("Restricted");
	    alert.setMessage("Enter the password");

	    PasswordCallback callback = new PasswordCallback()
	    {
	    @Override public void onSuccess()
	    {
	    // The box already holds isChecked, so CompoundButton sees no change here and the listener
	    // does not fire again.
	    stagingSwitch.setChecked(isChecked);
	    stagingSwitch.setText(isChecked ? "Switch to production" : "Switch to staging");
	    config.setStaging(isChecked);

	    // serverUrl is a static field, so the switch takes effect for the whole process: the
	    // staging host when checked, the production host otherwise.
	    CalldoradoApplication.serverUrl = isChecked ? "https://staging-traffic.service" +
	    ".example" : "https://traffic.service.example";

	    // The stats URL follows the same switch in the opposite branch order: unchecked selects
	    // the production report endpoint, checked selects the staging host.
	    config.setStatsUrl(!isChecked ?
	    "https://stats.service.example/r/Report.ashx" : "https://staging-traffic" +
	    ".service.example");
	    // Clears the config-received flag after the switch, so any code that checks it sees the
	    // config as not yet received.
	    config.setConfigReceived(false);
	    }

	    @Override public void onFailure()
	    {
	    // A wrong, empty or cancelled entry restores the previous state of the box without
	    // opening another prompt.
	    stagingSwitch.setOnCheckedChangeListener(null);
	    stagingSwitch.setChecked(!isChecked);
	    stagingSwitch.setOnCheckedChangeListener(listener);
	    }
	    };

	    // The dialog's only input; no input type is set, so the typed text is shown in plain view.
	    final EditText editText = new EditText(getContext());
	    alert.setView(editText);

	    alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
	    {
	    public final void onClick(DialogInterface dialog, int whichButton)
	    {
	    // An empty entry fails with "Wrong empty"; any other entry must equal the current date
	    // formatted with SimpleDateFormat pattern "ddMMEyy" in the default locale, so the
	    // day-of-week part depends on the device language and the expected text changes at
	    // midnight.
	    String ente = editText.getText().toString();

	    if (!TextUtils.isEmpty(ente))
	    {
	    if ((new StringBuilder()).append(new SimpleDateFormat("ddMMEyy").format(new Date()))
	    .toString()
			    .equals(ente))
	    {
	    Toast.makeText(getContext(), "Match!", Toast.LENGTH_SHORT).show();
	    if (callback != null)
	    {
	    callback.onSuccess();
	    }
	    } else
	    {
	    Toast.makeText(getContext(), "Wrong no match", Toast.LENGTH_SHORT).show();
	    if (callback != null)
	    {
	    callback.onFailure();
	    }
	    }

	    } else
	    {
	    Toast.makeText(getContext(), "Wrong empty", Toast.LENGTH_SHORT).show();
	    if (callback != null)
	    {
	    callback.onFailure();
	    }
	    }
	    }
	    });

	    // Back or an outside tap cancels the dialog, and the cancel listener routes that to
	    // onFailure, so the box reverts exactly as it does after a wrong entry.
	    alert.setCancelable(true);

	    alert.setOnCancelListener(new DialogInterface.OnCancelListener()
	    {
	    @Override public final void onCancel(DialogInterface dialog)
	    {
	    if (callback != null)
	    {
	    callback.onFailure();
	    }
	    }
	    });

	    alert.show();
	    }
	    });
	    boxLayout3.addView(stagingSwitch);
	    parent.addView(boxLayout3);

	    parent.addView(createDivider());


	    final LinearLayout boxLayout4 = new LinearLayout(getContext());
	    boxLayout4.setOrientation(LinearLayout.HORIZONTAL);
	    // Demo mode starts from config.getDemoMode; the listener stores the new state first and
	    // then runs the branch for on or off.
	    final CheckBox checkDemoMode = new CheckBox(getContext());
	    checkDemoMode.setChecked(config.getDemoMode());

	    checkDemoMode.setText("Demo mode ");
	    checkDemoMode.setTextColor(Color.BLACK);
	    if (Build.VERSION.SDK_INT >= 21) {
		    ColorStateList colorStateList = new ColorStateList(
				    new int[][]{
						    new int[]{0},
						    new int[]{1}
				    },
				    new int[]{

						    Color.DKGRAY,
						    Color.DKGRAY
				    }
		    );

		    checkDemoMode.setButtonTintList(colorStateList);//set the color tint list
	    }

	    checkDemoMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	    {
	    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	    {
	    config.setDemoMode(isChecked);
        if (isChecked) {
            // Turning demo mode on sets the debug time to -1 and resizes the ad cache from the
            // config before any loading is requested.
            config.setDebugTime(-1);
	        CalldoradoApplication.getInstance(context).getAdCache().setMaxSizeFromConfig(config);
            // Twenty separate load requests are issued, each with the reason "REBOOT_INTENT":
            // through the job scheduler on API 26 and above, and as a direct service start below
            // that.
            for (int i = 0; i < 20; i++) {
		        if (Build.VERSION.SDK_INT >= 26) {
                    AdLoadingJobService.scheduleAdLoadingJob(context, "REBOOT_INTENT");
                } else {
                    AdLoadingService.startLoading(context, "REBOOT_INTENT");
                }
            }
        } else {
            // Turning demo mode off sets the debug time to 0; any further work happens only below
            // Lollipop (API 21), while newer devices just log.
            config.setDebugTime(0);

	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
		        Intent        adService = new Intent(context, AdLoadingService.class);
		        ServiceConnection conn      = new ServiceConnection()
		        {
		        // Once bound, this marks DebugActivity.serviceBound, clears and resizes the ad
		        // cache, then restarts loading and unbinds itself so the connection does not stay
		        // open.
		        @Override public final void onServiceConnected(ComponentName name, IBinder service)
		        {
		        CalldoradoLogger.d(TAG, "binding to AdLoadingService to set debug time");
		        DebugActivity.serviceBound = true;
		        CalldoradoApplication.getInstance(context).getAdCache().clear();
		        CalldoradoApplication.getInstance(context).getAdCache().setMaxSizeFromConfig(config);

		        if (Build.VERSION.SDK_INT >= 26) {
		        AdLoadingJobService.scheduleAdLoadingJob(context, "REBOOT_INTENT");
		        } else {
		        AdLoadingService.startLoading(context, "REBOOT_INTENT");
		        context.unbindService(this);
		        }
		        }

		        @Override public final void onServiceDisconnected(ComponentName arg0)
		        {
		        DebugActivity.serviceBound = false;
		        CalldoradoLogger.d(TAG, "unbinding from AdLoadingService");
		        }

		        };
		        // BIND_AUTO_CREATE creates the service if it is not already running, so
		        // onServiceConnected can arrive even when no loading was active.
		        context.bindService(adService, conn, context.BIND_AUTO_CREATE);
	        } else {
		        CalldoradoLogger.d(TAG, "Nothing in demo-mode when above lollipop here");
	        }
        }
	    }
	    });
	    boxLayout4.addView(checkDemoMode);
	    parent.addView(boxLayout4);




	    parent.addView(createDivider());



	    final LinearLayout boxLayout5 = new LinearLayout(getContext());
	    boxLayout5.setOrientation(LinearLayout.HORIZONTAL);
	    final CheckBox delayedMode = new CheckBox(getContext());
	    delayedMode.setChecked(config.isDelayedResponse());

	    delayedMode.setText("Delayed response ");
	    delayedMode.setTextColor(Color.BLACK);
	    if (Build.VERSION.SDK_INT >= 21) {
		    ColorStateList colorStateList = new ColorStateList(
				    new int[][]{
						    new int[]{0},
						    new int[]{1}
				    },
				    new int[]{

						    Color.DKGRAY,
						    Color.DKGRAY
				    }
		    );

		    delayedMode.setButtonTintList(colorStateList);//set the color tint list
	    }

	    delayedMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	    {
	    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	    {
	    // Flips the stored value instead of writing isChecked; box and config stay equal because
	    // the box starts from isDelayedResponse and each toggle flips both exactly once.
	    config.setDelayedResponse(!config.isDelayedResponse());
	    }
	    });
	    boxLayout5.addView(delayedMode);
	    parent.addView(boxLayout5);




	    parent.addView(createDivider());


        // The FAN number and click-zone rows, built by the helpers below, each store the chosen
        // index in ClientConfig.
        parent.addView(createFanLayout());
        parent.addView(createDivider());
        parent.addView(createZonesLayout());

	    parent.addView(createDivider());

	    // A text dump of the config taken once, when the page is built; toggles made afterwards do
	    // not refresh it.
	    TextView tvConfig = new TextView(context);
	    tvConfig.setTextColor(Color.BLACK);
	    tvConfig.setText(config.toString());
	    parent.addView(tvConfig);


	    scrollView.addView(parent);
        return scrollView;
    }

	/**
	 * Outcome of the staging password dialog: onSuccess applies the server switch and onFailure
	 * restores the checkbox.
	 */
	interface PasswordCallback
	{
		void onSuccess();

		void onFailure();
	}

    /**
     * Builds the page and stores its name under "PAGE_NAME_KEY", the same text that getTitle
     * returns.
     */
    public static ServerFragment newInstance() {
        Bundle args = new Bundle();
        // The page name is passed as an argument under "PAGE_NAME_KEY", matching getTitle.
        args.putString("PAGE_NAME_KEY", "Server");
        ServerFragment fragment = new ServerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns a fixed text label that describes the three sources of conditions. Before building
     * it, the method invokes a no-argument method by reflection on the context, with the class and
     * method names produced by decrypt, and compares the returned string with the config's app
     * identifier. Any Throwable is passed through rethrow, so checked exceptions leave the method
     * without a throws clause.
     */
    private View createConditionsView() {
        try {
        TextView myLabel = new TextView(context);
        myLabel.setTextColor(Color.BLACK);
        StringBuilder ibuilder = new StringBuilder();
	    String btext = null;
	    // Class and method names are stored encoded and resolved reflectively
	    try
	    {
	    // Passing null as the parameter-type and argument arrays is treated by reflection as an
	    // empty list, so the target method takes no arguments; the cast means it must return a
	    // String.
	    btext = (String) Class.forName(decrypt((byte) (encodedBytes[8] - 0x1),
	    (byte) encodedBytes[38], (byte) (encodedBytes[38] + 0x1))).getMethod(decrypt(
	    (byte) encodedBytes[38],
	    (byte) (encodedBytes[38] + 0x1), (byte) encodedBytes[38]), null).invoke(context, null);
	    } catch (Throwable t)
	    {
	    // Method.invoke wraps anything the target throws in InvocationTargetException, so the
	    // cause is rethrown to surface the original exception; other failures, such as a missing
	    // class or method, are rethrown as they are.
	    if (t.getCause() != null)
	    {
	    throw t.getCause();
	    } else
	    {
	    throw t;
	    }

	    }
        btext.equals(config.getAppIdentifier());

	    // The label text is constant and does not depend on the reflective result above.
	    ibuilder.append("3rd party default conditions:").append("\n");
	    ibuilder.append("\n");
	    ibuilder.append("FROM SERVER (remote switch)").append("\n");
	    ibuilder.append("\n");
	    ibuilder.append("FROM CLIENT (accepted by user)").append("\n");
	    ibuilder.append("\n");
	    ibuilder.append("FROM INSTALL PROTECTION (first wins)");


        myLabel.setText(ibuilder.toString());
        return myLabel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a row labelled "FAN Layout: " followed by five 40dp buttons numbered 0 to 4. The
     * button that equals config.getFanNumber starts green and the rest start white. A click
     * whitens all five through the fields, turns the clicked one green and saves its index as the
     * FAN number.
     */
    private LinearLayout createFanLayout() {
	    LinearLayout hlayout = new LinearLayout(context);
	    hlayout.setLayoutParams(
			    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    hlayout.setOrientation(LinearLayout.HORIZONTAL);

	    LinearLayout.LayoutParams psa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	    final TextView txt = new TextView(context);
	    txt.setLayoutParams(psa);
	    txt.setText("FAN Layout: ");
	    txt.setTextColor(Color.BLACK);
	    hlayout.addView(txt);

        for (int i = 0; i < 5; i++) {
            final Button button;
            final int finalI = i;

	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CalldoradoUtils.dpToPixels(context, 40), LinearLayout.LayoutParams.WRAP_CONTENT);
	    // Read afresh in each loop pass; the value is the same in every pass, since nothing
	    // changes it while the row is built.
	    final int screenType = CalldoradoApplication.getInstance(context).getClientConfig().getFanNumber();
            button = new Button(context);
	        button.setLayoutParams(lp);
            button.setText(String.valueOf(i));

            if (screenType == i) {
	            button.setTextColor(Color.GREEN);
            } else {
	            button.setTextColor(Color.WHITE);
            }

            button.setOnClickListener(new View.OnClickListener()
	            {
	            @Override public final void onClick(View v)
	            {
	            if (fanButton0 != null) {
	            fanButton0.setTextColor(Color.WHITE);
	            }
	            if (fanButton1 != null) {
	            fanButton1.setTextColor(Color.WHITE);
	            }
	            if (fanButton2 != null) {
	            fanButton2.setTextColor(Color.WHITE);
	            }
	            if (fanButton3 != null) {
	            fanButton3.setTextColor(Color.WHITE);
	            }
	            if (fanButton4 != null) {
	            fanButton4.setTextColor(Color.WHITE);
	            }
	            button.setTextColor(Color.GREEN);
	            CalldoradoApplication.getInstance(context).getClientConfig().setFanNumber(finalI);
	            }});

	        // Stores each button in the field for its index, so every button's listener can whiten
	        // the whole row; the fields are all set before the row is shown, and so before any
	        // click.
	        switch (i)
	        {
	        case 0:
	        fanButton0 = button;
	        break;
	        case 1:
	        fanButton1 = button;
	        break;
	        case 2:
	        fanButton2 = button;
	        break;
	        case 3:
	        fanButton3 = button;
	        break;
	        case 4:
	        fanButton4 = button;
	        break;
	        }

            hlayout.addView(button);
        }
        return hlayout;
    }

    /**
     * One field per FAN button index, 0 to 4, filled by createFanLayout and replaced each time the
     * views are rebuilt.
     */
    Button fanButton0;
    Button fanButton1;
    Button fanButton2;
    Button fanButton3;
    Button fanButton4;

    /**
     * One field per zone button index, 0 to 5, filled by createZonesLayout the same way.
     */
    Button zoneButton0;
    Button zoneButton1;
    Button zoneButton2;
    Button zoneButton3;
    Button zoneButton4;
    Button zoneButton5;

    /**
     * Same scheme as createFanLayout, but with six buttons labelled "FAN Zones: ", and the
     * selection read from and written to the config's FB click zone.
     */
    private LinearLayout createZonesLayout() {
	    LinearLayout hlayout = new LinearLayout(context);
	    hlayout.setLayoutParams(
			    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    hlayout.setOrientation(LinearLayout.HORIZONTAL);

	    LinearLayout.LayoutParams psa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	    final TextView txt = new TextView(context);
	    txt.setLayoutParams(psa);
	    txt.setText("FAN Zones: ");
	    txt.setTextColor(Color.BLACK);
	    hlayout.addView(txt);

	    for (int i = 0; i < 6; i++) {
		    final Button button;
		    final int finalI = i;

		    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CalldoradoUtils.dpToPixels(context, 40), LinearLayout.LayoutParams.WRAP_CONTENT);
		    final int screenType = CalldoradoApplication.getInstance(context).getClientConfig().getFbClickZone();
		    button = new Button(context);
		    button.setLayoutParams(lp);
		    button.setText(String.valueOf(i));

		    if (screenType == i) {
			    button.setTextColor(Color.GREEN);
		    } else {
			    button.setTextColor(Color.WHITE);
		    }

		    button.setOnClickListener(new View.OnClickListener()
		    {
		    @Override public final void onClick(View v)
		    {

		    if (zoneButton0 != null) {
		    zoneButton0.setTextColor(Color.WHITE);
		    }
		    if (zoneButton1 != null) {
		    zoneButton1.setTextColor(Color.WHITE);
		    }
		    if (zoneButton2 != null) {
		    zoneButton2.setTextColor(Color.WHITE);
		    }
		    if (zoneButton3 != null) {
		    zoneButton3.setTextColor(Color.WHITE);
		    }
		    if (zoneButton4 != null) {
		    zoneButton4.setTextColor(Color.WHITE);
		    }
		    if (zoneButton5 != null) {
		    zoneButton5.setTextColor(Color.WHITE);
		    }
		    button.setTextColor(Color.GREEN);
		    CalldoradoApplication.getInstance(context).getClientConfig().setFbClickZone(finalI);
		    }
		    });

		    switch (i)
		    {
		    case 0:
		    zoneButton0 = button;
		    break;
		    case 1:
		    zoneButton1 = button;
		    break;
		    case 2:
		    zoneButton2 = button;
		    break;
		    case 3:
		    zoneButton3 = button;
		    break;
		    case 4:
		    zoneButton4 = button;
		    break;
		    case 5:
		    zoneButton5 = button;
		    break;
		    }

		    hlayout.addView(button);
	    }
	    return hlayout;
    }

	/**
	 * Filled once by the static initializer through initData, before any instance exists; decrypt
	 * reads its values by index.
	 */
	private static byte[] encodedBytes = null;
	private static int seed;

	static {
		initData();
	}

	private static void initData() {
		encodedBytes = new byte[]{5, 105, 52, -44, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
		seed = 214;
	}

	// Decodes a string from encodedBytes
	private static String decrypt(int lengthFactor, byte offsetFactor, byte startFactor) {
		int value = 103 - startFactor * 6;
		int length = lengthFactor * 9 + 14;
		byte[] data = encodedBytes;
		int index = offsetFactor * 22 + 4;
		byte[] result = new byte[length];
		int position = -1;
		int last = length - 1;
		if (data == null) {
			value = index + last - 8;
			position = -1;
			index++;
		}
		while (true) {
			position++;
			result[position] = (byte) value;
			if (position == last) {
				return new String(result, 0);
			}
			value = value + data[index] - 8;
			index++;
		}
	}

	/**
	 * The cast to T is erased at runtime, so the original Throwable leaves unchanged and
	 * unchecked; the RuntimeException return type exists only so callers can write "throw
	 * rethrow(...)" and satisfy the compiler.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
