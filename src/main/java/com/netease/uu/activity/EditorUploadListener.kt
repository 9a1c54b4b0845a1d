/*
 * Adapter that forwards upload callbacks to a CommonEditorActivity; only progress and the final
 * image list reach it, while the per-item, per-step and cancel callbacks do nothing.
 */
package com.netease.uu.activity

import com.netease.uu.model.media.MultiMediaInfo

/**
 * The end of an editor's upload chain: the progress (percent) as it goes, the failure of a file,
 * and, once every file is up, the content is sent with the uploaded media.
 */
class EditorUploadListener(private val activity: CommonEditorActivity) : CommonEditorActivity.UploadListener {

    override fun onProgress(totalProgress: Long, totalSize: Long) {
        // Integer division, so 512 of 1024 gives 50; a size of zero or less reports 100 and never
        // divides.
        activity.onUploadProgress(if (totalSize <= 0) 100 else (totalProgress * 100 / totalSize).toInt())
    }

    override fun onImagesReady(images: List<MultiMediaInfo>) {
        activity.sendContent(images)
    }

    override fun onItemDone(success: Boolean, index: Int, images: List<MultiMediaInfo>, resultType: Int,
                            status: String?, message: String?) {
    }

    override fun onStepDone(currentProgress: Long) {}

    override fun onCancel() {}
}
