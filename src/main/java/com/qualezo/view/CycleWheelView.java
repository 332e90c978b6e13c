/*
 * Sets the inherited cyclic flag at construction. Setting labels replaces the inherited item list
 * wholesale and moves the centre back to the first label.
 */
package com.qualezo.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * A WheelView whose labels run round in a loop; the listener hears the label left in the middle.
 */
public class CycleWheelView extends WheelView {
    private WheelItemSelectedListener listener;

    public interface WheelItemSelectedListener {
        void onItemSelected(int position, String label);
    }

    public CycleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cyclic = true;
    }

    public void setLabels(List<String> labels) {
        items.clear();
        items.addAll(labels);
        setCenterItem(0);
    }

    /**
     * How much each row away from the middle keeps of the one nearer, 0 to 1.
     */
    public void setAlphaGradual(float alphaGradual) {
        // invalidate redraws so the new fading shows at once.
        this.alphaGradual = alphaGradual;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemSelected(int position) {
        if (listener != null) {
            // position indexes items, so the label passed is the one at that position in the list
            // last given to setLabels.
            listener.onItemSelected(position, items.get(position));
        }
    }
}
