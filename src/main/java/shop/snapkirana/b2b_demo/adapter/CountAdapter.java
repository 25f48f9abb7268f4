package shop.snapkirana.b2b_demo.adapter;

/**
 * Quantity +/- callbacks of the return rows: a row reports its new count and the action
 * ("plus" or "minus") that changed it.
 */
public class CountAdapter {

    public interface OnCountChangeListener {
        void onCountChanged(Integer count, String action);
    }

    /**
     * Same signature as OnCountChangeListener; ReturnItemAdapter sends typed edits here with the
     * action "update".
     */
    public interface OnCountUpdateListener {
        void onCountChanged(Integer count, String action);
    }
}
