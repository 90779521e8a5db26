/*
 * Config activity for the enable action; it only builds an EnableTaskHelper from the given config.
 */
package com.daldato.calleridannounce

import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfig

internal class EnableTaskActivity : ActivityConfigTaskerNoOutputOrInput<EnableTaskRunner, EnableTaskHelper>() {
    override fun getNewHelper(config: TaskerPluginConfig<Unit>) = EnableTaskHelper(config)
}
