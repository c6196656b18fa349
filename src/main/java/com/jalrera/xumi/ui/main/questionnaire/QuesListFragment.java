/*
 * Shows a paged list of questionnaire entries with pull-to-refresh and load-more. initData builds
 * the adapter over quesList and starts the first load, and every load goes through loadQuestions,
 * which cancels the earlier request and asks for ten entries, either from the start or from the
 * lastCreatedAt cursor. A successful page records its cursor; AppendQuesTask then moves entries
 * that aren't valued to the end of that page in the background and appends the page to quesList on
 * the main thread. The message layout switches between loading, content, empty and error, and
 * tapping the empty or error view reloads from the start.
 */
package com.jalrera.xumi.ui.main.questionnaire;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.adapter.QuesListAdapter;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.response.BaseQuesResponse;
import com.jalrera.xumi.bean.server.BaseQuesEntity;
import com.jalrera.xumi.common.PullRefreshHelper;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.loading.MsgLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuesListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullRefreshHelper.RefreshListener {
    /**
     * Written by every loadQuestions call and read by its callbacks to decide whether to clear the
     * list and whether a failure shows the error view; the value belongs to the latest call.
     */
    private boolean refreshing;
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.listView)
    PullToRefreshListView mListView;
    private HttpRequest request;
    private QuesListAdapter adapter;
    private List<BaseQuesEntity> quesList;
    // createdAt of the last entry of the latest page in server order, used as the load-more cursor.
    private String lastCreatedAt;
    /**
     * Maps message codes to layout states: 1 and 2 show content, 3 the error view and 4 the
     * loading view; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showMsgState(MsgLayout.MsgState.STATE_CONTENT);
                    break;
                case 2:
                    showMsgState(MsgLayout.MsgState.STATE_CONTENT);
                    break;
                case 3:
                    showMsgState(MsgLayout.MsgState.STATE_ERROR);
                    break;
                case 4:
                    showMsgState(MsgLayout.MsgState.STATE_LOADING);
                    break;
            }
        }
    };

    public static void launch(BaseActivity fragmentActivity) {
        FragmentContainerActivity.launch(fragmentActivity, QuesListFragment.class, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ques_list;
    }

    @Override
    protected void initData(LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        quesList = new ArrayList<>();
        adapter = new QuesListAdapter(quesList);
        mListView.setAdapter(adapter);
        new PullRefreshHelper(mListView).setOnRefreshListener(this);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The first load starts from the newest entries and shows the loading view over the still
        // empty list.
        loadQuestions(true, true);
    }

    private void loadQuestions(boolean refresh, boolean showLoadingMsg) {
        refreshing = refresh;
        // A null cursor asks for the first page; load more passes lastCreatedAt only when the list
        // already holds entries, so loading more on an empty list also starts from the first page.
        String createdAtBegin = null;
        if (refreshing) {
        } else {
            if (quesList != null && quesList.size() > 0) {
                createdAtBegin = lastCreatedAt;
            }
        }
        if (showLoadingMsg) {
            showMsgState(MsgLayout.MsgState.STATE_LOADING);
        }
        // Only the latest request is tracked, so the earlier one is marked canceled before the
        // field is replaced.
        if (request != null) {
            request.setCanceled(true);
        }
        request = HttpApiImpl.get().getBaseQuesList(createdAtBegin, 10, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Stops the pull indicator on every success path, including the empty-page return
                // below.
                completeRefreshDelayed();
                if (refreshing) {
                    // A refresh drops the old entries before the new page is appended, so the list
                    // restarts from the first page.
                    quesList.clear();
                    adapter.notifyDataSetChanged();
                }
                List<BaseQuesEntity> resultList = ((BaseQuesResponse) response).getResults();
                // An empty page shows the empty view only for a refresh; for load more the current
                // entries stay as they are.
                if (resultList == null || resultList.size() == 0) {
                    if (refresh) {
                        showMsgState(MsgLayout.MsgState.STATE_EMPTY);
                    }
                    return;
                } else {
                    showMsgState(MsgLayout.MsgState.STATE_CONTENT);
                }
                // Read before the task starts, because the task reorders this same list in place.
                lastCreatedAt = resultList.get(resultList.size() - 1).getCreatedAt();
                QuesListFragment.AppendQuesTask task = new QuesListFragment.AppendQuesTask();
                task.execute(resultList);
            }

            @Override
            public void onError(VolleyError error) {
                // The error view replaces the screen only when a refresh failed with nothing
                // listed; otherwise the existing entries stay visible and the error is only
                // reported.
                if (refreshing && quesList != null && quesList.size() == 0) {
                    showMsgState(MsgLayout.MsgState.STATE_ERROR);
                } else {
                    showMsgState(MsgLayout.MsgState.STATE_CONTENT);
                }
                completeRefreshDelayed();
                handleResponseError(error);
            }
        });
    }

    /**
     * Moves entries that aren't valued to the end while keeping the relative order within both
     * groups, e.g. [A valued, B not, C valued] becomes [A, C, B]; works in place and ignores null.
     */
    private void moveUnvaluedToEnd(List<BaseQuesEntity> resultList) {
        if (resultList == null) {
            return;
        }
        Iterator<BaseQuesEntity> iterator = resultList.iterator();
        List<BaseQuesEntity> unValuedList = new ArrayList<>();
        while (iterator.hasNext()) {
            BaseQuesEntity ques = iterator.next();
            if (!ques.isValued()) {
                // Removing through the iterator lets the list be changed while it is being walked.
                iterator.remove();
                unValuedList.add(ques);
            }
        }
        if (unValuedList.size() <= 0) {
            return;
        }
        resultList.addAll(unValuedList);
    }

    @Override
    protected boolean usesMsgLayout() {
        return true;
    }

    /**
     * Ends the pull animation 30 ms later; the view binder's unbind sets mListView to null, so the
     * check skips a post that runs after the view is gone.
     */
    private void completeRefreshDelayed() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView != null)
                    mListView.onRefreshComplete();
            }
        }, 30);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {

            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug("QuesListFragment", "TitleBar onLeftIvClick");
                backStack();
            }
        });
        mListView.setOnItemClickListener(this);
        getMsgLayout().setOnMsgLayoutListener(new MsgLayout.DefaultListener() {

            @Override
            public void onEmptyViewClick() {
                super.onEmptyViewClick();
                loadQuestions(true, true);
            }

            @Override
            public void onErrorViewClick() {
                super.onErrorViewClick();
                loadQuestions(true, true);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        loadQuestions(true, false);
    }

    @Override
    public void onLoadMore() {
        loadQuestions(false, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of quesList, so position 1 is the first entry.
        BaseQuesEntity ques = quesList.get(position - 1);
        // Entries that aren't valued only show a toast and do not open.
        if (!ques.isValued()) {
            showToast(getResources().getString(R.string.function_will_be_open));
            return;
        }
        QuesFragment.launch((BaseActivity) activity, ques);
    }

    /**
     * Reorders a page off the main thread and appends it on the main thread, where the adapter is
     * notified.
     */
    private class AppendQuesTask extends AsyncTask<List<BaseQuesEntity>, Void, List<BaseQuesEntity>> {

        @Override
        protected List<BaseQuesEntity> doInBackground(List<BaseQuesEntity>... params) {
            return sortInBackground(params);
        }

        @Override
        protected void onPostExecute(List<BaseQuesEntity> resultList) {
            appendResults(resultList);
        }

        protected List<BaseQuesEntity> sortInBackground(List<BaseQuesEntity>... params) {
            moveUnvaluedToEnd(params[0]);
            return params[0];
        }

        protected void appendResults(List<BaseQuesEntity> resultList) {
            super.onPostExecute(resultList);
            quesList.addAll(resultList);
            adapter.notifyDataSetChanged();
        }
    }
}
