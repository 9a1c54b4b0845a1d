package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.fragment.NoticeListFragment;
import com.netease.uu.widget.UUTabLayout;

import butterknife.ButterKnife;

/**
 * The message centre (from the Me tab): the app's announcements, with the count of unread ones on
 * the tab. The comment-reply tab (CommentMessageFragment) is left out of the build: it keeps the
 * messages in the interaction_notification table, which AppDatabase's MIGRATION_62_63 drops, so
 * commentRedPoint selects nothing.
 */
public class MessageActivity extends UUActivity {

    public static void launch(Context context, boolean commentRedPoint) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("comment_red_point", commentRedPoint);
        context.startActivity(intent);
    }

    Toolbar mToolbar;
    UUTabLayout mTabs;
    ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        initToolbar(mToolbar);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return new NoticeListFragment();
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(R.string.notices);
            }
        });
        mTabs.setViewPager(mPager);
    }

    /**
     * Shows a tab's count of unread messages (none shown for 0).
     */
    public void updateUnreadCount(int tab, int count) {
        mTabs.setRedPointNumber(tab, count);
    }

    public void setTabUnreadCount(int tab, int count) {
        updateUnreadCount(tab, count);
    }

    public int getCurrentTab() {
        return mPager.getCurrentItem();
    }
}
