/*
 * Parcelable carrier for a single nickname: writeToParcel writes the one string and the Parcel
 * constructor reads it back, with CREATOR connecting Android's unparceling to that constructor.
 * There is no setter, so within this class the nickname is only filled from a parcel.
 */
package com.lanlevan.module.net.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作品的作者信息 (服务器数据 "author")
 */
public class UserInfo implements Parcelable {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        this.nickname = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
