/*
 * Looks up each child view that a HardCoreAlbumAdapter.Holder needs in its inflated card layout,
 * and assigns each one to the matching field of the given holder. Views with a declared widget
 * type are cast to that type. ButterKnife.bind in the Holder constructor runs this constructor, so
 * every field is filled before the holder's bind method reads it.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.media.player.widget.VideoPlayer;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.UUFlowLayout;

public class HardCoreAlbumAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Each lookup is by resource id. Utils.findRequiredView throws if the id is missing from the
   * layout, and the quoted field name labels that error. A layout must therefore contain every id
   * listed here, including the detail-only views that stay hidden in compact mode.
   */
  public HardCoreAlbumAdapter$Holder_ViewBinding(HardCoreAlbumAdapter.Holder target, View view) {
    target.imageLayout = Utils.findRequiredView(view, R.id.image_layout, "field 'imageLayout'");
    target.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
    target.gradient = Utils.findRequiredView(view, R.id.gradient, "field 'gradient'");
    target.commentContainer = Utils.findRequiredView(view, R.id.comment_container, "field 'commentContainer'");
    target.avatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatar'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(view, R.id.nickname, "field 'nickname'", TextView.class);
    target.content = Utils.findRequiredViewAsType(view, R.id.content, "field 'content'", TextView.class);
    // The R.id.video view must be a VideoPlayer, or the cast check in findRequiredViewAsType fails
    // at bind time.
    target.videoView = Utils.findRequiredViewAsType(view, R.id.video, "field 'videoView'", VideoPlayer.class);
    target.detailContainer1 = Utils.findRequiredView(view, R.id.detail_container_1, "field 'detailContainer1'");
    target.labelsContainer = Utils.findRequiredViewAsType(view, R.id.labels_container, "field 'labelsContainer'", UUFlowLayout.class);
    target.playCount = Utils.findRequiredViewAsType(view, R.id.play_count, "field 'playCount'", TextView.class);
    target.detailContainer2 = Utils.findRequiredView(view, R.id.detail_container_2, "field 'detailContainer2'");
    target.gameIcon = Utils.findRequiredViewAsType(view, R.id.game_icon, "field 'gameIcon'", ImageView.class);
    target.gameButton = Utils.findRequiredViewAsType(view, R.id.game_button, "field 'gameButton'", DiscoverGameButton.class);
    target.gameName = Utils.findRequiredViewAsType(view, R.id.game_name, "field 'gameName'", TextView.class);
    target.gameNamePrefix = Utils.findRequiredViewAsType(view, R.id.name_prefix, "field 'gameNamePrefix'", TextView.class);
    target.gameSize = Utils.findRequiredViewAsType(view, R.id.game_size, "field 'gameSize'", TextView.class);
    target.showMore = Utils.findRequiredViewAsType(view, R.id.show_more, "field 'showMore'", TextView.class);
  }


    @Override
    public void unbind() {
    }
}
