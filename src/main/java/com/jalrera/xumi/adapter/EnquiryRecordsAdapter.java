/*
 * Shows enquiry history records in a ListView-style list. Each row gets the doctor's name, a
 * month-and-day date taken from createdAt, a state icon and the doctor's portrait. getView
 * inflates a row only when no view is passed in, keeps a ViewHolder in the view's tag and reuses
 * it when the list recycles that view. bindEntity then writes the record into the holder. The
 * position also serves as the item id.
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
import com.jalrera.xumi.bean.server.CheckHistoryEntity;
import com.jalrera.xumi.common.ImageUtils;
import com.jalrera.xumi.common.ReportHelper;
import com.jalrera.xumi.common.image.ImageDisplayer;

import java.util.List;

public class EnquiryRecordsAdapter extends BaseAdapter {

    private List<CheckHistoryEntity> entities;

    public EnquiryRecordsAdapter( List<CheckHistoryEntity> entities ) {
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public CheckHistoryEntity getItem( int i ) {
        return entities.get(i);
    }

    @Override
    public long getItemId( int i ) {
        return i;
    }

    @Override
    public View getView( int position, View view, ViewGroup viewGroup ) {
        ViewHolder viewHolder = null;
        // A recycled view already carries its holder in the tag, so only new views are inflated
        // and have their views looked up by id.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_enquiry_recodes, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        bindEntity(getItem(position), viewHolder);
        return view;
    }

    private void bindEntity( CheckHistoryEntity entity, ViewHolder viewHolder ) {
        // With a null entity or doctor, a reused row's name, date, icon and picture are cleared.
        if (entity != null && entity.getDoctor() != null) {
            viewHolder.mDoctorNameTv.setText(String.format("%s", entity.getDoctor().getName()));
            // createdAt is "yyyy-MM-ddT...": show only month and day of the date part
            viewHolder.mDoctorDateTv.setText("");
            if(!TextUtils.isEmpty(entity.getCreatedAt())){
                // Without a "T", or with fewer than three date parts, the date text stays
                // empty. Leading zeros are kept: month 03, day 05 gives "03月05日".
                int dateEnd = entity.getCreatedAt().indexOf("T");
                if(dateEnd!=-1){
                    String[] dateParts = entity.getCreatedAt().substring(0, dateEnd).split("-");
                    if(dateParts.length>=3){
                        String time = String.format("%s月%s日",dateParts[1],dateParts[2]);
                        viewHolder.mDoctorDateTv.setText(time);
                    }
                }
            }

            // The usable icon is shown only when the state equals the second entry of
            // ReportHelper.checkStateNames, ignoring case. Any other state, including null, gets
            // the disabled icon.
            if(ReportHelper.checkStateNames[1].equalsIgnoreCase(entity.getState())){
                viewHolder.mChatStateIv.setImageResource(R.drawable.icon_useable_enquirie);
            }else {
                viewHolder.mChatStateIv.setImageResource(R.drawable.icon_disable_enquirie);
            }
            // The portrait is a base64 string that ImageUtils turns into bytes, which are passed
            // to the displayer together with the two arguments 60 and 60.
            viewHolder.mDoctorImageIv.displayImage(ImageUtils.loadBase64ImageBytes(entity.getDoctor().getHeadPortrait()),60,60);
        } else {
            viewHolder.mDoctorNameTv.setText("");
            viewHolder.mDoctorDateTv.setText("");
            // The icon and the portrait are both cleared with a null drawable. The portrait view
            // is cast to ImageView for this, so it must be one.
            viewHolder.mChatStateIv.setImageDrawable(null);
            ((ImageView) viewHolder.mDoctorImageIv).setImageDrawable(null);
        }
    }

    static class ViewHolder {
        @Bind(R.id.doctor_name_tv)
        TextView mDoctorNameTv;
        @Bind(R.id.doctor_date_tv)
        TextView mDoctorDateTv;
        @Bind(R.id.doctor_image_iv)
        ImageDisplayer mDoctorImageIv;
        @Bind(R.id.chat_state_iv)
        ImageView mChatStateIv;

        ViewHolder( View view ) {
            butterknife.ButterKnife.bind(this, view);
        }

    }
}
