/*
 * Tracks how much of a view is on screen and tells a listener when the view becomes visible, when
 * it becomes hidden, and once its total visible time passes a target. Call attachView first: it
 * registers an attach listener, and attaching the view to a window starts a coroutine loop that
 * samples visibility every 70 ms. Detaching the view or calling stopTracking clears the running
 * flag, and the loop exits after its current delay. Listener callbacks run on a
 * Dispatchers.Default thread.
 */
package ads

import android.graphics.Rect
import android.view.View
import com.calldorado.android.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VisibilityTracker(private val listener: VisibilityListener?, private val targetSeenTime: Long) {
    private lateinit var view: View
    private val ROUNDED_TO = 50
    private val MEASURE_INTERVAL = 70L

    private lateinit var containerRect: Rect

    private var running = false
    private var seenReported = false

    lateinit var job: Job

    private var visibilityState: Int = VISIBILITY_STATE_HIDDEN

    /**
     * Grows only on visible ticks, by MEASURE_INTERVAL each time. It is not reset while the view
     * is hidden, so visible time adds up across gaps until the loop restarts.
     */
    private var visibleTime = 0L

    fun attachView(v: View) {
        containerRect = Rect()
        this.view = v
        view.addOnAttachStateChangeListener(attachListener)
    }

    private fun startLoop() {
        this.running = true
        // Each new loop resets the visible-time count but keeps seenReported, so onSeen fires at
        // most once per tracker.
        visibleTime = 0L

        job = CoroutineScope(Dispatchers.Default).launch {
            while (running) {

                if (isVisibleEnough()) {
                    if (visibilityState == VISIBILITY_STATE_HIDDEN) {
                        Logger.d(TAG, "run: $VISIBLE")
                        visibilityState = VISIBILITY_STATE_VISIBLE
                        listener?.onVisible()
                    }
                    visibleTime += MEASURE_INTERVAL
                } else if (visibilityState == VISIBILITY_STATE_VISIBLE) {
                    Logger.d(TAG, "run: $HIDDEN")
                    visibilityState = VISIBILITY_STATE_HIDDEN
                    listener?.onHidden()
                }
                // With targetSeenTime 1000, the 15th visible tick raises visibleTime to 1050, the
                // first value above the target.
                if (visibleTime > targetSeenTime) {
                    notifySeen()
                }

                delay(MEASURE_INTERVAL)
            }
        }
    }

    private fun notifySeen() {
        if (!seenReported) {
            seenReported = true
            listener?.onSeen()
        }
    }

    fun stopTracking() {
        this.running = false
        // Throws if attachView was never called, because view is lateinit.
        this.view.removeOnAttachStateChangeListener(attachListener)
    }

    private fun isVisibleEnough(): Boolean {
        return try {
            if (!view.isShown) {
                false
            } else if (view.height == 0) {
                false
            } else {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                val top = location[1]
                val bottom = top + view.height
                view.getGlobalVisibleRect(containerRect)
                // Example: height 200, top 500, visible rect bottom 600. Since the view's bottom
                // of 700 reaches 600, the result is (600 - 500) * 100 / 200 = 50. That is not
                // above 50, so the view counts as hidden.
                val visiblePercentage =
                    if (bottom >= containerRect.bottom) (containerRect.bottom - top) * 100 / view.height else (bottom - containerRect.top) * 100 / view.height
                val roundedToNearest = if (visiblePercentage <= 100) {
                    if (visiblePercentage < 0) 0 else visiblePercentage
                } else {
                    100
                }
                roundedToNearest > ROUNDED_TO
            }
        } catch (e: Exception) {
            false
        }
    }

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            Logger.d(TAG, "onViewAttachedToWindow")
            startLoop()
        }

        override fun onViewDetachedFromWindow(view: View) {
            Logger.d(TAG, "onViewDetachedFromWindow")
            running = false
        }
    }


    companion object {
        private val TAG = "VisibilityTracker"

        private val VISIBLE = "VISIBLE"
        private val HIDDEN = "HIDDEN"
        private val VISIBILITY_STATE_HIDDEN = 0
        private val VISIBILITY_STATE_VISIBLE = 1
    }

    interface VisibilityListener {
        fun onSeen()
        fun onHidden() {}
        fun onVisible() {}
    }

}
