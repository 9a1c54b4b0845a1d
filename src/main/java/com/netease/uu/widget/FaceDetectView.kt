/*
 * Clips the camera preview's drawing to a circle centered in the view whose radius is half the
 * shorter side. onSizeChanged rebuilds the path and dispatchDraw applies it between save and
 * restore. For example, 400×300 gives center (200,150) and radius 150.
 */
package com.netease.uu.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet

import com.netease.nis.alivedetected.NISCameraPreview

class FaceDetectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NISCameraPreview(context, attrs) {

    private var clipPath = Path()

    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(width: Int, height: Int, oldwidth: Int, oldheight: Int) {
        super.onSizeChanged(width, height, oldwidth, oldheight)
        clipPath.reset()
        clipPath.addCircle(
            (width / 2).toFloat(),
            (height / 2).toFloat(),
            (if (width > height) height / 2 else width / 2).toFloat(),
            Path.Direction.CW
        )
    }
}
