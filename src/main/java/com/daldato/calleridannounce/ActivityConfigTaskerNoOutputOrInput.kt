/*
 * Fixes output to Unit on top of ActivityConfigTaskerNoInput, so actions with neither input nor
 * output name only their runner and helper types.
 */
package com.daldato.calleridannounce

import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfigHelper
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginRunner

internal abstract class ActivityConfigTaskerNoOutputOrInput<TActionRunner, THelper>
    : ActivityConfigTaskerNoInput<Unit, TActionRunner, THelper>()
        where TActionRunner : TaskerPluginRunner<Unit, Unit>,
              THelper : TaskerPluginConfigHelper<Unit, Unit, TActionRunner>
