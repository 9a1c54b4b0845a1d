/*
 * Asks the launcher to pin one shortcut per game on a pool thread, then passes the Boolean outcome
 * to the subclass's onResult on the main thread. start queues doInBackground on the shared
 * THREAD_POOL_EXECUTOR, so this task does not wait behind other tasks in AsyncTask's serial queue.
 * Each game gets an intent back into MainActivity and an icon from icon(), which loads the game's
 * picture in line, so the work must stay off the main thread. GameRepository records a game only
 * after its pin request was accepted.
 */
package base.kit.app.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.netease.uu.boost.MainActivity;
import com.netease.uu.database.GameRepository;
import com.netease.uu.model.Game;
import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.ImageLoader;

import java.util.List;

/**
 * Pins a launcher shortcut for each game, off the main thread. A shortcut opens the home screen
 * with boost_game_local_id, which starts that game's boost. onResult is told whether every
 * shortcut was asked for.
 */
public abstract class NamedShortcutTask extends AsyncTask<Void, Void, Boolean> {
    private final List<Game> games;

    public NamedShortcutTask(List<Game> games) {
        this.games = games;
    }

    public abstract void onResult(boolean success);

    public void start() {
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Context context = AppContext.getContext();
        // An empty list and a launcher that cannot pin both give false, so onResult(false) also
        // covers the case where there was nothing to do.
        if (games.isEmpty() || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) return false;
        GameRepository repository = GameRepository.getInstance();
        boolean success = true;
        for (Game game : games) {
            Intent intent = new Intent(context, MainActivity.class)
                    .setAction(Intent.ACTION_VIEW)
                    .putExtra("boost_game_local_id", game.localId);
            // The id is "boost_" plus localId, so asking twice for the same game names the same
            // shortcut.
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "boost_" + game.localId)
                    .setShortLabel(game.name)
                    .setIcon(icon(context, game))
                    .setIntent(intent)
                    .build();
            // True only means the request was handed to the launcher, not that the user pinned it.
            // One refusal makes the whole result false, but the loop goes on with the remaining
            // games.
            if (ShortcutManagerCompat.requestPinShortcut(context, info, null)) {
                repository.addShortcut(game.localId);
            } else {
                success = false;
            }
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onResult(success);
    }

    /** The game's icon from its URL, else the app's own icon. */
    private static IconCompat icon(Context context, Game game) {
        // The icon is tried in this order: the game's icon URL, then the app icon if it is a
        // BitmapDrawable, then the app's icon resource id. A RuntimeException from the loader
        // counts as no image.
        Bitmap bitmap = null;
        try {
            bitmap = ImageLoader.INSTANCE.getInstance().loadImageSync(game.iconUrl);
        } catch (RuntimeException ignored) {
        }
        if (bitmap == null) {
            Drawable drawable = context.getApplicationInfo().loadIcon(context.getPackageManager());
            if (drawable instanceof BitmapDrawable) bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        return bitmap != null ? IconCompat.createWithBitmap(bitmap)
                : IconCompat.createWithResource(context, context.getApplicationInfo().icon);
    }
}
