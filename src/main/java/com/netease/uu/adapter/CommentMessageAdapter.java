/*
 * Binds comment notifications into list rows. Each row shows a formatted time, plus a title and
 * body picked by the notification's numeric type, and its text turns gray once the notification is
 * read. Tapping a row marks it read and writes it back through the comment DAO. It then opens the
 * comment detail screen for the notification's message id and rebinds the same holder so its
 * colors refresh at once.
 */
package com.netease.uu.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.netease.uu.R;
import com.netease.uu.activity.CommentDetailActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.comment.CommentNotification;
import com.netease.uu.utils.TimeUtils;

import com.netease.ps.framework.core.BaseListAdapter;
import com.netease.ps.framework.core.BaseViewHolder;
import com.netease.ps.framework.listener.ViewClickListener;

import java.util.List;

/**
 * All rows share one layout and one holder type, so createViewHolder ignores viewType.
 */
public class CommentMessageAdapter extends BaseListAdapter<CommentNotification, CommentMessageAdapter.CommentMessageHolder> {
    public CommentMessageAdapter(List<CommentNotification> items) {
        super(items);
    }

    @Override
    public CommentMessageAdapter.CommentMessageHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it to the parent yet.
        View view = inflater.inflate(R.layout.item_comment_message, parent, false);
        return new CommentMessageHolder(view);
    }

    public class CommentMessageHolder extends BaseViewHolder<CommentNotification> {
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;

        CommentMessageHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final CommentNotification notification) {
            // Multiplying by 1000L makes the product a long, so a createdTime of 5 becomes 5000
            // before formatting, and large values cannot overflow int.
            time.setText(TimeUtils.formatTime(notification.createdTime * 1000L));
            Resources res = this.itemView.getResources();
            // Each handled type puts the sender's nickname into its own title placeholder. Types
            // 12 and 17 take the body from messageInfo, 14 takes it from the notification itself,
            // and 15 clears it. Any other type sets neither text view, so the row keeps whatever
            // text it already showed.
            switch (notification.type) {
                case 12:
                    title.setText(res.getString(R.string.thumbs_up_comment_placeholder, notification.user.nickname));
                    content.setText(notification.messageInfo.content);
                    break;
                case 14:
                    title.setText(res.getString(R.string.reply_me_placeholder, notification.user.nickname));
                    content.setText(notification.content);
                    break;
                case 15:
                    title.setText(res.getString(R.string.reply_update_placeholder, notification.user.nickname));
                    content.setText("");
                    break;
                case 17:
                    title.setText(res.getString(R.string.thumbs_up_reply_placeholder, notification.user.nickname));
                    content.setText(notification.messageInfo.content);
                    break;
                default:
                    break;
            }
            // A new listener is set on every bind and replaces the old one, so a click always acts
            // on the notification currently bound to this holder.
            itemView.setOnClickListener(new ViewClickListener() {
                @Override
                protected void onViewClick(View view) {
                    // The read time and flag are set before the DAO update so that the stored row
                    // carries them.
                    notification.readedTime = System.currentTimeMillis();
                    notification.readed = true;
                    AppDatabase.getInstance().commentDao().updateNotification(notification);
                    CommentDetailActivity.launch(view.getContext(), notification.messageInfo.id);
                    // Rebinding applies the read colors right away instead of waiting for the list
                    // to redraw, and it registers the click listener again.
                    CommentMessageHolder.this.bind(notification);
                }
            });

            // Read rows use the light gray for all three texts. Unread rows use black for the
            // title and gray for the content and time.
            if (notification.readed) {
                content.setTextColor(ContextCompat.getColor(title.getContext(), R.color.color_gray_light));
                title.setTextColor(ContextCompat.getColor(title.getContext(), R.color.color_gray_light));
                time.setTextColor(ContextCompat.getColor(time.getContext(), R.color.color_gray_light));
            } else {
                content.setTextColor(ContextCompat.getColor(title.getContext(), R.color.color_gray));
                title.setTextColor(ContextCompat.getColor(title.getContext(), R.color.color_black));
                time.setTextColor(ContextCompat.getColor(time.getContext(), R.color.color_gray));
            }
        }
    }
}
