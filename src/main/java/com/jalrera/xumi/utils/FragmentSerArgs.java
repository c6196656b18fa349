/*
 * Serializable counterpart of FragmentArgs: a key-to-Serializable map whose entries setToBundle
 * copies into the given Bundle, or into a new one when null is passed, and then returns that
 * Bundle. Existing Bundle entries under the same keys are replaced.
 */
package com.jalrera.xumi.utils;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 传递Serializable对象
 */
public class FragmentSerArgs implements Serializable {

    private Map<String, Serializable> map = new HashMap<>();

    /**
     * Empty keys and null values are ignored.
     */
    public void add(String key, Serializable value) {
        if (!TextUtils.isEmpty(key) && value != null)
            map.put(key, value);
    }

    public Serializable get(String key) {
        return TextUtils.isEmpty(key) ? null : (Serializable) map.get(key);
    }

    public static Bundle setToBundle(FragmentSerArgs fragmentSerArgs, Bundle bundle) {
        if (bundle == null) bundle = new Bundle();
        for (String key : fragmentSerArgs.map.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                bundle.putSerializable(key, fragmentSerArgs.get(key));
            }
        }
        return bundle;
    }

    public FragmentSerArgs() {
    }


}
