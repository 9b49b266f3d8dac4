package com.player.panoplayer;

import android.text.TextUtils;

/**
 * defines player functionality based on key value pairs
 */
public class OptionValue {
    public OptionType optionType;
    public String key;
    public String value;
    public Class optionValueType;

    public OptionValue(OptionType optionType, String key, long value) {
        this.optionType = optionType;
        this.key = key;
        this.value = String.valueOf(value);
        this.optionValueType = Long.class;
    }

    /**
     * constructor for storing key, value pair
     */
    public OptionValue(OptionType optionType, String key, String value) {

        this.optionType = optionType;
        this.key = key;
        this.value = value;
        this.optionValueType = String.class;
    }

    /**
     * checks if optionType, key, value valid or not
     */
    public boolean isValidate() {
        return optionType != null
                && key != null
                && !TextUtils.isEmpty(key)
                && optionValueType != null
                && value != null
                && !TextUtils.isEmpty(value);
    }

}
