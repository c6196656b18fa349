/*
 * Lists question entries in a RecyclerView, each row showing a title and a detail. Each holder is
 * built with the listener that is set at that moment. On each bind, the holder puts a click
 * handler on the row's root layout, which reports the bound position to that listener. Item ids
 * are the positions.
 */
package com.jalrera.xumi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.server.QuesEntity;

import java.util.List;

public class QuesAdapter extends RecyclerView.Adapter<QuesAdapter.ViewHolder> {
    private List<QuesEntity> entities;
    private QuesItemClickListener listener;


    public QuesAdapter( List<QuesEntity> entities ) {
        this.entities = entities;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        // The listener is captured per holder here. Set it before the list lays out its rows, or
        // the earliest rows stay without it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ques,parent,false),listener);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position ) {
        holder.bindEntity(entities.get(position),position);
    }

    @Override
    public long getItemId( int i ) {
        return i;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }


    public void setOnItemClickListener(QuesItemClickListener listener){
        this.listener = listener;
    }



    public static class ViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.title_tv)
        TextView titleTv;
        @Bind(R.id.intro_tv)
        TextView introTv;
        @Bind(R.id.line)
        View line;
        @Bind(R.id.root_ll)
        LinearLayout mRootLl;
        private QuesItemClickListener listener;


        public ViewHolder( View itemView,QuesItemClickListener listener ) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
        }

        private void bindEntity( QuesEntity entity,final int position){
            // A null entity leaves the row as it was, so a recycled holder keeps the previous
            // entry's text and click handler.
            if(entity!=null){
                titleTv.setText(String.format("%s",entity.getTitle()));
                introTv.setText(String.format("%s",entity.getDetail()));
                // The handler is set again on every bind so that the captured final position
                // matches the current entry, not the one the holder first showed.
                mRootLl.setOnClickListener(new View.OnClickListener() {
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

    public interface QuesItemClickListener{
        void onItemClick( View view,int position);
    }

}
