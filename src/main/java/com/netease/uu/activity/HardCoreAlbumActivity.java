package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.netease.uu.R;
import com.netease.uu.adapter.HardCoreAlbumAdapter;
import com.netease.uu.core.UUActivity;
import com.netease.uu.event.FragmentLeaveEvent;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.HardCoreListResponse;
import com.netease.uu.request.HardCoreListRequest;
import com.netease.uu.widget.HardCoreProgressView;
import com.netease.uu.widget.StackView;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import common.library.ui.view.listener.SafeClickListener;

/**
 * The hard-core album: players' reviews of games as full cards (video, labels, the game and its
 * button), one at a time from the card the user tapped, with previous / next, a refresh that
 * loads the album again and a bar of how far the user is.
 */
public class HardCoreAlbumActivity extends UUActivity {

    View mStatusBar;
    Toolbar mToolbar;
    HardCoreProgressView mProgressView;
    View mFailedContainer;
    View mRetry;
    View mLoading;
    StackView mStackView;
    View mBottomContainer;
    View mPrevious;
    View mRefresh;
    Button mNext;

    private String albumId;
    private String commentId;
    private HardCoreAlbumAdapter adapter;

    public static void start(Context context, String albumId, String commentId) {
        context.startActivity(new Intent(context, HardCoreAlbumActivity.class)
                .putExtra("album_id", albumId)
                .putExtra("comment_id", commentId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hard_core_album);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> finish());
        albumId = getIntent().getStringExtra("album_id");
        commentId = getIntent().getStringExtra("comment_id");

        adapter = new HardCoreAlbumAdapter(albumId, true);
        mStackView.setAdapter(adapter);
        mStackView.setOnCardChangeListener(this::showPosition);
        SafeClickListener controls = new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (v == mPrevious) {
                    mStackView.previous();
                } else if (v == mNext) {
                    mStackView.next();
                } else {
                    commentId = null;
                    load();
                }
            }
        };
        mPrevious.setOnClickListener(controls);
        mNext.setOnClickListener(controls);
        mRefresh.setOnClickListener(controls);
        mRetry.setOnClickListener(controls);
        load();
    }

    private void load() {
        mLoading.setVisibility(View.VISIBLE);
        mFailedContainer.setVisibility(View.GONE);
        sendRequest(new HardCoreListRequest(albumId, commentId, new ResponseListener<HardCoreListResponse>() {
            @Override
            public void onSuccess(HardCoreListResponse response) {
                mLoading.setVisibility(View.GONE);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(response.title);
                }
                mBottomContainer.setVisibility(View.VISIBLE);
                adapter.submitList(response.list, () -> {
                    mStackView.scrollToPosition(0);
                    mProgressView.setCount(response.list.size());
                    showPosition(0);
                });
            }

            @Override
            public void onError(VolleyError error) {
                showFailed();
            }

            @Override
            public boolean onFailure(FailureResponse<HardCoreListResponse> failure) {
                showFailed();
                return false;
            }
        }));
    }

    private void showFailed() {
        mLoading.setVisibility(View.GONE);
        mFailedContainer.setVisibility(View.VISIBLE);
    }

    private void showPosition(int position) {
        mProgressView.setCurrent(position);
        mPrevious.setEnabled(position > 0);
        mNext.setEnabled(position < adapter.getItemCount() - 1);
        // The card that left pauses its video; the one shown plays on Wi-Fi.
        EventBus.getDefault().post(new FragmentLeaveEvent(this));
        mStackView.post(() -> {
            HardCoreAlbumAdapter.Holder holder = (HardCoreAlbumAdapter.Holder) mStackView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.tryPlayVideo();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().post(new FragmentLeaveEvent(this));
    }
}
