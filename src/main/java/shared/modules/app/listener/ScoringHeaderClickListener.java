/*
 * Each tap first logs an editor-entry click for the activity's gid, then hands
 * ScoreUtils.checkAndOpenEditor a lambda that starts the editor with the header's own score and
 * score id; whether and when that lambda runs is up to checkAndOpenEditor.
 */
package shared.modules.app.listener;

import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.activity.ScoringEditorActivity;
import com.netease.uu.activity.ScoringListActivity;
import com.netease.uu.model.log.scoring.ScoringEditorEntryClickLog;
import com.netease.uu.model.score.ScoringHeader;
import com.netease.uu.utils.ScoreUtils;

/**
 * The score list's editor button: opens the editor on the user's own score of the list's game,
 * through the editor's gates.
 */
public class ScoringHeaderClickListener extends ViewClickListener {
    private final ScoringListActivity activity;
    private final ScoringHeader header;

    public ScoringHeaderClickListener(ScoringListActivity activity, ScoringHeader header) {
        this.activity = activity;
        this.header = header;
    }

    @Override
    protected void onViewClick(View v) {
        // gid is read at tap time rather than at construction, and the same value is used by both
        // the log and the editor.
        String gid = activity.gid;
        LogManager.getInstance().log(ScoringEditorEntryClickLog.newFromAdd(gid, false));
        ScoreUtils.checkAndOpenEditor(activity, gid, false, false, () -> {
            // The self score and its id are read from header when the lambda runs, not when the
            // tap happens.
            ScoringEditorActivity.start(activity, gid, header.getSelfScore(), header.getSelfScoreId());
            return null;
        });
    }
}
