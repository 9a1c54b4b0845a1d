/*
 * Shows plugins in a RecyclerView, one row per Plugin, and changes each row's controls according
 * to the plugin's numeric state. ListAdapter holds the list and diffs resubmitted lists by id and
 * equals, and Holder.bindPlugin turns one Plugin into visibilities, texts and click listeners.
 * Outside events enter through two methods. updateDownloadProgress writes progress into the
 * matching model and into any visible row without a rebind. onPluginStateChanged stores a new
 * state and asks for that row to be rebound. Clicks call PluginDownloadUtils, PluginInstallUtils
 * or VirtualManager and leave rows unchanged, except the virtual uninstall path, which rebinds its
 * own row.
 */
package com.netease.uu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.library.ui.view.listener.SafeClickListener;
import com.netease.uu.utils.ErrorLogger;
import com.netease.ps.framework.utils.LogManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.netease.ps.framework.utils.ActivityUtils;
import com.netease.ps.framework.utils.FileSizeUtils;
import com.netease.ps.framework.utils.FileUtils;
import com.netease.uu.R;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.model.Plugin;
import com.netease.uu.model.PluginState;
import com.netease.uu.model.log.uzone.UZonePluginButtonClickLog;
import com.netease.uu.model.log.uzone.UZonePluginInstallSuccessLog;
import com.netease.uu.utils.LaunchUtils;
import com.netease.uu.utils.PluginDownloadUtils;
import com.netease.uu.utils.PluginInstallUtils;
import com.netease.uu.virtual.impl.VirtualManager;
import com.netease.uu.widget.DownloadProgressView;
import com.netease.uu.widget.PluginButton;
import com.netease.uu.widget.UUToast;

import java.util.List;

public class PluginListAdapter extends ListAdapter<Plugin, PluginListAdapter.Holder> {

    /**
     * Passed to each Holder in onCreateViewHolder, and from there to the download and install
     * calls, so all rows report the same source.
     */
    private String source;

    public PluginListAdapter(List<Plugin> plugins, String source) {
        // submitList uses this callback to work out row changes: entries with equal ids are the
        // same item, and Plugin.equals decides whether that row needs a rebind.
        super(new DiffUtil.ItemCallback<Plugin>() {
            // Same content
            @Override
            public boolean areContentsTheSame(Plugin oldItem, Plugin newItem) {
                return oldItem.equals(newItem);
            }

            // Same item
            @Override
            public boolean areItemsTheSame(Plugin oldItem, Plugin newItem) {
                // Identity rests on id alone, so two entries with the same id are treated as one
                // item during diffing.
                return oldItem.id.equals(newItem.id);
            }
        });
        this.source = source;
        // There is no earlier list on the first submission, so it is applied at once and
        // getItemCount is correct right after construction.
        submitList(plugins);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bindPlugin(getItem(position));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plugin, parent, false);
        return new Holder(view, source);
    }

    /**
     * Called with progress for one package. The stored Plugin is updated first so that a later
     * rebind shows a downloading state and the new progress. The same numbers are then written
     * straight into any on-screen row for that plugin, which avoids a full rebind on every
     * progress tick.
     */
    public void updateDownloadProgress(RecyclerView recyclerView, String apkPackage, int progress, String speed, long downloadedSize, long totalSize) {
        for (int i = 0; i < getItemCount(); i++) {
            Plugin plugin = getItem(i);

            if (plugin.id.equals(apkPackage)) {
                // A plugin in a new state moves to 4 and one in an upgrade state moves to 11, and
                // bindPlugin draws both values in one branch. Any other state keeps its value, and
                // only progress changes.
                if (plugin.isNewState()) {
                    plugin.state = 4;
                } else if (plugin.isUpgradeState()) {
                    plugin.state = 11;
                }
                plugin.progress = progress;
                // Only the first matching entry is updated.
                break;
            }
        }

        // Only attached child views are visited; a row scrolled off screen picks up the stored
        // plugin.progress when it is bound again in the 4/11 branch.
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (viewHolder instanceof Holder) {
                Holder holder = (Holder) viewHolder;
                // holder.plugin is set in bindPlugin, so each visible holder has to have been
                // bound before this runs.
                if (holder.plugin.id.equals(apkPackage)) {
                    holder.mProgress.setProgress(progress);
                    holder.mDesc.setVisibility(View.VISIBLE);
                    // This replaces the "0B/s" placeholder that the 4/11 branch writes when it
                    // binds.
                    holder.mSpeed.setText(speed);
                    String downloadSizeStr = FileSizeUtils.formatSize(downloadedSize);
                    String totalSizeStr = FileSizeUtils.formatSize(totalSize);
                    // For example, downloaded and total sizes are formatted separately with
                    // FileSizeUtils and shown as "downloaded/total".
                    holder.mDesc.setText(String.format("%s/%s", downloadSizeStr, totalSizeStr));
                }
            }
        }
    }

    /**
     * Applies a reported state to the first plugin whose apkPackage matches. notifyItemChanged
     * makes RecyclerView call onBindViewHolder again, so the row is redrawn by the bindPlugin
     * branch for the new state.
     */
    public void onPluginStateChanged(PluginState pluginState) {
        for (int i = 0; i < getItemCount(); i++) {
            Plugin plugin = getItem(i);

            if (plugin.apkPackage.equals(pluginState.apkPackage)) {
                plugin.state = pluginState.state;
                notifyItemChanged(i);

                // When the new state is 0, the plugin's downloaded file is deleted and the event
                // is written to both LogManager and ErrorLogger.
                if (plugin.state == 0) {
                    FileUtils.delete(PluginDownloadUtils.getDownloadFile(plugin));
                    LogManager.getInstance().log(new UZonePluginInstallSuccessLog(plugin.id));
                    ErrorLogger.getInstance().log("APK", "插件安装成功(" + plugin.name + ")");
                }


                break;
            }
        }
    }

    /**
     * Holds the views of one row, the Plugin last bound to it and the adapter's source. A recycled
     * Holder keeps its previous plugin's listeners, visibilities and texts until bindPlugin
     * overwrites them, which is why each state branch sets them explicitly.
     */
    static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        ImageView mIcon;

        @BindView(R.id.delete)
        ImageView mDelete;

        @BindView(R.id.name)
        TextView mName;

        @BindView(R.id.sub_title)
        TextView mDesc;

        @BindView(R.id.toggle)
        DownloadProgressView mProgress;

        @BindView(R.id.button)
        PluginButton mButton;

        @BindView(R.id.speed)
        TextView mSpeed;

        /**
         * Set by bindPlugin; updateDownloadProgress compares its id to find the on-screen row for
         * a package.
         */
        Plugin plugin;
        String source;

        public Holder(View itemView, String source) {
            super(itemView);
            // Fills the @BindView fields through PluginListAdapter$Holder_ViewBinding; those
            // fields are null until this call.
            ButterKnife.bind(this, itemView);
            this.source = source;
        }

        /**
         * Launches only when LaunchUtils does not block launching and the plugin is both virtual
         * and installed; for any other plugin the tap does nothing. A false return from
         * VirtualManager.launch shows a toast.
         */
        private void tryLaunch(Plugin plugin) {
            if (!LaunchUtils.isLaunchBlocked()) {
                if (plugin.isVirtual() && plugin.isInstalled()) {
                    if (!VirtualManager.launch(0, plugin.apkPackage)) {
                        UUToast.display(R.string.launch_game_failed);
                    }
                }
            }
        }

        /**
         * Asks before uninstalling. On confirm, an "uninstall" click is logged and one of two
         * paths is taken according to the plugin kind; a plugin that is neither native nor virtual
         * only gets the log.
         */
        private void showUninstallDialog(final Plugin plugin) {
            Context context = itemView.getContext();
            UUAlertDialog dialog = new UUAlertDialog(context);
            dialog.setMessage(String.format(context.getString(R.string.uninstall_game_placeholder), plugin.name));
            dialog.setPositiveButton(R.string.uninstall, new SafeClickListener() {
                @Override
                protected void onViewClick(View view) {
                    LogManager.getInstance().log(new UZonePluginButtonClickLog(plugin.id, "uninstall"));
                    if (plugin.isNative()) {
                        // A native package goes to the system uninstaller through ACTION_DELETE
                        // with a "package:" URI, and the row is not changed here.
                        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + plugin.apkPackage));
                        ActivityUtils.startActivity(itemView.getContext(), intent);
                    } else if (plugin.isVirtual()) {
                        if (VirtualManager.uninstall(plugin)) {
                            // plugin is the object held in the adapter's list, so setting state 1
                            // also changes later rebinds. The direct bindPlugin call redraws this
                            // row at once with the download button, without notifying the adapter.
                            plugin.state = 1;
                            bindPlugin(plugin);
                        } else {
                            UUToast.display(R.string.uninstall_failed);
                        }
                    }
                }
            });
            dialog.setNegativeButton(R.string.no, null);
            dialog.show();
        }

        /**
         * Sets the parts shared by all states first. Then one switch branch per state, or per pair
         * of states, decides which of delete, progress, speed and button are visible and what each
         * tap does. Paired cases such as 2/9 and 4/11 render the same way. A state that matches no
         * case keeps the visibilities and listeners left by the holder's previous binding.
         */
        void bindPlugin(final Plugin plugin) {
            this.plugin = plugin;

            ImageLoader.getInstance().displayImage(plugin.iconUrl, mIcon);
            mName.setText(plugin.name);
            // Branches that don't set their own text keep this description, as in states 0, 1, 2/9
            // and 6/13.
            mDesc.setText(plugin.desc);
            mButton.setPlugin(plugin);
            // A new listener is attached on each bind, so delete cancels the plugin bound now and
            // not one from an earlier binding of this recycled holder.
            mDelete.setOnClickListener(new CancelDownloadListener(this, plugin));

            // The downloader's status for this plugin. It decides the progress shown in 2/9 and
            // 4/11 and whether the icon gets a listener in 6/13.
            byte downloaderType = PluginDownloadUtils.getDownloadStatus(plugin);

            switch (plugin.state) {
                case 0: {
                    mDelete.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                    mSpeed.setVisibility(View.GONE);
                    mButton.setVisibility(View.VISIBLE);
                    // Only state 8 gives mDesc a listener, so clearing it here stops a recycled
                    // row from starting a download when its text is tapped.
                    mDesc.setOnClickListener(null);
                    mDesc.setTextColor(Color.parseColor("#9940424D"));
                    mDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    // In state 0 the button opens the uninstall dialog and the icon tries a
                    // launch.
                    mButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            showUninstallDialog(plugin);
                        }
                    });
                    mIcon.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            tryLaunch(plugin);
                        }
                    });
                    break;
                }
                case 1: {
                    mDesc.setOnClickListener(null);
                    mDesc.setTextColor(Color.parseColor("#9940424D"));
                    mDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mDelete.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                    mSpeed.setVisibility(View.GONE);
                    mButton.setVisibility(View.VISIBLE);
                    mButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            LogManager.getInstance().log(new UZonePluginButtonClickLog(plugin.id, "download"));
                            PluginDownloadUtils.download(plugin, source);
                        }
                    });
                    // With the icon listener cleared, a row in state 1 never launches.
                    mIcon.setOnClickListener(null);
                    break;
                }
                case 2:
                case 9: {
                    mDelete.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.VISIBLE);
                    mDesc.setOnClickListener(null);
                    mDesc.setTextColor(Color.parseColor("#9940424D"));
                    mDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mButton.setVisibility(View.GONE);
                    mSpeed.setVisibility(View.GONE);
                    mButton.setOnClickListener(null);

                    // The progress view is drawn with setState(0), and tapping it calls download
                    // again; the delete button is shown so the task can be cancelled instead.
                    mProgress.setState(0);
                    mProgress.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            LogManager.getInstance().log(new UZonePluginButtonClickLog(plugin.id, "download"));
                            PluginDownloadUtils.download(plugin, source);
                        }
                    });
                    // Status 0 draws an empty bar even when plugin.progress holds an older value;
                    // for example, progress 40 with status 0 draws 0.
                    if (downloaderType == 0) {
                        mProgress.setProgress(0.0F);
                    } else {
                        mProgress.setProgress(plugin.progress);
                    }

                    mIcon.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            tryLaunch(plugin);
                        }
                    });
                    break;
                }
                case 3:
                case 10: {
                    // The description shows the waiting text, and the visible button pauses the
                    // task.
                    mDesc.setText(R.string.download_waiting);
                    mDesc.setOnClickListener(null);
                    mDesc.setTextColor(Color.parseColor("#9940424D"));
                    mDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mButton.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                    mDelete.setVisibility(View.GONE);
                    mSpeed.setVisibility(View.GONE);
                    mButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            PluginDownloadUtils.pause(plugin);
                        }
                    });
                    mIcon.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            tryLaunch(plugin);
                        }
                    });
                    break;
                }
                case 4:
                case 11: {
                    mButton.setVisibility(View.GONE);
                    mSpeed.setVisibility(View.VISIBLE);
                    // Speed shows "0B/s" until updateDownloadProgress writes the next value.
                    mSpeed.setText("0B/s");
                    mButton.setOnClickListener(null);
                    mDesc.setOnClickListener(null);
                    mDelete.setVisibility(View.GONE);
                    mProgress.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            PluginDownloadUtils.pause(plugin);
                        }
                    });
                    mProgress.setVisibility(View.VISIBLE);
                    mProgress.setProgress(plugin.progress);
                    // The bar gets plugin.progress before setState(1), and the check below may
                    // reset it to 0.
                    mProgress.setState(1);
                    // A status of 0 or a null download URL clears the description and the bar.
                    // Otherwise the sizes come from PluginDownloadUtils, for example 2 MB
                    // downloaded of an unknown total with apkSize 10 MB shows the two formatted
                    // sizes as "downloaded/total".
                    if (downloaderType == 0 || plugin.downloadUrl == null) {
                        mDesc.setText("");
                        mProgress.setProgress(0.0F);
                    } else {
                        long downloadedSize = PluginDownloadUtils.getDownloadedBytes(plugin);
                        long totalSize = PluginDownloadUtils.getTotalBytes(plugin);

                        // Fall back to the declared APK size when the total is unknown
                        if (totalSize == -1) {
                            totalSize = plugin.apkSize;
                        }
                        String downloadedSizeStr = FileSizeUtils.formatSize(downloadedSize);
                        String totalSizeStr = FileSizeUtils.formatSize(totalSize);
                        mDesc.setText(String.format("%s/%s", downloadedSizeStr, totalSizeStr));
                        mProgress.setProgress(plugin.progress);
                    }
                    mDesc.setTextColor(Color.parseColor("#9940424D"));
                    mDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mIcon.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            tryLaunch(plugin);
                        }
                    });
                    break;
                }
                // States 5/12 and 7/14 only display text: the button is visible but has no
                // listener and the icon is cleared, so taps do nothing until a state change
                // rebinds the row.
                case 5:
                case 12: {
                    mDesc.setText(R.string.download_unzipping);
                    mDesc.setOnClickListener(null);
                    mDesc.setTextColor(Color.parseColor("#9940424D"));
                    mDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mButton.setVisibility(View.VISIBLE);
                    mButton.setOnClickListener(null);
                    mProgress.setVisibility(View.GONE);
                    mDelete.setVisibility(View.GONE);
                    mSpeed.setVisibility(View.GONE);
                    mIcon.setOnClickListener(null);
                    break;
                }
                case 6:
                case 13: {
                    mDelete.setVisibility(View.GONE);
                    mSpeed.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                    mButton.setVisibility(View.VISIBLE);
                    // The button logs an "install" click and starts installation with the
                    // adapter's source.
                    mButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            LogManager.getInstance().log(new UZonePluginButtonClickLog(plugin.id, "install"));
                            PluginInstallUtils.install(plugin, source);
                        }
                    });
                    mDesc.setTextColor(Color.parseColor("#9940424D"));
                    mDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mDesc.setOnClickListener(null);
                    // Only a download status of 13 attaches the launch listener. Otherwise mIcon
                    // has no listener.
                    if (downloaderType == 13) {
                        mIcon.setOnClickListener(new SafeClickListener() {
                            @Override
                            protected void onViewClick(View view) {
                                tryLaunch(plugin);
                            }
                        });
                    } else {
                        mIcon.setOnClickListener(null);
                    }
                    break;
                }
                // Same inert layout as 5/12, with the installing text.
                case 7:
                case 14: {
                    mDesc.setText(R.string.installing);
                    mDesc.setOnClickListener(null);
                    mDesc.setTextColor(Color.parseColor("#9940424D"));
                    mDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mButton.setVisibility(View.VISIBLE);
                    mButton.setOnClickListener(null);
                    mProgress.setVisibility(View.GONE);
                    mDelete.setVisibility(View.GONE);
                    mSpeed.setVisibility(View.GONE);
                    mIcon.setOnClickListener(null);
                    break;
                }
                // State 8 is the only branch that makes the description clickable: tapping the
                // warning text starts a download, while the button still opens the uninstall
                // dialog.
                case 8: {
                    mDelete.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                    mSpeed.setVisibility(View.GONE);
                    mButton.setVisibility(View.VISIBLE);
                    mDesc.setText(R.string.game_new_version_available);
                    // The other branches clear this drawable and reset the colour, so the warning
                    // styling does not carry over to a recycled row.
                    mDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_warning, 0);
                    mDesc.setTextColor(ContextCompat.getColorStateList(itemView.getContext(), R.color.upgrade_text));
                    mDesc.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            LogManager.getInstance().log(new UZonePluginButtonClickLog(plugin.id, "download"));
                            PluginDownloadUtils.download(plugin, source);
                        }
                    });
                    mButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            showUninstallDialog(plugin);
                        }
                    });
                    mIcon.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            tryLaunch(plugin);
                        }
                    });
                    break;
                }
            }
        }
    }
}
