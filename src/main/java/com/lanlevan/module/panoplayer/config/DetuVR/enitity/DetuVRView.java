/*
 * Carries the view element's attributes: the horizontal and vertical look-at values, the
 * field-of-view values, a view mode string, and the vrfov and vrz values, all parsed by Simple XML
 * from optional attributes. Every field is boxed and stays null when its attribute is absent, so
 * callers must null-check before unboxing. The class is Parcelable, and its nine fields pass
 * through writeToParcel and the Parcel constructor in one fixed order.
 */
package com.lanlevan.module.panoplayer.config.DetuVR.enitity;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "view",strict = false)
public class DetuVRView implements Parcelable {

    //右眼
    @Attribute(name = "righteye",required = false)
    Integer righteye;

    //纵向限制
    @Attribute(name = "vlookat",required = false)
    Integer vlookat;

    //默认fovmax
    @Attribute(name = "defovmax",required = false)
    Integer defovmax;

    @Attribute(name = "vrfov",required = false)
    Integer vrfov;

    //fov最大范围
    @Attribute(name = "fovmax",required = false)
    Integer fovmax;

    //横向限制
    @Attribute(name = "hlookat",required = false)
    Integer hlookat;

    //视图模式
    @Attribute(name = "viewmode",required = false)
    String viewmode;

    //视图范围
    @Attribute(name = "fov",required = false)
    Integer fov;

    /**
     * This is the only Double field, so a fractional vrz such as 0.5 keeps its fraction, while the
     * Integer fields hold whole numbers only; it is read back with Double's class loader to match.
     */
    @Attribute(name = "vrz",required = false)
    Double vrz;

    public Integer getRighteye() {
        return righteye;
    }

    public void setRighteye(Integer righteye) {
        this.righteye = righteye;
    }

    public Integer getVlookat() {
        return vlookat;
    }

    public void setVlookat(Integer vlookat) {
        this.vlookat = vlookat;
    }

    public Integer getDefovmax() {
        return defovmax;
    }

    public void setDefovmax(Integer defovmax) {
        this.defovmax = defovmax;
    }

    public Integer getVrfov() {
        return vrfov;
    }

    public void setVrfov(Integer vrfov) {
        this.vrfov = vrfov;
    }

    public Integer getFovmax() {
        return fovmax;
    }

    public void setFovmax(Integer fovmax) {
        this.fovmax = fovmax;
    }

    public Integer getHlookat() {
        return hlookat;
    }

    public void setHlookat(Integer hlookat) {
        this.hlookat = hlookat;
    }

    public String getViewmode() {
        return viewmode;
    }

    public void setViewmode(String viewmode) {
        this.viewmode = viewmode;
    }

    public Integer getFov() {
        return fov;
    }

    public void setFov(Integer fov) {
        this.fov = fov;
    }

    public Double getVrz() {
        return vrz;
    }

    public void setVrz(Double vrz) {
        this.vrz = vrz;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null Integers and the Double survive the
        // round trip; these nine writes, in this sequence, are the layout the Parcel constructor
        // reads in the same order.
        dest.writeValue(this.righteye);
        dest.writeValue(this.vlookat);
        dest.writeValue(this.defovmax);
        dest.writeValue(this.vrfov);
        dest.writeValue(this.fovmax);
        dest.writeValue(this.hlookat);
        // viewmode is the only String and uses writeString, which also carries null; moving this
        // line would shift every later read.
        dest.writeString(this.viewmode);
        dest.writeValue(this.fov);
        dest.writeValue(this.vrz);
    }

    public DetuVRView() {
    }

    /**
     * Reads must follow writeToParcel exactly: righteye, vlookat, defovmax, vrfov, fovmax,
     * hlookat, viewmode, fov, vrz.
     */
    protected DetuVRView(Parcel in) {
        this.righteye = (Integer) in.readValue(Integer.class.getClassLoader());
        this.vlookat = (Integer) in.readValue(Integer.class.getClassLoader());
        this.defovmax = (Integer) in.readValue(Integer.class.getClassLoader());
        this.vrfov = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fovmax = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hlookat = (Integer) in.readValue(Integer.class.getClassLoader());
        this.viewmode = in.readString();
        this.fov = (Integer) in.readValue(Integer.class.getClassLoader());
        this.vrz = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<DetuVRView> CREATOR = new Parcelable.Creator<DetuVRView>() {
        @Override
        public DetuVRView createFromParcel(Parcel source) {
            return new DetuVRView(source);
        }

        @Override
        public DetuVRView[] newArray(int size) {
            return new DetuVRView[size];
        }
    };
}
