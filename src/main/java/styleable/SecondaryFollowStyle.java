/*
 * Supplies the secondary follow button's resources per state; unlike the default style it never
 * shows an icon, and only the text colour and background change with followed.
 */
package styleable;

import com.netease.uu.R;

import follow.FollowStyle;

/**
 * The lighter follow look: outlined "follow", grey "followed".
 */
public class SecondaryFollowStyle implements FollowStyle {
    @Override
    public int getIconRes(boolean followed) {
        return 0;
    }

    @Override
    public int getTextColorRes(boolean followed) {
        return followed ? R.color.discover_button_disable_text : R.color.primary;
    }

    @Override
    public int getBackgroundRes(boolean followed) {
        return followed ? R.drawable.bg_game_button_disable : R.drawable.bg_game_button_transparent;
    }
}
