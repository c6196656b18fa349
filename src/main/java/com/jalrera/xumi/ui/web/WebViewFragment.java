/*
 * Hosts a WebView that shows a page whose URL and display type come in through fragment arguments
 * or saved state. onCreate restores url, type and a finish flag, and it restores a report entity
 * for four detail types only. initData then uses the type to pick the title and which bottom
 * buttons show, builds the WebView inside mWebViewLl, starts a looping progress animation and
 * loads the URL. PageWebViewClient keeps link navigation inside the same WebView, and it stops and
 * hides the progress bar when a page finishes. The bottom buttons open the enquiry screen for the
 * report or relaunch the questionnaire list, and the title bar's back icon finishes the host
 * activity.
 */
package com.jalrera.xumi.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.enquiry.detail.EnquiryFragment;
import com.jalrera.xumi.ui.main.questionnaire.QuesListFragment;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;
import com.nineoldandroids.animation.ValueAnimator;

public class WebViewFragment extends BaseFragment {

    private static final  String TAG = "WebViewFragment";

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.request_doctor_bt)
    Button mRequestDoctorBt;
    @Bind(R.id.reset_enquiry_bt)
    Button mResetEnquiryBt;
    @Bind(R.id.progress_pb)
    ProgressBar mProgressPb;
    @Bind(R.id.bottom_ll)
    LinearLayout mBottomLl;
    @Bind(R.id.webView_ll)
    LinearLayout mWebViewLl;

    private String mUrl;
    private String mType;
    private BaseReportEntity mBaseReportEntity;
    private boolean mIsFinish;
    private ValueAnimator mProgressAnimator;

    public WebViewFragment() {
    }

    /**
     * The url and type travel as Serializable, the report entity as Parcelable. onCreate reads
     * them back under the same keys.
     */
    public static WebViewFragment newInstance(String url, String type, BaseReportEntity baseReportEntity) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putSerializable("url", url);
        args.putSerializable("type", type);
        args.putParcelable("baseReportEntity", baseReportEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = savedInstanceState == null ? (String) getArguments()
                .getSerializable("url") : (String) savedInstanceState.getSerializable("url");
        mType = savedInstanceState == null ? (String) getArguments()
                .getSerializable("type") : (String) savedInstanceState.getSerializable("type");
        // newInstance never puts isFinish, so on a first launch it is false; after recreation it
        // comes from onSaveInstanceState.
        mIsFinish = savedInstanceState == null ? getArguments().getBoolean("isFinish", false) : savedInstanceState.getBoolean("isFinish", false);
                // Only these four types carry a report entity; for every other type
                // mBaseReportEntity stays null, and onSaveInstanceState then saves null under its
                // key.
                if("mPlus_detail".equalsIgnoreCase(mType) || "questionnaires_detail".equalsIgnoreCase(mType)
                || "chat_mPlus_detail".equalsIgnoreCase(mType) || "chat_questionnaires_detail".equalsIgnoreCase(mType))
            mBaseReportEntity = savedInstanceState == null ? (BaseReportEntity) getArguments().getParcelable("baseReportEntity") : (BaseReportEntity) savedInstanceState.getParcelable("baseReportEntity");

        Logger.debug(TAG, String.format("mUrl is %s, mType is %s", mUrl, mType));

    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);

        // The animation starts before the WebView exists, so the bar moves while the page loads;
        // onPageFinished or onDestroyView stops it.
        startProgressAnimation();

        // Type comparisons ignore case. mPlus_detail keeps the bottom bar as the layout defines
        // it, and questionnaires_detail also makes both buttons visible. The remaining listed
        // types hide the whole bar, and an unrecognised type leaves both the title and the bar
        // untouched.
        if ("mPlus_detail".equalsIgnoreCase(mType))
        {
            mTitleBar.setCenterTitle(getResources().getString(R.string.report_detail));
        } else if ("questionnaires".equalsIgnoreCase(mType))
        {
            mTitleBar.setCenterTitle(getResources().getString(R.string.questionnaire_survey));
            mBottomLl.setVisibility(View.GONE);
        } else if ("mPlus_News_detail".equalsIgnoreCase(mType))
        {
            mTitleBar.setCenterTitle(getResources().getString(R.string.information_detail));
            mBottomLl.setVisibility(View.GONE);
        } else if ("questionnaires_detail".equalsIgnoreCase(mType))
        {
            mTitleBar.setCenterTitle(getResources().getString(R.string.report_detail));
            mRequestDoctorBt.setVisibility(View.VISIBLE);
            mResetEnquiryBt.setVisibility(View.VISIBLE);
        } else if ("chat_mPlus_detail".equalsIgnoreCase(mType) || "chat_questionnaires_detail".equalsIgnoreCase(mType))
        {
            mTitleBar.setCenterTitle(getResources().getString(R.string.report_detail));
            mBottomLl.setVisibility(View.GONE);
        }

        // The WebView is created in code and added to mWebViewLl rather than inflated, which lets
        // onDestroy destroy it and then empty the container.
        webView = new WebView(activity);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // setLayerType exists only from API 11, hence the guard; the container is hardware layered
        // while the WebView itself renders in software.
        if (Build.VERSION.SDK_INT >= 11){
            mWebViewLl.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWebViewLl.addView(webView);

        webView.getSettings().setJavaScriptEnabled(true);// 设置支持javascript脚本
        webView.clearCache(true);// 清除缓存
        webView.clearHistory();// 清除历史记录
        webView.loadUrl(mUrl);// 通过url加载界面
        // The client is attached after loadUrl is called; its callbacks handle link navigation and
        // hide the progress bar once a page finishes.
        webView.setWebViewClient(new PageWebViewClient());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();

                Logger.debug(TAG, "TitleBar onLeftIvClick");
                // When the base class reports the activity as invalid, the click is only logged
                // and nothing is closed.
                if (isActivityInvalid()) {
                    Logger.debug(TAG, "Activity is null");
                } else {
                    finishActivity();
                }
            }
        });
    }

    public void finishActivity() {
        // The host activity gets RESULT_OK with an empty intent, so a caller waiting for a result
        // sees success but no extras.
        Intent retIntent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, retIntent);
        getActivity().finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the same keys onCreate reads, so a recreated fragment restores from here
        // instead of from its arguments.
        outState.putSerializable("url", mUrl);
        outState.putSerializable("type", mType);
        outState.putParcelable("baseReportEntity", mBaseReportEntity);
        outState.putSerializable("isFinish", mIsFinish);
    }


    /**
     * Called by the view binder's debouncing listeners for both buttons; the view id selects the
     * action.
     */
    @OnClick({R.id.request_doctor_bt, R.id.reset_enquiry_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.request_doctor_bt:
                if (getActivity() == null) {
                    Logger.debug(TAG, "Activity is null");
                } else {
                    // Opens the enquiry screen for the report entity, which is null unless the
                    // type was one of the four detail types.
                    EnquiryFragment.launch((BaseActivity) getActivity(), mBaseReportEntity);
                }
                break;
            case R.id.reset_enquiry_bt:
                if (getActivity() == null) {
                    Logger.debug(TAG, "Activity is null");
                } else {
                    // Launches the questionnaire list through the base-class activity field, then
                    // calls the base-class backStack.
                    QuesListFragment.launch((BaseActivity) activity);
                    backStack();
                }
                break;
        }
    }

    WebView webView;

    /**
     * 启动进度条动画
     */
    private void startProgressAnimation() {
        // Cancelling any earlier animator first means repeated calls never leave two animators
        // writing to the bar.
        stopProgressAnimation();
        // The bar sweeps from 0 to 90 every 5000 ms and repeats, so it never reaches 100; halfway
        // through a cycle it reads 45. Only page completion or view teardown ends it.
        mProgressAnimator = ValueAnimator.ofInt(0, 90);
        mProgressAnimator.setDuration(5000);
        mProgressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                mProgressPb.setProgress(value);
            }
        });
        mProgressAnimator.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animator's listener writes to mProgressPb, so it is cancelled once the view
        // hierarchy goes away.
        stopProgressAnimation();
    }

    private void stopProgressAnimation() {
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
            mProgressAnimator = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is null if initData never ran; the container is emptied after destroy and may be
        // null as well.
        if(webView != null){
            webView.destroy();
        }
        if (mWebViewLl != null)
            mWebViewLl.removeAllViews();
    }

    final class PageWebViewClient extends WebViewClient {
        // 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each followed link turns the background transparent and loads in this same view.
            // Returning true tells the WebView the app has handled the link, so no external
            // browser opens.
            webView.setBackgroundColor(getResources().getColor(R.color.transparent));
            view.loadUrl(url);
            Logger.debug(TAG, String.format("%s", url));
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The callback can arrive after the fragment is detached, in which case the progress
            // views are left alone.
            if (isAdded()) {
                stopProgressAnimation();
                mProgressPb.setVisibility(View.GONE);
            }
        }
    }

}
