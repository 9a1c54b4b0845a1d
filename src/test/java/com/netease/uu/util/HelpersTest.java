/*
 * Checks two shared helpers under Robolectric. The first is ViewClickListener, which drops a
 * repeated click until MIN_INTERVAL has passed on the main looper's clock. The second is the
 * validation path, in which StringUtils.filterInvalid and GsonHelper.fromJson both discard
 * Validatable models that fail isValid.
 */
package com.netease.uu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.validation.Validatable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import we.GsonHelper;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Minimal Validatable model that is valid only when ip is non-empty, so an empty string makes
     * both the filter and the parser reject it.
     */
    static class Node implements Validatable {
        @Expose String ip;

        Node(String ip) { this.ip = ip; }

        @Override
        public boolean isValid() { return StringUtils.isNotEmpty(ip); }
    }

    @Test
    public void clickWithinIntervalIsDropped() {
        int[] clicks = {0};
        ViewClickListener listener = new ViewClickListener() {
            @Override
            protected void onViewClick(View v) { clicks[0]++; }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        listener.onClick(view);
        listener.onClick(view);
        assertEquals(1, clicks[0]);
        // Advances the main looper's clock by exactly MIN_INTERVAL; the next assertion shows that
        // a gap of this length is enough for the following click to count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewClickListener.MIN_INTERVAL));
        listener.onClick(view);
        assertEquals(2, clicks[0]);
    }

    @Test
    public void invalidModelsAreDroppedAndNotParsed() {
        // Of the three entries only the first survives: the empty ip fails isValid and the null
        // entry is dropped as well, giving size 1.
        List<Node> kept = StringUtils.filterInvalid(Arrays.asList(new Node("1.1.1.1"), new Node(""), null), "bad: ");
        assertEquals(1, kept.size());
        assertEquals(0, StringUtils.filterInvalid((List<Node>) null, "bad: ").size());
        // An empty ip parses but fails isValid, so fromJson returns null rather than the model;
        // malformed JSON further down also yields null instead of throwing.
        assertNull(new GsonHelper().fromJson("{\"ip\":\"\"}", Node.class));
        assertEquals("2.2.2.2", new GsonHelper().fromJson("{\"ip\":\"2.2.2.2\"}", Node.class).ip);
        assertNull(new GsonHelper().fromJson("{not json", Node.class));
    }
}
