/*
 * Draws a row of numbered circles, one per step up to maxStateNumber, joined by line segments.
 * Steps up to currentStateNumber use the foreground colour and the rest use the background colour.
 * Setters store the new value and call invalidate so onDraw repaints. setCurrentStateNumber can
 * instead run a ValueAnimator that grows the segment leading into the current step. Height is 32
 * dp by default, while width follows the parent.
 */
package com.calldorado.optin.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Step indicator of the opt-in pages: numbered circles joined by a line, the steps up to the
 * current one drawn in the foreground colour. Same API as the open-source StateProgressBar widget.
 */
public class StateProgressBar extends View {

    /**
     * Only one to five steps can be chosen, so maxStateNumber and currentStateNumber stay within 1
     * to 5.
     */
    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Starts with five steps and step one current. Both setters keep currentStateNumber at or
     * below maxStateNumber.
     */
    private int maxStateNumber = StateNumber.FIVE.getValue();
    private int currentStateNumber = StateNumber.ONE.getValue();
    private int foregroundColor = Color.parseColor("#4bb649");
    private int backgroundColor = Color.parseColor("#dadada");
    private int stateNumberForegroundColor = Color.WHITE;
    private int stateNumberBackgroundColor = Color.BLACK;
    private boolean animateToCurrentState = false;
    private int animationDuration = 0;
    /**
     * Fraction of the segment into the current step that is drawn. It is 1 unless an animation has
     * set it; only the animator changes it.
     */
    private float animatedFraction = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StateProgressBar(Context context) {
        super(context);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxStateNumber(StateNumber maximumState) {
        maxStateNumber = maximumState.getValue();
        // Lowering the maximum clamps the current step. Example: current 4 with the max set to
        // THREE becomes 3.
        if (currentStateNumber > maxStateNumber) currentStateNumber = maxStateNumber;
        invalidate();
    }

    public int getMaxStateNumber() {
        return maxStateNumber;
    }

    public void setCurrentStateNumber(StateNumber currentStateNumber) {
        // Clamped to the maximum. Example: FIVE with a max of 3 stores 3.
        this.currentStateNumber = Math.min(currentStateNumber.getValue(), maxStateNumber);
        // The animation runs only when it is enabled and the duration is above 0. Each frame
        // updates animatedFraction and redraws.
        if (animateToCurrentState && animationDuration > 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animationDuration);
            animator.addUpdateListener(a -> {
                animatedFraction = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            invalidate();
        }
    }

    public int getCurrentStateNumber() {
        return currentStateNumber;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
        invalidate();
    }

    /** The colour of the steps not reached yet (not the view background). */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public void setStateNumberForegroundColor(int stateNumberForegroundColor) {
        this.stateNumberForegroundColor = stateNumberForegroundColor;
        invalidate();
    }

    public void enableAnimationToCurrentState(boolean animateToCurrentProgressState) {
        this.animateToCurrentState = animateToCurrentProgressState;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 32 dp converted to pixels. resolveSize takes the parent's exact size, or caps this value
        // at an at-most size.
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = maxStateNumber;
        // Guards the division below. The enum setters alone cannot make count less than 1.
        if (count < 1) return;
        // Each step gets an equal cell, and circles sit at the cell centres. Example: width 500
        // with 5 steps gives cellWidth 100 and centres at 50, 150, 250, 350 and 450.
        float cellWidth = getWidth() / (float) count;
        float cy = getHeight() / 2f;
        // The radius is a third of the smaller of cell width and height, e.g. min(100, 96)/3 = 32.
        // The stroke is a third of the radius.
        float radius = Math.min(cellWidth, getHeight()) / 3f;
        paint.setStrokeWidth(radius / 3f);
        for (int i = 0; i < count - 1; i++) {
            float x1 = cellWidth * i + cellWidth / 2f;
            float x2 = x1 + cellWidth;
            // Segment i joins step i+1 to step i+2 and counts as done once step i+2 is reached,
            // that is, when i+1 < current. With current 3, segments 0 and 1 are done.
            boolean done = i + 1 < currentStateNumber;
            paint.setColor(done ? foregroundColor : backgroundColor);
            // Only the segment ending at the current step grows with animatedFraction. At 0.5 it
            // reaches halfway.
            float end = done && i + 2 == currentStateNumber ? x1 + (x2 - x1) * animatedFraction : x2;
            canvas.drawLine(x1, cy, end, cy, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius);
        // Circles are drawn after the lines, so they cover the segment ends.
        for (int i = 0; i < count; i++) {
            float cx = cellWidth * i + cellWidth / 2f;
            boolean reached = i < currentStateNumber;
            paint.setColor(reached ? foregroundColor : backgroundColor);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(reached ? stateNumberForegroundColor : stateNumberBackgroundColor);
            // Centres the digit vertically on cy. Ascent is negative, so subtracting half of
            // descent plus ascent moves the baseline down.
            canvas.drawText(String.valueOf(i + 1), cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }
}
