/*
 * Builds each image viewer from the intent that its own start method produced, as a caller would.
 * The web viewer is started for a result from a Fragment added to a FragmentActivity, so its
 * intent is read with getNextStartedActivityForResult. Deleting an image updates the title and
 * sets a result carrying the deleted images. The screenshot viewer shows its position in an
 * indicator that follows the ViewPager.
 */
package com.netease.uu.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.netease.uu.R;
import com.netease.uu.activity.GameImageViewerActivity;
import com.netease.uu.activity.ImageViewerActivity;
import com.netease.uu.model.ViewImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The image viewers: a web page's images (deletable when the page allows it, the deleted
 * ones handed back) and a game's screenshots with their position.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    /**
     * Three images, so the titles read n/3 until one is deleted.
     */
    private static final ArrayList<String> IMAGES = new ArrayList<>(Arrays.asList(
            "https://img.example/a.png", "https://img.example/b.png", "https://img.example/c.png"));

    @Test
    public void webImagesDeletedGoBack() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        // The fragment must be attached to a host before startForResult, because the start goes
        // through its activity.
        host.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        ViewImages data = new ViewImages();
        data.images = IMAGES;
        data.index = 1;
        data.showDelete = true;
        ImageViewerActivity.startForResult(page, data, 23435);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        // Index 1 is shown as 2/3, since the title counts from one.
        assertEquals("2/3", viewer.getTitle().toString());

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.image_viewer_delete));
        // Deleting b leaves a and c. The viewer stays at index 1, now the second of two, which
        // gives 2/2.
        assertEquals("2/2", viewer.getTitle().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        ViewImages deleted = shadowOf(viewer).getResultIntent().getParcelableExtra("deleted");
        // Only b, the image at index 1 when it was deleted, is handed back.
        assertEquals(Arrays.asList("https://img.example/b.png"), deleted.images);
    }

    @Test
    public void screenshotsShowTheirPosition() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Position 2 is the third image, so the indicator starts at 3/3.
        GameImageViewerActivity.start(caller, IMAGES, 2, "g101");
        GameImageViewerActivity viewer = Robolectric.buildActivity(GameImageViewerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView indicator = viewer.findViewById(R.id.indicator);
        assertEquals("3/3", indicator.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertEquals("1/3", indicator.getText().toString());
        viewer.findViewById(R.id.iv_close).performClick();
        assertTrue(viewer.isFinishing());
    }
}
