/*
 * Shows a block of text that, when it runs past a line limit, is cut to that limit and gets a
 * clickable bar with a label and optional icon; clicking the bar animates the view's height open
 * or shut. init reads the attributes and onFinishInflate inflates and styles the children. Each
 * setText marks mRelayout, so the next onMeasure counts lines, decides whether the bar shows, and
 * records the collapsed and full heights that the click animation later uses as targets. Collapsed
 * state is kept per id in a static map shared by every instance, so a recycled view given the same
 * id through setText(str, id) reopens in the same state.
 */
package com.netease.uu.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.uu.R;

import helper.EmojiUtils;

import java.util.HashMap;

import compat.ColorUtils;

import styleable.CircleProgressStyleable;

import text.RichTextBuilder;

import com.netease.ps.share.helper.DensityUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.utils.VersionUtils;

import com.netease.ps.framework.listener.ViewClickListener;

public class ExpandableTextView extends LinearLayout {
    // 默认显示的行数
    private static final int MAX_COLLAPSED_LINES = 5;
    // 默认动画效果耗时ms
    private static final int DEFAULT_ANIM_DURATION = 350;

    /**
     * Shared by all instances and keyed by mId. A missing entry counts as collapsed, and
     * resetCollapsedStatus empties it for every view at once.
     */
    static HashMap<String, Boolean> sCollapsedStatus = new HashMap<>();
    String mId;

    public TextView mTvContent;
    public LinearLayout mLlExpand;
    public TextView mTvExpand;
    public ImageView mIvExpandLeft;
    public ImageView mIvExpandRight;

    private String mText;
    // 字体颜色
    private int mContentTextColor;
    // 字体大小
    private float mContentTextSize;
    // 折叠和展开字体颜色
    private int mCollapseExpandTextColor;
    // 折叠和展开字体大小
    private float mCollapseExpandTextSize;
    // 折叠和展开文字的对齐方式，作用于mTvExpand
    private int mGravity;
    // 限制展示行数
    private int mLimitLines;
    // 动画耗时
    int mAnimationDuration;
    // 是否折叠
    boolean mCollapsed = true;
    // 折叠文字
    private String mTextCollapse;
    // 展开文字
    private String mTextExpand;
    // 是否可以点击整个TextView
    private boolean mClickAll;
    // 超过限制行数时是否显示展开选项
    private boolean mIsDisplayExpand;
    // 展开后是否显示收起选项
    boolean mIsDisplayCollapse;
    // 折叠展开的icon位置
    private int mDrawableGravity;
    // 折叠icon
    private Drawable mCollapseDrawable;
    // 展开icon
    private Drawable mExpandDrawable;

    // 是否显示折叠展开标志
    private boolean mIsDisplayIcon;

    /**
     * Set by setText and cleared by the first onMeasure that sees it, so the line check and height
     * bookkeeping run once per text change instead of on every measure.
     */
    private boolean mRelayout;
    // 是否正在执行折叠/展开动画
    boolean mAnimating;
    // 当前的折叠/展开动画
    ValueAnimator mExpandAnimator;
    // 实际最大显示行数的时候当前text的高度
    int mTextHeightWithMaxLines;
    // 折叠的时候整个view（父view）的高度
    int mCollapsedHeight;
    // 整个View高度与TextView高度之差
    int mMarginBetweenTxtAndBottom;
    // 是否显示emoji表情，默认不显示
    private boolean mEnableEmoji;
    // 内容行距倍数
    private float mLineSpacingMultiplier;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attr) {
        super(context, attr);
        init(attr);
    }

    public ExpandableTextView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(attr);
    }

    /**
     * setBreakStrategy and Layout.BREAK_STRATEGY_SIMPLE exist only from API 23, hence the version
     * gate; older releases keep the default line breaking.
     */
    private void fixTextViewNonFluency(TextView textView) {
        if (VersionUtils.isAtLeastM()) {
            textView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        }
    }

    @SuppressLint("RtlHardcoded")
    private void init(AttributeSet attrs) {
        // In the layout editor only a plain full-width TextView is added, and no attributes are
        // read.
        if (isInEditMode()) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(tv);
            return;
        }

        // Each getter falls back to its given default when the attribute is absent, which is also
        // the case for every value when attrs is null.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, CircleProgressStyleable.EXPANDABLE_TEXT_VIEW_ATTRS);
        mLimitLines = typedArray.getInt(12, MAX_COLLAPSED_LINES);
        mAnimationDuration = typedArray.getInt(1, DEFAULT_ANIM_DURATION);
        mExpandDrawable = typedArray.getDrawable(10);
        mCollapseDrawable = typedArray.getDrawable(2);
        mTextCollapse = typedArray.getString(15);
        mTextExpand = typedArray.getString(17);
        mText = typedArray.getString(14);
        mLineSpacingMultiplier = typedArray.getFloat(13, 1.0f);
        // Empty or missing label text falls back to string resources, so the bar gets a label even
        // without attributes.
        if (!StringUtils.isNotEmpty(this.mTextCollapse))
            mTextCollapse = getContext().getString(R.string.hide);
        if (!StringUtils.isNotEmpty(this.mTextExpand))
            mTextExpand = getContext().getString(R.string.show_more);

        mContentTextColor = typedArray.getColor(16, ColorUtils.getColor(getContext(), R.color.color_black));
        mContentTextSize = typedArray.getDimension(18, DensityUtils.toPx(getContext(), 14.0F));

        mCollapseExpandTextColor = typedArray.getColor(4, ColorUtils.getColor(getContext(), R.color.colorInstall));
        mCollapseExpandTextSize = typedArray.getDimension(5, DensityUtils.toPx(getContext(), 14.0F));

        mGravity = typedArray.getInt(3, Gravity.RIGHT);
        mDrawableGravity = typedArray.getInt(8, Gravity.RIGHT);

        mClickAll = typedArray.getBoolean(0, false);
        mIsDisplayIcon = typedArray.getBoolean(11, true);
        mIsDisplayExpand = typedArray.getBoolean(7, true);
        mIsDisplayCollapse = typedArray.getBoolean(6, true);
        mEnableEmoji = typedArray.getBoolean(9, false);
        typedArray.recycle();

        // enforces vertical LinearLayout
        setOrientation(LinearLayout.VERTICAL);
        // Starts hidden; setText makes the view visible only once non-empty text arrives.
        setVisibility(View.GONE);
    }

    /**
     * Runs from onFinishInflate and inflates the child layout into this view, so the lookups below
     * depend on those ids existing in item_expand_hide. Without an inflater it returns early and
     * every child field stays null.
     */
    private void initViews() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;
        inflater.inflate(R.layout.item_expand_hide, this);
        mTvContent = findViewById(R.id.expandable_text);
        fixTextViewNonFluency(mTvContent);
        // With mClickAll the text body toggles the same way the bar does; both share one listener.
        if (mClickAll) mTvContent.setOnClickListener(mOnExpandClickListener);

        mLlExpand = findViewById(R.id.ll_expand);
        mTvExpand = findViewById(R.id.tv_expand);
        mIvExpandLeft = findViewById(R.id.iv_expand_left);
        mIvExpandRight = findViewById(R.id.iv_expand_right);

        setDrawableAndText();

        mLlExpand.setOnClickListener(mOnExpandClickListener);

        mTvContent.setTextColor(mContentTextColor);
        // getDimension already returned pixels, so the paint takes the size unconverted.
        mTvContent.getPaint().setTextSize(mContentTextSize);
        mTvContent.setLineSpacing(0, mLineSpacingMultiplier);

        mTvExpand.setTextColor(mCollapseExpandTextColor);
        mTvExpand.getPaint().setTextSize(mCollapseExpandTextSize);

        // These are this class's LinearLayout params, so the gravity set here acts as the label's
        // layout gravity.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        params.gravity = mGravity;
        mTvExpand.setLayoutParams(params);

        // Text given in XML goes through setText, so it gets the same line check as text set
        // later.
        if (StringUtils.isNotEmpty(mText))
            setText(mText);
    }

    @Override
    public void setOrientation(int orientation) {
        // Only horizontal is refused; the collapse logic stacks the text above the bar and
        // measures their heights.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    // 动画进行中拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true sends the gesture to this view's own onTouchEvent, so children, the bar
        // included, get no clicks mid-animation.
        return mAnimating;
    }

    private ViewClickListener mOnExpandClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // Clicks do nothing while the bar is hidden (for example when the text fits), or when
            // the text is expanded and collapsing is disabled.
            if (mLlExpand.getVisibility() != View.VISIBLE || (!mIsDisplayCollapse && !mCollapsed)) return;

            // The state flips before the animation starts, so the labels, the saved map entry and
            // the end callback all see the new state.
            mCollapsed = !mCollapsed;
            setDrawableAndText();
            sCollapsedStatus.put(mId, mCollapsed);

            mAnimating = true;

            ValueAnimator valueAnimator;
            if (mCollapsed) {
                // Collapsing shrinks back to the height recorded in onMeasure or saved at the last
                // expand.
                valueAnimator = ValueAnimator.ofInt(getHeight(), mCollapsedHeight);
            } else {
                // Expanding first saves the current height as the collapse target, then grows by
                // the hidden part of the text. For example, a 300 px view with a 250 px text view
                // and 600 px of full text targets 300 + 600 - 250 = 650.
                mCollapsedHeight = getHeight();
                valueAnimator = ValueAnimator.ofInt(getHeight(),
                    getHeight() + mTextHeightWithMaxLines - mTvContent.getHeight());
            }
            // setMaxHeight swaps the TextView's line limit for a pixel limit, so the text grows or
            // shrinks with the frame on every tick. mMarginBetweenTxtAndBottom comes from the post
            // in onMeasure.
            valueAnimator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                // 把Textview高度设置为整个View的高度-底部剩余空间
                mTvContent.setMaxHeight(value - mMarginBetweenTxtAndBottom);
                // 把整个View的高度设置为当前高度（AnimationDuration时间内逐渐增大/减小）
                getLayoutParams().height = value;
                requestLayout();
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // This also runs when setText(str, id) cancels the animator, because
                    // ValueAnimator.cancel finishes through onAnimationEnd.
                    mAnimating = false;
                    // 折叠时重新设置文本以触发重新测量；展开时取消行数限制并恢复为WRAP_CONTENT
                    if (mCollapsed) setText(getText());
                    else {
                        mTvContent.setMaxLines(Integer.MAX_VALUE);
                        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                        requestLayout();
                    }
                    // The listener receives true once fully expanded and false once collapsed.
                    if (mListener != null) {
                        mListener.onExpandStateChanged(mTvContent, !mCollapsed);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // The animator is kept so setText(str, id) can cancel it when the view is rebound.
            valueAnimator.setDuration(mAnimationDuration);
            mExpandAnimator = valueAnimator;
            valueAnimator.start();
        }
    };

    /**
     * Shows the label and icon for the current state: while collapsed they offer expanding, and
     * while expanded they offer collapsing. Icons go left only for LEFT gravity and right for any
     * other value; with icons off, neither icon's visibility is touched.
     */
    @SuppressLint("RtlHardcoded")
    final void setDrawableAndText() {
        // 没有展开并且不显示收起选项，则直接隐藏布局
        if (!mCollapsed && !mIsDisplayCollapse) {
            mLlExpand.setVisibility(View.GONE);
            return;
        }

        if (Gravity.LEFT == mDrawableGravity && mIsDisplayIcon) {
            mIvExpandLeft.setImageDrawable(mCollapsed ? mCollapseDrawable : mExpandDrawable);
            mIvExpandLeft.setVisibility(View.VISIBLE);
            mIvExpandRight.setVisibility(View.GONE);
        } else if (mIsDisplayIcon) {
            mIvExpandRight.setImageDrawable(mCollapsed ? mCollapseDrawable : mExpandDrawable);
            mIvExpandRight.setVisibility(View.VISIBLE);
            mIvExpandLeft.setVisibility(View.GONE);
        }

        mTvExpand.setText(mCollapsed ? mTextExpand : mTextCollapse);
    }

    /**
     * With emoji enabled and non-empty text, building is handed to EmojiUtils with square emoji
     * sized from the list item dimension. Otherwise the raw text is appended and the listener is
     * called at once, with false as its second argument.
     */
    public void buildRichText(RichTextBuilder builder, String text, EmojiUtils.OnTextBuiltListener listener) {
        if (mEnableEmoji && !TextUtils.isEmpty(text)) {
            int size = getResources().getDimensionPixelSize(R.dimen.emoji_list_item_width);
            EmojiUtils.buildEmojiText(getContext(), builder, text, size, size, 3, listener);
        }
        else {
            builder.append(text);
            listener.onTextBuilt(builder.build(), false);
        }
    }

    /**
     * 设置文本，限高
     *
     * @param str 文本
     */
    public void setText(CharSequence str) {
        // Needs initViews to have run. The text and visibility changes lead to a new measure pass,
        // in which onMeasure reads this flag.
        mRelayout = true;
        mTvContent.setText(str);
        setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
    }

    /**
     * 超过限制行数时是否显示展开选项
     */
    public void setDisplayExpand(boolean displayExpand) {
        // Only requests layout. The line check that reads this flag runs in onMeasure just when
        // mRelayout is set.
        this.mIsDisplayExpand = displayExpand;
        requestLayout();
    }

    /**
     * 是否显示emoji表情
     */
    public void setEnableEmoji(boolean enableEmoji) {
        this.mEnableEmoji = enableEmoji;
    }

    public CharSequence getText() {
        // Before the child views exist this returns an empty string instead of failing.
        if (this.mTvContent == null) {
            return "";
        }
        return this.mTvContent.getText();
    }

    public void setTextMovementMethod(MovementMethod movement) {
        mTvContent.setMovementMethod(movement);
    }

    /**
     * 设置文本，并按id恢复保存的折叠状态
     */
    public void setText(CharSequence str, String text) {
        // A running animation is cancelled first, so its end callback runs now rather than after
        // the new text is in place.
        if (mExpandAnimator != null) mExpandAnimator.cancel();
        mId = text;
        Boolean status = sCollapsedStatus.get(mId);
        // No saved entry means collapsed, so an unseen id starts closed.
        mCollapsed = status != null ? status : true;
        clearAnimation();
        setDrawableAndText();
        // Sets the label again because setDrawableAndText returns before setting it when the view
        // is expanded and collapsing is disabled.
        mTvExpand.setText(mCollapsed ? mTextExpand : mTextCollapse);
        setText(str);
        // Clears any fixed height left by an animation. This requires the view to already have
        // layout params from a parent.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Plain measure when no text change is pending or the view is gone.
        if (!mRelayout || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Cleared before measuring, so later measure passes take the plain path until the next
        // setText.
        mRelayout = false;
        // Setup with optimistic case
        // i.e. Everything fits. No button needed
        mLlExpand.setVisibility(View.GONE);
        mTvContent.setMaxLines(Integer.MAX_VALUE);

        // Measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If the text fits in collapsed mode, we are done.
        // 当前行数超过设定值才会显示展开，收起收起状态
        if (mTvContent.getLineCount() <= mLimitLines || !mIsDisplayExpand || (!mCollapsed && !mIsDisplayCollapse)) {
            // Nothing to limit here: the bar stays hidden, the text keeps all its lines, and
            // heights recorded for earlier text are left as they were.
            return;
        }

        // Saves the text height w/ max lines
        mTextHeightWithMaxLines = getRealTextViewHeight(mTvContent);

        // Doesn't fit in collapsed mode. Collapse text view as needed. Show
        // button.
        // The full text height was recorded before the limit was applied, because it is the
        // target for the expand animation.
        mTvContent.setMaxLines(mLimitLines);
        mLlExpand.setVisibility(View.VISIBLE);

        // Re-measure with new setup
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Collapse targets are recorded from a measure with the line limit applied.
        // 布局完成后计算整个View与TextView的高度差
        mTvContent.post(() -> mMarginBetweenTxtAndBottom = getHeight() - mTvContent.getHeight());
        // 记录折叠状态下的高度，作为收起动画的目标高度
        mCollapsedHeight = getMeasuredHeight();
        // An expanded view still records the collapsed height above, then lifts the limit and
        // measures again so it lays out at full height.
        if (!mCollapsed) {
            mTvContent.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Returns the height the text needs with every line shown: the top of the line after the last
     * equals the bottom of the last line, plus compound padding. For example, 8 lines of 40 px
     * with 10 px top and bottom padding give 320 + 20 = 340. The layout must already exist, which
     * holds right after a measure.
     */
    private static int getRealTextViewHeight(TextView textView) {
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }

    /**
     * 折叠展开监听接口
     */
    public interface OnExpandStateChangeListener {
        /**
         * 展开或收缩的时候触发
         *
         * @param textView   the TextView
         * @param isExpanded 是否已展开
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Makes the text body toggle too, the same as mClickAll; the child views must already be
     * inflated.
     */
    public void setListener() {
        mTvContent.setOnClickListener(mOnExpandClickListener);
    }

    OnExpandStateChangeListener mListener;

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * Forgets the state of every id in all instances, so views bound afterwards start collapsed.
     */
    public static void resetCollapsedStatus() {
        sCollapsedStatus.clear();
    }
}
