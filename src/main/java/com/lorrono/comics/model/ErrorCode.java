package com.lorrono.comics.model;

import java.io.Serializable;

/**
 * Base of the API responses: errorCode 0 is success, errors holds the server's message.
 */
public class ErrorCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private int errorCode;
    private String errors;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrors() {
        return errors;
    }
}
