/*
 * Each constant's name() is its column name: Name, Gid, Pkg, State.
 */
package ei;

/**
 * The columns that the game-status provider (UUProvider) can return; a query names them,
 * case-insensitively.
 */
public enum GameColumn {
    Name, Gid, Pkg, State
}
