/*
 * Shows a list of post images as a grid of up to three rows on a six-span GridLayoutManager. The
 * item count decides the pattern: a lone image, two halves, rows of three, or one or two wider
 * first-row cells followed by rows of three. display turns the images into GridItem span sizes and
 * installs a span lookup, an item decoration that splits the gaps between neighbours, and an
 * adapter whose cells open a media viewer on click. The view also clips its drawing to a rounded
 * rectangle. The corner radii come from styled attributes read at construction, and the path is
 * rebuilt on each size change.
 */
package com.netease.uu.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.uu.utils.AppContext
import util.setOnClick
import com.netease.ps.framework.core.BaseActivity
import com.netease.uu.R
import com.netease.uu.activity.PostsMediaViewerActivity
import com.netease.uu.model.comment.ExtraImage
import java.util.Arrays
import kotlin.math.max
import kotlin.math.min

class NineGridRecyclerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attributeSet, defStyleAttr) {
    companion object {
        private const val SPAN_SIZE = 6

        /**
         * Three items per row; the adapter and the decoration use it to find counts whose first
         * row holds a single item (count % 3 == 1) or a pair (count % 3 == 2).
         */
        private const val SPAN_COUNT = 3

    }

    /**
     * Six spans divide evenly by 1, 2 and 3, so one row can hold one full-width item, two halves
     * of 3 spans or three thirds of 2 spans.
     */
    private val spanSize = 6

    private var dividerSize = AppContext.getDimension(R.dimen.nine_grid_interval).toInt()

    /**
     * Kept so the next display call can remove the previous decoration before adding a new one;
     * without that, offsets would stack on every rebind.
     */
    private var itemDecoration: ItemDecoration? = null

    /**
     * Radii in the order top-left, top-right, bottom-right, bottom-left, matching how
     * onSizeChanged expands each value into an x/y pair for addRoundRect.
     */
    private val cornerRadii = floatArrayOf(0f, 0f, 0f, 0f)

    private var clipPath: Path? = null

    data class GridItem(val image: ExtraImage, val spanSize: Int)

    private var imageList: List<GridItem>? = null

    /**
     * Pairs each image with its span so the lookup can answer by position without recomputing.
     */
    private fun getGridItemList(list: List<ExtraImage>): List<GridItem> {
        val itemList = mutableListOf<GridItem>()
        for ((i, image) in list.withIndex()) {
            itemList.add(GridItem(image, getSpan(list.size, i)))
        }
        return itemList
    }

    /**
     * Maps the total count and the index to a span out of spanSize. With 5 images, indexes 0 and 1
     * get 3 each and fill the first row, and indexes 2 to 4 get 2 each and fill the second. With 7
     * images, index 0 takes all 6 and the rest form two rows of three. A count of zero or above
     * nine falls to full width.
     */
    private fun getSpan(total: Int, index: Int): Int {
        return when (total) {
            1 -> spanSize
            2 -> spanSize / 2
            3, 6, 9 -> spanSize / 3
            4, 7 -> if (index == 0) spanSize else spanSize / 3
            5, 8 -> if (index < 2) spanSize / 2 else spanSize / 3
            else -> spanSize
        }
    }

    inner class NineGridSpanSizeLookup(private val list: List<GridItem>) : GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            return list[position].spanSize
        }
    }

    /**
     * Rebinds the grid to a new list, so a fresh layout manager and adapter are set each time and
     * the old decoration is removed first. A single image gets no decoration, as it has no
     * neighbour to space from.
     */
    fun display(
        list: List<ExtraImage>,
        activity: BaseActivity,
        communityId: String?,
        pid: String?,
        dividerSize: Int = this.dividerSize
    ) {
        val itemList = getGridItemList(list)
        itemDecoration?.let {
            removeItemDecoration(it)
        }
        val manager = GridLayoutManager(context, spanSize)
        manager.spanSizeLookup = NineGridSpanSizeLookup(itemList)
        layoutManager = manager
        if (list.size > 1) {
            itemDecoration = NineGridItemDecoration(SPAN_COUNT, dividerSize)
            addItemDecoration(itemDecoration!!)
        }
        adapter = NineGridAdapter(activity, itemList, this, communityId, pid)
        imageList = itemList
    }

    /**
     * Splits dividerSize between neighbouring cells so that each gap equals dividerSize.
     */
    inner class NineGridItemDecoration(
        private val spanCount: Int,
        private val dividerSize: Int
    ) :
        RecyclerView.ItemDecoration() {

        /**
         * 1 to 3 items make one row, 4 to 6 make two, and any larger count makes three.
         */
        private fun getTotalRow(itemCount: Int): Int {
            return when (itemCount) {
                in 1..3 -> 1
                in 3..6 -> 2
                else -> 3
            }
        }

        /**
         * Gives the number of cells in the row holding position. When count % spanCount is 1,
         * position 0 is alone in its row. When it is 2, positions 0 and 1 share a row of two.
         * Every other row holds spanCount.
         */
        private fun getTotalColumn(itemCount: Int, position: Int): Int {
            if (itemCount % spanCount == 1) {
                return if (position == 0) 1 else spanCount
            }

            return if (itemCount % spanCount == 2) {
                if (position > 1) 3 else 2
            } else {
                spanCount
            }
        }

        /**
         * Gives the column of position inside its own row, skipping the one or two first-row items
         * before counting in threes. With 8 items, position 4 gives (4 - 2) % 3 = 2, the last
         * column.
         */
        private fun getColumnIndex(itemCount: Int, position: Int): Int {
            return when (itemCount) {
                4, 7 -> if (position == 0) 0 else (position - 1) % 3
                5, 8 -> if (position < 2) position % 3 else (position - 2) % spanCount
                6, 9 -> position % 3
                else -> position % spanCount
            }
        }

        /**
         * Applies the same first-row offset as getColumnIndex; counts not listed here are treated
         * as one row, so they get row 0.
         */
        private fun getRowIndex(itemCount: Int, position: Int): Int {
            return when (itemCount) {
                4, 7 -> if (position == 0) 0 else (position - 1) / spanCount + 1
                5, 8 -> if (position < 2) 0 else (position - 2) / spanCount + 1
                6, 9 -> position / spanCount
                else -> 0
            }
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Without an adapter there is nothing to space, so the offsets stay as super set them.
            val itemCount = parent.adapter?.itemCount ?: return
            if (itemCount == 0) {
                return
            }
            var left = 0
            var right = 0
            var top = 0
            var bottom = 0
            val position = parent.getChildAdapterPosition(view)
            val column = getTotalColumn(itemCount, position)
            if (column > 1) {
                val columnIndex = getColumnIndex(itemCount, position)
                // With dividerSize 9 and three columns, remainSize = 18 / 3 = 6. Column 0 gets
                // left 0 and right 6, column 1 gets left 3 and right 3, and column 2 gets left 6
                // and right 0. The gaps are then 6 + 3 = 9 and 3 + 6 = 9.
                val remainSize = (dividerSize * (column - 1)) / column
                left = (dividerSize - remainSize) * columnIndex
                right = remainSize - left
            }
            val row = getTotalRow(itemCount)
            if (row > 1) {
                val rowIndex = getRowIndex(itemCount, position)
                // The same split is applied vertically, using rowIndex in place of the column
                // index.
                val remainSize = (dividerSize * (row - 1)) / row
                top = (dividerSize - remainSize) * rowIndex
                bottom = remainSize - top
            }
            outRect.set(left, top, right, bottom)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // The path exists only after the first onSizeChanged, so a draw before the first size
        // change is not clipped.
        clipPath?.let { canvas?.clipPath(it) }
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilt for each new size so the rounded corners follow the view's current bounds; each
        // corner radius is used for both x and y.
        clipPath = Path().apply {
            addRoundRect(
                RectF(0f, 0f, w.toFloat(), h.toFloat()),
                floatArrayOf(
                    cornerRadii[0], cornerRadii[0], cornerRadii[1], cornerRadii[1],
                    cornerRadii[2], cornerRadii[2], cornerRadii[3], cornerRadii[3]
                ), Path.Direction.CW
            )
        }
    }

    /**
     * Four-argument form that uses the divider from the dimension resource.
     */
    fun display(
        list: List<ExtraImage>,
        activity: BaseActivity,
        communityId: String?,
        pid: String?
    ) {
        display(list, activity, communityId, pid, this.dividerSize)
    }

    init {
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.NineGridRecyclerView, 0, 0)
        // Index 0 is a radius for all corners; when unset, each corner is read separately.
        val radius = a.getDimensionPixelSize(0, -1)
        if (radius == -1) {
            cornerRadii[0] = a.getDimensionPixelSize(3, 0).toFloat()
            cornerRadii[1] = a.getDimensionPixelSize(4, 0).toFloat()
            cornerRadii[2] = a.getDimensionPixelSize(2, 0).toFloat()
            cornerRadii[3] = a.getDimensionPixelSize(1, 0).toFloat()
        } else {
            Arrays.fill(cornerRadii, radius.toFloat())
        }
        // Returns the TypedArray for reuse; it must not be read after this call.
        a.recycle()
    }

    class NineGridAdapter(
        private val activity: BaseActivity,
        private val list: List<GridItem>,
        private val recyclerView: NineGridRecyclerView,
        private val communityId: String?,
        private val pid: String?
    ) : Adapter<VH>() {

        companion object {
            private const val TYPE_SINGLE = 1

            private const val TYPE_SQUARE = 2

        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun getItemViewType(position: Int): Int {
            // TYPE_SINGLE marks the lone first-row image for counts such as 1, 4 and 7; every
            // other cell uses the square layout.
            return if (list.size % SPAN_COUNT == 1 && position == 0) TYPE_SINGLE else TYPE_SQUARE
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.bind(position)
        }

        /**
         * The single layout is sized from the first image's width and height, with 0 when they are
         * unknown. It is also told whether it is the only image, so it can choose aspect-ratio
         * sizing.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return if (viewType == TYPE_SINGLE) {
                VH(
                    NineGridFirstLineOnlyOneImage(
                        activity,
                        list.getOrNull(0)?.image?.width ?: 0,
                        list.getOrNull(0)?.image?.height ?: 0,
                        list.size == 1
                    )
                )
            } else VH(
                LabelImageLayout(
                    activity,
                    true
                )
            )
        }

        inner class VH(itemView: View) : ViewHolder(itemView) {

            fun bind(position: Int) {
                // Both cell types are LabelImageLayout, so the cast passes for either one.
                val labelImageLayout = itemView as? LabelImageLayout ?: return
                labelImageLayout.disPlayExtraImage(list[position].image, position)
                // Opens the viewer with all image URLs in list order and the clicked position. It
                // then passes this grid to trackRecyclerView with the same position and the item
                // count.
                labelImageLayout.setOnClick {
                    val image = labelImageLayout.image
                    val imageList = mutableListOf<String>().apply {
                        list.forEach {
                            add(it.image.url)
                        }
                    }
                    PostsMediaViewerActivity.start(
                        image,
                        activity,
                        communityId,
                        pid,
                        imageList,
                        position
                    )
                    PostsMediaViewerActivity.trackRecyclerView(activity, recyclerView, position, list.size)
                }
            }
        }

    }

    /**
     * Layout for a lone first-row image. The only image in the grid gets aspect-ratio sizing,
     * while the wide first cell of a larger grid takes the full width at about half that height.
     */
    @SuppressLint("ViewConstructor")
    class NineGridFirstLineOnlyOneImage(
        context: Context,
        private val imageWidth: Int = 0,
        private val imageHeight: Int = 0,
        private val onlyOne: Boolean
    ) :
        LabelImageLayout(context) {
        /**
         * Square default size, kept when the image's width equals its height, including when both
         * are 0.
         */
        private var imageViewWidth =
            AppContext.getDimension(R.dimen.comment_reply_img_square_size).toInt()
        private var imageViewHeight =
            AppContext.getDimension(R.dimen.comment_reply_img_square_size).toInt()

        /**
         * For a landscape image, the width is the container width capped at the horizontal
         * maximum, and the height follows the aspect ratio, capped at the horizontal height. A
         * 1600 × 900 image with viewWidth 600 gives 900 / (1600 / 600) = 337 before the cap. For a
         * portrait image, the height becomes viewWidth and the width is the larger of maxHeight
         * and the ratio-scaled width.
         */
        private fun measureOnlyOne(width: Int) {
            val maxWidth =
                AppContext.getDimension(R.dimen.comment_reply_img_horizontal_width).toInt()
            val maxHeight =
                AppContext.getDimension(R.dimen.comment_reply_img_horizontal_height).toInt()
            val containerWidth = width
            val viewWidth = min(maxWidth, containerWidth)
            if (imageWidth > imageHeight) {
                imageViewWidth = viewWidth
                imageViewHeight = min(
                    maxHeight, (imageHeight * 1.0f / (imageWidth * 1.0f / viewWidth)).toInt()
                )
            } else if (imageWidth < imageHeight) {
                imageViewWidth = max(
                    maxHeight, (imageWidth * 1.0f / (imageHeight * 1.0f / viewWidth)).toInt()
                )
                imageViewHeight = viewWidth
            }
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            if (onlyOne) {
                measureOnlyOne(width)
            } else {
                imageViewWidth = width
                // A width of 1000 gives a height of 490.
                imageViewHeight = (width * 0.49).toInt()
            }

            // Both sizes are passed as EXACTLY, so the layout is measured at the computed box
            // whatever spec the parent gave.
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(imageViewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(imageViewHeight, MeasureSpec.EXACTLY)
            )
        }
    }

}
