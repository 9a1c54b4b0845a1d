package com.netease.uu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.ps.framework.core.BaseActivity;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.model.ViewImages;
import com.netease.uu.utils.ImageLoader;

import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * Full-screen images that a web page hands over (its "view_images" call): swiped in a pager that
 * starts at the given index, the position shown in the title. When the page allows it the shown
 * image can be deleted; the deleted images go back to the page as the result ("deleted", a
 * ViewImages of them).
 */
public class ImageViewerActivity extends BaseActivity {
    View mRoot;
    Toolbar mToolbar;
    ViewPager mViewPager;

    private ViewImages viewImages;
    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> deleted = new ArrayList<>();

    public static void startForResult(Fragment fragment, ViewImages data, int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), ImageViewerActivity.class);
        intent.putExtra("data", data);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewImages = getIntent().getParcelableExtra("data");
        if (!StringUtils.isValid(viewImages)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_image_viewer);
        ButterKnife.bind(this);
        setupToolbar(mToolbar);
        images.addAll(viewImages.images);
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        mViewPager.setCurrentItem(Math.max(0, Math.min(viewImages.index, images.size() - 1)), false);
        updateTitle();
    }

    private void updateTitle() {
        setTitle(getString(R.string.image_viewer_position, mViewPager.getCurrentItem() + 1, images.size()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (viewImages.showDelete) {
            menu.add(Menu.NONE, R.id.image_viewer_delete, Menu.NONE, R.string.delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.image_viewer_delete) {
            deleteCurrent();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Deletes the shown image; the viewer closes with the last one. */
    private void deleteCurrent() {
        int position = mViewPager.getCurrentItem();
        deleted.add(images.remove(position));
        ViewImages result = new ViewImages();
        result.images = new ArrayList<>(deleted);
        result.gid = viewImages.gid;
        result.pid = viewImages.pid;
        setResult(Activity.RESULT_OK, new Intent().putExtra("deleted", result));
        if (images.isEmpty()) {
            finish();
            return;
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        updateTitle();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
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
            image.setTag(images.get(position));
            ImageLoader.load(images.get(position), image, R.drawable.img_cover_default);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /** Pages are rebuilt after a delete, for the images have moved. */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
