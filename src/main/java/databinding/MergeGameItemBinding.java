/*
 * Pairs one picker item's frame with its text view and an int item type, all fixed at
 * construction.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

/**
 * View binding of res/layout/item_merge_game.xml: an area game's button in the merge-game
 * picker. type is the kind of item the adapter made it for.
 */
public final class MergeGameItemBinding {
    public final FrameLayout root;
    public final View textView;
    /**
     * Stored as given; this class gives no meaning to particular values.
     */
    public final int type;

    public MergeGameItemBinding(FrameLayout root, View textView, int type) {
        this.root = root;
        this.textView = textView;
        this.type = type;
    }

    public FrameLayout getRoot() {
        return root;
    }
}
