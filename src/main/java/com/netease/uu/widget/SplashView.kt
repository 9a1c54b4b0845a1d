/*
 * Shows a launch splash from a SplashScreenConfig. It tries a cached video first and falls back to
 * a cached image, and it runs only when the content and any button image are already in the local
 * cache. Otherwise it starts caching them for a later launch and reports failure. init picks the
 * path, checkCachedImage and loadCachedImage query Glide's cache without using the network, and
 * initVideo prepares the player. configWhenVideoOrImageReady and setSkip then wire the button and
 * the skip countdown. isVideoPrepared must be set before configWhenVideoOrImageReady runs, and all
 * progress reaches the host through onSplashLoadingListener.
 */
package com.netease.uu.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.CountDownTimer
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.netease.uu.R
import com.netease.uu.media.player.widget.VideoPlayer
import com.netease.uu.model.SplashScreenConfig
import com.netease.ps.framework.utils.StringUtils
import compat.ColorUtils
import databinding.SplashBinding
import com.netease.ps.framework.listener.ViewClickListener
import logging.AppLog
import com.netease.uu.media.ScalableType
import span.SpanText
import text.SpanBuilder
import utils.ProtocolTextUtils
import com.netease.uu.utils.VideoCacheUtils
import java.io.File

class SplashView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Created by setSkip only in the countdown modes and cleared by release; setSkip returns
     * before creating it when the label is for a video.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Assembled by hand in init from the inflated layout; each child is looked up, so a missing
     * one makes construction throw.
     */
    internal val binding: SplashBinding

    /**
     * Set true only on init's cached-video paths; setSkip reads it to choose video mode, and
     * startVideo uses it to decide between playing and reporting completion.
     */
    internal var isVideoPrepared = false

    /**
     * Receives every progress callback; release sets it to null, so later Glide, player or timer
     * callbacks reach no one.
     */
    var onSplashLoadingListener: SimpleSplashLoadingListener? = null

    init {
        // Inflates with this view as the root, so the lookups below search this view's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_splash, this)
        // Every view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        val bottomImage = ViewBindings.findChildViewById<ImageView>(this, R.id.bottom_image) ?: missingView(R.id.bottom_image)
        val jump = ViewBindings.findChildViewById<ImageView>(this, R.id.jump) ?: missingView(R.id.jump)
        val splashContainer = ViewBindings.findChildViewById<RelativeLayout>(this, R.id.splash_container) ?: missingView(R.id.splash_container)
        val splashImage = ViewBindings.findChildViewById<ImageView>(this, R.id.splash_image) ?: missingView(R.id.splash_image)
        val splashSkip = ViewBindings.findChildViewById<TextView>(this, R.id.splash_skip) ?: missingView(R.id.splash_skip)
        val splashVideo = ViewBindings.findChildViewById<VideoPlayer>(this, R.id.splash_video) ?: missingView(R.id.splash_video)
        val statusBar = ViewBindings.findChildViewById<View>(this, R.id.status_bar) ?: missingView(R.id.status_bar)
        binding = SplashBinding(this, bottomImage, jump, splashContainer, splashImage, splashSkip, splashVideo, statusBar)
        // The status bar placeholder takes the top system-window inset as its height, and the
        // insets are returned unchanged so other views still see them.
        binding.statusBar.setOnApplyWindowInsetsListener { _, insets ->
            binding.statusBar.layoutParams.height = insets.systemWindowInsetTop
            insets
        }
    }

    /**
     * Downloads into Glide's disk cache without displaying anything, so a later launch can pass
     * the cache-only checks.
     */
    private fun cacheImage(url: String) {
        Glide.with(context).downloadOnly().load(url).preload()
    }

    /**
     * onlyRetrieveFromCache keeps this off the network: a cached file yields true, and any
     * failure, including a cache miss, yields false.
     */
    private fun checkCachedImage(url: String, onChecked: (Boolean) -> Unit) {
        Glide.with(context).asFile().load(url).onlyRetrieveFromCache(true).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) = onChecked(true)
            override fun onLoadCleared(placeholder: Drawable?) = Unit
            override fun onLoadFailed(errorDrawable: Drawable?) = onChecked(false)
        })
    }

    /**
     * Decodes from the cache at the given size. On a miss it starts a download and never calls
     * onLoaded, so the caller's chain stops with no listener callback.
     */
    private fun loadCachedImage(url: String, w: Int, h: Int, onLoaded: (Bitmap) -> Unit) {
        Glide.with(context).asBitmap().load(url).override(w, h).onlyRetrieveFromCache(true).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = onLoaded(resource)
            override fun onLoadCleared(placeholder: Drawable?) = Unit
            override fun onLoadFailed(errorDrawable: Drawable?) = cacheImage(url)
        })
    }

    /**
     * Prepares the player muted, non-looping and without autoplay, so playback begins only in
     * startVideo. The first frame is shown in splashImage as a cover until the player reports
     * state 3.
     */
    internal fun initVideo(uri: Uri) {
        binding.splashVideo.apply {
            videoUri = uri
            headers = null
            setLooping(false)
            setStopOtherAudio(false)
            setVolume(0)
            autoPlay = false
            setScalableType(ScalableType.CENTER_CROP)
            visibility = VISIBLE

            val delayMillis = 100L
            // State -1 logs a warning and reports onPlayFailed, 2 reports onPlayStarted, 3 hides
            // the cover image after 100 ms, and 7 reports onPlayComplete; other states are
            // ignored.
            setOnPlayStateChangeListener { playState ->
                when (playState) {
                    -1 -> {
                        AppLog.Holder.INSTANCE.warn("BOOT", "启动页视频播放错误")
                        onSplashLoadingListener?.onPlayFailed()
                    }
                    2 -> onSplashLoadingListener?.onPlayStarted()
                    3 -> binding.splashImage.postDelayed({ binding.splashImage.visibility = GONE }, delayMillis)
                    7 -> onSplashLoadingListener?.onPlayComplete()
                }
            }

            val mediaMetadataRetriever = MediaMetadataRetriever().apply {
                // init only passes local file uris of cached videos here.
                setDataSource(this@SplashView.context, uri)
            }
            // 默认显示视频第一帧
            val bitmap = mediaMetadataRetriever.getFrameAtTime(100L)
            // getFrameAtTime takes microseconds, so the cover is the frame nearest 0.1 ms into the
            // video.
            binding.splashImage.visibility = VISIBLE
            binding.splashImage.setImageBitmap(bitmap)
        }
    }

    /**
     * Builds "<number> <template>", with the number in the splash_time colour and the template in
     * white, both at size 14. For time 3 the text is "3 " followed by the template.
     */
    private fun getTime(time: Int, template: String): Spannable {
        val suffix = SpanText(template, ColorUtils.getColor(context, R.color.white), 14f)
        val number = SpanText("$time", ColorUtils.getColor(context, R.color.splash_time), 14f)
        val builder = SpanBuilder(null)
        builder.append(number)
        builder.append(" ")
        builder.append(suffix)
        return builder.build()
    }

    /**
     * There are three modes. Not skippable and not a video gives an unclickable countdown;
     * skippable image gives a clickable countdown; a video gives a clickable fixed label with no
     * timer, so the video's own completion ends the splash.
     */
    private fun setSkip(time: Int, supportSkip: Boolean, isVideoAd: Boolean) {
        binding.splashSkip.visibility = VISIBLE
        if (!supportSkip && !isVideoAd) {
            binding.splashSkip.text = getTime(time, context.getString(R.string.splash_time_template))
            binding.splashSkip.setOnClickListener(null)
            binding.splashSkip.setBackgroundResource(R.drawable.bg_splash_screen_skip_unclickable)
        } else {
            binding.splashSkip.setBackgroundResource(R.drawable.bg_splash_screen_skip)
            binding.splashSkip.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View) {
                    info("点击跳过按钮")
                    // Pausing and hiding the video on skip stops it from playing on behind
                    // whatever the host shows next.
                    if (binding.splashVideo.isPlaying()) {
                        binding.splashVideo.pause()
                        binding.splashVideo.visibility = INVISIBLE
                    }
                    onSplashLoadingListener?.onSkipClick(v)
                }
            })
            if (isVideoAd) {
                binding.splashSkip.text = context.getString(R.string.splash_skip_template)
                return
            } else {
                binding.splashSkip.text = getTime(time, context.getString(R.string.splash_skip_template))
            }
        }
        // Ticks once a second for time seconds; for example time 5 gives 5000 ms. onFinish shows 0
        // and reports onPlayComplete, which is how an image splash ends.
        countDownTimer = object : CountDownTimer(time * 1000L, 1000L) {
            override fun onFinish() {
                if (context == null) return
                if (supportSkip) {
                    binding.splashSkip.text = getTime(0, context.getString(R.string.splash_skip_template))
                } else {
                    binding.splashSkip.text = getTime(0, context.getString(R.string.splash_time_template))
                }
                onSplashLoadingListener?.onPlayComplete()
            }

            override fun onTick(millisUntilFinished: Long) {
                if (context == null) return
                if (supportSkip) {
                    // Integer division floors the remaining time: 4300 ms shows 4.
                    binding.splashSkip.text = getTime((millisUntilFinished / 1000).toInt(), context.getString(R.string.splash_skip_template))
                } else {
                    binding.splashSkip.text = getTime((millisUntilFinished / 1000).toInt(), context.getString(R.string.splash_time_template))
                }
            }
        }.start()
    }

    /**
     * Needs isVideoPrepared already set, because setSkip reads it to choose between video mode and
     * a countdown.
     */
    internal fun configWhenVideoOrImageReady(config: SplashScreenConfig) {
        if (config.isAd) {
            binding.bottomImage.visibility = VISIBLE
        }
        // The button forwards config.jumpUrl. It only becomes visible on paths where its image
        // loaded.
        binding.jump.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View) {
                info("点击跳转按钮 ${config.jumpUrl}")
                onSplashLoadingListener?.onContentClick(v, config.jumpUrl)
            }
        })
        setSkip(config.displayDuration, config.skipable, isVideoPrepared)
    }

    /**
     * Runs after configWhenVideoOrImageReady. Without a prepared video it reports completion at
     * once, so the host can move on.
     */
    internal fun startVideo() {
        if (isVideoPrepared) {
            onSplashLoadingListener?.onPreLoading()
            binding.splashVideo.start()
            // Has effect only if a timer exists; in video mode setSkip creates none.
            countDownTimer?.start()
        } else {
            onSplashLoadingListener?.onPlayComplete()
        }
    }

    /**
     * The video path needs a videoUrl whose file is cached. Otherwise the image path needs a valid
     * http imgUrl that is cached, and otherwise the splash fails. A button counts as configured
     * only when both buttonUrl and jumpUrl are set. If it is configured but its image is not
     * cached, the whole splash fails and the button is queued for caching.
     */
    fun init(config: SplashScreenConfig) {
        if (config.videoUrl != null) {
            info("已配置有效的视频链接 ${config.videoUrl}")

            val videoUrl = config.videoUrl
            // Holds the file uri of the cache path only when the video is cached, and null
            // otherwise.
            val localVideoUri = if (VideoCacheUtils.isCached(videoUrl)) {
                ProtocolTextUtils.toFileUri(VideoCacheUtils.cachePath(videoUrl))
            } else {
                null
            }

            // If either check fails, control falls through to the image path below.
            if (VideoCacheUtils.isCached(config.videoUrl) && localVideoUri != null) {
                info("视频链接已缓存")
                onSplashLoadingListener?.onPreLoading()

                if (config.buttonUrl.isNullOrEmpty() || config.jumpUrl.isNullOrEmpty()) {
                    info("没有配置按钮，直接显示视频")
                    onSplashLoadingListener?.onPlayStarted()

                    initVideo(localVideoUri)
                    isVideoPrepared = true
                    configWhenVideoOrImageReady(config)
                    startVideo()
                } else {
                    info("已配置按钮 ${config.buttonUrl}，检查按钮图片缓存情况")
                    checkCachedImage(config.buttonUrl!!) { isButtonCached ->
                        if (isButtonCached) {
                            info("按钮图片已缓存")
                            // doOnLayout waits until the button has a measured size, so the bitmap
                            // is decoded at its real width and height rather than zero.
                            binding.jump.doOnLayout {
                                loadCachedImage(config.buttonUrl!!, binding.jump.width, binding.jump.height) { bitmap ->
                                    info("显示视频与按钮")
                                    onSplashLoadingListener?.onPlayStarted()

                                    initVideo(localVideoUri)
                                    isVideoPrepared = true
                                    configWhenVideoOrImageReady(config)
                                    startVideo()

                                    // The button is shown only after the video is set up and
                                    // playing has begun.
                                    binding.jump.visibility = VISIBLE
                                    binding.jump.setImageBitmap(bitmap)
                                }
                            }
                        } else {
                            warn("按钮图片未缓存")
                            cacheImage(config.buttonUrl!!)
                            onSplashLoadingListener?.onPlayFailed()
                        }
                    }
                }
                // Prevents the image path from also running once the video path has been taken.
                return
            } else {
                warn("视频链接未缓存")
            }
        }
        // Also reached when a video URL is configured but not yet cached.
        if (StringUtils.isValidHttpUrl(config.imgUrl)) {
            info("已配置有效的图片链接 ${config.imgUrl}")
            checkCachedImage(config.imgUrl!!) { isImgCached ->
                if (isImgCached) {
                    info("图片链接已缓存")
                    if (config.buttonUrl.isNullOrEmpty() || config.jumpUrl.isNullOrEmpty()) {
                        info("没有配置按钮，直接显示图片")
                        onSplashLoadingListener?.onPreLoading()
                        // The image is decoded at splashImage's laid-out size, and completion is
                        // reported later by the countdown in setSkip.
                        binding.splashImage.doOnLayout {
                            loadCachedImage(config.imgUrl!!, binding.splashImage.width, binding.splashImage.height) { bitmap ->
                                onSplashLoadingListener?.onPlayStarted()

                                binding.splashImage.setImageBitmap(bitmap)
                                configWhenVideoOrImageReady(config)
                            }
                        }
                    } else {
                        info("已配置按钮 ${config.buttonUrl}，检查按钮图片缓存情况")
                        checkCachedImage(config.buttonUrl!!) { isButtonCached ->
                            if (isButtonCached) {
                                info("按钮图片已缓存，显示图片与按钮")
                                onSplashLoadingListener?.onPreLoading()

                                // The image and button bitmaps load independently. onPlayStarted
                                // and the countdown setup below run at once without waiting for
                                // them.
                                binding.splashImage.doOnLayout {
                                    loadCachedImage(config.imgUrl!!, binding.splashImage.width, binding.splashImage.height) { bitmap ->
                                        binding.splashImage.setImageBitmap(bitmap)
                                    }
                                }
                                binding.jump.doOnLayout {
                                    loadCachedImage(config.buttonUrl!!, binding.jump.width, binding.jump.height) { bitmap ->
                                        binding.jump.visibility = VISIBLE
                                        binding.jump.setImageBitmap(bitmap)
                                    }
                                }
                                onSplashLoadingListener?.onPlayStarted()
                                configWhenVideoOrImageReady(config)
                            } else {
                                warn("按钮图片未缓存")
                                if (config.buttonUrl != null) {
                                    cacheImage(config.buttonUrl!!)
                                }
                                onSplashLoadingListener?.onPlayFailed()
                            }
                        }
                    }
                } else {
                    // On a miss, both the image and the button are queued for caching so a later
                    // launch can show them, and this launch reports failure.
                    warn("图片链接未缓存")
                    cacheImage(config.imgUrl!!)
                    if (config.buttonUrl != null) {
                        cacheImage(config.buttonUrl!!)
                    }
                    onSplashLoadingListener?.onPlayFailed()
                }
            }
        } else {
            // Reached when there is neither a usable cached video nor a valid http image URL.
            onSplashLoadingListener?.onPlayFailed()
        }
    }

    /**
     * The player is freed when the view leaves its window, while the timer and listener are
     * cleared separately by release.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (binding.splashVideo.isPlaying()) {
            binding.splashVideo.pause()
        }
        binding.splashVideo.release()
    }

    /**
     * Cancelling the timer stops any further onTick or onFinish from touching the views or
     * reporting completion.
     */
    fun release() {
        onSplashLoadingListener = null
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Every callback has an empty default, so hosts override only the ones they need.
     */
    open class SimpleSplashLoadingListener {
        open fun onPreLoading() {}
        open fun onPlayStarted() {}
        open fun onPlayFailed() {}
        open fun onPlayComplete() {}
        open fun onContentClick(view: View?, url: String?) {}
        open fun onSkipClick(view: View?) {}
    }

    // Helpers
    fun error(msg: String) {
        // All three helpers log under the "BOOT" tag with a shared prefix, so splash messages can
        // be grouped.
        AppLog.Holder.INSTANCE.error("BOOT", "启动页: $msg")
    }

    fun warn(msg: String) {
        AppLog.Holder.INSTANCE.warn("BOOT", "启动页: $msg")
    }

    fun info(msg: String) {
        AppLog.Holder.INSTANCE.info("BOOT", "启动页: $msg")
    }
}
