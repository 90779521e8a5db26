/*
 * Holds the shared setup of plugin configuration activities: subclasses supply the layout and a
 * helper factory, and onCreate either shows the screen and starts the helper or returns at once.
 */
package com.daldato.calleridannounce

import android.app.Activity
import android.os.Bundle
import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfig
import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfigHelper
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginRunner

/**
 * Base of the Tasker configuration screens: a screen that is not configurable hands its input
 * straight back to Tasker and closes.
 */
internal abstract class ActivityConfigTasker<TInput : Any, TOutput : Any, TActionRunner, THelper> : Activity(), TaskerPluginConfig<TInput>
        where TActionRunner : TaskerPluginRunner<TInput, TOutput>,
              THelper : TaskerPluginConfigHelper<TInput, TOutput, TActionRunner> {

    abstract val layoutResId: Int
    open val isConfigurable = true
    abstract fun getNewHelper(config: TaskerPluginConfig<TInput>): THelper
    /**
     * Built on first use by getNewHelper(this), so any subclass state the factory reads must be
     * ready before onCreate runs.
     */
    protected val taskerHelper by lazy { getNewHelper(this) }
    override val context get() = applicationContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before setContentView, so a screen that isn't configurable never inflates
        // layoutResId.
        if (!isConfigurable) {
            taskerHelper.finishForTasker()
            return
        }
        setContentView(layoutResId)
        taskerHelper.onCreate()
    }
}
