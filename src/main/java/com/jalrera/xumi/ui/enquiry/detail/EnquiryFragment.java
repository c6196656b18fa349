/*
 * Shows the enquiry form for one report, with the report's summary at the top and a text box for
 * the question. The report comes from launch's arguments or saved state, and initData fills the
 * summary through the report list's view holder and ReportHelper. The request can be sent by the
 * start button, the keyboard's Done action or the title bar's right text, which is visible only
 * while the keyboard is up, and each of these ends in requestDoctor. On success the returned check
 * is stored on the report, the waiting page is launched with it and this page is popped.
 */
package com.jalrera.xumi.ui.enquiry.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.adapter.ReportAdapter;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.response.RquestDoctorResponse;
import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.common.ReportHelper;
import com.jalrera.xumi.common.keyboard.PanelSwitchListener;
import com.jalrera.xumi.common.keyboard.helper.PanelSwitchHelper;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.progress.HorProgressView;

import java.util.Locale;

/**
 * Description  咨询信息填写页
 */
public class EnquiryFragment extends BaseFragment {

    @Bind(R.id.remark_tv)
    TextView mRemarkTv;
    @Bind(R.id.progress_hpv)
    HorProgressView mProHpv;
    @Bind(R.id.default_report_ll)
    LinearLayout mDefaultReportLl;
    @Bind(R.id.report_name_tv)
    TextView mReportNameTv;
    @Bind(R.id.first_name_tv)
    TextView mFirstNameTv;
    @Bind(R.id.report_ahi_tv)
    TextView mReportAhiTv;
    @Bind(R.id.state_tv)
    TextView mStateTv;
    @Bind(R.id.date_tv)
    TextView mDateTv;
    @Bind(R.id.level_tv)
    TextView mLevelTv;
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.content_et)
    EditText mContentEt;
    @Bind(R.id.start_enquiry_bt)
    TextView mStartEnquiryBt;
    @Bind(R.id.root_ll)
    LinearLayout mRootLL;
    @Bind(R.id.rest_tv)
    TextView mRestTv;
    @Bind(R.id.patient_info_ll)
    LinearLayout mPatientInfoLl;

    /**
     * The key "arg_base_report_entity" must match in launch, onCreate and onSaveInstanceState.
     */
    private BaseReportEntity report;

    public static void launch(BaseActivity activity, BaseReportEntity report) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_base_report_entity", report);
        FragmentContainerActivity.launch(activity, EnquiryFragment.class, bundle);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null)
            report = getArguments().getParcelable("arg_base_report_entity");
        else
            report = savedInstanceState.getParcelable("arg_base_report_entity");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("arg_base_report_entity", report);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_enquiry;
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);

        // Hidden at start. The panel listener below shows it while the keyboard is open, so the
        // text can be sent from the title bar.
        mTitleBar.getRightTv().setVisibility(View.GONE);  //隐藏发送按键
        mPatientInfoLl.setBackgroundColor(Color.WHITE);

        {
            // The fragment's own views are loaded into a list view holder, so ReportHelper fills
            // the summary the same way it fills a report list row.
            ReportAdapter.ViewHolder viewHolder = new ReportAdapter.ViewHolder();
            viewHolder.dateTv = mDateTv;
            viewHolder.stateTv = mStateTv;
            viewHolder.reportNameTv = mReportNameTv;
            viewHolder.reportAhiTv = mReportAhiTv;
            viewHolder.firstNameTv = mFirstNameTv;
            viewHolder.levelTv = mLevelTv;
            viewHolder.progressHpv = mProHpv;
            viewHolder.defaultReportLl = mDefaultReportLl;
            viewHolder.remarkTv = mRemarkTv;
            ReportHelper.bindReportData(getResources(), viewHolder, report);
        }

        //监听键盘的弹出事件，弹出和出现，更改导航栏
        new PanelSwitchHelper()
                .attach(getActivity(), null, mContentEt, new PanelSwitchListener() {
                    @Override
                    public void switchTo(boolean isShowing) {
                        Logger.debug("EnquiryFragment", String.format("isShowing:%b", isShowing));
                        // isShowing is true when the keyboard panel opens and false when it
                        // closes.
                        if (isShowing) {
                            mTitleBar.getRightTv().setVisibility(View.VISIBLE);
                        } else {
                            mTitleBar.getRightTv().setVisibility(View.GONE);
                        }
                    }
                });

    }


    /**
     * Holds the last text of the box. onTextChanged and requestDoctor both refresh it from
     * mContentEt.
     */
    private String content;

    @Override
    protected void initEvents() {
        super.initEvents();

        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftTvClick() {
                super.onLeftTvClick();
                Logger.debug("EnquiryFragment", "onLeftTvClick");
                // getActivity() returns null once the fragment is detached, so the click is
                // ignored then.
                if (getActivity() == null) {
                    Logger.debug("EnquiryFragment", "Activity is null");
                    return;
                }
                getActivity().finish();
            }

            @Override
            public void onRightTvClick() {
                super.onRightTvClick();
                Logger.debug("EnquiryFragment", "onRightTvClick");
                requestDoctor();

            }
        });


        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                content = mContentEt.getText().toString();
                // Shows the characters left out of 200, for example "185/200" after 15 typed.
                // Nothing here clamps the value, so 205 characters would show "-5/200".
                mRestTv.setText(String.format(Locale.getDefault(),"%d/200", 200 - content.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done submits and consumes the event. Other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onSubmit();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shared by the start button and the Done action. The title bar's right text calls
     * requestDoctor directly.
     */
    private void onSubmit() {

        requestDoctor();
    }


    @OnClick(R.id.start_enquiry_bt)
    public void onClick() {
        onSubmit();
    }


    private void requestDoctor() {
        // Reads the box again instead of relying on content. Empty text is sent unchanged, since
        // nothing checks it here.
        content = mContentEt.getText().toString();
        // Marks any earlier request as canceled before sending again, so a double submit does not
        // leave two requests live.
        if(request!=null)
            request.setCanceled(true);
        request = HttpApiImpl.get().RequestDoctor(report.getObjectId(), content, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                // The waiting page reads report.getCheck().getObjectId() in onCreate, so the check
                // must be set before it is launched.
                report.setCheck(((RquestDoctorResponse) response).getResult());
                EnquiryDetailFragment.launch((BaseActivity) activity, report);
                // backStack runs after the launch, so this form is left once the waiting page has
                // been started.
                backStack();
            }

            @Override
            public void onError(VolleyError error) {
                // On failure the form stays as it is with the typed text kept, and the error goes
                // to the base class's handler.
                handleResponseError(error);
            }
        });
    }

    /**
     * Holds the newest doctor request and is replaced on each submit.
     */
    private HttpRequest request;


}
