/*
 * Shows the tools in a GameDetail as a vertical list. newInstance stores the detail in the
 * arguments under "detail", and onViewCreated reads it back under the same key before building the
 * adapter. If the detail is missing, the list gets no adapter and stays empty. Each row shows an
 * icon, a name and a description. A tap first offers the tool's url to LinkUtils.handle and opens
 * WebViewActivity only when that call returns false.
 */
package com.netease.uu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.model.GameDetail;
import com.netease.uu.model.GameTool;
import com.netease.uu.utils.ImageLoader;
import com.netease.uu.utils.LinkUtils;

import java.util.List;

/**
 * The tools tab of a game's detail page: the helper pages for the game (guides, maps, ...); a
 * tapped tool opens its page (the app's own links through LinkUtils, the others in the web view).
 */
public class ToolsFragment extends BaseFragment {

    /**
     * Create the fragment through this factory, because the system rebuilds it from this arguments
     * bundle. onViewCreated reads the bundle with the same "detail" key.
     */
    public static ToolsFragment newInstance(GameDetail gameDetail) {
        ToolsFragment fragment = new ToolsFragment();
        Bundle args = new Bundle();
        args.putParcelable("detail", gameDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tools;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when the fragment was built without arguments, so a fragment not
        // made by newInstance fails here rather than at the null check.
        GameDetail gameDetail = requireArguments().getParcelable("detail");
        // A bundle without a detail leaves the RecyclerView without an adapter, so nothing is
        // drawn.
        if (gameDetail == null) {
            return;
        }
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new ToolAdapter(gameDetail.gameTools));
    }

    private static class ToolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<GameTool> tools;

        ToolAdapter(List<GameTool> tools) {
            this.tools = tools;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row. Its child views are looked up by id on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_tool, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GameTool tool = tools.get(position);
            View item = holder.itemView;
            // img_cover_default is the placeholder passed to ImageLoader for this icon.
            ImageLoader.load(tool.iconUrl, (ImageView) item.findViewById(R.id.icon), R.drawable.img_cover_default);
            ((TextView) item.findViewById(R.id.name)).setText(tool.name);
            ((TextView) item.findViewById(R.id.desc)).setText(tool.desc);
            // The listener is set again on every bind and captures this position's tool, so a
            // recycled row always opens the tool it currently shows.
            item.setOnClickListener(new ViewClickListener() {
                @Override
                protected void onViewClick(View v) {
                    // LinkUtils.handle returns true when it has dealt with the url itself. Only on
                    // false is the url opened in the web view, with the tool's name passed as the
                    // title.
                    if (!LinkUtils.handle(v.getContext(), tool.url)) {
                        WebViewActivity.start(v.getContext(), tool.name, tool.url);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return tools.size();
        }
    }
}
