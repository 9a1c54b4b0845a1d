/*
 * Carries two final values set at construction; the event holds no logic of its own.
 */
package event;

/**
 * Asks the home screen to check whether to invite the user to rate the app; id names what the
 * user just did (the prompt is offered once per id) and time is when.
 */
public class ScoreEvent {
    public final String id;
    public final long time;

    public ScoreEvent(String id, long time) {
        this.id = id;
        this.time = time;
    }
}
