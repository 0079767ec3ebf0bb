/*
 * Wraps request failures in a checked exception. toString returns only the message given to the
 * String constructor, so an exception built from a cause or with no arguments prints an empty
 * string.
 */
package com.eldatix.request;

import android.util.SparseArray;

public class RequestException extends Exception {

    private final static SparseArray<String> errorMessages = new SparseArray<String>();

    @SuppressWarnings("unused")
	private final int code;
    private String message = "";

    public RequestException() {
        super();
        this.code = Integer.MIN_VALUE;
    }

    public RequestException(String message) {
        super(message);
        this.message = message;
        this.code = Integer.MIN_VALUE;
    }

    public RequestException(Throwable cause) {
        super(cause);
        this.code = Integer.MIN_VALUE;
    }

    /**
     * 返回错误信息
     *
     * @return
     */
    public String toString() {
        return message;
    }

}
