/*
 * Drives swipe and drag for leave rows by moving only the foreground layout of a
 * LeaveRvAdapter.Holder, so the background layout stays visible underneath. Each drawing callback
 * casts the holder to LeaveRvAdapter.Holder, so this callback works only on a RecyclerView backed
 * by that adapter. When a swipe completes, the holder, direction and adapter position go to the
 * RecyclerItemTouchHelperListener, which decides what happens to the data.
 */
package com.fenrarel.leave.adapter;

import android.graphics.Canvas;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper calls this with a null holder when the interaction ends, and casting
        // null would fail further down.
        if (viewHolder != null) {
            final LinearLayout foregroundView = ((LeaveRvAdapter.Holder) viewHolder).viewForeground;
            getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final LinearLayout foregroundView = ((LeaveRvAdapter.Holder) viewHolder).viewForeground;
        // The default UI util translates the view it is given, so passing the foreground makes it
        // slide while the rest of the row stays put.
        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final LinearLayout foregroundView = ((LeaveRvAdapter.Holder) viewHolder).viewForeground;
        // Resets the translation left on the foreground when the gesture ends or is cancelled.
        getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        final LinearLayout foregroundView = ((LeaveRvAdapter.Holder) viewHolder).viewForeground;

        getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY,
                actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Reports every move as accepted without reordering any data. Whether dragging can happen
        // at all depends on the dragDirs given to the constructor.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item's data changed
        // before the next layout, so the listener must handle that value.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Delegates unchanged, so relative START/END flags resolve against the layout direction as
        // the base class does.
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder,
                      int direction, int position);
    }
}
