/*
 * Config helper for the disable action: it names DisableTaskRunner as the runner and gives the
 * action a fixed description.
 */
package com.daldato.calleridannounce

import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfig
import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfigHelperNoOutputOrInput
import com.joaomgcd.taskerpluginlibrary.input.TaskerInput

class DisableTaskHelper(config: TaskerPluginConfig<Unit>) : TaskerPluginConfigHelperNoOutputOrInput<DisableTaskRunner>(config) {
    override val runnerClass: Class<DisableTaskRunner> get() = DisableTaskRunner::class.java
    /**
     * The input carries only Unit, so the text never varies.
     */
    override fun addToStringBlurb(input: TaskerInput<Unit>, blurbBuilder: StringBuilder) {
        blurbBuilder.append("This will disable Caller Name Announcing'")
    }
}
