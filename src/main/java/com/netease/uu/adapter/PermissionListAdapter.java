/*
 * Lists permissions, marking each as granted or offering a go-settings link. It is built on
 * BaseRecyclerAdapter from the list given at construction. The adapter passes its game id to every
 * holder it creates. When that id is set, a go-settings click logs the id and a key for the
 * permission's kind, and then starts the permission's settings intent.
 */
package com.netease.uu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.ps.framework.utils.LogManager;
import common.library.ui.view.listener.SafeClickListener;

import com.netease.ps.framework.core.BaseRecyclerAdapter;
import com.netease.ps.framework.core.BaseViewHolder;
import com.netease.ps.framework.utils.IntentUtils;
import com.netease.uu.R;
import com.netease.uu.model.log.uzone.UZoneGameLaunchPermissionDialogGoSettingsClickLog;
import com.netease.uu.model.permission.FloatingWindowPermissionInfo;
import com.netease.uu.model.permission.OverlaysPermissionInfo;
import com.netease.uu.model.permission.PermissionInfo;
import com.netease.uu.model.permission.StartupPermissionInfo;

import java.util.List;

public class PermissionListAdapter extends BaseRecyclerAdapter<PermissionInfo, PermissionListAdapter.Holder> {

  /**
   * May be null. A null id skips the click log, but the click still opens settings.
   */
  private String gameId;

  public PermissionListAdapter(List<PermissionInfo> list, String gameId) {
    super(list);
    this.gameId = gameId;
  }

  @Override
  public Holder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    View itemView = inflater.inflate(R.layout.item_permission, parent, false);
    return new Holder(itemView, gameId);
  }

  public static class Holder extends BaseViewHolder<PermissionInfo> {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.go_settings)
    TextView goSettings;
    @BindView(R.id.selected)
    View selected;
    private String gameId;

    public Holder(View itemView, String gameId) {
      super(itemView);
      this.gameId = gameId;
    }

    @Override
    public void bind(final PermissionInfo info) {
      name.setText(info.name);

      // Granted rows clear the go-settings listener as well as hiding the link, so a recycled row
      // cannot act on an earlier permission.
      if (info.granted) {
        selected.setVisibility(View.VISIBLE);
        goSettings.setVisibility(View.GONE);
        goSettings.setOnClickListener(null);
      } else {
        selected.setVisibility(View.GONE);
        goSettings.setVisibility(View.VISIBLE);
        goSettings.setOnClickListener(new SafeClickListener() {
          @Override
          protected void onViewClick(View v) {
            if (gameId != null) {
              // The instanceof checks do not exclude one another: an object matching more than one
              // ends with the key of the last match. A PermissionInfo of none of these kinds
              // leaves the key null, and no log is sent.
              String permissionKey = null;
              if (info instanceof FloatingWindowPermissionInfo) {
                permissionKey = "floating_window";
              }
              if (info instanceof StartupPermissionInfo) {
                permissionKey = "startup";
              }
              if (info instanceof OverlaysPermissionInfo) {
                permissionKey = "overlays";
              }
              if (permissionKey != null) {
                LogManager.getInstance().send(new UZoneGameLaunchPermissionDialogGoSettingsClickLog(gameId, permissionKey));
              }
            }
            // Runs whether or not a log was sent.
            IntentUtils.startActivity(v.getContext(),
                info.settingIntent);
          }
        });
      }
    }
  }
}
