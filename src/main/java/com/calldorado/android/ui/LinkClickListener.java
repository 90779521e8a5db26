package com.calldorado.android.ui;

/**
 * Listener class for the onClick event for types of the opt in screen dialog
 */
public interface LinkClickListener
{

    /**
     * This function will be activated when the link of the dialog
     * is being clicked
     */
    void onLinkClicked();

}
