/* Stand-in for the live-class SDK's drawable builder: a rounded shape, its fill and its stroke per state. */
package com.baijiayun.bjyutils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableBuilder {
    private int shape = GradientDrawable.RECTANGLE;
    private int cornerRadius;
    private int solidColor;
    private int strokeWidth;
    private int strokeColor;
    private Integer strokeColorSelected;
    private Integer strokeColorDisabled;

    public DrawableBuilder rectangle() {
        shape = GradientDrawable.RECTANGLE;
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        cornerRadius = radius;
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        solidColor = color;
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public DrawableBuilder strokeColorSelected(int color) {
        strokeColorSelected = color;
        return this;
    }

    public DrawableBuilder strokeColorDisabled(int color) {
        strokeColorDisabled = color;
        return this;
    }

    /** A new drawable each call: disabled, then selected, then the plain stroke. */
    public Drawable build() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, shape(strokeColorDisabled == null ? strokeColor : strokeColorDisabled));
        drawable.addState(new int[]{android.R.attr.state_selected}, shape(strokeColorSelected == null ? strokeColor : strokeColorSelected));
        drawable.addState(new int[0], shape(strokeColor));
        return drawable;
    }

    private GradientDrawable shape(int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(solidColor);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, stroke);
        }
        return drawable;
    }
}
