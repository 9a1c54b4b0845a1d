/*
 * Connects each @BindView field of a GameDetailImageShare to the view with the matching id under a
 * root view; this is the binding ButterKnife.bind runs when the share card is constructed.
 */
package com.netease.uu.utils.share.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.UUFlowLayout;

public class GameDetailImageShare_ViewBinding implements Unbinder {

    /**
     * Each lookup is required: Utils throws if the id is missing or the view is not of the
     * requested type, and the quoted field name appears in that error. mContentView stays a plain
     * View, so it needs no cast.
     */
    public GameDetailImageShare_ViewBinding(GameDetailImageShare target, View view) {
        target.mContentView = Utils.findRequiredView(view, R.id.content, "field 'mContentView'");
        target.mBgTopImage =
                Utils.findRequiredViewAsType(
                        view, R.id.bg_top_image, "field 'mBgTopImage'", ImageView.class);
        target.mTopImage =
                Utils.findRequiredViewAsType(
                        view, R.id.top_image, "field 'mTopImage'", ImageView.class);
        target.mGameIcon =
                Utils.findRequiredViewAsType(view, R.id.icon, "field 'mGameIcon'", ImageView.class);
        target.mUUIcon =
                Utils.findRequiredViewAsType(
                        view, R.id.uu_icon, "field 'mUUIcon'", ImageView.class);
        target.mName =
                Utils.findRequiredViewAsType(view, R.id.name, "field 'mName'", TextView.class);
        target.mManufacture =
                Utils.findRequiredViewAsType(
                        view, R.id.manufacture, "field 'mManufacture'", TextView.class);
        target.mFollowedCount =
                Utils.findRequiredViewAsType(
                        view, R.id.followed_count, "field 'mFollowedCount'", TextView.class);
        // The label container must be a UUFlowLayout, since GameDetailImageShare adds label views
        // to it directly.
        target.mLabelsContainer =
                Utils.findRequiredViewAsType(
                        view, R.id.labels_container, "field 'mLabelsContainer'", UUFlowLayout.class);
        target.mGameDesc =
                Utils.findRequiredViewAsType(
                        view, R.id.game_desc, "field 'mGameDesc'", TextView.class);
        target.mQrCode =
                Utils.findRequiredViewAsType(
                        view, R.id.qr_code, "field 'mQrCode'", ImageView.class);
        target.mSlogan =
                Utils.findRequiredViewAsType(view, R.id.slogan, "field 'mSlogan'", TextView.class);
    }

    /**
     * Does nothing, so the target keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }

}
