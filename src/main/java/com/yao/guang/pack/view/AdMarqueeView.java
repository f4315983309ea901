/*
 * Cycles a TextView's background and text colors. start resets the index and runs step, which
 * shows the next color pair and reposts itself after STEP_MILLIS on the view's queue.
 */
package com.yao.guang.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A marquee: once started it moves through its color pairs, colors[i] behind textColors[i], one a second.
 */
public class AdMarqueeView extends TextView {
    private static final long STEP_MILLIS = 1000;

    private int style;
    private int[] colors;
    private int[] textColors;
    private int index;
    private final Runnable step = this::step;

    public AdMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdMarqueeViewStyle(int style) {
        this.style = style;
    }

    /**
     * Both arrays are read at the same index, so textColors must be at least as long as colors.
     */
    public void setMultiColors(int[] colors, int[] textColors) {
        this.colors = colors;
        this.textColors = textColors;
    }

    public void start() {
        // Removes any pending step first, so calling start twice does not run two cycles at once.
        removeCallbacks(step);
        // Starts at -1 so that the first step shows the pair at index 0.
        index = -1;
        step();
    }

    private void step() {
        // With no colors, nothing is drawn and no step is posted, so the cycle stops here.
        if (colors == null || colors.length == 0) {
            return;
        }
        // Wraps around: with three colors the index runs 0, 1, 2, 0.
        index = (index + 1) % colors.length;
        setBackgroundColor(colors[index]);
        setTextColor(textColors[index]);
        postDelayed(step, STEP_MILLIS);
    }
}
