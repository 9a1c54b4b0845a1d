/*
 * Builds a log record of type OCR_CLICK whose value is a JSON object of the game's gid and the
 * capture flag, made once in the constructor.
 */
package ei;

import com.netease.uu.model.Game;
import com.netease.uu.model.log.BaseLog;

import com.google.gson.JsonObject;

/** Log: the translation ball was tapped, for the current game, with or without screen capture. */
public class OcrStateEvent extends BaseLog {
    public OcrStateEvent(Game game, boolean projection) {
        super("OCR_CLICK", makeValue(game, projection));
    }

    private static JsonObject makeValue(Game game, boolean projection) {
        JsonObject object = new JsonObject();
        // Gson writes a null game's gid as JSON null: game g with projection true gives {"gid":g's
        // gid,"projection":true}.
        object.addProperty("gid", game == null ? null : game.gid);
        object.addProperty("projection", projection);
        return object;
    }
}
