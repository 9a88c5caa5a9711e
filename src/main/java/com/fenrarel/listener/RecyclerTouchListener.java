/*
 * A GestureDetector decides when a touch sequence is a tap or a long press. onInterceptTouchEvent
 * feeds it each event that lands on a row and reports a tap on the up event. Long presses are
 * reported from inside the detector's callback. The listener never claims the gesture, so
 * scrolling and the rows' own views keep working.
 */
package com.fenrarel.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel._interface.RecyclerClickListener;

/**
 * Turns taps and long presses on a RecyclerView row into RecyclerClickListener calls with the
 * row's view and adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private final RecyclerClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final RecyclerClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector report true for the up event of a tap;
                // down and move events give false. After a long press, that up event is not
                // counted as a tap, so a row gets either onClick or onLongClick, not both.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // The position can be NO_POSITION (-1) if the row is leaving the adapter, so
                    // the listener must check it.
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The row check comes first, so events over empty space are never fed to the detector.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false leaves the gesture with RecyclerView and the row's views, which is also
        // why the two methods below do nothing.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
