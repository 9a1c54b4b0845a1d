/*
 * Fills six view fields of a PostGameActivity by passing the root view, an R.id value and each
 * field's description to a_2. TextView and EditText are the expected classes for the post control
 * and the edit box. unbind leaves every field set.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class PostGameActivity_ViewBinding implements Unbinder {
    public PostGameActivity_ViewBinding(PostGameActivity postGameActivity, View view) {
        postGameActivity.mRoot = a_2.d(view, R.id.root, "field 'mRoot'");
        postGameActivity.mBottomContainer = a_2.d(view, R.id.bottom_container, "field 'mBottomContainer'");
        postGameActivity.mPost = a_2.e(view, R.id.post, "field 'mPost'", TextView.class);
        postGameActivity.mEdit = a_2.e(view, R.id.edit, "field 'mEdit'", EditText.class);
        postGameActivity.mClear = a_2.d(view, R.id.clear, "field 'mClear'");
        postGameActivity.mPickPackage = a_2.d(view, R.id.pick_package, "field 'mPickPackage'");
    }

    @Override
    public void unbind() {
    }
}
