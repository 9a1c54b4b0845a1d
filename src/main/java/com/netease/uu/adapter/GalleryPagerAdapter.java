/*
 * Feeds a ViewPager one ImageView per Gallery entry, creating the page in instantiateItem and
 * removing it in destroyItem, with the page view itself as the key object. A click first logs the
 * banner id, then opens its jumpUrl either as a deep link or in WebViewActivity. getCount includes
 * the two padding copies while getRealCount leaves them out.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.model.Gallery;
import com.netease.uu.model.log.discover.ClickDiscoverGalleryLog;
import com.netease.uu.utils.DeepLinkUtils;
import com.netease.uu.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import common.library.ui.view.listener.SafeClickListener;

/**
 * The pages of the banner gallery: one image each, which opens its link (a deep link in the app,
 * else a web page). With more than one banner the list holds a copy of the last first and of the
 * first last (GalleryHolder pads it), so the real banners are 1..n.
 */
public class GalleryPagerAdapter extends PagerAdapter {

    private List<Gallery> galleries;

    public GalleryPagerAdapter(List<Gallery> galleries) {
        // A null list becomes an empty one, so size and get are never called on null.
        this.galleries = galleries != null ? galleries : new ArrayList<>();
    }

    public void setGalleries(List<Gallery> galleries) {
        this.galleries = galleries != null ? galleries : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * The number of real banners, without the two copies.
     */
    public int getRealCount() {
        // Example: 3 banners padded to 5 entries gives 3; a single entry is not padded and gives
        // 1; an empty list gives 0.
        return galleries.size() > 1 ? galleries.size() - 2 : galleries.size();
    }

    @Override
    public int getCount() {
        return galleries.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged,
        // since a page keeps nothing that could be matched against the new list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself, so a page matches its key only by
        // identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Gallery gallery = galleries.get(position);
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(gallery.imgUrl, image, R.drawable.img_banner_default);
        image.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                LogManager.getInstance().log(new ClickDiscoverGalleryLog(gallery.id));
                // A deep link is opened in the app and the click stops there; any other URL opens
                // in the web view with an empty title.
                if (DeepLinkUtils.isDeepLink(gallery.jumpUrl)) {
                    DeepLinkUtils.openDeepLink(v.getContext(), gallery.jumpUrl);
                    return;
                }
                WebViewActivity.start(v.getContext(), "", gallery.jumpUrl);
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
