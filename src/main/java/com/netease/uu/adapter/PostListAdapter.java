/*
 * Feeds a list of posts into a RecyclerView, one row per post inflated from item_post. The
 * constructor and setPosts copy the given posts into the adapter's own list, so later changes to
 * the caller's list do not reach the rows until setPosts is called again. Every holder is built
 * with the same activity, source, category, readOnly and style, so rows differ only in the post
 * and position passed to bind.
 */
package com.netease.uu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.holder.PostHolder;
import com.netease.uu.model.CommunityCategory;
import com.netease.uu.model.Post;

import java.util.ArrayList;
import java.util.List;

/** The posts of a community category (or its boutique), one PostHolder row each. */
public class PostListAdapter extends RecyclerView.Adapter<PostHolder> {
    private final UUActivity activity;
    private final List<Post> posts = new ArrayList<>();
    private final String source;
    private final CommunityCategory category;
    private final boolean readOnly;
    private final int style;

    /**
     * source: the game (gid) the posts belong to, logged with clicks; style: 1 game-detail tab,
     * 2 community page, 3 boutique.
     */
    public PostListAdapter(UUActivity activity, List<Post> posts, String source, CommunityCategory category, boolean readOnly, int style) {
        this.activity = activity;
        this.posts.addAll(posts);
        this.source = source;
        this.category = category;
        this.readOnly = readOnly;
        this.style = style;
    }

    /** Shows this list instead (a new page appended, or a fresh first page). */
    public void setPosts(List<Post> posts) {
        this.posts.clear();
        this.posts.addAll(posts);
        // The whole list may have changed, so every row is rebound rather than reporting single
        // insertions.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false);
        // The holder keeps these settings, and they never change for the adapter's life because
        // the fields are final.
        return new PostHolder(activity, view, source, category, readOnly, style);
    }

    @Override
    public void onBindViewHolder(@NonNull PostHolder holder, int position) {
        holder.bind(posts.get(position), position);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }
}
