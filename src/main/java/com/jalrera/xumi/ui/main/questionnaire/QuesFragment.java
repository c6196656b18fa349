/*
 * Shows a paged list of questionnaires for one category, described by a BaseQuesEntity passed in
 * through launch arguments. initData fills the header with the entity's title, description and
 * background, shows the loading state and requests the first page. Pages of 10 are fetched by
 * type, each one after the createdAt of the last item already loaded. The MsgLayout switches
 * between loading, empty, error and content. Scrolling to the end loads the next page, and
 * clicking an item opens a questionnaire web page built from the session's patient and user ids.
 * The entity is kept in saved state so recreation can rebuild the screen.
 */
package com.jalrera.xumi.ui.main.questionnaire;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.adapter.QuesAdapter;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.response.QuesResponse;
import com.jalrera.xumi.bean.server.BaseQuesEntity;
import com.jalrera.xumi.bean.server.QuesEntity;
import com.jalrera.xumi.common.image.ImageDisplayer;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.ui.web.WebViewActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.loading.MsgLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 问卷列表界面
 */

public class QuesFragment extends BaseFragment {

  /**
   * Puts the entity under "baseQuesEntity", the key onCreate reads back, and opens this fragment
   * in the container activity.
   */
  public static void launch(BaseActivity activity, BaseQuesEntity entity) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("baseQuesEntity", entity);
    FragmentContainerActivity.launch(activity, QuesFragment.class, bundle);
  }

  @Bind(R.id.titleBar) TitleBar mTitleBar;
  @Bind(R.id.recyclerView) RecyclerView mRecyclerView;
  @Bind(R.id.bg_iv) ImageDisplayer mBgIv;
  @Bind(R.id.ques_title_tv) TextView mQuesTitleTv;
  @Bind(R.id.detail_tv) TextView mDetailTv;
  @Bind(R.id.appBarLayout) AppBarLayout mAppBarLayout;
  @Bind(R.id.content_ml) MsgLayout mContentMl;

  /**
   * Backs the adapter. A refresh replaces its contents, and loading more appends to it.
   */
  private List<QuesEntity> quesList; // 问卷列表
  private QuesAdapter adapter;
  /**
   * Read inside the response callback, so each new request overwrites it just before the earlier
   * request is canceled.
   */
  private boolean isRefreshing;      // 是否正在刷新
  private BaseQuesEntity entity;     // 类型
  private HttpRequest request;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A first creation reads the launch arguments, and a recreation reads the entity saved by
    // onSaveInstanceState.
    entity = savedInstanceState == null ? (BaseQuesEntity) getArguments().getParcelable("baseQuesEntity")
        : (BaseQuesEntity) savedInstanceState.getParcelable("baseQuesEntity");
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_ques;
  }

  @Override protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
    super.initData(inflater, savedInstanceState);
    // The list and adapter must exist before the first request, because the success callback adds
    // to them.
    quesList = new ArrayList<>();
    adapter = new QuesAdapter(quesList);
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mQuesTitleTv.setText(String.format("%s", entity.getTitle()));
    mDetailTv.setText(String.format("%s", entity.getDes()));
    if (entity.getBackGround() != null) {
      mBgIv.displayImage(entity.getBackGround().getUrl());
    }
    mContentMl.show(MsgLayout.MsgState.STATE_LOADING);
    requestQuesList(true);
  }

  /**
   * 请求问卷列表
   * 1, 刚进入列表的时候createdAt为空
   * 2, 加载更多的时候，createAt为最后一个的时间
   *
   * @param isRefresh 是否刷新
   */
  private void requestQuesList(boolean isRefresh) {
    String type = entity.getType();
    // Without a type nothing is requested. A refresh shows the empty state, while a load-more call
    // simply stops.
    if (TextUtils.isEmpty(type)) {
      if (isRefresh) mContentMl.show(MsgLayout.MsgState.STATE_EMPTY);
      return;
    }
    // A refresh sends null. For example, with 10 items loaded, load-more sends the createdAt of
    // the item at index 9.
    String createdAt = null;
    if (!isRefresh && quesList != null && quesList.size() > 0) {
      createdAt = quesList.get(quesList.size() - 1).getCreatedAt();
    }
    isRefreshing = isRefresh;
    if (request != null) {
      request.setCanceled(true);
    }
    request = HttpApiImpl.get()
        .getQuesList(createdAt, 10, type, new HttpCallback.Listener() {
          @Override
          public void onSuccess(HttpResponse response) {
            List<QuesEntity> results = ((QuesResponse) response).getResults();
            // An empty page during load-more leaves the list and the shown state unchanged.
            if (results == null || results.size() == 0) {
              // 没有数据
              if (isRefreshing) mContentMl.show(MsgLayout.MsgState.STATE_EMPTY);
            } else {
              // 有数据, 刷新
              mContentMl.show(MsgLayout.MsgState.STATE_CONTENT);
              // A refresh replaces the list, and a load-more appends the new page after the
              // existing items.
              if (isRefreshing) quesList.clear();
              quesList.addAll(results);
              adapter.notifyDataSetChanged();
            }
          }

          @Override
          public void onError(VolleyError error) {
            handleResponseError(error);
            // The error state is shown only when there is nothing already loaded to display.
            if (quesList == null || quesList.size() == 0) {
              showMsgState(MsgLayout.MsgState.STATE_ERROR);
            }
          }
        });
  }

  @Override protected void initEvents() {
    super.initEvents();

    // 返回事件
    mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
      @Override
      public void onLeftIvClick() {
        super.onLeftIvClick();
        Logger.d("QuesFragment", "TitleBar onLeftIvClick");
        backStack();
      }
    });

    // Adapter 点击事件
    adapter.setOnItemClickListener(new QuesAdapter.QuesItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        Logger.d("QuesFragment", String.format(Locale.getDefault(),
            "onItemClick is %d", position));
        // WebViewActivity.launch needs the activity, so a click after detaching is dropped.
        if (getActivity() == null) {
          Logger.d("QuesFragment", "Activity is null");
          return;
        }
        // The clicked item's type goes into the URL along with the session's patient id and user
        // id.
        String type = quesList.get(position).getType();
        String url = String.format(
            "http://203.0.113.10/Bhealth/html/questionnaires.html?version=4238#pid=%s&type=%s&uid=%s",
            UserSession.get().getPatientId(), type, UserSession.get().getUserId());
        Logger.d("QuesFragment", String.format(Locale.getDefault(),
            "type is %s, url is %s", type, url));
        WebViewActivity.launch((BaseActivity) getActivity(), url, "questionnaires");
      }
    });

    // recyclerview滚动监听事件， 实现加载更多的功能
    mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Load-more works only with a LinearLayoutManager, which initData installs.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
          LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
          int pos = layoutManager.findLastVisibleItemPosition();
          // Fires when scrolling stops with the last item visible. For example, with 10 items, a
          // last visible position of 9 satisfies 9 >= 9.
          if (newState == RecyclerView.SCROLL_STATE_IDLE && pos >= quesList.size() - 1) {
            // Fewer than 10 items is less than one full page, so no further page is requested.
            if (quesList.size() < 10) return;
            Logger.d("QuesFragment", String.format("request more"));
            requestQuesList(false);
          }
        }
      }
    });
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Kept so onCreate can restore the category after recreation, when the arguments are not
    // consulted.
    outState.putParcelable("baseQuesEntity", entity);
  }

}
