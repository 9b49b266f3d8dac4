/*
 * Holds one customer order as read from JSON through the Gson annotations, and carries it between
 * screens as a Parcelable. It also keeps a list-selection flag through Checkable. The integer
 * ordertype is the order's status code. The label and icon lookups read it, userCanCheckOk tests
 * it, and setOrderStateCheckOk writes it. The Parcel constructor and writeToParcel must handle the
 * fields in the same order. Equality is by orderid when both orders have one, and by object
 * identity otherwise.
 */
package com.lanlevan.order.module;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.Checkable;

import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.order.vrlover.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Order implements Parcelable,Checkable {
    @Expose @SerializedName("provincestr") private String provincestr;
    @Expose @SerializedName("citystr") private String citystr;
    @Expose @SerializedName("districtstr") private String districtstr;
    @Expose @SerializedName("address") private String address;
    @Expose @SerializedName("phototime") private String phototime;
    @Expose @SerializedName("customername") private String customername;
    @Expose @SerializedName("customermobile") private String customermobile;
    @Expose @SerializedName("info") private String info;
    @Expose @SerializedName("customerid") private String customerid;
    @Expose @SerializedName("packagename") private String packagename;
    @Expose @SerializedName("packageprice") private String packageprice;
    @Expose @SerializedName("packagecoverimg") private String packagecoverimg;
    @Expose @SerializedName("partnername") private String partnername;
    @Expose @SerializedName("servername") private String servername;
    @Expose @SerializedName("orderid") private String orderid;
    @Expose @SerializedName("price") private String price;
    @Expose @SerializedName("payfrom") private String payfrom;
    @Expose @SerializedName("paynumber") private String paynumber;
    /**
     * Starts as an empty list, so an Order made with the no-arg constructor returns a non-null
     * list. The parcel constructor replaces it, and that yields null if a null list was written.
     */
    @Expose @SerializedName("panoids") private List<String> panoids = new ArrayList<>();
    @Expose @SerializedName("createtime") private String createtime;
    /**
     * Status code. Only 0 to 6 get their own label and icon; any other value uses the fallback
     * entries.
     */
    @Expose @SerializedName("ordertype") private int ordertype;
    @Expose @SerializedName("ordertypename") private String ordertypename;
    /**
     * Selection state for list UI. It is parcelled along with the data, so it survives the trip to
     * another screen and back.
     */
    private boolean checked;

    public String getProvincestr() {
        return provincestr;
    }

    public void setProvincestr(String provincestr) {
        this.provincestr = provincestr;
    }

    public String getCitystr() {
        return citystr;
    }

    public void setCitystr(String citystr) {
        this.citystr = citystr;
    }

    public String getDistrictstr() {
        return districtstr;
    }

    public void setDistrictstr(String districtstr) {
        this.districtstr = districtstr;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhototime() {
        return phototime;
    }

    public void setPhototime(String phototime) {
        this.phototime = phototime;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getCustomermobile() {
        return customermobile;
    }

    public void setCustomermobile(String customermobile) {
        this.customermobile = customermobile;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getPackageprice() {
        return packageprice;
    }

    public void setPackageprice(String packageprice) {
        this.packageprice = packageprice;
    }

    public String getPackagecoverimg() {
        return packagecoverimg;
    }

    public void setPackagecoverimg(String packagecoverimg) {
        this.packagecoverimg = packagecoverimg;
    }

    public String getPartnername() {
        return partnername;
    }

    public void setPartnername(String partnername) {
        this.partnername = partnername;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayfrom() {
        return payfrom;
    }

    public void setPayfrom(String payfrom) {
        this.payfrom = payfrom;
    }

    public String getPaynumber() {
        return paynumber;
    }

    public void setPaynumber(String paynumber) {
        this.paynumber = paynumber;
    }

    public List<String> getPanoids() {
        return panoids;
    }

    /**
     * Stores the given reference as is. Passing null makes getPanoids return null and writes a
     * null list to the parcel.
     */
    public void setPanoids(List<String> panoids) {
        this.panoids = panoids;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public String getOrdertypename() {
        return ordertypename;
    }

    public void setOrdertypename(String ordertypename) {
        this.ordertypename = ordertypename;
    }
    /**
     * ordertype = 5
     */
    public  void setOrderStateCheckOk(){
        ordertype = 5;
    }

    /**
     * Resolves the label through the application context's Resources on every call, so that
     * context must be available. For example, ordertype 3 gives order_vrlover_order_state_3, while
     * 7 or -1 gives order_vrlover_order_state_else.
     */
    public String getOrderStateTextInApp(){
        String label;
        Resources resources = DTBaseApplication.getAppContext().getResources();
        switch (ordertype){
            case 0:
                label = resources.getString(R.string.order_vrlover_order_state_0_all);
                break;
            case 1:
                label = resources.getString(R.string.order_vrlover_order_state_1);
                break;
            case 2:
                label = resources.getString(R.string.order_vrlover_order_state_2);
                break;
            case 3:
                label = resources.getString(R.string.order_vrlover_order_state_3);
                break;
            case 4:
                label = resources.getString(R.string.order_vrlover_order_state_4);
                break;
            case 5:
                label = resources.getString(R.string.order_vrlover_order_state_5);
                break;
            case 6:
                label = resources.getString(R.string.order_vrlover_order_state_6);
                break;
            default:
                label = resources.getString(R.string.order_vrlover_order_state_else);
                break;
        }
        return label;
    }

    /**
     * States 0 to 3 and any unknown code share the making icon. 4 maps to waiting-check, 5 to
     * success and 6 to closed.
     */
    @DrawableRes
    public int getOrderStateImageIdInApp(){
        int id;
        switch (ordertype){
            case 0:
                id = R.mipmap.order_state_making;
                break;
            case 1:
                id = R.mipmap.order_state_making;
                break;
            case 2:
                id = R.mipmap.order_state_making;
                break;
            case 3:
                id = R.mipmap.order_state_making;
                break;
            case 4:
                id = R.mipmap.order_state_waiting_check;
                break;
            case 5:
                id = R.mipmap.order_state_success;
                break;
            case 6:
                id = R.mipmap.order_state_closed;
                break;
            default:
                id = R.mipmap.order_state_making;
                break;
        }
        return id;
    }

    /**
     * Only status 4 allows the user to confirm. After setOrderStateCheckOk moves the order to 5,
     * this returns false.
     */
    public boolean userCanCheckOk(){
        if(this.ordertype == 4){
            return true;
        }else{
            return false;
        }
    }

    /**
     * The Checkable methods change only the local flag; no listener or view is notified.
     */
    @Override
    public void setChecked(boolean b) {
        this.checked = b;
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        this.checked = !checked;
    }

    /**
     * Leaves every string null, ordertype 0, checked false and panoids as an empty list.
     */
    public Order() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A field added in one place but
     * not at the same position in the other shifts every later value into the wrong field.
     */
    protected Order(Parcel in) {
        provincestr = in.readString();
        citystr = in.readString();
        districtstr = in.readString();
        address = in.readString();
        phototime = in.readString();
        customername = in.readString();
        customermobile = in.readString();
        info = in.readString();
        customerid = in.readString();
        packagename = in.readString();
        packageprice = in.readString();
        packagecoverimg = in.readString();
        partnername = in.readString();
        servername = in.readString();
        orderid = in.readString();
        price = in.readString();
        payfrom = in.readString();
        paynumber = in.readString();
        panoids = in.createStringArrayList();
        createtime = in.readString();
        ordertype = in.readInt();
        ordertypename = in.readString();
        // Non-zero byte means checked, matching the 1/0 written below.
        checked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provincestr);
        dest.writeString(citystr);
        dest.writeString(districtstr);
        dest.writeString(address);
        dest.writeString(phototime);
        dest.writeString(customername);
        dest.writeString(customermobile);
        dest.writeString(info);
        dest.writeString(customerid);
        dest.writeString(packagename);
        dest.writeString(packageprice);
        dest.writeString(packagecoverimg);
        dest.writeString(partnername);
        dest.writeString(servername);
        dest.writeString(orderid);
        dest.writeString(price);
        dest.writeString(payfrom);
        dest.writeString(paynumber);
        dest.writeStringList(panoids);
        dest.writeString(createtime);
        dest.writeInt(ordertype);
        dest.writeString(ordertypename);
        // Stored as a single byte, 1 for checked and 0 otherwise.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // For null or a non-Order argument, falls back to Object identity, which gives false for
        // both.
        if(o == null || (!(o instanceof Order))){
            return super.equals(o);
        }else{
            String idItem = ((Order) o).getOrderid();
            // If either side has a null or empty id, only the same instance counts as equal. Two
            // different orders without ids never match.
            if(TextUtils.isEmpty(this.orderid) || TextUtils.isEmpty(idItem)){
                return super.equals(o);
            }else{
                // Two separate instances with the same id are equal, so a copy rebuilt from a
                // parcel matches the original.
                return this.orderid.equals(idItem);
            }
        }
    }
}
