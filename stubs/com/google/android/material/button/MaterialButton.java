// Stand-in for Material's MaterialButton: an android.widget.Button whose icon is a tinted, sized start compound
// drawable (centred with the text for ICON_GRAVITY_TEXT_START) and whose background is a rounded shape with
// stroke, top/bottom insets and ripple, tinted through the View's background tint. Only the setters the app uses.
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.Button;

public class MaterialButton extends Button {
    public static final int ICON_GRAVITY_START = 1;
    public static final int ICON_GRAVITY_TEXT_START = 2;
    private final GradientDrawable shape = new GradientDrawable();
    private Drawable icon;
    private int iconSize;
    private int iconGravity = ICON_GRAVITY_START;
    private int iconLeft;
    private ColorStateList iconTint;
    private ColorStateList rippleColor;
    private int insetTop;
    private int insetBottom;

    public MaterialButton(Context context) {
        super(context);
        // The fill starts white. MaterialButton instead takes its background colour from the theme
        // through its default style.
        shape.setColor(Color.WHITE);
        updateBackground();
    }

    public void setIconResource(int resId) {
        icon = resId == 0 ? null : getContext().getDrawable(resId).mutate();
        updateIcon();
    }

    public void setIconSize(int size) {
        iconSize = size;
        updateIcon();
    }

    public void setIconTint(ColorStateList tint) {
        iconTint = tint;
        updateIcon();
    }

    public void setIconGravity(int gravity) {
        iconGravity = gravity;
        updateIcon();
    }

    public void setIconPadding(int padding) {
        setCompoundDrawablePadding(padding);
    }

    public void setCornerRadius(int radius) {
        shape.setCornerRadius(radius);
    }

    public void setStrokeWidth(int width) {
        // The stroke is always drawn transparent, whatever width is set. MaterialButton paints the
        // stroke in its stroke colour.
        shape.setStroke(width, Color.TRANSPARENT);
    }

    public void setInsetTop(int inset) {
        insetTop = inset;
        updateBackground();
    }

    public void setInsetBottom(int inset) {
        insetBottom = inset;
        updateBackground();
    }

    public void setRippleColor(ColorStateList color) {
        rippleColor = color;
        updateBackground();
    }

    private void updateBackground() {
        Drawable background = new InsetDrawable(shape, 0, insetTop, 0, insetBottom);
        if (rippleColor != null) background = new RippleDrawable(rippleColor, background, null);
        setBackground(background);
    }

    private void updateIcon() {
        if (icon != null) {
            int size = iconSize > 0 ? iconSize : icon.getIntrinsicWidth();
            icon.setBounds(iconLeft, 0, iconLeft + size, size);
            icon.setTintList(iconTint);
        }
        setCompoundDrawablesRelative(icon, null, null, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (icon == null) return;
        int shift = 0;
        if (iconGravity == ICON_GRAVITY_TEXT_START) {
            int textWidth = (int) getPaint().measureText(getText().toString());
            int size = iconSize > 0 ? iconSize : icon.getIntrinsicWidth();
            int gap = textWidth > 0 ? getCompoundDrawablePadding() : 0;
            shift = Math.max(0, (getWidth() - getPaddingStart() - getPaddingEnd() - textWidth - size - gap) / 2);
        }
        if (shift != iconLeft) {
            iconLeft = shift;
            updateIcon();
        }
    }
}
