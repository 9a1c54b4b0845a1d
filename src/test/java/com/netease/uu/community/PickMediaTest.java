package com.netease.uu.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Files.FileColumns;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.uu.R;
import com.netease.uu.activity.ChooseImageActivity;
import com.netease.uu.activity.ChosenImagePreviewActivity;
import com.netease.uu.activity.PostEditorActivity;
import com.netease.uu.dialog.CommentCommonDialog;
import com.netease.uu.model.comment.Extra;
import com.netease.uu.model.media.MultiMediaInfo;
import com.netease.uu.utils.AvatarLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.Community;

/**
 * Picking media: the album button of a post's comment editor opens the picker over the
 * device's media, grouped into folders with all images first; one image is chosen in the grid, one
 * more in its preview, and the preview's "done" hands both to the editor, which uploads them with
 * the comment. The post editor's add tile picks images that go up with the post; its video tile
 * lists videos only, and refuses one over the length limit.
 */
@RunWith(RobolectricTestRunner.class)
public class PickMediaTest {
    /**
     * Each entry is {file path, media type, duration in ms}. It is static because the provider
     * instance is created by Robolectric and reads it from there.
     */
    private static final List<Object[]> rows = new ArrayList<>();

    /** The device's media store (content://media): files, newest first, of the asked type. */
    public static class MediaRows extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the requested projection columns exist in the cursor; RowBuilder.add by name
            // skips any other column.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // The selection must be exactly "media_type=N"; any other selection gives an empty
                // cursor. The sort order is ignored, so rows come back in list order, which setUp
                // writes newest first.
                if (selection.equals(FileColumns.MEDIA_TYPE + "=" + row[1])) {
                    // Width 100, height 80 and size 2048 are the same for every row; only the
                    // path, type and duration vary.
                    cursor.newRow().add(FileColumns.DATA, row[0]).add(FileColumns.MEDIA_TYPE, row[1])
                            .add(FileColumns.WIDTH, 100).add(FileColumns.HEIGHT, 80)
                            .add(FileColumns.SIZE, 2048).add(FileColumns.DURATION, row[2]);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a real 4x4 PNG under the app's files directory, so the folder a file is grouped into
     * is its parent directory's name.
     */
    private static String file(String folder, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Before
    public void setUp() throws Exception {
        CommunityServer.start();
        CommunityServer.signIn("13800000061");
        // The user has allowed storage (the system's package manager answers for it).
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // A fresh all-zero flags array leaves every requested permission ungranted, then marks
        // only WRITE_EXTERNAL_STORAGE as granted.
        app.requestedPermissionsFlags = new int[app.requestedPermissions.length];
        app.requestedPermissionsFlags[Arrays.asList(app.requestedPermissions).indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)]
                = PackageInfo.REQUESTED_PERMISSION_GRANTED;
        rows.clear();
        // Camera holds c.png and a.png, and Screenshots holds b.png, so the all-images folder has
        // three entries.
        rows.add(new Object[]{file("Camera", "c.png"), FileColumns.MEDIA_TYPE_IMAGE, 0});
        rows.add(new Object[]{file("Screenshots", "b.png"), FileColumns.MEDIA_TYPE_IMAGE, 0});
        rows.add(new Object[]{file("Camera", "a.png"), FileColumns.MEDIA_TYPE_IMAGE, 0});
        // 5 * 60 * 1000 = 300000 ms, which is five minutes; short.mp4 is 30000 ms.
        rows.add(new Object[]{file("Movies", "long.mp4"), FileColumns.MEDIA_TYPE_VIDEO, 5 * 60 * 1000});
        rows.add(new Object[]{file("Movies", "short.mp4"), FileColumns.MEDIA_TYPE_VIDEO, 30 * 1000});
        // Registered under the "media" authority, so the picker's queries reach MediaRows.
        Robolectric.setupContentProvider(MediaRows.class, "media");
    }

    private static ChooseImageActivity openPicker(Intent intent) throws Exception {
        // Confirms the click really started the picker before it is built from the intent.
        assertEquals(ChooseImageActivity.class.getName(), intent.getComponent().getClassName());
        ChooseImageActivity picker = Robolectric.buildActivity(ChooseImageActivity.class, intent).setup().get();
        // The adapter is set only after the media have been loaded.
        CommunityServer.idleUntil(() -> picker.getAdapter() != null);
        RecyclerView grid = picker.binding.recyclerView;
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return picker;
    }

    @Test
    public void choosesImagesInTheGridAndThePreview() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Opens the reply editor for post p501, which is started as CommentCommonDialog.
        AvatarLoader.openReply(host, "p501", new Extra());
        CommentCommonDialog editor = Robolectric.buildActivity(CommentCommonDialog.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        editor.findViewById(R.id.image_picker).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        // Up to nine images may be chosen.
        assertEquals(9, pick.getIntExtra("max_chose_size", 0));

        ChooseImageActivity picker = openPicker(pick);
        // The all-images folder comes first, followed by Camera and Screenshots, shown as "相机" and
        // "截图".
        assertEquals(Arrays.asList("所有图片", "相机", "截图"), Arrays.asList(picker.imageFolderList.get(0).getName(),
                picker.imageFolderList.get(1).getName(), picker.imageFolderList.get(2).getName()));
        assertEquals(3, picker.imageFolderList.get(0).mediaInfoList.size());
        RecyclerView grid = picker.binding.recyclerView;
        // Position 0 is the camera tile.
        grid.getChildAt(1).findViewById(R.id.chose_mark).performClick();
        assertEquals("完成(1/9)", picker.binding.confirmButton.getText().toString());

        // Child 3 is a.png; clicking the tile itself opens the preview, at image index 2 once the
        // camera tile is discounted.
        grid.getChildAt(3).performClick();
        Intent previewIntent = shadowOf(picker).getNextStartedActivity();
        ChosenImagePreviewActivity preview = Robolectric.buildActivity(ChosenImagePreviewActivity.class, previewIntent).setup().get();
        assertEquals(2, preview.binding.vpPreviewImage.getCurrentItem());
        // The label chooses the image under preview, bringing the choice to two.
        preview.binding.tvChooseImageLabel.performClick();
        preview.binding.btnPreviewConfirm.performClick();
        // The preview's result goes back to the picker, which then finishes.
        shadowOf(picker).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertTrue(picker.isFinishing());

        // The picker's result intent carries the chosen images to the editor.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        List<MultiMediaInfo> chosen = editor.getSelectedImages();
        // c.png, then a.png: the order in which they were chosen.
        assertEquals(Arrays.asList(rows.get(0)[0], rows.get(2)[0]), Arrays.asList(chosen.get(0).getUrl(), chosen.get(1).getUrl()));

        ((EditText) editor.findViewById(R.id.edit_text)).setText("两张图");
        // Sending uploads both images and posts the comment with their URLs.
        editor.getSendView().performClick();
        Community community = CommunityServer.server.state.community;
        CommunityServer.idleUntil(() -> community.comments("p501").size() == 1);
        // The comment's extra is stored as a JSON string, so it is parsed before its images array
        // is read.
        assertUploaded(JsonParser.parseString(community.comments("p501").get(0).comment.get("extra").getAsString())
                .getAsJsonObject().getAsJsonArray("images"));
    }

    private static void assertUploaded(JsonArray images) {
        assertEquals(2, images.size());
        for (JsonElement image : images) {
            // Each URL must point to the server's /fp/ path, proving the file was uploaded rather
            // than sent as a local path.
            assertTrue(image.toString(), image.getAsJsonObject().get("url").getAsString().startsWith(CommunityServer.server.url() + "/fp/"));
        }
    }

    @Test
    public void listsVideosOnlyAndRefusesOneOverTheLimit() throws Exception {
        PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class).setup().get();
        editor.findViewById(R.id.cl_choose_video).performClick();
        ChooseImageActivity picker = openPicker(shadowOf(editor).getNextStartedActivity());
        // The video tile lists only the two MEDIA_TYPE_VIDEO rows.
        assertEquals(2, picker.imageFolderList.get(0).mediaInfoList.size());
        RecyclerView grid = picker.binding.recyclerView;
        // Videos have no camera tile: the newest, of 5 minutes, is at the limit.
        grid.getChildAt(0).performClick();
        assertEquals("视频不能超过 200MB 或 5 分钟", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(picker).getNextStartedActivity());
        // Child 1 is short.mp4, at 30 seconds, which opens the preview with it as the "video"
        // extra.
        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(picker).getNextStartedActivity();
        assertEquals(rows.get(4)[0], ((MultiMediaInfo) preview.getParcelableExtra("video")).getUrl());
    }

    @Test
    public void sendsAPostWithTwoPickedImages() throws Exception {
        // The post goes to community co101 under the given community name.
        PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PostEditorActivity.class).putExtra("community_id", "co101").putExtra("community_name", "星海远征社区")).setup().get();
        // The image button shows the thumbnail strip, whose first child is the add tile.
        editor.findViewById(R.id.iv_chose_send_img).performClick();
        RecyclerView thumbs = editor.findViewById(R.id.rv_chose_images);
        thumbs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        thumbs.layout(0, 0, 1080, 300);
        // The add tile opens the image picker.
        thumbs.getChildAt(0).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        ChooseImageActivity picker = openPicker(pick);
        // Children 1 and 2 are c.png and b.png, chosen by their marks.
        picker.binding.recyclerView.getChildAt(1).findViewById(R.id.chose_mark).performClick();
        picker.binding.recyclerView.getChildAt(2).findViewById(R.id.chose_mark).performClick();
        assertEquals("完成(2/9)", picker.binding.confirmButton.getText().toString());
        // Confirm sets the picker's result, which is then handed to the editor.
        picker.binding.confirmButton.performClick();
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        ((EditText) editor.findViewById(R.id.et_post_content)).setText("两张截图");
        Community community = CommunityServer.server.state.community;
        // The post count is taken before sending, so the wait can detect the new post.
        int before = community.posts().size();
        editor.findViewById(R.id.tv_send_post).performClick();
        CommunityServer.idleUntil(() -> community.posts().size() > before);
        // The newest post is first in the list, and its content's images resources must both be
        // uploaded URLs.
        assertUploaded(community.posts().get(0).post.getAsJsonObject("content").getAsJsonObject("images").getAsJsonArray("resources"));
    }
}
