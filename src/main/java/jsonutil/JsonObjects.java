/*
 * Adds nothing of its own; the private constructor blocks instances, leaving only inherited
 * statics.
 */
package jsonutil;

import util.JsonObjectFactory;

/** JsonObjectFactory's builders under the name that its callers import. */
public final class JsonObjects extends JsonObjectFactory {

    private JsonObjects() {
    }
}
