/*
 * Feeds report rows to an AdapterView such as a ListView through BaseAdapter. getView inflates a
 * row or reuses a recycled one, keeps its child views in a ViewHolder stored as the row's tag, and
 * hands it to bindItem. bindItem sets up the remark area itself and passes the holder and entity
 * to ReportHelper.bindReportData for the rest of the row. A click on a row's remark frame goes
 * through RemarkClickListener to the one reportClickListener set by setOnReportClickListener,
 * carrying the row position. The constructor's list is kept by reference, so the count and items
 * always follow what that list currently holds.
 */
package com.jalrera.xumi.adapter;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.common.ReportHelper;
import com.jalrera.xumi.widgets.progress.HorProgressView;

import java.util.List;

public class ReportAdapter extends BaseAdapter {

    /**
     * Assigned without copying; getCount and getItem read it directly, so it must not be null and
     * positions index straight into it.
     */
    private List<BaseReportEntity> reports;

    public ReportAdapter(List<BaseReportEntity> reports) {
        this.reports = reports;
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public BaseReportEntity getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row pays for inflation and the eleven lookups; a recycled row gets its
        // holder back from the tag set below.
        if (convertView == null){
            // Inflating with attachToRoot false applies the parent's layout params but leaves
            // attaching the row to the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.reportNameTv = ((TextView) convertView.findViewById(R.id.report_name_tv));
            viewHolder.reportAhiTv = ((TextView) convertView.findViewById(R.id.report_ahi_tv));
            viewHolder.stateTv = ((TextView) convertView.findViewById(R.id.state_tv));
            viewHolder.dateTv = ((TextView) convertView.findViewById(R.id.date_tv));
            viewHolder.firstNameTv = ((TextView) convertView.findViewById(R.id.first_name_tv));
            viewHolder.levelTv = ((TextView) convertView.findViewById(R.id.level_tv));
            viewHolder.remarkTv = ((TextView) convertView.findViewById(R.id.remark_tv));
            viewHolder.progressHpv = ((HorProgressView) convertView.findViewById(R.id.progress_hpv));
            viewHolder.defaultReportLl = ((LinearLayout) convertView.findViewById(R.id.default_report_ll));
            viewHolder.remarkIv = (ImageView) convertView.findViewById(R.id.remark_iv);
            viewHolder.remarkFl = ((FrameLayout) convertView.findViewById(R.id.remark_fl));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = ((ViewHolder) convertView.getTag());
        }
        // Fake bold is OR-ed into the existing flags on every bind, so repeating it on a recycled
        // row changes nothing.
        viewHolder.dateTv.getPaint().setAntiAlias(true);
        viewHolder.dateTv.setPaintFlags(viewHolder.dateTv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        bindItem(viewHolder, position, parent.getResources());
        return convertView;
    }

    public static class ViewHolder{
        public TextView firstNameTv, reportNameTv, reportAhiTv, stateTv, dateTv, levelTv, remarkTv;
        public HorProgressView progressHpv;
        public ImageView remarkIv;
        public FrameLayout remarkFl;
        public LinearLayout defaultReportLl;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Compared ignoring case: mengjia gives 0, questionnaires gives 1, and any other type,
        // including null, falls through to -1.
        String type = getItem(position).getType();
        if ("mengjia".equalsIgnoreCase(type)){
            return 0;
        } else if ("questionnaires".equalsIgnoreCase(type)){
            return 1;
        }
        return -1;
    }

    private void bindItem(ViewHolder viewHolder, final int position, Resources resources) {
        // A new listener is made on every bind so a recycled row reports its current position
        // rather than the one it was first inflated for.
        viewHolder.remarkFl.setOnClickListener(new RemarkClickListener(position));

        BaseReportEntity baseReportEntity = getItem(position);
        // With neither a remark title nor remark content (each null or empty), the row shows the
        // underlined text label and hides the icon; with either one present it shows only the
        // icon. Both branches set both visibilities because a recycled row may still carry the
        // other state.
        if (TextUtils.isEmpty(baseReportEntity.getRemarkTitle()) &&
                TextUtils.isEmpty(baseReportEntity.getRemarkContent())){
            viewHolder.remarkIv.setVisibility(View.GONE);
            viewHolder.remarkTv.setVisibility(View.VISIBLE);
            viewHolder.remarkTv.setText("备注");
            viewHolder.remarkTv.getPaint().setAntiAlias(true);
            viewHolder.remarkTv.setPaintFlags(viewHolder.remarkTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            viewHolder.remarkIv.setVisibility(View.VISIBLE);
            viewHolder.remarkTv.setVisibility(View.GONE);
        }

        ReportHelper.bindReportData(resources, viewHolder, baseReportEntity);
    }

    public boolean enableReport(int position) {
        // Returns false only for a type matching mengjia ignoring case whose report entity has
        // start equal to -1L; every other entry returns true.
        BaseReportEntity baseReportEntity = getItem(position);
        if ("mengjia".equalsIgnoreCase(baseReportEntity.getType())
                && baseReportEntity.getReportEntity().getStart() == -1L)
            return false;
        return true;
    }

    public interface OnReportClickListener {
        public void onRemarkClick(final int position, View v);
    }

    /**
     * Stays null until setOnReportClickListener is called; remark clicks before then are dropped
     * by the null check in RemarkClickListener.
     */
    public OnReportClickListener reportClickListener;

    private class RemarkClickListener implements View.OnClickListener {

        private int position;

        RemarkClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (reportClickListener != null){
                reportClickListener.onRemarkClick(position, v);
            }
        }
    }

    public void setOnReportClickListener(OnReportClickListener reportClickListener) {
        this.reportClickListener = reportClickListener;
    }
}
