/*
 * Lists Wi-Fi scan results by SSID in a plain list view, reusing each row's holder through the
 * view tag.
 */
package com.jalrera.xumi.adapter;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrera.xumi.R;

import java.util.List;

public class SsidAdapter extends BaseAdapter {

    private List<ScanResult> results;

    public SsidAdapter(List<ScanResult> results){
        this.results = results;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list asks for none.
        return results == null?0:results.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null while no list is set.
        return results == null?null:results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleHolder holder;
        // Each row is inflated and its title view looked up only once; a recycled row gets its
        // holder back from the tag.
        if(convertView == null) {
            holder = new TitleHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(holder);
        }else{
            holder = (TitleHolder) convertView.getTag();
        }

        // Formatting with %s shows a null SSID as "null".
        holder.titleView.setText(String.format("%s",results.get(position).SSID));
        return convertView;
    }

    static class TitleHolder{
        TextView titleView;
    }
}
