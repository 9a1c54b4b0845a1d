/*
 * Filters the installed games once, when the view model is built, on a new background thread, and
 * delivers the result through liveData, so observers see nothing until that thread posts.
 */
package sg;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * The games that may get a launcher shortcut: the boostable games installed on the device's own
 * space, read from the games table off the main thread.
 */
public class ShortcutViewModel extends ViewModel {
    public final MutableLiveData<List<Game>> liveData = new MutableLiveData<>();

    public ShortcutViewModel() {
        new Thread(() -> {
            List<Game> games = new ArrayList<>();
            for (Game game : AppDatabase.getInstance().gameDao().getInstalledGames()) {
                if (game.boostable && !game.isVirtualGame()) {
                    games.add(game);
                }
            }
            // postValue rather than setValue because this runs off the main thread; an empty list
            // is still posted when no game qualifies.
            liveData.postValue(games);
        }).start();
    }
}
