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
		target.icon = Utils.e(view, R.id.icon, "field 'icon'", SubscriptIconImageView.class);
		target.title = Utils.e(view, R.id.title, "field 'title'", TextView.class);
		target.prefix = Utils.e(view, R.id.name_prefix, "field 'prefix'", TextView.class);
		target.button = Utils.e(view, R.id.button, "field 'button'", DiscoverGameButton.class);
		target.tags = Utils.a(new TextView[]{});
	}

	@Override
	public void unbind() {}
}
