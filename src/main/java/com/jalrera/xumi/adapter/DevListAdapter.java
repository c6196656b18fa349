/*
 * Shows a list of devices in a RecyclerView, one row per entry, with the serial number and Wi-Fi
 * name. The text is black when the work status is "1" and grey otherwise. The adapter inflates the
 * item layout and builds a DevHolder, handing it the context's Resources and the click listener
 * current at that moment. On each bind it passes the entity and its position to the holder. A tap
 * on the row's device layout reaches that listener with the bound position. The list is kept by
 * reference, so changes to it appear only after the adapter is notified.
 */
package com.jalrera.xumi.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.server.DeviceEntity;

import java.util.List;

public class DevListAdapter extends RecyclerView.Adapter<DevListAdapter.DevHolder> {

    private List<DeviceEntity> devices;
    private DevItemClickListener listener;

    public DevListAdapter( List<DeviceEntity> devices ) {
        this.devices = devices;
    }

    @Override
    public DevHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        // The listener is read here, once per holder, so setOnItemClickListener must be called
        // before rows are created. Holders made earlier keep the value they got, possibly null,
        // and their taps are then ignored.
        return new DevHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dev,parent,false),parent.getContext().getResources(),listener);
    }

    @Override
    public void onBindViewHolder( DevHolder holder, int position ) {
        holder.bindData(devices.get(position),position);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }


    public void setOnItemClickListener( DevItemClickListener listener ) {
        this.listener = listener;
    }

    /**
     * Forwards a click to the registered listener and does nothing when none is set.
     */
    public void onItemClickListener(View view,int pos){
        if(listener!=null){
            listener.onItemClick(view,pos);
        }
    }





    public interface DevItemClickListener {
        void onItemClick(View view,int pos);
    }

     static class DevHolder extends RecyclerView.ViewHolder{

         @Bind(R.id.device_name_tv)
         TextView mDeviceNameTv;
         @Bind(R.id.wifi_name_tv)
         TextView mWifiNameTv;
         @Bind(R.id.device_ll)
         LinearLayout mDeviceLl;
         private Resources resources;
         private DevItemClickListener listener;


        DevHolder(View view, Resources resources,DevItemClickListener listener){
            super(view);
            ButterKnife.bind(this,view);
            this.resources = resources;
            this.listener = listener;
        }

         public void bindData( DeviceEntity entity,final int position){
             // With %s, a null serial number or Wi-Fi name shows as the text "null" instead of
             // failing.
             mDeviceNameTv.setText(String.format("%s",entity.getDeviceSN()));
             mWifiNameTv.setText(String.format("%s",entity.getWifiName()));
             // work status "1" shows the device as active, anything else greyed out
             if("1".equalsIgnoreCase(entity.getWorkStatus())){
                 mDeviceNameTv.setTextColor(Color.BLACK);
                 mWifiNameTv.setTextColor(Color.BLACK);
             }else {
                 mDeviceNameTv.setTextColor(resources.getColor(R.color.text_grey));
                 mWifiNameTv.setTextColor(resources.getColor(R.color.text_grey));
             }

             // Each bind installs a new handler that replaces the old one, so a recycled row
             // reports the position it is bound to now, captured as a final at bind time.
             mDeviceLl.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick( View view ) {
                     if(listener!=null){
                        listener.onItemClick(view,position);
                     }
                 }
             });

         }

    }

}
