/*
 * Builds a read-only debug page entirely in code, showing premium and billing state, the target
 * SDK, aftercall creation time and load type, the user's aftercall flags and a stored card list
 * size, with dividers between the blocks. setupViews reads the client config once into fields,
 * stacks the text blocks in a vertical column and wraps that column in a root view from
 * DebugEventStore. The last block is a row of four buttons that both show and change the info card
 * display mode held in the client config. The four button fields let each click handler reset the
 * other buttons' highlight.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.debugDialogItems.DebugEventStore;
import com.calldorado.data.BillingInfo;
import com.calldorado.data.Setting;
import com.calldorado.util.CalldoradoUtils;

/**
 * Page for displaying current settings in the Settings tab
 */
public class SettingsFragment extends DebugFragment
{
    public final static String TAG = SettingsFragment.class.getSimpleName();
    /**
     * Filled in by setupViews. createCardSettingsLayout reads context, so it must run after
     * setupViews has assigned it.
     */
    Context context;
    CalldoradoApplication app;
    ClientConfig clientConfig;

    /**
     * Each field is set to one of the four mode buttons while createCardSettingsLayout loops, so
     * any click handler can reach all four. Each stays null until that loop assigns it.
     */
    Button ranButton;
    Button callsButton;
    Button totalTimeButton;
    Button callTimeButton;

    public static SettingsFragment newInstance()
    {
        // Tags the page with the same name that getTitle returns.
        Bundle arguments = new Bundle();
        arguments.putString("PAGE_NAME_KEY", "Settings");

        SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.setArguments(arguments);

        return settingsFragment;
    }
    @Override
    protected final int getLayoutId()
    {
        // setupViews ignores the view it is given and builds its own hierarchy, so no layout
        // resource id is supplied here.
        return -1;
    }

    @Override
    protected final View setupViews(View view)
    {
        context = getContext();
        app = CalldoradoApplication.getInstance(context);
        clientConfig = app.getClientConfig();
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\nPremium details: \n\n");
        // Premium is the inverse of the ads flag: when isShowAds is false, this prints "Is premium
        // = true".
        stringBuilder.append("Is premium = ").append(!clientConfig.isShowAds()).append("\n");
        stringBuilder.append("Owned items = ").append(clientConfig.getOwnedItems()).append("\n");
        stringBuilder.append("Active subs = ").append(clientConfig.getActiveSubs()).append("\n");
        stringBuilder.append("Sku from app = ").append(clientConfig.getAuxText()).append("\n");
        BillingInfo billingInfo = clientConfig.getBillingInfo();
        // When billing info is absent, the ternary yields a null String, and StringBuilder prints
        // it as "Sku from cdo = null" instead of throwing.
        stringBuilder.append("Sku from cdo = ").append(billingInfo != null ? billingInfo.getSku() : null);

        textView.setText(stringBuilder.toString());

        linearLayout.addView(textView);

        linearLayout.addView(createDivider());

        TextView targetSdkTextView = new TextView(context);
        targetSdkTextView.setTextColor(Color.BLACK);
        targetSdkTextView.setText("Target SDK = " + CalldoradoUtils.getTargetSdkVersion(context));
        linearLayout.addView(targetSdkTextView);

        linearLayout.addView(createDivider());

        TextView settingsView = new TextView(context);
        StringBuilder settingsStr = new StringBuilder();
        settingsStr.append("Aftercall created at = ").append(clientConfig.getCallerIdCreatedTime()).append("\n");
        settingsStr.append("Load type = ").append(clientConfig.getLoadType());
        settingsView.setText(settingsStr.toString());
        settingsView.setTextColor(Color.BLACK);
        linearLayout.addView(settingsView);
        linearLayout.addView(createDivider());

        TextView activeSettings = new TextView(context);

        // Each line below calls the settings object directly, so this block needs getSettings to
        // return an object.
        Setting settings = clientConfig.getSettings();
        StringBuilder sb = new StringBuilder();
        sb.append("User aftercall settings: \n\n");
        sb.append("isWic = ").append(settings.isWic()).append("\n");
        sb.append("isWic_in_contacts = ").append(settings.isWicInContacts()).append("\n");
        sb.append("noAnswer = ").append(settings.isNoAnswer()).append("\n");
        sb.append("noAnswer_in_contacts = ").append(settings.isNoAnswerInContacts()).append("\n");
        sb.append("isMissed_call = ").append(settings.isMissedCall()).append("\n");
        sb.append("isMissed_call_in_contacts = ").append(settings.isMissedCallInContacts()).append("\n");
        sb.append("isCompleted_call = ").append(settings.isCompletedCall()).append("\n");
        sb.append("isCompleted_call_in_contacts = ").append(settings.isCompletedCallInContacts()).append("\n");
        sb.append("isShow_unknown_caller = ").append(settings.isUnknownCaller()).append("\n");
        sb.append("isLocation_enabled = ").append(settings.isLocationEnabled());

        activeSettings.setText(sb.toString());
        activeSettings.setTextColor(Color.BLACK);

        linearLayout.addView(activeSettings);

        linearLayout.addView(createDivider());

        TextView cardListSize = new TextView(context);
        cardListSize.setTextColor(Color.BLACK);
        // Reads an int from the default shared preferences and falls back to 0 when the key is
        // missing, which prints "cardListSize: 0".
        cardListSize.setText("cardListSize: " + PreferenceManager.getDefaultSharedPreferences(context).getInt("cardListSize", 0) + "\n");
        linearLayout.addView(cardListSize);

        linearLayout.addView(createDivider());

        linearLayout.addView(createCardSettingsLayout());

        // The content column becomes a child of the root view built by DebugEventStore, and that
        // root is what this method returns.
        ViewGroup viewGroup = DebugEventStore.createRootView(context);
        viewGroup.addView(linearLayout);
        return viewGroup;
    }

    /**
     * Does nothing, because the page is a snapshot built once in setupViews and has no list to
     * scroll.
     */
    @Override
    public final void scrollToLatest()
    {
    }

    @Override
    public final String getTitle()
    {
        return "Settings";
    }

    /**
     * Builds a label above a horizontal row of four buttons, one for each info card display mode
     * from 0 to 3. The button for the current mode is green and the others are black. A click
     * moves the green highlight to the clicked button and stores its index as the new mode.
     */
    private View createCardSettingsLayout(){
        LinearLayout settingsLayout = new LinearLayout(context);
        settingsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        settingsLayout.setOrientation(LinearLayout.VERTICAL);

        TextView infoCardSettingsText = new TextView(context);
        infoCardSettingsText.setText("Caller info card settings:");
        infoCardSettingsText.setTextColor(Color.BLACK);
        settingsLayout.addView(infoCardSettingsText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The loop index is the mode value: it sets which button starts highlighted and is the
        // value each click stores.
        for(int i = 0; i < 4; i++){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Rereads the current mode on every pass and compares it with i. For example, a stored
            // value of 2 makes "callT/t" green and the other three black. A stored value outside 0
            // to 3 leaves every button black.
            int selectedButton = CalldoradoApplication.getInstance(context).getClientConfig().getInfoCardDisplay();
            Button settingsButton = new Button(context);
            settingsButton.setLayoutParams(params);
            // This numeric text is only a placeholder, because the switch below overwrites it with
            // the mode label.
            settingsButton.setText(String.valueOf(i));
            if(selectedButton == i)
                settingsButton.setTextColor(Color.GREEN);
            else
                settingsButton.setTextColor(Color.BLACK);
            //Setup buttons to change color depending on which one is pressed
            final int index = i;
            // Resets every known mode button to black, then colours the clicked one green and
            // writes its index to the client config. A later call to setupViews then opens with
            // that button highlighted.
            settingsButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // By the time the row is on screen the loop has assigned all four fields, so
                    // these checks only guard a click that arrives earlier.
                    if(ranButton != null)
                        ranButton.setTextColor(Color.BLACK);
                    if(callsButton != null)
                        callsButton.setTextColor(Color.BLACK);
                    if(callTimeButton != null)
                        callTimeButton.setTextColor(Color.BLACK);
                    if(totalTimeButton != null)
                        totalTimeButton.setTextColor(Color.BLACK);

                    settingsButton.setTextColor(Color.GREEN);
                    // Fetches the config again through the application instead of using the cached
                    // clientConfig field, and stores the index that was captured for this button.
                    CalldoradoApplication.getInstance(context).getClientConfig().setInfoCardDisplay(index);
                }
            });
            // Maps each index to its label and to the field the click handlers use. Keeping this
            // mapping in step with the loop bound of 4 keeps every button reachable for the reset.
            switch (i)
            {
                case (0):
                    settingsButton.setText("ran");
                    ranButton = settingsButton;
                    break;
                case (1):
                    settingsButton.setText("calls/t");
                    callsButton = settingsButton;
                    break;
                case (2):
                    settingsButton.setText("callT/t");
                    callTimeButton = settingsButton;
                    break;
                case (3):
                    settingsButton.setText("totalT");
                    totalTimeButton = settingsButton;
                    break;
            }
            buttonLayout.addView(settingsButton);
        }
        settingsLayout.addView(buttonLayout);

        return settingsLayout;
    }
}
