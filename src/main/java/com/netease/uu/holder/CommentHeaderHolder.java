/*
 * Drives the header row above a game's comment list: a reviews title with the comment count, and a
 * prompt row with the current user's avatar and nickname that opens the game's comment page when
 * tapped. The constructor binds the views through ButterKnife and ties the tap target to the
 * GameDetail it receives. bindState, or bind, which maps its arguments onto bindState, then
 * decides which parts show. It records in commentVisible whether any part of the header is still
 * on screen, which callers read through getCommentVisible or isHeaderShown.
 */
package com.netease.uu.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.uu.utils.ImageLoader;

import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.R;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameDetail;
import com.netease.uu.model.UserInfo;
import com.netease.uu.utils.AvatarLoader;
import com.netease.uu.utils.UserManager;

public class CommentHeaderHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.player_reviews)
    TextView mPlayerReviews;
    @BindView(R.id.comment_count)
    TextView mCommentCount;
    @BindView(R.id.detail_avatar)
    ImageView mDetailAvatar;
    @BindView(R.id.detail_nickname)
    TextView mDetailNickName;
    @BindView(R.id.click_to_comment)
    View mClickToComment;
    @BindView(R.id.click_to_comment_bottom_line)
    View mClickCommentBottomLine;
    /**
     * True while the reviews title or the avatar is visible; only bindState writes it, so it stays
     * true until the first bind.
     */
    private boolean commentVisible = true;

    public CommentHeaderHolder(final BaseActivity activity, View itemView, final GameDetail detail) {
        super(itemView);
        // Fills the @BindView fields through CommentHeaderHolder_ViewBinding; it must run before
        // the listener is set, because mClickToComment is null until then.
        ButterKnife.bind(this, itemView);
        mClickToComment.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                openGameComments(activity, detail);
            }
        });
    }

    /**
     * Shows or hides the four prompt-row views together. On VISIBLE it also reloads the avatar and
     * nickname from the user info held at that moment, so a login after binding only shows on the
     * next bind.
     */
    private void setHeaderVisibility(int visibility) {
        mDetailAvatar.setVisibility(visibility);
        mDetailNickName.setVisibility(visibility);
        mClickCommentBottomLine.setVisibility(visibility);
        mClickToComment.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            UserInfo info = UserManager.getInstance().getUserInfo();
            // With no logged-in user, the row shows a default picture and a prompt to log in
            // instead of a name.
            if (info == null) {
                mDetailAvatar.setImageResource(R.drawable.ic_img_cover_user_default);
                mDetailNickName.setText(R.string.login_to_comment);
            } else {
                ImageLoader.load(info.avatar, mDetailAvatar);
                mDetailNickName.setText(info.nickname);
            }
        }
    }

    private void openGameComments(BaseActivity activity, GameDetail detail) {
        // A null activity makes the tap do nothing; detail is the one captured in the constructor,
        // and its game is used without a null check.
        if (activity == null) return;
        Game game = detail.game;
        AvatarLoader.openGameComments(activity, game.gid, game.name);
    }

    /**
     * state 2 hides the reviews title and count; any other value shows them with gameCount, e.g.
     * 37 shows "37". Maintenance or testing hides the whole prompt row.
     */
    public void bindState(int state, long gameCount, boolean isMaintenance, boolean isTesting, boolean isSinglePlayer) {
        if (state == 2) {
            mPlayerReviews.setVisibility(View.GONE);
            mCommentCount.setVisibility(View.GONE);
        } else {
            mPlayerReviews.setVisibility(View.VISIBLE);
            mCommentCount.setVisibility(View.VISIBLE);
            mCommentCount.setText(String.valueOf(gameCount));
        }
        if (isMaintenance || isTesting) {
            setHeaderVisibility(View.GONE);
        } else {
            setHeaderVisibility(View.VISIBLE);
            commentVisible = true;
        }
        // Runs after setHeaderVisibility because that call makes the divider visible again; the
        // reverse order would undo this hiding.
        if (isSinglePlayer) {
            mClickCommentBottomLine.setVisibility(View.GONE);
        }

        // Derived again from the views themselves, e.g. state 2 together with maintenance hides
        // both views and gives false.
        commentVisible = mPlayerReviews.getVisibility() == View.VISIBLE || mDetailAvatar.getVisibility() == View.VISIBLE;
    }

    public boolean getCommentVisible() {
        return commentVisible;
    }

    /**
     * The comment list's form of bindState: the count of all comments (none shown while the list is
     * empty), and the prompt to comment unless the comments are read-only. style 1 is the short
     * preview, which has no divider under the prompt.
     */
    public void bind(int style, long allCount, boolean hasUserComment, boolean readOnly, boolean empty) {
        bindState(empty ? 2 : 0, allCount, readOnly, false, style == 1);
    }

    public boolean isHeaderShown() {
        return getCommentVisible();
    }
}
