/*
 * Base for wheel adapters, keeping an observer list that is created on the first registration.
 * Register adds an observer even if it is already present, and unregister removes one occurrence.
 * Subclasses call notifyDataChangedEvent after changing their data so that each registered
 * observer's onChanged runs. getEmptyItem returns null unless overridden.
 */
package com.lx.wheeladap.view.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelAdapter {

    private List<DataSetObserver> observers;

    @Override public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<>();
        }
        observers.add(observer);
    }

    @Override public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * Notifies registered observers that the data has changed.
     */
    protected void notifyDataChangedEvent() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }

}
