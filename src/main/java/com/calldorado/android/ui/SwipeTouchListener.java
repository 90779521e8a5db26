/*
 * Lets a RecyclerView row slide sideways to reveal a background view, then settles the row at a
 * fixed offset or back at zero. Both the intercept and the touch callbacks pass events to
 * handleTouch. There, DOWN hit-tests the row and starts a velocity tracker, MOVE begins a swipe
 * once the drag is past touch slop and mostly horizontal, UP picks the resting offset, and CANCEL
 * resets. A scroll listener records when the list itself is being dragged, so that UP then only
 * resets. swipeView and lastSwipedPosition outlive a gesture, so the next touch on a different row
 * closes the row left open.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.calldorado.util.CalldoradoUtils;

import java.util.ArrayList;
import java.util.List;

public final class SwipeTouchListener implements RecyclerView.OnItemTouchListener {
    private int dragOffset;
    /**
     * Animation length in milliseconds for every settle and close.
     */
    private long animationDuration = 300l;
    private SwipeCallback swipeListener;
    private long undoTimeout = 2200l;
    /**
     * Starts below 2 so that the first event reads the real width; the list has no width before
     * layout.
     */
    private int viewWidth = 1;
    private RecyclerView recyclerView;
    private int swipeViewId;
    private int backgroundViewId;
    private float downX, downY;
    private List<Object> items = new ArrayList<Object>();
    private int dismissCount = 0;
    private int targetTranslation = 0;
    private View touchedView;
    private int touchedPosition;
    private boolean swipeable;
    private int touchSlop;
    /**
     * The row that was left slid open, or -1. A DOWN on any other row animates the remembered
     * swipeView back to zero.
     */
    private int lastSwipedPosition = -1;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private boolean isSwiping;
    private boolean isRecyclerDragging;
    private View swipeView;
    private View backgroundView;
    private VelocityTracker velocityTracker;
    private float deltaX;
    private Context context;

    /**
     * swipeView and backgroundView are view ids, looked up inside whichever row is touched.
     */
    public SwipeTouchListener(Context context, RecyclerView recyclerView, int swipeView, int backgroundView, SwipeCallback swipeCallback) {
        swipeViewId = swipeView;
        backgroundViewId = backgroundView;
        ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // The platform minimum fling speed is multiplied by 16, so only fast flicks count as
        // flings.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.recyclerView = recyclerView;
        swipeListener = swipeCallback;
        this.context = context;
        // This setter replaces any scroll listener set earlier on the list.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Passes true while the list is not being dragged; setRecyclerDragging inverts it.
                setRecyclerDragging(newState != RecyclerView.SCROLL_STATE_DRAGGING);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }


    /**
     * The parameter is inverted: true means the list is not being dragged by the user.
     */
    public void setRecyclerDragging(boolean notDragging) {
        this.isRecyclerDragging = !notDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Returning true during a swipe makes RecyclerView send the rest of the gesture to
        // onTouchEvent instead of scrolling.
        return handleTouch(motionEvent);
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        handleTouch(motionEvent);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }


    /**
     * Returns the tracker to the pool and resets all per-gesture state for the next ACTION_DOWN.
     */
    private void endGesture() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        downX = 0;
        downY = 0;
        touchedView = null;
        touchedPosition = -1;
        isSwiping = false;
        backgroundView = null;
    }

    /**
     * Consumes an event only for a MOVE inside an active swipe. Any exception is printed, and the
     * event is reported as not consumed.
     */
    private boolean handleTouch(MotionEvent motionEvent) {
        try {
            // Read again while the width is below 2, so a value of 0 taken before layout is
            // retried on later events.
            if (viewWidth < 2) {
                viewWidth = recyclerView.getWidth();
            }

            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // Find the child view that was touched (perform a hit test)
                    Rect rect = new Rect();
                    int childCount = recyclerView.getChildCount();
                    int[] listViewCoordinates = new int[2];
                    recyclerView.getLocationOnScreen(listViewCoordinates);
                    // Raw screen coordinates are made relative to the list, to match getHitRect,
                    // which reports each child's bounds in its parent's coordinates.
                    int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
                    int y = (int) motionEvent.getRawY() - listViewCoordinates[1];


                    for (int i = 0; i < childCount; i++) {
                        View child = recyclerView.getChildAt(i);
                        child.getHitRect(rect);
                        if (rect.contains(x, y)) {
                            touchedView = child;
                            break;
                        }
                    }

                    touchedPosition = recyclerView.getChildPosition(touchedView);
                    // The adapter must be a CardList.CardAdapter, and it decides per position
                    // whether the row may swipe.
                    swipeable = ((com.calldorado.android.ui.CardList.CardAdapter) recyclerView.getAdapter()).isSwipeable(touchedPosition);

                    // Touching a row other than the one left open slides the previous row closed.
                    if (swipeView != null && lastSwipedPosition != touchedPosition) {
                        swipeView.animate()
                                .translationX(0)
                                .setDuration(animationDuration)
                                .setListener(null);
                    }

                    // The tracker is created only for a hit on a swipeable row; MOVE checks for it
                    // and ignores every other gesture.
                    if (touchedView != null && swipeable) {
                        downX = motionEvent.getRawX();
                        downY = motionEvent.getRawY();
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(motionEvent);
                        swipeView = touchedView.findViewById(swipeViewId);
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    // If the list was scrolled or the row cannot swipe, the gesture only resets
                    // and leaves the row where it is.
                    if (isRecyclerDragging || !swipeable) {
                        endGesture();
                        break;
                    }

                    deltaX = motionEvent.getRawX() - downX;
                    velocityTracker.addMovement(motionEvent);
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = Math.abs(velocityTracker.getXVelocity());
                    float velocityY = Math.abs(velocityTracker.getYVelocity());

                    boolean dismiss = false;

                    if (Math.abs(deltaX) > viewWidth / 2 && isSwiping) {
                        dismiss = true;
                    } else if (minFlingVelocity <= velocityX && velocityX <= maxFlingVelocity && velocityY < velocityX && isSwiping) {
                        // dismiss only if flinging in the same direction as dragging
                        dismiss = (velocityTracker.getXVelocity()) > 0 == deltaX > 0;
                    }

                    // The resting offset is 46 dp in the drag direction, and a drag shorter than
                    // that snaps back to 0. For example, at a density of 2 the offset is 92 px: a
                    // drag of -120 rests at -92, and a drag of 60 rests at 0.
                    targetTranslation = 0;
                    boolean dismissRight;
                    if (dismiss) {
                        targetTranslation = CalldoradoUtils.dpToPx(46, context);
                        dismissRight = deltaX > 0;
                    } else {
                        targetTranslation = CalldoradoUtils.dpToPx(46, context);
                        dismissRight = deltaX > 0;
                    }

                    targetTranslation = dismissRight ? targetTranslation : -targetTranslation;
                    targetTranslation = Math.abs(deltaX) < Math.abs(targetTranslation) ? 0 : targetTranslation;
                    if (targetTranslation != 0) {
                        // Remembered so that the next DOWN on this same row leaves it open.
                        lastSwipedPosition = touchedPosition;
                    }

                    swipeView.animate()

                            .translationX(targetTranslation)
                            .setDuration(animationDuration)
                            .setListener(null);
                    endGesture();
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    if (velocityTracker == null) {
                        break;
                    }
                    velocityTracker.addMovement(motionEvent);
                    float deltaX = motionEvent.getRawX() - downX;
                    float deltaY = motionEvent.getRawY() - downY;
                    // A swipe starts when the horizontal distance exceeds touch slop and the
                    // vertical distance is under half of it. For example, a slop of 16 with dx 30
                    // and dy 10 qualifies.
                    if (!isSwiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                        isSwiping = true;
                        // The slop is subtracted from later translations so that the row starts
                        // following the finger from zero instead of jumping. With dx 30, the
                        // translation is 14.
                        dragOffset = deltaX > 0 ? touchSlop : -touchSlop;
                    }

                    if (isSwiping) {
                        backgroundView = touchedView.findViewById(backgroundViewId);
                        // The background is made visible before the row moves, so that the area
                        // uncovered by the slide shows it.
                        backgroundView.setVisibility(View.VISIBLE);
                        swipeView.setTranslationX(deltaX - dragOffset);
                        return true;
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    // Only a row already mid-swipe is animated back; a cancelled tap leaves the
                    // rows untouched.
                    if (touchedView != null && isSwiping) {
                        swipeView.animate()
                                .translationX(0)
                                .setDuration(animationDuration)
                                .setListener(null);
                    }

                    velocityTracker.recycle();
                    velocityTracker = null;
                    downX = 0;
                    downY = 0;
                    touchedView = null;
                    touchedPosition = -1;
                    isSwiping = false;
                    backgroundView = null;
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public interface SwipeCallback {
    }

}
