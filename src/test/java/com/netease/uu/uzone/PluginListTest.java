/*
 * Drives the plugin entry end to end. UZoneFragment is hosted in a bare FragmentActivity, its
 * game_plugin view is clicked, and the recorded Intent is used to build PluginActivity. That
 * activity's RecyclerView must fill from the server's two plugins. Rows only exist as child views
 * after an explicit measure and layout, so the list is laid out before each row's name is read.
 */
package com.netease.uu.uzone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.activity.PluginActivity;
import com.netease.uu.fragment.UZoneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

/**
 * The U-Zone list's plugin entry opens the plugins screen, which lists the server's
 * plugins, each row with its name.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginListTest {

    @Test
    public void pluginEntryListsTheServersPlugins() throws Exception {
        // The server has to be up before either screen loads its data.
        StubServer.startForTests();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, UZoneFragment.newInstance()).commitNow();
        // The entry may not exist right after commitNow, so the test idles until it can be found.
        UZoneTest.idleUntil(() -> host.findViewById(R.id.game_plugin) != null);
        host.findViewById(R.id.game_plugin).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PluginActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<PluginActivity> screen = Robolectric.buildActivity(PluginActivity.class, started).setup();
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        UZoneTest.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Without a measure and layout the RecyclerView has no child views to read; an exact 1080
        // by 2000 area leaves room for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // Names are gathered into a set, so the assertion holds whatever order the rows come in.
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("谷歌服务助手", "本机存储助手")), names);
        // Takes the plugins screen down so it does not outlive the test.
        screen.pause().stop().destroy();
    }
}
