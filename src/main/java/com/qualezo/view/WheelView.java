/*
 * Draws up to seven rows around the middle of a view five rows tall, with two lines framing the
 * chosen row. Drags go to scrollRows, which keeps a small pixel offset and moves center by one row
 * each time the offset passes half a row. On release the offset is dropped, so the wheel snaps
 * into place and onItemSelected is told the center. With cyclic set, positions wrap around the
 * list; otherwise the wheel stops at its first and last rows. Items come in through addData, and a
 * subclass hears the choice by overriding onItemSelected.
 */
package com.qualezo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the rows scroll by dragging, the one between the lines is the chosen one, and a
 * tap on another row brings it to the middle. Rows fade with their distance from the middle.
 */
public class WheelView extends View {
    protected final List<String> items = new ArrayList<>();
    protected boolean cyclic;
    /**
     * This is the base of the fade. A row d rows from the middle is drawn at 255 × alphaGradual^d,
     * so one row away at 0.6 gives 153.
     */
    protected float alphaGradual = 0.6f;
    /**
     * Position in items of the chosen row. scrollRows keeps it within 0..n-1, but setCenterItem
     * stores whatever value it is given.
     */
    protected int center;
    /**
     * How far every row is shifted from its resting place, in pixels, with positive meaning
     * downward. scrollRows keeps it within half a row either way.
     */
    private float offset;
    /**
     * downY is where the press started and is used for the drag test. lastY is the previous event
     * and is used for the step size.
     */
    private float downY;
    private float lastY;
    /**
     * Becomes true once the finger has moved more than a quarter row from the press. If it is
     * still false at release, the release is treated as a tap.
     */
    private boolean dragged;
    private final float itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        // Each row is 40dp tall and the text is 16dp, both turned into pixels with the screen
        // density.
        itemHeight = 40 * dp;
        paint.setTextSize(16 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void addData(String item) {
        items.add(item);
        invalidate();
    }

    public void setCenterItem(int position) {
        center = position;
        // The offset is cleared so the new center sits exactly between the two lines.
        offset = 0;
        invalidate();
    }

    public Object getCenterItem() {
        // An empty wheel returns null instead of failing on the index.
        return items.isEmpty() ? null : items.get(center);
    }

    protected void onItemSelected(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height. resolveSize lets an exact or at-most height from the
        // parent win over that request.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * 5), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.size();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        // The two lines sit half a row above and half a row below the middle, framing the chosen
        // row.
        canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, paint);
        canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this moves the baseline down by half the glyph height, which
        // centers the text on y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // Offsets -3..3 cover the five visible rows plus one partly shown row on each side while
        // dragging. An empty list draws only the lines.
        for (int i = -3; i <= 3 && n > 0; i++) {
            int index = center + i;
            if (cyclic) {
                // each label shows once, so a short cycle is not drawn twice
                if (i < -(n - 1) / 2 || i > n / 2) {
                    continue;
                }
                // Wraps negative positions into range. For example, center 0, i = -2 and n = 5
                // gives ((-2 % 5) + 5) % 5 = 3.
                index = (index % n + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            // The row's y moves with the drag offset, so the fade and the colour follow the
            // finger.
            float y = cy + i * itemHeight + offset;
            float distance = Math.abs(y - cy) / itemHeight;
            // A row less than half a row from the middle is drawn in the dark colour. At a
            // distance of 2 the alpha is 255 × 0.36, which is about 91.
            paint.setColor(distance < 0.5f ? 0xFF333333 : 0xFF999999);
            paint.setAlpha((int) (255 * Math.pow(alphaGradual, distance)));
            canvas.drawText(items.get(index), cx, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragged = false;
                // Keeps a parent such as a scroll view from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The |= keeps the flag set, so moving back near the press point still counts as a
                // drag.
                dragged |= Math.abs(event.getY() - downY) > itemHeight / 4;
                // Steps are measured from the previous event, not from the press, so the offset
                // adds up the drag.
                scrollRows(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // A tap brings the touched row to the middle. For example, with rows 40 high
                    // in a view 200 high, a tap at y = 170 gives round(70/40) = 2, so
                    // scrollRows(-80) moves center down two rows.
                    scrollRows(-Math.round((event.getY() - getHeight() / 2f) / itemHeight) * itemHeight);
                }
                offset = 0;
                invalidate();
                // This runs on every release, tap or drag, even when center did not change.
                onItemSelected(center);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps the wheel but reports no choice.
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }

    private void scrollRows(float dy) {
        int n = items.size();
        offset += dy;
        // The loops can move several rows in one step. Outside cyclic mode they stop at the first
        // row.
        while (offset > itemHeight / 2 && (cyclic || center > 0)) {
            // Adding n before the modulo keeps 0 - 1 from going negative, so it wraps to n - 1.
            center = (center - 1 + n) % n;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2 && (cyclic || center < n - 1)) {
            center = (center + 1) % n;
            offset += itemHeight;
        }
        // At the ends of a non-cyclic list the offset would keep growing, so it is held to half a
        // row.
        offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
        invalidate();
    }
}
