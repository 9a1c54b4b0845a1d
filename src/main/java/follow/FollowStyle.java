package follow;

/**
 * How a game button looks in its follow states (a game not released yet): the icon, text colour
 * and background of the "follow" and of the "followed" state.
 */
public interface FollowStyle {
    int getIconRes(boolean followed);

    int getTextColorRes(boolean followed);

    int getBackgroundRes(boolean followed);
}
