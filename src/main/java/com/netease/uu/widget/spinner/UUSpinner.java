/*
 * A clickable container whose child is a header view and which owns a SpinnerPopup built from the
 * same attributes. The constructor reads the title text, color, size and indicator from
 * attributes. After inflation the header is taken from the XML children; when there are none, a
 * default title-and-arrow header is created and styled from those values. A click opens the popup
 * anchored to the header, and the back key closes it. The default header subscribes to popup show
 * and dismiss to rotate its arrow, and the title setters reach only that default header.
 */
package com.netease.uu.widget.spinner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.uu.R;

import com.netease.ps.framework.listener.ViewClickListener;
import app.common.res.StyleableAttrs;

public class UUSpinner extends FrameLayout {
    private static final int INVALID_ID = 0;
    private static final int INVALID_SIZE = -1;

    private String mTitle;
    private int mIndicatorSrcId;
    private ColorStateList mTitleColor;
    private float mTitleSize;
    private View mHeaderView;
    private SpinnerPopup mPopupWindow;

    public UUSpinner(Context context) {
        super(context);
        init(context, null, 0);
    }

    public UUSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public UUSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.UU_SPINNER, defStyleAttr, INVALID_ID);
            mTitle = a.getString(1);

            mTitleColor = a.getColorStateList(2);
            // -1 marks "no size given"; initHeader checks against it before applying a text size.
            mTitleSize = a.getDimension(3, INVALID_SIZE);
            mIndicatorSrcId = a.getResourceId(0, INVALID_ID);
            a.recycle();
        }

        // The popup reads its own styleable set from the same attrs and style, so one XML element
        // configures both the header and the popup.
        mPopupWindow = new SpinnerPopup(context, attrs, defStyleAttr);

        setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // The guard stops a click while the popup is open from calling show a second time.
                if (!mPopupWindow.isShowing()) {
                    showPopup();
                }
            }
        });
    }

    /**
     * Called only from onFinishInflate, so a spinner built in code gets no header here, and
     * mHeaderView stays null until setHeaderView is called.
     */
    private void initHeader() {
        if (getChildCount() > 0) {
            // A single child becomes the popup anchor. With several children, the spinner itself
            // is the anchor.
            if (getChildCount() == 1) {
                mHeaderView = getChildAt(0);
            } else {
                mHeaderView = this;
            }
            return;
        }
        final DefaultHeaderView headerView = new DefaultHeaderView(getContext());
        // The header is added before it is styled because the DefaultHeaderView setters act only
        // once its parent is this spinner.
        setHeaderView(headerView);

        if (mTitle != null) {
            headerView.setTitle(mTitle);
        }

        if (mTitleColor != null) {
            headerView.setTitleColor(mTitleColor);
        }
        if (mTitleSize != INVALID_SIZE) {
            headerView.setTitleSize(mTitleSize);
        }

        if (mIndicatorSrcId != INVALID_ID) {
            headerView.setIndicator(mIndicatorSrcId);
        }
    }

    public void dismissPopup() {
        mPopupWindow.dismiss();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getPopupView() {
        return mPopupWindow.getPopupView();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initHeader();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mPopupWindow.isShowing()) {
            dismissPopup();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setHeaderView(int headerViewId) {
        removeAllViews();
        // With attachToRoot true, inflate returns the root, so mHeaderView becomes this spinner
        // rather than the inflated layout, and setTitle then does nothing.
        mHeaderView = LayoutInflater.from(getContext()).inflate(headerViewId, this, true);
    }

    public void setHeaderView(View headerView) {
        removeAllViews();
        addView(headerView);
        this.mHeaderView = headerView;
    }

    public void setPopupView(int popupViewId) {
        mPopupWindow.setPopupView(popupViewId);
    }

    public void setPopupView(View view) {
        mPopupWindow.setPopupView(view);
    }

    public void setShadowView(View view) {
        mPopupWindow.setShadowView(view);
    }

    /**
     * With a custom header, the title setters do nothing.
     */
    public void setTitle(int titleId) {
        if (mHeaderView instanceof DefaultHeaderView) {
            ((DefaultHeaderView) mHeaderView).setTitle(titleId);
        }
    }

    public void setTitle(CharSequence title) {
        if (mHeaderView instanceof DefaultHeaderView) {
            ((DefaultHeaderView) mHeaderView).setTitle(title);
        }
    }

    public void showPopup() {
        mPopupWindow.show(mHeaderView);
    }

    /**
     * An inner class so it can reach the enclosing spinner's popup to subscribe to it.
     */
    public class DefaultHeaderView extends LinearLayout implements PopupListener {
        private TextView mTitleView;
        private ImageView mIndicatorView;

        public DefaultHeaderView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            inflate(context, R.layout.layout_spinner_default_header, this);
            mTitleView = findViewById(R.id.title);
            mIndicatorView = findViewById(R.id.indicator);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public boolean isChild() {
            return getParent() == UUSpinner.this;
        }

        /**
         * Subscribes only while attached so the arrow follows the popup. addPopupListener ignores
         * duplicates, so repeated attaches register once, and detaching unsubscribes.
         */
        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            mPopupWindow.addPopupListener(this);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            mPopupWindow.removePopupListener(this);
        }

        @Override
        public void onDismissPopup() {
            mIndicatorView.animate().rotation(0).setDuration(200);
        }

        @Override
        public void onShowPopup() {
            // The arrow turns to 180 degrees over 200ms when the popup shows, and back to 0 when
            // it is dismissed.
            mIndicatorView.animate().rotation(180).setDuration(200);
        }

        public void setIndicator(int srcId) {
            mIndicatorView.setImageResource(srcId);
        }

        public void setTitle(int titleId) {
            // Until this header is a child of the spinner, title changes are dropped rather than
            // stored.
            if (isChild()) {
                mTitleView.setText(titleId);
                mTitleView.requestLayout();
            }
        }

        public void setTitleColor(int color) {
            if (isChild()) {
                mTitleView.setTextColor(color);
            }
        }

        public void setTitleColor(ColorStateList colorStateList) {
            if (isChild()) {
                mTitleView.setTextColor(colorStateList);
            }
        }

        public void setTitleSize(float size) {
            if (isChild()) {
                // Pixel units are used because the attribute value came from getDimension, which
                // already converts to pixels.
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }

        public void setTitle(CharSequence title) {
            if (isChild()) {
                mTitleView.setText(title);
                mTitleView.requestLayout();
            }
        }
    }
}
