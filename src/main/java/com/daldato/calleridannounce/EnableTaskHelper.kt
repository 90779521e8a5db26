/*
 * Config helper for the enable action: it names EnableTaskRunner as the runner and gives the
 * action a fixed description.
 */
package com.daldato.calleridannounce

import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfig
import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfigHelperNoOutputOrInput
import com.joaomgcd.taskerpluginlibrary.input.TaskerInput

class EnableTaskHelper(config: TaskerPluginConfig<Unit>) : TaskerPluginConfigHelperNoOutputOrInput<EnableTaskRunner>(config) {
    override val runnerClass: Class<EnableTaskRunner> get() = EnableTaskRunner::class.java
    /**
     * The input carries only Unit, so the text never varies.
     */
    override fun addToStringBlurb(input: TaskerInput<Unit>, blurbBuilder: StringBuilder) {
        blurbBuilder.append("This will enable Caller Name Announcing'")
    }
}
