/*
 * Holds the target file and matches a result to its request by code.
 */
package com.dalvafen.bussiness.pojo;

/**
 * A snapshot asked for: the file it goes to, the request code its result comes back with and
 * how it is taken (0 by the player, 1 from the screen).
 */
public class CaptureRequest {

    /**
     * Both fields default to 0, so an unset code matches results with code 0, and an unset type
     * means the capture is taken by the player.
     */
    public int code;
    public int type;
    private String mAbsolutePath;

    public CaptureRequest(String absolutePath) {
        mAbsolutePath = absolutePath;
    }

    public String getAbsolutePath() {
        return mAbsolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        mAbsolutePath = absolutePath;
    }

    /**
     * Whether a result with this code answers this request.
     */
    public boolean is(int requestCode) {
        return code == requestCode;
    }
}
