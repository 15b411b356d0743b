package com.iflytek.cloud;

/**
 * Stand-in: the iFlytek speech SDK's error codes.
 */
public class ErrorCode {
    public static final int SUCCESS = 0;
    /** No speech component to recognise with. */
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;
}
