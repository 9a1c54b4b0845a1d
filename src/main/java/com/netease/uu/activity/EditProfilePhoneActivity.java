/*
 * Menu screen with two rows and no state of its own. One row starts EditPhoneActivity; the other
 * opens the web screen with a title and the log-off URL as extras. Nothing comes back to this
 * screen from either, and the back arrow simply finishes it.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.IntentUtils;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.core.UrlConfig;

import butterknife.ButterKnife;

/**
 * The phone page of the profile: change the bound phone, or log the account off (the server's
 * log-off page in the app's web screen, which reports a finished log-off to the app).
 */
public class EditProfilePhoneActivity extends UUActivity {
    View mViewEditPhone;
    View mViewLogoffAccount;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, EditProfilePhoneActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_phone);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                finish();
            }
        });
        mViewEditPhone.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The phone change happens in EditPhoneActivity and its next step; this screen
                // stays beneath them.
                EditPhoneActivity.launch(v.getContext());
            }
        });
        mViewLogoffAccount.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The web screen is named by a class-name string, so moving or renaming
                // WebViewActivity breaks this launch without a compile error; the "title" and
                // "url" keys must match what it reads.
                Intent intent = new Intent().setClassName(v.getContext(), "com.netease.uu.activity.WebViewActivity")
                        .putExtra("title", getString(R.string.account_logoff))
                        .putExtra("url", UrlConfig.Web.ACCOUNT_LOGOFF);
                IntentUtils.startActivity(v.getContext(), intent);
            }
        });
    }
}
