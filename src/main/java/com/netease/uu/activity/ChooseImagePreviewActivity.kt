/*
 * Runs a full-screen image preview where the user pages through images and picks or drops them,
 * then hands the chosen list back to the caller. The intent either carries every candidate URL
 * plus the current picks (select mode) or only the picks (chose-only mode, where the label deletes
 * instead). The pager and the thumbnail strip of chosen images are kept in step through
 * currentIndex: paging looks up the page's URL in choseImages, and tapping a thumbnail moves the
 * pager. The result is put together in finish, so any way of leaving returns the current list.
 */
package com.netease.uu.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.netease.ps.framework.listener.ViewClickListener
import app.common.ui.adapter.ImageAdapter
import app.common.ui.adapter.ImagePreviewAdapter
import app.common.ui.databinding.ActivityChooseImagePreviewBinding
import com.netease.uu.utils.ImageUtils
import com.netease.uu.R
import com.netease.uu.core.UUActivity
import com.netease.uu.model.MultiMediaInfo
import com.netease.uu.utils.UriUtils
import com.netease.uu.widget.UUToast

class ChooseImagePreviewActivity : UUActivity() {

    /**
     * Chosen images in the order they were picked; thumbnail positions and label numbers index
     * into this list.
     */
    private var choseImages: ArrayList<MultiMediaInfo>? = null
    /**
     * Every candidate URL in select mode; null means chose-only mode.
     */
    private var allImageUrls: List<String>? = null
    private var startIndex = 0

    private var choseComplete = false
    private var imageAdapter: ImageAdapter? = null
    private lateinit var binding: ActivityChooseImagePreviewBinding
    private var isChoseOnly = false
    private var maxChoseSize = 1

    /**
     * Position in choseImages of the image on screen, or -1 when the current page is not chosen.
     */
    private var currentIndex = -1

    companion object {
        /**
         * Opens the preview with request code 10001; index is a page in allUrls, and maxSize caps
         * how many images can be chosen.
         */
        fun start(activity: UUActivity, choseList: ArrayList<MultiMediaInfo>?, allUrls: ArrayList<String>?, index: Int, maxSize: Int) {
            val intent = Intent(activity, ChooseImagePreviewActivity::class.java)
            intent.putParcelableArrayListExtra("chose_image_list", choseList)
            intent.putStringArrayListExtra("all_choose_image_list", allUrls)
            intent.putExtra("index", index)
            intent.putExtra("max_chose_size", maxSize)
            activity.startActivityForResult(intent, 10001)
        }

        /**
         * Chose-only entry: with no full URL list, paging starts at 0 and the cap equals the list
         * size.
         */
        fun startWithChoseList(activity: UUActivity, choseList: ArrayList<MultiMediaInfo>?) {
            start(activity, choseList, null, 0, choseList?.size ?: 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChooseImagePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = Color.BLACK
        startIndex = intent.getIntExtra("index", 0)
        maxChoseSize = intent.getIntExtra("max_chose_size", 1)
        choseImages = intent.getParcelableArrayListExtra<MultiMediaInfo>("chose_image_list")
        allImageUrls = intent.getStringArrayListExtra("all_choose_image_list")
        // Rejects a launch with no lists at all, or with only an empty chosen list, since there
        // would be no page to show.
        if (choseImages == null && allImageUrls == null || allImageUrls == null && choseImages != null && choseImages!!.isEmpty()) {
            UUToast.display(R.string.param_error)
            finish()
            return
        }
        binding.btnClose.apply {
            setOnClickListener {
                this@ChooseImagePreviewActivity.finish()
            }
        }

        val actualImagesUrls: List<String>
        // 不存在全部数据，说明是纯粹的已选后预览
        isChoseOnly = allImageUrls == null
        // An empty list stands in for null so later code can add to it in select mode.
        if (choseImages == null) {
            choseImages = ArrayList()
        }
        if (isChoseOnly) {
            actualImagesUrls = arrayListOf<String>().apply {
                choseImages?.forEach { item -> add(item.url)}
            }

            // In chose-only mode the pager pages are the chosen URLs themselves, so the first
            // chosen image is also the first page.
            choseImages?.let { setupPreview(it[0].url, actualImagesUrls) }
        } else {
            actualImagesUrls = allImageUrls!!
            setupPreview(allImageUrls!![startIndex], actualImagesUrls)
        }
        binding.vpPreviewImage.adapter = ImagePreviewAdapter(actualImagesUrls)
        binding.vpPreviewImage.offscreenPageLimit = 1
        // In chose-only mode startIndex is whatever the caller passed; startWithChoseList passes
        // 0.
        binding.vpPreviewImage.setCurrentItem(startIndex, false)
        if (isChoseOnly) {
            bindDeleteAction(actualImagesUrls)
        } else {
            bindSelectAction(actualImagesUrls)
        }
    }

    /**
     * Builds the chosen-thumbnail strip and links it with the pager; firstUrl is handed to
     * ImageAdapter along with the list.
     */
    private fun setupPreview(firstUrl: String, actualImagesUrls: List<String>) {
        if (choseImages == null) {
            return
        }

        imageAdapter = ImageAdapter(choseImages!!, firstUrl)
        binding.rvChoseImage.apply {
            adapter = imageAdapter
        }
        val divider = ContextCompat.getDrawable(this@ChooseImagePreviewActivity, R.drawable.divider_chose_image_thumb)
        if (divider != null) {
            val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL)
            itemDecoration.setDrawable(divider)
            binding.rvChoseImage.addItemDecoration(itemDecoration)
        }

        imageAdapter?.attach(binding.rvChoseImage, object : ImageAdapter.Callback {
            override fun onItemSelected(position: Int) {
                // 选中状态，滚动并预览
                currentIndex = position
                choseImages?.let {
                    // Thumbnail position and pager page can differ, so the page is found by URL
                    // rather than reused as an index.
                    binding.vpPreviewImage.setCurrentItem(actualImagesUrls.indexOf(it[currentIndex].url), false)
                    updateChoseLabel(currentIndex + 1)
                }
            }

            override fun onItemMoved(from: Int, to: Int) {
                // 只处理影响当前位置的
                if (!(from <= currentIndex && to >= currentIndex) && !(to <= currentIndex && from >= currentIndex)) {
                    return
                }
                // The moved item follows its drag, and the others in range shift by one, e.g.
                // currentIndex 2 with a move from 0 to 3 becomes 1, and with a move from 4 to 1
                // becomes 3.
                currentIndex = when (currentIndex) {
                    from -> to
                    else -> if (from < to) currentIndex - 1 else currentIndex + 1
                }
                updateChoseLabel(currentIndex + 1)
                imageAdapter?.setSelectedIndex(currentIndex)
            }
        })
        binding.vpPreviewImage.g(object : ViewPager2.OnPageChangeCallback() {
            override fun c(position: Int) {
                if (position < actualImagesUrls.size) {
                    selectByUrl(actualImagesUrls[position])
                }
            }
        })

        // The confirm button is the only path that sets choseComplete, so closing or deleting the
        // last image returns false.
        updateConfirmButton()

        binding.btnPreviewConfirm.setOnClickListener {
            choseComplete = true
            finish()
        }
    }

    /**
     * Full only when the cap is reached and the current page is not already chosen (label not
     * activated), so deselecting still works at the limit.
     */
    private fun isChoseFull(): Boolean {
        choseImages?.let {
            if (it.size == maxChoseSize && !binding.tvChoseLabel.isActivated) {
                return true
            }
        }
        return false
    }

    private fun bindDeleteAction(actualImagesUrls: List<String>) {
        binding.tvChoseLabel.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View) {
                choseImages?.let { images ->
                    if (images.isEmpty()) {
                        return
                    }
                    // Removing the last remaining image empties the list and closes, returning the
                    // empty list.
                    if (images.size == 1) {
                        choseImages?.clear()
                        finish()
                        return
                    }
                    // In chose-only mode pages and choseImages share indexes, so the pager
                    // position removes from both lists.
                    val index = binding.vpPreviewImage.getCurrentItem()
                    (actualImagesUrls as ArrayList<String>).removeAt(index)
                    images.removeAt(index)
                    // After removal the same index shows the next image if one exists, otherwise
                    // the step goes back one, e.g. deleting index 2 of three leaves two, so page 1
                    // with label 2.
                    if (index + 1 <= actualImagesUrls.size) {
                        binding.vpPreviewImage.setCurrentItem(index, true)
                        updateChoseLabel(index + 1)
                        selectByUrl(images[index].url)
                    } else {
                        binding.vpPreviewImage.setCurrentItem(index - 1, true)
                        updateChoseLabel(index)
                        selectByUrl(images[index - 1].url)
                    }
                    updateConfirmButton()
                    binding.vpPreviewImage.adapter?.r(index)
                }
            }
        })
    }

    private fun bindSelectAction(actualImagesUrls: List<String>) {
        binding.tvChoseLabel.setOnClickListener {
            if (isChoseFull()) {
                UUToast.display(R.string.choose_image_exceed_max, maxChoseSize)
            } else {
                // The label is toggled first, so a now-inactive label means the page was chosen
                // and must be dropped, which addOrRemoveImage does when its flag is true.
                binding.tvChoseLabel.isActivated = !binding.tvChoseLabel.isActivated
                addOrRemoveImage(actualImagesUrls[binding.vpPreviewImage.currentItem], !binding.tvChoseLabel.isActivated)
            }
        }
    }

    /**
     * Scrolls the thumbnail strip so the given position comes into view; -1 means nothing is
     * selected and is ignored.
     */
    private fun scrollToItem(container: RecyclerView, position: Int) {
        if (position < 0) {
            return
        }
        container.let {
            // Assumes the strip uses a StaggeredGridLayoutManager and reads only the first span's
            // entry from each array.
            val layoutManager = it.getLayoutManager() as StaggeredGridLayoutManager
            val lastPositions = layoutManager.v(null)
            val lastPosition = lastPositions[0]
            val firstPositions = layoutManager.x(null)
            val firstPosition = firstPositions[0]
            if (lastPosition + 1 > position || firstPosition <= position) {
                val lastX = layoutManager.getChildAt(lastPosition)?.left ?: 0
                val firstX = layoutManager.getChildAt(firstPosition)?.right ?: 0
                it.smoothScrollToPosition(position)
                // After the position scroll, an extra horizontal nudge is applied when an edge
                // child's x lies outside the strip's bounds.
                if (firstX > it.right) {
                    it.smoothScrollBy(firstX - it.right, 0)
                } else if (lastX < it.left) {
                    it.smoothScrollBy(lastX - it.left, 0)
                }
            } else {
                it.smoothScrollToPosition(position)
            }
        }
    }

    private fun addOrRemoveImage(url: String, isAdd: Boolean) {
        choseImages?.let {
            // When the flag is true the first entry with this URL is removed and nothing stays
            // selected; otherwise the image is appended and becomes the selection.
            currentIndex = if (isAdd) {
                // 需要删除
                it.removeAt(it.withIndex().filter { v -> v.value.url == url }.map { v -> v.index }[0])
                -1
            } else {
                // The image's width and height are read from its URI with 4096 as a limit and
                // stored in the new entry.
                val size = ImageUtils.getImageSize(applicationContext, Uri.parse(UriUtils.toUriString(url)), 4096)
                it.add(
                    MultiMediaInfo.newImageByLocal(
                        url,
                        size.x,
                        size.y
                    )
                )
                it.size - 1
            }

            // Label, thumbnail selection, strip scroll and confirm text are all refreshed from the
            // new currentIndex.
            updateChoseLabel(currentIndex + 1)
            imageAdapter?.setSelectedIndex(currentIndex)
            imageAdapter?.j()
            scrollToItem(binding.rvChoseImage, currentIndex)
            updateConfirmButton()
        }
    }

    private fun selectByUrl(url: String) {
        choseImages?.let {
            // Takes the first chosen entry with a matching URL, or -1 when the page is not chosen,
            // which clears the label.
            currentIndex = it.withIndex().filter { v -> v.value.url == url }.map { v -> v.index }
                .let { l ->
                    if (l.isEmpty()) {
                        -1
                    } else {
                        l[0]
                    }
                }
            updateChoseLabel(currentIndex + 1)
            imageAdapter?.setSelectedIndex(currentIndex)
            imageAdapter?.j()
            scrollToItem(binding.rvChoseImage, currentIndex)
        }
    }

    /**
     * n is a one-based position; 0 or less shows an inactive, empty label.
     */
    private fun updateChoseLabel(n: Int) {
        if (n > 0) {
            binding.tvChoseLabel.isActivated = true
            binding.tvChoseLabel.text = n.toString()
        } else {
            binding.tvChoseLabel.isActivated = false
            binding.tvChoseLabel.text = ""
        }
    }

    private fun updateConfirmButton() {
        // Chose-only mode shows the count twice, e.g. 3 and 3; select mode shows the count against
        // the cap, e.g. 3 and 9.
        binding.btnPreviewConfirm.text = if (isChoseOnly) String.format(getString(R.string.img_chose_complete), choseImages?.size, choseImages?.size)
        else String.format(getString(R.string.img_chose_complete), choseImages?.size, maxChoseSize)
        binding.btnPreviewConfirm.isEnabled = choseImages != null && choseImages!!.isNotEmpty() // 至少要1张
    }

    /**
     * Every exit, including the close button and deleting the last image, reports RESULT_OK with
     * the current list and whether confirm was pressed.
     */
    override fun finish() {
        val intent = Intent()
        intent.putParcelableArrayListExtra("chose_image_list", choseImages)
        intent.putExtra("chose_image_complete", choseComplete)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

}
