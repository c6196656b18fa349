/*
 * Connects a ChatFragment to its inflated layout. bind looks up eighteen views by resource id in
 * the source, casts each one to the type of the matching fragment field and stores it there, and
 * adds click forwarding for the send button and the patient-info row. unbind clears the same
 * eighteen fields, so the fragment stops holding the views. It must follow bind, and callbacks
 * that run after it see null fields.
 */
package com.jalrera.xumi.ui.enquiry.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.common.keyboard.PanelLayout;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.progress.HorProgressView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so bind fails if the layout lacks one of these ids or holds a view
     * of a different type. The quoted description names the field in that failure message. Every
     * lookup stands alone and writes only its own field, so their order carries no meaning.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.msg_et, "field 'mMsgEt'");
        target.mMsgEt = (EditText) finder.castView(view, R.id.msg_et, "field 'mMsgEt'");
        view = finder.findRequiredView(source, R.id.show_tools_iv, "field 'mShowToolsIv'");
        target.mShowToolsIv = (ImageView) finder.castView(view, R.id.show_tools_iv, "field 'mShowToolsIv'");
        // The description names both the field and onClick because this one view serves both. The
        // same view object is cast into mSendBt and then gets the listener below.
        view = finder.findRequiredView(source, R.id.send_bt, "field 'mSendBt' and method 'onClick'");
        target.mSendBt = (TextView) finder.castView(view, R.id.send_bt, "field 'mSendBt'");
        // Clicks go through a debouncing wrapper that hands the clicked view to target.onClick.
        // The send button and the patient-info row share that one method, which picks the action
        // by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.send_ll, "field 'mSendLl'");
        target.mSendLl = (LinearLayout) finder.castView(view, R.id.send_ll, "field 'mSendLl'");
        view = finder.findRequiredView(source, R.id.report_name_tv, "field 'mReportNameTv'");
        target.mReportNameTv = (TextView) finder.castView(view, R.id.report_name_tv, "field 'mReportNameTv'");
        view = finder.findRequiredView(source, R.id.first_name_tv, "field 'mFirstNameTv'");
        target.mFirstNameTv = (TextView) finder.castView(view, R.id.first_name_tv, "field 'mFirstNameTv'");
        view = finder.findRequiredView(source, R.id.report_ahi_tv, "field 'mReportAhiTv'");
        target.mReportAhiTv = (TextView) finder.castView(view, R.id.report_ahi_tv, "field 'mReportAhiTv'");
        view = finder.findRequiredView(source, R.id.state_tv, "field 'mStateTv'");
        target.mStateTv = (TextView) finder.castView(view, R.id.state_tv, "field 'mStateTv'");
        view = finder.findRequiredView(source, R.id.date_tv, "field 'mDateTv'");
        target.mDateTv = (TextView) finder.castView(view, R.id.date_tv, "field 'mDateTv'");
        view = finder.findRequiredView(source, R.id.chat_lv, "field 'mChatLv'");
        target.mChatLv = (ListView) finder.castView(view, R.id.chat_lv, "field 'mChatLv'");
        view = finder.findRequiredView(source, R.id.panelLayout, "field 'mPanelLayout'");
        target.mPanelLayout = (PanelLayout) finder.castView(view, R.id.panelLayout, "field 'mPanelLayout'");
        view = finder.findRequiredView(source, R.id.ptrClassicFrameLayout, "field 'mPtrClassicFrameLayout'");
        target.mPtrClassicFrameLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.ptrClassicFrameLayout, "field 'mPtrClassicFrameLayout'");
        view = finder.findRequiredView(source, R.id.level_tv, "field 'mLevelTv'");
        target.mLevelTv = (TextView) finder.castView(view, R.id.level_tv, "field 'mLevelTv'");
        // This follows the send button's pattern: the row is stored in mPatientInfoLl, and its
        // clicks reach target.onClick, which routes this id to the patient report.
        view = finder.findRequiredView(source, R.id.patient_info_ll, "field 'mPatientInfoLl' and method 'onClick'");
        target.mPatientInfoLl = (LinearLayout) finder.castView(view, R.id.patient_info_ll, "field 'mPatientInfoLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.remark_tv, "field 'mRemarkTv'");
        target.mRemarkTv = (TextView) finder.castView(view, R.id.remark_tv, "field 'mRemarkTv'");
        view = finder.findRequiredView(source, R.id.progress_hpv, "field 'mProHpv'");
        target.mProHpv = (HorProgressView) finder.castView(view, R.id.progress_hpv, "field 'mProHpv'");
        view = finder.findRequiredView(source, R.id.default_report_ll, "field 'mDefaultReportLl'");
        target.mDefaultReportLl = (LinearLayout) finder.castView(view, R.id.default_report_ll, "field 'mDefaultReportLl'");
    }

    /**
     * Nulls every field that bind set, one for one. The click listeners stay on the views
     * themselves, so only the fragment's references are dropped. Code that runs later, such as
     * network callbacks, must check these fields for null.
     */
    @Override
    public void unbind(T target) {
        target.mTitleBar = null;
        target.mMsgEt = null;
        target.mShowToolsIv = null;
        target.mSendBt = null;
        target.mSendLl = null;
        target.mReportNameTv = null;
        target.mFirstNameTv = null;
        target.mReportAhiTv = null;
        target.mStateTv = null;
        target.mDateTv = null;
        target.mChatLv = null;
        target.mPanelLayout = null;
        target.mPtrClassicFrameLayout = null;
        target.mLevelTv = null;
        target.mPatientInfoLl = null;
        target.mRemarkTv = null;
        target.mProHpv = null;
        target.mDefaultReportLl = null;
    }
}
