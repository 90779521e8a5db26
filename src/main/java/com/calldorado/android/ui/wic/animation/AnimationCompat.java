package com.calldorado.android.ui.wic.animation;

import android.view.View;

/**
 * Position and alpha access for a view. USE_COMPAT is only true on platforms without the View
 * property setters (before API 11); since then every call goes straight to the view.
 */
public final class AnimationCompat {

    public static final boolean USE_COMPAT = android.os.Build.VERSION.SDK_INT < 11;

    private final View view;

    private AnimationCompat(View view) {
        this.view = view;
    }

    public static AnimationCompat forView(View view) {
        return new AnimationCompat(view);
    }

    public float getX() {
        return view.getX();
    }

    public void setX(float x) {
        view.setX(x);
    }

    public float getAlpha() {
        return view.getAlpha();
    }

    public float getTranslationX() {
        return view.getTranslationX();
    }

    public void setTranslationX(float translationX) {
        view.setTranslationX(translationX);
    }
}
