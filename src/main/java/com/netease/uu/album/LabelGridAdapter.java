/*
 * Shows a list of label categories, each row a category title above a group of chips, one chip per
 * sub-album; tapping a chip hands that sub-album to the listener given at construction. The
 * ListAdapter diffs each submitted list with LabelGridDiffCallback: rows are matched by id and
 * rebound when equals reports a change. Each chip carries its SimpleSubAlbum as its view tag,
 * which bind sets and the one shared click listener reads, so text and tag must change together.
 * Chips are reused across binds, so a row's group may hold more chips than its current item needs.
 */
package com.netease.uu.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.library.ui.view.listener.SafeClickListener;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.netease.uu.R;
import com.netease.uu.model.SimpleSubAlbum;

import java.util.List;

class LabelGridAdapter extends ListAdapter<GameAlbumActivity.LabelItem, LabelGridAdapter.LabelGridHolder> {

    static class LabelGridDiffCallback extends DiffUtil.ItemCallback<GameAlbumActivity.LabelItem> {

        // Same contents
        @Override
        public boolean areContentsTheSame(GameAlbumActivity.LabelItem oldItem, GameAlbumActivity.LabelItem newItem) {
            // A false result makes the list rebind the row, which rewrites every chip's text and
            // tag.
            return oldItem.equals(newItem);
        }

        // Same label, compared by id
        @Override
        public boolean areItemsTheSame(GameAlbumActivity.LabelItem oldItem, GameAlbumActivity.LabelItem newItem) {
            // Items with equal ids count as the same row, which may be moved or changed in place
            // rather than removed and added again.
            return oldItem.id == newItem.id;
        }
    }

    static class LabelGridHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.album_label_category_name)
        TextView albumLabelCategoryName;
        @BindView(R.id.sub_album_grid)
        ChipGroup subAlbumGrid;

        LabelGridHolder(View v) {
            super(v);
            // Fills the two annotated fields from the row view; they are null until this runs.
            ButterKnife.bind(this, v);
        }
    }

    public interface OnSubAlbumClickListener {
        void onSubAlbumClick(SimpleSubAlbum subAlbum);
    }

    /**
     * One listener instance serves every chip of every row; it finds the tapped sub-album from the
     * chip's tag, not from any position.
     */
    private final SafeClickListener itemClickListener;

    LabelGridAdapter(OnSubAlbumClickListener listener) {
        super(new LabelGridDiffCallback());
        itemClickListener = new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                // onBindViewHolder sets the tag in the same pass that sets the text, so a tapped
                // chip yields the sub-album it shows.
                SimpleSubAlbum subAlbum = (SimpleSubAlbum) v.getTag();
                listener.onSubAlbumClick(subAlbum);
            }
        };
    }

    @Override
    public void onBindViewHolder(LabelGridHolder holder, int pos) {
        GameAlbumActivity.LabelItem labelItem = getItem(pos);
        holder.albumLabelCategoryName.setText(labelItem.name);
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        ViewGroup subAlbumGrid = holder.subAlbumGrid;
        List<SimpleSubAlbum> subAlbums = labelItem.subAlbums;
        // Example: a row bound first with 5 sub-albums and then with 3 keeps 5 chips; the first
        // loop rewrites chips 0 to 2, and the second hides chips 3 and 4.
        int subAlbumCount = subAlbums.size();
        // Reuse existing chips where possible, inflate the missing ones
        for (int i = 0; i < subAlbumCount; ++i) {
            CheckBox label;
            // Chips left in the group by an earlier bind are used as they are; a chip is inflated
            // only for an index at or past the current child count.
            if (subAlbumGrid.getChildCount() > i) {
                label = (Chip) subAlbumGrid.getChildAt(i);
            } else {
                // Inflated with the group as parent but not attached, so the group's layout params
                // apply; addView below attaches it at index i, which equals the child count at
                // that point.
                label = (Chip) inflater
                        .inflate(R.layout.item_label_album, subAlbumGrid, false);
                // The listener is set only when a chip is created; reused chips keep the one from
                // their first bind.
                label.setOnClickListener(itemClickListener);
                subAlbumGrid.addView(label, i);
            }
            SimpleSubAlbum subAlbum = subAlbums.get(i);
            label.setText(subAlbum.title);
            // Needed because a reused chip may have been hidden by an earlier bind with fewer
            // sub-albums.
            label.setVisibility(View.VISIBLE);
            label.setTag(subAlbum);
        }
        // Hide chips left over from a previous, larger binding
        for (; subAlbumCount < subAlbumGrid.getChildCount(); ++subAlbumCount) {
            // subAlbumCount doubles as the loop index; hiding with GONE frees the space while
            // keeping the chip for a later, larger item.
            subAlbumGrid.getChildAt(subAlbumCount).setVisibility(View.GONE);
        }
    }

    @Override
    public LabelGridHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflated without attaching, since RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_album_grid, parent, false);
        return new LabelGridHolder(v);
    }
}
