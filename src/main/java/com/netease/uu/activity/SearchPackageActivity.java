/*
 * Runs a search screen over a list of apps handed in through the launching intent. start() packs
 * the list, and onCreate prepares each app's keyword, puts a search-history header above the grid
 * and wires the listeners. After that, every edit of the search field runs the adapter's filter
 * and shows or hides the clear button. A query is added to history only when the field is
 * non-empty and the adapter still holds at least one item, checked when the clear button is
 * pressed and again in finish(). The picked app comes back as the activity result, which callers
 * read with getAppInfoFromIntent.
 */
package com.netease.uu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.uu.R;
import com.netease.uu.adapter.SearchPackageAdapter;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.model.SearchHistory;
import com.netease.uu.model.AppInfo;
import com.netease.uu.widget.GridViewWithHeaderAndFooter;
import com.netease.uu.widget.UUFlowLayout;

import com.netease.ps.framework.listener.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchPackageActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.root)
    View mRoot;

    @BindView(R.id.back)
    View mBack;

    @BindView(R.id.clear)
    ImageView mClear;

    @BindView(R.id.search_info)
    EditText mSearchInfo;

    @BindView(R.id.grid_search)
    GridViewWithHeaderAndFooter mGrid;

    /**
     * Both history views come from the header inflated in onCreate, so refreshHistory can only run
     * after onCreate has assigned them.
     */
    private View historyLayout;
    private UUFlowLayout historyTags;
    private SearchPackageAdapter adapter;

    /**
     * Delegates to the adapter's reader of the "app_info" extra, so a null result intent gives
     * null.
     */
    public static AppInfo getAppInfoFromIntent(final Intent data) {
        return SearchPackageAdapter.getAppInfoFromResult(data);
    }

    private void saveAndClearSearch() {
        // A query that left the adapter with zero items is dropped instead of being stored in
        // history.
        if (mSearchInfo.getText().length() != 0 && adapter.getCount() != 0) {
            SearchHistory.getInstance().addHistory(mSearchInfo.getText().toString());
        }
        // Setting empty text fires afterTextChanged, which refilters with an empty constraint and
        // hides the clear button.
        mSearchInfo.setText("");
        refreshHistory();
    }

    private void clearHistory() {
        SearchHistory.getInstance().clearHistory();
        refreshHistory();
        adapter.notifyDataSetChanged();
    }

    private void refreshHistory() {
        ArrayList<String> historyList = SearchHistory.getInstance().getHistory();
        if (historyList.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            // Old tags are removed before rebuilding so that repeated refreshes do not pile up
            // duplicate labels.
            historyTags.removeAllViews();
            for (final String historyText : historyList) {
                TextView label = (TextView) getLayoutInflater().inflate(R.layout.label_search, historyTags, false);
                label.setText(historyText);
                label.setOnClickListener(new ViewClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        // The new text goes through afterTextChanged, so tapping a tag also runs
                        // the filter; the caret is then moved to the end of the text.
                        mSearchInfo.setText(historyText);
                        mSearchInfo.setSelection(mSearchInfo.getText().length());
                    }
                });
                // Inserting at index 0 reverses the list order: a history of [a, b, c] shows as c,
                // b, a.
                historyTags.addView(label, 0);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Android's Filter works asynchronously, so the grid updates later through the adapter's
        // publishResults rather than on this call.
        adapter.getFilter().filter(s);
        mClear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void finish() {
        // Applies the same rule as saveAndClearSearch, so a matching query is still recorded when
        // the screen closes, including after an app is picked.
        if (mSearchInfo.getText().length() != 0 && adapter.getCount() != 0) {
            SearchHistory.getInstance().addHistory(mSearchInfo.getText().toString());
        }
        super.finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_package_search);
        ButterKnife.bind(this);

        // The "apps" key must match the one start() writes, because the loop below expects a
        // non-null list.
        List<AppInfo> appList = getIntent().getParcelableArrayListExtra("apps");
        for (AppInfo app : appList) {
            app.getTitle(); // called for its side effect before the keyword is generated
            app.generateKeyword();
        }
        // add history section
        View header = getLayoutInflater().inflate(R.layout.header_search_package, mGrid, false);
        historyLayout = header.findViewById(R.id.history_layout);
        historyTags = header.findViewById(R.id.history);
        mGrid.addHeaderView(header, null, false);

        // Keywords were generated above before the adapter exists, so they are ready before any
        // filtering runs.
        adapter = new SearchPackageAdapter(this, appList);
        mGrid.setAdapter(adapter);

        mBack.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                onBackPressed();
            }
        });

        mClear.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                saveAndClearSearch();
            }
        });

        header.findViewById(R.id.history_delete).setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                clearHistory();
            }
        });

        // Registered only after the adapter is set, because afterTextChanged calls into the
        // adapter.
        mSearchInfo.addTextChangedListener(this);

        // Fills or hides the history header for the first display.
        refreshHistory();
    }

    public static void start(final Activity activity, final List<AppInfo> appList, final int requestCode) {
        Intent i = new Intent(activity, SearchPackageActivity.class);
        // The list is copied into an ArrayList because putParcelableArrayListExtra takes only that
        // type; the requestCode comes back with the result.
        i.putParcelableArrayListExtra("apps", new ArrayList<>(appList));
        activity.startActivityForResult(i, requestCode);
    }
}
