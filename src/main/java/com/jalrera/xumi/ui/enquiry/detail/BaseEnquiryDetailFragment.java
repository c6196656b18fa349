/*
 * Lets an enquiry detail screen react to report push events from EventBus while its view exists.
 * Each event starts a ReportPushCheckThread. That thread ignores pushes that do not list this
 * screen's check id and maps the pushed state to an index. It then either reports that index at
 * once or first fetches the check's detail record over HTTP. Results come back through
 * changeEnquiryState, which turns ended states into a handler message; handleMsg shows it as a
 * toast and closes the activity.
 */
package com.jalrera.xumi.ui.enquiry.detail;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.event.ReportPushEvent;
import com.jalrera.xumi.bean.response.EnquiryRecordsResponse;
import com.jalrera.xumi.bean.response.ReportPushResponse;
import com.jalrera.xumi.bean.server.CheckHistoryEntity;
import com.jalrera.xumi.common.ReportHelper;
import com.jalrera.xumi.common.listener.EnquiryStateListener;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply a class name and a check id. State changes are only acted on when the class
 * name equals EnquiryDetailFragment's simple name, ignoring case.
 */
public abstract class BaseEnquiryDetailFragment extends com.jalrera.xumi.ui.base.BaseFragment implements EnquiryStateListener {

    /**
     * The current checker thread. A new push cancels the old one before replacing it, so at most
     * one uncancelled thread belongs to this fragment.
     */
    private ReportPushCheckThread mReportThread;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Events arrive while the view lives: onDestroyView unregisters, and a view recreated from
        // the back stack registers again.
        EventBus.getDefault().register(this);
    }

    /**
     * synchronized keeps the cancel-and-replace in startReportCheck atomic if events are posted
     * from several threads. An empty or null check id leaves nothing to match, so the push is
     * dropped.
     */
    @Subscribe
    public synchronized void onReportMsgEvent(ReportPushEvent event) {
        Logger.debug("BEnquiryDetailFragment", "onReportMsgEvent checkId:" + getCheckId() + "," + getClassName());
        if (!TextUtils.isEmpty(getCheckId())) {
            startReportCheck(event.getReportPushResponse());
        }
    }

    private void startReportCheck(ReportPushResponse reportPushResponse) {
        if (mReportThread != null) {
            mReportThread.setCancel(true);
        }
        mReportThread = new ReportPushCheckThread(getCheckId(), reportPushResponse, getClassName(), this);
        mReportThread.start();
    }

    /**
     * This can run on the checker thread or inside an HTTP callback, so it does no UI work itself
     * and only sends a message to getHandler()'s handler. For example, a push whose state maps to
     * index 2 sends what 2, and handleMsg then shows enquiry_end and finishes the activity. Index
     * 1 sends nothing here.
     */
    @Override
    public void changeEnquiryState(int checkIndex, CheckHistoryEntity entity) {
        Message msg = getHandler().obtainMessage();
        if (EnquiryDetailFragment.class.getSimpleName().equalsIgnoreCase(getClassName())) {
            // these state indexes mean the enquiry has ended
            if (checkIndex == 0 || checkIndex == 2 || checkIndex == 3) {
                msg.what = 2;
                msg.obj = "问询已结束";
                msg.sendToTarget();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancelling the thread and removing queued messages 1 and 2 keeps a late push or response
        // from toasting or finishing the activity after the view is gone.
        if (mReportThread != null) {
            mReportThread.setCancel(true);
        }
        removeHandlerMessages(1);
        removeHandlerMessages(2);
    }


    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Messages can arrive after the fragment is detached, and this check keeps showToast and
        // finishActivity from running then.
        if (!isAdded()) {
            return;
        }
        switch (msg.what) {
            case 1:
                showToast(R.string.enquiry_in_order);
                if (getActivity() == null) {
                    //不报错 仅仅记录提示是谁在出错;
                    Logger.debug("BEnquiryDetailFragment", "Activity is null");
                }
                break;
            case 2:
                showToast(R.string.enquiry_end);
                finishActivity();
                break;
            case 3:
                backStack();
                showToast("问询已结束");
                break;
            default:
                break;
        }
    }

    protected abstract String getClassName();

    protected abstract String getCheckId();

    /**
     * cancelled is volatile because setCancel is called from the fragment's side while run and the
     * HTTP callback read it on other threads.
     */
    static class ReportPushCheckThread extends Thread {
        private String checkId;
        private ReportPushResponse reportPushResponse;
        private volatile boolean cancelled;
        private String className;
        private EnquiryStateListener stateListener;
        private HttpRequest detailRequest;

        private ReportPushCheckThread(String checkId, ReportPushResponse reportPushResponse, String className, EnquiryStateListener stateListener) {
            this.checkId = checkId;
            this.reportPushResponse = reportPushResponse;
            this.className = className;
            this.stateListener = stateListener;
        }

        public void setCancel(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public void run() {
            super.run();
            // A push carries a list of check ids. One that lacks this thread's id ends the thread
            // with no callback.
            if (!containsCheckId(reportPushResponse.getCheckID())) {
                //不含有checkId,不关心此消息
                Logger.debug("BEnquiryDetailFragment", "Not Own Report Push");
                return;
            }
            // Index 1 is the only state that waits for the detail record. Any other index goes
            // straight to the listener with a null entity, and only for the EnquiryDetailFragment
            // class name.
            final int checkPosition = ReportHelper.get().getCheckStateIndex(reportPushResponse.getState());
            Logger.debug("BEnquiryDetailFragment", String.format("mClassName:%s", className));
            if (EnquiryDetailFragment.class.getSimpleName().equalsIgnoreCase(className)) {
                if (checkPosition != 1) {
                    if (stateListener != null) {
                        stateListener.changeEnquiryState(checkPosition, null);
                    }
                    return;
                }
                Logger.debug("BEnquiryDetailFragment", String.format("checkId:%s", checkId));
                requestCheckDetail(checkPosition, checkId);
            }

        }

        /**
         * Case-insensitive linear scan; a null list counts as no match.
         */
        private boolean containsCheckId(List<String> checkIdListFromServer) {
            if (checkIdListFromServer != null) {
                for (String checkIdFromServer : checkIdListFromServer) {
                    if (checkId.equalsIgnoreCase(checkIdFromServer)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Checking cancelled here and again in onSuccess covers a cancel that lands before the
         * request is sent or while it is in flight. A previous detailRequest is marked cancelled,
         * so only the newest one reports.
         */
        private void requestCheckDetail(final int checkPosition, String checkId) {
            if (cancelled) {
                Logger.debug("BEnquiryDetailFragment", "requestCheckDetail cancel");
                return;
            }
            if (detailRequest != null) {
                detailRequest.setCanceled(true);
            }
            detailRequest = HttpApiImpl.get().checkDetail(checkId, new HttpCallback.Listener() {
                @Override
                public void onSuccess(HttpResponse response) {
                    if (cancelled) {
                        Logger.debug("BEnquiryDetailFragment", "requestCheckDetail cancel");
                        return;
                    }
                    // Only the first record is passed on. An empty result returns without a
                    // callback, and onError only logs, so on failure the listener hears nothing.
                    List<CheckHistoryEntity> entityList = ((EnquiryRecordsResponse) response).getResults();
                    if (entityList.size() == 0) {
                        Logger.debug("BEnquiryDetailFragment", "CheckHistoryEntity is not exist");
                        return;
                    }
                    if (stateListener != null) {
                        stateListener.changeEnquiryState(checkPosition, entityList.get(0));
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    Logger.debug("BEnquiryDetailFragment", "request checkDetail onError");
                }
            });

        }
    }
}
