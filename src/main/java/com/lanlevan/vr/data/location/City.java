/*
 * Public name and lowercase first-letter fields of one city; CityGetter sorts its lists by
 * firstLetter.
 */
package com.lanlevan.vr.data.location;

/**
 * 城市: 名称与拼音首字母(小写)
 */
public class City {
    public String name;
    public String firstLetter;

    public City(String name, String firstLetter) {
        this.name = name;
        this.firstLetter = firstLetter;
    }
}
