package com.calldorado.android.ui.views.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * A view the host app hands to the SDK (Calldorado.setAftercallCustomView / setWic*CustomView).
 * The host overrides getRootView() to build its content, usually inside getLinearViewGroup();
 * the screen that shows it first sets the context it runs in and the caller's details.
 */
public class CalldoradoCustomView {
    protected static final String TAG = "CalldoradoCustomView";

    private final Context context;
    private Context calldoradoContext;
    private LinearLayout linearViewGroup;
    private ViewGroup snackBarContainer;
    private final HashMap<String, String> items = new HashMap<>();

    public CalldoradoCustomView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The content the host supplies; the plain wrapper shows its (empty) view group. */
    public View getRootView() {
        return getLinearViewGroup();
    }

    public LinearLayout getLinearViewGroup() {
        if (linearViewGroup == null) {
            linearViewGroup = new LinearLayout(getCalldoradoContext());
            linearViewGroup.setOrientation(LinearLayout.VERTICAL);
        }
        return linearViewGroup;
    }

    /** The context of the SDK screen showing this view (an activity, or the WIC's context). */
    public Context getCalldoradoContext() {
        return calldoradoContext != null ? calldoradoContext : context;
    }

    public void setCalldoradoContext(Context calldoradoContext) {
        this.calldoradoContext = calldoradoContext;
        linearViewGroup = null;
    }

    public void setSnackBarContainer(ViewGroup snackBarContainer) {
        this.snackBarContainer = snackBarContainer;
    }

    public void saveItem(String key, String value) {
        items.put(key, value);
    }
}
