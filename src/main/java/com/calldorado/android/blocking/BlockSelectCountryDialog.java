/*
 * Builds a full-screen country picker entirely in code: a header with a back action, a search row,
 * and a RecyclerView of countries. The country list is loaded once in the constructor, sorted in
 * onCreate, and handed to CountryAdapter. Each edit of the search field runs the adapter's Filter,
 * which swaps in a new filtered list and refreshes every row. Clicking a row sends its Country
 * through CountryPickerListener to the dialog, which forwards it to the BlockCountryListener given
 * at construction; selecting a country does not dismiss the dialog.
 */
package com.calldorado.android.blocking;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callerid.AppStrings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.HeaderView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.android.service.scrapping.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Full screen dialog which lets the user search and select a country from a
 * list of all countries.
 * The search filter matches the start of a country name or of its dialing code.
 */
public class BlockSelectCountryDialog extends Dialog {

    /**
     * Created in onCreate; its TextWatcher drives both the clear button's visibility and the
     * adapter filter.
     */
    EditText searchField;
    /**
     * Overlaid on the right of the search field. It starts GONE and is toggled by the text
     * watcher, by its own click and by the filter.
     */
    SvgFontView clearButton;
    /**
     * Receives every country the user clicks, once per click, for as long as the dialog stays
     * open.
     */
    BlockCountryListener listener;
    Context context;
    CountryAdapter adapter;
    /**
     * Raw List loaded in the constructor. The same object is sorted in place in onCreate and then
     * handed to the adapter as its unfiltered source.
     */
    private List allCountries;
    private RecyclerView countryList;
    private LinearLayout searchRow;

    /**
     * Only stores its arguments and loads the countries. All views are built later in onCreate.
     */
    protected BlockSelectCountryDialog(@NonNull Context context, BlockCountryListener
            blockCountryPickerListerner) {
        super(context);
        this.context = context;

        listener = blockCountryPickerListerner;
        allCountries = CalldoradoUtils.getAllCountries2();

    }

    /**
     * Builds the whole view tree in code, top to bottom: header, search row, then a weighted list
     * area. It calls setContentView once, at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Logger.log("BlockSelectCountryDialog", "setupLayout");
        LinearLayout rl = new LinearLayout(context);
        rl.setOrientation(LinearLayout.VERTICAL);
        rl.setLayoutParams(new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT));
        rl.setBackgroundColor(XMLAttributes.getInstance(context)
                .getScreenBackground());
        ImageView iv = new ImageView(context);


        // The back icon dismisses the dialog only if it is still showing, so a repeated back tap
        // does nothing. The debug callback is left empty.
        HeaderView hw = new HeaderView(context, null, true, false, false, false,
                iv,
                false, true, "a", AppStrings.getInstance(context).selectCountry, new HeaderView
                .IconBackListener() {
            @Override
            public void onBackPressed() {
                if (BlockSelectCountryDialog.this.isShowing()) {
                    BlockSelectCountryDialog.this.dismiss();
                }
            }

            @Override
            public void onDebugTriggered() {
            }
        });

        // On API 21 and later, the translucent status flag must be cleared and system bar
        // backgrounds enabled, or setStatusBarColor has no effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        // LayoutParams for one element. That is, takes 100% width.
        RelativeLayout.LayoutParams hwParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                CalldoradoUtils.dpToPx(56, context));
        hw.setLayoutParams(hwParams);

        rl.addView(hw);
        searchRow = new LinearLayout(context);
        searchRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        searchRow.setPadding(CalldoradoUtils.dpToPx(
                XMLAttributes.getInstance(context).getHorizontalPadding(), context), 0, CalldoradoUtils.dpToPx
                (XMLAttributes.getInstance(context).getHorizontalPadding(), context), 0);
        searchRow.setLayoutParams(rowParams);
        searchRow.setGravity(Gravity.CENTER_HORIZONTAL);

        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();

        // Left-to-right gradient whose two colours come from the client config. The same config
        // later supplies the colour of the trailing icon.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation
                .LEFT_RIGHT,
                new int[]{config.getAftercallBgLeftColor(), config.getAftercallBgRightColor()});

        searchRow.setBackgroundDrawable(gradientDrawable);

        // Stacks the search field and the clear button in one frame. Its weight of 1 gives it all
        // the row width the trailing icon leaves free.
        FrameLayout fl = new FrameLayout(context);
        LinearLayout.LayoutParams fvParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f); // weight = 1
        fl.setPadding(CalldoradoUtils.dpToPx(0, context), CalldoradoUtils.dpToPx(2, context),
                CalldoradoUtils.dpToPx(16, context), CalldoradoUtils.dpToPx(16, context));

        fl.setLayoutParams(fvParams);

        FrameLayout.LayoutParams flParamsChild = new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // Search field for country names and dialing codes
        searchField = new EditText(context);
        searchField.setHint(AppStrings.getInstance(context).searchHint);
        searchField.setInputType(InputType.TYPE_CLASS_TEXT);
        searchField.clearFocus();

        searchField.setTextColor(XMLAttributes.getInstance(context).getBlackFill());

        // Not removed after the first pass, so a fresh white rectangle with a 1dp white stroke is
        // rebuilt and applied on every global layout of the field.
        searchField.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setStroke(CalldoradoUtils.dpToPx(1, context), Color.parseColor("#FFFFFF"));
                gd.setColor(XMLAttributes.getInstance(context).getWhiteFill());

                CalldoradoUtils.setBackgroundCompat(searchField, gd);
            }
        });


        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Checks the field's current text rather than the callback argument. An empty
                // field hides the button as INVISIBLE, not GONE.
                if (TextUtils.isEmpty(searchField.getText())) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the full edited text to a new Filter on every change, so each keystroke
                // restarts filtering from the complete source list.
                adapter.getFilter().filter(s);
            }
        });


        fl.addView(searchField, flParamsChild);

        FrameLayout.LayoutParams clearButtonParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The constructor's string argument selects the glyph to draw; its value is used as given.
        clearButton = new SvgFontView(context, "\ue927");


        clearButton.setSize(20);

        // Pins the button to the right edge of the field, vertically centred, 5dp in from the
        // border.
        clearButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        clearButtonParams.setMargins(0, 0,
                CalldoradoUtils.dpToPx(5, context), 0);

        clearButton.setColor(XMLAttributes.getInstance(context).getBlackFill());
        // Hidden at first because the search field starts empty.
        clearButton.setVisibility(View.GONE);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the TextWatcher, which re-runs the filter with an empty
                // constraint.
                searchField.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });

        fl.addView(clearButton, clearButtonParams);

        searchRow.addView(fl);

        // Hack to disallow auto focus in the search field when the dialog opens
        LinearLayout dummyLayout = new LinearLayout(context);
        // A 0x0 view takes no space in the row but can still hold focus. Requesting focus on it
        // keeps the search field from grabbing focus and opening the keyboard.
        dummyLayout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        dummyLayout.setFocusable(true);
        dummyLayout.setFocusableInTouchMode(true);
        searchRow.addView(dummyLayout);

        dummyLayout.requestFocus();


        // Icon shown at the end of the search row
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconParams.setMargins(0, 0, 0, CalldoradoUtils.dpToPx(7, context));

        // Added after the weighted frame, so it keeps its natural size at the end of the row.
        SvgFontView tvIcon = new SvgFontView(context, "\ue92e");

        tvIcon.setColor(config.getAftercallTextAndIconColor());
        searchRow.addView(tvIcon, iconParams);

        if (searchRow != null) {
            rl.addView(searchRow);
        }

        // Weight 1 with MATCH_PARENT lets the list take the height left below the header and the
        // search row.
        RelativeLayout rlMenu = new RelativeLayout(context);
        LinearLayout.LayoutParams rlMenuParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1f); // weight = 1

        countryList = new RecyclerView(context);

        RecyclerView.LayoutParams rvParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        countryList.setLayoutParams(rvParams);
        countryList.setLayoutManager(new LinearLayoutManager(context));

        // Sorts in the elements' natural order, which needs every element to be Comparable. It
        // also reorders the same list object the constructor fetched.
        Collections.sort(allCountries);
        Logger.log("BlockSelectCountryDialog", "allCountries.size() = " + allCountries.size());

        // The adapter's click callback is forwarded unchanged to the external listener.
        adapter = new CountryAdapter(context, allCountries, new CountryPickerListener() {// Callback
            @Override
            public void onCountryClicked(Country country) {
                listener.onCountrySelected(country);
            }
        });


        countryList.setAdapter(adapter);
        rlMenu.addView(countryList, rlMenuParams);

        rl.addView(rlMenu);

        setContentView(rl);

        // Widens the window to the full screen width after content is set. A null window is logged
        // instead of crashing onCreate.
        try {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (NullPointerException e) {
            // Prevent crash
            e.printStackTrace();
        }
    }


    /**
     * Passes a country clicked in the list from the adapter to the dialog.
     */
    public interface CountryPickerListener {
        void onCountryClicked(Country item);
    }

    /**
     * Implemented by the code that opens the dialog. It is called from the UI thread, inside a
     * row's click listener.
     */
    public interface BlockCountryListener {
        void onCountrySelected(Country country);
    }

    /**
     * Holds the full list and a current filtered view of it. Every adapter position, count and
     * bind reads filteredList.
     */
    class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryHolder> implements
            Filterable {

        private static final String TAG = "CountryAdapter";

        /**
         * Unfiltered source list. Filtering reads it but never changes it.
         */
        private List<Country> countries;
        /**
         * Starts as the very same list as countries, so every country is shown before the first
         * search. publishResults replaces it with a new list.
         */
        private List<Country> filteredList = null;
        private android.content.Context context;
        private CountryPickerListener mListener;

        protected CountryAdapter(android.content.Context context, List<Country> countries,
                                 CountryPickerListener listener) {
            Logger.log(TAG, "CountryAdapter()");
            this.context = context;
            this.countries = countries;
            this.filteredList = this.countries;
            this.mListener = listener;
        }

        /**
         * Each row is a bare FrameLayout. The holder fills it with its own layout, so the view
         * type is ignored.
         */
        @Override
        public CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Logger.log(TAG, "onCreateViewHolder()");
            FrameLayout countryView = new FrameLayout(context);
            countryView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CountryHolder(countryView);
        }

        /**
         * Sets text on the holder's name view, and on API 23 and later its flag view. It also
         * rebinds the click listener each time.
         */
        @Override
        public void onBindViewHolder(CountryHolder holder, int position) {
            final Country country = filteredList.get(position);
            Logger.log(TAG, "onBindViewHolder()");
            // With no dialing code, the plain name is shown. Otherwise a name "Name" with
            // extraInfo "12" shows as "Name (+12)".
            if (country.extraInfo == null || country.extraInfo.equals("")) {
                holder.nameView.setText(country.countryName);
            } else {
                String name = country.countryName + " (+" + country.extraInfo + ")";
                holder.nameView.setText(name);
            }



            // Flags appear only on API 23 and later, matching createItemLayout, which adds the
            // flag view only on those versions. Any failure, such as a null or short country code,
            // is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    String emoji = countryCodeToEmoji(country.countryCode.toUpperCase());
                    // Sets the size in pixels after converting 14dp, so the flag keeps the same
                    // physical size on every density.
                    holder.flagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CalldoradoUtils.dpToPx(14, context));
                    holder.flagView.setText(emoji);

                } catch (Exception e) {
                    Logger.log(TAG, "Failed to show emoji flag for country: " + country.countryName);
                }
            }


            // A new listener is made on every bind and captures this position's country, so a
            // recycled row reports the item it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log(TAG, "User selected country - name = " + country.countryName);
                    mListener.onCountryClicked(country);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Follows the filtered list, so the row count shrinks and grows with the search.
            return filteredList.size();
        }

        // Turns a two letter country code into its regional indicator flag emoji
        private String countryCodeToEmoji(String countryCode) {
            // Offsets each letter from 'A' into the regional indicator block. For "DK", 'D' (0x44)
            // gives 0x1F1E6 + 3 = 0x1F1E9 and 'K' (0x4B) gives 0x1F1E6 + 10 = 0x1F1F0. The code
            // needs at least two characters.
            int firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6;
            int secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6;
            return new String(Character.toChars(firstLetter)) + new String(Character.toChars
                    (secondLetter));
        }

        /**
         * Returns a new Filter on each call. Android runs performFiltering on a worker thread and
         * then publishResults on the UI thread.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    Logger.log(TAG, "performFiltering()    " + "constraint = " + constraint);
                    FilterResults results = new FilterResults();

                    // Prefixes are stripped only from a non-empty constraint. A null or empty one
                    // skips straight to matching.
                    if (constraint != null && constraint.length() != 0) {
                        clearButton.setVisibility(View.VISIBLE);
                        boolean dropPrefix = true;

                        // Strip leading '+' and '0' characters of a dialing code
                        do {
                            if (constraint.charAt(0) == '+' || constraint.charAt(0) == '0') {
                                if (constraint.length() > 1) {
                                    constraint = constraint.subSequence(1, constraint.length());
                                } else {
                                    constraint = "";

                                    dropPrefix = false;
                                }

                            } else {
                                dropPrefix = false;
                            }
                        } while (dropPrefix == true);
                    }

                    // Sized to the full list, because at most every country can match.
                    int count = countries.size();
                    final List<Country> nlist = new ArrayList<>(count);

                    // An empty constraint matches every country, since startsWith("") is always
                    // true. A null constraint leaves results with no values.
                    if (constraint != null) {
                        for (Country country : countries) {
                            // Names are lowercased with the English locale and then compared
                            // against the lowercased constraint. Dialing codes are compared
                            // against the same lowercased text, so the input "4" matches codes
                            // such as "46" as well as names starting with "4".
                            if (country.countryName.toLowerCase(Locale.ENGLISH).startsWith(((String)
                                    constraint).toLowerCase()) || country.extraInfo.startsWith
                                    (((String) constraint).toLowerCase())) {
                                nlist.add(country);
                            }
                        }
                        results.values = nlist;
                        results.count = nlist.size();
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces the shown list as a whole and redraws every row. No per-item change
                    // events are sent.
                    filteredList = (ArrayList<Country>) results.values;
                    notifyDataSetChanged();
                }
            };
        }


        /**
         * Keeps the flag and name views so onBindViewHolder can fill them without looking them up
         * again.
         */
        public class CountryHolder extends RecyclerView.ViewHolder {

            private TextView flagView;
            private TextView nameView;

            /**
             * Runs createItemLayout twice. The first layout is discarded, and the second is
             * attached to the item; the flag and name fields point to the views of that second
             * call.
             */
            public CountryHolder(View itemView) {
                super(itemView);

                createItemLayout();

                // The cast works because onCreateViewHolder always passes a FrameLayout. Making
                // the frame clickable and focusable gives the row its click target.
                FrameLayout listItemLayout = (FrameLayout) itemView;
                listItemLayout.setBackgroundColor(XMLAttributes.getInstance(context)
                        .getWhiteFill());
                listItemLayout.setClickable(true);
                listItemLayout.setFocusable(true);

                listItemLayout.addView(createItemLayout());


            }

            /**
             * Builds a vertical block holding the flag/name row and a 1dp divider below it. As a
             * side effect it reassigns flagView and nameView to the views it creates.
             */
            private LinearLayout createItemLayout() {

                LinearLayout ll = new LinearLayout(context);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setLayoutParams(lp1);


                // Row showing the flag on the left and the country name on the right
                LinearLayout countryLayout = new LinearLayout(context);
                countryLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Uses the same configured list item padding on all four sides, converted from dp.
                countryLayout.setPadding(CalldoradoUtils.dpToPx
                        (XMLAttributes.getInstance(context).getListItemPadding
                                (), context), CalldoradoUtils.dpToPx(XMLAttributes.getInstance
                        (context).getListItemPadding(), context), CalldoradoUtils.dpToPx
                        (XMLAttributes.getInstance(context).getListItemPadding(), context),
                        CalldoradoUtils.dpToPx(XMLAttributes.getInstance(context).getListItemPadding(), context));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                lp.gravity = Gravity.CENTER_VERTICAL;

                countryLayout.setLayoutParams(lp);


                flagView = new TextView(context);

                LinearLayout.LayoutParams flagViewParams = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                flagView.setGravity(Gravity.CENTER_VERTICAL);
                // The flag view is created on every version but added to the row only on API 23
                // and later, so older versions never show it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    countryLayout.addView(flagView, flagViewParams);
                }


                nameView = new TextView(context);

                LinearLayout.LayoutParams nameViewParams = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

                // Padding on both sides when the flag is shown
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    nameView.setPadding(CalldoradoUtils.dpToPx(10, context), 0, CalldoradoUtils
                            .dpToPx(10, context), 0);
                } else {
                    nameView.setPadding(0, 0, CalldoradoUtils.dpToPx(10, context), 0);
                }

                nameView.setGravity(Gravity.CENTER_VERTICAL);

                nameView.setTextColor(XMLAttributes.getInstance(context).getBlackFill());

                // Converts 8dp to pixels but caps the result at 20. If dpToPx returns 16, the size
                // is 16; if it returns 24, the size is 20. setTextSize reads this number as sp.
                final int fontsize = (CalldoradoUtils.dpToPx(8, context) >= 20) ? 20 :
                        CalldoradoUtils
                                .dpToPx(8, context);
                nameView.setTextSize(fontsize);

                // Keeps every row one line high, even for long names that include a dialing code.
                nameView.setSingleLine(true);

                countryLayout.addView(nameView, nameViewParams);


                ll.addView(countryLayout);

                // A full-width divider in the screen background colour. Its height is 1dp rounded
                // up to whole pixels, so a density of 1.5 gives 2px; a null context gives zero
                // height.
                TextView tv = new TextView(context);
                tv.setBackgroundColor(XMLAttributes.getInstance(context).getScreenBackground());
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, (context != null) ? (int) Math.ceil(TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources
                                ().getDisplayMetrics())) : 0));

                ll.addView(tv);

                return ll;
            }
        }


    }

}
