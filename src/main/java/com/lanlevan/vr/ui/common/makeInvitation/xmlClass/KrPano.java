/*
 * Describes, for the Simple XML framework, a document whose root element is named krpano. The root
 * carries one layer element, a list of hotspot elements and one data element. The nested static
 * classes give the shape of those children, and DataBean holds the invitation text: two names, a
 * time, an address with detail, a message and two phone numbers. Instances are plain holders whose
 * getters and setters only read and write fields, with no checks or defaults, so any field stays
 * null until it is set.
 */
package com.lanlevan.vr.ui.common.makeInvitation.xmlClass;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="krpano")
public class KrPano {

    /**
     * debugmode and showerrors, like music_path, onstart and littleplanet_start below, carry no
     * Simple annotation; only layer, hotspots and data are marked for mapping.
     */
    private String debugmode;

    private String showerrors;

    @Element
    public Layer layer;

    @ElementList
    public ArrayList<Hotspot> hotspots;

    private String music_path;
    private String onstart;
    private String littleplanet_start;

    /**
     * Child element whose fields hold the invitation's text values.
     */
    @Element
    public DataBean data;

    public String getDebugmode() {
        return debugmode;
    }

    public void setDebugmode(String debugmode) {
        this.debugmode = debugmode;
    }

    public String getShowerrors() {
        return showerrors;
    }

    public void setShowerrors(String showerrors) {
        this.showerrors = showerrors;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every value is kept as a String, the time and phone numbers included, so no parsing or
     * format check happens here.
     */
    @Root(name="data")
    public static class DataBean {
        private String nameman;
        private String namewoman;
        private String time;
        private String address;
        private String addressdetail;
        private String message;
        private String phoneman;

        public String getNameman() {
            return nameman;
        }

        public void setNameman(String nameman) {
            this.nameman = nameman;
        }

        public String getNamewoman() {
            return namewoman;
        }

        public void setNamewoman(String namewoman) {
            this.namewoman = namewoman;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddressdetail() {
            return addressdetail;
        }

        public void setAddressdetail(String addressdetail) {
            this.addressdetail = addressdetail;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getPhoneman() {
            return phoneman;
        }

        public void setPhoneman(String phoneman) {
            this.phoneman = phoneman;
        }

        public String getPhonewoman() {
            return phonewoman;
        }

        public void setPhonewoman(String phonewoman) {
            this.phonewoman = phonewoman;
        }

        /**
         * This field sits after its accessors; where a field is declared in the class body does
         * not change how the getter and setter above reach it.
         */
        private String phonewoman;
    }
    @Root(name = "layer ")
    public static class Layer{
        private String style;
        private String html;
        private String parent;
    }
    /**
     * Fields of one hotspot entry; coordinates, flags and ordering values are all kept as Strings.
     */
    @Root(name = "hotspot")
    public static class Hotspot{
        private String name;
        private String style;
        private String url;
        private String ath;
        private String atv;
        private String onloaded;
        private String imageurl;
        private String keep;
        private String handcursor;
        private String depth;
        private String href;
        private String v_move_flag;
        private String h_move_flag;
        private String zorder;
        private String type;
        private String distorted;
        private String visible;
    }
    /**
     * Element type with no fields.
     */
    @Root(name="action  ")
    public static class Action{

    }
}
