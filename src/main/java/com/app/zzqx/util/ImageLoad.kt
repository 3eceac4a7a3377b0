/*
 * Loads images with Glide into ImageViews, or hands a decoded bitmap to a callback. Every overload
 * gets its Glide request manager from requestManager, which checks context, then activity, then
 * fragment. If all three are null it returns null, and the safe-call chain does nothing. URL loads
 * set placeholder and error drawables. File loads skip both Glide caches.
 */
package com.app.zzqx.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.app.zzqx.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.functions.Consumer
import java.io.File

object ImageLoad {

    @JvmField
    val PLACEHOLDERRES = R.mipmap.news_placeholder

    @JvmField
    val ERRORRES = R.mipmap.news_error

    /**
     * The first non-null of context, activity and fragment sets the load's lifecycle scope, and
     * with all three null nothing is loaded. A null placeholderRes becomes 0, and the same id also
     * serves as the error drawable.
     */
    fun load(imageView: ImageView, url: String, context: Context? = null, activity: Activity? = null, fragment: Fragment? = null, @DrawableRes placeholderRes: Int? = 0) {
        requestManager(context, activity, fragment)
                ?.load(url)
                ?.placeholder(placeholderRes ?: 0)
                ?.error(placeholderRes ?: 0)
                ?.into(imageView)
    }

    fun load(context: Context, imageView: ImageView, url: String, placeholderRes: Int = PLACEHOLDERRES, errorRes: Int = ERRORRES) {
        requestManager(context)
            ?.load(url)
            ?.placeholder(placeholderRes)
            ?.error(errorRes)
            ?.into(imageView)
    }

    fun load(activity: Activity, imageView: ImageView, url: String? = "", placeholderRes: Int = PLACEHOLDERRES, errorRes: Int = ERRORRES) {
        requestManager(activity = activity)
            ?.load((url?.replace("\\", "/")) ?: "http://a")
            ?.placeholder(placeholderRes)
            ?.error(errorRes)
            ?.into(imageView)
    }

    /**
     * Same url handling as the Activity overload, but the load is tied to the fragment's
     * lifecycle.
     */
    fun load(fragment: Fragment, imageView: ImageView, url: String? = "", placeholderRes: Int = PLACEHOLDERRES, errorRes: Int = ERRORRES) {
        requestManager(fragment = fragment)
            ?.load((url?.replace("\\", "/")) ?: "http://a")
            ?.placeholder(placeholderRes)
            ?.error(errorRes)
            ?.into(imageView)
    }

    /**
     * Takes the context from the view itself, so a request manager is always found.
     */
    fun load(imageView: ImageView, url: String, @DrawableRes placeholderRes: Int? = 0) {
        requestManager(imageView.context)
            ?.load(url)
            ?.placeholder(placeholderRes ?: 0)
            ?.error(placeholderRes ?: 0)
            ?.into(imageView)
    }

    /**
     * Both caches are skipped so a file rewritten at the same path shows its new content instead
     * of a cached bitmap.
     */
    @SuppressLint("CheckResult")
    fun load(imageView: ImageView, file: File, context: Context? = null, activity: Activity? = null, fragment: Fragment? = null) {
        requestManager(context, activity, fragment)
                ?.load(file)
                ?.skipMemoryCache(true)
                ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                ?.into(imageView)
    }

    /**
     * A missing file is skipped, and the view keeps whatever it already shows.
     */
    fun load(imageView: ImageView, file: File) {
        if (file.exists()) {
            load(imageView, file, context = imageView.context)
        }
    }

    /**
     * Only onResourceReady is overridden, so onNext runs once the bitmap is decoded and is never
     * called when the load fails. As with the file load above, both caches are bypassed.
     */
    @SuppressLint("CheckResult")
    fun loadBitmap(file: File, context: Context? = null, activity: Activity? = null, fragment: Fragment? = null, @DrawableRes placeholderRes: Int? = 0, onNext: Consumer<Bitmap>) {
        requestManager(context, activity, fragment)
                ?.asBitmap()
                ?.load(file)
                ?.skipMemoryCache(true)
                ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                ?.into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                        onNext.accept(resource)
                    }
                })
    }

    /**
     * Branch order sets precedence: a non-null context wins even when an activity or fragment is
     * also passed.
     */
    private fun requestManager(context: Context? = null, activity: Activity? = null, fragment: Fragment? = null) = when {
        context != null -> Glide.with(context)
        activity != null -> Glide.with(activity)
        fragment != null -> Glide.with(fragment)
        else -> null
    }

}
