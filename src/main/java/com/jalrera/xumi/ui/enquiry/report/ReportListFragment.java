/*
 * Shows a paged list of reports with pull-down refresh and pull-up load-more, and lets the user
 * open, delete or annotate a report. requestReports fetches ten reports at a time, using the
 * createdAt of the last loaded report as the cursor for the next page. updateReports merges each
 * page into the reports list that backs the adapter. A long press opens a delete dialog, and its
 * confirm button calls deleteReport. Remark edits go through RemarkActivity with request code 1
 * and come back in onActivityResult. EventBus registration spans initData to onDestroyView.
 */
package com.jalrera.xumi.ui.enquiry.report;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.adapter.ReportAdapter;
import com.jalrera.xumi.request.ApiManager;
import com.jalrera.xumi.request.EnquiryRequest;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.event.MessageEvent;
import com.jalrera.xumi.bean.response.BaseReportResponse;
import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.common.PullRefreshHelper;
import com.jalrera.xumi.common.ReportHelper;
import com.jalrera.xumi.common.listener.VolleyResponseCallback;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.ReportCache;
import com.jalrera.xumi.widgets.loading.MsgLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 问诊报告列表页面
 */
public class ReportListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullRefreshHelper.RefreshListener {

    @Bind(R.id.chat_lv)
    PullToRefreshListView mChatLv;

    /**
     * The adapter wraps this same reports list instance, so each change to reports must be
     * followed by notifyDataSetChanged.
     */
    private ReportAdapter adapter;
    private List<BaseReportEntity> reports;
    private EnquiryRequest reportRequest;
    /**
     * Set when a request is sent and read again when its response arrives. The previous request is
     * canceled each time a new one sets this.
     */
    private boolean refreshing;

    public static ReportListFragment newInstance(){
        ReportListFragment fragment = new ReportListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public static void launch(BaseActivity activity){
        FragmentContainerActivity.launch(activity, ReportListFragment.class, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_list;
    }

    @Override
    protected boolean usesMsgLayout() {
        return true;
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        // Pairs with the unregister in onDestroyView; onRefreshReport receives events only between
        // the two calls.
        EventBus.getDefault().register(this);

        Logger.debug("ReportListFragment", "initViews");

        reports = new ArrayList<>();

        adapter = new ReportAdapter(reports);
        mChatLv.setAdapter(adapter);
        final PullRefreshHelper refreshHelper = new PullRefreshHelper(mChatLv);
        refreshHelper.setOnRefreshListener(this);
        // Both pull directions are enabled. onRefresh and onLoadMore below are this fragment's
        // RefreshListener methods, given to the helper above.
        mChatLv.setMode(PullToRefreshBase.Mode.BOTH);

        // The first load replaces the list and shows the loading state.
        requestReports(true, true);
    }

    //请求诊疗报告列表
    private void requestReports(boolean refresh, boolean showLoading) {
        Logger.debug("ReportListFragment", String.format("requestBaseReports refresh:%b, showLoading:%b", refresh, showLoading));
        refreshing = refresh;

        // A load-more with nothing loaded has no cursor, so it only ends the refresh animation and
        // sends no request.
        if (!refreshing && reports != null && reports.size() == 0) {
            completeRefresh();
            return;
        }

        String currentTime = null;
        // The cursor is the last item's createdAt. For example, with ten reports loaded, pulling
        // up sends reports.get(9).getCreatedAt(), while a refresh sends null to get the newest
        // page.
        if (!refreshing && reports != null && reports.size() > 0) {
            BaseReportEntity entity = reports.get(reports.size() - 1);
            currentTime = entity.getCreatedAt();
        }
        Logger.debug("ReportListFragment", String.format("currentTime:%s", currentTime));

        if (showLoading) {
            showMsgState(MsgLayout.MsgState.STATE_LOADING);
        }

        // Cancels the older request before replacing it, because the new call has already changed
        // refreshing.
        if (reportRequest != null) {
            reportRequest.setCancel(true);
        }
        final int readCount = 10;

        reportRequest = ApiManager.get().createHttpReport().request(readCount, currentTime, new VolleyResponseCallback() {
            @Override
            public void onResponseError(VolleyError volleyError) {
                // The error page replaces the list only when nothing is loaded; otherwise the
                // existing items stay and only the error is reported.
                if (reports != null && reports.size() == 0){
                    showMsgState(MsgLayout.MsgState.STATE_ERROR);
                }
                completeRefresh();
                handleResponseError(volleyError);
            }

            @Override
            public void onResponse(HttpResponse response) {
                Logger.debug("ReportListFragment", String.format("before isHidden:%b", isVisible()));

                List<BaseReportEntity> reportEntityList = ((BaseReportResponse)response).getResults();

                // A refresh with results caches the first report of the response in ReportCache.
                if (refreshing && reportEntityList != null && reportEntityList.size() > 0){
                    BaseReportEntity reportEntity = reportEntityList.get(0);
                    ReportCache.get().setFirstReportEntity(reportEntity);
                }

                completeRefresh();

                updateReports(reportEntityList);
                Logger.debug("ReportListFragment", String.format("after isHidden:%b", isVisible()));
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mChatLv.setOnItemClickListener(this);
        getMsgLayout().setOnMsgLayoutListener(new MsgLayout.DefaultListener(){
            @Override
            public void onEmptyViewClick() {
                super.onEmptyViewClick();
                Logger.debug("ReportListFragment", "onEmptyViewClick");
                requestReports(true, true);
            }

            @Override
            public void onErrorViewClick() {
                super.onErrorViewClick();
                Logger.debug("ReportListFragment", "onErrorViewClick");
                requestReports(true, true);
            }
        });

        mChatLv.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.debug("ReportListFragment", String.format(Locale.ENGLISH, "onItemLongClick position:%d", position));
                // Long-press positions are one ahead of the reports index, so position 1 is
                // reports.get(0).
                if (reports != null && position <= reports.size()){
                    showDeleteReportDialog(reports.get(position - 1).getObjectId());
                }
                return true;
            }
        });
        adapter.setOnReportClickListener(new ReportAdapter.OnReportClickListener() {
            @Override
            public void onRemarkClick(int position, View v) {
                Logger.debug("ReportListFragment", String.format(Locale.ENGLISH, "click remark:%d", position));
                // Remark clicks use the adapter's position without shifting it. Request code 1
                // matches the case in onActivityResult.
                RemarkActivity.launchForResult(ReportListFragment.this, reports.get(position), 1);
            }
        });
    }

    private void updateReports(List<BaseReportEntity> reportEntityList) {
        // A null or empty load-more page keeps existing items; an empty refresh clears them. The
        // empty state appears only if nothing is loaded.
        if (reportEntityList == null || reportEntityList.size() == 0) {
            if (refreshing) {
                reports.clear();
                adapter.notifyDataSetChanged();
            }
            if (reports.size() == 0) {
                showMsgState(MsgLayout.MsgState.STATE_EMPTY);
            }
        } else {
            // A non-empty page always shows the content. A refresh replaces the old items, while a
            // load-more appends after them.
            showMsgState(MsgLayout.MsgState.STATE_CONTENT);

            if (refreshing) {
                reports.clear();
            }

            reports.addAll(reportEntityList);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores the click when isActivityInvalid reports that the host is gone, before anything
        // reads activity.
        if (isActivityInvalid()){
            Logger.debug("ReportListFragment", "Activity is destroy");
            return ;
        }

        // List positions start one past the reports index, as in the long-press handler.
        final BaseReportEntity reportEntity = reports.get(position - 1);
        Logger.debug("ReportListFragment", String.format(Locale.ENGLISH, "onItemClick position %d, BaseReportEntity id:%s", position, reportEntity.getObjectId()));

        ReportHelper.get().onItemClick(reportEntity, activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        Logger.debug("ReportListFragment", "onDestroyView");
        // Marks the pending list request as canceled once the view is gone.
        cancelRequest();
    }

    private void completeRefresh() {
        // Ends the pull animation 50 ms later on the fragment's handler. The null check covers a
        // run after unbind has cleared mChatLv.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mChatLv != null) {
                    mChatLv.onRefreshComplete();
                }
            }
        }, 50);
    }

    @Override
    public void onRefresh() {
        Logger.debug("ReportListFragment", "onRefresh");
        // Pull gestures pass showLoading false, so the list stays on screen instead of being
        // replaced by the loading state.
        requestReports(true, false);
    }

    @Override
    public void onLoadMore() {
        Logger.debug("ReportListFragment", "onLoadMore");
        requestReports(false, false);
    }

    private void cancelRequest(){
        if (reportRequest != null){
            reportRequest.setCancel(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 1:
                    // RemarkActivity returns the updated entity under the key "objectId". Its
                    // remark is copied onto the first loaded report with the same objectId.
                    BaseReportEntity entity = data.getParcelableExtra("objectId");

                    if (entity != null && reports != null){
                        for (BaseReportEntity baseReportEntity: reports){
                            if (!TextUtils.isEmpty(entity.getObjectId()) && entity.getObjectId().equals(baseReportEntity.getObjectId())){
                                baseReportEntity.setRemarkTitle(entity.getRemarkTitle());
                                baseReportEntity.setRemarkContent(entity.getRemarkContent());
                                break;
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    //弹出删除对话框
    public void showDeleteReportDialog(final String objectId){
        Logger.debug("ReportListFragment", "showDeleteReportDialog:" + objectId);
        // Closes a dialog still showing from an earlier long press, so only one delete dialog is
        // open at a time.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }

        deleteDialog = new AlertDialog.Builder(getContext()).setMessage("是否确定删除本条报告")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isActivityInvalid()) {
                            dialog.dismiss();
                        }
                    }
                }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isActivityInvalid()) {
                            dialog.dismiss();
                            deleteReport(objectId);
                        }
                    }
                }).create();

        // The dialog is shown only while the host activity is valid.
        if (!isActivityInvalid() && !deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    private Dialog deleteDialog;
    private HttpRequest deleteRequest;

    //请求删除报告
    private void deleteReport(final String objectId){
        Logger.debug("ReportListFragment", String.format("requestDeleteBaseReports id：%s", objectId));
        showProgressDialog(R.string.loading);
        // Marks any earlier pending delete as canceled before a new one starts.
        if (deleteRequest != null){
            deleteRequest.setCanceled(true);
        }
        deleteRequest = HttpApiImpl.get().deleteBaseReports(objectId, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                Logger.debug("ReportListFragment", String.format("delete report:%s success", objectId));
                // Removes the report locally instead of reloading. If that was the last report,
                // the empty page is shown.
                removeReport(objectId);

                if (isReportsEmpty()) {//报告为空，显示缺省页面
                    showMsgState(MsgLayout.MsgState.STATE_EMPTY);
                }

                adapter.notifyDataSetChanged();
                dismissProgressDialog();
                // Informs other EventBus subscribers with a MessageEvent of type 117. This
                // fragment itself reacts only to type 116.
                postReportDeleted();
            }

            @Override
            public void onError(VolleyError error) {
                dismissProgressDialog();
                handleResponseError(error);
            }
        });
    }

    private void postReportDeleted() {
        EventBus.getDefault().post(new MessageEvent(117));
    }

    private boolean isReportsEmpty(){
        // A null list counts as empty.
        return reports == null || reports.size() <= 0;
    }

    public void removeReport(String objectId){
        // An empty id or a null list does nothing. Null entries are skipped, and only the first
        // report with the id is removed. Iterator.remove allows removal during the loop without a
        // ConcurrentModificationException.
        if (!TextUtils.isEmpty(objectId) && reports != null){
            Iterator<BaseReportEntity> iterator = reports.iterator();
            while (iterator.hasNext()){
                BaseReportEntity entity = iterator.next();
                if (entity != null){
                    if (objectId.equals(entity.getObjectId())){
                      iterator.remove();
                      break;
                    }
                }
            }
        }
    }

    // 116: request to reload the report list
    @Subscribe
    public void onRefreshReport(MessageEvent messageEvent){
        // Other event types are ignored. The reload is a quiet refresh without the loading state.
        if (messageEvent.getMsgType() == 116){
            requestReports(true, false);
        }
    }
}
