/*
 * Shows exactly one row, position 0, by handing the RecyclerView a single PostsCommentHolder made
 * outside the adapter; setComment rebinds that row with the new comment.
 */
package com.netease.uu.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.holder.PostsCommentHolder;
import com.netease.uu.model.comment.Comment;

/**
 * The comment above its replies, as the one row of a RecyclerView: the screen's comment row
 * (its PostsCommentHolder), bound to the comment.
 */
public class CommentHeaderAdapter extends RecyclerView.Adapter<PostsCommentHolder> {
    private final PostsCommentHolder holder;
    private Comment comment;

    public CommentHeaderAdapter(Comment comment, PostsCommentHolder holder) {
        this.comment = comment;
        this.holder = holder;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
        // The only row there is.
        notifyItemChanged(0);
    }

    @NonNull
    @Override
    public PostsCommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same holder is returned each time one is asked for, so its view may still sit in an
        // earlier parent; it is detached first because a view can have only one parent.
        if (holder.itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PostsCommentHolder holder, int position) {
        holder.bind(comment);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
