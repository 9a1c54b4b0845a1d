/*
 * Shows the replies of one comment in a RecyclerView, each row inflated from item_reply. A
 * ReplyHolder does the binding and is wrapped in a ReplyViewHolder, whose holder field the adapter
 * reaches back into on bind. The adapter keeps the very list it is given rather than a copy, so
 * getReplies returns that same list, and changes the caller makes to it show up once the adapter
 * is notified.
 */
package com.netease.uu.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.R;
import com.netease.uu.holder.ReplyHolder;
import com.netease.uu.model.comment.Comment;
import com.netease.uu.model.comment.Reply;

import java.util.List;

import app.common.client.comment.ReplyViewHolder;

/**
 * The replies under a comment in a RecyclerView, one ReplyHolder row each.
 */
public class ReplyListAdapter extends RecyclerView.Adapter<ReplyViewHolder> {
    private final BaseActivity activity;
    private final boolean isPosts;
    private final Comment comment;
    private final boolean readOnly;
    private List<Reply> replies;

    public ReplyListAdapter(List<Reply> replies, BaseActivity activity, boolean isPosts, Comment comment, boolean readOnly) {
        this.replies = replies;
        this.activity = activity;
        this.isPosts = isPosts;
        this.comment = comment;
        this.readOnly = readOnly;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
        // Rebinds every row, since the new list may share nothing with the old one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReplyViewHolder(new ReplyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reply, parent, false), activity, isPosts, comment, readOnly));
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        holder.holder.bind(replies.get(position));
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }
}
