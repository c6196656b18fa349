package com.jalrera.xumi.ui.enquiry.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.jalrera.xumi.adapter.MessageAdapter;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of a chat screen: holds the conversation, its shown messages and their adapter, and keeps
 * the fragment on EventBus while its views exist, so that the subclass's @Subscribe methods get
 * the new IM messages.
 */
public abstract class BaseChatFragment extends BaseFragment {

    protected Context context;
    protected AVIMConversation conversation;
    protected List<AVIMMessage> messages;
    protected MessageAdapter messageAdapter;

    /** The id of the check (enquiry) this chat belongs to. */
    protected abstract String getObjectId();

    protected abstract String getLogTag();

    protected abstract void jumpListToBottom();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        Logger.debug(getLogTag(), "chat of check " + getObjectId());
        EventBus.getDefault().register(this);
    }

    protected void showLoading(String message) {
        showProgressDialog(message);
    }

    protected void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
