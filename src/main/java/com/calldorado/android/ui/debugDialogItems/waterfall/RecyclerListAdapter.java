/*
 * Shows a list of ad profiles as RecyclerView rows. A mode flag set at construction picks one of
 * two row layouts. Each bind hooks up a drag handle, a delete control and three checkboxes, whose
 * listeners write flags back into the profile at the holder's current adapter position. In mode 1
 * it also shows each profile's load status: success and no-fill get their own colours, and any
 * other status becomes a tappable error that opens a dialog with the full text. Moves and removals
 * change the list in place and then notify the RecyclerView, so the list and the rows keep the
 * same order.
 */
package com.calldorado.android.ui.debugDialogItems.waterfall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.android.CalldoradoLogger;
import com.calldorado.android.R;
import com.calldorado.data.AdProfileList;
import com.calldorado.data.AdProfile;

import java.util.Collections;

/**
 * Adapter for one zone's ad profiles. Rows can be dragged through DragStartListener and dismissed through
 * ItemMoveListener. Edits write straight into the shared AdProfileList passed in, not into a
 * copy.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter
        implements ItemMoveListener {

    private static final String TAG = "RecyclerListAdapter";

    /**
     * May be null. getItemCount then reports zero rows, and the checkbox listeners skip their
     * writes, but clear() dereferences it directly.
     */
    AdProfileList profiles;
    Context context;
    /**
     * 0 selects cdo_item_waterfall and any other value selects cdo_item_waterfall2. The status
     * block in onBindViewHolder runs only when this is exactly 1.
     */
    private int layoutMode;
    /**
     * View holder with a "handle" view that initiates a drag event when touched.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final ImageView dragHandle;
        public TextView deleteView;
        private CheckBox nfCheckBox, testAdCheckBox, networkCheckBox;
        public TextView statusView;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text);
            deleteView = (TextView) itemView.findViewById(R.id.delete);
            dragHandle = (ImageView) itemView.findViewById(R.id.handle);
            nfCheckBox = itemView.findViewById(R.id.item_waterfall_nf_cb);
            testAdCheckBox = itemView.findViewById(R.id.item_waterfall_test_ad_cb);
            statusView = itemView.findViewById(R.id.item_waterfall_status);
            networkCheckBox = itemView.findViewById(R.id.item_waterfall_network_cb);
        }

        public final CheckBox getNfCheckBox() {
            return nfCheckBox;
        }

        public final CheckBox getTestAdCheckBox() {
            return testAdCheckBox;
        }

        public final CheckBox getNetworkCheckBox() {
            return networkCheckBox;
        }


    }

    final DragStartListener dragHelper;

    public RecyclerListAdapter(Context context, AdProfileList profiles, DragStartListener dragHelper, int layoutMode) {
        this.context = context;
        this.profiles = profiles;
        this.dragHelper = dragHelper;
        this.layoutMode = layoutMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row in one adapter gets the same view type, so all rows share one layout. For
        // example, mode 0 gives type 0 and mode 2 gives type 1.
        if (this.layoutMode == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemViewHolder item;
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cdo_item_waterfall, parent,
                    false);
            item = new ItemViewHolder(itemView);
        } else {
            View itemView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cdo_item_waterfall2, parent,
                    false);
            item = new ItemViewHolder(itemView2);
        }
        return item;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        // Reads by the bind position. The listeners below instead look up getAdapterPosition()
        // when they fire, so they follow the row after drags and removals.
        AdProfile model = profiles.get(position);

        itemHolder.titleView.setText(model.getName());

        // Start a drag whenever the handle view it touched
        itemHolder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    dragHelper.onStartDrag(itemHolder);
                }
                // Returning false leaves the touch unconsumed, so the handle's other touch
                // handling still receives the event.
                return false;
            }
        });

        itemHolder.deleteView.setOnClickListener(view -> removeItem(itemHolder, view));



        //Our nf checkbox
        itemHolder.getNfCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (profiles != null) {
                    profiles.get(itemHolder.getAdapterPosition()).setNfEnabled(isChecked);
                }
            }
        });
        itemHolder.getNfCheckBox().setChecked(model.isNfEnabled());

        //Our test ad checkbox
        itemHolder.getTestAdCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (profiles != null) {
                    profiles.get(itemHolder.getAdapterPosition()).setTestAdEnabled(isChecked);
                }
            }
        });
        itemHolder.getTestAdCheckBox().setChecked(model.isTestAdEnabled());
        itemHolder.getNfCheckBox().setChecked(model.isNfEnabled());
        if (layoutMode == 1) {
            // Read through the adapter position rather than the bind position. The result is the
            // same during a normal bind, because both refer to the row being bound.
            final String status = profiles.get(itemHolder.getAdapterPosition()).getLoadStatus();

            itemHolder.statusView.setText(status);
            // Clears any error tap handler left by a recycled row, so only rows that reach the
            // error branch open the dialog.
            itemHolder.statusView.setOnClickListener(null);
            // The checks run in order, so "SUCCESS" wins even if "NOT" also appears. "NOT_LOADED"
            // or "nofill" keep their text and take the progress_bar_interstitial colour. Anything
            // else, such as "timeout", is replaced by the red error prompt.
            if (status.contains("SUCCESS")) {
                itemHolder.statusView.setTextColor(Color.GREEN);
            } else if (status.contains("NOT") || status.contains("nofill")) {

                itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.progress_bar_interstitial));

            } else {
                itemHolder.statusView.setText("ERROR\nTap for details");
                itemHolder.statusView.setTextColor(Color.RED);

                itemHolder.statusView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AlertDialog d =
                                new AlertDialog.Builder(context).create();
                        d.setTitle("Error");
                        // The status is re-read when tapped because the row's own text was
                        // overwritten with the prompt. This way the dialog shows the full original
                        // status.
                        d.setMessage(profiles.get(itemHolder.getAdapterPosition()).getLoadStatus());
                        d.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        d.show();
                    }
                });
            }
        }

        itemHolder.getTestAdCheckBox().setChecked(model.isTestAdEnabled());

        itemHolder.getNetworkCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (profiles != null) {
                    profiles.get(itemHolder.getAdapterPosition()).setNetworkEnabled(isChecked);
                }
            }
        });
        itemHolder.getNetworkCheckBox().setChecked(model.isNetworkEnabled());

    }

    /**
     * Removes the entry at the holder's current position, so rows shifted by earlier drags or
     * deletions still remove the right profile. The view argument is not read.
     */
    private void removeItem(final ItemViewHolder itemHolder, final View view) {

        profiles.remove(itemHolder.getAdapterPosition());
        notifyItemRemoved(itemHolder.getAdapterPosition());
    }

    @Override
    public final void onItemDismiss(final int position) {

        // Removes from the shared list first, then notifies, so the count the RecyclerView sees
        // already matches during the removal animation.
        profiles.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public final void onItemMove(final int fromPosition, final int toPosition) {

        // Exchanges just two entries. For example, (1, 2) on [A, B, C] gives [A, C, B]. The
        // notification reports that same single move, so the rows match the list.
        Collections.swap(profiles, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        if (profiles == null) {
            return 0;
        } else {
            return profiles.size();
        }
    }

    public final void setProfiles(AdProfileList profiles) {
        // Only swaps the reference and redraws every row. Edits after this go into the new list.
        this.profiles = profiles;
        notifyDataSetChanged();
    }

    public final void clear() {
        // Needs profiles to be non-null. Removing index 0 size times empties the shared list in
        // place. For example, size 3 gives three removals and one range notification (0, 3).
        int size = this.profiles.size();

        if (size > 0) {
            CalldoradoLogger.logDebug(TAG, "Clearing size is " + String.valueOf(size));
            for (int i = 0; i < size; i++) {
                this.profiles.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);

        }
    }


}
