/*
 * Reuses the placeholder adapter's single disabled row with the no-replies layout.
 */
package app.base.client.adapter;

import com.netease.uu.R;

/**
 * One ListView row that says a comment has no replies yet.
 */
public class EmptyRepliesAdapter extends PlaceholderAdapter {
    public EmptyRepliesAdapter() {
        // Only the layout differs, so count, items and clicks all behave as in PlaceholderAdapter.
        super(R.layout.item_no_reply);
    }
}
