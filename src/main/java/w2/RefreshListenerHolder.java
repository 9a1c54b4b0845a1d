/*
 * Observes the loaded game list and rebuilds the batch shortcut screen from it. It writes a fresh
 * adapter into the activity, so that the activity's other code, such as select-all and the button
 * state, acts on the current rows.
 */
package w2;

import android.view.View;

import androidx.lifecycle.Observer;

import com.netease.uu.activity.BatchShortcutActivity;
import com.netease.uu.adapter.ShortcutAdapter;
import com.netease.uu.model.Game;

import java.util.List;

/**
 * Shows the games of the batch shortcut screen once they are read: the list with its select-all
 * row, or the hint alone when there is none. minCount is how many games the select-all row needs.
 */
public class RefreshListenerHolder implements Observer<List<Game>> {
    private final BatchShortcutActivity activity;
    private final int minCount;

    public RefreshListenerHolder(BatchShortcutActivity activity, int minCount) {
        this.activity = activity;
        this.minCount = minCount;
    }

    @Override
    public void onChanged(List<Game> games) {
        // A new adapter is made on every delivery and replaces the activity's field;
        // SelectAllListener only acts once this field is set.
        activity.adapter = new ShortcutAdapter(games);
        activity.binding.list.setAdapter(activity.adapter);
        activity.binding.loading.setVisibility(View.GONE);
        // With minCount 2, for example, one game hides the select-all row and two games show it.
        activity.binding.selectAllContainer.setVisibility(games.size() >= minCount ? View.VISIBLE : View.GONE);
        // The add button shows for any non-empty list, even one too short for the select-all row.
        activity.binding.addShortcut.setVisibility(games.isEmpty() ? View.GONE : View.VISIBLE);
        // Runs after the new adapter is in place.
        activity.updateButtonState();
    }
}
