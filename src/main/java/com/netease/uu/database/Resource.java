/*
 * Wraps the result of a load with its status. Only success carries data. The other three
 * constructors set data to null.
 */
package com.netease.uu.database;

/**
 * A load's outcome with its data: SUCCESS (data is the result), ERROR (the request did not get
 * through: network, HTTP or parse error), FAILED (the server answered with a failure), LOADING.
 */
public class Resource<T> {

    public enum Status {
        SUCCESS, ERROR, FAILED, LOADING
    }

    public final Status status;
    public final T data;

    /**
     * The constructor is private, so every instance comes from one of the four factories, and each
     * factory pairs its status with data.
     */
    private Resource(Status status, T data) {
        this.status = status;
        this.data = data;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data);
    }

    public static <T> Resource<T> error() {
        return new Resource<>(Status.ERROR, null);
    }

    public static <T> Resource<T> failed() {
        return new Resource<>(Status.FAILED, null);
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, null);
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
