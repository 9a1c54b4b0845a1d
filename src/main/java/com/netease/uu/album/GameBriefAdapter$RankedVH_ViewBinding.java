/*
 * Binds the two rank-number views of a ranked game row, after the superclass constructor has bound
 * the icon, title, prefix, button and tags fields that ranked rows share with ordinary ones.
 */
package com.netease.uu.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.netease.uu.R;

public class GameBriefAdapter$RankedVH_ViewBinding extends GameBriefAdapter$VH_ViewBinding {
	public GameBriefAdapter$RankedVH_ViewBinding(GameBriefAdapter.RankedVH target, View view) {
		super(target, view);
		target.numIcon = Utils.findRequiredViewAsType(view, R.id.num_icon, "field 'numIcon'", ImageView.class);
		target.numText = Utils.findRequiredViewAsType(view, R.id.num_text, "field 'numText'", TextView.class);
	}
}
