/*
 * Shows one enquiry conversation as a report summary header, a message list and an input bar.
 * onCreate restores the enquiry type and the check-history record. initData builds the message
 * adapter, sets up pull-to-refresh, the title button and the report header, then logs in to the IM
 * client, gets the conversation by the id that initRightTv chose, and loads the first page. New
 * messages arrive through the event-bus subscriber, pulling down pages in older ones ten at a
 * time, and sendMessage posts text and appends it once the send succeeds. The title's right button
 * closes the enquiry over HTTP after a confirmation dialog.
 */
package com.jalrera.xumi.ui.enquiry.chat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.adapter.MessageAdapter;
import com.jalrera.xumi.adapter.ReportAdapter;
import com.jalrera.xumi.api.service.CheckService;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.event.IMMessageEvent;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.server.CheckHistoryEntity;
import com.jalrera.xumi.common.IMClientManager;
import com.jalrera.xumi.common.ReportHelper;
import com.jalrera.xumi.common.keyboard.helper.PanelSwitchHelper;
import com.jalrera.xumi.common.keyboard.PanelSwitchListener;
import com.jalrera.xumi.common.keyboard.PanelLayout;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.progress.HorProgressView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ChatFragment extends BaseChatFragment {

    private static final String TAG = "ChatFragment";

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.msg_et)
    EditText mMsgEt;
    @Bind(R.id.show_tools_iv)
    ImageView mShowToolsIv;
    @Bind(R.id.send_bt)
    TextView mSendBt;
    @Bind(R.id.send_ll)
    LinearLayout mSendLl;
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
    @Bind(R.id.chat_lv)
    ListView mChatLv;
    @Bind(R.id.panelLayout)
    PanelLayout mPanelLayout;
    @Bind(R.id.ptrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @Bind(R.id.level_tv)
    TextView mLevelTv;
    @Bind(R.id.patient_info_ll)
    LinearLayout mPatientInfoLl;
    @Bind(R.id.remark_tv)
    TextView mRemarkTv;
    @Bind(R.id.progress_hpv)
    HorProgressView mProHpv;
    @Bind(R.id.default_report_ll)
    LinearLayout mDefaultReportLl;


    /**
     * The record this screen shows. It supplies the object id, the doctor, the conversation id and
     * the optional report, and most methods assume it is non-null once onCreate has run.
     */
    private CheckHistoryEntity checkHistory;

    /**
     * The latest trimmed text of the input box, written by the text watcher. sendMessage tests
     * this value, not the text it reads itself, to decide whether to send.
     */
    private String inputText;

    private String enquiryType;
    /**
     * Set only in initRightTv, and only for the two known enquiry types. For any other type it is
     * still null when loginIm asks the client for the conversation.
     */
    private String conversationId;//会话id

    /**
     * Built on first use and then reused, so repeated taps on the close button show the same
     * dialog.
     */
    private Dialog closeDialog;
    /**
     * The pending close call, kept so that a new close attempt or onDestroyView can cancel it.
     */
    private HttpRequest closeRequest;
    TextView rightTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first creation reads the arguments, and a recreated fragment reads its saved state.
        // The keys must match onSaveInstanceState, so renaming one means renaming both.
        enquiryType = savedInstanceState == null ? (String) getArguments().getSerializable("type")
                : (String) savedInstanceState.getSerializable("type");
        checkHistory = savedInstanceState == null ? (CheckHistoryEntity) getArguments().getParcelable("arg_check_history_entity")
                : (CheckHistoryEntity) savedInstanceState.getParcelable("arg_check_history_entity");
    }

    @Override
    protected String getObjectId() {
        // Throws a NullPointerException if checkHistory was never set, for example when no record
        // was passed in the arguments.
        return checkHistory.getObjectId();
    }

    @Override
    protected String getLogTag() {
        return ChatFragment.class.getSimpleName();
    }

    /**
     * 接收新到的消息
     */
    @Subscribe
    public void onIMMsgEvent(IMMessageEvent imMsgEvent) {
        // Events for other conversations are dropped by comparing ids without regard to case.
        // Until login sets conversation, it is null, so anything that arrives that early is
        // ignored.
        if (conversation != null
                && conversation.getConversationId().equalsIgnoreCase(imMsgEvent.getAVIMConversation().getConversationId())) {
            messageAdapter.append(imMsgEvent.getAVIMMessage());
            jumpListToBottom();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }


    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);

        // 初始化message adapter
        messages = new ArrayList<>();
        // The adapter gets the list view and the doctor from the record. loadMessages, sendMessage
        // and onIMMsgEvent all append messages through it.
        messageAdapter = new MessageAdapter(messages, mChatLv, checkHistory.getDoctor());
        mChatLv.setAdapter(messageAdapter);

        // initRightTv must run before loginIm, because it sets the conversationId that loginIm
        // uses to fetch the conversation.
        initPtrLayout();
        initRightTv();
        initReport();

        // 登录IM
        loginIm();
    }

    /**
     * 初始化刷新布局
     */
    private void initPtrLayout() {
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull loads older messages with refresh set to true, while the first load from
                // loginIm passes false.
                loadMessages(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content can't scroll further up, so pulling
                // down in the middle of the history just scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrClassicFrameLayout.setResistance(1.7f);
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, loading starts when the user releases past 1.2 header heights
        // rather than during the pull. The header stays shown until refreshComplete runs.
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
    }

    private void initReport() {
        // 初始化report栏
        if (getActivity() == null) {
            Logger.d(TAG, "Activity is null");
            return;
        }
        // The report header reuses ReportAdapter's holder, so ReportHelper fills these bound views
        // the same way it fills a report row. Without a base report, the views keep their layout
        // defaults.
        ReportAdapter.ViewHolder reportViews = new ReportAdapter.ViewHolder();
        reportViews.dateTv = mDateTv;
        reportViews.stateTv = mStateTv;
        reportViews.reportNameTv = mReportNameTv;
        reportViews.reportAhiTv = mReportAhiTv;
        reportViews.firstNameTv = mFirstNameTv;
        reportViews.levelTv = mLevelTv;
        reportViews.progressHpv = mProHpv;
        reportViews.defaultReportLl = mDefaultReportLl;
        reportViews.remarkTv = mRemarkTv;
        if (checkHistory.getBaseReportEntity() != null) {
            ReportHelper.bindReportData(getResources(), reportViews, checkHistory.getBaseReportEntity());
        }

        // 初始化键盘监听
        new PanelSwitchHelper().attach(getActivity(), mPanelLayout, mMsgEt, new PanelSwitchListener() {
            @Override
            public void switchTo(boolean isShowing) {
                Logger.d(TAG, String.format("isShowing:%b", isShowing));
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // 触摸消息列表时收起键盘和面板
        mChatLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden only on ACTION_UP. Returning false lets the list still
                // get the touch, so it can scroll and handle taps.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PanelSwitchHelper.hideKeyboard(mPanelLayout, mMsgEt);
                }
                return false;
            }
        });

        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                // The back arrow finishes the whole host activity rather than popping a fragment.
                super.onLeftIvClick();
                Logger.d(TAG, "TitleBar onLeftIvClick");
                if (getActivity() == null) {
                    Logger.d(TAG, "Activity is null");
                    return;
                }
                getActivity().finish();
            }

            @Override
            public void onRightTvClick() {
                super.onRightTvClick();
                Logger.d(TAG, "TitleBar onRightTvClick");
                showCloseDialog();
            }
        });

        mMsgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only when the trimmed text is non-empty, so input of only
                // spaces, such as "   ", leaves the button disabled.
                inputText = mMsgEt.getText().toString().trim();
                if (TextUtils.isEmpty(inputText)) {
                    mSendBt.setEnabled(false);
                } else {
                    mSendBt.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mMsgEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action sends just as the button does. Other actions return
                // false so that their default handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendMessage();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void jumpListToBottom() {
        Logger.d(TAG, "jumpListToBottom");
        // The 10 ms delay lets the list take in the newly appended row before the jump. Selecting
        // messages.size(), for example 5 when there are five messages, aims at the end of the
        // list. The null check covers a run after the views were unbound.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mChatLv != null && messages.size() > 0) {
                    mChatLv.setSelection(messages.size());
                }
            }
        }, 10);
    }

    /**
     * 下拉刷新查询更多消息
     */
    private void loadMessages(final boolean refresh) {
        // With no conversation there is nothing to query. The header is still closed after 50 ms
        // so a pull does not spin forever, and no retry is scheduled.
        if (conversation == null) {
            getHandler().postDelayed(refreshRunnable, 50);
            Logger.d(TAG, "mConversation is null");
            return;
        }
        // The earliest message shown is the anchor for paging backwards. With an empty list the
        // query gets a null id and a time of 0.
        AVIMMessage message = messageAdapter.getFirstMessage();
        String firstId = null;
        long firstTime = 0;
        if (message != null) {
            firstId = message.getMessageId();
            firstTime = message.getTimestamp();
        }
        // Asks for at most 10 messages per page.
        conversation.queryMessages(firstId, firstTime, 10, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                // The header is closed on success and on failure alike. The returned list is used
                // only when there is no exception.
                finishRefresh();
                if (checkException(e)) {
                    messageAdapter.append(list, refresh);
                }
            }
        });
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // This delayed runnable can fire after the views were unbound, which is why it checks
            // for null.
            if (mPtrClassicFrameLayout != null) mPtrClassicFrameLayout.refreshComplete();
        }
    };

    private void finishRefresh() {
        getHandler().postDelayed(refreshRunnable, 50);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("type", enquiryType);
        outState.putParcelable("arg_check_history_entity", checkHistory);
    }

    /**
     * 初始化右边的按钮
     */
    private void initRightTv() {
        rightTv = mTitleBar.getRightTv();
        // An ongoing enquiry shows the input bar and the close button, and an ended one hides both
        // so it becomes read-only. Any other type leaves visibility as laid out and conversationId
        // null.
        if ("history_enquiry_ing".equalsIgnoreCase(enquiryType)) {
            // 导诊中的会话
            conversationId = checkHistory.getConversation();
            mSendLl.setVisibility(View.VISIBLE);
            rightTv.setVisibility(View.VISIBLE);
        } else if ("history_enquiry_end".equalsIgnoreCase(enquiryType)) {
            // 导诊结束的会话
            conversationId = checkHistory.getConversation();
            mSendLl.setVisibility(View.GONE);
            rightTv.setVisibility(View.GONE);
        }
    }

    // 登录 IM
    private void loginIm() {
        // A client that is not logged in is opened first, behind a loading indicator. In both
        // branches the conversation is fetched from the client by id and the first page loads with
        // refresh set to false.
        if (!IMClientManager.get().isLogin()) {
            Logger.d(TAG, "IM is not login");
            showLoading(getString(R.string.loading));
            IMClientManager.get().openAVIMClient(UserSession.get().getUserId(),
                    new AVIMClientCallback() {
                        @Override
                        public void done(AVIMClient avimClient, AVIMException filterException) {
                            if (filterException == null) {
                                Logger.d(TAG, "IM login success");
                                hideLoading();
                                conversation = avimClient.getConversation(conversationId);
                                loadMessages(false);
                            } else {
                                Logger.d(TAG, "IM login failure");
                                hideLoading();
                                // On a failed login the screen pops itself off the back stack,
                                // since without a conversation it can neither load nor send.
                                backStack();
                                showToast("初始化失败");
                            }
                        }
                    });
        } else {
            Logger.d(TAG, "IM is already login");
            conversation = IMClientManager.get().getAVIMClient().getConversation(conversationId);
            loadMessages(false);
        }
    }

    /**
     * Returns true when there is no error. Otherwise it prints the stack trace, shows the error's
     * message as a toast and returns false.
     */
    protected boolean checkException(Exception e) {
        if (e != null) {
            e.printStackTrace();
            showToast(e.getMessage());
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, which is why the async callbacks check mMsgEt,
        // mChatLv and mPtrClassicFrameLayout for null. A pending close request is also marked as
        // canceled.
        ButterKnife.unbind(this);
        if (closeRequest != null) {
            closeRequest.setCanceled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalContext.getContext().watch(this);
    }

    @OnClick({R.id.patient_info_ll, R.id.send_bt})
    public void onClick(View view) {
        // Both the annotation and the binder's listeners route clicks here, and the view id
        // selects the action.
        switch (view.getId()) {
            case R.id.patient_info_ll:
                openPatientInfo();
                break;
            case R.id.send_bt:
                sendMessage();
        }
    }

    /**
     * 打开用户信息
     */
    private void openPatientInfo() {
        if (getActivity() == null) {
            Logger.d(TAG, "Activity is null");
            return;
        }
        // The report opens only when the record has one; otherwise the tap does nothing.
        if (checkHistory.getBaseReportEntity() != null) {
            ReportHelper.get().onItemClick(checkHistory.getBaseReportEntity(), getActivity());
        }
    }

    private void sendMessage() {
        // The text sent is read again and trimmed here, while the emptiness check uses inputText
        // from the watcher.
        final String text = mMsgEt.getText().toString().trim();
        if (TextUtils.isEmpty(inputText)) return;
        // The input stays disabled until the send finishes. Every path below enables it again if
        // the view still exists.
        mMsgEt.setEnabled(false);
        // The id comes straight from the record, not from the field that initRightTv set.
        final String conversationId = checkHistory.getConversation();
        final AVIMTextMessage textMessage = new AVIMTextMessage();
        textMessage.setText(text);
        textMessage.setFrom(UserSession.get().getUserId());
        // The client is opened on every send, and the conversation is fetched only if login has
        // not already set it.
        IMClientManager.get().openAVIMClient(UserSession.get().getUserId(), new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    if (conversation == null) {
                        conversation = avimClient.getConversation(conversationId);
                    }
                    conversation.sendMessage(textMessage, new AVIMConversationCallback() {
                        @Override
                        public void done(AVIMException e) {
                            if (mMsgEt != null) {
                                mMsgEt.setEnabled(true);
                                // The input is cleared whether the send succeeds or fails.
                                mMsgEt.setText("");
                            }
                            if (e == null) {
                                // The message is added to the list only after the send callback
                                // reports no error.
                                messageAdapter.append(textMessage);
                                jumpListToBottom();
                                Logger.d(TAG, "send success");
                            } else {
                                showToast("发送失败");
                                Logger.d(TAG, "send failure");
                            }
                        }
                    });
                } else {
                    // When the client can't be opened, the text stays in the box.
                    if (mMsgEt != null) mMsgEt.setEnabled(true);
                    showToast("发送失败");
                }
            }
        });
    }

    private void closeCheck() {
        final String objectId = checkHistory.getObjectId();
        // A close request already in flight is canceled before a new one starts, and the new
        // request is kept for onDestroyView.
        if (closeRequest != null) closeRequest.setCanceled(true);
        closeRequest = CheckService.get().closeCheckByUser(objectId, null, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                showToast("关闭成功");
                if (getActivity() == null) {
                    Logger.d(TAG, "Activity is null");
                    return;
                }
                getActivity().finish();
            }

            @Override
            public void onError(VolleyError error) {
                try {
                    // An error with no network response ends silently. Otherwise the response body
                    // is decoded as UTF-8 and shown as a toast.
                    if (error.mNetworkResponse == null) return;
                    String message = new String(error.mNetworkResponse.getData(), "UTF-8");
                    showToast(message);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showCloseDialog() {
        // Built once from context and reused. Confirming calls closeCheck, and cancelling
        // dismisses the dialog.
        if (closeDialog == null) {
            closeDialog = new AlertDialog.Builder(context)
                    .setMessage(R.string.confirm_close_enquiry)
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeCheck();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
        }
        closeDialog.show();
    }

}
