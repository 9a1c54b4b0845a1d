/*
 * Lists games with a checkbox each and keeps the ticked ones as a set of local ids owned by the
 * adapter. Holders write to the set when a box changes, and the query methods read it against the
 * current data: getSelectedGames returns checked games in list order, isAllSelected compares the
 * set size with the row count, and selectAll fills or clears the set and redraws.
 */
package com.netease.uu.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.netease.ps.framework.core.BaseListAdapter;
import com.netease.ps.framework.core.BaseViewHolder;
import com.netease.uu.R;
import com.netease.uu.model.Game;
import com.netease.ps.share.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ShortcutAdapter extends BaseListAdapter<Game, ShortcutAdapter.ShortcutHolder> {

    /**
     * Keyed by Game.localId, so games sharing a localId are selected and counted together as one
     * entry.
     */
    private HashSet<String> selectedIds = new HashSet<>();

    public ShortcutAdapter(List<Game> data) {
        super(data);
    }

    @Override
    public ShortcutHolder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_shortcut, parent, false);
        return new ShortcutHolder(v);
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public List<Game> getSelectedGames() {
        List<Game> games = new ArrayList<>();
        for (Game game : getData()) {
            if (selectedIds.contains(game.localId)) {
                games.add(game);
            }
        }
        return games;
    }

    public boolean isAllSelected() {
        // Compares sizes only: 5 games with 5 selected ids gives true, and an empty list with
        // nothing selected also gives true since 0 == 0.
        return getSelectedCount() == getCount();
    }

    public void selectAll(boolean select) {
        if (select) {
            for (Game game : getData()) {
                selectedIds.add(game.localId);
            }
        } else {
            selectedIds.clear();
        }
        // Rebinds the visible rows so their checkboxes reflect the changed set.
        notifyDataSetChanged();
    }

    public List<Game> getGames() {
        return getData();
    }

    public HashSet<String> getSelectedIds() {
        // Returns the adapter's own set, so a caller's changes to it change the selection
        // directly.
        return selectedIds;
    }

    public class ShortcutHolder extends BaseViewHolder<Game> {

        @BindView(R.id.check)
        public AppCompatCheckBox check;
        @BindView(R.id.icon)
        public RoundedImageView icon;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.name_prefix)
        public TextView gameNamePrefix;
        @BindView(R.id.desc)
        public TextView desc;

        ShortcutHolder(View rootView) {
            super(rootView);
        }

        @Override
        public void bind(Game data) {
            final String localId = data.localId;

            String iconUrl =
                    data.getScaledIconUrl(R.dimen.game_icon_size_large, R.dimen.game_icon_corner_radius_zero);
            ImageLoader.getInstance().displayImage(iconUrl, icon);

            title.setText(data.name);
            gameNamePrefix.setText(data.prefix);
            gameNamePrefix.setVisibility(TextUtils.isEmpty(data.prefix) ? View.GONE : View.VISIBLE);
            desc.setText(data.subname);

            // The old listener is removed before setChecked; otherwise restoring this row's state
            // would fire the listener captured for the previously bound game and add or remove
            // that game's id.
            check.setOnCheckedChangeListener(null);
            check.setChecked(selectedIds.contains(data.localId));
            check.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    selectedIds.add(localId);
                } else {
                    selectedIds.remove(localId);
                }
            });
        }
    }
}
