// Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex): only the members this app calls.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The design library's BottomNavigationView with the few extra setters this app uses, mapped to
 * the design 28 equivalents (label visibility mode, icon size) or applied when the items are
 * measured and laid out (icon top margin, item height).
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    private int itemHeight = -1;
    private int iconsMarginTop = -1;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shifting off: every item keeps its place and shows its label (unless hidden later). */
    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    /** Design 28 has no switch for the selection animation, so this does nothing. */
    public BottomNavigationViewEx enableAnimation(boolean enable) {
        return this;
    }

    public BottomNavigationViewEx setTextVisibility(boolean visibility) {
        setLabelVisibilityMode(visibility ? LabelVisibilityMode.LABEL_VISIBILITY_LABELED
                : LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
        return this;
    }

    /** Sizes in dp; design 28 icons are square, so the larger side is used. */
    public BottomNavigationViewEx setIconSize(float width, float height) {
        setItemIconSize(Math.round(Math.max(width, height) * getResources().getDisplayMetrics().density));
        return this;
    }

    /** Top margin of every item icon, in pixels. */
    public BottomNavigationViewEx setIconsMarginTop(int marginTop) {
        iconsMarginTop = marginTop;
        requestLayout();
        return this;
    }

    /** Height of the items, in pixels. */
    public BottomNavigationViewEx setItemHeight(int height) {
        itemHeight = height;
        requestLayout();
        return this;
    }

    public int getItemHeight() {
        if (itemHeight >= 0) return itemHeight;
        int id = getResources().getIdentifier("design_bottom_navigation_height", "dimen",
                getContext().getPackageName());
        return id != 0 ? getResources().getDimensionPixelSize(id)
                : Math.round(56 * getResources().getDisplayMetrics().density);
    }

    private BottomNavigationMenuView menuView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BottomNavigationMenuView) return (BottomNavigationMenuView) getChildAt(i);
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The item views reset their icon's layout params when checked, so the margin is applied
        // (in place, without a new layout request) before every measure.
        ViewGroup items = menuView();
        if (iconsMarginTop >= 0 && items != null) {
            for (int i = 0; i < items.getChildCount(); i++) {
                View item = items.getChildAt(i);
                if (!(item instanceof ViewGroup)) continue;
                for (int j = 0; j < ((ViewGroup) item).getChildCount(); j++) {
                    View child = ((ViewGroup) item).getChildAt(j);
                    if (child instanceof ImageView && child.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
                        params.topMargin = iconsMarginTop;
                        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    }
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (itemHeight >= 0) {
            setMeasuredDimension(getMeasuredWidth(), resolveSize(itemHeight, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The menu view always measures its items at the design height; laid out taller, it
        // stretches its items to the full height.
        View menuView = menuView();
        if (itemHeight >= 0 && menuView != null) {
            menuView.layout(menuView.getLeft(), 0, menuView.getRight(), bottom - top);
        }
    }
}
