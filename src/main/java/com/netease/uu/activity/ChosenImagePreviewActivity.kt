/*
 * Runs a full-screen image preview that doubles as a picker, with a video-only mode that plays a
 * single clip. A caller starts it through launchPreview, which passes the selectable images
 * through a static field and the chosen list, start index and limit through the intent. A
 * ViewPager2 shows each image while a draggable thumbnail strip mirrors the chosen list, and page
 * changes, taps and drags keep currentIndex, the count label and the strip's highlight in step.
 * The chosen list and a completion flag always go back to the caller as an OK result when the
 * screen finishes.
 */
package com.netease.uu.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.reflect.TypeToken
import com.netease.uu.R
import com.netease.uu.model.media.MultiMediaInfo
import com.netease.uu.widget.UUToast
import we.GsonHelper
import core.shared.main.drag.DragSortCallbackHelper
import core.shared.main.media.player.ResourceHolder
import core.shared.main.listener.ListConfirmClickListener
import core.shared.main.listener.PreviewConfirmListener
import core.shared.main.listener.VideoBackClickListener
import core.shared.main.listener.VideoConfirmClickListener
import core.shared.main.listener.WindowInsetsListener
import core.shared.main.listener.FinishClickListener
import core.shared.main.adapter.ChosenImageAdapter
import core.shared.main.adapter.ItemTouchCallback
import core.shared.main.adapter.PreviewPagerAdapter
import core.shared.main.adapter.RecyclerTouchListener
import com.netease.ps.framework.core.BaseActivity
import core.shared.main.databinding.ActivityChoseImagePreviewBinding

class ChosenImagePreviewActivity : BaseActivity() {

  companion object {
    // All selectable images, handed from launchPreview to the started activity
    var pendingImages: List<MultiMediaInfo>? = null

    @JvmStatic
    fun launchPreview(
            activity: BaseActivity,
            chosenImages: ArrayList<MultiMediaInfo>?,
            allImages: ArrayList<MultiMediaInfo>?,
            index: Int,
            maxChoseSize: Int
    ) {
      // Videos are dropped here, so the pager and the full list only ever hold images.
      pendingImages = allImages?.filterNot { it.isVideo() }
      val intent = Intent(activity, ChosenImagePreviewActivity::class.java)
      intent.putParcelableArrayListExtra("chose_image_list", chosenImages)
      intent.putExtra("index", index)
      intent.putExtra("max_chose_size", maxChoseSize)
      // The caller gets the result for request code 10001 through the intent built in finish.
      activity.startActivityForResult(intent, 10001)
    }

    @JvmStatic
    fun selectMatchingImage(
            activity: ChosenImagePreviewActivity,
            image: MultiMediaInfo
    ) {
      // Matches by url rather than object identity, because pager items and chosen items can be
      // separate instances.
      val chosenImages = activity.choseImages ?: return
      val index =
              chosenImages.indices.firstOrNull { chosenImages[it].url == image.url } ?: -1
      // When nothing matches, the index is -1, so the count label is cleared (0) and no thumbnail
      // stays selected.
      activity.currentIndex = index
      activity.updateCountLabel(index + 1)
      activity.adapter?.selectedPosition = index
      activity.adapter?.notifyDataSetChanged()
      activity.scrollThumbIntoView(activity.binding.rvChoseImage, activity.currentIndex)
    }
  }

  lateinit var binding: ActivityChoseImagePreviewBinding
  /**
   * This list is the selection that finish hands back to the caller.
   */
  var choseImages: ArrayList<MultiMediaInfo>? = null
  var adapter: ChosenImageAdapter? = null
  var allImages: List<MultiMediaInfo>? = null
  /**
   * True when no full image list exists, so the pager browses a copy of the chosen list instead.
   */
  var usesChosenList = false
  var startIndex = 0
  var maxChoseSize = 1
  /**
   * Position in the chosen list of the image on screen, or -1 when that image is not chosen.
   */
  var currentIndex = -1
  /**
   * Reported to the caller in finish.
   */
  var choseComplete = false
  var isVideo = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityChoseImagePreviewBinding.inflate(layoutInflater)
    setContentView(binding.root)
    binding.statusBar.setOnApplyWindowInsetsListener(WindowInsetsListener)
    // On recreation, startIndex is not restored and stays 0.
    if (savedInstanceState != null) {
      isVideo = savedInstanceState.getBoolean("is_video")
      maxChoseSize = savedInstanceState.getInt("max_chose_size")
      choseImages = savedInstanceState.getParcelableArrayList("chose_media_list")
      // The full image list is kept in shared preferences instead of the bundle
      val json =
              getSharedPreferences("parcel_large_data", MODE_PRIVATE).getString("all_image_list", "")
      // The stored entry is overwritten with an empty string once read, so a stale list is not
      // picked up by a later recreation.
      if (!json.isNullOrEmpty()) {
        val listType = object : TypeToken<List<MultiMediaInfo>>() {}.type
        allImages = GsonHelper().fromJson(json, listType)
        getSharedPreferences("parcel_large_data", MODE_PRIVATE).edit { putString("all_image_list", "") }
      }
    } else {
      // A "video" extra is only read here, so launchPreview always starts image mode.
      isVideo = intent.hasExtra("video")
      allImages = pendingImages
      pendingImages = null
      if (isVideo) {
        // Without the extra's value, onCreate stops here and no click listeners are attached.
        val video = intent.getParcelableExtra<MultiMediaInfo>("video") ?: return
        choseImages = arrayListOf(video)
      } else {
        startIndex = intent.getIntExtra("index", 0)
        maxChoseSize = intent.getIntExtra("max_chose_size", 1)
        choseImages = intent.getParcelableArrayListExtra("chose_image_list")
      }
    }
    if (isVideo) {
      if (choseImages != null) {
        binding.vpPreviewImage.visibility = View.GONE
        binding.clChosenImageRect.visibility = View.GONE
        binding.tvChooseImageLabel.visibility = View.GONE
        binding.clVideoConfirmRect.visibility = View.VISIBLE
        binding.vpVideoPreview.visibility = View.VISIBLE
        binding.vpVideoPreview.setBackgroundResource(R.drawable.bg_video_post)
        // Only the first item is played, on a loop, without controls.
        binding.vpVideoPreview.setVideoUri(choseImages!![0].uri)
        binding.vpVideoPreview.setLooping(true)
        binding.vpVideoPreview.start()
        binding.btnVideoConfirm.setOnClickListener(
                VideoBackClickListener(
                        this
                )
        )
      }
    } else {
      // Both clauses need allImages to be null, so this fails only when there is no full list and
      // the chosen list is null or empty.
      if (choseImages == null && allImages == null || allImages == null && (choseImages == null || choseImages!!.isEmpty())) {
        UUToast.display(R.string.param_error)
        finish()
      } else {
        usesChosenList = allImages == null
        // An empty selection is allowed once a full list exists, because the user can still pick
        // from it.
        if (choseImages == null) choseImages = ArrayList()
        val previewImages =
                if (usesChosenList) {
                  // The copy keeps the pager's list fixed when the chosen list is reordered or
                  // changed later.
                  ArrayList<MultiMediaInfo>().also {
                    choseImages?.let { chosen -> it.addAll(chosen) }
                    // In chosen-list mode the first chosen image starts out as current, so this
                    // list is non-empty here.
                    if (choseImages != null) setupPreview(choseImages!![0], it)
                  }
                } else {
                  allImages!!
                }

        // startIndex must be a valid index into allImages, or this throws.
        if (!usesChosenList) setupPreview(previewImages[startIndex], previewImages)
        binding.vpPreviewImage.adapter = PreviewPagerAdapter(previewImages)
        // Keeps one page on each side loaded, so the next swipe shows an image at once.
        binding.vpPreviewImage.offscreenPageLimit = 1
        binding.vpPreviewImage.setCurrentItem(startIndex, false)
        if (usesChosenList) {
          binding.tvChooseImageLabel.setOnClickListener(
                  ListConfirmClickListener(
                          this,
                          previewImages
                  )
          )
        } else {
          binding.tvChooseImageLabel.setOnClickListener(
                  VideoConfirmClickListener(
                          this,
                          previewImages
                  )
          )
        }
      }
    }
    // Back also ends in finish, so the current selection is still returned as a result.
    binding.ivPreviewImageBack.setOnClickListener(FinishClickListener(this))
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean("is_video", isVideo)
    outState.putInt("max_chose_size", maxChoseSize)
    // Only the chosen list goes into the bundle; the full list can be large, so it is written as
    // JSON to shared preferences instead.
    outState.putParcelableArrayList("chose_media_list", choseImages)
    getSharedPreferences("parcel_large_data", MODE_PRIVATE).edit {
      putString("all_image_list", GsonHelper().toJson(allImages))
    }
  }

  override fun finish() {
    val intent =
            Intent().apply {
              // Sent even when the user leaves with back, so the caller always receives the latest
              // selection.
              putParcelableArrayListExtra("chose_image_list", choseImages)
              putExtra("chose_image_complete", choseComplete)
            }
    setResult(RESULT_OK, intent)
    super.finish()
  }

  fun setupPreview(
          currentImage: MultiMediaInfo,
          previewImages: List<MultiMediaInfo>
  ) {
    // Without a chosen list, no thumbnail strip, page listener or confirm button is set up.
    val chosenList = choseImages ?: return
    adapter = ChosenImageAdapter(chosenList, currentImage)
    binding.rvChoseImage.adapter = adapter
    ContextCompat.getDrawable(this, R.drawable.divider_chose_image_thumb)?.let {
      binding.rvChoseImage.addItemDecoration(
              DividerItemDecoration(
                      this,
                      DividerItemDecoration.HORIZONTAL
              )
                      .apply { setDrawable(it) }
      )
    }
    adapter?.let {
      val chosenAdapter = it
      val chosenRecyclerView = binding.rvChoseImage
      val callback =
              object : ChosenImageAdapter.ChosenImageAdapterCallback {
                override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                  // A drag only shifts the current item when the current index falls between the
                  // source and target positions. For example, moving 1 to 3 turns current 2 into 1
                  // and current 1 into 3; moving 3 to 1 turns current 2 into 3.
                  if (fromPosition <= currentIndex && currentIndex <= toPosition || toPosition <= currentIndex && currentIndex <= fromPosition
                  ) {
                    currentIndex = if (currentIndex == fromPosition) toPosition
                    else if (fromPosition < toPosition) currentIndex - 1 else currentIndex + 1
                    updateCountLabel(currentIndex + 1)
                    adapter?.selectedPosition = currentIndex
                  }
                }

                override fun onItemClicked(position: Int) {
                  currentIndex = position
                  // Uses equality lookup in the pager's list; if the chosen list is null,
                  // currentIndex is still updated but nothing else happens.
                  val chosen = choseImages?.get(position)?.let(previewImages::indexOf) ?: return
                  if (chosen != -1) {
                    binding.vpPreviewImage.setCurrentItem(chosen, false)
                    updateCountLabel(currentIndex + 1)
                  } else {
                    // The tapped thumbnail is not among the pager's images, so no page switch
                    // happens and the label is cleared.
                    updateCountLabel(0)
                  }
                }
              }
      val dragSortCallbackHelper =
              DragSortCallbackHelper(
                      chosenAdapter,
                      chosenAdapter.items,
                      ItemTouchCallback(callback)
              )
      chosenAdapter.itemTouchHelper = ItemTouchHelper(dragSortCallbackHelper)
      chosenAdapter.itemTouchHelper?.attachToRecyclerView(chosenRecyclerView)
      chosenRecyclerView.addOnItemTouchListener(
              RecyclerTouchListener(
                      chosenRecyclerView,
                      chosenAdapter,
                      callback
              )
      )
    }
    // Every page change re-runs selectMatchingImage, which updates the label and highlights the
    // thumbnail.
    binding.vpPreviewImage.registerOnPageChangeCallback(
            PreviewPageListener(
                    previewImages,
                    this
            )
    )
    updateConfirmButton()
    binding.btnPreviewConfirm.setOnClickListener(
            PreviewConfirmListener(
                    this
            )
    )
  }

  // Scrolls the thumbnail list so that the given position becomes fully visible
  fun scrollThumbIntoView(recyclerView: RecyclerView, position: Int) {
    // -1 means the shown image is not chosen, so there is nothing to reveal.
    if (position < 0) return
    // Only the first span's positions are used, and any layout manager other than
    // StaggeredGridLayoutManager makes this cast throw.
    val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
    val firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null)
    val lastVisibleItems = layoutManager.findLastVisibleItemPositions(null)
    // Positions strictly between the edge items need a plain scroll. For first 2 and last 6,
    // positions 3 to 5 take this path, while 2 and 6 can be partly clipped and go to the branch
    // below.
    if (firstVisibleItems[0] + 1 <= position && position < lastVisibleItems[0]) {
      recyclerView.smoothScrollToPosition(position)
    } else {
      // Children are looked up using the visible positions as indexes; a missing child gives 0.
      val firstVisibleRight = layoutManager.getChildAt(firstVisibleItems[0])?.left ?: 0
      val lastVisibleLeft = layoutManager.getChildAt(lastVisibleItems[0])?.right ?: 0
      recyclerView.smoothScrollToPosition(position)
      // Adds the overhang, so an edge 30 pixels past the list's right side scrolls it 30 pixels
      // further.
      if (lastVisibleLeft > recyclerView.right) {
        recyclerView.smoothScrollBy(lastVisibleLeft - recyclerView.right, 0)
      } else if (firstVisibleRight < recyclerView.left) {
        recyclerView.smoothScrollBy(firstVisibleRight - recyclerView.left, 0)
      }
    }
  }

  fun updateCountLabel(count: Int) {
    // Zero or less clears and deactivates the label, which shows the current image is unselected.
    if (count > 0) {
      binding.tvChooseImageLabel.isActivated = true
      binding.tvChooseImageLabel.text = count.toString()
    } else {
      binding.tvChooseImageLabel.isActivated = false
      binding.tvChooseImageLabel.text = ""
    }
  }

  fun updateConfirmButton() {
    binding.btnPreviewConfirm.text =
            String.format(
                    getString(R.string.img_chose_complete),
                    choseImages?.size,
                    if (usesChosenList) choseImages?.size else maxChoseSize
            )
    // Confirming needs at least one chosen image.
    binding.btnPreviewConfirm.isEnabled = choseImages?.isNotEmpty() == true
  }

  class PreviewPageListener(
          private val images: List<MultiMediaInfo>,
          private val activity: ChosenImagePreviewActivity
  ) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
      // Skips positions past the end of the list it was given, leaving the label and highlight
      // untouched.
      if (position < images.size) {
        selectMatchingImage(
                activity,
                images[position]
        )
      }
    }
  }

  override fun onStop() {
    super.onStop()
    // Releases the shared ResourceHolder every time the screen stops, including when it only goes
    // to the background.
    ResourceHolder.getInstance().release()
  }
}
