/*
 * Turns touches on a RecyclerView into item click and long-press callbacks through a
 * GestureDetector. Taps are reported from onInterceptTouchEvent, and long presses come from the
 * detector's onLongPress. The touched child is looked up under the event's coordinates.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    private ItemTouchCallback listener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, ItemTouchCallback listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true on single tap up makes the detector report the lifting touch of a
                // tap, which is when onInterceptTouchEvent fires the click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The position comes from getChildAdapterPosition, which is
                // RecyclerView.NO_POSITION (-1) when the child has no current adapter position.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && RecyclerTouchListener.this.listener != null) {
                    RecyclerTouchListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    // intercepts taps on a child and reports them as item clicks
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
            // Returning true intercepts the touch, so the RecyclerView sends the rest of that
            // gesture to this listener's empty onTouchEvent.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }


    public interface ItemTouchCallback {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
