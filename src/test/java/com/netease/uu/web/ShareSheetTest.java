/*
 * Covers two share screens. A page's multiple_share bridge call with direct true starts
 * ShareProActivity, whose rows are built from share_platforms and other_functions. Clicking
 * copy-link puts the link on the clipboard, answers the page's callback and closes the sheet. A
 * multiple_share call without share_icon gets result 1 and starts no sheet. ShareActivity, started
 * with a ShareContent parsed from JSON, builds its first row from share_platforms and copies the
 * link in the same way.
 */
package com.netease.uu.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.netease.uu.R;
import com.netease.uu.TestUUApplication;
import com.netease.uu.activity.ShareActivity;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.model.ShareContent;
import com.ps.share.ShareProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import we.GsonHelper;

/**
 * The share sheet as a web page opens it (multiple_share, a direct share) and the older
 * share screen (ShareActivity, as the boost screen starts it).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    /**
     * Reads the first item of the primary clip. With nothing copied, getPrimaryClip gives null and
     * this throws, so a missing copy fails the test instead of comparing an empty text.
     */
    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void pageSharesALinkByCopyingIt() throws InterruptedException {
        WebViewActivity page = WebPageTest.open(WebPageTest.launched("", "https://www.example/notice"));
        WebPageTest.alert(page.webViewFragment, "{\"method\":\"multiple_share\",\"data\":{\"direct\":true,\"id\":\"n1\","
                + "\"type\":\"multi_platform_share_url\",\"url\":\"https://a.b/c\",\"share_icon\":\"https://a.b/i.png\","
                + "\"share_platforms\":[\"QQ_FRIENDS\",\"NOPE\"],\"other_functions\":[\"COPY_LINK\"],\"callback\":\"shared\"}}");

        Intent started = shadowOf(page).getNextStartedActivity();
        ShareProActivity sheet = Robolectric.buildActivity(ShareProActivity.class, started).setup().get();
        // Of QQ_FRIENDS and NOPE, only one entry is built, so an unknown platform name is dropped
        // without failing the share. container2, clicked next, holds the other functions, and its
        // first child is COPY_LINK, the only one asked for.
        assertEquals(1, ((ViewGroup) sheet.findViewById(R.id.container1)).getChildCount());
        ((ViewGroup) sheet.findViewById(R.id.container2)).getChildAt(0).performClick();
        // The sheet finishes after it has done its work, so the test waits on isFinishing before
        // it reads the clipboard and the page's last script.
        TestUUApplication.idleUntil(sheet::isFinishing);

        // The copied link gains from_share_platform set to the chosen entry. The callback named in
        // the request gets share_platform COPY_LINK and share_result 0.
        assertEquals("https://a.b/c?from_share_platform=COPY_LINK", clipboard());
        assertEquals("javascript:shared({\"callback\":\"shared\",\"result\":{\"share_platform\":\"COPY_LINK\",\"share_result\":0}})",
                WebPageTest.lastJs(page.webViewFragment));
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void invalidShareIsRefusedWithoutTheSheet() {
        WebViewActivity page = WebPageTest.open(WebPageTest.launched("", "https://www.example/notice"));
        // A link share without its icon is no share: the page hears result 1 and no sheet opens.
        WebPageTest.alert(page.webViewFragment, "{\"method\":\"multiple_share\",\"data\":{\"direct\":true,\"id\":\"n1\","
                + "\"type\":\"multi_platform_share_url\",\"url\":\"https://a.b/c\",\"share_platforms\":[\"QQ_FRIENDS\"]}}");
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        // With no callback in the request, the answer goes to return_multiple_share, and with no
        // platform chosen it names UNKNOWN.
        assertEquals("javascript:return_multiple_share({\"result\":{\"share_platform\":\"UNKNOWN\",\"share_result\":1}})",
                WebPageTest.lastJs(page.webViewFragment));
    }

    @Test
    public void olderShareScreenCopiesTheLinkAndCloses() throws InterruptedException {
        // share_platforms is a list of rows. The single row [COPY_LINK, SMS] gives the first row
        // its two children, with COPY_LINK first.
        ShareContent content = new GsonHelper().fromJson("{\"title\":\"加速器\",\"content\":\"加速\",\"icon\":\"https://a.b/i.png\","
                + "\"link\":\"https://a.b/g\",\"weibo_text\":\"w\",\"sms_text\":\"看看 <LINK>\",\"share_platforms\":[[\"COPY_LINK\",\"SMS\"]]}", ShareContent.class);
        WebViewActivity from = WebPageTest.open(WebPageTest.launched("", "https://www.example/boost"));
        ShareActivity.start(from, content);
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ViewGroup row = sheet.findViewById(R.id.first_row);
        assertEquals(2, row.getChildCount());
        row.getChildAt(0).performClick();
        TestUUApplication.idleUntil(sheet::isFinishing);

        // Unlike the page's sheet, this screen copies the link unchanged, with no
        // from_share_platform added.
        assertEquals("https://a.b/g", clipboard());
        assertTrue(sheet.isFinishing());
    }
}
