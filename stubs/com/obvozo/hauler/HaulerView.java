// Stand-in for the Hauler drag-to-dismiss library, written from the app's callers.
package com.obvozo.hauler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A FrameLayout whose content can be dragged up or down with the finger. A long enough drag
 * calls the dismissed listener; a shorter one puts the content back.
 */
public class HaulerView extends FrameLayout {

    private final int touchSlop;
    private final float minDismissDistance;
    private boolean dragEnabled = true;
    private boolean dragging;
    private float downY;
    private Function0<Unit> onDragDismissedListener;

    public HaulerView(Context context) {
        this(context, null);
    }

    public HaulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HaulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minDismissDistance = 100 * context.getResources().getDisplayMetrics().density;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public Function0<Unit> getOnDragDismissedListener() {
        return onDragDismissedListener;
    }

    public void setOnDragDismissedListener(Function0<Unit> listener) {
        onDragDismissedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragEnabled) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taken even when no child wants the touch, so the rest of the gesture comes here.
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    setContentTranslation(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // Dismiss when the drag passed a quarter of this view's height, and at least
                    // 100dp (so a view not laid out yet, of height 0, still needs a real drag).
                    if (Math.abs(dy) > Math.max(getHeight() / 4f, minDismissDistance)) {
                        if (onDragDismissedListener != null) {
                            onDragDismissedListener.invoke();
                        }
                    } else {
                        setContentTranslation(0);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setContentTranslation(0);
                return true;
            default:
                return true;
        }
    }

    private void setContentTranslation(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(y);
        }
    }
}
