/*
 * Resolves each screen colour in two steps. It takes the host's ClientConfig value first and falls
 * back to the XMLAttributes theme value through orDefault, where 0 means unset. Spam variants skip
 * the host value and use the theme's spam colours. The config and theme are fetched again on every
 * call rather than cached here.
 */
package com.calldorado.data;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;

/**
 * The colours of the caller-ID screens: the host's own after-call and WIC colours where it set
 * them (Calldorado.setCalldoradoAftercallColors / setCalldoradoWICColors), the theme's otherwise;
 * spam callers always get the warning colours.
 */
public class ColorCustomization {
    private final Context context;

    public ColorCustomization(Context context) {
        this.context = context;
    }

    private ClientConfig config() {
        return CalldoradoApplication.getInstance(context).getClientConfig();
    }

    private XMLAttributes theme() {
        return XMLAttributes.getInstance(context);
    }

    private static int orDefault(int color, int fallback) {
        // 0 counts as unset. So a host value of 0x00000000 (fully transparent black) can never be
        // chosen and always yields the theme colour.
        return color != 0 ? color : fallback;
    }

    public int getAccentColor() { return theme().getAccentColor(); }

    public int getButtonColor() { return theme().getButtonColor(); }

    public int getButtonTextColor() { return theme().getButtonTextColor(); }

    /**
     * The same host setting drives both text and icon colours. They differ only in their theme
     * fallback.
     */
    public int getTextColor() { return orDefault(config().getAftercallTextAndIconColor(), theme().getTextDarkColor()); }

    public int getIconColor(boolean spam) {
        return spam ? theme().getSpamIconColor() : orDefault(config().getAftercallTextAndIconColor(), theme().getIconColor());
    }

    public int getHeaderBackgroundColor() { return orDefault(config().getAftercallBgLeftColor(), theme().getHeaderColor()); }

    public int getGradientEndColor(boolean spam) {
        return spam ? theme().getWicSpamBackgroundColor() : orDefault(config().getAftercallBgRightColor(), theme().getBrandColor());
    }

    public int getFillColor(boolean spam) {
        // For non-spam, this shares the left background setting with getHeaderBackgroundColor but
        // falls back to the brand colour instead of the header colour.
        return spam ? theme().getWicSpamBackgroundColor() : orDefault(config().getAftercallBgLeftColor(), theme().getBrandColor());
    }

    public int getBorderColor(boolean spam) { return spam ? theme().getSpamIconColor() : theme().getBorderColor(); }

    public int getWicBackgroundColor(boolean spam) {
        // The non-spam WIC background uses the config's getCounter value when it is non-zero.
        return spam ? theme().getWicSpamBackgroundColor() : orDefault(config().getCounter(), theme().getWicBackgroundColor());
    }
}
