/*
 * Abstract base whose subclasses must supply a string identifier.
 */
package com.netease.uu.model;

public abstract class BaseModel {
    public abstract String getId();
}
