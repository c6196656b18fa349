/*
 * Shows base question entries in a ListView-style list. Each row has a title, a detail, an
 * optional background image loaded from a URL and an indicator image. getView inflates the row
 * layout only for new views, stores the ViewHolder in the view's tag and reuses it for recycled
 * views. bindEntity then copies the entry into the holder. The item id is the position.
 */
package com.jalrera.xumi.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.server.BaseQuesEntity;
import com.jalrera.xumi.common.image.ImageDisplayer;

import java.util.List;

public class QuesListAdapter extends BaseAdapter {

    private List<BaseQuesEntity> entities;
    private static String[] labels = new String[]{"N-Hypoxemia","COPD","SAS"};
    public QuesListAdapter( List<BaseQuesEntity> entities ) {
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public BaseQuesEntity getItem( int i ) {
        return entities.get(i);
    }

    @Override
    public long getItemId( int i ) {
        return i;
    }

    @Override
    public View getView( int position, View view, ViewGroup viewGroup ) {
        ViewHolder holder;
        if(view==null){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_base_ques,viewGroup,false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        holder.bindEntity(getItem(position));
        return view;
    }

    static class ViewHolder{
        @Bind(R.id.title_tv)
        TextView titleTv;
        @Bind(R.id.detail_tv)
        TextView detailTv;
        @Bind(R.id.bg_iv)
        ImageDisplayer bgIv;
        @Bind(R.id.is_up_date_iv)
        ImageView isUpDateIv;

        ViewHolder( View view ) {
            ButterKnife.bind(this, view);
        }

        private void bindEntity(BaseQuesEntity entity) {
            titleTv.setText(String.format("%s",entity.getTitle()));
            detailTv.setText(String.format("%s",entity.getDetail()));
            // The background is loaded only when a non-empty URL exists. Otherwise the image is
            // left untouched, so a recycled row can still show an earlier entry's background.
            if(entity.getBackGround_little()!=null){
                String url = entity.getBackGround_little().getUrl();
                if(!TextUtils.isEmpty(url))
                    bgIv.displayImage(url);
            }

            // The is_up_date indicator is hidden when isValued() is true and shown otherwise. It
            // is set in both cases because rows are reused.
            if(entity.isValued()){
                isUpDateIv.setVisibility(View.GONE);
            }else {
                isUpDateIv.setVisibility(View.VISIBLE);
            }

        }
    }

}
