/*
 * Shows the setup's country codes in a filterable list. It uses the saved setup when that has
 * codes, otherwise loads one and saves it. Typing filters the adapter and shows the empty-result
 * text when nothing matches. A tap on a non-header row returns its code with RESULT_OK. The style
 * extra picks the adapter's look and which failed layout appears.
 */
package com.netease.uu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.adapter.CountryAdapter;
import com.netease.uu.core.UUActivity;
import com.netease.uu.model.CountryCode;
import com.netease.uu.model.log.login.CountryCodeSearchEndLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.utils.AppPrefs;

import analytics.Analytics;
import butterknife.ButterKnife;
import client.common.app.callback.ApiCallback;
import common.kit.app.request.SetupRequest;

/**
 * Picks the country code of a phone number from the setup's list (hot codes, then the others),
 * with a search by country, pinyin or code. The setup is loaded first if this device has none;
 * when that fails, the failed layout (dark or light by the style extra, 1 is dark) retries it. A
 * picked code is returned as "country_code".
 */
public class CountryCodeSelectActivity extends UUActivity {
    /**
     * Any other style value, including the default 0 when the extra is missing, gets the light
     * failed layout.
     */
    public static final int STYLE_DARK = 1;

    Toolbar mToolbar;
    ListView mListView;
    View mDarkLayoutFailed;
    View mLightLayoutFailed;
    View mLoading;
    EditText mEditQuery;
    TextView mResultEmpty;
    View mKeywordClear;

    /**
     * Null until codes are shown, so the text watcher filters only once the list exists.
     */
    private CountryAdapter adapter;
    private int style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code_select);
        ButterKnife.bind(this);
        style = getIntent().getIntExtra("style", 0);
        initToolbar(mToolbar);
        mToolbar.setNavigationOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                finish();
            }
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            CountryCode code = adapter.getItem(position);
            // Section header rows ignore taps; only a real code closes the screen with a result.
            if (code.type != CountryCode.Type.HEADER) {
                setResult(RESULT_OK, new Intent().putExtra("country_code", code.code));
                finish();
            }
        });
        mEditQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mKeywordClear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                // Filtering runs off the UI thread and reports its count when done. A count of 0
                // shows the empty-result text, anything else hides it.
                if (adapter != null) {
                    adapter.getFilter().filter(s, count -> mResultEmpty.setVisibility(count == 0 ? View.VISIBLE : View.GONE));
                }
            }
        });
        mEditQuery.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Analytics.Holder.INSTANCE.log(new CountryCodeSearchEndLog(v.getText().toString()));
            }
            // Returning false lets the keyboard's own search action handling go on; the search is
            // only logged here.
            return false;
        });
        mKeywordClear.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Clearing the text goes through the watcher, which hides the clear button and
                // filters with an empty query.
                mEditQuery.setText("");
            }
        });
        ViewClickListener retry = new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                loadSetup();
            }
        };
        mDarkLayoutFailed.setOnClickListener(retry);
        mLightLayoutFailed.setOnClickListener(retry);

        SetupResponse setup = AppPrefs.getSetupResponse();
        // A saved setup without country codes counts as no setup, so the codes are loaded again.
        if (setup != null && setup.smsCountryCode != null) {
            showCodes(setup);
        } else {
            loadSetup();
        }
    }

    private void showCodes(SetupResponse setup) {
        adapter = new CountryAdapter(this, style, setup.smsCountryCode);
        mListView.setAdapter(adapter);
    }

    /**
     * Used for the first load and for retries. It hides both failed layouts and shows the loading
     * view before the request.
     */
    private void loadSetup() {
        mDarkLayoutFailed.setVisibility(View.GONE);
        mLightLayoutFailed.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        addRequest(new SetupRequest(new ApiCallback<SetupResponse>() {
            @Override
            public void onSuccess(SetupResponse response) {
                mLoading.setVisibility(View.GONE);
                // The new setup is saved before it is shown, so the next visit can skip the
                // request.
                AppPrefs.saveSetupResponse(response);
                showCodes(response);
            }

            @Override
            public void onError(VolleyError error) {
                showFailed();
            }

            @Override
            public boolean onFailure(FailureResponse<SetupResponse> failure) {
                showFailed();
                return true;
            }
        }));
    }

    /**
     * Only one failed layout is shown, chosen by style; a tap on it runs loadSetup again.
     */
    private void showFailed() {
        mLoading.setVisibility(View.GONE);
        (style == STYLE_DARK ? mDarkLayoutFailed : mLightLayoutFailed).setVisibility(View.VISIBLE);
    }
}
