/*
 * Has one row only when built with TYPE_ADD_GAME and none for any other type; the type is final,
 * so a list that needs the other mode needs another adapter.
 */
package com.netease.uu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;

/**
 * One row at the end of a list: type 2 is the "did not find your game? add it" row, which calls
 * the click listener; the text, when given, replaces the row's own.
 */
public class LoadingAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_ADD_GAME = 2;

    private final int type;
    private final View.OnClickListener clickListener;
    private final CharSequence text;

    public LoadingAdapter2(int type, View.OnClickListener clickListener, CharSequence text) {
        this.type = type;
        this.clickListener = clickListener;
        this.text = text;
    }

    @Override
    public int getItemCount() {
        return type == TYPE_ADD_GAME ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id is used as the view type, the same for the one row there is.
        return R.layout.item_add_game;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_game, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null text keeps the layout's own title; any other text replaces it on every bind.
        if (text != null) {
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(text);
        }
        // The listener is set on the add_game view only, not on the whole row; a null listener
        // leaves that view with no click action.
        holder.itemView.findViewById(R.id.add_game).setOnClickListener(clickListener);
    }
}
