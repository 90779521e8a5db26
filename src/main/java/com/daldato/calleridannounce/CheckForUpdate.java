/*
 * Holds a single update-check method that takes the calling activity.
 */
package com.daldato.calleridannounce;

import android.app.Activity;

public class CheckForUpdate {
    public void checkforupdate(final Activity context) {
    }
}
