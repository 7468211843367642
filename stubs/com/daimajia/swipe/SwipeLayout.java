// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe): a FrameLayout whose last
// child is the surface and whose other children, registered with addDrag, are the bottom views
// under its left and right edges. A horizontal drag (or open/close) slides the surface aside to
// show the bottom view of that edge; on release it settles open past half the bottom view's width,
// closed otherwise. Listeners hear each move and each start and end of opening and closing.
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    private static final long SETTLE_DURATION_MS = 200;

    /** Left: the surface moves right to show the left bottom view; Right: the other way. */
    public enum DragEdge {
        Left, Right
    }

    /** LayDown: bottom views stay put under the surface; PullOut: they slide in beside it. */
    public enum ShowMode {
        LayDown, PullOut
    }

    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> dragEdges = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge currentDragEdge = DragEdge.Right;
    private boolean swipeEnabled = true;
    private Status status = Status.Close;
    private int offset = 0;
    private ValueAnimator animator;

    private float downX;
    private float downY;
    private int startOffset;
    private boolean dragging;
    private boolean dragRefused;
    private VelocityTracker velocityTracker;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        applyOffset();
    }

    public void addDrag(DragEdge dragEdge, View bottomView) {
        dragEdges.put(dragEdge, bottomView);
        applyOffset();
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    /** The edge of the last drag or open. */
    public DragEdge getDragEdge() {
        return currentDragEdge;
    }

    public Status getOpenStatus() {
        return status;
    }

    /** Does nothing when no bottom view was added for that edge. */
    public void open(boolean smooth, DragEdge dragEdge) {
        View bottomView = dragEdges.get(dragEdge);
        if (bottomView == null) {
            return;
        }
        currentDragEdge = dragEdge;
        settleTo(dragEdge == DragEdge.Left ? bottomView.getWidth() : -bottomView.getWidth(), smooth);
    }

    /** Also ends a drag in progress, so a listener can refuse a swipe from onStartOpen. */
    public void close(boolean smooth) {
        if (dragging) {
            dragging = false;
            dragRefused = true;
        }
        settleTo(0, smooth);
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int currentExtent() {
        View bottomView = dragEdges.get(currentDragEdge);
        return bottomView == null ? 0 : bottomView.getWidth();
    }

    private void settleTo(int target, boolean smooth) {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
        if (!smooth || target == offset) {
            setOffset(target);
            return;
        }
        final ValueAnimator settle = ValueAnimator.ofInt(offset, target);
        settle.setDuration(SETTLE_DURATION_MS);
        settle.addUpdateListener(animation -> {
            // A newer open/close (even one called from a listener below) replaces this one.
            if (animator == settle) {
                if (animation.getAnimatedFraction() >= 1f) {
                    animator = null;
                }
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator = settle;
        settle.start();
    }

    /**
     * Moves the surface and reports it: first the move, then the change of status. If a listener
     * moves the layout again meanwhile, that move reports itself and this one stops.
     */
    private void setOffset(int newOffset) {
        offset = newOffset;
        applyOffset();
        List<SwipeListener> snapshot = new ArrayList<>(listeners);
        for (SwipeListener listener : snapshot) {
            listener.onUpdate(this, offset, 0);
        }

        Status previous = status;
        int extent = currentExtent();
        Status next = offset == 0 ? Status.Close : Math.abs(offset) >= extent ? Status.Open : Status.Middle;
        if (previous == next) {
            return;
        }
        status = next;
        if (previous != Status.Middle) {
            for (SwipeListener listener : snapshot) {
                if (status != next) {
                    return;
                }
                if (previous == Status.Close) {
                    listener.onStartOpen(this);
                } else {
                    listener.onStartClose(this);
                }
            }
        }
        if (next != Status.Middle) {
            for (SwipeListener listener : snapshot) {
                if (status != next) {
                    return;
                }
                if (next == Status.Open) {
                    listener.onOpen(this);
                } else {
                    listener.onClose(this);
                }
            }
        }
    }

    /**
     * Places the surface at the offset and each bottom view against its edge (LayDown) or just
     * beside the surface (PullOut); only the bottom view of the current edge shows.
     */
    private void applyOffset() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        surface.setTranslationX(offset);
        for (Map.Entry<DragEdge, View> entry : dragEdges.entrySet()) {
            View bottomView = entry.getValue();
            if (bottomView == surface) {
                continue;
            }
            boolean left = entry.getKey() == DragEdge.Left;
            float translation = left ? -bottomView.getLeft() : getWidth() - bottomView.getRight();
            if (showMode == ShowMode.PullOut) {
                translation += left ? offset - bottomView.getWidth() : offset + bottomView.getWidth();
            }
            bottomView.setTranslationX(translation);
            bottomView.setVisibility(entry.getKey() == currentDragEdge && offset != 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // An open layout stays fully open when its bottom view changes size.
        if (status == Status.Open && animator == null && !dragging) {
            offset = currentDragEdge == DragEdge.Left ? currentExtent() : -currentExtent();
        }
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(event);
                if (!dragging && !dragRefused) {
                    checkStartDrag(event);
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                super.onTouchEvent(event);
                // Kept so the moves that follow reach this layout even when nothing below is
                // clickable.
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(event);
                if (!dragging && !dragRefused) {
                    checkStartDrag(event);
                    if (dragging) {
                        // A drag is no tap: the pressed state of this layout is dropped.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    dragTo(startOffset + event.getX() - downX);
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    trackVelocity(event);
                    release();
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startTouch(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        dragging = false;
        dragRefused = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
    }

    /**
     * A closed layout takes its edge from the direction of the drag: rightwards opens the left
     * edge. Without a bottom view there, the gesture is left to others.
     */
    private void checkStartDrag(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return;
        }
        if (offset == 0) {
            DragEdge edge = dx > 0 ? DragEdge.Left : DragEdge.Right;
            if (dragEdges.get(edge) == null) {
                dragRefused = true;
                return;
            }
            currentDragEdge = edge;
        }
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
        dragging = true;
        downX = event.getX();
        startOffset = offset;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void dragTo(float target) {
        int extent = currentExtent();
        int clamped = currentDragEdge == DragEdge.Left
                ? (int) Math.max(0, Math.min(extent, target))
                : (int) Math.max(-extent, Math.min(0, target));
        if (clamped != offset) {
            setOffset(clamped);
        }
    }

    private void release() {
        dragging = false;
        float xvel = 0;
        float yvel = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            xvel = velocityTracker.getXVelocity();
            yvel = velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onHandRelease(this, xvel, yvel);
        }
        if (Math.abs(offset) > currentExtent() / 2) {
            open(true, currentDragEdge);
        } else {
            close(true);
        }
    }
}
