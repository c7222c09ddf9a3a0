// Replacement of xUtils 2 (com.lidroid.xutils), which no registry serves: members the app calls only.
package com.lidroid.xutils.exception;

/** A failed request; its code is the HTTP status, 0 when nothing answered. */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public HttpException(int exceptionCode, String msg) {
        super(msg);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
