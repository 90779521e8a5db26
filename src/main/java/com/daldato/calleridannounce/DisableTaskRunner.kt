/*
 * Runs the disable action: it starts the launcher activity of package com.daldato.calleridannounce
 * with boolean extra turnoff, shows a toast and returns success.
 */
package com.daldato.calleridannounce

import android.content.Context
import android.content.Intent

import com.joaomgcd.taskerpluginlibrary.action.TaskerPluginRunnerActionNoOutputOrInput
import com.joaomgcd.taskerpluginlibrary.input.TaskerInput
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResult
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultSucess

class DisableTaskRunner : TaskerPluginRunnerActionNoOutputOrInput() {
    override fun run(context: Context, input: TaskerInput<Unit>): TaskerPluginResult<Unit> = context.run {
        val launchIntent = packageManager.getLaunchIntentForPackage("com.daldato.calleridannounce")
        launchIntent?.addCategory(Intent.CATEGORY_LAUNCHER)
        // Turnoff is what sets this apart from EnableTaskRunner's turnon.
        launchIntent?.putExtra("turnoff", true)
        applicationContext.startActivity(launchIntent)
        "Caller Name Announcer is now Disabled".toToast(context)
        TaskerPluginResultSucess()
    }
}
