/*
 * Builds intents limited by setPackage, so the system resolves the action only within that one
 * package.
 */
package intents;

import android.content.Intent;

/**
 * Intents for an action, aimed at one package.
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    public static Intent create(String action, String packageName) {
        return new Intent(action).setPackage(packageName);
    }
}
