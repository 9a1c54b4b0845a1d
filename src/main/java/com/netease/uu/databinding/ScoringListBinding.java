/*
 * Wraps a scoring row that is already inflated: bind looks up its RecyclerView once by id, and the
 * root and the list stay public for the caller.
 */
package com.netease.uu.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;

/**
 * View binding of res/layout/game_brief_scoring_list.xml (the brief tab's row of picked scores).
 */
public final class ScoringListBinding {
    public final View root;
    public final RecyclerView rvScoring;

    private ScoringListBinding(View root) {
        this.root = root;
        // Null when the bound view has no rv_scoring child.
        this.rvScoring = root.findViewById(R.id.rv_scoring);
    }

    public static ScoringListBinding bind(View view) {
        return new ScoringListBinding(view);
    }

    public View getRoot() {
        return root;
    }
}
