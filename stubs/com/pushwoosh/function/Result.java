// Stand-in for the Pushwoosh push service SDK (com.pushwoosh): the outcome of a request to the
// push service, either its data or the exception that stopped it.
package com.pushwoosh.function;

public class Result<T, E extends Exception> {

    private final T data;
    private final E exception;

    private Result(T data, E exception) {
        this.data = data;
        this.exception = exception;
    }

    public static <T, E extends Exception> Result<T, E> fromData(T data) {
        return new Result<>(data, null);
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public T getData() {
        return data;
    }
}
