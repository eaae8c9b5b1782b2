// Stand-in for the XUpdate update checker (com.xuexiang.xupdate): a failed or empty update check.
package com.xuexiang.xupdate.entity;

public class UpdateError {
    /**
     * The stub has only three error codes; the library defines more, such as no-WiFi.
     */
    public static final int CHECK_NET_REQUEST = 2000;
    public static final int CHECK_NO_NEW_VERSION = 2004;
    public static final int CHECK_PARSE = 2006;

    private final int code;
    private final String message;

    public UpdateError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "UpdateError{code=" + code + ", message=" + message + "}";
    }
}
