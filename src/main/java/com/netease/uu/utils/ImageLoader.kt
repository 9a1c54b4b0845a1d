/*
 * Wraps Universal Image Loader for the app's views. load, and the display, loadImage, loadUrl and
 * loadResource helpers that all end in it, call bind first so the library's shared loader is set
 * up before displayImage, then pass ImageOptions.build's options. getInstance instead hands out
 * the AppImageLoader subclass instance, set up on its first call from AppContext. That subclass
 * adds icons of installed apps, read through the package manager.
 */
package com.netease.uu.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.widget.ImageView
import com.netease.uu.model.AppInfo
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.ImageLoader as UniversalImageLoader

/**
 * The app's images, through Universal Image Loader. getInstance() is that library's loader,
 * which bind sets up once with the app's context; the helpers show a URL (or a drawable) in an
 * ImageView, with an optional placeholder, fading it in unless told not to.
 */
object ImageLoader {

    /** Sets the loader up with the app's context; later calls do nothing. */
    @JvmStatic
    fun bind(context: Context) {
        val loader = UniversalImageLoader.getInstance()
        // isInited guards init, so bind can run on every load at little cost and the configuration
        // is made only once.
        if (!loader.isInited) {
            // The application context is used so that the configuration never holds on to a single
            // screen's context.
            loader.init(ImageLoaderConfiguration.createDefault(context.applicationContext))
        }
    }

    /** UIL's loader, set up with the app's context on first use, with the app's icon helpers. */
    @JvmStatic
    fun getInstance(): AppImageLoader {
        if (!AppImageLoader.instance.isInited) {
            // Configured the same way as in bind, but on this subclass instance rather than on the
            // library's own shared one.
            AppImageLoader.instance.init(ImageLoaderConfiguration.createDefault(AppContext.getContext()))
        }
        return AppImageLoader.instance
    }

    /**
     * Universal Image Loader's loader, with the icons of installed apps, which the package manager
     * gives (the placeholder when it has none).
     */
    class AppImageLoader internal constructor() : UniversalImageLoader() {

        fun displayIcon(view: ImageView, app: AppInfo, placeholderRes: Int) =
            loadAppIcon(view, app.packageName, app.info?.applicationInfo, placeholderRes)

        fun loadIcon(view: ImageView, packageName: String?, info: ApplicationInfo?, placeholderRes: Int) =
            loadAppIcon(view, packageName, info, placeholderRes)

        fun loadAppIcon(view: ImageView, packageName: String?, info: ApplicationInfo?, placeholderRes: Int) {
            val pm = view.context.packageManager
            val icon = try {
                // The ApplicationInfo's icon is used first; without one, the package manager looks
                // the package up by name, and a null name is looked up as an empty one.
                info?.loadIcon(pm) ?: pm.getApplicationIcon(packageName ?: "")
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            // A null icon from either lookup also leads to placeholderRes.
            if (icon != null) view.setImageDrawable(icon) else view.setImageResource(placeholderRes)
        }

        companion object {
            /**
             * Created when the companion is first used; its init waits for getInstance.
             */
            internal val instance = AppImageLoader()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun load(url: String?, view: ImageView, placeholderRes: Int = 0, fade: Boolean = true) {
        // Sets up the loader from the view's context if nothing has yet, so load works without an
        // earlier bind call.
        bind(view.context)
        UniversalImageLoader.getInstance().displayImage(url, view, ImageOptions.build(placeholderRes, fade))
    }

    @JvmStatic
    @JvmOverloads
    fun display(url: String?, view: ImageView, fade: Boolean = true) = load(url, view, 0, fade)

    @JvmStatic
    fun displayWithPlaceholder(url: String?, view: ImageView, placeholderRes: Int) = load(url, view, placeholderRes)

    @JvmStatic
    fun loadImage(url: String?, view: ImageView) = load(url, view)

    @JvmStatic
    fun loadUrl(url: String?, view: ImageView) = load(url, view)

    @JvmStatic
    fun loadResource(resId: Int, view: ImageView) = load("drawable://$resId", view)
}
