/*
 * Builds an OthersLog of type POST_EDITOR_DIALOG whose JSON payload holds only the given action
 * string.
 */
package base.app.core.community.stat.log

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

/**
 * The post editor's question whether to post without a community: shown, or answered (choose a
 * community, or send anyway).
 */
class PostEditorDialogLog(action: String) : OthersLog("POST_EDITOR_DIALOG", JsonObject().also {
    it.addProperty("action", action)
})
