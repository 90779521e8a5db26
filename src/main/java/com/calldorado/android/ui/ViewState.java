package com.calldorado.android.ui;

import android.view.View;

import com.calldorado.android.ui.views.SvgFontView;

/**
 * Holds a fixed int code together with a view and an SvgFontView. The view and SvgFontView can be
 * changed and stay null until set.
 */
public final class ViewState
{

    private int code;
    private View view;
    private SvgFontView svgFontView;

    public ViewState(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    public SvgFontView getSvgFontView()
    {
        return svgFontView;
    }

    public void setSvgFontView(SvgFontView svgFontView)
    {
        this.svgFontView = svgFontView;
    }

    public View getView()
    {
        return view;
    }

    public void setView(View view)
    {
        this.view = view;
    }
}
