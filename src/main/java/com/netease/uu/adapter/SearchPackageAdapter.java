/*
 * Backs the app search grid. It keeps its own unfiltered copy of the app list as the source for
 * every filter pass, while each filter result replaces the data the base adapter shows. Each row
 * shows the app's icon and title and a button. Tapping the button returns that app to the host
 * activity under "app_info" with RESULT_OK and finishes the activity.
 */
package com.netease.uu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.uu.R;
import com.netease.uu.activity.SearchPackageActivity;
import com.netease.uu.model.AppInfo;
import com.netease.uu.utils.ErrorLogger;
import com.netease.uu.utils.ImageLoader;

import com.netease.ps.framework.core.BaseListAdapter;
import com.netease.ps.framework.core.BaseViewHolder;
import com.netease.ps.framework.listener.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchPackageAdapter extends BaseListAdapter<AppInfo, SearchPackageAdapter.Holder> implements Filterable {
    private Activity activity;
    /**
     * Full list copied once in the constructor and never changed afterwards, so each filter starts
     * from every app rather than from the previous result: after "ab" is narrowed back to "a",
     * apps dropped by "ab" reappear.
     */
    private List<AppInfo> items;

    public SearchPackageAdapter(SearchPackageActivity activity, List<AppInfo> list) {
        super(list);
        this.activity = activity;
        if (list != null) {
            this.items = new ArrayList<>(list);
        } else {
            this.items = new ArrayList<>();
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on every call; Android runs performFiltering on a worker thread,
        // and this code only reads items there.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<AppInfo> values = new ArrayList<>();
                for (AppInfo info : items) {
                    // Whether an app matches is decided entirely by AppInfo.match with the raw
                    // constraint.
                    if (info.match(constraint)) {
                        values.add(info);
                    }
                }
                results.count = values.size();
                results.values = values;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    // Runs on the UI thread and swaps the displayed data for the filtered list.
                    SearchPackageAdapter.this.setData((List<AppInfo>) results.values);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    ErrorLogger.log(e);
                }
            }
        };
    }

    @Override
    public Holder onCreateViewHolder(final LayoutInflater inflater, final ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.item_search_package, parent, false);
        return new Holder(view);
    }

    /**
     * A null intent gives null instead of an exception.
     */
    public static AppInfo getAppInfoFromResult(final Intent data) {
        if (data == null) {
            return null;
        } else {
            return data.getParcelableExtra("app_info");
        }
    }

    /**
     * Non-static so that bind can reach the outer adapter's activity.
     */
    class Holder extends BaseViewHolder<AppInfo> {

        @BindView(R.id.icon)
        ImageView mIcon;

        @BindView(R.id.title)
        TextView mTitle;

        @BindView(R.id.button)
        Button mButton;

        public Holder(final View v) {
            super(v);
        }

        @Override
        public void bind(final AppInfo info) {
            ImageLoader.getInstance().displayIcon(mIcon, info, R.drawable.img_placeholder_game);
            mTitle.setText(info.getTitle());
            mButton.setOnClickListener(new ViewClickListener() {
                @Override
                protected void onViewClick(View v) {
                    // The "app_info" key must stay in step with getAppInfoFromResult.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("app_info", info));
                    activity.finish();
                }
            });
        }
    }
}
