package event;

/** A game's boosted state changed. */
public class BoostedStateChangedEvent {
}
