/*
 * Supplies the pages of an auto-cycling pager from a list of news entities. It inflates one page
 * per position, showing the title and the cover image, and reports the list size as the page
 * count.
 */
package com.jalrera.xumi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.server.NewsEntity;
import com.jalrera.xumi.common.image.ImageDisplayer;

import java.util.List;

public class AdvertAdapter extends dld.com.turns.AutoCyclePagerAdapter {


    private List<NewsEntity> news;
    public AdvertAdapter(List<NewsEntity> news){
        this.news = news;
    }

    /**
     * Only swaps the list reference; nothing here notifies the pager of the change.
     */
    public void setNewsEntitiy(List<NewsEntity> news){
        this.news = news;
    }

    @Override
    protected Object getItemView(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_advert_item, parent, false);
        v.setId(position);
        ImageDisplayer displayer = (ImageDisplayer) v.findViewById(R.id.image_iv);
        TextView titleTv = (TextView) v.findViewById(R.id.title_tv);
        // Formatting with %s turns a null title into the text "null" rather than failing.
        titleTv.setText(String.format("%s", news.get(position).getTitle()));
        if(news.get(position).getCover() != null){
            displayer.displayImage(news.get(position).getCover().getUrl(), 200, 200);
        }
        return v;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero pages.
        return news == null?0:news.size();
    }
}
