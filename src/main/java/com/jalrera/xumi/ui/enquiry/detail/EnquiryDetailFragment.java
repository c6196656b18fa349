/*
 * Shows a waiting page after an enquiry is submitted, with the time waited so far and a way to
 * cancel the enquiry. The report arrives through launch's arguments or saved state, and the object
 * id of its check is cached and returned by getCheckId. A java.util.Timer task counts seconds on a
 * background thread and posts what=5 messages to the base class's handler, and handleMsg turns
 * each one into the progress view's text. onDestroyView stops the timer and drops pending what=5
 * messages. When changeEnquiryState reports state 1, a what=1 message opens the chat and finishes
 * the activity.
 */
package com.jalrera.xumi.ui.enquiry.detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.bean.server.CheckHistoryEntity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.ui.enquiry.ChatActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.TimeUtils;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.progress.CircleProgressBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description  提交咨询后的等待页面
 */
public class EnquiryDetailFragment extends BaseEnquiryDetailFragment {

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.state_pv)
    CircleProgressBar mStatePv;
    @Bind(R.id.state_tv)
    TextView mStateTv;
    @Bind(R.id.cancel_bt)
    TextView mCancelBt;


    /**
     * Restored from the arguments or from saved state under the key "BaseReportEntity". The same
     * key must be used in launch, onCreate and onSaveInstanceState.
     */
    private BaseReportEntity report;

    private String checkId;  //咨询ID


    /**
     * The report must have a check set, because onCreate reads its object id without a null check.
     */
    public static void launch(BaseActivity activity, BaseReportEntity report) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BaseReportEntity", report);
        FragmentContainerActivity.launch(activity, EnquiryDetailFragment.class, bundle);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            report = getArguments().getParcelable("BaseReportEntity");
        } else {
            report = savedInstanceState.getParcelable("BaseReportEntity");
        }
        checkId = report.getCheck().getObjectId();
    }

    @Override
    protected String getCheckId() {
        return checkId;
    }

    @Override
    protected String getClassName() {
        return EnquiryDetailFragment.class.getSimpleName();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("BaseReportEntity", report);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_enquiry_detail;
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);

        mStatePv.start();
        showElapsedSinceStateChange();

    }


    //时间更新
    private void showElapsedSinceStateChange() {
        // Stays 0 and no timer starts when the check or its state-change time is missing. A parse
        // result of -1 shows a fixed unknown-interval text instead.
        long seconds = 0;
        if (report.getCheck() != null && report.getCheck().getStateChangeTime() != null) {
            String isoDate = report.getCheck().getStateChangeTime().getIso();
            Logger.debug("EnquiryDetailFragment", "isoDate:" + isoDate);
            long mSeconds = TimeUtils.getTimeFromIso(isoDate);
            if (mSeconds != -1) {

                // Elapsed time is now in seconds, minus the parsed time, minus a fixed 28800 (8 *
                // 3600) seconds, and is clamped at 0. Example: now 1,000,100 and parsed 971,200
                // give 28,900 - 28,800 = 100 seconds.
                seconds = (System.currentTimeMillis() / 1000 - mSeconds) - 8 * 3600;
                if(seconds<0)
                    seconds =  0;
                startTimer(seconds);
            }else {
                mStatePv.setText("时间间隔未知");
            }
        }

    }


    private Timer timer;

    /**
     * Cancels any earlier timer so that only one task posts updates at a time.
     */
    private void startTimer(long seconds) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Delay 0 and period 1000 ms. The first run happens at once and increments before posting,
        // so a start of 100 shows 101, then 102 a second later.
        timer.schedule(new ElapsedTimerTask(seconds, getHandler()), 0, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Static, so it holds only the handler and not the fragment. It keeps its own counter instead
     * of rereading the report on each tick.
     */
    static class ElapsedTimerTask extends TimerTask {
        private long elapsedSeconds;
        private Handler handler;

        private ElapsedTimerTask(long elapsedSeconds, Handler handler) {
            this.elapsedSeconds = elapsedSeconds;
            this.handler = handler;
        }

        @Override
        public void run() {
            this.elapsedSeconds++;
            if (handler != null) {
                Message msg = handler.obtainMessage(5);//所有和时间更新相关的消息，what值都为5
                msg.obj = elapsedSeconds;
                msg.sendToTarget();
            }
        }
    }

    @OnClick(R.id.cancel_bt)
    public void onClick() {
        showCancelDialog();
    }


    private Dialog cancelDialog;

    /**
     * Shows a progress dialog and cancels any earlier request before asking the server to refuse
     * the report. Success shows a toast, closes the dialog and pops back. Failure closes the
     * dialog and hands the error to the shared handler.
     */
    private void refuseReport(String objectId) {
        showProgressDialog(R.string.canceling);
        if(cancelRequest!=null)
            cancelRequest.setCanceled(true);
        cancelRequest = HttpApiImpl.get().refuseReportByUser(objectId, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                showToast(R.string.cancel_success);
                dismissProgressDialog();
                backStack();
            }

            @Override
            public void onError(VolleyError error) {
                dismissProgressDialog();
                handleResponseError(error);
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug("EnquiryDetailFragment", "TitleBar onLeftIvClick");
                backStack();
            }
        });

    }

    @Override
    public void changeEnquiryState(int state, CheckHistoryEntity ch) {
        super.changeEnquiryState(state, ch);
        // For state 1 the report is detached from its check and attached to the history entry. The
        // entry is then sent through the handler, so the chat launch happens in handleMsg rather
        // than inside this call.
        if (state == 1) {

            Message msg = getHandler().obtainMessage();
            report.setCheck(null);
            ch.setBaseReportEntity(report);

            msg.what = 1;
            msg.obj = ch;
            msg.sendToTarget();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping here keeps timer ticks and queued time messages from reaching mStatePv after
        // the views are unbound.
        stopTimerAndClearMessages();
    }

    private void stopTimerAndClearMessages() {
        stopTimer();
        removeHandlerMessages(5);
    }


    private void showCancelDialog() {
        // The dialog is built once and reused. The isShowing check keeps a second tap from showing
        // it twice.
        if (cancelDialog == null)
            cancelDialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.is_cancel_enquiry)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Uses the id cached in onCreate, since the report's check may be cleared by then.
                            refuseReport(checkId);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    })
                    .create();
        if (!cancelDialog.isShowing())
            cancelDialog.show();
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Messages can still arrive after the fragment is detached, so they are ignored then.
        if(!isAdded())
            return;
        switch (msg.what) {
            case 1:
                // The doctor accepted: the enquiry goes on in the chat instead of this waiting page.
                ChatActivity.launch((BaseActivity) getActivity(), "history_enquiry_ing", (CheckHistoryEntity) msg.obj);
                finishActivity();
                break;
            case 5:

                // msg.obj is the boxed Long posted by ElapsedTimerTask. The shown text is that
                // duration formatted by TimeUtils.
                long seconds = (long) msg.obj;
                Logger.debug("EnquiryDetailFragment", "seconds:" + seconds);
                String time = String.format("已等待%s", TimeUtils.formatDuring(seconds));

                Logger.debug("EnquiryDetailFragment", String.format("time:%s", time));
                mStatePv.setText(time);

                break;


        }
    }

    /**
     * Kept so that a repeated confirm can cancel the earlier request before a new one is issued.
     */
    private HttpRequest cancelRequest;
}
