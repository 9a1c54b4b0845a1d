/*
 * Gives a follow button's icon, text colour and background resources for either state, with each
 * getter keyed on the same followed flag.
 */
package style;

import com.netease.uu.R;

import follow.FollowStyle;

/**
 * The usual follow look: blue "follow" with a plus, grey "followed".
 */
public class DefaultFollowStyle implements FollowStyle {
    @Override
    public int getIconRes(boolean followed) {
        // 0 is not a resource id, so a followed button shows no icon.
        return followed ? 0 : R.drawable.ic_follow_plus;
    }

    @Override
    public int getTextColorRes(boolean followed) {
        return followed ? R.color.discover_button_disable_text : R.color.white;
    }

    @Override
    public int getBackgroundRes(boolean followed) {
        return followed ? R.drawable.bg_game_button_disable : R.drawable.bg_game_button_blue;
    }
}
