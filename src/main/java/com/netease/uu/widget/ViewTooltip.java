/*
 * Collects options in fields through chained setters, then show() turns them into a TooltipView: a
 * TextView with a rounded GradientDrawable background. It is added to root, or to the activity's
 * content frame when no root was given. Placement waits for a post so the bubble's own size is
 * known; the bubble is then positioned against the anchor, clamped into root and faded in. Closing
 * fades it out and removes it, calling the hide listener at the start of the fade.
 */
package com.netease.uu.widget;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A tooltip bubble pointing at a view: built with on(activity, view) and the setters below,
 * shown over the activity's content by show(). The bubble sits below (Position.BOTTOM) or above
 * the view, centred on it or aligned to its start or end, and closes on a tap when clickToHide.
 */
public class ViewTooltip {
    public enum Position { TOP, BOTTOM }

    public enum Align { START, CENTER, END }

    /** Fades the bubble in and out over the given time. */
    public static class FadeTooltipAnimation {
        /**
         * Used as both the fade-in and the fade-out time in ms; the default of 0 makes both
         * instant.
         */
        final long duration;

        public FadeTooltipAnimation(long duration) {
            this.duration = duration;
        }
    }

    /** The bubble on screen. */
    public static class TooltipView extends TextView {
        private final long fadeDuration;
        ListenerHide hideListener;

        TooltipView(Activity activity, long fadeDuration) {
            super(activity);
            this.fadeDuration = fadeDuration;
        }

        /** Removes the bubble at once, without fading. */
        public void closeNow() {
            // Skips both the hide listener and the fade that close uses.
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        }

        public void close() {
            // Returns early once the bubble has been removed, so a close after the fade has
            // finished, such as a late auto-hide, does not call the listener again.
            if (getParent() == null) return;
            // The listener runs before the fade starts, while the bubble is still on screen.
            if (hideListener != null) hideListener.onHide(this);
            animate().alpha(0f).setDuration(fadeDuration).withEndAction(() -> {
                if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
            }).start();
        }
    }

    private final Activity activity;
    private final View anchor;
    private Position position = Position.BOTTOM;
    private Align align = Align.CENTER;
    private FadeTooltipAnimation animation = new FadeTooltipAnimation(0);
    private boolean clickToHide;
    private int color = 0xFF333333;
    private int corner;
    private int textColor = 0xFFFFFFFF;
    private CharSequence text = "";
    private int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    private float textSize = 14;
    /**
     * Left, top, right, bottom in px, in the order padding() takes them.
     */
    private int[] padding = {0, 0, 0, 0};
    private int textGravity = Gravity.START;
    private int distance;
    private ViewGroup root;
    /**
     * Milliseconds until an automatic close; -1 means never.
     */
    private long autoHideAfter = -1;

    private ViewTooltip(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    /** The bubble goes into root (a FrameLayout of the screen) instead of the screen's content. */
    public static ViewTooltip on(Activity activity, View root, View anchor) {
        ViewTooltip tooltip = new ViewTooltip(activity, anchor);
        // The cast requires a ViewGroup, and show() adds the bubble with FrameLayout params, so a
        // FrameLayout fits.
        tooltip.root = (ViewGroup) root;
        return tooltip;
    }

    /** With autoHide the bubble fades away by itself after duration ms. */
    public ViewTooltip autoHide(boolean autoHide, long duration) {
        // A duration of 0 still closes, right after show; a negative one means no auto-hide,
        // because show() checks for >= 0.
        autoHideAfter = autoHide ? duration : -1;
        return this;
    }

    public static ViewTooltip on(Activity activity, View anchor) {
        return new ViewTooltip(activity, anchor);
    }

    /** The anchor's own screen holds the bubble. */
    public static ViewTooltip on(View anchor) {
        // The activity that ContextUtils.findActivity returns for the anchor's context then
        // supplies text resources and the content frame.
        return new ViewTooltip(com.netease.ps.framework.utils.ContextUtils.findActivity(anchor.getContext()), anchor);
    }

    /** Told when the bubble shows and when it goes. */
    public interface ListenerDisplay {
        void onDisplay(View view);
    }

    public interface ListenerHide {
        void onHide(View view);
    }

    private ListenerDisplay displayListener;
    private ListenerHide hideListener;
    /**
     * Maximum bubble width in px; 0 or less leaves it unset.
     */
    private int textMaxWidth;

    public ViewTooltip onDisplay(ListenerDisplay listener) {
        this.displayListener = listener;
        return this;
    }

    public ViewTooltip onHide(ListenerHide listener) {
        this.hideListener = listener;
        return this;
    }

    /** The bubble is a plain rounded box: an arrow size of 0 is what it draws anyway. */
    public ViewTooltip arrowWidth(int width) {
        return this;
    }

    public ViewTooltip arrowHeight(int height) {
        return this;
    }

    public ViewTooltip setTextMaxWidth(int maxWidth) {
        this.textMaxWidth = maxWidth;
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip align(Align align) {
        this.align = align;
        return this;
    }

    public ViewTooltip animation(FadeTooltipAnimation animation) {
        this.animation = animation;
        return this;
    }

    public ViewTooltip clickToHide(boolean clickToHide) {
        this.clickToHide = clickToHide;
        return this;
    }

    public ViewTooltip color(int color) {
        this.color = color;
        return this;
    }

    public ViewTooltip corner(int corner) {
        this.corner = corner;
        return this;
    }

    public ViewTooltip textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ViewTooltip text(CharSequence text) {
        this.text = text;
        return this;
    }

    public ViewTooltip text(int textRes) {
        this.text = activity.getText(textRes);
        return this;
    }

    public ViewTooltip textSize(int unit, float size) {
        this.textSizeUnit = unit;
        this.textSize = size;
        return this;
    }

    public ViewTooltip padding(int left, int top, int right, int bottom) {
        this.padding = new int[]{left, top, right, bottom};
        return this;
    }

    public ViewTooltip setTextGravity(int gravity) {
        this.textGravity = gravity;
        return this;
    }

    public ViewTooltip distanceWithView(int distance) {
        this.distance = distance;
        return this;
    }

    public TooltipView show() {
        TooltipView view = new TooltipView(activity, animation.duration);
        view.hideListener = hideListener;
        if (textMaxWidth > 0) view.setMaxWidth(textMaxWidth);
        view.setText(text);
        view.setTextColor(textColor);
        view.setTextSize(textSizeUnit, textSize);
        view.setGravity(textGravity);
        view.setPadding(padding[0], padding[1], padding[2], padding[3]);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(corner);
        view.setBackground(background);
        // A tap runs close, so the bubble fades and the hide listener is called.
        if (clickToHide) view.setOnClickListener(v -> view.close());
        ViewGroup root = this.root != null ? this.root : activity.findViewById(android.R.id.content);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Invisible until placed, so it never flashes at the root's top-left corner before the
        // post below moves it.
        view.setAlpha(0f);
        // Posted so that view.getWidth and getHeight are read after the bubble has been laid out
        // in root.
        view.post(() -> {
            int[] anchorAt = new int[2];
            int[] rootAt = new int[2];
            anchor.getLocationInWindow(anchorAt);
            root.getLocationInWindow(rootAt);
            // Window coordinates are made relative to root. Example for CENTER: an anchor at x 100
            // in root, 200 wide, with a bubble 80 wide gives x = 100 + (200 - 80) / 2 = 160; END
            // gives 220, and START keeps 100.
            float x = anchorAt[0] - rootAt[0];
            if (align == Align.CENTER) x += (anchor.getWidth() - view.getWidth()) / 2f;
            else if (align == Align.END) x += anchor.getWidth() - view.getWidth();
            // BOTTOM puts the bubble's top edge distance px below the anchor; TOP puts its bottom
            // edge distance px above the anchor's top.
            float y = anchorAt[1] - rootAt[1] + (position == Position.BOTTOM
                    ? anchor.getHeight() + distance : -view.getHeight() - distance);
            // Clamped so the bubble stays inside root horizontally; if the bubble is wider than
            // root, min gives a negative x and max moves it to 0. Vertically, only the top edge is
            // kept at 0 or more.
            view.setX(Math.max(0, Math.min(x, root.getWidth() - view.getWidth())));
            view.setY(Math.max(0, y));
            view.animate().alpha(1f).setDuration(animation.duration).start();
            // Called after placement, as the fade-in starts.
            if (displayListener != null) displayListener.onDisplay(view);
        });
        if (autoHideAfter >= 0) {
            // Counted from show(), not from the end of the fade-in.
            view.postDelayed(view::close, autoHideAfter);
        }
        return view;
    }
}
