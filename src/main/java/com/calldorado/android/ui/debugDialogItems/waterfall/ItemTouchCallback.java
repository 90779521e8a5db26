/*
 * Connects ItemTouchHelper gestures on a RecyclerView to an ItemMoveListener. Long-press drags
 * rows up or down, horizontal swipes dismiss them, and each event is forwarded as adapter
 * positions.
 */
package com.calldorado.android.ui.debugDialogItems.waterfall;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public final class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemMoveListener itemMoveListener;

    public ItemTouchCallback(ItemMoveListener itemMoveListener) {
        this.itemMoveListener = itemMoveListener;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // START and END follow layout direction, so swiping behaves the same in right-to-left
        // layouts.
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                                RecyclerView.ViewHolder target) {
        itemMoveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper that the move took effect.
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is ignored, so a swipe either way dismisses the row.
        itemMoveListener.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
