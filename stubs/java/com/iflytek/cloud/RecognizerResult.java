package com.iflytek.cloud;

/**
 * Stand-in: the iFlytek speech SDK's recognition result, its JSON text.
 */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
