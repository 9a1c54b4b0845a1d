/*
 * Shows one ImageView per EmojiInfo in the grid and loads each image from its url. The list is
 * kept as given, so later changes to it appear on the next redraw.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.uu.R;
import com.netease.uu.model.comment.EmojiInfo;
import com.netease.uu.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The emojis of one package, in the editors' emoji panel grid.
 */
public class EmojiGridAdapter extends BaseAdapter {
    private final List<EmojiInfo> emojis;

    public EmojiGridAdapter(List<EmojiInfo> emojis) {
        // A null list becomes an empty one, so getCount is 0 and the grid shows nothing instead of
        // failing.
        this.emojis = emojis == null ? new ArrayList<>() : emojis;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public EmojiInfo getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView. A fresh one is cast too, so
        // item_emoji's root has to be an ImageView.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView
                : (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, parent, false);
        ImageLoader.display(getItem(position).url, view, false);
        // The emoji's name is the image's content description, which screen readers announce.
        view.setContentDescription(getItem(position).name);
        return view;
    }
}
