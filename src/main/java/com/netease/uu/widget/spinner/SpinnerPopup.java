/*
 * Hosts a spinner's drop-down content in a wrap-content PopupWindow. Its size, size caps, offsets,
 * placement mode and content layout can come from styled attributes. When a maximum width or
 * height is set, the content sits inside a SizeLimitedLayout. The popup-view getter and setters
 * look through that wrapper, so the caps survive content changes. show notifies the registered
 * listeners and reveals the optional shadow view before anchoring under the header, and the
 * dismiss listener undoes both.
 */
package com.netease.uu.widget.spinner;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.common.res.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

public class SpinnerPopup extends PopupWindow {
    private static final int INVALID_ID = 0;
    private static final int INVALID_SIZE = -1;

    /**
     * Placement modes read from attributes: below-header drops the popup under the anchor, while
     * align-header shifts it up by the header's height so it starts at the header's top edge.
     */
    private static final int POPUP_MODE_BELOW_HEADER = 0;
    private static final int POPUP_MODE_ALIGN_HEADER = 1;

    private Context mContext;
    private View mShadowView;
    private int mHorizontalOffset = 0;
    private int mVerticalOffset = 0;
    private int mPopupMode;

    private List<PopupListener> mListeners = new ArrayList<>(2);

    public SpinnerPopup(Context context) {
        this(context, null);
    }

    public SpinnerPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(WRAP_CONTENT, WRAP_CONTENT);
        this.mContext = context;
        // A non-null background together with outside-touchable and focusable lets a touch outside
        // the window dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        // Every dismissal, however it is triggered, goes through onDismissPopup, so listeners and
        // the shadow view stay in step with the window.
        setOnDismissListener(() -> this.onDismissPopup());

        // Without attributes the popup stays wrap-content, with zero offsets, below-header mode
        // and no content until setPopupView is called.
        if (attrs == null) {
            return;
        }

        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SPINNER_POPUP, defStyleAttr, INVALID_ID);
        if (a != null) {
            applyAttrs(context, a);
        }
    }

    private void applyAttrs(Context context, TypedArray a) {
        // getLayoutDimension accepts match_parent and wrap_content as well as real sizes,
        // defaulting to wrap-content when the attribute is absent.
        final int width = a.getLayoutDimension(7, WRAP_CONTENT);
        final int height = a.getLayoutDimension(0, WRAP_CONTENT);
        setWidth(width);
        setHeight(height);


        if (a.hasValue(4) ||
                a.hasValue(3)) {
            // The wrapper is only created when a cap resolves to something other than -1. A cap of
            // 0 still creates it, but the setter then stores null, leaving that side unlimited.
            SizeLimitedLayout layout = null;
            final int maxWidth = a.getDimensionPixelSize(4, INVALID_SIZE);
            if (maxWidth != INVALID_SIZE) {
                layout = new SizeLimitedLayout(context);
                layout.setMaxWidth(maxWidth);
            }

            final int maxHeight = a.getDimensionPixelSize(3, INVALID_SIZE);
            if (maxHeight != INVALID_SIZE) {
                if (layout == null) {
                    layout = new SizeLimitedLayout(context);
                }
                layout.setMaxHeight(maxHeight);
            }

            if (layout != null) {
                setContentView(layout);
            }
        }

        mHorizontalOffset = a.getDimensionPixelSize(1, 0);
        mVerticalOffset = a.getDimensionPixelOffset(6, 0);
        mPopupMode = a.getInt(5, POPUP_MODE_BELOW_HEADER);

        // This runs after the wrapper has become the content view, so the inflated view is placed
        // inside it and is capped.
        final int popupViewId = a.getResourceId(2, INVALID_ID);
        if (popupViewId != 0) {
            setPopupView(popupViewId);
        }
    }

    private void onDismissPopup() {
        for (PopupListener listener : mListeners) {
            listener.onDismissPopup();
        }
        if (mShadowView != null) {
            mShadowView.setVisibility(View.GONE);
        }
    }

    public void addPopupListener(PopupListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Callers get the real content, never the wrapper. When the wrapper has no child yet,
     * getChildAt(0) yields null.
     */
    public View getPopupView() {
        final View view = getContentView();
        if (view instanceof SizeLimitedLayout) {
            return ((SizeLimitedLayout) view).getChildAt(0);
        }
        return view;
    }

    private void onShowPopup() {
        for (PopupListener listener : mListeners) {
            listener.onShowPopup();
        }
        if (mShadowView != null) {
            mShadowView.setVisibility(View.VISIBLE);
        }
    }

    public void removePopupListener(PopupListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    public void setPopupView(int popupViewId) {
        final Context context = mContext;
        // Inflating against a throwaway LinearLayout with attachToRoot false turns the root's
        // layout attributes into layout params without adding the view to any parent.
        final View popupview = LayoutInflater.from(context).inflate(popupViewId, new LinearLayout(context), false);
        setPopupView(popupview);
    }

    public void setPopupView(View popupView) {
        final View view = getContentView();
        // Swapping only the wrapper's child keeps the size caps that applyAttrs installed.
        if (view instanceof SizeLimitedLayout) {
            SizeLimitedLayout sizeLimitedLayout = (SizeLimitedLayout) view;
            sizeLimitedLayout.removeAllViews();
            sizeLimitedLayout.addView(popupView);
        } else {
            setContentView(popupView);
        }
    }

    public void setShadowView(View shadowView) {
        this.mShadowView = shadowView;
    }

    public void show(View header) {
        onShowPopup();

        int xoff = mHorizontalOffset;
        int yoff = mVerticalOffset;
        // Example: a header 48px tall with a vertical offset of 0 gives a yoff of -48, so the
        // popup's top lines up with the header's top instead of its bottom.
        if (mPopupMode == POPUP_MODE_ALIGN_HEADER) {
            yoff -= header.getHeight();
        }
        showAsDropDown(header, xoff, yoff);
    }

    public static class SizeLimitedLayout extends FrameLayout {
        private Integer mMaxWidth;
        private Integer mMaxHeight;

        public SizeLimitedLayout(Context context) {
            super(context);
            setBackgroundDrawable(null);
            this.mMaxWidth = null;
            this.mMaxHeight = null;
        }

        /**
         * Used for both width and height despite the parameter name. With a cap of 600: AT_MOST
         * 1000 becomes AT_MOST 600, EXACTLY 400 stays EXACTLY 400, and UNSPECIFIED becomes AT_MOST
         * 600, so the child cannot grow past the cap.
         */
        private int resolveMaxSize(int widthMeasureSpec, int maxSize) {
            final int mode;
            int size = MeasureSpec.getSize(widthMeasureSpec);

            final int sizeMode = MeasureSpec.getMode(widthMeasureSpec);
            switch (sizeMode) {
                case MeasureSpec.EXACTLY:
                case MeasureSpec.AT_MOST:
                    mode = sizeMode;
                    size = Math.min(size, maxSize);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    mode = MeasureSpec.AT_MOST;
                    size = maxSize;
                    break;
                default:
                    mode = sizeMode;
                    break;
            }
            return MeasureSpec.makeMeasureSpec(size, mode);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (mMaxWidth != null) {
                widthMeasureSpec = resolveMaxSize(widthMeasureSpec, mMaxWidth);
            }
            if (mMaxHeight != null) {
                heightMeasureSpec = resolveMaxSize(heightMeasureSpec, mMaxHeight);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void setMaxHeight(int maxHeight) {
            // Zero or negative clears the cap. A null cap makes onMeasure pass that spec through
            // unchanged.
            mMaxHeight = maxHeight > 0 ? (Integer) maxHeight : null;
        }

        public void setMaxWidth(int maxWidth) {
            mMaxWidth = maxWidth > 0 ? (Integer) maxWidth : null;
        }
    }
}
