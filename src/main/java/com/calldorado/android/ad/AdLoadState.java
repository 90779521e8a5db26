/*
 * Load states of an ad profile, stored by AdProfileRequest as strings.
 */
package com.calldorado.android.ad;

import java.io.Serializable;

public enum AdLoadState implements Serializable {
        NOT_REQUESTED, IN_TRANSIT, SUCCESS, FAILED
    }
