/*
 * Receives adapter-position events when a row is moved to another slot or dismissed.
 */
package com.calldorado.android.ui.debugDialogItems.waterfall;

public interface ItemMoveListener {

    void onItemDismiss(int position);

    void onItemMove(int fromPosition, int toPosition);
}
