/*
 * Shows contacts in a filterable list where each row holds a name and number beside a checkbox,
 * and ticking or clearing the box adds or removes that number in the block database. getView
 * builds each row once, reuses it through a ViewHolder, and rebinds the listener and texts to the
 * current item. blockSave gets the number and prefix from getcountryPrefix before writing. It
 * keeps each contact's blocked flag in step with the database. The filter narrows blockList into
 * filteredList, which getCount, getItem and getView read.
 */
package com.calldorado.android.blocking;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import androidx.core.widget.CompoundButtonCompat;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.CalldoradoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BlockFromContactsAdapter extends BaseAdapter implements Filterable
{
    private Context context;
    /**
     * The full contact list; every filter pass searches this list, never filteredList.
     */
    private List<BlockContactObject> blockList;
    /**
     * The rows currently shown. It starts as the same list object as blockList, each filter result
     * replaces it, and it becomes null after a filter pass with a null constraint.
     */
    private List<BlockContactObject> filteredList = null;
    private BlockDbHandler handler;

    /**
     * Caches a row's views so a recycled row can be rebound without rebuilding it;
     * createBlockViewWithContactName and createBlockCheckBox fill its fields.
     */
    public static class ViewHolder
    {
        public TextView nameView;
        public TextView numberView;
        private AppCompatCheckBox checkBox;
    }

	private static final String TAG = "BlockFromContactsAdapt";

    public BlockFromContactsAdapter(Context context,
            List<BlockContactObject > blockList)
    {
        this.context = context;
        this.blockList = blockList;
        filteredList = blockList;
        handler = new BlockDbHandler(context);

    }

	@Override
	public int getCount() {
		int count = 0;
		// filteredList is null after filtering with a null constraint, so the list then reports
		// zero rows.
		if (filteredList != null) count = filteredList.size();

		return count;
	}

	@Override
	public BlockContactObject getItem(int position) {
		// Positions index filteredList, not blockList, so the same position gives a different
		// contact after each filter change.
		return filteredList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// IDs are just positions in filteredList, so they are not stable across filter changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BlockContactObject item = getItem(position);
		// A ViewHolder keeps references to children views.
		ViewHolder viewHolder;
		// A new row is a horizontal layout holding the name/number column and then the checkbox;
		// the holder is saved as the row's tag so recycled rows can recover it.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LinearLayout row = createHorizontalLinearLayout();
			convertView = row;
			row.addView(createBlockViewWithContactName(item, viewHolder));
			row.addView(createBlockCheckBox(viewHolder));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ViewHolder boundHolder = viewHolder;
		// The listener is set on every call, not only when the row is built, so a recycled
		// checkbox acts on the contact now at this position rather than the one it was created
		// for.
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked = boundHolder.checkBox.isChecked();
				blockSave(item, isChecked);
			}
		});

		// Recycled rows still show the previous contact's name, number and check state, so this
		// runs for both new and reused rows.
		setViewholderElements(viewHolder, item);

		return convertView;
	}





    private void blockSave(BlockContactObject blockObject,
            boolean isChecked)
    {
        BlockObject blocksaveObject = null;

        // Element 0 is the number and element 1 the prefix; the array is null when the number
        // could not be cleaned.
        String[] mNumbers = getcountryPrefix(blockObject);

        if (mNumbers != null && mNumbers[0] != null && mNumbers[1] != null)
        {
            // BlockObject takes the prefix first and the number second, so the array elements go
            // in reverse order; every contact saved here gets block type 1.
            blocksaveObject = new BlockObject(mNumbers[1], mNumbers[0], 1, blockObject.getName());

        }
        else
        {
            Logger.warn(TAG, "Blockobject is null");
        }

        if (blocksaveObject != null)
        {
            // The database is written only when the checkbox differs from the contact's flag. The
            // flag is updated after the write, so the next click compares against the new state.
            if (isChecked && !blockObject.isBlocked())
            {

                StatsReceiver.broadcastStats(context, "call_blocking_contacts_save", null);

                Logger.debug(TAG, "Saving   fullNumber = "
                        + mNumbers[1]
                        + mNumbers[0]);
                handler.addBlocked(blocksaveObject);
                blockObject.setBlocked(true);

            }
            else if (!isChecked && blockObject.isBlocked())
            {
                StatsReceiver.broadcastStats(context, "call_blocking_contacts_delete", null);
                Logger.debug(TAG, "Deleting   fullNumber = "
                        + mNumbers[1]
                        + mNumbers[0]);
                handler.removeBlocked(blocksaveObject);

                blockObject.setBlocked(false);
            }
        }
        else
        {
            Logger.warn(TAG,
                    "No prefix or phone number  -Did not update DB");
        }
    }

    private void setViewholderElements(ViewHolder viewHolder,
            BlockContactObject blockObject)
    {
        // Set explicitly in both cases because a recycled checkbox keeps the previous contact's
        // state.
        if (blockObject.isBlocked())
        {
            viewHolder.checkBox.setChecked(true);
        } else
        {
            viewHolder.checkBox.setChecked( false);

        }

        if (viewHolder.nameView != null && blockObject.getName() != null && !blockObject.getName().isEmpty())
        {
            viewHolder.nameView.setText(blockObject.getName());
            // Made visible again because an earlier contact without a name may have set this
            // recycled view to GONE.
            viewHolder.nameView.setVisibility(View.VISIBLE);


            viewHolder.nameView.setTextSize(18);
            viewHolder.nameView.setTextColor(XMLAttributes.getInstance(context).getBlackFill());
            viewHolder.nameView.setTypeface(viewHolder.nameView.getTypeface(), Typeface.BOLD);

        } else if (viewHolder.nameView != null)
        {
            viewHolder.nameView.setVisibility(View.GONE);
        }

        // The phone number must not be null here, since its length is read directly; an empty
        // number clears the text so no stale number remains.
        if (viewHolder.numberView != null && blockObject.getPhoneNumber().length() > 0)
        {
            viewHolder.numberView.setText(blockObject.getPhoneNumber());

        } else if (viewHolder.numberView != null)
        {
            viewHolder.numberView.setText("");
        }

    }




    private LinearLayout createBlockViewWithContactName(BlockContactObject blockContactObject, ViewHolder viewHolder) {
        // Width 0 with weight 1 lets this column take all the width left after the checkbox, which
        // wraps its content.
        LinearLayout.LayoutParams nameNoPrefixParam = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        nameNoPrefixParam.weight = 1;
        LinearLayout nameNoPrefixVertiLinearLayout = new LinearLayout(context);
        nameNoPrefixVertiLinearLayout.setOrientation(LinearLayout.VERTICAL);
        nameNoPrefixParam.setMargins(0,CalldoradoUtils.dpToPx(10, context), 0, CalldoradoUtils.dpToPx(10, context));
        nameNoPrefixVertiLinearLayout.setLayoutParams(nameNoPrefixParam);

        TextView nameView = new TextView(context);

        if (blockContactObject != null && blockContactObject.getName() != null && !blockContactObject.getName().isEmpty())
        {
            Logger.debug(TAG, "tt  blockContactObject.getName() = " + blockContactObject.getName());
            nameView.setText(blockContactObject.getName());
            nameView.setTextSize(18);
            nameView.setTextColor(XMLAttributes.getInstance(context).getBlackFill());
            nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
        } else
        {
            // GONE rather than empty text, so the number sits at the top of the column when there
            // is no name.
            nameView.setVisibility(View.GONE);
        }


        TextView numberView = new TextView(context);
        if (blockContactObject != null)
        {
            numberView.setText(blockContactObject.getPhoneNumber());
        }
        numberView.setTextColor(XMLAttributes.getInstance(context).getBlackFill());


        nameNoPrefixVertiLinearLayout.addView(nameView);
        nameNoPrefixVertiLinearLayout.addView(numberView);

        viewHolder.nameView = nameView;
        viewHolder.numberView = numberView;

        return nameNoPrefixVertiLinearLayout;
    }

    /**
     * Creates a block checkbox, stored in the given view holder, for
     * insertion into a list row
     */

    private View createBlockCheckBox(ViewHolder viewHolder)
    {
        AppCompatCheckBox tempCheckBox = new AppCompatCheckBox(context);

        // This tints the checkbox so it matches the colors of the theme
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        CalldoradoApplication.getInstance(context).getColorConfig().getAccentColor(),
                        CalldoradoApplication.getInstance(context).getColorConfig().getAccentColor()
                }
        );



        CompoundButtonCompat.setButtonTintList(tempCheckBox, colorStateList);



        viewHolder.checkBox = tempCheckBox;

        // Checkbox lp
        LinearLayout.LayoutParams checkBoxLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 0);

        int margin = XMLAttributes.getInstance(context).getCheckBoxMargin();
        if (context != null) {
            // The configured margin is in dp; it is converted to pixels and rounded up, so 1.5 px
            // becomes 2.
            checkBoxLp.leftMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    margin, context.getResources().getDisplayMetrics()));
        }

        checkBoxLp.gravity = Gravity.CENTER_VERTICAL;

        tempCheckBox.setLayoutParams(checkBoxLp);
        viewHolder.checkBox = tempCheckBox;

        return tempCheckBox;

    }

    /**
     * Takes a blockContactObject and returns a String array where String[0] is
     * the phonenumber and String[1] is the prefix, or null if the number
     * could not be split
     */
    private String[] getcountryPrefix(BlockContactObject blockContactObject)

    {
        String[] mNumbers = new String[2];

        // Only an empty, non-null prefix leads to cleaning the number. A null prefix takes the
        // else branch and leaves element 1 null, so blockSave does not update the database.
        if (blockContactObject.getPrefix() != null && blockContactObject.getPrefix().isEmpty())
        {
            mNumbers = CalldoradoUtils.cleanNumber(context,
                    blockContactObject.getPhoneNumber());
            if (mNumbers != null && mNumbers[0] != null
                    && !mNumbers[0].isEmpty())
            {

                // When cleaning gives a number but no prefix, the country code from
                // BlockFromContactsActivity fills it in.
                if (mNumbers[1] == null || mNumbers[1].isEmpty())
                {
                    mNumbers[1] = BlockFromContactsActivity
                            .getCountryCode(context);

                }
            } else
            {
                // A cleaned result without a number turns the whole result into null, which
                // blockSave reports as a warning.
                mNumbers = null;
            }
        } else
        {
            mNumbers[0] = blockContactObject.getPhoneNumber();
            mNumbers[1] = blockContactObject.getPrefix();
        }
        return mNumbers;
    }

    /**
     * Creates a horizontal linearlayout. It sets the padding and background to
     * the relevent colors according to the XML file.
     */

    private LinearLayout createHorizontalLinearLayout()
    {
        LinearLayout linearLayout = new LinearLayout(context);
        // The white fill and horizontal padding both come from XMLAttributes, so rows follow the
        // configured colours and spacing.
        linearLayout.setBackgroundColor(XMLAttributes.getInstance(context).getWhiteFill());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Set padding in DP according to XML file
        linearLayout.setPadding(
                CalldoradoUtils.dpToPx(XMLAttributes.getInstance(context)
                        .getHorizontalPadding(), context),
                0,
                CalldoradoUtils.dpToPx(XMLAttributes.getInstance(context)
                        .getHorizontalPadding(), context),
                0);

        return linearLayout;
    }


    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // results.values is null when the constraint was null, so filteredList becomes
                // null and the list shows no rows.
                filteredList = (ArrayList<BlockContactObject>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Logger.debug(TAG, "performFiltering()    constraint = " + constraint);
                // Leading '+' and '0' characters are removed one at a time: "+0045" becomes "45".
                // A constraint made only of them, such as "0" or "+0", becomes "".
                if(constraint != null && constraint.length() != 0) {
                    // Strip leading '+' and '0' characters
                    boolean isPhone = false;
                    do {
                        if ((constraint.charAt(0) == '+') || (constraint.charAt(0) == '0')) {
                            if (constraint.length() > 1) {
                                constraint = constraint.subSequence(1, constraint.length());
                                isPhone = false;
                            } else {
                                isPhone = false;
                                constraint = "";
                                break;
                            }
                        } else {
                            isPhone = true;
                        }
                    } while(!isPhone);
                }

                FilterResults results = new FilterResults();
                // Each pass starts from the full list, so a shorter query widens the results
                // again.
                final List<BlockContactObject> list = blockList;

                int count = list.size();
                final ArrayList<BlockContactObject> nlist = new ArrayList<>(count);

                // A null constraint leaves results without values. The empty string matches every
                // contact, because any string starts with "".
                if (constraint != null) {


                    for (BlockContactObject aList : list) {
                        // Names match as a case-insensitive prefix using the English locale.
                        // Numbers compare against the stored string as is, so typing "+45" matches
                        // stored numbers starting "45" but not ones starting "+45" or "0045".
                        if ((aList.getName() != null && aList.getName().toLowerCase(Locale.ENGLISH).startsWith(((String) constraint).toLowerCase(Locale.ENGLISH)))
                                || aList.getPhoneNumber().startsWith(((String) constraint).toLowerCase())) {
                            nlist.add(aList);
                        }
                    }
                    results.values = nlist;
                    results.count = nlist.size();
                }

                return results;
            }
        };
        return filter;
    }
}
