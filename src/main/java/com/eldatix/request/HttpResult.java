/*
 * Carries the outcome of one request as a value, an error, or both. isSuccess looks only at the
 * error, so ofValueAndError counts as a failure even with a value, and ofValue(null) counts as a
 * success.
 */
package com.eldatix.request;

public class HttpResult<T> {

    public final T value;

    public final RequestException error;

    public boolean flagged = false;

    private HttpResult(T value) {
        this.value = value;
        this.error = null;
    }

    private HttpResult(RequestException error) {
        this.value = null;
        this.error = error;
    }

    private HttpResult(T value, RequestException error) {
        this.value = value;
        this.error = error;
    }

    public boolean isSuccess() {
        return (this.error == null);
    }

    public static <T> HttpResult<T> ofError(RequestException error) {
        return new HttpResult<T>(error);
    }

    public static <T> HttpResult<T> ofValue(T value) {
        return new HttpResult<T>(value);
    }

    public static <T> HttpResult<T> ofValueAndError(T value, RequestException error) {
        return new HttpResult<T>(value, error);
    }

}
