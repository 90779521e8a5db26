/*
 * Config activity for the disable action; it only builds a DisableTaskHelper from the given
 * config.
 */
package com.daldato.calleridannounce

import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfig

internal class DisableTaskActivity : ActivityConfigTaskerNoOutputOrInput<DisableTaskRunner, DisableTaskHelper>() {
    override fun getNewHelper(config: TaskerPluginConfig<Unit>) = DisableTaskHelper(config)
}
