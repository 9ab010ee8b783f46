/*
 * Holds the error code and error text shared by every cloud answer type that extends it, plus the
 * answer's raw body text, which setBody stores and toString hands back.
 */
package com.dalvafen.http.pojo.base;

/**
 * Base of the cloud answers: error code and text of a failed call. toString() gives the answer's
 * body text as it came.
 */
public class BaseInfo {

    private int error;
    private String error_description;

    /**
     * Marked transient, so serializers that honour the modifier skip it; setBody is the only way
     * it is filled.
     */
    private transient String mBody;

    /**
     * A Serializable subclass such as DeviceInfo needs this public no-argument constructor,
     * because Java deserialization runs it to rebuild these fields, which come back as 0 and null.
     */
    public BaseInfo() {
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public void setBody(String body) {
        mBody = body;
    }

    /**
     * Gives the text last passed to setBody, and null if setBody was never called.
     */
    @Override
    public String toString() {
        return mBody;
    }
}
