/*
 * Collects eight optional child elements into string fields with plain getters and setters. Simple
 * XML reads each one as the text content of the element with the same name.
 */
package com.lanlevan.module.panoplayer.config.Krpano.entity;

import org.simpleframework.xml.Element;

/**
 * ====================================================请注意=================================
 * 这里是定制的配置项目，标准配置项并不含有这些
 */
public class Data {
    @Element(name = "address", required = false)
    String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Element(name = "addressdetail", required = false)
    String addressdetail;

    public String getAddressdetail() {
        return addressdetail;
    }

    public void setAddressdetail(String addressdetail) {
        this.addressdetail = addressdetail;
    }

    /**
     * The time value is kept as the raw element text. Nothing here parses it into a date or
     * number, so callers must interpret its format themselves.
     */
    @Element(name = "time", required = false)
    String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Element(name = "nameman", required = false)
    String nameman;

    public String getNameman() {
        return nameman;
    }

    public void setNameman(String nameman) {
        this.nameman = nameman;
    }

    @Element(name = "namewoman", required = false)
    String namewoman;

    public String getNamewoman() {
        return namewoman;
    }

    public void setNamewoman(String namewoman) {
        this.namewoman = namewoman;
    }

    @Element(name = "message", required = false)
    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The phone values are also kept as plain text, so leading zeros or separators in the element
     * body are preserved as written.
     */
    @Element(name = "phonewoman", required = false)
    String phonewoman;

    public String getPhonewoman() {
        return phonewoman;
    }

    public void setPhonewoman(String phonewoman) {
        this.phonewoman = phonewoman;
    }

    @Element(name = "phoneman", required = false)
    String phoneman;

    public String getPhoneman() {
        return phoneman;
    }

    public void setPhoneman(String phoneman) {
        this.phoneman = phoneman;
    }
}
