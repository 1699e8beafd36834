package com.MelveVel.AndroidWebService;

/**
 * A reply whose result is not OK, with the server's error code and message.
 */
public class ResponseException extends Exception {

    private final int errorCode;

    public ResponseException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
