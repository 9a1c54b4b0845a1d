package com.netease.uu.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.netease.ps.share.model.ShareProContent;
import com.netease.uu.utils.share.ShareDispatcher;
import com.ps.share.ShareProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    @Test
    public void copyLinkTagsTheLinkAndReportsSuccess() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShareProContent content = new ShareProContent();
        content.id = "n1";
        content.shareType = "multi_platform_share_url";
        content.url = "https://a.b/c";
        content.platforms = new ArrayList<>(Arrays.asList("QQ_FRIENDS", "NOPE"));
        content.actions = new ArrayList<>(Arrays.asList("COPY_LINK"));
        List<String> results = new ArrayList<>();
        ShareDispatcher.share(page, content, (code, event, message) -> results.add(code + " " + event.platform + " " + event.id), null);

        Intent started = shadowOf(page).getNextStartedActivity();
        ShareProActivity sheet = Robolectric.buildActivity(ShareProActivity.class, started).setup().get();
        assertEquals(1, ((ViewGroup) sheet.findViewById(com.netease.uu.R.id.container1)).getChildCount());
        ((ViewGroup) sheet.findViewById(com.netease.uu.R.id.container2)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://a.b/c?from_share_platform=COPY_LINK", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Arrays.asList("0 COPY_LINK n1"), results);
        assertTrue(sheet.isFinishing());
    }
}
