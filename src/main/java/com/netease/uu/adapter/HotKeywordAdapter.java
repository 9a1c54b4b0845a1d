/*
 * Shows zero or one row. In the hot mode it reads up to HISTORY_SIZE recent searches from the
 * database and lays each keyword out as a label in a flow layout; in any other mode the history is
 * null and the row disappears. The history is read synchronously in the constructor and again on
 * each switchType, so later searches do not show until the next switch.
 */
package com.netease.uu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.SearchHistory;
import com.netease.uu.widget.UUFlowLayout;

import java.util.List;

import common.library.ui.view.listener.SafeClickListener;

/**
 * The first row of the game search: before anything is typed (type 11, the hot list) it shows the
 * keywords searched lately, a tap putting one into the search box; with search results (type 10)
 * it shows nothing.
 */
public class HotKeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnKeywordClickListener {
        void onKeywordClick(String keyword);
    }

    static final int TYPE_RESULT = 10;
    static final int TYPE_HOT = 11;
    /**
     * The most keywords read from the history.
     */
    static final int HISTORY_SIZE = 10;

    private final OnKeywordClickListener listener;
    private int type;
    private List<SearchHistory> history;

    public HotKeywordAdapter(int type, OnKeywordClickListener listener) {
        this.listener = listener;
        this.type = type;
        load();
    }

    private void load() {
        // Any type other than TYPE_HOT, not only TYPE_RESULT, leaves the history null.
        history = type == TYPE_HOT ? AppDatabase.getInstance().searchHistoryDao().getRecent(HISTORY_SIZE) : null;
    }

    /**
     * Shows the row for this mode; back in the hot list it reads the history again.
     */
    public void switchType(RecyclerView recyclerView, int type) {
        this.type = type;
        load();
        // Reloads even when the type is unchanged, and refreshes everything since the count may go
        // from 0 to 1 or back.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty history hides the row just as a null one does, so no blank header shows.
        return history == null || history.isEmpty() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_search_history, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UUFlowLayout tags = holder.itemView.findViewById(R.id.history);
        // A reused holder still has the previous labels, so they are cleared before the current
        // history is added.
        tags.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (final SearchHistory item : history) {
            TextView label = (TextView) inflater.inflate(R.layout.label_search, tags, false);
            label.setText(item.keyword);
            label.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    listener.onKeywordClick(item.keyword);
                }
            });
            tags.addView(label);
        }
    }
}
