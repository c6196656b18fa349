/*
 * Shows the doctor-matching screen for one report. It reads the report from the arguments or the
 * saved state and, from its check state, either asks the server for a doctor, loads the doctor
 * already assigned, or closes the screen. Push events from EventBus are matched against the report
 * id on a worker thread and passed to a main-thread Handler, which shows a toast and finishes the
 * activity. Three request fields hold the latest call of each kind, so a new call or onDestroy can
 * cancel it. The cancel button sends a refusal and closes the screen on success.
 */
package com.jalrera.xumi.ui.enquiry;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.event.ReportPushEvent;
import com.jalrera.xumi.bean.response.DoctorDetailResponse;
import com.jalrera.xumi.bean.response.ReportPushResponse;
import com.jalrera.xumi.bean.response.RequestDoctorResponse;
import com.jalrera.xumi.bean.server.DoctorPub;
import com.jalrera.xumi.bean.server.MPlusReportEntity;
import com.jalrera.xumi.bean.server.RequestDoctorEntity;
import com.jalrera.xumi.common.ReportHelper;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.imagview.CircleImageView;
import com.jalrera.xumi.widgets.progress.ProgressWheel;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FindDoctorFragment extends BaseFragment {
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.image_iv)
    CircleImageView mImageIv;
    @Bind(R.id.name_tv)
    TextView mNameTv;
    @Bind(R.id.hospital_tv)
    TextView mHospitalTv;
    @Bind(R.id.state_tv)
    TextView mStateTv;
    @Bind(R.id.progress_wheel)
    ProgressWheel mProgressBar;
    @Bind(R.id.wait_time_tv)
    TextView mWaitTimeTv;
    @Bind(R.id.cancel_bt)
    Button mCancelBt;
    @Bind(R.id.request_doctor_iv)
    ImageView mRequestDoctorIv;

    /**
     * The indices matter. 0 means a doctor is already assigned, while 2 and 3 lead to a new doctor
     * request. getCheckState falls back to 2 or 3 when the report has no state.
     */
    private final String[] checkStates = {"WaitDoc", "InCheck", "check", "resetCheck"};

    /**
     * onCreate restores it and onSaveInstanceState writes it back under the same key, so it
     * survives recreation. Every request and every push check reads its object id.
     */
    private MPlusReportEntity report;

    private HttpRequest refuseCall;
    private HttpRequest doctorInfoCall;
    private HttpRequest requestCall;

    /**
     * Puts the report under the key that onCreate reads back, then opens this fragment inside the
     * container activity.
     */
    public static void launch(BaseActivity activity, MPlusReportEntity report) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_report", report);
        FragmentContainerActivity.launch(activity, FindDoctorFragment.class, bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over arguments, so a recreated fragment keeps the report it
        // last saved.
        report = savedInstanceState == null ? getArguments().getParcelable("arg_report") : savedInstanceState.getParcelable("arg_report");
        // Unregistered in onDestroyView, so pushes arrive only between these two points.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        String checkState = getCheckState();
        // Matching ignores case. For example, "CHECK" matches index 2 and requests a doctor, while
        // "waitdoc" loads the doctor attached to the report. "InCheck" or any unknown state falls
        // to the last branch and closes the activity.
        if (checkStates[2].equalsIgnoreCase(checkState) || checkStates[3].equalsIgnoreCase(checkState)) {
            mRequestDoctorIv.setImageResource(R.drawable.processbar_stage1);
            requestDoctor(report.getObjectId());
        } else if (checkStates[0].equalsIgnoreCase(checkState)) {//已经指定
            loadDoctorInfo(report.getDoctor().getObjectId());
            mRequestDoctorIv.setImageResource(R.drawable.processbar_stage2);
            mStateTv.setText("正在等待医生接单");
        } else {
            // Closing needs the hosting activity. When the fragment is detached, the case is only
            // logged.
            if (getActivity() == null) {
                Logger.debug("FindDoctorFragment", "Activity is null");
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * A report without a state is treated as new. For example, an empty state with checkId "c1"
     * gives "resetCheck", and an empty state with an empty checkId gives "check". Both values lead
     * initData to requestDoctor.
     */
    public String getCheckState() {
        String checkState = report.getCheckState();
        if (TextUtils.isEmpty(checkState)) {
            if (!TextUtils.isEmpty(report.getCheckId())) {
                checkState = checkStates[3];
            } else {
                checkState = checkStates[2];
            }
        }
        return checkState;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_doctor;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("arg_report", report);
    }

    /**
     * The generated binder calls this through a debouncing listener for both views. The avatar
     * case takes no action.
     */
    @OnClick({R.id.cancel_bt, R.id.image_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_bt:
                cancelReport(report.getObjectId());
                break;
            case R.id.image_iv:
                break;
        }
    }

    private void cancelReport(String reportId) {
        // A refusal still pending is marked canceled before the new call replaces it in the field.
        if (refuseCall != null)
            refuseCall.setCanceled(true);
        refuseCall = HttpApiImpl.get().refuseReportByUser(reportId, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                showToast("取消成功");
                if (getActivity() == null) {
                    Logger.debug("FindDoctorFragment", "Activity is null");
                } else {
                    getActivity().finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Without a network response there is no body to show, so the failure is silent.
                // Otherwise the body bytes are decoded as UTF-8 and shown as the toast text.
                if (error.mNetworkResponse == null)
                    return;
                byte[] bytes = error.mNetworkResponse.getData();
                try {
                    String message = new String(bytes, 0, bytes.length, "UTF-8");
                    showToast(message);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestDoctor(String reportId) {
        if (requestCall != null)
            requestCall.setCanceled(true);
        requestCall = HttpApiImpl.get().requestDoctor(reportId, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                // On success the progress image moves to stage 2 and the name and major come from
                // the result entity. The avatar is set to a fixed drawable.
                mRequestDoctorIv.setImageResource(R.drawable.processbar_stage2);
                mImageIv.setImageResource(R.drawable.ic_launcher);//医生头像

                RequestDoctorEntity entity = ((RequestDoctorResponse) response).getResult();
                mNameTv.setText(String.format("%s", entity.getName()));//医生名字
                mHospitalTv.setText(String.format("%s", entity.getMajor()));
                mStateTv.setText("正在等待医生接单");
            }

            @Override
            public void onError(VolleyError error) {
                if (error.mNetworkResponse != null) {
                    byte[] bytes = error.mNetworkResponse.getData();
                    try {
                        String message = new String(bytes, 0, bytes.length, "UTF-8");
                        showToast(message);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // After any server message is shown, the activity is closed unless the fragment
                // manager is already destroyed.
                if (getFragmentManager().isDestroyed()) {
                    return;
                }
                getActivity().finish();
            }
        });
    }

    private void loadDoctorInfo(String doctorId) {
        if (doctorInfoCall != null)
            doctorInfoCall.setCanceled(true);
        doctorInfoCall = HttpApiImpl.get().getDoctorUserInfo(doctorId, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Only the first result is used. An error leaves the name and major views
                // unchanged.
                DoctorPub doctorInfo = ((DoctorDetailResponse) response).getResults().get(0);
                mNameTv.setText(String.format("%s", doctorInfo.getName()));
                mHospitalTv.setText(String.format("%s", doctorInfo.getMajor()));
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Subscribe
    public synchronized void reportStateChange(ReportPushEvent event) {
        if (report != null) {
            handleReportPush(event.getReportPushResponse());
        }
    }

    private void handleReportPush(final ReportPushResponse response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // only react to pushes that concern this report
                if (isReportInList(response.getCheckID())) {
                    // ReportHelper maps the pushed state to an index. Index 1 gives the accepted
                    // text, and 0, 2 and 3 give the ended text; both lead to the screen closing.
                    int index = ReportHelper.get().getCheckStateIndex(response.getState());
                    Message msg = messageHandler.obtainMessage(1);
                    switch (index) {
                        case 0:
                        case 2:
                        case 3:
                            msg.obj = "问询已结束";
                            break;
                        case 1:
                            msg.obj = "医生已接单";
                            break;
                    }
                    // Sent from the worker thread. The Handler delivers it on the thread whose
                    // Looper it was built with.
                    msg.sendToTarget();
                }
            }
        }).start();

    }

    /**
     * Compares the report object id, ignoring case, against every pushed check id. An empty list
     * returns false.
     */
    private boolean isReportInList(List<String> checkIdList) {
        boolean isInList = false;
        for (String checkID : checkIdList) {
            if (this.report.getObjectId().equalsIgnoreCase(checkID)) {
                isInList = true;
                break;
            }
        }
        return isInList;
    }

    /**
     * Built without a Looper, so it binds to the thread that constructs the fragment, and
     * handleMessage runs there. Message 1 shows obj as a toast and finishes the activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showToast(msg.obj.toString());
                    finishActivity();
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whichever of the three calls exist. Fields still null are skipped.
        cancelAllRequests();
    }

    private void cancelAllRequests() {
        if (refuseCall != null)
            refuseCall.setCanceled(true);
        if (doctorInfoCall != null)
            doctorInfoCall.setCanceled(true);
        if (requestCall != null)
            requestCall.setCanceled(true);
    }
}
