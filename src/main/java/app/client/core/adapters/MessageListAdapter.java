/*
 * A ListAdapter over interaction notifications. Each new list is diffed against the previous one
 * with DIFF, and each row is filled by Holder.bind. bind shows the user's avatar and nickname and
 * picks the action text from the notification's kind. It also shows the time and the commented
 * text, the post's title or the post's body. Finally it installs a click handler that logs the tap
 * as a favorite or a like event.
 */
package app.client.core.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.R;
import com.netease.uu.model.comment.Extra;
import com.netease.uu.model.comment.InteractionNotification;
import com.netease.uu.model.log.community.InteractiveFavoriteItemClick;
import com.netease.uu.model.log.community.InteractiveLikeItemClick;
import com.netease.uu.utils.AvatarLoader;
import com.netease.uu.utils.DateFormatter;

import java.util.List;

/**
 * The rows of the likes and favorites that the user's posts and comments received: who, what
 * they did, when, and which post or comment.
 */
public class MessageListAdapter extends ListAdapter<InteractionNotification, MessageListAdapter.Holder> {

    private static final DiffUtil.ItemCallback<InteractionNotification> DIFF = new DiffUtil.ItemCallback<InteractionNotification>() {
        @Override
        public boolean areItemsTheSame(@NonNull InteractionNotification a, @NonNull InteractionNotification b) {
            // Two notifications are the same item when their ids are equal. id must not be null
            // here, since equals is called on it.
            return a.id.equals(b.id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull InteractionNotification a, @NonNull InteractionNotification b) {
            // If either copy carries needRebind, the contents count as changed even when time and
            // unread agree. This forces the row to be drawn again.
            return !a.needRebind && !b.needRebind && a.createdTime == b.createdTime && a.unread == b.unread;
        }
    };

    private final Activity activity;

    public MessageListAdapter(List<InteractionNotification> messages, Activity activity) {
        super(DIFF);
        this.activity = activity;
        // Submitting in the constructor shows the initial messages without a further call.
        submitList(messages);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interaction_like, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bind(getItem(position));
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;
        final TextView action;
        final TextView time;
        final TextView subject;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(R.id.nickname);
            action = itemView.findViewById(R.id.action);
            time = itemView.findViewById(R.id.time);
            subject = itemView.findViewById(R.id.subject);
        }

        void bind(InteractionNotification message) {
            // Cleared as the row is drawn, so the next diff can treat this item as unchanged
            // again.
            message.needRebind = false;
            AvatarLoader.loadAvatar(message.user, avatar);
            nickname.setText(message.user.getNickName(activity));
            if (message.isFavorMyPosts()) {
                action.setText(R.string.favorite_your_posts);
            } else if (message.isLikeMyCommentForPosts()) {
                action.setText(R.string.like_your_comment);
            } else {
                action.setText(R.string.like_your_posts);
            }
            // createdTime is multiplied by 1000L into milliseconds in long arithmetic, so 90
            // becomes 90000 before formatting.
            time.setText(DateFormatter.format(message.createdTime * 1000L, "yyyy-MM-dd HH:mm"));
            // A comment's content wins when the notification carries a comment. Otherwise the
            // post's title is shown, falling back to its body when the title is null or empty.
            String text = message.comment != null ? message.comment.content
                    : !TextUtils.isEmpty(message.subject.title) ? message.subject.title : message.subject.content;
            subject.setText(text);
            // The listener is replaced on every bind, so a recycled row logs the message it now
            // shows, not the one bound before.
            itemView.setOnClickListener(new ViewClickListener() {
                @Override
                protected void onViewClick(View v) {
                    Extra extra = message.getExtra();
                    // The game id falls back to an empty string when the extra or its post is
                    // missing, so the log event always gets a string.
                    String gid = extra != null && extra.posts != null ? extra.posts.getGid() : "";
                    String coid = message.getCommunityId();
                    // Only FAVORITE is logged as a favorite click. Every other type goes to the
                    // like event.
                    if (message.messageType == InteractionNotification.MessageType.FAVORITE) {
                        LogManager.getInstance().log(new InteractiveFavoriteItemClick(message.id, message.getPid(), gid, coid));
                    } else {
                        LogManager.getInstance().log(new InteractiveLikeItemClick(message.id, message.getPid(), gid, coid));
                    }
                }
            });
        }
    }
}
