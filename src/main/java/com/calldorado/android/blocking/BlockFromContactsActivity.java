/*
 * Builds, entirely in code, a screen that lists the device's contacts and flags the ones already
 * on the block list. onCreate stacks a header, a search bar with a clear button, a title row, a
 * drop shadow and a hidden loading overlay into one vertical layout, then starts an AsyncTask. Its
 * background step turns the contacts into CallLogObject entries. onPostExecute removes duplicates,
 * sorts the entries and compares each number with the blocked prefix+number strings from
 * BlockDbHandler. It then builds BlockContactObject rows and appends a ListView backed by
 * BlockFromContactsAdapter. getCountryCode supplies the calling prefix used both for matching
 * local-format numbers and for filling a missing prefix.
 */
package com.calldorado.android.blocking;

import android.app.Activity;
import com.calldorado.util.CalldoradoUtils;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import store.CallerInfoStore;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.HeaderView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.DimensionUtils;
import com.calldorado.util.CountryCodeProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The fields are shared between the views built in onCreate and the AsyncTask callbacks, which run
 * on the UI thread after onCreate has returned.
 */
public class BlockFromContactsActivity extends Activity {
    static final String LOG_TAG = BlockFromContactsActivity.class.getSimpleName();
    /**
     * Stays null until onPostExecute assigns it, so the search TextWatcher has to check it before
     * filtering.
     */
    BlockFromContactsAdapter adapter;
    LinearLayout rootLayout;
    /**
     * The overlay is made visible in onPreExecute and set to GONE once the adapter has been built.
     */
    FrameLayout loadingLayout;
    /**
     * Set just before the task starts and read only to log elapsed milliseconds at each loading
     * stage.
     */
    long startTime;
    /**
     * Static, so once it is filled it is kept across activity instances. It is loaded lazily
     * inside the contact loop the first time a contact with a non-empty number is reached.
     */
    public static HashMap<String, Integer> numberPrefixMap;

    /**
     * Assigned after the TextWatcher is registered. The watcher reads this field only when text
     * changes, and by then it has been set.
     */
    SvgFontView clearButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* HEADER VIEW */
        ImageView headerImage = new ImageView(this);
        // The back-icon listener closes this activity; the debug callback does nothing.
        final HeaderView headerView = new HeaderView(this, null, true, false, false, false, headerImage,
            false, true, "a", CallerInfoStore.getInstance(this).headerTitle,
            new HeaderView.IconBackListener() {
                @Override
                public void onBackPressed() {
                    Logger.d(LOG_TAG, "closing activity");
                    BlockFromContactsActivity.this.finish();
                }

                @Override
                public void onDebugTriggered() {
                }
            });

        // A custom status bar colour needs the translucent-status flag cleared and the
        // system-bar-background flag set, and setStatusBarColor only exists from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        // The header is fixed at 56dp, converted to pixels for the current screen density.
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            CalldoradoUtils.dpToPx(56, this)));

        rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(layoutParams);

        rootLayout.addView(headerView);

        /* Search bar */


        LinearLayout searchLayout = new LinearLayout(this);
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsSearch = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The configured horizontal padding is in dp and is converted to pixels for both the left
        // and right sides.
        searchLayout.setPadding(CalldoradoUtils.dpToPx(XMLAttributes.getInstance(this)
                .getHorizontalPadding(), this), 0,
            CalldoradoUtils.dpToPx(XMLAttributes.getInstance(this).getHorizontalPadding(), this), 0);
        searchLayout.setLayoutParams(paramsSearch);
        searchLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Refreshed before the theme colours for the search bar gradient and icons are read below.
        CalldoradoApplication.getInstance(this).refresh();

        // A two-stop left-to-right gradient runs from the theme fill colour to the theme gradient
        // end colour.
        int[] colorGradient = new int[]{CalldoradoApplication.getInstance(this).getTheme()
            .getFillColor(false),
            CalldoradoApplication.getInstance(this).getTheme().getGradientEndColor(false)};
        GradientDrawable gradientDrawable = new GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, colorGradient
        );
        searchLayout.setBackgroundDrawable(gradientDrawable);


        FrameLayout searchField = new FrameLayout(this);
        // A width of 0 with weight 1 makes the field take all the width the search icon leaves
        // free.
        LinearLayout.LayoutParams paramsSearchul = new LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1
        );
        searchField.setPadding(0, CalldoradoUtils.dpToPx(2, this),
            CalldoradoUtils.dpToPx(XMLAttributes.getInstance(this).getHorizontalPadding(), this),
            CalldoradoUtils.dpToPx(XMLAttributes.getInstance(this).getHorizontalPadding(), this));
        searchField.setLayoutParams(paramsSearchul);


        FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        final EditText text = new EditText(this);

        text.setHint(CallerInfoStore.getInstance(this).searchHint);
        text.setHintTextColor(Color.parseColor("#BFBFBF"));
        text.setInputType(InputType.TYPE_CLASS_TEXT);
        text.clearFocus();
        text.setTextColor(Color.BLACK);

        // Replaces the field's background with white and a 1dp grey border. Because the listener
        // is never removed, this runs again on every layout pass.
        text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
            .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final GradientDrawable g = new GradientDrawable();
                g.setShape(GradientDrawable.RECTANGLE);
                g.setStroke(CalldoradoUtils.dpToPx(1, BlockFromContactsActivity.this), Color
                    .parseColor("#BFBFBF"));
                g.setColor(Color.WHITE);
                CalldoradoUtils.setViewBackground(text, g);
            }
        });
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Empty text hides the button as INVISIBLE, which keeps its space, while the click
                // handler below uses GONE.
                if (TextUtils.isEmpty(text.getText())) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);

                }
            }

            public void afterTextChanged(Editable s) {
                // The adapter only exists once the contacts have been loaded
                if (adapter != null) {
                    // The adapter's Filter runs the filtering off the UI thread and publishes the
                    // result back to the list afterwards.
                    adapter.getFilter().filter(s);
                }
            }
        });

        searchField.addView(text, parameter);


        FrameLayout.LayoutParams parameterClearButton = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The clear button is a font glyph sized at 20 and starts as GONE until text is entered.
        clearButton = new SvgFontView(this, "\ue927");
        clearButton.setSize(20);
        parameterClearButton.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        parameterClearButton.setMargins(0, 0, CalldoradoUtils.dpToPx(5, this), 0);
        clearButton.setColor(CalldoradoApplication.getInstance(this).getTheme().getTextColor());
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher, which sets the button INVISIBLE and
                // filters with empty text; the next line then sets it to GONE.
                text.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });
        searchField.addView(clearButton, parameterClearButton);

        searchLayout.addView(searchField);

        LinearLayout layout1 = new LinearLayout(this);
        // The 0x0 size means this focus holder takes no room in the search bar.
        layout1.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        layout1.setFocusable(true);
        layout1.setFocusableInTouchMode(true);
        //this is set so that after the activity is shown, the search bar is not focused
        searchLayout.addView(layout1);
        // It must already be added to the layout when it requests focus, so the EditText does not
        // take initial focus.
        layout1.requestFocus();

        LinearLayout.LayoutParams parameterSearchIcon = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        parameterSearchIcon.gravity = Gravity.CENTER_VERTICAL;
        // The 7dp bottom margin is only on the search icon, which is centred vertically beside the
        // padded field.
        parameterSearchIcon.setMargins(0, 0, 0, CalldoradoUtils.dpToPx(7, this));
        SvgFontView searchIcon = new SvgFontView(this, "\ue92e");
        searchIcon.setColor(CalldoradoApplication.getInstance(this).getTheme().getIconColor(false));
        searchLayout.addView(searchIcon, parameterSearchIcon);


        rootLayout.addView(searchLayout);


        /* TITLE LAYOUT */
        String titleText = CallerInfoStore.getInstance(this).myContacts;
        RelativeLayout headerLayout = new RelativeLayout(this);
        headerLayout.setContentDescription("Header Layout");

        TextView headerText = new TextView(BlockFromContactsActivity.this);
        headerText.setContentDescription("HeaderText");
        // The title's size, left margin and vertical padding all come from XMLAttributes.
        headerText.setTextSize(XMLAttributes.getInstance(BlockFromContactsActivity.this)
            .getTitleTextSize());
        headerText.setTextColor(CalldoradoApplication.getInstance(BlockFromContactsActivity.this)
            .getTheme().getTextColor());
        headerText.setTypeface(null, Typeface.BOLD);
        headerText.setText(titleText);
        headerText.setGravity(Gravity.CENTER_VERTICAL);
        // applyDimension turns dp into pixels and ceil rounds up, so 7dp at density 1.5 gives
        // 10.5, padded as 11px.
        headerText.setPadding(
            (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(BlockFromContactsActivity.this).getTitleLeftMargin(),
                getResources().getDisplayMetrics())), 0, 0, 0);

        // The same converted vertical padding is used for both the top and bottom of the title
        // row.
        headerLayout.setPadding(0,
            (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(BlockFromContactsActivity.this)
                    .getTitleVerticalPadding(), getResources().getDisplayMetrics())),
            0, (int) Math.ceil(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(BlockFromContactsActivity.this)
                    .getTitleVerticalPadding(), getResources().getDisplayMetrics())));

        RelativeLayout.LayoutParams headerFrLayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        headerLayout.setBackgroundColor(CalldoradoApplication
            .getInstance(BlockFromContactsActivity.this)
            .getTheme().getHeaderBackgroundColor());
        headerLayout.addView(headerText, headerFrLayoutParams);
        rootLayout.addView(headerLayout);

        /* Drop shadow under header */

        FrameLayout shadowFrame = new FrameLayout(this);
        LinearLayout.LayoutParams shadowParam = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(4, this)
        );
        // The 4dp shadow fades from about 25% black at the top to transparent.
        int[] colors = new int[]{Color.parseColor("#40000000"), Color.TRANSPARENT};
        GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            colors);
        shadowFrame.setBackgroundDrawable(shadow);
        shadowFrame.setLayoutParams(shadowParam);
        rootLayout.addView(shadowFrame);

        rootLayout.setBackgroundColor(XMLAttributes.getInstance(this).getBackgroundColor());


        //----------Loading Layout-----------
        FrameLayout frameLayout = new FrameLayout(this);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The semi-transparent dark overlay fills the space below the shadow. It stays GONE until
        // the task's onPreExecute shows it.
        frameLayout.setBackgroundColor(Color.parseColor("#44000000"));
        frameLayout.setLayoutParams(layoutParams1);
        frameLayout.setVisibility(View.GONE);

        LinearLayout linearLayout = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams2.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(layoutParams2);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ProgressBar progressBar = new ProgressBar(this);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        progressBar.setLayoutParams(layoutParams3);

        linearLayout.addView(progressBar);

        TextView progressBarTekst = new TextView(this);

        LinearLayout.LayoutParams layoutParamsPbt = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        progressBarTekst.setGravity(Gravity.CENTER);
        progressBarTekst.setHint(CallerInfoStore.getInstance(this).loadingHint);
        progressBarTekst.setText(CallerInfoStore.getInstance(this).loadingText);
        progressBarTekst.setTextColor(CalldoradoApplication.getInstance(this).getTheme()
            .getTextColor());

        linearLayout.addView(progressBarTekst, layoutParamsPbt);

        frameLayout.addView(linearLayout);

        loadingLayout = frameLayout;

        // The overlay is added before the ListView, which is only appended after loading. Because
        // a GONE view takes no space, the list can then fill the remaining height.
        rootLayout.addView(loadingLayout);

        // The content view is set before the task starts, so the overlay is attached when
        // onPreExecute makes it visible.
        setContentView(rootLayout);


        startTime = System.currentTimeMillis();
        // onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
        // thread, so only the last step here avoids touching views.
        AsyncTask<Void, Void, ArrayList<CallLogObject>> fetchContactsTask = new AsyncTask<Void, Void,
            ArrayList<CallLogObject>>() {
            @Override
            protected void onPreExecute() {
                Logger.d(LOG_TAG, "fetchContactsTask()   onPreExecute()  time1 = " +
                    (System.currentTimeMillis() - startTime));
                loadingLayout.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }

            @Override
            protected ArrayList<CallLogObject> doInBackground(Void... params) {
                Logger.d(LOG_TAG, "fetchContactsTask()   odoInBackground()");
                ArrayList<CallLogObject> callLogItems1 = new ArrayList<>();
                // A null result from getAllContacts gives an empty list. Otherwise each contact
                // becomes one entry built from its name, the value 2 and its phone number.
                List<Contact> contacts = ContactApi.getApi().getAllContacts(
                    BlockFromContactsActivity.this);
                if (contacts != null) {
                    for (Contact contact : contacts) {
                        callLogItems1.add(new CallLogObject(contact.getName(), 2,
                            contact.getPhone()));
                    }
                }

                return callLogItems1;
            }

            @Override
            protected void onPostExecute(ArrayList<CallLogObject> callLogItems) {
                Logger.d(LOG_TAG, "fetchContactsTask()   onPostExecute()" +
                    "     callLogItems.size() = " + callLogItems.size() + ",     time = " + (
                    System.currentTimeMillis() - startTime));
                super.onPostExecute(callLogItems);
                final ArrayList<BlockContactObject> adapterDataBlock = new ArrayList<>();
                ArrayList<CallLogObject> newList = new ArrayList<>();

                // The HashSet drops entries that CallLogObject's equals/hashCode treat as equal.
                // It also loses their order, so the list is sorted afterwards.
                Set<CallLogObject> hs = new HashSet<>();
                hs.addAll(callLogItems);
                newList.clear();
                newList.addAll(hs);

                // Collections.sort is stable, so this date-string order decides the order among
                // entries that DEFAULT_ORDER, applied next, treats as equal.
                Collections.sort(newList, new Comparator<CallLogObject>() {
                    public int compare(CallLogObject one, CallLogObject other) {

                        return (String.valueOf(one.getDate())).compareTo(other.getDate());
                    }
                });

                Collections.sort(newList, CallLogObject.DEFAULT_ORDER);
                Logger.d(LOG_TAG, "time3 = " + (System.currentTimeMillis() -
                    startTime));

                BlockDbHandler dbh = new BlockDbHandler(BlockFromContactsActivity.this);
                List<BlockObject> blackList = dbh.getAllBlocked();

                // Each blocked entry becomes one string of its prefix and number joined together;
                // prefix 45 with number 12345678 gives 4512345678.
                List<String> fullNumberSet = new ArrayList<>();
                for (int i = 0; i < blackList.size(); i++) {
                    fullNumberSet.add(blackList.get(i).getPrefix() + "" + blackList.get(i)
                        .getPhoneNo());
                }
                Logger.d(LOG_TAG, "time4 = " + (System.currentTimeMillis() -
                    startTime) + ",    fullNumberSet = " + fullNumberSet);

                // The calling prefix is looked up once and reused for every contact below.
                String country_prefix = getCountryCode(BlockFromContactsActivity.this);

                for (int i = 0; i < newList.size(); i++) {
                    String number = newList.get(i).getNumber();
                    // All whitespace is removed first, so "12 34 56" is compared as "123456".
                    number = number.replaceAll("\\s+", "");

                    // Contacts with nothing left after whitespace removal are skipped and logged.
                    if (number == null || number.isEmpty()) {
                        Logger.d(LOG_TAG, "Failed to add contact to list due to" +
                            " number parsing     number = " + number);

                        continue;
                    }


                    if (numberPrefixMap == null) {
                        numberPrefixMap = new CountryCodeProvider().getCountryCodes();
                    }


                    boolean match = false;
                    // Blocked with the local country prefix in front of the number
                    boolean prefixMatch = false;
                    // \W+ strips non-word characters such as '+', '-', '(' and ')', so
                    // "+45-12345678" is looked up as "4512345678".
                    if (fullNumberSet.contains(number.replaceAll("\\W+", ""))) {
                        match = true;
                    } else if (number != null && number.length() > 2 && number
                        .charAt(0) != '+' && !number.substring(0, 2).equals("00")) {
                        // This second pass covers numbers in local format, with no leading '+' or
                        // "00" and more than two characters. For example, country_prefix 45 plus
                        // 12345678 is checked as 4512345678.
                        for (int j = 0; j < fullNumberSet.size(); j++) {

                            if (fullNumberSet.get(j).equals(country_prefix + ""
                                + number.replaceAll("\\W+", ""))) {
                                prefixMatch = true;
                                break;
                            }
                        }
                    }

                    // For an exact match the number is re-parsed. An empty element 0 skips the
                    // contact, and an empty element 1 is replaced by country_prefix. Element 1
                    // goes into the slot where the prefix branch passes country_prefix, and
                    // element 0 goes into the number slot.
                    if (match) {
                        String[] parsedNumber = CalldoradoUtils.cleanNumber(
                            BlockFromContactsActivity.this, number);
                        if (parsedNumber == null || parsedNumber[0] == null || parsedNumber[0]
                            .isEmpty()) {
                            Logger.d(LOG_TAG, "Failed to add contact to list due to" +
                                " number parsing     number = " + number);
                            continue;
                        }
                        if (parsedNumber[1] == null || parsedNumber[1].isEmpty()) {
                            parsedNumber[1] = country_prefix;
                        }


                        adapterDataBlock
                            .add(new BlockContactObject(parsedNumber[1],
                                parsedNumber[0], newList.get(i).getDate(), true));
                    } else if (prefixMatch) {
                        // A prefix match keeps the number as written, with whitespace removed, and
                        // pairs it with the device's country prefix.
                        adapterDataBlock
                            .add(new BlockContactObject(country_prefix, number,
                                newList.get(i).getDate(), true));
                    } else {

                        // Unblocked contacts get an empty prefix and a false flag. Numbers of two
                        // characters or fewer are left out.
                        if (!number.isEmpty() && number.length() > 2) {
                            adapterDataBlock
                                .add(new BlockContactObject("", number, newList.get
                                    (i).getDate(), false));
                        }
                    }
                }


                Logger.d(LOG_TAG, "time5 = " + (System.currentTimeMillis() -
                    startTime));

                // Once this is assigned on the UI thread, later text changes in the search field
                // start filtering.
                adapter = new BlockFromContactsAdapter(BlockFromContactsActivity.this,
                    adapterDataBlock);
                // Hiding the overlay as GONE gives its space to the ListView that is added next.
                loadingLayout.setVisibility(View.GONE);


                LinearLayout.LayoutParams LstParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                );
                ListView list = new ListView(BlockFromContactsActivity.this);
                list.setLayoutParams(LstParam);
                if (adapter != null) {
                    list.setAdapter(adapter);
                    rootLayout.addView(list);
                }
            }
        };
        // Loading starts at the end of onCreate, and the list appears only when onPostExecute
        // finishes.
        fetchContactsTask.execute();


    }

    /**
     * Picks an uppercase ISO country code from the network operator, then from the locale, and
     * finally falls back to US. It lowercases that code and returns what getCountryCallingCode
     * gives for it; for example, network ISO "dk" becomes "DK" and then "dk" for the lookup.
     */
    public static String getCountryCode(Context context) {
        String countryCode = null;
        TelephonyManager tm = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);

        // Try to get country code from TelephonyManager service
        if (tm != null && !TextUtils.isEmpty(tm.getNetworkCountryIso())) {
            // Uppercasing keeps the network and locale paths in the same form before the common
            // lowercasing at return.
            countryCode = tm.getNetworkCountryIso().toUpperCase();
        }

        // If countryCode can't be fetched from TelephonyManager, fetch from Locale
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = context.getResources().getConfiguration().locale.getCountry()
                .toUpperCase();
            // If countryCode is still empty, return default value
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = "US";
            }
        }

        // By this point countryCode is never empty, because each earlier step falls through to the
        // US default.
        return CalldoradoUtils.getCountryCallingCode(countryCode.toLowerCase());
    }

}
