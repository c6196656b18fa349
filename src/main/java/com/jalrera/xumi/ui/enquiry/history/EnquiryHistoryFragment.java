/*
 * Shows the user's enquiry history as a paged pull-to-refresh list. Pull-down reloads the first
 * page, and pull-up appends the next page of 10, using the createdAt of the last loaded entry as
 * the cursor. Responses fill a single list that the adapter shares, and the list is saved and
 * restored through the instance state. A list header starts a new enquiry. Tapping an entry opens
 * it in ChatActivity, either live or read-only depending on its state.
 */
package com.jalrera.xumi.ui.enquiry.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.jalrera.xumi.R;
import com.jalrera.xumi.request.ApiManager;
import com.jalrera.xumi.request.EnquiryRequest;
import com.jalrera.xumi.adapter.EnquiryRecordsAdapter;
import com.jalrera.xumi.bean.response.EnquiryRecordsResponse;
import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.bean.server.CheckHistoryEntity;
import com.jalrera.xumi.common.PullRefreshHelper;
import com.jalrera.xumi.common.ReportHelper;
import com.jalrera.xumi.common.listener.VolleyResponseCallback;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.ui.enquiry.ChatActivity;
import com.jalrera.xumi.ui.enquiry.detail.EnquiryFragment;
import com.jalrera.xumi.ui.main.questionnaire.QuesListFragment;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.ReportCache;
import com.jalrera.xumi.widgets.guide.EnquiryHistoryHead;
import com.jalrera.xumi.widgets.loading.MsgLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EnquiryHistoryFragment extends BaseFragment implements com.jalrera.xumi.common.PullRefreshHelper.RefreshListener {

    @Bind(R.id.listView)
    PullToRefreshListView mListView;

    /**
     * The adapter shares this list by reference. It is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged shows every change. onSaveInstanceState stores it too.
     */
    private ArrayList<CheckHistoryEntity> historyEntries;
    private EnquiryRecordsAdapter adapter;
    /**
     * Set when each request starts and read when its response arrives, to decide whether the page
     * replaces the list or is appended to it.
     */
    private boolean refreshing;
    /**
     * Only the newest request matters: a new request, or onDestroyView, marks the previous one
     * cancelled.
     */
    private EnquiryRequest pendingRequest;
    /**
     * True until the first response or error arrives; the loading state is only shown while it is
     * true.
     */
    private boolean firstLoad = true;


    public EnquiryHistoryFragment() {
    }

    public static EnquiryHistoryFragment newInstance() {
        return new EnquiryHistoryFragment();
    }

    /**
     * Opens this fragment inside FragmentContainerActivity with no arguments.
     */
    public static void launch(BaseActivity activity) {
        FragmentContainerActivity.launch(activity, EnquiryHistoryFragment.class, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug("EnquiryHistoryFragment", "onActivityCreated");
        // historyEntries and adapter are created in initData, which must have run before this
        // point. A restored bundle refills them without a network request, while a fresh start
        // fetches the first page.
        if (savedInstanceState != null) {
            // refill the list the adapter already holds
            ArrayList<CheckHistoryEntity> savedEntries = savedInstanceState.getParcelableArrayList("mReportEntityList");
            if (savedEntries != null) {
                historyEntries.clear();
                historyEntries.addAll(savedEntries);
                adapter.notifyDataSetChanged();
            }
        } else {
            requestHistory(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_enquiry_records;
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        Logger.debug("EnquiryHistoryFragment", "initViews");
        initHeaderView();
        historyEntries = new ArrayList<>();
        PullRefreshHelper helper = new PullRefreshHelper(mListView);
        helper.setOnRefreshListener(this);
        adapter = new EnquiryRecordsAdapter(historyEntries);
        mListView.setAdapter(adapter);
        // BOTH enables pull-down refresh and pull-up load-more; finishRefresh narrows this once a
        // short page arrives.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    @Override
    protected boolean usesMsgLayout() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initHeaderView() {
        // Though named footerView, it is added as a non-selectable list header. Tapping it starts
        // a new enquiry on the first cached report, or opens the questionnaire list when the cache
        // has none.
        EnquiryHistoryHead footerView = new EnquiryHistoryHead(getContext());
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("EnquiryHistoryFragment", "click start Enquiry");
                if (isActivityInvalid()) {
                    Logger.debug("EnquiryHistoryFragment", "Activity is destroy");
                    return;
                }
                BaseReportEntity reportEntity = ReportCache.get().getFirstReportEntity();
                if (reportEntity == null) {
                    QuesListFragment.launch((BaseActivity) activity);
                } else {
                    EnquiryFragment.launch((BaseActivity) activity, reportEntity);
                }
            }
        });

        mListView.getRefreshableView().addHeaderView(footerView, null, false);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.debug("EnquiryHistoryFragment", String.format(Locale.ENGLISH, "position:%d", position));
                if (isActivityInvalid()) {
                    Logger.debug("EnquiryHistoryFragment", "Activity is destroy");
                    return;
                }
                // the first two rows are headers
                if (position < 2) {
                    return;
                }
                // For example, position 2 is the first entry, historyEntries index 0.
                CheckHistoryEntity reportEntity = historyEntries.get(position - 2);
                Logger.debug("EnquiryHistoryFragment", String.format(Locale.ENGLISH, "onItemClick position %d, BaseReportEntity id:%s", position, reportEntity.getObjectId()));
                // An enquiry in check (the adapter's usable icon) opens for chatting, any other opens read-only.
                ChatActivity.launch((BaseActivity) getActivity(), ReportHelper.checkStateNames[1].equalsIgnoreCase(reportEntity.getState())
                        ? "history_enquiry_ing" : "history_enquiry_end", reportEntity);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("mReportEntityList", historyEntries);
    }


    private void requestHistory(final boolean isRefresh) {
        Logger.debug("EnquiryHistoryFragment", String.format("requestReportCheckHistory isRefresh:%b", isRefresh));
        refreshing = isRefresh;
        String date = null;
        if (firstLoad) {
            showMsgState(MsgLayout.MsgState.STATE_LOADING);
        }
        // Load-more pages from the createdAt of the last loaded entry; after 10 entries it sends
        // entry 9's createdAt. A refresh or an empty list sends a null date. The 10 passed below
        // is the page size that finishRefresh compares against.
        if (!refreshing && historyEntries != null && historyEntries.size() != 0) {
            date = historyEntries.get(historyEntries.size() - 1).getCreatedAt();
        }
        if (pendingRequest != null) {
            pendingRequest.setCancel(true);
        }
        pendingRequest = ApiManager.get().createHttpEnquiry().request(10, date, new VolleyResponseCallback() {
            @Override
            public void onResponseError(VolleyError error) {
                if (firstLoad) {
                    firstLoad = false;
                }
                showMsgState(MsgLayout.MsgState.STATE_CONTENT);
                // Passing null stops the pull indicator but leaves the mode as it was.
                finishRefresh((List<?>) null);
                handleResponseError(error);
            }

            @Override
            public void onResponse(HttpResponse response) {
                Logger.debug("EnquiryHistoryFragment", "currentThread:" + Thread.currentThread().getName());
                List<CheckHistoryEntity> entityList = ((EnquiryRecordsResponse) response).getResults();
                // This runs before the empty check, so the indicator also stops for empty or null
                // results.
                finishRefresh(entityList);
                if (firstLoad) {
                    firstLoad = false;
                }
                // An empty refresh clears the old entries here, because appendHistory is skipped.
                if (entityList == null || entityList.size() == 0) {
                    Logger.debug("EnquiryHistoryFragment", "data is null");
                    if (refreshing) {
                        historyEntries.clear();
                        adapter.notifyDataSetChanged();
                    }
                    showMsgState(MsgLayout.MsgState.STATE_CONTENT);
                    return;
                }
                appendHistory(entityList);
            }

        });
    }

    private void appendHistory(List<CheckHistoryEntity> entityList) {
        // A refresh replaces the list, while a load-more adds its page after the existing entries.
        if (refreshing) {
            historyEntries.clear();
        }
        showMsgState(MsgLayout.MsgState.STATE_CONTENT);
        historyEntries.addAll(entityList);
        adapter.notifyDataSetChanged();

    }

    /**
     * Posted 50 ms later through the fragment's handler; the mListView null check covers a view
     * torn down in that gap. For example, a page of 7 sets PULL_FROM_START and turns off
     * load-more, while a full page of 10 keeps BOTH. A null list leaves the mode unchanged.
     */
    private void finishRefresh(final List<?> objects) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView == null) {
                    return;
                }
                mListView.onRefreshComplete();
                if (objects == null) {
                    return;
                }
                // a short page means there is nothing more to load
                PullToRefreshBase.Mode mode = objects.size() < 10 ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH;
                mListView.setMode(mode);
            }
        }, 50);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the outstanding request cancelled once the view is gone.
        if (pendingRequest != null) {
            pendingRequest.setCancel(true);
        }
    }

    /**
     * PullRefreshHelper calls this for pull-down and onLoadMore for pull-up, mapping them to a
     * refresh and to the next page.
     */
    @Override
    public void onRefresh() {
        Logger.debug("EnquiryHistoryFragment", "onRefresh");
        requestHistory(true);
    }

    @Override
    public void onLoadMore() {
        Logger.debug("EnquiryHistoryFragment", "onLoadMore");
        requestHistory(false);
    }


}
