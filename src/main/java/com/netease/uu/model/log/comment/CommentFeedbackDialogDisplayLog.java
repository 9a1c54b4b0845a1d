/*
 * Builds the COMMENT_FEEDBACK_DIALOG_DISPLAY log, passing OthersLog a JSON object that holds only
 * the given content string.
 */
package com.netease.uu.model.log.comment;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class CommentFeedbackDialogDisplayLog extends OthersLog {
    public CommentFeedbackDialogDisplayLog(String content) {
        super("COMMENT_FEEDBACK_DIALOG_DISPLAY", makeValue(content));
    }

    private static JsonObject makeValue(String content) {
        return JsonObjectFactory.jsonObjectOf("content", content);
    }
}
