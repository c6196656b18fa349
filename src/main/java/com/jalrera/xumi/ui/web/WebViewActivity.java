/*
 * Shows a web page in a WebView built at runtime and adapts the title bar and bottom buttons to a
 * type string passed with the URL. The static launchers pack url, type, isFinish and an optional
 * report entity into the intent. initData reads them back, preferring a saved state bundle, then
 * calls initWebView, which loads the URL while a looping animation fills the progress bar until
 * WebClient reports the page finished. WebClient keeps navigation inside the same WebView and
 * serves three script libraries from assets. For report pages the share icon opens a dialog that
 * sends the link to WeChat, and an EventBus event closes the loading dialog afterwards.
 */
package com.jalrera.xumi.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.event.MessageEvent;
import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.enquiry.detail.EnquiryFragment;
import com.jalrera.xumi.ui.main.questionnaire.QuesListFragment;
import com.jalrera.xumi.utils.DateUtils;
import com.jalrera.xumi.utils.ImageUtils;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.WeChatUtils;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.dialog.ShareDialogFragment;
import com.jalrera.xumi.wxapi.WXEntryActivity;
import com.nineoldandroids.animation.ValueAnimator;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 本地Web容器
 */
public class WebViewActivity extends BaseActivity {
    private static final String TAG = "WebViewActivity";

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.request_doctor_bt)
    Button mRequestDoctorBt;
    @Bind(R.id.reset_enquiry_bt)
    Button mResetEnquiryBt;
    /**
     * Not bound by Butter Knife: it is created in initWebView and added to mWebViewLl, so it stays
     * null until initData runs and is destroyed in onDestroy.
     */
    WebView webView;
    @Bind(R.id.progress_pb)
    ProgressBar mProgressPb;
    @Bind(R.id.bottom_ll)
    LinearLayout mBottomLl;
    @Bind(R.id.webView_ll)
    LinearLayout mWebViewLl;

    /**
     * Replaced on every start and set to null on cancel, so at most one progress animation exists
     * at a time.
     */
    private ValueAnimator mProgressAnimator;

    private boolean mIsFinish;
    private String mUrl;
    private String mType;
    /**
     * Read from the extras only for the four report-detail types and otherwise stays null, in
     * which case finishActivity returns an empty result bundle and sharing cannot build its
     * description.
     */
    private BaseReportEntity mReportEntity;
    private ShareDialogFragment mShareDialog;
    private WXMediaMessage mMediaMessage;
    private WXWebpageObject mWebpageObject;

    /**
     * This plain entry point passes no report entity and sets isFinish to false.
     */
    public static void launch(BaseActivity mActivity, String url, String type) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("url", url);
        mBundle.putSerializable("type", type);
        mBundle.putBoolean("isFinish", false);
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtras(mBundle);
        mActivity.startActivity(intent);
    }

    public static void launch(BaseActivity mActivity, String url, String type, BaseReportEntity baseReportEntity, boolean isFinish) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("url", url);
        mBundle.putSerializable("type", type);
        mBundle.putBoolean("isFinish", isFinish);
        mBundle.putParcelable("baseReportEntity", baseReportEntity);
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtras(mBundle);
        mActivity.startActivity(intent);
    }

    /**
     * Starting from the fragment means the RESULT_OK intent built in finishActivity, carrying
     * baseReportId, returns to that fragment under requestCode.
     */
    public static void launchForResult(BaseFragment baseFragment, String url, String type, BaseReportEntity baseReportEntity, boolean isFinish, int requestCode) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("url", url);
        mBundle.putSerializable("type", type);
        mBundle.putBoolean("isFinish", isFinish);
        mBundle.putParcelable("baseReportEntity", baseReportEntity);
        Intent intent = new Intent(baseFragment.getActivity(), WebViewActivity.class);
        intent.putExtras(mBundle);
        baseFragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the five-argument launch with isFinish fixed to false.
     */
    public static void launch(BaseActivity mActivity, String url, String type, BaseReportEntity baseReportEntity) {
        launch(mActivity, url, type, baseReportEntity, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Logger.d(TAG, "initViews");
        Intent intent = getIntent();
        // A non-null saved state takes precedence over the intent and uses the same keys written
        // in onSaveInstanceState. url and type travel as Serializable values, which is why they
        // are cast back to String.
        mUrl = savedInstanceState == null ? (String) intent.getSerializableExtra("url") : (String) savedInstanceState.getSerializable("url");
        mType = savedInstanceState == null ? (String) intent.getSerializableExtra("type") : (String) savedInstanceState.getSerializable("type");
        mIsFinish = savedInstanceState == null ? intent.getBooleanExtra("isFinish", false) : savedInstanceState.getBoolean("isFinish", false);

        // The match ignores case, so a type such as MPLUS_DETAIL also loads the entity.
        if ("mPlus_detail".equalsIgnoreCase(mType) || "questionnaires_detail".equalsIgnoreCase(mType) || "chat_mPlus_detail".equalsIgnoreCase(mType) || "chat_questionnaires_detail".equalsIgnoreCase(mType)) {//报告详情
            mReportEntity = savedInstanceState == null ? (BaseReportEntity) intent.getParcelableExtra("baseReportEntity") : (BaseReportEntity) savedInstanceState.getParcelable("baseReportEntity");
        }
        Logger.d(TAG, String.format("mUrl is %s, mType is %s", mUrl, mType));
        // Must come after mUrl and mType are set, because initWebView picks the title from the
        // type and loads the URL.
        initWebView();

        // Unlike initWebView, this check is case-sensitive. It hides the share icon again only
        // when the type matches exactly and the URL contains the invalid-report page.
        if (mType.equals("mPlus_detail") && mUrl.contains("https://report.app.example/html/invalidReport.html")) {
            mTitleBar.getRightIv().setVisibility(View.INVISIBLE);
        }
        // Paired with the unregister in onDestroy, so handMsg receives events only while this
        // activity is alive.
        EventBus.getDefault().register(this);

        // The dialog is created once here and added again on every tap of the share icon.
        mShareDialog = new ShareDialogFragment();
        mShareDialog.setOnClickListener(new ShareDialogFragment.ShareClickListener() {
            @Override
            public void shareToWX(int dex) {
                // Index 0 shares to a single chat and index 1 to the timeline; any other index
                // does nothing.
                if (dex == 0) {
                    Logger.i(TAG, "分享给朋友");
                    shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                } else if (dex == 1) {
                    Logger.i(TAG, "分享到朋友圈");
                    shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
        // Clears any loading dialog left open by shareToWeChat when the user comes back, even if
        // no success event arrived.
        dismissProgressDialog();
    }

    protected void initWebView() {
        // Started before the WebView exists; onPageFinished cancels it and hides the bar.
        startProgressAnimation();
        // Only mPlus_detail shows the share icon. Every listed type hides the bottom buttons, so
        // they stay visible only for a type not matched here. help is compared case-sensitively,
        // and the others ignore case.
        if ("mPlus_detail".equalsIgnoreCase(mType)) {
            mTitleBar.setCenterTitle(getResources().getString(R.string.report_detail));
            mTitleBar.getRightIv().setImageResource(R.drawable.ic_btn_share);
            mTitleBar.getRightIv().setVisibility(View.VISIBLE);
            mBottomLl.setVisibility(View.GONE);
        } else if ("questionnaires".equalsIgnoreCase(mType)) {
            mTitleBar.setCenterTitle(getResources().getString(R.string.questionnaire_survey));
            mBottomLl.setVisibility(View.GONE);
        } else if ("mPlus_News_detail".equalsIgnoreCase(mType)) {
            mTitleBar.setCenterTitle(getResources().getString(R.string.information_detail));
            mBottomLl.setVisibility(View.GONE);
        } else if ("questionnaires_detail".equalsIgnoreCase(mType)) { //问诊报告详情
            mTitleBar.setCenterTitle(getResources().getString(R.string.report_detail));
            mBottomLl.setVisibility(View.GONE);
        } else if ("chat_mPlus_detail".equalsIgnoreCase(mType) || "chat_questionnaires_detail".equalsIgnoreCase(mType)) { //聊天监测报告详情或问诊报告详情
            mTitleBar.setCenterTitle(getResources().getString(R.string.report_detail));
            mBottomLl.setVisibility(View.GONE);
        } else if ("disclaimer".equalsIgnoreCase(mType)) { //声明
            mTitleBar.setCenterTitle(getString(R.string.disclaimer));
            mBottomLl.setVisibility(View.GONE);
        } else if ("help".equals(mType)) {
            mTitleBar.setCenterTitle(getString(R.string.xumi_help));
            mBottomLl.setVisibility(View.GONE);
        }

        // Built in code rather than taken from the layout, sized to fill mWebViewLl, and added to
        // it.
        webView = new WebView(WebViewActivity.this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebViewLl.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebViewLl.addView(webView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page is enabled only when the app is built debuggable, and
            // only on KitKat or later, where the API exists.
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebClient());
        // Loads the URL taken from the intent or the saved state; later navigation goes through
        // WebClient.
        webView.loadUrl(mUrl);
    }

    @Override
    protected void initEvents() {
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.d(TAG, "TitleBar onLeftIvClick");
                // Skips the close when the activity is already being destroyed.
                if (isDestory()) {
                    Logger.d(TAG, "Activity is destory");
                } else {
                    // News pages just close. Every other type goes through finishActivity, which
                    // also sets a RESULT_OK result for a launchForResult caller.
                    if ("mPlus_News_detail".equals(mType)) {
                        finish();
                    } else {
                        finishActivity();
                    }
                }
            }

            @Override
            public void onRightIvClick() {
                super.onRightIvClick();
                // Without WeChat installed, the user gets a toast and the share dialog is not
                // shown.
                if (!WeChatUtils.isWeChatAvailable(WebViewActivity.this)) {
                    showToastLong(getString(R.string.please_try_again_after_install_weChat));
                    return;
                }

                // commitAllowingStateLoss lets the dialog be added even after the activity state
                // has been saved, instead of throwing.
                getSupportFragmentManager().beginTransaction().add(mShareDialog, "ShareFragmentDialog").commitAllowingStateLoss();
            }

        });
    }

    final class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            webView.setBackgroundColor(getResources().getColor(R.color.transparent));
            view.loadUrl(url);
            Logger.d(TAG, String.format("%s", url));
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The callback can arrive after teardown, so the animator and progress bar are touched
            // only while the activity is alive.
            if (!isDestory()) {
                cancelProgressAnimation();
                mProgressPb.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.d(TAG, "onReceivedSslError");
            // Cancelling stops the load of any page whose certificate fails validation.
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            WebResourceResponse response = null;

            // Before Lollipop only this string overload is called, and from Lollipop on the
            // request overload below runs instead. Each version checks for local scripts exactly
            // once and otherwise defers to the default behaviour.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Logger.i("TAG", url);
                response = getLocalResponse(url);

            } else {
                response = super.shouldInterceptRequest(view, url);
            }

            return response;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            WebResourceResponse response = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger.i("TAG", request.getUrl().toString());

                // From Lollipop on, the request URL goes through the same asset lookup as the
                // older overload.
                response = getLocalResponse(request.getUrl().toString());
            } else {
                response = super.shouldInterceptRequest(view, request);
            }

            return response;
        }

        // Serves the bundled copies of known script libraries from assets
        private WebResourceResponse getLocalResponse(String url) {
            try {
                // Matching is by substring of the whole URL, so any URL containing one of these
                // file names gets the asset copy. Returning null lets the WebView fetch the
                // resource from the network as usual.
                if (url.contains("echarts.common.min.js")) {
                    return new WebResourceResponse("application/x-javascript", "utf-8", getAssets().open("js/echarts.common.min.js"));

                } else if (url.contains("av-min-3.2.1.js")) {
                    return new WebResourceResponse("application/x-javascript", "utf-8", getAssets().open("js/av-min-3.2.1.js"));

                } else if (url.contains("zepto.min.js")) {
                    return new WebResourceResponse("application/x-javascript", "utf-8", getAssets().open("js/zepto.min.js"));
                }

            } catch (IOException e) {
                // A missing or unreadable asset is logged and falls through to null, so the
                // network copy is used.
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Closes with RESULT_OK. The result carries the report's object id under baseReportId when an
     * entity is present, or an empty bundle otherwise.
     */
    public void finishActivity() {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        if (mReportEntity != null) {
            mBundle.putSerializable("baseReportId", mReportEntity.getObjectId());
        }
        intent.putExtras(mBundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read in initData. isFinish is stored as a Serializable Boolean, which
        // getBoolean there can still read back.
        outState.putSerializable("url", mUrl);
        outState.putSerializable("type", mType);
        outState.putParcelable("baseReportEntity", mReportEntity);
        outState.putSerializable("isFinish", mIsFinish);
    }

    @OnClick({R.id.request_doctor_bt, R.id.reset_enquiry_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.request_doctor_bt:
                if (isDestory()) {
                    Logger.d(TAG, "Activity is null");
                } else {
                    // Passes the current report entity, which is null unless the type was one of
                    // the report-detail types.
                    EnquiryFragment.launch(this, mReportEntity);
                }
                break;
            case R.id.reset_enquiry_bt:
                if (isDestory()) {
                    Logger.d(TAG, "Activity is null");
                } else {
                    // Opens the questionnaire list and closes this page, so Back does not return
                    // here.
                    QuesListFragment.launch(this);
                    finish();
                }
                break;
        }
    }

    private void startProgressAnimation() {
        cancelProgressAnimation();

        // Counts from 0 to 90 over five seconds and restarts without end, so the bar never reaches
        // full. onPageFinished hides it instead of completing it.
        mProgressAnimator = ValueAnimator.ofInt(0, 90);
        mProgressAnimator.setDuration(5000);
        mProgressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (Integer) animation.getAnimatedValue();
                mProgressPb.setProgress(progress);
            }
        });
        mProgressAnimator.start();
    }

    private void cancelProgressAnimation() {
        // The null check makes a repeated cancel, such as the one in onDestroy after
        // onPageFinished, a no-op.
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
            mProgressAnimator = null;
        }
    }

    @Subscribe
    public void handMsg(MessageEvent messageEvent) {
        // Any event closes the loading dialog opened by shareToWeChat; only message type 115 also
        // shows a success toast.
        dismissProgressDialog();
        switch (messageEvent.getMsgType()) {
            case 115:
                showToastShort("分享成功");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        // Stops the animator so its update listener no longer writes to the progress bar after
        // destruction.
        cancelProgressAnimation();
        if (webView != null) {
            // The WebView is destroyed first and only then detached from its container.
            webView.destroy();
        }
        if (mWebViewLl != null) {
            mWebViewLl.removeAllViews();
        }
        // Only a dialog that is still showing is dismissed, allowing state loss because the
        // activity is already being destroyed.
        if (mShareDialog != null && mShareDialog.isVisible()) {
            mShareDialog.dismissAllowingStateLoss();
        }
    }

    private void shareToWeChat(int scene) {
        showProgressDialog(getString(R.string.loading));
        mWebpageObject = new WXWebpageObject();
        // Swaps a fixed prefix in mUrl for the public report prefix before sharing; a URL without
        // that prefix is shared unchanged.
        mWebpageObject.webpageUrl = mUrl.replace("https://203.0.113.10/report", "https://report.app.example");

        mMediaMessage = new WXMediaMessage(mWebpageObject);
        mMediaMessage.title = "监测报告";
        // Requires mReportEntity, which only the report-detail types set. A start time of -1 keeps
        // the generic description.
        long monitorTime = mReportEntity.getReportEntity().getStart();
        String mAlertDateStr = "监测内容";
        if (monitorTime != -1) {
            mAlertDateStr = DateUtils.parseDate(monitorTime + "");
            // Characters 2–3 and 4–5 of the parsed date string become the month and the day, so
            // the string must be at least six characters long.
            mAlertDateStr = String.format("监测时间:%s月%s日", mAlertDateStr.substring(2, 4), mAlertDateStr.substring(4, 6));
        }
        mMediaMessage.description = mAlertDateStr;

        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // The launcher icon becomes the message thumbnail; the second argument to bmpToByteArray
        // is true here.
        mMediaMessage.thumbData = ImageUtils.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mMediaMessage;
        req.scene = scene;

        WXEntryActivity.actionType = "share_to_wx";

        GlobalContext.wxApi.sendReq(req);
    }

}
