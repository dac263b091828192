/*
 * Small working replacement (stubs/) for the material range bar: a horizontal bar over the ticks
 * tickStart..tickEnd (one apart) with a left and a right pin. A drag moves the nearer pin to the
 * tick under the finger; setTickStart / setTickEnd put the pins at both ends of the new range and
 * setRangePinsByValue puts them on the given values. Each change goes to the
 * OnRangeBarChangeListener with the pins' indexes and their values as the PinTextFormatter shows them.
 */
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    public interface PinTextFormatter {
        String getText(String value);
    }

    private float mTickStart = 0, mTickEnd = 5;
    private int mLeftIndex, mRightIndex = 5;
    private boolean mMovingLeft;
    private OnRangeBarChangeListener mListener;
    private PinTextFormatter mFormatter;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set only reaches View here, and none of the library's XML attributes such as
     * tickStart, tickEnd or tickInterval are read, so the ticks start at 0, end at 5 and always
     * lie one apart.
     */
    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(dp(12));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    public void setPinTextFormatter(PinTextFormatter formatter) {
        mFormatter = formatter;
        invalidate();
    }

    /**
     * A range with fewer than two ticks is stored but leaves the pins and listener untouched in
     * this stub, whereas the library's setTickStart and setTickEnd throw IllegalArgumentException
     * for it.
     */
    public void setTickStart(float tickStart) {
        mTickStart = tickStart;
        setPins(0, getTickCount() - 1);
    }

    public void setTickEnd(float tickEnd) {
        mTickEnd = tickEnd;
        setPins(0, getTickCount() - 1);
    }

    /**
     * Values outside the range are clamped onto the end ticks in this stub, while the library
     * throws IllegalArgumentException for pins out of bounds.
     */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        setPins(Math.round(leftPinValue - mTickStart), Math.round(rightPinValue - mTickStart));
    }

    private int getTickCount() {
        return (int) (mTickEnd - mTickStart) + 1;
    }

    /** Puts the pins on the given ticks (kept within the range, left first) and reports them. */
    private void setPins(int left, int right) {
        int last = getTickCount() - 1;
        if (last < 1) {
            return; // no range until the start lies below the end
        }
        left = Math.max(0, Math.min(last, left));
        right = Math.max(0, Math.min(last, right));
        mLeftIndex = Math.min(left, right);
        mRightIndex = Math.max(left, right);
        invalidate();
        if (mListener != null) {
            mListener.onRangeChangeListener(this, mLeftIndex, mRightIndex, pinText(mLeftIndex), pinText(mRightIndex));
        }
    }

    private String pinText(int index) {
        float value = mTickStart + index;
        String text = value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
        return mFormatter == null ? text : mFormatter.getText(text);
    }

    private float tickX(int index) {
        float start = getPaddingLeft() + dp(16), end = getWidth() - getPaddingRight() - dp(16);
        return start + (end - start) * index / Math.max(1, getTickCount() - 1);
    }

    private int nearestTick(float x) {
        int best = 0;
        for (int i = 1; i < getTickCount(); i++) {
            if (Math.abs(tickX(i) - x) < Math.abs(tickX(best) - x)) {
                best = i;
            }
        }
        return best;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(64), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getTickCount() < 2) {
            return;
        }
        float y = getHeight() * 0.65f, left = tickX(mLeftIndex), right = tickX(mRightIndex);
        mPaint.setStrokeWidth(dp(2));
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawLine(tickX(0), y, tickX(getTickCount() - 1), y, mPaint);
        mPaint.setColor(0xFFE8412C);
        canvas.drawLine(left, y, right, y, mPaint);
        canvas.drawCircle(left, y, dp(8), mPaint);
        canvas.drawCircle(right, y, dp(8), mPaint);
        mPaint.setColor(0xFF333333);
        canvas.drawText(pinText(mLeftIndex), left, y - dp(14), mPaint);
        if (mRightIndex != mLeftIndex) {
            canvas.drawText(pinText(mRightIndex), right, y - dp(14), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getTickCount() < 2) {
            return false;
        }
        int tick = nearestTick(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mMovingLeft = Math.abs(tickX(mLeftIndex) - event.getX()) < Math.abs(tickX(mRightIndex) - event.getX())
                        || (mLeftIndex == mRightIndex && tick < mLeftIndex);
                // fall through: the pin jumps to the touched tick
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int left = mMovingLeft ? Math.min(tick, mRightIndex) : mLeftIndex;
                int right = mMovingLeft ? mRightIndex : Math.max(tick, mLeftIndex);
                if (left != mLeftIndex || right != mRightIndex) {
                    setPins(left, right);
                }
                return true;
            default:
                return true;
        }
    }

    private float dp(int value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
