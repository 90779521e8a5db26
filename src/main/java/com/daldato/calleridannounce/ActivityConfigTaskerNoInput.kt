/*
 * Fixes the input side of ActivityConfigTasker to Unit for plugin actions that take none, so
 * subclasses supply only the output-related parts.
 */
package com.daldato.calleridannounce

import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfigHelper
import com.joaomgcd.taskerpluginlibrary.input.TaskerInput
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginRunner

/**
 * Convenience class to avoid passing garbage data and null half the time
 */
internal abstract class ActivityConfigTaskerNoInput<TOutput : Any, TActionRunner, THelper> : ActivityConfigTasker<Unit, TOutput, TActionRunner, THelper>()
        where  TActionRunner : TaskerPluginRunner<Unit, TOutput>,
               THelper : TaskerPluginConfigHelper<Unit, TOutput, TActionRunner> {

    override val layoutResId = 0
    override val isConfigurable = false
    /**
     * Input is always a TaskerInput wrapping Unit, and assignFromInput has nothing to restore.
     */
    override val inputForTasker = TaskerInput(Unit)
    override fun assignFromInput(input: TaskerInput<Unit>) {}
}
