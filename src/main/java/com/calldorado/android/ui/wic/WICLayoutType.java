package com.calldorado.android.ui.wic;

import android.content.Context;
import android.widget.RelativeLayout;

import com.calldorado.data.Search;

/**
 * Common base of the two WIC layouts (the full-width WICLayout and the compact card WICLayoutA).
 * WICController, WicTouchListener and WicLayoutListener drive a WIC through this type only.
 */
public abstract class WICLayoutType extends RelativeLayout {

    public WICLayoutType(Context context) {
        super(context);
    }

    public abstract void setCallerName(String callerName);

    public abstract String getCallerName();

    public abstract void setCallerPhoneNumber(String phoneNumber, Search search);

    public abstract void setCallerAddress(String address);

    public abstract void setSearch(Search search);

    public abstract void showFoundInDatasource(boolean visible);

    public abstract void showDatasourceHideFoundIn(boolean visible);

    public abstract void setDataSource(String datasource, Object link);

    /** Status line; layouts without one ignore it. */
    public void setCallerDescription(String description) {
    }

    /** Layouts that show the number in a separate row hide it here; others ignore it. */
    public void setNoNumber() {
    }
}
