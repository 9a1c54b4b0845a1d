/*
 * Profile summary screen whose rows launch separate editors. Rather than taking results from those
 * editors, it rereads the signed-in user from UserManager on every resume, on a login-state event
 * and after a crop returns. The album path is a two-step result chain. REQUEST_PICK_IMAGE brings
 * back a content Uri, which goes to CropAvatarActivity with a fixed cache-file output under
 * REQUEST_CROP_AVATAR, and a successful crop triggers another redraw. showUser also serves as the
 * sign-in guard.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.event.LoginStateChangedEvent;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.ImageLoader;
import com.netease.uu.utils.UserManager;

import java.io.File;

import butterknife.ButterKnife;
import navigation.LinkOpener;

/**
 * The profile hub of the signed-in user: avatar (a picture from the album, cropped and uploaded,
 * or one of the built-in avatars), nickname, phone and VIP rows, each opening its editor. It
 * shows the user as saved and closes when no one is signed in.
 */
public class EditProfileActivity extends UUActivity {
    /**
     * These request codes tell the two steps of the album chain apart in onActivityResult, so they
     * must differ.
     */
    static final int REQUEST_PICK_IMAGE = 1001;
    static final int REQUEST_CROP_AVATAR = 1002;

    View mAvatar;
    ImageView mAvatarIcon;
    View mNickname;
    TextView mNicknameValue;
    View mPhone;
    TextView mPhoneValue;
    View mVip;
    View mVipRedpoint;
    TextView mVipValue;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, EditProfileActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                finish();
            }
        });
        mAvatar.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                chooseAvatar();
            }
        });
        mNickname.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                EditNicknameActivity.launch(v.getContext());
            }
        });
        mPhone.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                EditProfilePhoneActivity.launch(v.getContext());
            }
        });
        mVip.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                LinkOpener.open(v.getContext(), null);
            }
        });
    }

    /** The album, or the built-in avatars when the setup offers some. */
    private void chooseAvatar() {
        SetupResponse setup = AppPrefs.getSetupResponse();
        // Built-in avatars count as offered only when a setup is cached and its list is non-null
        // and non-empty; if any piece is missing, the album is the only choice.
        final boolean builtIn = setup != null && setup.builtInAvatars != null && !setup.builtInAvatars.isEmpty();
        String[] items = builtIn
                ? new String[]{getString(R.string.choose_from_album), getString(R.string.built_in_avatar)}
                : new String[]{getString(R.string.choose_from_album)};
        new AlertDialog.Builder(this).setTitle(R.string.change_avatar).setItems(items, (dialog, which) -> {
            // Index 0 is always the album, so any other index can only be the built-in entry,
            // which exists only when builtIn is true.
            if (which == 0) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
            } else {
                BuiltInAvatarActivity.launch(this);
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on every resume because the nickname, phone and avatar editors change the cached
        // user while this screen is paused.
        showUser();
    }

    @Override
    protected void onLoginStateChangedEvent(LoginStateChangedEvent event) {
        // After a logout, showUser finds no user and closes the screen.
        showUser();
    }

    private void showUser() {
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user == null) {
            finish();
            return;
        }
        ImageLoader.displayWithPlaceholder(user.avatar, mAvatarIcon, R.drawable.img_cover_user_default);
        mNicknameValue.setText(user.nickname);
        mPhoneValue.setText(maskMobile(user));
        // isVipAvailable chooses between the availability text, which embeds availableIn(this),
        // and the plain not-VIP string.
        if (user.vipInfo.isVipAvailable()) {
            mVipValue.setText(getString(R.string.vip_available, user.vipInfo.availableIn(this)));
        } else {
            mVipValue.setText(R.string.not_vip);
        }
        // INVISIBLE rather than GONE keeps the red point's space in the row when no trial can be
        // joined.
        mVipRedpoint.setVisibility(user.vipInfo.isJoinTrialAvailable() ? View.VISIBLE : View.INVISIBLE);
    }

    /** "+86 138****0000": the middle of the number is hidden. */
    static String maskMobile(UserInfo user) {
        String mobile = user.mobile;
        if (mobile == null || mobile.isEmpty()) {
            return "";
        }
        // Numbers longer than 7 chars keep the first 3 and last 4 with exactly four stars between,
        // whatever the hidden length; 7 chars or fewer are shown whole. Example: "13800000000"
        // becomes "138****0000", and "1234567" stays as is.
        String masked = mobile.length() > 7
                ? mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4) : mobile;
        // Unlike EditPhoneActivity, no default code is assumed here: with a null country code the
        // masked number is shown without a prefix.
        return user.countryCode == null ? masked : "+" + user.countryCode + " " + masked;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no data or no Uri, is ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Every crop writes to the same avatar.jpg in the cache directory, replacing the
            // previous one.
            Uri output = Uri.fromFile(new File(getCacheDir(), "avatar.jpg"));
            CropAvatarActivity.start(this, data.getData(), output, REQUEST_CROP_AVATAR);
        } else if (requestCode == REQUEST_CROP_AVATAR && resultCode == RESULT_OK) {
            // Only a successful crop redraws, and it redraws from the cached user.
            showUser();
        }
    }
}
