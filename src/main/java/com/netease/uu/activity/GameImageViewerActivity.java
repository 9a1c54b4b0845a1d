package com.netease.uu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.ps.framework.core.BaseActivity;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.share.model.ShareProContent;
import com.netease.uu.R;
import com.netease.uu.utils.ImageLoader;
import com.netease.uu.utils.share.ShareDispatcher;
import com.netease.uu.widget.UUToast;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * A game's screenshots full screen (from its detail page's brief tab): swiped in a pager that
 * starts at the tapped one, "n/total" over them, with buttons that share the shown screenshot
 * (the share sheet) or save it to the photo album.
 */
public class GameImageViewerActivity extends BaseActivity {
    RelativeLayout mParentLayout;
    ViewPager mViewPager;
    TextView mGalleryIndicator;
    ImageView mIvClose;
    ImageView mImage;
    View mShare;
    View mSave;

    private ArrayList<String> urls;
    private String gid;

    public static void start(Context context, ArrayList<String> urls, int position, String gid) {
        Intent intent = new Intent(context, GameImageViewerActivity.class)
                .putStringArrayListExtra("urls", urls)
                .putExtra("position", position)
                .putExtra("gid", gid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayListExtra("urls");
        gid = getIntent().getStringExtra("gid");
        if (urls == null || urls.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_game_image_viewer);
        ButterKnife.bind(this);
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), urls.size() - 1));
        // The tapped screenshot shows at once, while the pager's pages load.
        ImageLoader.load(urls.get(position), mImage, R.drawable.img_cover_default);
        mViewPager.setAdapter(new ScreenshotAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mImage.setVisibility(View.GONE);
                updateIndicator();
            }
        });
        mViewPager.setCurrentItem(position, false);
        updateIndicator();
        mIvClose.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                finish();
            }
        });
        mShare.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                ShareProContent content = new ShareProContent();
                content.shareType = "image";
                content.imageUrl = currentUrl();
                content.source = "game_detail_image";
                content.sourceId = gid;
                ShareDispatcher.share(GameImageViewerActivity.this, content, null, null);
            }
        });
        mSave.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                save(currentUrl());
            }
        });
    }

    private String currentUrl() {
        return urls.get(mViewPager.getCurrentItem());
    }

    private void updateIndicator() {
        mGalleryIndicator.setText(getString(R.string.image_viewer_position, mViewPager.getCurrentItem() + 1, urls.size()));
    }

    /** Loads the screenshot and puts it in the photo album. */
    private void save(String url) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                String saved = bitmap == null ? null
                        : MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "uu_" + System.currentTimeMillis(), null);
                UUToast.display(saved != null ? R.string.image_saved : R.string.image_save_failed);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                UUToast.display(R.string.image_save_failed);
            }
        });
    }

    private class ScreenshotAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.load(urls.get(position), image, R.drawable.img_cover_default);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
