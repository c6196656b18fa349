// Stand-in for the wheel library's text adapter base (com.lx.wheeladap.view.adapter.BaseWheelAdapter):
// shows each item's text, from getItemText, in a centred TextView of the set size and colour.
package com.lx.wheeladap.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class BaseWheelAdapter extends AbstractWheelAdapter {
    protected Context context;
    private int textSize = 24;
    private int textColor = 0xFF585858;

    protected BaseWheelAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItemText(int index);

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) return null;
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 15, 0, 15);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setTextColor(textColor);
        view.setText(getItemText(index));
        return view;
    }
}
