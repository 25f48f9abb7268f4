/*
 * Keeps the selection as two fractions of the absolute range, and maps those fractions to screen x
 * for drawing and to typed values for callers. A touch is turned into a fraction, given to the
 * thumb picked on ACTION_DOWN, clamped so min never passes max, redrawn, and reported.
 * setRangeValues must be called first: until then touches are ignored and the selected-value
 * getters have no range to read.
 */
package shop.snapkirana.b2b_demo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import shop.snapkirana.s244_myfamilymart.R;

/**
 * Two-thumb slider that selects a range between an absolute minimum and maximum (the product
 * price filter). Dragging a thumb changes the selected minimum or maximum and tells the listener.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Size in dp, turned into pixels once in the constructor. At display density 2 the radius is
     * 24 px.
     */
    private static final float THUMB_RADIUS_DP = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    /**
     * Null until setRangeValues. Calling getSelectedMinValue or getSelectedMaxValue before that
     * throws NullPointerException inside valueAt.
     */
    private T absoluteMinValue;
    private T absoluteMaxValue;
    // selected values as fractions of the absolute range, 0..1
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    /**
     * Chosen on ACTION_DOWN and kept for the following MOVE and UP events, so a drag stays with
     * one thumb even if it crosses the other.
     */
    private boolean draggingMin;

    private OnRangeSeekBarChangeListener<T> listener;

    public interface OnRangeSeekBarChangeListener<T> {
        void onValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public RangeSeekBar(Context context) {
        super(context);
        thumbRadius = THUMB_RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Any earlier selection is dropped: both thumbs go back to the ends of the new range.
     */
    public void setRangeValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        normalizedMinValue = 0d;
        normalizedMaxValue = 1d;
        invalidate();
    }

    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public T getSelectedMinValue() {
        return valueAt(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return valueAt(normalizedMaxValue);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    // the value at a fraction of the range, in the number type of the range
    @SuppressWarnings("unchecked")
    private T valueAt(double normalized) {
        // Linear mapping from fraction to value. With range 100 to 500, fraction 0.25 gives 100 +
        // 0.25 × 400 = 200. An Integer range rounds the result, so fraction 0.33 of 0..10 gives 3.
        // Every other Number type gets a Double back.
        double min = absoluteMinValue.doubleValue();
        double value = min + normalized * (absoluteMaxValue.doubleValue() - min);
        if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        }
        return (T) Double.valueOf(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits one thumb diameter plus vertical padding; width takes whatever size the
        // parent's spec gives.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    private float trackWidth() {
        // The track is inset by one radius at each end, so a thumb at fraction 0 or 1 is drawn
        // fully inside the view. At width 300 and radius 24, the track is 252 px and fraction 0.5
        // sits at x = 24 + 126 = 150.
        return getWidth() - 2 * thumbRadius;
    }

    private float xOf(double normalized) {
        return (float) (thumbRadius + normalized * trackWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Thumbs and track share one centre line, one radius below the top padding, matching the
        // height set in onMeasure.
        float centerY = getPaddingTop() + thumbRadius;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        // Drawing order matters: the full track first, then the selected stretch over it, then
        // both thumbs on top so they cover the line ends.
        canvas.drawLine(thumbRadius, centerY, getWidth() - thumbRadius, centerY, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        canvas.drawLine(xOf(normalizedMinValue), centerY, xOf(normalizedMaxValue), centerY, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        canvas.drawCircle(xOf(normalizedMinValue), centerY, thumbRadius, paint);
        canvas.drawCircle(xOf(normalizedMaxValue), centerY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No range yet, or a view too narrow to hold both thumb insets, means there is no track to
        // map the touch onto.
        if (absoluteMinValue == null || trackWidth() <= 0) {
            return false;
        }
        // Touch x becomes a fraction clamped to 0..1. At radius 24 and track 252, a touch at x =
        // 10 gives −0.056 → 0, and x = 400 gives 1.49 → 1.
        double normalized = Math.max(0d, Math.min(1d, (event.getX() - thumbRadius) / trackWidth()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // the nearer thumb follows the finger
                draggingMin = Math.abs(normalized - normalizedMinValue) <= Math.abs(normalized - normalizedMaxValue);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                break;
            // Other actions, such as cancel, are consumed but move nothing and notify no one.
            default:
                return true;
        }
        // Each thumb is held on its own side of the other, so selected min ≤ selected max always
        // holds.
        if (draggingMin) {
            normalizedMinValue = Math.min(normalized, normalizedMaxValue);
        } else {
            normalizedMaxValue = Math.max(normalized, normalizedMinValue);
        }
        invalidate();
        // The listener is called on every DOWN, MOVE and UP, even when the values did not change,
        // with values converted through valueAt.
        if (listener != null) {
            listener.onValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
        return true;
    }
}
