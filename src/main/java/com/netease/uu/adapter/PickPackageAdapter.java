/*
 * Lets the user pick an app from a searchable list and returns it to the calling activity. The
 * constructor keeps its own copy of the full list as the source for filtering, while the base
 * adapter shows whatever setData last received. getFilter keeps the apps whose match accepts the
 * typed text. A pick sets RESULT_OK with the chosen AppInfo under the "package" extra and finishes
 * the activity.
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

import common.library.ui.view.listener.SafeClickListener;

import com.netease.ps.framework.core.BaseListAdapter;
import com.netease.ps.framework.core.BaseViewHolder;
import com.netease.uu.R;
import com.netease.uu.model.AppInfo;
import com.netease.uu.utils.CrashReporter;
import com.netease.uu.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PickPackageAdapter extends BaseListAdapter<AppInfo, PickPackageAdapter.Holder> implements Filterable {

  private Activity activity;
  private List<AppInfo> appList;

  public PickPackageAdapter(Activity activity, List<AppInfo> list) {
    super(list);
    this.activity = activity;

    // Resolve every title once up front
    if (list != null) {
      for (AppInfo app : list) {
        app.getTitle();
      }
    }
    // appList is a separate copy, so the setData calls made by filtering never shrink the source
    // the next filter runs against. A null list gives an empty source.
    if (list != null) {
      appList = new ArrayList<>(list);
    } else {
      appList = new ArrayList<>();
    }
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // An empty query returns the source list itself rather than a copy. The constraint must
        // not be null here, because length() is called on it directly.
        if (constraint.length() == 0) {
          filterResults.count = appList.size();
          filterResults.values = appList;
        } else {
          // Keeps the apps accepted by match in source order, and sets count to the size of the
          // kept list.
          ArrayList<AppInfo> tempList=new ArrayList<>();
          for(AppInfo app : appList) {
            if(app.match(constraint)) {
              tempList.add(app);
            }
          }
          filterResults.count = tempList.size();
          filterResults.values = tempList;
        }
        return filterResults;
      }

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
        // Filter calls publishResults on the UI thread. A ClassCastException is printed and
        // reported rather than thrown.
        try {
          setData((List<AppInfo>) results.values);
        } catch (ClassCastException e) {
          e.printStackTrace();
          CrashReporter.report(e);
        }
      }
    };
  }

  @Override
  public Holder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    View itemView = inflater.inflate(R.layout.item_pick_package, parent, false);
    return new Holder(itemView);
  }

  class Holder extends BaseViewHolder<AppInfo> {

    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.pick)
    Button pick;

    public Holder(View itemView) {
      super(itemView);
    }

    @Override
    public void bind(AppInfo app) {
      ImageLoader.getInstance().loadAppIcon(icon, app.packageName, app.info.applicationInfo, R.drawable.img_placeholder_game);
      title.setText(app.getTitle());

      // The listener is recreated on every bind so it captures the current app. The result Intent
      // carries that AppInfo under the "package" key, which the calling activity reads back.
      pick.setOnClickListener(new SafeClickListener() {
        @Override
        protected void onViewClick(View v) {
          activity.setResult(Activity.RESULT_OK,
              new Intent().putExtra("package", app));
          activity.finish();
        }
      });
    }
  }
}
