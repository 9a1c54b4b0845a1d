/*
 * Runs a game search screen whose results come from a local game cache, a top-search request or a
 * keyword search request, each combined with the user's followed-games list before display. Typing
 * in the search box drives search, which resets the views and starts the requests;
 * loadFollowedThenResults and the request listeners fill the shared searchResponse and
 * followedResponse fields, and showSearchResults renders only once both are set, then clears them.
 * Each listener and the background task drop results whose keyword no longer matches the current
 * input. Broadcasts about download and install state update the visible list, and lifecycle
 * callbacks log visits and save search history.
 */
package com.netease.uu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.android.volley.VolleyError;
import com.netease.ps.framework.utils.ObjectUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.uu.R;
import com.netease.uu.adapter.HotKeywordAdapter;
import com.netease.uu.adapter.GameListAdapter;
import com.netease.uu.adapter.LoadingAdapter2;
import com.netease.uu.core.UUActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.dialog.PostGameDialog;
import com.netease.uu.model.AppInfo;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameState;
import com.netease.uu.model.SearchHistory;
import com.netease.uu.model.log.BackspaceAllGamesSearchLog;
import com.netease.uu.model.log.ClearAllGamesSearchLog;
import com.netease.uu.model.log.ClickHotGameSearchLog;
import com.netease.uu.model.log.ClickSearchAddGameLog;
import com.netease.uu.model.log.EnterAllGameSearchLog;
import com.netease.uu.model.log.LeaveAllGameSearchLog;
import com.netease.uu.model.log.SearchGameStayTimeLog;
import com.netease.uu.model.log.ValidGameSearchLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.FollowedResponse;
import com.netease.uu.model.response.SearchResponse;
import com.netease.uu.model.response.TopSearchResponse;
import com.netease.uu.utils.UUBroadcastManager;
import com.netease.uu.utils.PackageSettings;
import com.netease.uu.utils.MiuiUtils;
import com.netease.uu.utils.game.GameHelper;
import com.netease.uu.data.GameManager;
import com.netease.uu.utils.search.SearchStatistics;
import com.netease.uu.widget.UUToast;

import platform.client.app.databinding.SearchGameBinding;
import com.netease.uu.listener.ResponseListener;
import com.netease.ps.framework.utils.LogManager;
import client.common.app.request.game.GetFollowedGamesRequest;
import platform.client.app.network.request.SearchRequest;
import platform.client.app.network.request.TopSearchRequest;
import com.netease.ps.framework.view.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screen state; every field is read and written on the main thread, apart from the
 * snapshots taken inside the background task.
 */
public class SearchGameActivity extends UUActivity {

    /**
     * Only keyword searches are stored here, so a new search can cancel the previous one;
     * top-search requests are not tracked.
     */
    private SearchRequest pendingSearchRequest = null;
    /**
     * Set by the followed-games request and cleared after each render, so every search fetches the
     * followed list again.
     */
    @Nullable
    private FollowedResponse followedResponse = null;
    /**
     * The result half of the pair that showSearchResults waits for; null until a search response
     * or the local list arrives, and reset to null after rendering.
     */
    @Nullable
    private SearchResponse searchResponse = null;
    @Nullable
    private String currentKeyword = null;
    /**
     * Keyword of the last rendered response; it is written even when the render is skipped as
     * stale, and it is saved to history on clear and on destroy.
     */
    @Nullable
    private String lastSearchKeyword;

    private SearchGameBinding binding;
    private HotKeywordAdapter keywordAdapter;
    private GameListAdapter gameListAdapter;
    private PostGameDialog postGameDialog;

    /**
     * Games shown for an empty keyword; filled once from the database and replaced by top-search
     * results when they arrive.
     */
    private final List<Game> gameList = new ArrayList<>();
    /**
     * Once true, empty-keyword searches reuse gameList instead of sending another top-search
     * request.
     */
    private boolean topSearchLoaded = false;

    /**
     * -1 means no resume time is pending, so onStop logs a stay time only once per resume.
     */
    private long resumeTimeMillis = -1L;

    /**
     * Seeds gameList from the database only while it is still empty, so cached top-search results
     * are not mixed with or replaced by stored rows, then runs an empty-keyword search.
     */
    private void loadLocalGames() {
        List<Game> localGames = AppDatabase.getInstance().gameDao().getAllGames();
        if (null != localGames && gameList.isEmpty()) {
            gameList.addAll(localGames);
        }

        search("");
    }

    /**
     * Wraps gameList in a SearchResponse so the same render path serves the empty-keyword case;
     * save is passed on to decide whether the games are written back to the database.
     */
    private void applyLocalGames(boolean save) {
        searchResponse = new SearchResponse();
        searchResponse.keyword = currentKeyword != null ? currentKeyword : null;
        searchResponse.games = gameList;
        showSearchResults(save);
    }

    /**
     * Resets the views to the loading state and starts the requests for one keyword. For an empty
     * keyword it waits for the followed list plus either the cached gameList or a top-search
     * response; for any other keyword it waits for the followed list plus a SearchRequest. Each
     * listener compares its captured keyword with currentKeyword, so replies to earlier input are
     * ignored.
     */
    private void search(String keyword) {
        if (null == keyword) {
            return;
        }

        // Caps the keyword at 2000 characters: a 2500-character input is cut to its first 2000,
        // while a 5-character input stays unchanged.
        keyword = keyword.substring(0, Math.min(keyword.length(), 2000));

        // cancel the previous request
        if (null != pendingSearchRequest) {
            cancelRequest(pendingSearchRequest);
            pendingSearchRequest = null;
        }

        binding.recyclerView.setVisibility(View.GONE);
        clearAdapter();
        setEmptyViewVisible(false);
        setErrorViewVisible(false);
        setLoadingVisible(true);

        // Must be set before any listener is created, because each listener captures this value to
        // recognise stale replies later.
        currentKeyword = keyword;

        if (!StringUtils.isNotEmpty(currentKeyword)) {
            // Asks the followed-games request to save only when a top-search response is still
            // expected, so the first top-search list reaches the database whichever reply
            // completes the pair.
            loadFollowedThenResults(!topSearchLoaded);

            if (topSearchLoaded) {
                applyLocalGames(false);
                return;
            }

            sendRequest(new TopSearchRequest(new ResponseListener<TopSearchResponse>() {
                // Captured when the request is made; the checks below compare it with
                // currentKeyword so that a reply arriving after the user typed again is dropped.
                private final String keyword = currentKeyword;

                @SuppressLint("StaticFieldLeak")
                @Override
                public void onSuccess(final TopSearchResponse response) {
                    if (!keyword.equals(currentKeyword)) return;

                    topSearchLoaded = true;
                    gameList.clear();
                    gameList.addAll(response.games);
                    // Replaces the cached list with the server's top games and saves them, so
                    // later empty searches and the next launch can use them.
                    applyLocalGames(true);
                }

                @Override
                public void onError(final VolleyError error) {
                    if (!keyword.equals(currentKeyword)) return;

                    setLoadingVisible(false);
                    setEmptyViewVisible(true);
                }

                @Override
                public boolean onFailure(FailureResponse<TopSearchResponse> failureMessage) {
                    // A stale failure returns false without touching the views, which now belong
                    // to a newer search.
                    if (!keyword.equals(currentKeyword)) return false;

                    setLoadingVisible(false);
                    setEmptyViewVisible(true);
                    return false;
                }
            }));

            return;
        }

        // The followed list is fetched without saving, because keyword results are never written
        // to the database.
        loadFollowedThenResults(false);

        pendingSearchRequest = new SearchRequest(currentKeyword, new ResponseListener<SearchResponse>() {
            private final String keyword = currentKeyword;

            @Override
            public void onSuccess(final SearchResponse response) {
                if (!keyword.equals(currentKeyword)) return;
                searchResponse = response;
                showSearchResults(false);
            }

            @Override
            public void onError(final VolleyError error) {
                // The stack trace is printed even for stale errors; only the view changes are
                // skipped.
                error.printStackTrace();
                if (!keyword.equals(currentKeyword)) return;

                setLoadingVisible(false);
                setErrorViewVisible(true);
            }

            @Override
            public boolean onFailure(FailureResponse<SearchResponse> failureMessage) {
                if (!keyword.equals(currentKeyword)) return false;

                setLoadingVisible(false);
                setErrorViewVisible(true);
                return false;
            }
        });

        sendRequest(pendingSearchRequest);
    }

    /**
     * Renders only when both the result and the followed list are present, so whichever arrives
     * second triggers it, with the save flag of that second call. The work runs on the serial
     * executor, so tasks run one after another in the order they were started.
     */
    @SuppressLint("StaticFieldLeak")
    private void showSearchResults(boolean save) {
        if (null != searchResponse && null != followedResponse) {
            new AsyncTask<Void, Void, List<Game>>() {
                // Snapshots of the shared fields, taken on the main thread, so the background work
                // is not affected by later assignments.
                private final SearchResponse response = searchResponse;
                private final FollowedResponse followed = followedResponse;

                @Override
                protected List<Game> doInBackground(Void... params) {
                    // The list is copied, but the Game objects are shared, so the followed flags
                    // below are set on the same objects that gameList holds.
                    List<Game> games = new ArrayList<>(response.games);

                    for (Game game : games) {
                        game.followed = followed.followed.contains(game.gid);
                    }

                    // Detail and state lookups are skipped for an empty list.
                    if (!games.isEmpty()) {
                        GameManager.getInstance().updateDetails(games);
                        GameHelper.updateStates(games);
                    }

                    if (save) {
                        AppDatabase.getInstance().gameDao().insertAll(games);
                    }

                    return games;
                }

                @Override
                protected void onPostExecute(List<Game> list) {
                    // Recorded before the staleness check, so lastSearchKeyword tracks the newest
                    // finished response even when it is not shown.
                    lastSearchKeyword = response.keyword;

                    // input text is changed before request completed
                    if (!ObjectUtils.equals(lastSearchKeyword, binding.searchInput.getText().toString())) {
                        return;
                    }

                    // A non-empty keyword switches both adapters to type 10, and an empty keyword
                    // to type 11, the list shown with no keyword typed.
                    if (StringUtils.isNotEmpty(lastSearchKeyword)) {
                        keywordAdapter.switchType(binding.recyclerView, 10);
                        gameListAdapter.setType(10);
                    } else {
                        keywordAdapter.switchType(binding.recyclerView, 11);
                        gameListAdapter.setType(11);
                    }

                    gameListAdapter.submitList(list);
                    // Scrolling back to the top keeps a new result set from opening at the old
                    // scroll position.
                    if (null != binding.recyclerView.getLayoutManager()) {
                        binding.recyclerView.getLayoutManager().scrollToPosition(0);
                    }

                    // A null or empty list shows the empty view and leaves the list hidden, as
                    // search left it.
                    if (null == list || list.isEmpty()) {
                        setEmptyViewVisible(true);
                    } else {
                        binding.recyclerView.setVisibility(View.VISIBLE);
                        setEmptyViewVisible(false);
                    }

                    setErrorViewVisible(false);
                    setLoadingVisible(false);

                    // Clearing both fields makes the next render wait for a fresh pair of
                    // responses.
                    followedResponse = null;
                    searchResponse = null;
                }
            }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    /**
     * Uses the cached followed list if there is one; otherwise it fetches it and renders when it
     * arrives. A failure shows the error view, and retry reruns the whole search.
     */
    private void loadFollowedThenResults(final boolean save) {
        if (null != followedResponse) {
            showSearchResults(save);
        } else {
            sendRequest(new GetFollowedGamesRequest(new ResponseListener<FollowedResponse>() {
                @SuppressLint("StaticFieldLeak")
                @Override
                public void onSuccess(FollowedResponse response) {
                    followedResponse = response;
                    showSearchResults(save);
                }

                @Override
                public void onError(VolleyError error) {
                    setLoadingVisible(false);
                    setErrorViewVisible(true);
                }

                @Override
                public boolean onFailure(FailureResponse<FollowedResponse> failureMessage) {
                    setLoadingVisible(false);
                    setErrorViewVisible(true);
                    return false;
                }
            }));
        }
    }

    /**
     * The keyword extra may be null; onCreate and onNewIntent ignore null or empty keywords.
     */
    public static Intent createIntent(Context context, String keyword) {
        return new Intent(context, SearchGameActivity.class).putExtra("keyword", keyword);
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context, null));
    }

    public static void startWithKeyword(Context context, String keyword) {
        context.startActivity(createIntent(context, keyword));
    }

    /**
     * Showing the empty view hides the error view; the two never call each other with true, so
     * there is no loop.
     */
    private void setEmptyViewVisible(boolean visible) {
        if (visible && binding.emptyView.getVisibility() != View.VISIBLE) {
            binding.emptyView.setVisibility(View.VISIBLE);
            setErrorViewVisible(false);
        } else if (!visible) {
            binding.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the error view hides the empty view, keeping at most one of the two visible.
     */
    private void setErrorViewVisible(boolean visible) {
        if (visible && binding.failedLayout.getRoot().getVisibility() != View.VISIBLE) {
            binding.failedLayout.getRoot().setVisibility(View.VISIBLE);
            setEmptyViewVisible(false);
        } else if (!visible) {
            if (binding.failedLayout.getRoot().getVisibility() != View.GONE) {
                binding.failedLayout.getRoot().setVisibility(View.GONE);
            }
        }
    }

    private void setLoadingVisible(boolean visible) {
        if (visible && binding.loading.getVisibility() != View.VISIBLE) {
            binding.loading.setVisibility(View.VISIBLE);
        } else if (!visible) {
            binding.loading.setVisibility(View.GONE);
        }
    }

    /**
     * Submitting null empties the game list so old results are not shown while a new search is
     * loading.
     */
    private void clearAdapter() {
        if (null != gameListAdapter) {
            gameListAdapter.submitList(null);
        }
    }

    /**
     * Setting the text fires afterTextChanged, which starts the search; the cursor is then moved
     * to the end of the text.
     */
    private void setKeywordText(String keyword) {
        binding.searchInput.setText(keyword);
        binding.searchInput.setSelection(binding.searchInput.getText().length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 13234 that carries a "package" extra is passed
        // to the open dialog.
        if (requestCode == 13234 && resultCode == RESULT_OK && null != data && data.hasExtra("package")) {
            AppInfo app = data.getParcelableExtra("package");
            if (null != postGameDialog) {
                postGameDialog.setAppInfo(app);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SearchGameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        LogManager.getInstance().addLog(new EnterAllGameSearchLog());

        // Span count is screen width divided by the grid cell width, but at least 4: a 1080 px
        // screen with 240 px cells gives 4, and a 720 px screen gives 3, raised to 4.
        int horizontalGrid = getResources().getDimensionPixelSize(R.dimen.all_game_horizontal_size);
        int horizontalCount = ScreenUtils.getScreenWidth(getCurrentContext()) / horizontalGrid;
        final GridLayoutManager layoutManager = new GridLayoutManager(getCurrentContext(), Math.max(horizontalCount, 4)) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        // The first and the last adapter positions take a full row; every other item fills one
        // cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return layoutManager.getSpanCount();
                }

                if (binding.recyclerView.getAdapter() != null && position == binding.recyclerView.getAdapter().getItemCount() - 1) {
                    return layoutManager.getSpanCount();
                }

                return 1;
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        // Item animations are turned off, so list changes appear without animation.
        binding.recyclerView.setItemAnimator(null);

        keywordAdapter = new HotKeywordAdapter(11, this::setKeywordText);
        gameListAdapter = new GameListAdapter(11, false);
        gameListAdapter.setOnGameClickListener((from, gid, name) -> logGameSearch(from, gid, name));

        // Concatenation order sets the positions: keyword items first, then games, then the
        // add-game item, which the span lookup makes full width as the last position.
        LoadingAdapter2 addGameItemAdapter = new LoadingAdapter2(2, searchClickListener, null);
        binding.recyclerView.setAdapter(new ConcatAdapter(keywordAdapter, gameListAdapter, addGameItemAdapter));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getCurrentContext(), R.drawable.shape_search_game_divider);
        if (null != drawable) {
            itemDecoration.setDrawable(drawable);
        }
        binding.recyclerView.addItemDecoration(itemDecoration);


        binding.addGame.setOnClickListener(searchClickListener);
        // Records statistics and history for the current keyword before clearing; emptying the
        // input then fires afterTextChanged, which reloads the local game list.
        binding.clear.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                saveSearchHistory();
                String text = binding.searchInput.getText().toString();
                if (PackageSettings.isLogEnabled() && !TextUtils.isEmpty(text)) {
                    LogManager.getInstance().addLog(new ClearAllGamesSearchLog(text));
                }

                if (StringUtils.isNotEmpty(lastSearchKeyword)) {
                    AppDatabase.getInstance().searchHistoryDao().insert(new SearchHistory(lastSearchKeyword));
                }
                binding.searchInput.setText("");

                keywordAdapter.switchType(binding.recyclerView, 11);
            }
        });
        binding.back.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View view) {
                finish();
            }
        });
        binding.failedLayout.retry.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                setErrorViewVisible(false);
                search(binding.searchInput.getText().toString());
            }
        });

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            private String beforeText = "";

            // after == 0 means characters are being removed with nothing inserted, so the text
            // before the deletion is kept for the backspace log.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (0 == after && PackageSettings.isLogEnabled() && !TextUtils.isEmpty(s)) {
                    beforeText = s.toString();
                } else {
                    beforeText = "";
                }
            }

            // count == 0 means no characters were inserted; with a saved pre-deletion text this
            // logs the text before and after the deletion.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (0 == count) {
                    if (PackageSettings.isLogEnabled() && !TextUtils.isEmpty(beforeText)) {
                        LogManager.getInstance().addLog(new BackspaceAllGamesSearchLog(beforeText, s.toString()));
                    }
                }
            }

            // An empty input shows the local or top-search list; any other text searches for it.
            @Override
            public void afterTextChanged(Editable s) {
                if (0 == s.length()) {
                    binding.clear.setVisibility(View.INVISIBLE);
                    binding.emptyView.setVisibility(View.GONE);
                    loadLocalGames();
                } else {
                    binding.clear.setVisibility(View.VISIBLE);
                    search(s.toString());
                }
            }
        });

        UUBroadcastManager.getInstance().registerListener(broadcastListener);

        // The empty-keyword load runs before the intent keyword is applied, so setting the keyword
        // makes it current and the empty-keyword replies are then dropped as stale.
        loadLocalGames();

        String keyword = getIntent().getStringExtra("keyword");
        if (StringUtils.isNotEmpty(keyword)) {
            binding.searchInput.setText(keyword);
            binding.searchInput.setSelection(binding.searchInput.getText().length());
        }
    }

    @Override
    protected void onDestroy() {
        // Persists the last rendered keyword before the screen goes away.
        if (StringUtils.isNotEmpty(lastSearchKeyword)) {
            AppDatabase.getInstance().searchHistoryDao().insert(new SearchHistory(lastSearchKeyword));
        }

        saveSearchHistory();
        if (PackageSettings.isLogEnabled()) {
            LogManager.getInstance().addLog(new LeaveAllGameSearchLog());
        }

        UUBroadcastManager.getInstance().unregisterListener(broadcastListener);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (null != intent) {
            String keyword = intent.getStringExtra("keyword");
            if (StringUtils.isNotEmpty(keyword)) {
                binding.searchInput.setText(keyword);
                binding.searchInput.setSelection(binding.searchInput.getText().length());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
    }

    /**
     * Logs the time since the last resume: resumed at t and stopped at t + 5000 gives 5000 ms; the
     * reset stops a second onStop from logging again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (resumeTimeMillis != -1L) {
            LogManager.getInstance().addLog(new SearchGameStayTimeLog(System.currentTimeMillis() - resumeTimeMillis));
            resumeTimeMillis = -1L;
        }
    }

    // type 11 is the hot game list, any other type is a search result
    private void logGameSearch(int from, String gid, String name) {
        if (from == 11) {
            LogManager.getInstance().addLog(new ClickHotGameSearchLog(name, gid));
        } else {
            LogManager.getInstance().addLog(new ValidGameSearchLog(lastSearchKeyword));
        }
    }

    /**
     * Records the typed keyword with the number of items in the game adapter; nothing is recorded
     * for an empty input.
     */
    private void saveSearchHistory() {
        String keyword = binding.searchInput.getText().toString();
        if (StringUtils.isNotEmpty(keyword) && null != gameListAdapter) {
            SearchStatistics.record(keyword, gameListAdapter.getItemCount());
        }
    }

    /**
     * With no games found, the dialog starts pre-filled with the typed keyword; otherwise it
     * starts with no keyword. The dialog is kept so onActivityResult can pass it the chosen app.
     */
    private final OnViewClickListener searchClickListener = new OnViewClickListener() {
        @Override
        protected void onViewClick(View view) {
            String keyword = binding.searchInput.getText().toString();
            if (gameListAdapter.getItemCount() == 0) { // no games
                postGameDialog = new PostGameDialog(getCurrentContext(), keyword);
            } else {
                postGameDialog = new PostGameDialog(getCurrentContext(), null);
            }
            postGameDialog.show();

            if (PackageSettings.isLogEnabled() && !TextUtils.isEmpty(keyword)) {
                LogManager.getInstance().addLog(new ClickSearchAddGameLog(keyword));
            }
        }
    };

    /**
     * Only the error, download-progress, state-change and progress callbacks are overridden; the
     * list updates are skipped while the game adapter is null.
     */
    private final UUBroadcastManager.GameStateChangedAdapter broadcastListener = new UUBroadcastManager.GameStateChangedAdapter() {

        @Override
        public void onError(String packageName, int err) {
            // Codes 0 and 2 to 7 each show a message; code 1 and unlisted codes show nothing.
            switch (err) {
                case 0:
                    UUToast.display(R.string.download_failed_unknown_error);
                    break;
                case 2:
                    UUToast.display(R.string.download_failed_network_error);
                    break;
                case 3:
                    UUToast.display(R.string.download_failed_unzip_error);
                    break;
                case 4:
                    UUToast.display(R.string.download_failed_insufficient_storage);
                    break;
                case 5:
                    UUToast.display(R.string.download_failed_storage_unavailable);
                    break;
                case 6:
                    UUToast.display(R.string.you_have_canceled_installation);
                    break;
                case 7:
                    // Code 7 shows the MIUI-specific install hint on MIUI and a generic
                    // unknown-error message elsewhere.
                    if (MiuiUtils.isMiui()) {
                        UUToast.display(R.string.miui_install_split_apk_failed_hint);
                        break;
                    }
                    UUToast.display(R.string.unknown_error);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDownloadProgress(String packageName, int progress, String version, long size, long curSize) {
            if (gameListAdapter != null) {
                gameListAdapter.updateProgress(binding.recyclerView, packageName, progress);
            }
        }

        @Override
        public void onGameStateChanged(String packageName, GameState state) {
            if (gameListAdapter != null) {
                gameListAdapter.updateState(packageName, state);
            }
        }

        @Override
        public void onProgressChanged(String packageName, int progress) {
            if (gameListAdapter != null) {
                gameListAdapter.updateProgress(binding.recyclerView, packageName, progress);
            }
        }
    };

    // The names that other screens start this by.
    public static void launch(Context context) {
        // Starts the screen with no keyword.
        start(context);
    }

    /**
     * Starts the screen with a keyword; a null or empty keyword opens it with an empty input.
     */
    public static void start(Context context, String keyword) {
        startWithKeyword(context, keyword);
    }
}
