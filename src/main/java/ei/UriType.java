/*
 * Keep the order: moving a constant changes its ordinal, and so its code.
 */
package ei;

/**
 * The URIs of the game-status provider: games, games/gid/*, games/pkg/*. The ordinals are the
 * UriMatcher codes.
 */
public enum UriType {
    MultipleRows, SingleRowGid, SingleRowPkg
}
