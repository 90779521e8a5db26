package com.calldorado.android.ad.interfaces;

/**
 * Click callback type a HeaderView can hold; no method of it is called in this SDK version.
 */
public interface OnClickInterface {
}
