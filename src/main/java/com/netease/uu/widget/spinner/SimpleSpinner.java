/*
 * Turns the generic spinner into a single-choice list: unless the attributes already supplied a
 * popup view, it builds a RadioGroup as the popup, and each submit call fills it with one radio
 * button per non-empty string. Checking a button copies its text into the header title, passes the
 * button's original array index and text to the listener, then closes the popup. Submitting checks
 * the first item when it is non-empty, so that path also fires the listener once.
 */
package com.netease.uu.widget.spinner;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.netease.uu.R;

public class SimpleSpinner extends UUSpinner {
    private RadioGroup mRadioGroup;
    private OnItemSelectedListener mOnItemSelectedListener;

    public SimpleSpinner(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SimpleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SimpleSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The superclass constructor has already built the popup from the same attributes. If
        // those attributes gave a popup view, no RadioGroup is made, mRadioGroup stays null and
        // every submit overload returns without effect.
        if (getPopupView() == null) {
            final RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            mRadioGroup = new RadioGroup(context);
            mRadioGroup.setBackgroundResource(R.drawable.img_menu_bg);
            mRadioGroup.setLayoutParams(layoutParams);
            setPopupView(mRadioGroup);

            mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                RadioButton radioButton = group.findViewById(checkedId);
                final CharSequence title = radioButton.getText();
                setTitle(title);
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(((Integer) radioButton.getTag()), title.toString());
                }
                dismissPopup();
            });
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public void submit(String[] items) {
        if (mRadioGroup == null || items == null) {
            return;
        }

        // Clearing first makes each submit replace the list rather than append to it.
        mRadioGroup.removeAllViews();

        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.length; i++) {
            final String item = items[i];
            if (TextUtils.isEmpty(item)) {
                continue;
            }

            final RadioButton radioButton = (RadioButton) layoutInflater.inflate(R.layout.item_simple_spinner, mRadioGroup, false);
            radioButton.setText(item);
            // The tag is the index in the submitted array, not the button's position: for {"A",
            // "", "C"} the two buttons carry tags 0 and 2.
            radioButton.setTag(i);
            mRadioGroup.addView(radioButton);
            // Only index 0 is pre-checked, and checking runs the change listener above. When
            // items[0] is empty, nothing is checked and the title is left as it was.
            if (i == 0) {
                mRadioGroup.check(radioButton.getId());
            }
        }
    }

    /**
     * By Java overload rules, a call with a single int argument picks this method over the varargs
     * one, so that int is always treated as a string-array resource id.
     */
    public void submit(int stringArray) {
        if (mRadioGroup == null) {
            return;
        }
        submit(getResources().getStringArray(stringArray));
    }

    /**
     * Each int is looked up as a string resource id. An empty argument list produces an empty
     * array, which just clears the group.
     */
    public void submit(final int... items) {
        if (mRadioGroup == null || items == null) {
            return;
        }

        final Resources resources = getResources();
        final String[] strItems = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            strItems[i] = (resources.getString(items[i]));
        }

        submit(strItems);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int tag, String item);
    }
}
