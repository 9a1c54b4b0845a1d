/*
 * Holds the root image view and the icon view exactly as the constructor receives them, with no
 * lookup or null check. Both fields are final, and getRoot returns the root.
 */
package app.modules.main.databinding;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * View binding of layout_u_zone_virtual_process_floating (the ball over a running U-Zone app):
 * its root is the icon.
 */
public final class FloatingViewBinding {
    public final AppCompatImageView rootView;
    public final AppCompatImageView uuIcon;

    public FloatingViewBinding(AppCompatImageView rootView, AppCompatImageView uuIcon) {
        this.rootView = rootView;
        this.uuIcon = uuIcon;
    }

    public AppCompatImageView getRoot() {
        return rootView;
    }
}
