/*
 * Lists games as third-party download rows, each showing an icon, the name with an optional
 * prefix, the package size, the version code and a download address. BaseListAdapter holds the
 * list passed to the constructor and asks onCreateHolder for new rows. Holder.bind then fills each
 * row from a Game and its DownloadInfo.
 */
package com.netease.uu.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import c.j.a.b.d_2;

import com.netease.ps.framework.core.BaseListAdapter;
import com.netease.ps.framework.core.BaseViewHolder;
import com.netease.ps.framework.utils.FileSizeUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.model.DownloadInfo;
import com.netease.uu.model.Game;

import java.util.List;

public class ThirdPartDownloadAdapter extends BaseListAdapter<Game, ThirdPartDownloadAdapter.Holder> {

    public ThirdPartDownloadAdapter(List<Game> list) {
        super(list);
    }

    @Override
    public Holder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_third_part_download, parent, false));
    }

    public static class Holder extends BaseViewHolder<Game> {

        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.name_prefix)
        TextView gameNamePrefix;
        @BindView(R.id.file_size)
        TextView fileSize;
        @BindView(R.id.version)
        TextView version;
        @BindView(R.id.url)
        TextView url;

        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Game data) {
            Context context = itemView.getContext();
            String iconUrl = data.getScaledIconUrl(R.dimen.game_icon_size_large, R.dimen.game_icon_corner_radius_zero);
            d_2.l().e(iconUrl, icon);
            DownloadInfo downloadInfo = data.downloadInfo;
            // Without download info or a download URL, only the icon is set. The text views keep
            // whatever an earlier bind of a recycled holder put there.
            if (downloadInfo == null || downloadInfo.getDownloadUrl() == null) {
                return;
            }
            String downloadUrl = data.downloadInfo.getOriginDownloadUrl();
            String fileSizeString = FileSizeUtils.format(data.downloadInfo.apkSize);
            String versionCode = String.valueOf(data.downloadInfo.versionCode);

            fileName.setText(data.name);
            gameNamePrefix.setText(data.prefix);
            // The prefix view is hidden for a null or empty prefix, so it takes no space beside
            // the name.
            gameNamePrefix.setVisibility(TextUtils.isEmpty(data.prefix) ? View.GONE : View.VISIBLE);
            fileSize.setText(fileSizeString);
            version.setText(context.getString(R.string.third_part_download_version_prefix, versionCode));
            String urlString;
            // The shown address is chosen in this order. maskUrl wins when it is non-empty.
            // Otherwise, if displayDefaultHost is set, the original URL is rebuilt with its
            // authority replaced by defaultHost, keeping the scheme, path and query. If neither
            // applies, the original URL is shown unchanged.
            if (StringUtils.isNotEmpty(data.downloadInfo.maskUrl)) {
                urlString = data.downloadInfo.maskUrl;
            } else {
                urlString = data.downloadInfo.displayDefaultHost ? Uri.parse(downloadUrl).buildUpon().encodedAuthority(data.downloadInfo.defaultHost).build().toString() : data.downloadInfo.getOriginDownloadUrl();
            }
            url.setText(urlString);
        }
    }
}
