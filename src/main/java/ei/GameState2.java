/*
 * Only two constants, so every game that is not boosting reports None.
 */
package ei;

/**
 * A game's state as the game-status provider reports it, in lower case: "boosting" or "none".
 */
public enum GameState2 {
    Boosting, None
}
