/*
 * Adapts a ReplyHolder into a RecyclerView.ViewHolder by reusing its itemView, and forwards the
 * reply and like-refresh calls to it.
 */
package app.common.client.comment;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.holder.ReplyHolder;
import com.netease.uu.model.comment.Reply;

/**
 * A reply row of a RecyclerView (ReplyListAdapter): the ReplyHolder that binds it.
 */
public class ReplyViewHolder extends RecyclerView.ViewHolder {
    public final ReplyHolder holder;

    public ReplyViewHolder(ReplyHolder holder) {
        // The row's view is the ReplyHolder's own itemView, so RecyclerView recycles the same view
        // the holder binds.
        super(holder.itemView);
        this.holder = holder;
    }

    public Reply getReply() {
        return holder.getReply();
    }

    /**
     * Shows the reply's like state and count again after they changed.
     */
    public void updateLikeState() {
        holder.refresh();
    }
}
