/*
 * Fills the fields of an ordinary game row holder from its item view: the icon, title, name prefix
 * and action button are looked up by id and must be of the given types.
 */
package com.netease.uu.album;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.SubscriptIconImageView;

public class GameBriefAdapter$VH_ViewBinding implements Unbinder {
	public GameBriefAdapter$VH_ViewBinding(GameBriefAdapter.VH target, View view) {
		target.icon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'icon'", SubscriptIconImageView.class);
		target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
		target.prefix = Utils.findRequiredViewAsType(view, R.id.name_prefix, "field 'prefix'", TextView.class);
		target.button = Utils.findRequiredViewAsType(view, R.id.button, "field 'button'", DiscoverGameButton.class);
		// No views are passed in, so tags ends up as an array of length zero and the tag loop in
		// bindTags has nothing to fill.
		target.tags = Utils.arrayFilteringNull(new TextView[]{});
	}

	@Override
	public void unbind() {}
}
