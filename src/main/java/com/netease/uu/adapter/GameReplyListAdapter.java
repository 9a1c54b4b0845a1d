/*
 * Binds Reply items to ReplyHolder rows in a ListView, passing the parent comment, isPosts and
 * readOnly to every holder. Pages are appended with addReplies, and drawing the last row calls the
 * load-more listener, which is expected to fetch the next page and hand it to addReplies.
 */
package com.netease.uu.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.ps.framework.core.BaseActivity;
import com.netease.ps.framework.core.BaseListAdapter;
import com.netease.uu.R;
import com.netease.uu.holder.ReplyHolder;
import com.netease.uu.model.comment.Comment;
import com.netease.uu.model.comment.Reply;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies under a game's comment in a ListView (the comment detail screen), one ReplyHolder
 * row each. Showing the last row asks the load-more listener for the next page.
 */
public class GameReplyListAdapter extends BaseListAdapter<Reply, ReplyHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final BaseActivity activity;
    private final boolean isPosts;
    private final Comment comment;
    private final boolean readOnly;
    private OnLoadMoreListener onLoadMoreListener;

    public GameReplyListAdapter(BaseActivity activity, boolean isPosts, Comment comment, List<Reply> replies, boolean readOnly) {
        // The given list is copied, so addReplies grows only the adapter's copy and the caller's
        // list stays as it was.
        super(new ArrayList<>(replies));
        this.activity = activity;
        this.isPosts = isPosts;
        this.comment = comment;
        this.readOnly = readOnly;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void addReplies(List<Reply> replies) {
        // Appends at the end and redraws the whole list; the new last row will call the load-more
        // listener again once it is drawn.
        getData().addAll(replies);
        notifyDataSetChanged();
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
        if (position == getCount() - 1 && onLoadMoreListener != null) {
            // Posted to the parent rather than called here, so loading starts after this row is
            // made; it runs every time the last row is drawn, so the same page can be asked for
            // more than once when that row is redrawn.
            parent.post(onLoadMoreListener::onLoadMore);
        }
        return super.getView(position, convertView, parent);
    }

    @Override
    public ReplyHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ReplyHolder(inflater.inflate(R.layout.item_reply, parent, false), activity, isPosts, comment, readOnly);
    }
}
