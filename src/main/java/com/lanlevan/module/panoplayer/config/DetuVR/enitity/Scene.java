/*
 * Maps a scene XML element onto optional preview, image, view and hotspot children plus name,
 * thumburl and title attributes through Simple XML annotations, and makes the parsed object
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel is read back by position.
 * CREATOR connects unparcelling to that constructor.
 */
package com.lanlevan.module.panoplayer.config.DetuVR.enitity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

// 注意，必须加上strict=false，因为在xml文件中包含了尚未定义的注解。
@Root(name = "scene", strict = false)
public class Scene implements Parcelable {

    /**
     * ===========================Start Tag List
     * preview
     * image
     * view
     * hotspot
     */
    @Element(name = "preview", required = false)
    Preview preview;

    public Preview getPreview() {
        return preview;
    }

    public void setPreview(Preview preview) {
        this.preview = preview;
    }

    @Element(name = "image", required = false)
    Image image;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    @Element(name = "view", required = false)
    DetuVRView view;

    public DetuVRView getView() {
        return view;
    }

    public void setView(DetuVRView view) {
        this.view = view;
    }

    /**
     * With inline=true, each hotspot child sits directly under scene with no wrapping list
     * element. Because required=false, a scene with no hotspot children leaves this list null.
     */
    @ElementList(entry = "hotspot", inline = true, name = "hotspot", required = false)
    List<Hotspot> hotspot;

    public List<Hotspot> getHotspot() {
        return hotspot;
    }

    public void setHotspot(List<Hotspot> hotspot) {
        this.hotspot = hotspot;
    }


    /**
     * ==================Start Attr list
     * name
     * thumburl
     * title
     */
    @Attribute(name = "name", required = false)
    String name;

    @Attribute(name = "thumburl", required = false)
    String thumburl;

    @Attribute(name = "title", required = false)
    String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumburl() {
        return thumburl;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested object goes through writeParcelable, which records its class, so a null
        // value is written and read back as null. This relies on Preview, Image and DetuVRView
        // being Parcelable.
        dest.writeParcelable(this.preview, flags);
        dest.writeParcelable(this.image, flags);
        dest.writeParcelable(this.view, flags);
        // writeTypedList writes a count and then each item, so a null list comes back as null
        // through createTypedArrayList in the constructor.
        dest.writeTypedList(this.hotspot);
        dest.writeString(this.name);
        dest.writeString(this.thumburl);
        dest.writeString(this.title);
    }

    public Scene() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Swapping any two lines
     * here or there would put data into the wrong fields or fail on a type mismatch.
     */
    protected Scene(Parcel in) {
        this.preview = in.readParcelable(Preview.class.getClassLoader());
        this.image = in.readParcelable(Image.class.getClassLoader());
        this.view = in.readParcelable(DetuVRView.class.getClassLoader());
        this.hotspot = in.createTypedArrayList(Hotspot.CREATOR);
        this.name = in.readString();
        this.thumburl = in.readString();
        this.title = in.readString();
    }

    public static final Creator<Scene> CREATOR = new Creator<Scene>() {
        @Override
        public Scene createFromParcel(Parcel source) {
            return new Scene(source);
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }
    };
}
