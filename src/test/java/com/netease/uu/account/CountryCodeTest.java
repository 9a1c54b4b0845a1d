package com.netease.uu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.uu.R;
import com.netease.uu.activity.CountryCodeSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/**
 * The country code picker as the login screen starts it (style 1, for a result), over the
 * stand-in server's setup.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeTest {

    private CountryCodeSelectActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountryCodeSelectActivity.class)
                .putExtra("style", 1);
        // setup() takes the activity through create, start and resume before returning.
        return Robolectric.buildActivity(CountryCodeSelectActivity.class, intent).setup().get();
    }

    @Test
    public void searchedCodeIsReturned() throws Exception {
        AccountServer.start();
        CountryCodeSelectActivity activity = open();
        ListView list = activity.findViewById(R.id.list);
        // Waits for the adapter, since the list has none until the codes arrive.
        AccountServer.idleUntil(() -> list.getAdapter() != null);
        assertEquals("two section headers, 3 hot and 4 other codes", 9, list.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.edit_query)).setText("yingguo");
        // Two rows remain after the search; the match that is clicked is at position 1.
        AccountServer.idleUntil(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(1);

        // A picker started for a result finishes itself with RESULT_OK and puts the code in the
        // country_code extra.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("44", shadowOf(activity).getResultIntent().getStringExtra("country_code"));
    }

    @Test
    public void noMatchAndFailedSetupShowTheirStates() throws Exception {
        // A plain server start: unlike AccountServer.start, it neither authorizes nor saves a
        // setup.
        StubServer.startForTests();
        // No device session yet: the setup is refused and the dark failed layout offers a retry.
        CountryCodeSelectActivity activity = open();
        View failed = activity.findViewById(R.id.layout_loading_failed_dark);
        AccountServer.idleUntil(() -> failed.getVisibility() == View.VISIBLE);

        // The device now has a session and a setup, so the retry can succeed.
        AccountServer.start();
        // Tapping the failed layout sends the request again, this time with a session.
        failed.performClick();
        ListView list = activity.findViewById(R.id.list);
        AccountServer.idleUntil(() -> list.getAdapter() != null);

        ((EditText) activity.findViewById(R.id.edit_query)).setText("zz");
        View empty = activity.findViewById(R.id.result_empty);
        // A query that matches nothing shows the empty view while the list has 0 rows.
        AccountServer.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }
}
