/*
 * Shows the sub-albums of one sort album as a RecyclerView list, each row with a cover image and a
 * title. ListAdapter diffs each submitted list with the callback given in the constructor: rows
 * match by id and are redrawn only when equals reports a change. onCreateViewHolder inflates the
 * row layout, onBindViewHolder fills it through Holder.bind, and tapping a row opens
 * GameAlbumActivity for the parent sort album and the tapped sub-album. setSortAlbum must be
 * called before any row is tapped, because the click handler reads the sortAlbum field at tap
 * time.
 */
package com.netease.uu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import common.library.ui.view.listener.SafeClickListener;

import com.netease.uu.R;
import com.netease.uu.album.GameAlbumActivity;
import com.netease.uu.model.album.SortAlbum;
import com.netease.uu.model.response.SubAlbum;
import com.netease.ps.share.view.RoundedImageView;

public class SortAlbumAdapter extends ListAdapter<SubAlbum, SortAlbumAdapter.Holder> {

    /**
     * Parent album whose id goes with every row tap. It is read when the click fires, not when the
     * row is bound, so a later setSortAlbum also affects rows already on screen.
     */
    private SortAlbum sortAlbum;

    SortAlbumAdapter() {
        super(new DiffUtil.ItemCallback<SubAlbum>() {
            @Override
            public boolean areContentsTheSame(SubAlbum oldItem, SubAlbum newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(SubAlbum oldItem, SubAlbum newItem) {
                return oldItem.id.equals(newItem.id);
            }
        });
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_sort,
                parent, false));
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_sort_image)
        RoundedImageView image;
        @BindView(R.id.tv_sort_title)
        TextView title;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(final SubAlbum album) {
            title.setText(album.title);

            ImageLoader.getInstance().displayImage(album.imageUrl, image);
            // Each bind sets a new listener that replaces the one from an earlier bind of a
            // recycled holder, so a tap always carries the album currently shown.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    GameAlbumActivity.start(v.getContext(), 6, sortAlbum.id, album.id, null);
                }
            });
        }
    }

    void setSortAlbum(SortAlbum sortAlbum) {
        this.sortAlbum = sortAlbum;
    }
}
