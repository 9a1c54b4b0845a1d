/*
 * Hosts a GiftListFragment for the game id from the launching intent, placing it in the container
 * view of the activity's layout.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.uu.R;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.fragment.GiftListFragment;

public class GiftListActivity extends BaseActivity {

    public static void start(Context context, String gid) {
        final Intent intent = new Intent(context, GiftListActivity.class);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_list);

        String gid = getIntent().getStringExtra("gid");
        // On recreation the fragment manager restores the earlier fragment, so a new one is added
        // only on first creation; with no gid the container stays empty and the screen stays open.
        if (savedInstanceState == null && gid != null) {
            GiftListFragment fragment = GiftListFragment.newInstance(gid, null);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment);
            fragmentTransaction.commit();
        }
    }
}
