// Stand-in for the FlowingDrawer library (com.mxn.soul.flowingdrawer_core): a frame holding the content
// (first child) and the menu (second child); the menu is shown over the content when open, gone when closed.
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ElasticDrawer extends FrameLayout {
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPEN = 8;
    public static final int TOUCH_MODE_BEZEL = 1;

    private int state = STATE_CLOSED;
    private OnDrawerStateChangeListener listener;

    public interface OnDrawerStateChangeListener {
        void onDrawerStateChange(int oldState, int newState);

        void onDrawerSlide(float openRatio, int offsetPixels);
    }

    public ElasticDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(1).setVisibility(View.GONE);
    }

    public void setTouchMode(int mode) {
        // No gestures here: the menu opens and closes only by openMenu/closeMenu.
    }

    public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
        this.listener = listener;
    }

    public int getDrawerState() {
        return state;
    }

    public void openMenu() {
        setState(STATE_OPEN);
    }

    public void closeMenu() {
        setState(STATE_CLOSED);
    }

    private void setState(int newState) {
        if (newState == state) return;
        int old = state;
        state = newState;
        View menu = getChildAt(1);
        menu.setVisibility(newState == STATE_OPEN ? View.VISIBLE : View.GONE);
        if (listener != null) {
            listener.onDrawerSlide(newState == STATE_OPEN ? 1f : 0f, newState == STATE_OPEN ? menu.getWidth() : 0);
            listener.onDrawerStateChange(old, newState);
        }
    }
}
