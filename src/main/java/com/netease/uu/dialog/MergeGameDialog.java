/*
 * A bottom dialog that lists a parent game's sub-games in a grid so the user can pick one.
 * showMergeGameDialog, or its alias show, opens it only for a non-null context and a parent of
 * grade 2 with a non-empty subs list. SubGameAdapter reads the stored selected sub-game id once
 * and styles each item as unboostable, selected or normal. A tap dismisses the dialog, then
 * GameSelectListener.setSelectedGame saves the choice through AppPrefs before calling onSelected.
 */
package com.netease.uu.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;
import com.netease.uu.R;
import com.netease.uu.model.Game;

import com.netease.uu.utils.AppPrefs;

import databinding.MergeGameItemBinding;
import listadapter.ItemAdapter;
import listadapter.ItemViewHolder;
import com.netease.ps.framework.listener.ViewClickListener;
import compat.ColorUtils;

public class MergeGameDialog extends BaseBottomDialog {

    /**
     * Subclasses supply onSelected. setSelectedGame persists the choice for mParentGame and only
     * then calls onSelected.
     */
    public static abstract class GameSelectListener {
        public Game mParentGame;

        public GameSelectListener(Game parentGame) {
            mParentGame = parentGame;
        }

        /**
         * Saving first means code in onSelected that reads AppPrefs already sees the new sub-game.
         */
        public void setSelectedGame(Game game) {
            AppPrefs.saveSelectedSubGame(mParentGame, game);

            onSelected(game);
        }

        public abstract void onSelected(Game game);
    }

    public int position;

    public MergeGameDialog(Context context, Game parentGame, GameSelectListener listener, int position) {
        super(context);

        this.position = position;

        View view = getLayoutInflater().inflate(R.layout.dialog_merge_game, null, false);
        // missingId names the view being looked up, so a failed lookup reports the first missing
        // id.
        int missingId = R.id.close;
        ImageView close = (ImageView) ViewBindings.findChildViewById(view, R.id.close);
        if (close != null) {
            missingId = R.id.grid;
            GridView grid = (GridView) ViewBindings.findChildViewById(view, R.id.grid);
            if (grid != null) {
                // The cast requires the root of dialog_merge_game to be a LinearLayout.
                setContentView((LinearLayout) view);

                close.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        dismiss();
                    }
                });

                // The grid's items are the parent's subs list, and each tap goes to the given
                // listener.
                grid.setAdapter(new SubGameAdapter(parentGame, listener));
                return;
            }
        }
        String missingName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    public static void showMergeGameDialog(Context context, GameSelectListener listener, int position) {
        // The parent game comes from the listener, which must be non-null because it is read
        // before the context check.
        final Game parentGame = listener.mParentGame;

        if (context == null) {
            return;
        }

        // Only a grade 2 parent with at least one sub-game gets a dialog; every other case returns
        // silently. For example, grade 2 with an empty subs list shows nothing.
        final boolean hasSub = parentGame.grade == 2 &&
                parentGame.subs != null && !parentGame.subs.isEmpty();

        if (!hasSub) {
            return;
        }

        new MergeGameDialog(context, parentGame, listener, position).show();
    }

    /** The same as showMergeGameDialog, under the name the boost screen uses. */
    public static void show(Context context, GameSelectListener listener, int position) {
        showMergeGameDialog(context, listener, position);
    }

    public class SubGameAdapter extends ItemAdapter {

        public final GameSelectListener listener;
        public Game game;
        public String selectedLocalId;

        public SubGameAdapter(Game game, GameSelectListener listener) {
            // The adapter's items are the parent's subs, so bind receives Game objects.
            super(game.subs);
            this.game = game;
            this.listener = listener;
            // Read once per adapter. The dialog closes on every pick, so a stale value is not
            // shown after a new choice is saved.
            selectedLocalId = AppPrefs.getSelectedSubGameId(game);
        }

        public class SubGameViewHolder extends ItemViewHolder {
            public final MergeGameItemBinding binding;

            public SubGameViewHolder(MergeGameItemBinding binding) {
                super((FrameLayout) binding.root);
                this.binding = binding;
            }

            @Override
            public void bind(Object data) {
                // The cast relies on the adapter holding only the Game entries from subs.
                final Game game = (Game) data;

                ((AppCompatTextView) binding.textView).setText(game.asSubName);

                // The boostable check comes first, so an unboostable game whose localId matches
                // selectedLocalId is still drawn as unboostable. Every item, including an
                // unboostable one, gets a click listener below.
                if (!game.boostable) {
                    ((AppCompatTextView) binding.textView).setBackgroundResource(R.drawable.ic_merge_game_bg_unboostable);
                    ((AppCompatTextView) binding.textView).setTextColor(ColorUtils.getColor(binding.textView.getContext(), R.color.merge_game_text_color_unboostable));
                } else if (game.localId.equals(selectedLocalId)) {
                    ((AppCompatTextView) binding.textView).setBackgroundResource(R.drawable.ic_merge_game_bg_selected);
                    ((AppCompatTextView) binding.textView).setTextColor(ColorUtils.getColor(binding.textView.getContext(), R.color.merge_game_text_color_selected));
                } else {
                    ((AppCompatTextView) binding.textView).setBackgroundResource(R.drawable.ic_merge_game_bg_normal);
                    ((AppCompatTextView) binding.textView).setTextColor(ColorUtils.getColor(binding.textView.getContext(), R.color.merge_game_text_color_normal));
                }

                ((AppCompatTextView) binding.textView).setOnClickListener(new SubGameClickListener(this, game));
            }

        }

        /** A tap on an area game picks it (saved, then the listener is told) and closes the picker. */
        public class SubGameClickListener extends ViewClickListener {
            private final Game game;

            public SubGameClickListener(SubGameViewHolder holder, Game game) {
                this.game = game;
            }

            @Override
            public void onViewClick(View v) {
                // The picker closes before the choice is saved and onSelected runs.
                dismiss();
                listener.setSelectedGame(game);
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
            // attachToRoot is false; the parent is passed only so the item's layout params are
            // resolved, and the grid attaches the view itself.
            View view = layoutInflater.inflate(R.layout.item_merge_game, parent, false);

            int id = R.id.button;
            AppCompatTextView button = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.button);
            if (button == null) {
                // Reached when item_merge_game lacks the button view; the message carries the full
                // resource name.
                String missingId = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }

            MergeGameItemBinding binding = new MergeGameItemBinding((FrameLayout) view, button, 1);

            return new SubGameViewHolder(binding);
        }
    }
}
