/*
 * Lists Wi-Fi scan results with a name, a usability label and a signal-strength icon, recycling
 * rows through the view tag. Results above 4700 MHz are labelled unusable, and isClicked lets the
 * caller apply the same cutoff when a row is tapped.
 */
package com.jalrera.xumi.adapter;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrera.xumi.R;

import java.util.List;

public class WifiAdapter extends BaseAdapter {


    private List<ScanResult> results;
    public WifiAdapter(List<ScanResult> results){
        this.results = results;
    }
    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public ScanResult getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindResult(getItem(position), position);
        return convertView;
    }

    public boolean isClicked(int position) {
        ScanResult scanResult = getItem(position);
        // Uses the same 4700 cutoff as bindResult: a 2437 MHz network returns true, and a 5180 MHz
        // one returns false.
        if (scanResult.frequency > 4700) {
            return false;
        }
        return true;
    }

    static class ViewHolder {
        @Bind(R.id.wifi_name_tv)
        TextView mWifiNameTv;
        @Bind(R.id.wifi_type_tv)
        TextView mWifiTypeTv;
        @Bind(R.id.wifi_level_iv)
        ImageView mWifiLevelIv;


        /**
         * ButterKnife.bind fills the three fields from the row view.
         */
        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        void bindResult(ScanResult result, int pos) {
            int level;
            mWifiNameTv.setText(String.format("%s", result.SSID));
            if (result.frequency > 4700) {//wifi 频率在5000以上为5g
                mWifiTypeTv.setText("不可用");
            } else {
                StringBuffer type = new StringBuffer();
                type.append("安全");
                // A null capabilities string skips the WPS note.
                if (result.capabilities != null && result.capabilities.indexOf("[WPS]") != -1) {
                    type.append("(WPS可用)");
                }
                mWifiTypeTv.setText(type.toString());
            }
            // level is the signal in dBm, and the bands are checked from strongest down: -65 gives
            // the middle icon and -85 the very low one. Exactly -200 gets the disabled icon, and
            // anything below -200 sets no icon, so the row keeps whatever the recycled view last
            // showed.
            level = result.level;
            if(level > -60){
                mWifiLevelIv.setImageResource(R.drawable.icon_wifi_full);
            }else if(level > -70){
                mWifiLevelIv.setImageResource(R.drawable.icon_wifi_middle);
            }else if(level > -80){
                mWifiLevelIv.setImageResource(R.drawable.icon_wifi_low);
            }else if(level > -200){
                mWifiLevelIv.setImageResource(R.drawable.icon_wifi_verylow);
            }else if(level == -200){
                mWifiLevelIv.setImageResource(R.drawable.icon_wifi_free_disable);
            }

        }
    }
}
