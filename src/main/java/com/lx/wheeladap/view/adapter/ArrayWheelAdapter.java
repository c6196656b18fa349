/*
 * Supplies wheel item text from an array. getItemText returns CharSequence items unchanged and
 * converts other items with toString(). It returns null for an index outside 0 to length-1, such
 * as index 5 of a 5-item array.
 */
package com.lx.wheeladap.view.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> extends BaseWheelAdapter {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override public int getItemsCount() {
        return items.length;
    }
}
