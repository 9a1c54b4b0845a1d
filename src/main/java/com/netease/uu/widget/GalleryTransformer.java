/*
 * Fades and shrinks ViewPager pages by their offset: pages more than one page away stay at alpha
 * 0.5 and scale 0.9, while nearer pages get alpha 0.5·(1−|position|)+0.5, which is 1.0 at the
 * centre and 0.75 at 0.5.
 */
package com.netease.uu.widget;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

public class GalleryTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ALPHA = 0.5f;
    private static final float MAX_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(MAX_ALPHA);
            page.setScaleX(MAX_SCALE);
            page.setScaleY(MAX_SCALE);
        } else {
            if (position <= 0) {
                page.setAlpha(MAX_ALPHA * (1 + position) + MAX_ALPHA);
            } else {
                page.setAlpha(MAX_ALPHA * (1 - position) + MAX_ALPHA);
            }

            // Scale drops below 1 only within a tenth of a page of the centre: position 0.05 gives
            // 0.95, and from 0.1 outward the scale stays at 0.9.
            float scale = Math.max(MAX_SCALE, 1.0f - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
