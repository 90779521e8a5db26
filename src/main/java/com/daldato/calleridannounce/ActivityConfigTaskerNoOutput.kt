package com.daldato.calleridannounce

import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfigHelper
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginRunner

/**
 * Convenience class to avoid passing garbage data and null half the time
 */
internal abstract class ActivityConfigTaskerNoOutput<TInput : Any, TActionRunner, THelper>
    : ActivityConfigTasker<TInput, Unit, TActionRunner, THelper>()
        where TActionRunner : TaskerPluginRunner<TInput, Unit>,
              THelper : TaskerPluginConfigHelper<TInput, Unit, TActionRunner>
