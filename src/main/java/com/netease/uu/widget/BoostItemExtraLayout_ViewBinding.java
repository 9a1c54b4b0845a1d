/*
 * Looks up five child views of a BoostItemExtraLayout by id and stores them in its fields at
 * construction, then clears them in unbind. Each lookup carries a label naming the field it fills;
 * the topDividerView lookup alone passes no class argument.
 */
package com.netease.uu.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class BoostItemExtraLayout_ViewBinding implements Unbinder {
  private BoostItemExtraLayout target;

  public BoostItemExtraLayout_ViewBinding(BoostItemExtraLayout target) {
    // Uses the layout as its own source view.
    this(target, target);
  }

  public BoostItemExtraLayout_ViewBinding(BoostItemExtraLayout target, View source) {
    this.target = target;

    target.allContent = a_2.e(source, R.id.all_content, "field 'allContent'", LinearLayout.class);
    target.topDividerView = a_2.d(source, R.id.bie_top_divider, "field 'topDividerView'");
    target.tagsLayout = a_2.e(
        source, R.id.bie_tag_list, "field 'tagsLayout'", BoostItemExtraTagsLayout.class);
    target.titleTextView =
        a_2.e(source, R.id.bie_title, "field 'titleTextView'", AppCompatTextView.class);
    target.showMoreOrLessButton = a_2.e(
        source, R.id.bie_more_or_less, "field 'showMoreOrLessButton'", AppCompatImageButton.class);
  }

  @Override
  public void unbind() {
    // Reading the target into a local and clearing the member before nulling the fields makes any
    // later unbind throw IllegalStateException instead of touching the layout again.
    BoostItemExtraLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allContent = null;
    target.topDividerView = null;
    target.tagsLayout = null;
    target.titleTextView = null;
    target.showMoreOrLessButton = null;
  }
}
