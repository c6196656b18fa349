/*
 * Edits the display name. It prefills the text field from the current model, falling back to the
 * account user name when no display name is set. The title bar's right action trims the input and
 * submits a clone carrying the new name through the base class. When the server accepts it,
 * onSaveSuccess copies the same input into userInfo before the base class stores it and closes the
 * screen.
 */
package com.jalrera.xumi.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;

import butterknife.Bind;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;

import java.util.Locale;

public class UserNameEditFragment extends BaseEditFragment {

    /**
     * Opens the screen inside FragmentContainerActivity with no arguments; the model comes from
     * UserSession in onCreate.
     */
    public static void launch(BaseActivity activity) {
        FragmentContainerActivity.launch(activity, UserNameEditFragment.class, null);
    }

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.name_et)
    EditText mNameEt;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_name_edit;
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        fillName();
    }

    @Override
    protected void onSaveSuccess(HttpResponse response) {
        // inputValue still holds the trimmed text from saveName; this must run before super, which
        // saves userInfo to the session.
        userInfo.setName(String.format("%s", inputValue));
        super.onSaveSuccess(response);
    }

    @Override
    protected void onSaveError(VolleyError error) {
        super.onSaveError(error);
    }

    private void fillName() {
        if (userInfo == null) {
            Logger.debug("UserNameEditFragment", "entity is null");
        } else {
            // With no display name, the account user name is shown instead, with the cursor placed
            // at its end.
            if (TextUtils.isEmpty(userInfo.getName())) {
                String userName = userInfo.getUserName();
                mNameEt.setText(userName);
                mNameEt.setSelection(userName.length());
            } else {
                String name = userInfo.getName();
                if (!TextUtils.isEmpty(name)) {
                    Logger.debug("UserNameEditFragment", String.format(Locale.ENGLISH, "mNameEt length:%d", name.length()));
                    mNameEt.setText(name);
                    mNameEt.setSelection(name.length());
                }
            }

        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug("UserNameEditFragment", "TitleBar onLeftIvClick");
                backStack();
            }

            @Override
            public void onRightTvClick() {
                super.onRightTvClick();
                Logger.debug("UserNameEditFragment", "TitleBar onRightTvClick");
                saveName();
            }
        });
    }

    protected void saveName() {
        // The text is trimmed, so input made only of spaces counts as empty and is rejected.
        inputValue = mNameEt.getText().toString().trim();
        if(TextUtils.isEmpty(inputValue)){
            showToast(R.string.userName_can_not_null);
            return;
        }

        try {
            // The copy carries the new name, so userInfo keeps the old one until the request
            // succeeds; if cloning fails, nothing is sent and no progress dialog appears.
            UserInfoModel userInfo = (UserInfoModel) this.userInfo.clone();
            userInfo.setName(inputValue);
            attemptCommitUserInfo(userInfo);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
