/*
 * Holds a key-to-Parcelable map that can itself travel in a Parcel, or be flattened into a Bundle
 * with one entry per key. add and get skip empty keys, and add also skips null values, so the map
 * never holds them.
 */
package com.jalrera.xumi.utils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 传递Parcelable对象
 */
public class FragmentArgs implements Parcelable {

    private Map<String, Parcelable> map = new HashMap<>();

    public void add(String key, Parcelable value) {
        if (!TextUtils.isEmpty(key) && value != null)
            map.put(key, value);
    }

    public Parcelable get(String key) {
        return TextUtils.isEmpty(key) ? null : (Parcelable) map.get(key);
    }

    public static Bundle setToBundle(FragmentArgs fragmentArgs) {
        Bundle bundle = new Bundle();
        for (String key : fragmentArgs.map.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                bundle.putParcelable(key, fragmentArgs.get(key));
            }
        }
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire format: the entry count, then a key string and its value for each entry; the Parcel
        // constructor must read in exactly this order. Two entries write an int 2 followed by key,
        // value, key, value.
        dest.writeInt(map.size());
        for (Map.Entry<String, Parcelable> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    public FragmentArgs() {
    }

    protected FragmentArgs(Parcel in) {
        int size = in.readInt();
        map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // Values are recreated with this class's class loader.
            Parcelable value = in.readParcelable(FragmentArgs.class.getClassLoader());
            map.put(key, value);
        }
    }

    public static final Creator<FragmentArgs> CREATOR = new Creator<FragmentArgs>() {
        @Override
        public FragmentArgs createFromParcel(Parcel source) {
            return new FragmentArgs(source);
        }

        @Override
        public FragmentArgs[] newArray(int size) {
            return new FragmentArgs[size];
        }
    };
}
