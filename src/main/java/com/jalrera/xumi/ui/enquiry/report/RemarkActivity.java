/*
 * Lets the user edit a report's remark title and content and save them to the server.
 * launchForResult passes the report as a parcelable. initData reads it back from the intent, or
 * from the saved state after recreation, and fills both fields. Saving checks the input and sends
 * addReportRemark. On success it writes the new text into the same entity and returns it to the
 * caller with RESULT_OK. reportEntity is the state shared by setup, saving and state saving.
 */
package com.jalrera.xumi.ui.enquiry.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.widgets.TitleBar;

public class RemarkActivity extends BaseActivity {
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.title_et)
    EditText mTitleEt;
    @Bind(R.id.content_et)
    EditText mContentEt;
    @Bind(R.id.save_bt)
    Button mSaveBt;

    /**
     * The key "objectId" carries the whole BaseReportEntity, not just its id. launchForResult,
     * initData, the success result and onSaveInstanceState all use that same key.
     */
    private BaseReportEntity reportEntity;

    /**
     * Kept so that a new save can cancel the save still pending.
     */
    private HttpRequest request;

    /**
     * The fragment's onActivityResult receives the result under requestCode, so it must match on
     * the same code it passes here.
     */
    public static void launchForResult(BaseFragment fragment, BaseReportEntity reportEntity, int requestCode){
        Intent intent = new Intent(fragment.getActivity(), RemarkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("objectId", reportEntity);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remark;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // After recreation, the state written by onSaveInstanceState is used instead of the launch
        // intent.
        if (savedInstanceState == null){
            reportEntity = getIntent().getParcelableExtra("objectId");
        }else{
            reportEntity = savedInstanceState.getParcelable("objectId");
        }

        if (reportEntity != null){
            if (!TextUtils.isEmpty(reportEntity.getRemarkTitle())) {
                mTitleEt.setText(String.format("%s", reportEntity.getRemarkTitle()));
                // Puts the cursor after the existing title, so typing continues it.
                mTitleEt.setSelection(reportEntity.getRemarkTitle().length());
            }
            // The title gets focus even when the report has no title yet.
            mTitleEt.requestFocus();
            if (!TextUtils.isEmpty(reportEntity.getRemarkContent())) {
                mContentEt.setText(String.format("%s", reportEntity.getRemarkContent()));
            }
        }
    }

    @Override
    protected void initEvents() {
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener(){
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                if (!isDestory()){
                    finish();
                }
            }
        });
    }

    @OnClick(R.id.save_bt)
    public void onClick() {
        submitRemark();
    }

    private void submitRemark(){
        final String title = mTitleEt.getText().toString();
        final String content = mContentEt.getText().toString();

        // objectId stays null when no entity was passed, and the empty check below rejects that.
        // This also means reportEntity is non-null whenever the success callback runs.
        String objectId = null;
        if (reportEntity != null){
            objectId = reportEntity.getObjectId();
        }

        if (TextUtils.isEmpty(objectId)){
            showToastShort("报告参数错误");
            return ;
        }
        // Only the title is required; empty content is sent as an empty string.
        if (TextUtils.isEmpty(title)){
            showToastShort("标题不能为空");
            return ;
        }

        showProgressDialog(getString(R.string.loading));
        addRemark(objectId, title, content);
    }

    private void addRemark(String objectId, final String title, final String content){
        // Marks any earlier pending save as canceled before a new one starts.
        if (request != null){
            request.setCanceled(true);
        }

        request = HttpApiImpl.get().addReportRemark(objectId, title, content, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Updates the passed entity in place, so the caller can copy the new remark onto
                // its list item without reloading the list.
                reportEntity.setRemarkTitle(title);
                reportEntity.setRemarkContent(content);

                dismissProgressDialog();
                showToastShort(getString(R.string.save_successful));
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("objectId", reportEntity);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                // On failure the activity stays open with the typed text kept, so the user can
                // retry.
                handleResponseError(error);
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the entity under the same key that initData reads on recreation.
        outState.putParcelable("objectId", reportEntity);
    }
}
