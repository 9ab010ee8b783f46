package com.linecorp.linesdk;

/**
 * Stand-in for the LINE Login SDK's call result (com.linecorp.linesdk, not served): success or
 * not, no data.
 */
public class LineApiResponse<R> {

    private final boolean mSuccess;

    LineApiResponse(boolean success) {
        mSuccess = success;
    }

    /**
     * Unlike the SDK's, this takes no response data.
     */
    public static <T> LineApiResponse<T> createAsSuccess() {
        return new LineApiResponse<>(true);
    }

    public boolean isSuccess() {
        return mSuccess;
    }
}
