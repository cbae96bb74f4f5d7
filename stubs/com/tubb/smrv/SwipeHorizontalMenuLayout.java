// Stand-in for SwipeHorizontalMenuLayout (com.tubb.smrv): only the members this app calls.
package com.tubb.smrv;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A row whose first child is the content and whose second child is the right-hand menu, laid out
 * just past the right edge. Swiping left scrolls the menu into view; on release the menu opens
 * when more than half of it shows and closes otherwise.
 */
public class SwipeHorizontalMenuLayout extends FrameLayout {

    private final int touchSlop;
    private boolean swipeEnable = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private int downScrollX;
    private ValueAnimator animator;

    public SwipeHorizontalMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isMenuOpen() {
        return getScrollX() > 0;
    }

    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable && getScrollX() != 0) {
            smoothCloseMenu();
        }
    }

    private int menuWidth() {
        View menu = getChildCount() > 1 ? getChildAt(1) : null;
        return menu == null ? 0 : menu.getWidth();
    }

    private void smoothScrollTo(int x) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are taken by position here (content first, menu second), whereas the library
        // finds them by their smContentView and smMenuViewRight ids and also supports a left menu.
        View content = getChildAt(0);
        if (content != null) {
            content.layout(0, 0, right - left, bottom - top);
        }
        View menu = getChildCount() > 1 ? getChildAt(1) : null;
        if (menu != null) {
            menu.layout(right - left, 0, right - left + menu.getMeasuredWidth(), bottom - top);
        }
    }

    /** True once the gesture is a horizontal drag; it then stops the parent from scrolling. */
    private boolean startsDrag(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            ViewParent parent = getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnable) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downScrollX = getScrollX();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startsDrag(event);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnable) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downScrollX = getScrollX();
                dragging = false;
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(event)) {
                    // The press becomes a drag, so no click follows it.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    int x = (int) (downScrollX + downX - event.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    smoothScrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }
}
