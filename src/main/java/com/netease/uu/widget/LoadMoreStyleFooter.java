/*
 * Builds the footer row once and switches it between two states: onLoadMore shows the spinner and
 * the loading text, and onLoadMoreComplete hides the spinner and clears the text. The constructor
 * ends in the complete state. getFooterView hands out the same view each time, freeing it from any
 * previous parent first.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.netease.uu.R;

/**
 * The last row of a pull-to-refresh list: shows "loading" while the next page loads and nothing
 * once it has come.
 */
public class LoadMoreStyleFooter {

    private final View footerView;
    private final View progress;
    private final TextView status;

    public LoadMoreStyleFooter(Context context) {
        // Inflated with no parent, so the layout's root params are not applied; the next line
        // gives it the full width and its content's height.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_load_more_style, null, false);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        progress = footerView.findViewById(R.id.progress);
        status = footerView.findViewById(R.id.tv_load_status);
        onLoadMoreComplete();
    }

    /**
     * The footer's view, taken out of a former parent so that a new row can hold it.
     */
    public View getFooterView() {
        ViewParent parent = footerView.getParent();
        // A view can have only one parent, and adding it to a new row while it is still attached
        // elsewhere would throw.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(footerView);
        }
        return footerView;
    }

    public void onLoadMore() {
        progress.setVisibility(View.VISIBLE);
        status.setText(R.string.loading);
    }

    public void onLoadMoreComplete() {
        progress.setVisibility(View.GONE);
        status.setText("");
    }
}
