package com.netease.ps.framework.validation;

/**
 * A model parsed from the server or from stored JSON that checks (and may repair) itself.
 */
public interface Validatable {

    /**
     * Whether the parsed content is usable. Implementations may drop invalid parts as they check.
     */
    boolean isValid();
}
