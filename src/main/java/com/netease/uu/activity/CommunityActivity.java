/*
 * Loads a game community by gid with one CommunityCategoriesRequest. It binds the header, adds the
 * tabs fragment once, and shows the retry layout on failure. The header it keeps feeds
 * toggleFollow. That sends one FollowCommunityRequest at a time and rebinds the header from the
 * answer, which posts a CommunityInfoChangeEvent every time. A scroll listener shows the toolbar's
 * small header once the big one is more than half hidden.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.share.view.RoundedImageView;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.community.request.FollowCommunityRequest;
import com.netease.uu.fragment.CommunityTabFragment;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.CommunityCategory;
import com.netease.uu.model.CommunityHeader;
import com.netease.uu.model.response.CommunityCategoriesResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.FollowCommunityResponse;
import com.netease.uu.utils.ImageLoader;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.HeaderLinearLayout;
import com.netease.uu.widget.UUToast;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.client.main.community.event.CommunityInfoChangeEvent;
import lib.common.app.request.community.CommunityCategoriesRequest;
import style.DefaultFollowStyle;

/**
 * A game's community page: the header (background, icon, name, followers, posts, follow button),
 * the toolbar's small header once the big one scrolls away, and the posts by category
 * (CommunityTabFragment, style 2). A failed load shows the retry layout.
 */
public class CommunityActivity extends UUActivity {
    /** DiscoverGameButton's follow states. */
    static final int STATE_FOLLOWED = 15;
    /**
     * Picked in bindHeader from header.followed and passed to both follow buttons, so they always
     * show the same state.
     */
    static final int STATE_FOLLOW = 17;

    View mRoot;
    Toolbar mToolbar;
    View mHeaderContainer;
    RoundedImageView mHeaderBackground;
    RoundedImageView mHeaderIcon;
    View mHeaderIconBackground;
    DiscoverGameButton mFollow;
    TextView mCommunityName;
    TextView mFollowedCount;
    TextView mPostCount;
    HeaderLinearLayout mHeaderLinearLayout;
    View mDivider;
    View mToolbarContainer;
    ImageView mSmallHeaderIcon;
    DiscoverGameButton mSmallFollow;
    TextView mSmallCommunityName;
    View mFailed;
    View mRetry;

    private String gid;
    private boolean readOnly;
    /**
     * Null until a load returns a header; until then taps on either follow button do nothing.
     */
    CommunityHeader header;
    /**
     * True while a follow request is in flight, so both buttons share one guard.
     */
    private boolean following;

    /**
     * gid is required; read_only is passed on to the tabs fragment.
     */
    public static Intent createIntent(Context context, String gid, boolean readOnly) {
        return new Intent(context, CommunityActivity.class).putExtra("gid", gid).putExtra("read_only", readOnly);
    }

    public static void launch(Context context, String gid, boolean readOnly) {
        context.startActivity(createIntent(context, gid, readOnly));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        new CommunityActivity_ViewBinding(this, getWindow().getDecorView());
        gid = getIntent().getStringExtra("gid");
        readOnly = getIntent().getBooleanExtra("read_only", false);
        // An invalid gid ends the page with a toast before any listener is set or any request is
        // sent.
        if (!StringUtils.isValid(gid)) {
            UUToast.display(R.string.param_error);
            finish();
            return;
        }
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mFollow.applyFollowStyle(new DefaultFollowStyle());
        mSmallFollow.applyFollowStyle(new DefaultFollowStyle());
        ViewClickListener follow = new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                toggleFollow();
            }
        };
        mFollow.setOnClickListener(follow);
        mSmallFollow.setOnClickListener(follow);
        mRetry.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                load();
            }
        });
        // The small header shows once the big one is more than half hidden.
        mHeaderLinearLayout.setOnHeaderScrollListener((offset, headerHeight) -> {
            // Example: with headerHeight 200, offset 101 gives 202 > 200 and the small header
            // shows. Offset 100 gives 200, which is not greater, so it stays hidden. A height of 0
            // never shows it.
            boolean small = headerHeight > 0 && offset * 2 > headerHeight;
            mSmallHeaderIcon.setVisibility(small ? View.VISIBLE : View.GONE);
            mSmallCommunityName.setVisibility(small ? View.VISIBLE : View.GONE);
            mSmallFollow.setVisibility(small ? View.VISIBLE : View.GONE);
        });
        load();
    }

    /** Loads the header and the categories; the posts' tabs come with them. */
    void load() {
        // Each load, including a retry, hides the failed layout first; showFailed shows it again
        // if this load fails.
        mFailed.setVisibility(View.GONE);
        addRequest(new CommunityCategoriesRequest(gid, true, new ResponseListener<CommunityCategoriesResponse>() {
            @Override
            public void onSuccess(CommunityCategoriesResponse response) {
                // Skips binding when the activity is closing, since a late response must not touch
                // views or add a fragment.
                if (isFinishing()) {
                    return;
                }
                mHeaderLinearLayout.setVisibility(View.VISIBLE);
                // A response without a header keeps any header bound before.
                if (response.header != null) {
                    bindHeader(response.header);
                }
                // The tabs are added only on the first successful load, found again later by their
                // tag, so a reload never rebuilds them. commitAllowingStateLoss lets a response
                // that arrives after the state is saved still commit without an exception.
                if (getSupportFragmentManager().findFragmentByTag("community_tabs") == null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container,
                                    CommunityTabFragment.newInstance(gid, new ArrayList<CommunityCategory>(response.categories), readOnly, 2),
                                    "community_tabs")
                            .commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(VolleyError error) {
                showFailed();
            }

            @Override
            public boolean onFailure(FailureResponse<CommunityCategoriesResponse> failure) {
                showFailed();
                return false;
            }
        }));
    }

    private void showFailed() {
        if (isFinishing()) {
            return;
        }
        mHeaderLinearLayout.setVisibility(View.GONE);
        mFailed.setVisibility(View.VISIBLE);
    }

    /**
     * Sets both the big and the small header from one object. The follow state and counts always
     * come from header, and every call posts a change event with gid.
     */
    void bindHeader(CommunityHeader header) {
        this.header = header;
        ImageLoader.display(header.background, mHeaderBackground);
        ImageLoader.display(header.icon, mHeaderIcon);
        ImageLoader.display(header.icon, mSmallHeaderIcon);
        mCommunityName.setText(header.name);
        mSmallCommunityName.setText(header.name);
        mFollowedCount.setText(getString(R.string.community_followed_count, header.follows));
        mPostCount.setText(getString(R.string.community_post_count, header.postCount));
        mFollow.setState(header.followed ? STATE_FOLLOWED : STATE_FOLLOW);
        mSmallFollow.setState(header.followed ? STATE_FOLLOWED : STATE_FOLLOW);
        EventBus.getDefault().post(new CommunityInfoChangeEvent(gid, header));
    }

    /** Follows or unfollows (login first); the button and the count follow the server's answer. */
    void toggleFollow() {
        // No header yet, or a request still pending, means no new request.
        if (header == null || following) {
            return;
        }
        // A logged-out user is sent to login instead, and no request is made; a later tap follows
        // or unfollows.
        if (UserManager.getInstance().getLoginUser() == null) {
            UserManager.getInstance().login(this, null);
            return;
        }
        // The target state is fixed when the tap is sent. The success callback sets exactly this
        // value, even if header changed meanwhile.
        final boolean follow = !header.followed;
        following = true;
        addRequest(new FollowCommunityRequest(gid, follow, new ResponseListener<FollowCommunityResponse>() {
            @Override
            public void onSuccess(FollowCommunityResponse response) {
                following = false;
                header.followed = follow;
                // The follower count comes from the server, not from adding or taking one locally.
                header.follows = response.followedCount;
                bindHeader(header);
                UUToast.display(follow ? R.string.community_followed : R.string.community_unfollowed);
            }

            @Override
            public void onError(VolleyError error) {
                // On error the header is unchanged, so both buttons keep their old state.
                following = false;
                UUToast.display(R.string.network_error_retry);
            }

            @Override
            public boolean onFailure(FailureResponse<FollowCommunityResponse> failure) {
                following = false;
                return false;
            }
        }));
    }
}
