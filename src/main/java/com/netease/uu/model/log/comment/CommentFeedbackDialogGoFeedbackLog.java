/*
 * Builds the COMMENT_FEEDBACK_DIALOG_GO_FEEDBACK log, passing OthersLog a JSON object that holds
 * only the given content string under "content".
 */
package com.netease.uu.model.log.comment;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class CommentFeedbackDialogGoFeedbackLog extends OthersLog {
    public CommentFeedbackDialogGoFeedbackLog(String content) {
        super("COMMENT_FEEDBACK_DIALOG_GO_FEEDBACK", makeValue(content));
    }

    private static JsonObject makeValue(String content) {
        return JsonObjectFactory.jsonObjectOf("content", content);
    }
}
