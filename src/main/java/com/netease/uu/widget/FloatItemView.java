/*
 * Builds a card showing an icon, a name, an optional sub line, an action button and a close icon,
 * inflated from a layout and wrapped in a LayoutFloatBinding. The constructor checks each required
 * child in turn and applies any XML attributes. Afterwards, setters change the content and
 * listeners, and the two switch methods repaint the card into one of the Type styles and record
 * which one in mStatus for getStatus.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.netease.uu.R;

import com.netease.uu.utils.ImageLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import compat.ColorUtils;

import styleable.CircleProgressStyleable;

import databinding.LayoutFloatBinding;

import com.netease.ps.framework.utils.StringUtils;

import com.netease.ps.framework.listener.ViewClickListener;

//利用组合view实现悬浮窗提示
public class FloatItemView extends CardView {
    /**
     * Holds a Type constant after a switch method has run, and 0 before that.
     */
    private int mStatus;

    private LayoutFloatBinding binding;

    public FloatItemView(Context context) {
        this(context, null);
    }

    public FloatItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing false for attachToRoot returns the layout's own root rather than this card,
        // which is what the binding wraps; addView then attaches it.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_float, this, false);
        addView(root);

        // missingId always names the view about to be looked up, so on failure the exception
        // reports the first child that is absent.
        int missingId = R.id.button;
        TextView button = (TextView) ViewBindings.findChildViewById(root, R.id.button);
        if (button != null) {
            missingId = R.id.close_tips;
            ImageView closeTips = (ImageView) ViewBindings.findChildViewById(root, R.id.close_tips);
            if (closeTips != null) {
                missingId = R.id.icon;
                ShapeableImageView iconView = (ShapeableImageView) ViewBindings.findChildViewById(root, R.id.icon);
                if (iconView != null) {
                    missingId = R.id.name;
                    TextView name = (TextView) ViewBindings.findChildViewById(root, R.id.name);
                    if (name != null) {
                        missingId = R.id.sub_name;
                        TextView subName = (TextView) ViewBindings.findChildViewById(root, R.id.sub_name);
                        if (subName != null) {
                            binding = new LayoutFloatBinding((RelativeLayout) root, button, closeTips, iconView, name, subName);

                            // Without attrs nothing below runs, so the children keep the layout's
                            // own content and the sub line keeps its layout visibility.
                            if (attrs != null) {
                                TypedArray array = context.obtainStyledAttributes(attrs, CircleProgressStyleable.FLOAT_ITEM_VIEW_ATTRS, defStyleAttr, 0);
                                ColorStateList nameTextColor = array.getColorStateList(4);
                                String subNameText = array.getString(6);
                                ColorStateList subNameTextColor = array.getColorStateList(7);
                                Drawable buttonBackground = array.getDrawable(0);
                                Drawable icon = array.getDrawable(5);
                                String floatNameText = array.getString(3);
                                ColorStateList buttonTextColor = array.getColorStateList(2);
                                String buttonText = array.getString(1);
                                array.recycle();
                                // Icon, name and button text are applied even when their attribute
                                // is absent, replacing layout content with no drawable or empty
                                // text; colors and the button background are applied only when
                                // given.
                                binding.icon.setImageDrawable(icon);
                                binding.name.setText(floatNameText);
                                binding.button.setText(buttonText);
                                if (buttonTextColor != null) {
                                    binding.button.setTextColor(buttonTextColor);
                                }
                                if (nameTextColor != null) {
                                    binding.name.setTextColor(nameTextColor);
                                }
                                if (subNameTextColor != null) {
                                    binding.subName.setTextColor(subNameTextColor);
                                }
                                // The sub line is shown only with non-empty text, and in that case
                                // the name is held to one line.
                                if (!StringUtils.isNotEmpty(subNameText)) {
                                    binding.subName.setVisibility(View.GONE);
                                } else {
                                    setSubContent(subNameText);
                                    binding.name.setLines(1);
                                }
                                if (buttonBackground != null) {
                                    binding.button.setBackground(buttonBackground);
                                }
                            }
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        // A failed lookup throws with the missing view's resource name, so binding is never left
        // null after construction.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public int getStatus() {
        return mStatus;
    }

    public void setButtonContent(int resId) {
        binding.button.setText(resId);
    }

    public void setCloseIcon(int resId) {
        binding.closeTips.setImageResource(resId);
    }

    public void setIcon(int iconResId) {
        ImageLoader.loadResource(iconResId, binding.icon);
    }

    public void setIcon(String iconUrl) {
        ImageLoader.loadUrl(iconUrl, binding.icon);
    }

    public void setOnButtonClickListener(ViewClickListener listener) {
        binding.button.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(ViewClickListener listener) {
        binding.closeTips.setOnClickListener(listener);
    }

    // 设置副文本内容并显示
    public void setSubContent(String content) {
        binding.subName.setText(content);
        binding.subName.setVisibility(View.VISIBLE);
    }

    // 推荐的样式设置
    public void switchRecommendStyle(String content) {
        // Uses the passed text as the name and applies fixed colors and backgrounds, while keeping
        // the current icon, button text and sub line visibility.
        binding.name.setText(content);
        binding.name.setLines(1);

        binding.button.setBackgroundResource(R.drawable.btn_recommend_to_detail);
        binding.name.setTextColor(Color.BLACK);
        binding.subName.setTextColor(ColorUtils.getColorStateList(getContext(), R.color.sub_title_text_color));
        binding.button.setTextColor(Color.WHITE);
        setBackgroundResource(R.drawable.bg_white_float_view);
        setCloseIcon(R.drawable.ic_close_tips_push);

        mStatus = Type.RECOMMEND_ITEM;
    }

    // 双重保障的样式设置
    public void switchDoubleAssuranceStyle() {
        // Replaces all content with fixed resources and hides the sub line; the name gets two
        // lines here, against one in the recommend style.
        binding.name.setText(R.string.enable_double_assurance_tips);
        binding.name.setLines(2);

        binding.button.setBackgroundResource(R.drawable.btn_enable_double_assurance);
        binding.name.setTextColor(getResources().getColor(R.color.white));
        binding.button.setTextColor(Color.parseColor("#FF50C8BE"));
        setBackgroundResource(R.drawable.img_tips_double_assurance);
        setIcon(R.drawable.icon_tips_double_assurance);
        setButtonContent(R.string.enable_double_assurance);
        setCloseIcon(R.drawable.ic_close_tips);

        binding.subName.setVisibility(View.GONE);

        mStatus = Type.DOUBLE_ASSURANCE;
    }

    /**
     * Source-only retention means the constants are plain ints at runtime, stored in mStatus.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        // 双重保障
        int DOUBLE_ASSURANCE = 1;
        // 推荐条目
        int RECOMMEND_ITEM = 2;
    }
}
