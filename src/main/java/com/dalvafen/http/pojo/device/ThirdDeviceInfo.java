/*
 * Records one third-party binding of a device: the device's id there, the channel, a parameter
 * string and a bind flag held as an int, all settable.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

/**
 * The device's binding on a third-party platform (thirdChannel "2", "3" …).
 */
public class ThirdDeviceInfo implements Serializable {

    /**
     * Every field is a String or an int, so the class serializes without further work.
     */
    private String thirdDeviceId;
    /**
     * Held as text, so compare it with equals, for example "2".equals(getThirdChannel()), not as a
     * number.
     */
    private String thirdChannel;
    private String thirdParam;
    private int bind;

    public String getThirdDeviceId() {
        return thirdDeviceId;
    }

    public void setThirdDeviceId(String thirdDeviceId) {
        this.thirdDeviceId = thirdDeviceId;
    }

    public String getThirdChannel() {
        return thirdChannel;
    }

    public void setThirdChannel(String thirdChannel) {
        this.thirdChannel = thirdChannel;
    }

    public String getThirdParam() {
        return thirdParam;
    }

    public void setThirdParam(String thirdParam) {
        this.thirdParam = thirdParam;
    }

    public int getBind() {
        return bind;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }
}
