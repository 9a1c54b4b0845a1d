package com.netease.uu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.ps.framework.core.BaseActivity;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.adapter.PickPackageAdapter;
import com.netease.uu.model.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Picks one of the apps installed on the device (for "ask for a missing game"): the list of
 * launchable apps other than this one, by title, filtered by what is typed. The search button
 * opens the package search with its history. The result carries the picked AppInfo as "package".
 * When no app can be listed on a vivo phone (it hides the app list behind a permission), a link to
 * the app's settings is shown.
 */
public class PickPackageActivity extends BaseActivity implements TextWatcher {

    static final int REQUEST_SEARCH = 13235;

    View mRoot;
    Toolbar mToolbar;
    EditText mEdit;
    View mClear;
    View mLoading;
    View mGameNotFound;
    TextView mGameNotFoundTitle;
    View mVivoSetting;
    ListView mList;
    View mEmpty;

    private final List<AppInfo> apps = new ArrayList<>();
    private PickPackageAdapter adapter;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PickPackageActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_package);
        ButterKnife.bind(this);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mToolbar.inflateMenu(R.menu.pick_package);
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.search && !apps.isEmpty()) {
                SearchPackageActivity.start(this, apps, REQUEST_SEARCH);
                return true;
            }
            return false;
        });
        mEdit.addTextChangedListener(this);
        mClear.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                mEdit.setText("");
            }
        });
        mVivoSetting.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(android.net.Uri.fromParts("package", getPackageName(), null)));
            }
        });
        adapter = new PickPackageAdapter(this, new ArrayList<>());
        mList.setAdapter(adapter);
        loadApps();
    }

    @SuppressWarnings("StaticFieldLeak")
    private void loadApps() {
        mLoading.setVisibility(View.VISIBLE);
        final PackageManager pm = getPackageManager();
        final String self = getPackageName();
        new AsyncTask<Void, Void, List<AppInfo>>() {
            @Override
            protected List<AppInfo> doInBackground(Void... voids) {
                List<AppInfo> list = new ArrayList<>();
                for (PackageInfo info : pm.getInstalledPackages(0)) {
                    if (info.applicationInfo == null || self.equals(info.packageName)
                            || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                            || pm.getLaunchIntentForPackage(info.packageName) == null) {
                        continue;
                    }
                    AppInfo app = new AppInfo(info);
                    app.getTitle();
                    list.add(app);
                }
                Collections.sort(list, (a, b) -> a.getTitle().compareTo(b.getTitle()));
                return list;
            }

            @Override
            protected void onPostExecute(List<AppInfo> list) {
                if (isFinishing()) {
                    return;
                }
                mLoading.setVisibility(View.GONE);
                apps.clear();
                apps.addAll(list);
                adapter = new PickPackageAdapter(PickPackageActivity.this, list);
                mList.setAdapter(adapter);
                showEmpty();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showEmpty() {
        boolean empty = apps.isEmpty();
        mEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        mVivoSetting.setVisibility(empty && "vivo".equalsIgnoreCase(Build.MANUFACTURER) ? View.VISIBLE : View.GONE);
        boolean notFound = !empty && mEdit.length() > 0 && adapter.getCount() == 0;
        mGameNotFound.setVisibility(notFound ? View.VISIBLE : View.GONE);
        if (notFound) {
            mGameNotFoundTitle.setText(getString(R.string.app_not_found, mEdit.getText()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppInfo app = SearchPackageActivity.getAppInfoFromIntent(data);
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && app != null) {
            setResult(RESULT_OK, new Intent().putExtra("package", app));
            finish();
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
        mClear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
        adapter.getFilter().filter(s, count -> showEmpty());
    }
}
