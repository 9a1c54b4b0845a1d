/*
 * Log entry with the fixed type OCR_SHOW_EXIT and an empty JSON payload, passed to BaseLog.
 */
package ei;

import com.netease.uu.model.log.BaseLog;

import com.google.gson.JsonObject;

/** Log: the translation ball was long-pressed and shows its exit button. */
public class OcrResetEvent extends BaseLog {
    public OcrResetEvent() {
        super("OCR_SHOW_EXIT", new JsonObject());
    }
}
