/*
 * Lets the user pick up to maxChoseSize images or videos from device folders, or take a new photo,
 * and returns the picks to the caller under chose_image_list. onCreate restores the limit and
 * current picks, reads video limits once, then starts a media loader. The loader's onComplete
 * builds the grid adapter and the folder popup. Grid clicks open a preview screen or the camera.
 * onActivityResult merges what those screens return into choseImageList and the adapter, then
 * either finishes or stays open. choseImageList is the activity's own copy of the picks and is
 * replaced wholesale on each result or selection change.
 */
package com.netease.uu.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.GridLayoutManager
import com.netease.uu.R
import com.netease.uu.model.media.ImageFolder
import com.netease.uu.model.media.MediaDataSource
import com.netease.uu.model.media.MultiMediaInfo
import com.netease.uu.widget.ImageFolderPopUpWindow
import com.netease.uu.widget.UUToast
import base.kit.core.video.config.VideoLimitConfig
import com.netease.ps.framework.utils.ActivityUtils
import ei.AppConfig
import base.kit.core.listener.CloseClickListener
import base.kit.core.listener.ConfirmClickListener
import base.kit.core.listener.FolderToggleClickListener
import base.kit.core.listener.PreviewClickListener
import base.kit.core.listener.AdapterUpdateRunnable
import base.kit.core.adapter.ImageGridAdapter
import com.netease.ps.framework.core.BaseActivity
import base.kit.core.databinding.ChooseImageBinding
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

class ChooseImageActivity : BaseActivity(), MediaDataSource.OnImageLoadCompleteListener {

    /**
     * Tracks whether the folder popup is open; it decides which way toggleFolderPopup rotates the
     * arrow.
     */
    var folderPopupShown = false
    var onlyVideo = false

    /**
     * Absolute path of the file handed to the camera; CameraPermissionCallback sets it before
     * launch, and it is read when request 10003 returns.
     */
    var cameraImagePath: String? = null
    var maxChoseSize: Int = 1

    lateinit var binding: ChooseImageBinding
    lateinit var imageFolderList: List<ImageFolder>
    /**
     * Must be assigned before updateConfirmState runs, which is why onCreate fills it first.
     */
    lateinit var choseImageList: ArrayList<MultiMediaInfo>

    var adapter: ImageGridAdapter? = null
    var folderPopUp: ImageFolderPopUpWindow? = null

    /**
     * Index into imageFolderList of the folder the grid shows; onItemClick resolves grid positions
     * against it, so it has to change together with the adapter's items.
     */
    var selectedFolderIndex = 0

    /**
     * Only animates the folder arrow and flips the flag; the popup's onHide also calls it, so
     * arrow and flag return to closed together.
     */
    fun toggleFolderPopup() {
        val toggleRotation = if (!folderPopupShown) {
            ObjectAnimator.ofFloat(binding.folderStateView, "rotation", 0f, 180f)
        } else {
            ObjectAnimator.ofFloat(binding.folderStateView, "rotation", 180f, 0f)
        }
        toggleRotation.duration = 200
        toggleRotation.start()
        folderPopupShown = !folderPopupShown
    }

    /**
     * Hands the current picks back with RESULT_OK under the same key launch uses to pass them in.
     */
    fun finishWithResult() {
        val data = Intent()
        data.putParcelableArrayListExtra("chose_image_list", choseImageList)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * Both buttons are disabled with no picks; with 2 of 9 picked, the confirm label is formatted
     * from img_chose_complete with 2 and 9.
     */
    fun updateConfirmState() {
        binding.previewText.isEnabled = choseImageList.isNotEmpty()
        val confirmText = String.format(getString(R.string.img_chose_complete), choseImageList.size, maxChoseSize)
        binding.confirmButton.text = confirmText
        binding.confirmButton.isEnabled = choseImageList.isNotEmpty()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed sub-screen leaves the current picks untouched.
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            // Both preview paths return an updated pick list; a missing list becomes empty, which
            // clears all picks.
            10001, 10002 -> {
                val tempList = data?.getParcelableArrayListExtra<MultiMediaInfo>("chose_image_list")
                choseImageList = tempList ?: ArrayList()

                // chose_image_complete means the user confirmed inside the preview, so this screen
                // finishes too, with the returned list.
                if (data?.getBooleanExtra("chose_image_complete", false) == true) {
                    finishWithResult()
                } else {
                    // Sync the adapter's chosen state with the returned list
                    val localAdapter = adapter
                    if (localAdapter != null) {
                        localAdapter.choseImageList.clear()
                        localAdapter.choseImageList.addAll(choseImageList)
                        // Each item is reset, then marked by matching its url against the returned
                        // list; chosenIndex is its position in that list, -1 means not picked, and
                        // if a url appears twice the later index wins.
                        localAdapter.items?.forEach { item ->
                            item.isChosen = false
                            item.chosenIndex = -1
                            for ((index, info) in choseImageList.withIndex()) {
                                if (info.url == item.url) {
                                    item.isChosen = true
                                    item.chosenIndex = index
                                }
                            }
                        }
                        // Every item is refreshed, since any of them may have changed state.
                        localAdapter.notifyItemRangeChanged(0, localAdapter.itemCount)
                    }
                    updateConfirmState()
                }
            }

            10003 -> {
                // Nothing is added if no camera path was recorded.
                cameraImagePath?.let { imagePath ->
                    val imageFile = Uri.fromFile(File(imagePath))
                    var inputStream: InputStream? = null

                    // Measures the photo without loading its pixels, then scales its size down to
                    // fit the budget.
                    var imageSize = kotlin.run {
                        try {
                            val options = BitmapFactory.Options()
                            options.inJustDecodeBounds = true
                            inputStream = contentResolver.openInputStream(imageFile)
                            BitmapFactory.decodeStream(inputStream, null, options)

                            val width = options.outWidth
                            val height = options.outHeight

                            // Keep the decoded ARGB_8888 bitmap within 4096 KB
                            val maxImageSize = 4096
                            // Estimated decoded size in KB at 4 bytes per pixel.
                            val imageSize = width * height * 4 / 1024

                            if (imageSize > maxImageSize) {
                                // Shrinks both sides by the square root of the excess so the area
                                // lands near the budget: 4000x3000 gives 46875 KB, ratio
                                // sqrt(46875/4096) ≈ 3.38, so 1182 wide and 1182*3000/4000 = 886
                                // high.
                                val ratio = Math.sqrt(imageSize * 1.0 / maxImageSize)
                                val newWidth = (width / ratio).toInt()
                                val newHeight = newWidth * height / width
                                return@run Point(newWidth, newHeight)
                            } else {
                                return@run Point(width, height)
                            }
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                            // An unreadable file is recorded with a 0 by 0 size.
                            return@run Point(0, 0)
                        } finally {
                            // The stream is closed on every path, including the early returns from
                            // the run block.
                            try {
                                inputStream?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // The new photo is appended to the picks, and the screen finishes right away
                    // without previewing it.
                    choseImageList.add(MultiMediaInfo.newByLocal(false, imagePath, imageSize.x, imageSize.y))
                    finishWithResult()
                }
            }
        }
    }

    override fun onComplete(imageFolders: List<ImageFolder>) {
        // Removes loader 0 once its folders are delivered, so this setup is not run again from
        // that loader.
        LoaderManager.getInstance(this).destroyLoader(0)
        imageFolderList = imageFolders
        // The first folder fills the grid initially, matching selectedFolderIndex 0.
        val imageList = if (imageFolders.isEmpty()) {
            ArrayList()
        } else {
            imageFolders[0].mediaInfoList
        }

        // With no media the folder picker is disabled; the no-media message only shows in video
        // mode.
        if (imageList.isEmpty()) {
            binding.folderNameText.text = if (onlyVideo) getString(R.string.img_folder_video) else getString(R.string.img_folder_picture)
            binding.noMediaText.visibility = if (onlyVideo) View.VISIBLE else View.GONE
            binding.folderNameText.isEnabled = false
        } else {
            binding.folderNameText.text = imageFolders[0].name
        }

        adapter = ImageGridAdapter(imageList, choseImageList, onlyVideo, maxChoseSize)
        adapter?.setListener(object : ImageGridAdapter.ImageGridListener {
            override fun onAddClick() {
                // The camera photo counts as a pick, so it is refused once the limit is reached.
                if (choseImageList.size >= maxChoseSize) {
                    UUToast.display(R.string.choose_image_exceed_max, maxChoseSize)
                    return
                }
                val activity = this@ChooseImageActivity
                // The permission outcome goes to CameraPermissionCallback, which launches the
                // camera on grant.
                ActivityUtils.requestSinglePermission(
                    activity,
                    Manifest.permission.CAMERA,
                    CameraPermissionCallback(activity),
                    false,
                    R.string.camera_permission_request,
                    R.string.carry_on,
                    R.string.cancel
                )
            }

            override fun onItemClick(index: Int) {
                // The index points into the selected folder's list, so it relies on
                // selectedFolderIndex matching the adapter contents.
                val info = imageFolderList[selectedFolderIndex].mediaInfoList[index]
                if (info.isVideo()) {
                    // Limits are in minutes and MB: with videoMaxTime 5 and fileMaxSize 50, a
                    // video of 300000 ms or 52428800 bytes or more is rejected.
                    if (info.time >= VideoLimitConfig.videoMaxTime * 60 * 1000 || info.size >= VideoLimitConfig.fileMaxSize * 1024L * 1024) {
                        UUToast.display(R.string.post_video_exceed_limit, VideoLimitConfig.fileMaxSize, VideoLimitConfig.videoMaxTime)
                        return
                    }
                    val intent = Intent(this@ChooseImageActivity, ChosenImagePreviewActivity::class.java)
                    intent.putExtra("video", info)
                    // Videos are previewed alone under request 10002; images go through
                    // launchPreview with the whole folder and the current picks.
                    startActivityForResult(intent, 10002)
                } else {
                    ChosenImagePreviewActivity.launchPreview(this@ChooseImageActivity, choseImageList, imageFolderList[selectedFolderIndex].mediaInfoList, index, maxChoseSize)
                }
            }

            override fun onSelectionChanged(choseImageList: List<MultiMediaInfo>) {
                // Takes a fresh copy of the adapter's list as the activity's picks and refreshes
                // the buttons.
                this@ChooseImageActivity.choseImageList = choseImageList.toMutableList() as ArrayList<MultiMediaInfo>
                updateConfirmState()
            }
        })

        // Four columns, matching the spacing decoration below.
        binding.recyclerView.layoutManager = NoPredictiveGridLayoutManager(this, 4)
        binding.recyclerView.adapter = adapter

        val space = resources.getDimensionPixelSize(R.dimen.choose_image_item_space)
        val itemDecoration = ImageGridAdapter.GridSpacingDecoration(4, space, true)
        binding.recyclerView.addItemDecoration(itemDecoration)

        folderPopUp = ImageFolderPopUpWindow(this, imageFolderList).setChoseFolderListener(object : ImageFolderPopUpWindow.OnFolderChoseListener {
            override fun onChose(position: Int, choseImageFolder: ImageFolder) {
                val localAdapter = adapter
                // Reselecting the folder already shown does nothing.
                if (localAdapter != null && selectedFolderIndex != position) {
                    selectedFolderIndex = position
                    val itemCount = localAdapter.itemCount
                    val newListSize = choseImageFolder.mediaInfoList.size
                    // itemSize is the smaller of the old and new item counts and goes to the
                    // runnable that runs after the diff commits.
                    val itemSize = if (itemCount >= newListSize) newListSize else itemCount
                    // The camera tile shows only on the first folder and never in video mode.
                    val update = if (onlyVideo) false else (position == 0)
                    val mediaInfoList = choseImageFolder.mediaInfoList
                    val runnable = AdapterUpdateRunnable(localAdapter, itemSize, this@ChooseImageActivity)
                    localAdapter.showCamera = update
                    val items = if (mediaInfoList == null) {
                        null
                    } else {
                        // Items are rebuilt with the adapter's current picks, so chosen marks
                        // carry over to the new folder.
                        localAdapter.buildItems(mediaInfoList, localAdapter.choseImageList as ArrayList<MultiMediaInfo>)
                    }
                    localAdapter.items = items
                    localAdapter.differ.submitList(items, runnable)
                    binding.folderNameText.text = choseImageFolder.name
                }
            }

            override fun onHide() {
                toggleFolderPopup()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChooseImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A restored state wins over the launching intent, so picks made before recreation are
        // kept.
        if (savedInstanceState != null) {
            maxChoseSize = savedInstanceState.getInt("max_chose_size")
            choseImageList = savedInstanceState.getParcelableArrayList<MultiMediaInfo>("chose_image_list") as ArrayList<MultiMediaInfo>
        } else {
            maxChoseSize = intent.getIntExtra("max_chose_size", 1)
            choseImageList = intent.getParcelableArrayListExtra("chose_image_list") ?: ArrayList()
        }

        // Runs only after choseImageList is set, since it reads it.
        updateConfirmState()
        binding.closeIcon.setOnClickListener(CloseClickListener(this))
        binding.folderNameText.setOnClickListener(FolderToggleClickListener(this))
        binding.previewText.setOnClickListener(PreviewClickListener(this))
        binding.confirmButton.setOnClickListener(ConfirmClickListener(this))
        
        // onlyVideo is read from the intent each time rather than saved, and must be set before
        // the loader below uses it.
        onlyVideo = intent.getBooleanExtra("only_video", false)
        if (onlyVideo) {
            binding.handleLayout.visibility = View.GONE
        } else {
            binding.handleLayout.visibility = View.VISIBLE
        }

        // Read the video limits from the setup response once
        if (!VideoLimitConfig.initialized) {
            // The flag is set before parsing, so a bad number stops the remaining keys from being
            // read, and parsing is not retried while the flag stays set.
            VideoLimitConfig.initialized = true
            try {
                val response = AppConfig.getSetupResponse()
                if (response != null) {
                    val videoConfig = response.videoConfig
                    if (videoConfig != null) {
                        videoConfig["android_max_size"]?.let { VideoLimitConfig.androidMaxSize = it.toInt() }
                        videoConfig["android_bitrate_scale"]?.let { VideoLimitConfig.bitrateScale = it.toFloat() }
                        videoConfig["file_max_size"]?.let { VideoLimitConfig.fileMaxSize = it.toInt() }
                        videoConfig["video_max_time"]?.let { VideoLimitConfig.videoMaxTime = it.toInt() }
                    }
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        // Loads media in the background; the results arrive in onComplete.
        LoaderManager.getInstance(this).initLoader(0, null, MediaDataSource(this, onlyVideo, this))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the two values onCreate restores; onlyVideo comes back from the intent.
        super.onSaveInstanceState(outState)
        outState.putInt("max_chose_size", maxChoseSize)
        outState.putParcelableArrayList("chose_image_list", choseImageList)
    }

    companion object Launcher {
        /**
         * chosenImageList may be null; onCreate then starts with no picks.
         */
        fun launch(activity: Activity, requestCode: Int, maxChoseSize: Int = 1, chosenImageList: ArrayList<MultiMediaInfo>?, onlyVideo: Boolean = false) {
            val intent = Intent(activity, ChooseImageActivity::class.java)
            intent.putExtra("max_chose_size", maxChoseSize)
            intent.putExtra("only_video", onlyVideo)
            intent.putParcelableArrayListExtra("chose_image_list", chosenImageList)
            activity.startActivityForResult(intent, requestCode)
        }
    }


    /**
     * Turns off predictive item animations, so the grid animates without a pre-layout pass.
     */
    class NoPredictiveGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
        override fun supportsPredictiveItemAnimations(): Boolean {
            return false
        }
    }

}
