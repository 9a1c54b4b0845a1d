/*
 * Inflates the scoring list layout without a parent and looks the editor button up once; unlike
 * the push settings binding it does not implement ViewBinding, and root is public as well as
 * returned by getRoot.
 */
package shared.modules.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.uu.R;

/**
 * View binding of res/layout/activity_scoring_list.xml (ScoringListActivity).
 */
public final class ActivityScoringListBinding {
    public final FrameLayout root;
    public final View fabScoringEditorEntry;

    private ActivityScoringListBinding(FrameLayout root) {
        this.root = root;
        this.fabScoringEditorEntry = root.findViewById(R.id.fab_scoring_editor_entry);
    }

    public static ActivityScoringListBinding inflate(LayoutInflater inflater) {
        // The cast requires the layout's root view to be a FrameLayout.
        return new ActivityScoringListBinding((FrameLayout) inflater.inflate(R.layout.activity_scoring_list, null, false));
    }

    public FrameLayout getRoot() {
        return root;
    }
}
