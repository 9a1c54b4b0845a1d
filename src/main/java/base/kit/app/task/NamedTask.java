/*
 * Gives a Runnable a name fixed at construction; subclasses supply run.
 */
package base.kit.app.task;

/**
 * A piece of work with a name that tells what it is.
 */
public abstract class NamedTask implements Runnable {
    public final String name;

    public NamedTask(String name) {
        this.name = name;
    }
}
