/*
 * Builds a rectangle filled with a bottom-to-top gradient through three colors, with each corner's
 * radius set on its own.
 */
package com.galvolia.ui.gradientdrawable;

import android.graphics.drawable.GradientDrawable;

public class SomeDrawable extends GradientDrawable {
    public SomeDrawable(int colorStart, int colorMiddle, int colorEnd,
                        float tlRadius, float trRadius, float brRadius, float blRadius) {
        super(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{colorStart, colorMiddle, colorEnd});
        this.setShape(GradientDrawable.RECTANGLE);
        // Radii go in x/y pairs clockwise from top-left, so each corner is a circular arc.
        this.setCornerRadii(new float[]{tlRadius, tlRadius, trRadius, trRadius, brRadius, brRadius, blRadius, blRadius});
    }
}
