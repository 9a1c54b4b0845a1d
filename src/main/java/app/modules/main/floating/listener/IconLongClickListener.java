/*
 * Forwards a long press to the floating view's onIconLongClick and returns its answer, which tells
 * Android whether the press was consumed. A false result lets a normal click follow on release.
 */
package app.modules.main.floating.listener;

import android.view.View;

import com.netease.uu.widget.floating.VirtualProcessFloatingView;

/**
 * A long press on the ball over a running U-Zone app opens or closes its menu.
 */
public class IconLongClickListener implements View.OnLongClickListener {
    private final VirtualProcessFloatingView view;

    public IconLongClickListener(VirtualProcessFloatingView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        return view.onIconLongClick(v);
    }
}
