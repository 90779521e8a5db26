/*
 * Shows a string as a long toast, posting to the main looper because Toast needs a thread with a
 * Looper.
 */
package com.daldato.calleridannounce

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

fun String.toToast(context: Context) {
    Handler(Looper.getMainLooper()).post {
        Toast.makeText(context, this, Toast.LENGTH_LONG).show()
    }
}
