/*
 * Adds nothing of its own; the private constructor leaves only the inherited static members
 * usable.
 */
package jsonutil;

import util.JsonObjectFactory;

/** JsonObjectFactory's builders under the name that its callers import. */
public final class JsonObjectPairs extends JsonObjectFactory {

    private JsonObjectPairs() {
    }
}
