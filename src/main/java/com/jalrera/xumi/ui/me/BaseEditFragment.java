/*
 * Shared base for the profile edit screens: it holds the user model being edited and sends a
 * changed copy through HttpApiImpl.updateUserInfo while a progress dialog shows. On success it
 * writes userInfo back to UserSession and finishes the host activity with RESULT_OK. Subclasses
 * build the copy, call attemptCommitUserInfo, and override onSaveSuccess to copy their inputValue
 * into userInfo before calling super. userInfo survives recreation through onSaveInstanceState and
 * onCreate under the key "UserInfoModel", and setupWheel configures wheel pickers for subclasses.
 */
package com.jalrera.xumi.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.lx.wheeladap.view.WheelVerticalView;
import com.lx.wheeladap.view.adapter.ArrayWheelAdapter;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.utils.Logger;

public abstract class BaseEditFragment extends BaseFragment {
    /**
     * Latest update request; a new save marks the previous one canceled, and onDestroyView does
     * the same for whichever is current.
     */
    private HttpRequest request;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the model comes from UserSession; after recreation the copy stored by
        // onSaveInstanceState is used, so both places must use the same key.
        userInfo = savedInstanceState == null ? UserSession.get().getUserInfoModel() :
                (UserInfoModel) savedInstanceState.getParcelable("UserInfoModel");
    }

    /**
     * Model this screen edits; subclasses change it only in onSaveSuccess, after the server
     * accepted the cloned copy, so a failed save leaves it as it was.
     */
    protected UserInfoModel userInfo;

    /**
     * Value chosen by the subclass, kept between building the request and onSaveSuccess.
     */
    protected String inputValue = null;

    protected void attemptCommitUserInfo(UserInfoModel entity) {
        Logger.debug("BUserEditFragment", "attemptCommitUserInfo");
        showProgressDialog(R.string.saving);//显示等待
        commitUserInfo(entity);
    }

    private void commitUserInfo(UserInfoModel entity) {
        // Marks any earlier request canceled so that only the latest save is held in request.
        if (request != null) {
            request.setCanceled(true);
        }
        request = HttpApiImpl.get().updateUserInfo(entity, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                onSaveSuccess(response);
            }

            @Override
            public void onError(VolleyError error) {
                onSaveError(error);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (request != null) {
            request.setCanceled(true);
        }
    }

    protected void onSaveSuccess(HttpResponse response) {
        dismissProgressDialog();
        showToast(R.string.save_successful);
        // Stores userInfo, which the subclass updated before calling super, and does so before the
        // activity check so the session changes even when the fragment is detached.
        UserSession.get().setUserInfoModel(userInfo);
        if (getActivity() == null) {
            Logger.debug("BUserEditFragment", "Activity is null");
            return;
        }
        Intent data = new Intent();
        // The result Intent carries no extras; the new values exist only in UserSession.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    protected void onSaveError(VolleyError error) {
        dismissProgressDialog();
        handleResponseError(error);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("UserInfoModel", userInfo);
    }

    protected void setupWheel(WheelVerticalView wheelView, String[] data, int currentItemIndex) {
        // Uses the default selected-row background drawable.
        setupWheel(wheelView, data, currentItemIndex, R.drawable.bg_item_selected);
    }

    protected void setupWheel(WheelVerticalView wheelView, String[] data, int currentItemIndex, int gravitySelectBg) {
        // Uses the application context of the fragment's activity; rows are 18-size black text,
        // five show at once, and the list stops at both ends instead of wrapping.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(activity.getApplication(), data);
        adapter.setTextSize(18);
        adapter.setTextColor(0xFF000000);
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(currentItemIndex);
        wheelView.setCyclic(false);
    }

}
