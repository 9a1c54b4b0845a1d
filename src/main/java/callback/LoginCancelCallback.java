/*
 * It has a single method, so Java and Kotlin lambdas can implement it.
 */
package callback;

/**
 * Told that the user closed a login screen without logging in.
 */
public interface LoginCancelCallback {
    void onCancel();
}
