/*
 * Binds one row per ImageFolder from the given list. Each bind reads choseIndex to mark the chosen
 * row and sends taps to itemClickCallback, which the owner sets and which works out the folder
 * from the row.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.uu.R
import com.netease.uu.model.media.ImageFolder
import com.netease.uu.utils.ImageLoader

/**
 * The picker's folders: cover, name and count; the chosen one (choseIndex) is marked. A tap is
 * handed to itemClickCallback with the row.
 */
class ImageFolderAdapter(private val folders: List<ImageFolder>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only while a row binds. Setting it does not redraw anything, so rows show their old
     * mark until they are bound again.
     */
    var choseIndex = 0
    var itemClickCallback: ((View) -> Unit)? = null

    override fun getItemCount() = folders.size

    /**
     * The holder keeps no view fields, so onBindViewHolder looks the views up with findViewById on
     * every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_image_folder, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val folder = folders[position]
        val view = holder.itemView
        ImageLoader.display(folder.cover?.let { if (it.contains("://")) it else "file://$it" }, view.findViewById<ImageView>(R.id.cover), false)
        view.findViewById<TextView>(R.id.name).text = folder.name
        view.findViewById<TextView>(R.id.count).text = folder.mediaInfoList.size.toString()
        view.isActivated = position == choseIndex
        // The callback gets the tapped row view, not its position or folder.
        view.setOnClickListener { itemClickCallback?.invoke(it) }
    }
}
