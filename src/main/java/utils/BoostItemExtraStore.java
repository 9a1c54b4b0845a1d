/*
 * Keeps, per gid, a list of extras and the index of the one shown, in the shared static map
 * states. A state enters that map only through save, and a later save for the same gid replaces
 * the earlier state.
 */
package utils;

import com.netease.uu.model.BoostItemExtra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which of a game's extra titles the boost list shows now, by gid: clicking a title up to its
 * click limit moves on to the next one, round the list.
 */
public class BoostItemExtraStore {
    public static final Map<String, GameExtraState> states = new HashMap<>();

    public static class GameExtraState {
        public final String gid;
        public final List<BoostItemExtra> extras = new ArrayList<>();
        public int currentIndex;

        public GameExtraState(String gid, List<BoostItemExtra> extras) {
            this.gid = gid;
            // The extras are copied into this object's own list, so later changes to the caller's
            // list do not reach it.
            this.extras.addAll(extras);
        }

        public BoostItemExtra getCurrent() {
            return currentIndex < extras.size() ? extras.get(currentIndex) : null;
        }

        public void setCurrentIndex(int index) {
            // Wraps the index round the list: with three extras, index 4 becomes 1. An empty list
            // pins it at 0, where getCurrent returns null.
            currentIndex = extras.isEmpty() ? 0 : index % extras.size();
        }

        public void save() {
            states.put(gid, this);
        }
    }
}
