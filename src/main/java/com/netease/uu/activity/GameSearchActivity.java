/*
 * Shows a game search screen with two grids in one place: a hot-games grid, whose header holds
 * search-history chips, shown while the query is empty, and a results grid narrowed as the user
 * types. Text changes go to the results adapter's filter, which calls back into filterGames; that
 * method decides which grid is visible and keeps the last keyword that matched something in
 * pendingSearchKeyword, which is written to history when the box is cleared or the screen is
 * destroyed. Download requests pass through onDownloadRequested, which may hold the game in
 * pendingDownloadGame and ask for confirmation; the dialog's answer arrives in onActivityResult. A
 * download listener registered in onCreate and removed in onDestroy refreshes the affected cell in
 * both grids.
 */
package com.netease.uu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.ps.framework.utils.DisplayUtils;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.ps.framework.view.SimpleClickListener;
import com.netease.uu.R;
import com.netease.uu.adapter.AllGamesAdapter;
import com.netease.uu.callback.GameActionListener;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.data.GameManager;
import com.netease.uu.data.SettingsStore;
import com.netease.uu.model.Game;
import com.netease.uu.utils.DownloadHelper;
import com.netease.uu.utils.DownloadManager;
import com.netease.uu.utils.SearchHistoryRecorder;
import com.netease.uu.utils.UULog;
import com.netease.uu.widget.FlowLayout;
import com.netease.uu.widget.GridViewWithHeaderAndFooter;
import com.netease.uu.widget.UUSnackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback for both adapters, for filtering and for download taps, and supplies the
 * snackbar anchor.
 */
public class GameSearchActivity extends BaseActivity implements AllGamesAdapter.GameListCallback, GameActionListener {

    @BindView(R.id.root)
    View mRoot;
    @BindView(R.id.grid_hot)
    GridViewWithHeaderAndFooter mGridHot;
    @BindView(R.id.grid_search)
    GridViewWithHeaderAndFooter mGridSearch;
    @BindView(R.id.search_info)
    EditText mSearchInfo;
    @BindView(R.id.delete)
    ImageView mDelete;
    @BindView(R.id.back)
    TextView mBack;

    /**
     * Views from the hot grid's header; refreshHistory does nothing until both are set in
     * onCreate.
     */
    private FlowLayout historyFlow;
    private View historyContainer;

    private AllGamesAdapter hotAdapter;
    private AllGamesAdapter searchAdapter;

    /**
     * Last non-empty keyword that matched at least one game, or null when the latest non-empty
     * keyword matched nothing; an empty keyword leaves it unchanged.
     */
    private String pendingSearchKeyword;

    /**
     * Game waiting for mobile-data confirmation; it is kept in the saved state under
     * game_to_download so a recreated activity can still start it when the dialog returns.
     */
    Game pendingDownloadGame;

    public static void start(Context context) {
        Intent starter = new Intent(context, GameSearchActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_search);
        ButterKnife.bind(this);

        // Column count is how many hot icons fit across the screen, e.g. 1080 px / 200 px gives 5;
        // an icon wider than the screen gives 0, and then the layout's own column count is kept.
        int icon_size = getResources().getDimensionPixelSize(R.dimen.search_hot_game_horizontal_size);
        int widthPx = DisplayUtils.getScreenWidth(getActivity());
        int col = widthPx / icon_size;
        if (col > 0) {
            mGridHot.setNumColumns(col);
        }

        // The results grid never drops below 4 columns, e.g. 1080 px / 300 px gives 3, which
        // becomes 4.
        icon_size = getResources().getDimensionPixelSize(R.dimen.all_game_horizontal_size);
        widthPx = DisplayUtils.getScreenWidth(getActivity());
        col = widthPx / icon_size;
        mGridSearch.setNumColumns(Math.max(col, 4));

        View head = getLayoutInflater().inflate(R.layout.header_game_list, mGridHot, false);
        TextView title = (TextView) head.findViewById(R.id.title);
        title.setText(R.string.hot_search);
        historyFlow = (FlowLayout) head.findViewById(R.id.history);
        historyContainer = head.findViewById(R.id.history_layout);

        // Runs after historyFlow and historyContainer are assigned, otherwise it would do nothing;
        // hotAdapter is still null here, so no notify happens yet.
        refreshHistory();
        ImageView historyDelete = (ImageView) head.findViewById(R.id.history_delete);
        historyDelete.setOnClickListener(new SimpleClickListener() {
            @Override
            protected void onViewClick(View view) {
                // Request code 10002 marks this confirmation; its result is handled in
                // onActivityResult.
                BottomDialogActivity.start(getActivity(), 10002, getString(R.string.delete_history_confirm), getString(R.string.confirm), getString(R.string.cancel), true);
            }
        });
        // Added as not selectable, so taps on the header are not treated as grid item clicks.
        mGridHot.addHeaderView(head, null, false);

        head = getLayoutInflater().inflate(R.layout.header_game_list, mGridSearch, false);
        TextView subtitle = (TextView) head.findViewById(R.id.title);
        subtitle.setText(R.string.relative_search);
        // The results header reuses the same layout but hides the history block, keeping only the
        // relative-search title.
        View history = head.findViewById(R.id.history_layout);
        history.setVisibility(View.GONE);
        mGridSearch.addHeaderView(head, null, false);

        View foot = getLayoutInflater().inflate(R.layout.footer_game_search, mGridSearch, false);
        View addGame = foot.findViewById(R.id.add_game);
        addGame.setOnClickListener(new SimpleClickListener() {
            @Override
            protected void onViewClick(View view) {
                PostGameActivity.start(getActivity());
            }
        });
        mGridSearch.addFooterView(foot, null, false);

        // The hot grid gets only games flagged isHot; the results grid starts with the full list
        // and is narrowed by the filter.
        List<Game> games = GameManager.getInstance().getAllGames();
        List<Game> hots = new ArrayList<>();
        for (Game game : games) {
            if (game.isHot) {
                hots.add(game);
            }
        }

        SettingsStore settings = new SettingsStore(getActivity());
        // When show_download has never been stored it counts as true, so download controls show by
        // default.
        boolean showDownload = settings.getBoolean("show_download", true);
        hotAdapter = new AllGamesAdapter(getActivity(), hots, R.layout.item_hot_game, R.dimen.game_icon_size_small, showDownload, this);
        mGridHot.setAdapter(hotAdapter);
        // Only the title is hidden when there are no hot games; the header still carries the
        // history chips.
        if (hots.size() == 0) {
            title.setVisibility(View.GONE);
        }

        searchAdapter = new AllGamesAdapter(getActivity(), games, R.layout.item_search_game, R.dimen.game_icon_size, showDownload, this);
        // The adapter's filter calls back into filterGames on this activity to pick matches.
        searchAdapter.setFilterListener(this);
        mGridSearch.setAdapter(searchAdapter);

        mDelete.setOnClickListener(new SimpleClickListener() {
            @Override
            protected void onViewClick(View view) {
                // Records the typed keyword with its current result count before the text is
                // wiped, then adds the last matched keyword to history and rebuilds the chips.
                saveSearchHistory();
                if (!TextUtils.isEmpty(pendingSearchKeyword)) {
                    GameManager.getInstance().addSearchHistory(pendingSearchKeyword);
                    refreshHistory();
                }
                mSearchInfo.setText("");
                if (searchAdapter != null) {
                    // Filtering with an empty string makes filterGames show the hot grid again.
                    searchAdapter.getFilter().filter("");
                }
            }
        });
        mBack.setOnClickListener(new SimpleClickListener() {
            @Override
            protected void onViewClick(View view) {
                finish();
            }
        });
        mSearchInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (searchAdapter != null) {
                    // Every edit re-runs the filter on the full text, so the results follow the
                    // box contents.
                    searchAdapter.getFilter().filter(s);
                }
            }
        });

        // Paired with the unregister in onDestroy.
        DownloadManager.getInstance().register(downloadListener);
    }

    /**
     * Rebuilds every chip from GameManager's history on each call. Each chip is inserted at index
     * 0, so the list's last entry is shown first. Tapping a chip puts its label in the search box,
     * which fires the text watcher and so runs a search. When the container was hidden it is shown
     * on the first chip and the hot adapter is notified; a null or empty history hides it instead.
     */
    private void refreshHistory() {
        if (historyFlow != null && historyContainer != null) {
            historyFlow.removeAllViews();
            final List<String> histories = GameManager.getInstance().getSearchHistory();
            if (histories == null || histories.size() == 0) {
                historyContainer.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < histories.size(); i++) {
                    if (historyContainer.getVisibility() == View.GONE) {
                        historyContainer.setVisibility(View.VISIBLE);
                        if (hotAdapter != null) {
                            hotAdapter.notifyDataSetChanged();
                        }
                    }
                    TextView text = (TextView) getLayoutInflater().inflate(R.layout.label_search, historyFlow, false);
                    final String label = histories.get(i);
                    text.setText(label);
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSearchInfo.setText(label);
                        }
                    });
                    historyFlow.addView(text, 0);
                }
            }
        }
    }

    // Keeps games with any name containing the keyword, ignoring case.
    @Override
    public List<Game> filterGames(List<Game> list, final String keyword) {

        // Matching is a lower-cased substring test, e.g. keyword "Fi" matches the name "Final
        // Fantasy". Games with null searchNames never match, and the break adds a game only once
        // even if several names match. An empty keyword matches every game that has at least one
        // search name.
        final List<Game> matchedGames = new ArrayList<>();

        for (Game game : list) {
            if (game.searchNames != null) {
                for (String gname : game.searchNames) {
                    if (gname.toLowerCase().contains(keyword.toLowerCase())) {
                        matchedGames.add(game);
                        break;
                    }
                }
            }
        }
        // Visibility and pendingSearchKeyword change only on the UI thread, because an Android
        // Filter runs its filtering on a worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (keyword.isEmpty()) {
                    mGridHot.setVisibility(View.VISIBLE);
                    mGridSearch.setVisibility(View.INVISIBLE);
                } else {
                    if (matchedGames.isEmpty()) {
                        // A keyword with no matches is not kept, so it is never written into
                        // history.
                        pendingSearchKeyword = null;
                    } else {
                        pendingSearchKeyword = keyword;
                    }
                    mGridHot.setVisibility(View.INVISIBLE);
                    mGridSearch.setVisibility(View.VISIBLE);
                }
            }
        });
        return matchedGames;
    }

    @Override
    public View getSnackbarAnchor() {
        return mRoot;
    }

    @Override
    protected void onDestroy() {

        // Stores the last matched keyword in history before the typed text is recorded and the
        // listener is removed.
        if (!TextUtils.isEmpty(pendingSearchKeyword)) {
            GameManager.getInstance().addSearchHistory(pendingSearchKeyword);
        }

        saveSearchHistory();
        DownloadManager.getInstance().unregister(new BroadcastReceiver[]{downloadListener});

        super.onDestroy();
    }

    /**
     * Records the box text with the results adapter's current item count; it does nothing when the
     * box is empty or the adapter is not yet built.
     */
    private void saveSearchHistory() {
        String keyword = mSearchInfo.getText().toString();
        if (!TextUtils.isEmpty(keyword) && searchAdapter != null) {
            int count = searchAdapter.getCount();
            SearchHistoryRecorder.record(keyword, count);
        }
    }

    // 10002: clear-history dialog, 11223: mobile-data download dialog; 10086 means confirmed.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PostGameActivity gets the result first; this activity's own request codes are checked
        // only when it reports it did not handle it.
        if (!PostGameActivity.handleResult(getActivity(), requestCode, resultCode, data)) {
            if (requestCode == 10002 && resultCode == 10086) {
                // Clears the stored history, then hides the chip area and notifies the hot
                // adapter, as refreshHistory would for an empty list.
                GameManager.getInstance().clearSearchHistory();
                if (historyContainer != null) {
                    historyContainer.setVisibility(View.GONE);
                }
                if (hotAdapter != null) {
                    hotAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 11223 && resultCode == 10086) {
                // Set in onDownloadRequested before the dialog opened, or restored from saved
                // state if the activity was recreated meanwhile.
                if (pendingDownloadGame != null) {
                    DownloadHelper.startDownload(pendingDownloadGame);
                    if (hotAdapter != null) {
                        hotAdapter.notifyDataSetChanged();
                    }
                    if (searchAdapter != null) {
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("game_to_download", pendingDownloadGame);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            pendingDownloadGame = (Game) savedInstanceState.getParcelable("game_to_download");
        }
    }

    @Override
    public void onGameClick(Game game) {

    }

    @Override
    public void onDownloadRequested(Game game) {

        SettingsStore settings = new SettingsStore(getActivity());
        boolean showDownload = settings.getBoolean("show_download", true);
        if (!showDownload) {
            UULog.log("user try to download " + game.name + " in not support channel");
            UUSnackbar.makeSuccess(mRoot, getString(R.string.current_channel_not_support_download), -1).show();
            return;
        }

        if (!game.isDownloadable()) {
            UUSnackbar.makeSuccess(mRoot, getString(R.string.wait_for_game_download_support), -1).show();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            UUSnackbar.makeFailure(mRoot, getString(R.string.network_unavailable_check), -1).show();

            return;
        }

        if (NetworkUtils.isWifi(getActivity())) {
            // On Wi-Fi the download starts at once and both grids are redrawn to show its state.
            DownloadHelper.startDownload(game);
            if (hotAdapter != null) {
                hotAdapter.notifyDataSetChanged();
            }
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
            // Drops any game left over from an earlier mobile-data prompt.
            pendingDownloadGame = null;
        } else {
            pendingDownloadGame = game;
            // On mobile data the game is held and a confirmation shows its download size formatted
            // for display, e.g. "12.34 MB"; request code 11223 routes the answer back to
            // onActivityResult.
            BottomDialogActivity.start(this, 11223, getString(R.string.confirm_with_mobile_traffic_consume, Formatter.formatFileSize(getActivity(), game.downloadSize)), getString(R.string.carry_on), getString(R.string.cancel), true);
        }
    }


    /**
     * Each event redraws the named game's cell in both grids. For failures, states 0 to 3 choose
     * the snackbar message; any other state shows no message but still redraws.
     */
    private DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
        @Override
        public void onDownloadFailed(String gname, int state) {
            switch (state) {
                case 0:
                    UUSnackbar.makeFailure(mRoot, getString(R.string.download_failed_unknown_error), -1).show();
                    break;
                case 1:
                    UUSnackbar.makeFailure(mRoot, getString(R.string.download_failed_file_corrupted), -1).show();
                    break;
                case 2:
                    UUSnackbar.makeFailure(mRoot, getString(R.string.download_failed_network_error), -1).show();
                    break;
                case 3:
                    UUSnackbar.makeFailure(mRoot, getString(R.string.download_failed_unzip_error), -1).show();
                    break;
            }
            if (searchAdapter != null) {
                searchAdapter.refreshItem(mGridSearch, gname);
            }
            if (hotAdapter != null) {
                hotAdapter.refreshItem(mGridHot, gname);
            }
        }

        @Override
        public void onDownloadStarted(String gname) {
            if (searchAdapter != null) {
                searchAdapter.refreshItem(mGridSearch, gname);
            }
            if (hotAdapter != null) {
                hotAdapter.refreshItem(mGridHot, gname);
            }
        }

        @Override
        public void onDownloadPaused(String gname) {
            if (searchAdapter != null) {
                searchAdapter.refreshItem(mGridSearch, gname);
            }
            if (hotAdapter != null) {
                hotAdapter.refreshItem(mGridHot, gname);
            }
        }

        @Override
        public void onDownloadResumed(String gname) {
            if (searchAdapter != null) {
                searchAdapter.refreshItem(mGridSearch, gname);
            }
            if (hotAdapter != null) {
                hotAdapter.refreshItem(mGridHot, gname);
            }
        }

        @Override
        public void onDownloadProgress(String gname, int progress, String speed) {
            if (searchAdapter != null) {
                searchAdapter.refreshItem(mGridSearch, gname);
            }
            if (hotAdapter != null) {
                hotAdapter.refreshItem(mGridHot, gname);
            }
        }

        @Override
        public void onUnzipProgress(String gname, int progress) {
            if (searchAdapter != null) {
                searchAdapter.refreshItem(mGridSearch, gname);
            }
            if (hotAdapter != null) {
                hotAdapter.refreshItem(mGridHot, gname);
            }
        }

        @Override
        public void onDownloadFinished(String gname) {
            if (searchAdapter != null) {
                searchAdapter.refreshItem(mGridSearch, gname);
            }
            if (hotAdapter != null) {
                hotAdapter.refreshItem(mGridHot, gname);
            }
        }

        @Override
        public void onDownloadRemoved(String gname) {
            if (searchAdapter != null) {
                searchAdapter.refreshItem(mGridSearch, gname);
            }
            if (hotAdapter != null) {
                hotAdapter.refreshItem(mGridHot, gname);
            }
        }
    };

}
