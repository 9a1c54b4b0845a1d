/*
 * Binds a list of Comment objects to CommentHolder rows in a RecyclerView. Every holder gets the
 * activity and the two flags fixed at construction, so changing showReplies or readOnly needs a
 * new adapter. setComments swaps the whole list and redraws every row.
 */
package com.netease.uu.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.R;
import com.netease.uu.holder.CommentHolder;
import com.netease.uu.model.comment.Comment;

import java.util.List;

/**
 * A game's comments, one CommentHolder row each: long press for its menu, tap for its replies.
 * showReplies adds each comment's first replies under it; readOnly takes away like and reply.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {
    private final BaseActivity activity;
    private final boolean showReplies;
    private final boolean readOnly;
    /**
     * Held as given, not copied; it must not be null, since getItemCount reads its size.
     */
    private List<Comment> comments;

    public CommentAdapter(BaseActivity activity, List<Comment> comments, boolean showReplies, boolean readOnly) {
        this.activity = activity;
        this.comments = comments;
        this.showReplies = showReplies;
        this.readOnly = readOnly;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The three true flags are the same for every row; only showReplies and readOnly come from
        // the constructor.
        return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false),
                activity, showReplies, true, true, true, readOnly);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        holder.bind(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
