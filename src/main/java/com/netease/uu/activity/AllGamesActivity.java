/*
 * Shows each game category as a ViewPager tab, with a final tab for preview games, and logs how
 * long the user stays on the screen. onCreate binds the views, wires the my-games and search
 * buttons, builds the pager from the categories GameManager already holds and then requests a
 * fresh list; if that response saves games, the pager is rebuilt. Every rebuild creates a page
 * listener tied to its own title list, and only the listener whose list is still pagerTitles
 * reacts. A separate request keyed by the stored preview game id decides whether the last tab
 * shows a red point.
 */
package com.netease.uu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.o;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.netease.nis.bugrpt.CrashHandler;
import com.netease.ps.framework.view.OnViewClickListener;
import com.netease.ps.framework.utils.ValidateUtils;
import com.netease.uu.R;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.data.GameManager;
import com.netease.uu.fragment.AllGameFragment;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.log.CategorySelectLog;
import com.netease.uu.log.StayDurationLog;
import com.netease.uu.model.response.GamesResponse;
import com.netease.uu.model.response.PreviewGameRedPointResponse;
import com.netease.uu.request.GamesRequest;
import com.netease.uu.request.PreviewGameRedPointRequest;
import com.netease.uu.utils.DebugLog;
import com.netease.uu.utils.ResponseUtils;
import com.netease.uu.utils.StatUtils;
import com.netease.uu.utils.UserSettings;
import com.netease.uu.widget.UUSlidingTabLayout;

import java.util.List;

public class AllGamesActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.root) View mRoot;
    @BindView(R.id.pager) ViewPager mPager;
    @BindView(R.id.my_games) ImageView mMyGames;
    @BindView(R.id.search) View mSearch;
    @BindView(R.id.tabs) UUSlidingTabLayout mTab;

    /**
     * Replaced on every setupPager call; the my-games click reads the current adapter for the tab
     * title.
     */
    private GamesPagerAdapter adapter = null;

    /**
     * Title of the last tab picked through the current listener; onBackPressed needs it non-null
     * to log a stay duration.
     */
    private String selectedTitle = null;
    /**
     * The title list from the latest setupPager; a listener compares its own list against this one
     * to tell whether it is out of date.
     */
    private List<String> pagerTitles = null;
    /**
     * Creation time in milliseconds, or -1 when unknown, which turns off duration logging; a value
     * saved by an earlier instance replaces it, so the duration also covers the recreated
     * activity.
     */
    private long createTime = -1;

    public static Intent createIntent(Context context) {
        return createIntent(context, -1);
    }

    /**
     * A negative category adds no extra, and setupPager then falls back to page 0; example:
     * category 3 opens on page 3 if the adapter has more than 3 pages.
     */
    public static Intent createIntent(Context context, int category) {
        Intent i = new Intent(context, AllGamesActivity.class);
        if (category >= 0) i.putExtra("category", category);
        return i;
    }

    public static void start(Activity activity) {
        activity.startActivity(createIntent(activity));
        activity.overridePendingTransition(R.anim.open_in_from_left, R.anim.open_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_games);
        ButterKnife.bind(this);

        createTime = System.currentTimeMillis();
        mMyGames.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The my-games button logs the duration with the pager's current tab title and
                // source "ui", then always finishes, whether logging ran or not.
                if (UserSettings.isDurationLogEnabled()) {
                    if (createTime != -1L && adapter != null) {
                        CharSequence tab = adapter.c(mPager.getCurrentItem());
                        long duration = System.currentTimeMillis() - createTime;
                        if (tab != null) {
                            StatUtils.log(new StayDurationLog(duration, tab.toString(), "ui"));
                        }
                    }
                }
                finish();
            }
        });
        mSearch.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                SearchGameActivity.start(v.getContext());
            }
        });

        setupPager();
        loadGames();

        // Runs after setupPager and loadGames, so only createTime is restored; a missing key
        // yields -1, which turns off duration logging.
        if (savedInstanceState != null) createTime = savedInstanceState.getLong("create_time", -1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("create_time", createTime);
    }

    private void loadGames() {
        // A last category id of -1 sends a null type; any other id is sent as its decimal string,
        // e.g. 12 becomes "12".
        long prevCategoryId = GameManager.getInstance().getLastCategoryId();
        String type = prevCategoryId != -1 ? String.valueOf(prevCategoryId) : null;

        GamesRequest request = new GamesRequest(type, new ResponseListener<GamesResponse>() {
            @Override
            public void onResponse(final GamesResponse response) {
                if (ResponseUtils.isValid(response)) {
                    DebugLog.log("游戏列表数据合法");
                    // Categories are saved even when the game list is empty, but the pager is
                    // rebuilt only after games have been saved.
                    if (GameManager.getInstance().saveCategories(response.category)) {
                        DebugLog.log("保存游戏目录成功");
                    } else {
                        DebugLog.log("保存游戏目录失败");
                    }

                    if (!response.list.isEmpty()) {
                        if (GameManager.getInstance().saveGames(response.list)) {
                            DebugLog.log("保存游戏列表成功");
                            setupPager();
                        } else {
                            DebugLog.log("保存游戏列表失败");
                        }
                    }
                } else if (ResponseUtils.isUpgradeRequired(response)) {
                    DebugLog.log("获取游戏列表提示UU需要更新");
                } else {
                    DebugLog.log("游戏列表数据不合法");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.log("获取游戏列表时发生网络错误: " + error.getMessage());
                error.printStackTrace();
            }
        });
        addRequest(request);
    }

    private void setupPager() {
        // The preview title is appended to the list GameManager returns, so the preview page is
        // always the last one.
        final List<String> titles = GameManager.getInstance().getCategoryTitles();
        String previewTitle = getString(R.string.preview_game_title);
        titles.add(previewTitle);
        pagerTitles = titles;

        ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A listener from an earlier setupPager call returns here once pagerTitles points
                // to a newer list.
                if (titles != pagerTitles) return;
                if (position < titles.size()) {
                    selectedTitle = titles.get(position);
                    StatUtils.log(new CategorySelectLog(selectedTitle));
                }
                // Example: with 5 categories titles has 6 entries, and selecting position 5
                // removes the preview red point if one is shown.
                if (position == titles.size() - 1) {
                    if (mTab.isHaveRedPoint()) {
                        UserSettings.clearPreviewRedPoint();
                        mTab.removeRedPoint(position);
                    }
                }
            }
        };
        mPager.a(listener);

        boolean shouldShowRecommend = UserSettings.shouldShowRecommend();
        adapter = new GamesPagerAdapter(titles, shouldShowRecommend);
        mPager.setAdapter(adapter);
        mTab.setViewPager(mPager);
        // Keeps two pages on each side of the current one alive.
        mPager.setOffscreenPageLimit(2);

        // An in-range category extra goes to the pager; otherwise onPageSelected(0) is called
        // directly so the first tab is recorded and logged. Example: with 6 titles, 5 is accepted
        // and 6 falls back to page 0.
        int index = getIntent().getIntExtra("category", -1);
        if (index >= 0 && mPager.getAdapter() != null &&
                index < mPager.getAdapter().b()) {
            mPager.a(index, false);
        } else {
            listener.onPageSelected(0);
        }

        // 最后一页为预览游戏页
        int lastPos = titles.size() - 1;
        checkPreviewRedPoint(lastPos);
    }

    /**
     * Marks the preview as checked first; with no stored preview game id the red point is cleared
     * and no request is sent. When the response says to display it, the dot appears on the preview
     * tab unless that tab is already current, in which case it is cleared at once.
     */
    private void checkPreviewRedPoint(final int position) {
        UserSettings.markPreviewGameChecked();
        String id = UserSettings.getPreviewGameId();
        if(id == null) {
            UserSettings.clearPreviewRedPoint();
            return;
        }
        PreviewGameRedPointRequest request = new PreviewGameRedPointRequest(id, new ResponseListener<PreviewGameRedPointResponse>() {
            @Override
            public void onResponse(final PreviewGameRedPointResponse response) {
                if (ValidateUtils.isValid(response)) {
                    if (response.shouldDisplay) {
                        if (mPager.getCurrentItem() == position) {
                            UserSettings.clearPreviewRedPoint();
                            mTab.removeRedPoint(position);
                        } else {
                            mTab.setRedPoint(position);
                        }
                    }
                } else {
                    // An invalid response is reported to the crash handler and leaves the red
                    // point unchanged.
                    CrashHandler.uploadCatchedException(
                            new Exception("PreviewGameRedPointRequest null or invalid."));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        addRequest(request);
    }

    @Override
    public void onBackPressed() {
        // The hardware back path logs the last selected tab title with source "hardware", while
        // the my-games button uses the pager's current tab and "ui".
        if (UserSettings.isDurationLogEnabled()) {
            if (createTime != -1L && selectedTitle != null) {
                long duration = System.currentTimeMillis() - createTime;
                StatUtils.log(new StayDurationLog(duration, selectedTitle, "hardware"));
            }
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Both the my-games button and the back press end here, so each of them plays this exit
        // animation, matching the open animation set in start.
        overridePendingTransition(R.anim.exit_in_from_right, R.anim.exit_out_to_left);
    }

    @Override
    public View getRootView() {
        return mRoot;
    }

    /**
     * Pages map one to one onto titles; only the last position is created with the preview flag of
     * AllGameFragment.newInstance.
     */
    private class GamesPagerAdapter extends o {
        private final List<String> titles;
        private final boolean shouldShowRecommend;

        GamesPagerAdapter(List<String> titles, boolean shouldShowRecommend) {
            super(AllGamesActivity.this.f());
            this.titles = titles;
            this.shouldShowRecommend = shouldShowRecommend;
        }

        @Override
        public Fragment a(final int position) {
            final boolean showRecommend = shouldShowRecommend;
            return AllGameFragment.newInstance(position, showRecommend, position == titles.size() - 1);
        }

        @Override
        public int b() {
            // The page count is the title count, which setupPager also uses to range-check the
            // category extra.
            return titles.size();
        }

        @Override
        public CharSequence c(int position) {
            return titles.get(position);
        }
    }
}
