/*
 * Builds an alert dialog whose body is an inflated layout with a message text view and a container
 * of item rows. The constructor binds the three required views and installs the root as content.
 * The message setters write into that bound view, and addItem appends rows from createItemView in
 * call order, each returning the dialog so calls can chain.
 */
package com.netease.uu.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.netease.uu.R;

import databinding.DialogVirtualBinding;

public class VirtualDialog extends UUAlertDialog {
    public final DialogVirtualBinding binding2;

    @SuppressLint("InflateParams")
    public VirtualDialog(Context context) {
        super(context);
        // A null parent is passed because the dialog has no parent view yet, so the root's layout
        // params are not resolved against one.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_virtual, null, false);
        // missingId holds the ID being searched next, so if the chain stops at the message view,
        // the exception below names message.
        int missingId = R.id.item_container;
        LinearLayout itemContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.item_container);
        if (itemContainer != null) {
            missingId = R.id.message;
            TextView message = (TextView) ViewBindings.findChildViewById(view, R.id.message);
            if (message != null) {
                missingId = R.id.tutorial;
                TextView tutorial = (TextView) ViewBindings.findChildViewById(view, R.id.tutorial);
                if (tutorial != null) {
                    LinearLayout root = (LinearLayout) view;
                    binding2 = new DialogVirtualBinding(root, itemContainer, message, tutorial);
                    setContentView(root);
                    return;
                }
            }
        }
        // Reached only when a lookup returned null, so construction fails with binding2
        // unassigned.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Writes into the layout's own message view, not the base dialog's, and returns this so
     * setters chain.
     */
    @Override
    public UUAlertDialog setMessageRes(int textId) {
        ((TextView) binding2.message).setText(textId);
        return this;
    }

    @Override
    public UUAlertDialog setMessageText(CharSequence msg) {
        ((TextView) binding2.message).setText(msg);
        return this;
    }

    /**
     * Each call adds one row at the end, so adding the same string twice gives two rows.
     */
    public VirtualDialog addItem(final int stringId) {
        TextView item = createItemView();
        item.setText(stringId);
        ((LinearLayout) binding2.itemContainer).addView(item);
        return this;
    }

    /**
     * Size 14 is in scaled pixels, the default unit of setTextSize(float); rows span the
     * container's width and wrap their height.
     */
    public final TextView createItemView() {
        TextView item = new TextView(getContext());
        item.setTextColor(Color.parseColor("#FF00A89C"));
        item.setTypeface(Typeface.DEFAULT_BOLD);
        item.setTextSize(14.0f);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }
}
