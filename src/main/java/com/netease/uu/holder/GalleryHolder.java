/*
 * Shows a list of Gallery items as a paging GalleryViewPager in a RecyclerView row, and hides the
 * pager and its padding when the list is null or empty. With more than one item, the list is
 * padded at both ends with wrap-around copies, and a listener jumps from each copy to its real
 * page so paging loops. The adapter and listener are built on the first non-empty bind, and later
 * binds only swap the data.
 */
package com.netease.uu.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.uu.R;
import com.netease.uu.adapter.GalleryPagerAdapter;
import com.netease.uu.model.Gallery;
import com.netease.uu.widget.GalleryViewPager;

import java.util.ArrayList;
import java.util.List;

public class GalleryHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.view_pager)
    public GalleryViewPager mViewPager;

    /**
     * Stays null until the first non-empty bind, which is why the empty branch checks it before
     * forwarding the list.
     */
    private GalleryPagerAdapter adapter;

    public GalleryHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindGalleries(List<Gallery> galleries) {
        if (galleries == null || galleries.isEmpty()) {
            itemView.setPadding(0, 0, 0, 0);
            mViewPager.setVisibility(View.GONE);
            // Passes the empty or null list on so an existing adapter drops its stale pages.
            if (adapter != null) {
                adapter.setGalleries(galleries);
            }
        } else {
            // Works on a copy, so adding the wrap-around items never changes the caller's list.
            List<Gallery> appendGalleries = new ArrayList<>(galleries);
            if (galleries.size() > 1) {
                // 收尾相连
                appendGalleries.add(0, galleries.get(galleries.size() - 1));
                // For example, [A,B,C] becomes [C,A,B,C,A], while a single item is left unpadded.
                appendGalleries.add(appendGalleries.size(), galleries.get(0));
            }
            itemView.setPadding(0, 0, 0, ScreenUtils.dpToPx(itemView.getContext(), 16.0F));
            mViewPager.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new GalleryPagerAdapter(appendGalleries);
                mViewPager.setPageMargin(ScreenUtils.dpToPx(itemView.getContext(), 16.0F));
                mViewPager.setAdapter(adapter);
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                        // If realCount is the unpadded size, index 0 holds the copy of the last
                        // item and realCount + 1 the copy of the first. Each copy is swapped for
                        // its real page without animation, so with 3 items index 0 goes to 3 and
                        // index 4 goes to 1.
                        int position = mViewPager.getCurrentItem();
                        int realCount = adapter.getRealCount();
                        switch (arg0) {
                            case ViewPager.SCROLL_STATE_IDLE:
                                if (position == 0) {
                                    mViewPager.setCurrentItem(realCount, false);
                                } else if (position == realCount + 1) {
                                    mViewPager.setCurrentItem(1, false);
                                }
                                break;
                            // Also jumps when a drag starts, so a touch on a copy carries on from
                            // the matching real page.
                            case ViewPager.SCROLL_STATE_DRAGGING:
                                if (position == realCount + 1) {
                                    mViewPager.setCurrentItem(1, false);
                                } else if (mViewPager.getCurrentItem() == 0) {
                                    mViewPager.setCurrentItem(realCount, false);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageSelected(int arg0) {

                    }
                });
                // Opens on index 1, the first real item, instead of the leading copy.
                if (adapter.getCount() > 1) {
                    /* 开始滚动，默认是第一张图片 */
                    mViewPager.setCurrentItem(1);
                }
                mViewPager.setAutoScroll(true);
            } else {
                adapter.setGalleries(appendGalleries);
            }
            // Keeps one offscreen page alive for each original item.
            mViewPager.setOffscreenPageLimit(galleries.size());
        }
    }

    public void setGalleryList(List<Gallery> galleries) {
        bindGalleries(galleries);
    }
}
