/*
 * Base fragment that mirrors BaseActivity's lifecycle pattern. onCreateView inflates getLayoutId,
 * binds views, then calls initData and initEvents, so both hooks run with bound views. Progress
 * dialogs and error handling are forwarded to the host, which must be a BaseActivity for those
 * helpers to work. The fragment also owns a FragmentHandler, an optional MsgLayout for status
 * views, and checks for whether the host is gone.
 */
package com.jalrera.xumi.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lt.volley.http.error.VolleyError;
import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.common.handler.FragmentHandler;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.loading.MsgLayout;

public abstract class BaseFragment extends Fragment {
    /**
     * Stays null unless usesMsgLayout returns true and the layout has a view with id msgLayout.
     */
    private MsgLayout msgLayout;

    /**
     * Cached in onCreate, so it is null before the fragment is created.
     */
    protected Activity activity;

    private FragmentHandler mHandler;

    public BaseFragment() {
        // The handler exists from construction onward, so getHandler normally returns it without
        // creating a new one.
        mHandler = new FragmentHandler(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {

    }

    protected void initEvents() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        initData(inflater, savedInstanceState);
        initEvents();
        return view;
    }

    protected MsgLayout getMsgLayout() {
        return msgLayout;
    }

    protected void bindViews(View view) {
        if (usesButterKnife()) {
            ButterKnife.bind(this, view);
        }
        if (usesMsgLayout()) {
            // The cast requires the view with id msgLayout to be a MsgLayout; if the id is absent,
            // findViewById returns null.
            msgLayout = (MsgLayout) view.findViewById(R.id.msgLayout);
        }
    }

    protected boolean usesMsgLayout() {
        return false;
    }

    protected abstract int getLayoutId();

    protected boolean usesButterKnife() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void showToast(String message) {
        Toast.makeText(GlobalContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(@StringRes int messageId) {
        // getString needs the fragment to be attached to an activity.
        showToast(getString(messageId));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (usesButterKnife()) {
            // Unbinds the views bound in bindViews when the view is destroyed, even if the
            // fragment itself lives on.
            ButterKnife.unbind(this);
        }
    }

    protected void finishActivity() {
        if (!getFragmentManager().isDestroyed()) {
            getActivity().finish();
        }
    }

    protected void showProgressDialog(String message) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showProgressDialog(message);
        }
    }

    protected void showProgressDialog(@StringRes int messageId) {
        showProgressDialog(getString(messageId));
    }

    protected void dismissProgressDialog() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    public void handleResponseError(VolleyError error) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleResponseError(error);
        }
    }

    public void backStack() {
        if (getFragmentManager() != null) {
            // Pops this fragment manager's back stack when it has entries; otherwise it closes the
            // host activity, which FragmentContainerActivity relies on for its back key.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    protected void showMsgState(MsgLayout.MsgState state) {
        Logger.debug("BFragment", String.format("state:%s", state.name()));
        if (msgLayout != null) {
            // With no MsgLayout bound, state changes are only logged.
            msgLayout.show(state);
        }
    }

    protected Handler getHandler() {
        if (mHandler == null) {
            mHandler = new FragmentHandler(this);
        }
        return mHandler;
    }

    protected void removeHandlerMessages(int what) {
        // Only messages with this what code are removed; other messages stay queued.
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }

    public void handleMsg(Message msg) {
    }

    //判断Activity是否被销毁,是否结束
    protected boolean isActivityInvalid() {
        // Not attached counts as invalid. A host that is not a BaseActivity is judged only by
        // being attached, since isDestory is unavailable.
        if (getActivity() == null || !isAdded()) {
            return true;
        }
        if ((getActivity() instanceof BaseActivity)) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity.isFinishing() || activity.isDestory()) {
                return true;
            }
        }
        return false;
    }
}
