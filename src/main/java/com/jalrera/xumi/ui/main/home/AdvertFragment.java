/*
 * Shows news adverts in an auto-cycling pager with a linked page indicator, and opens a clicked
 * advert's detail page in WebViewActivity. The list comes from saved state in onCreate, or starts
 * empty. bindViews registers for bus events and builds the adapter that every later refresh
 * reuses. A fetch event asks the server for adverts; success refreshes the pager, and failure
 * falls back to the cached "Adverts" response. Start and stop events, plus the pause, resume and
 * start callbacks, toggle cycling. onDestroyView unregisters, stops cycling and cancels the
 * pending request.
 */
package com.jalrera.xumi.ui.main.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.event.MessageEvent;
import com.jalrera.xumi.bean.response.NewsResponse;
import com.jalrera.xumi.bean.server.NewsEntity;
import com.jalrera.xumi.adapter.AdvertAdapter;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.web.WebViewActivity;
import com.jalrera.xumi.utils.DataCache;
import com.jalrera.xumi.utils.Logger;

import dld.com.turns.AutoCycleViewPager;
import com.jalrera.xumi.widgets.indicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页采用cycleViewPager展示轮播的广告信息，数据会从服务器同步下来。
 * <p/>
 * 请求服务器失败时，读取缓存中的Adverts。
 */
public class AdvertFragment extends BaseFragment {
  private static final String TAG = "AdvertFragment";

  // ViewPager相关控件
  @Bind(R.id.autoScrollViewPager) AutoCycleViewPager mAutoScrollViewPager;
  @Bind(R.id.circlePageIndicator) PageIndicator mCirclePageIndicator;

  /**
   * Created once in initViewPager and reused by refreshViewPager and initEvents, so initEvents
   * relies on initViewPager having run first.
   */
  private AdvertAdapter adapter;
  /**
   * The list currently shown. The click handler indexes it by page position, and it is saved and
   * restored across recreation.
   */
  private List<NewsEntity> newsEntities;
  /**
   * The latest pending server request, kept so that a new fetch or the view's teardown can cancel
   * it.
   */
  private HttpRequest request;

  @Override protected int getLayoutId() {
    return R.layout.fragment_advert;
  }

  @Override protected void bindViews(View view) {
    super.bindViews(view);
    Logger.d(TAG, "AdvertFragment");
    // Paired with the unregister in onDestroyView, because the subscriber touches views that exist
    // only between these two points.
    EventBus.getDefault().register(this);
    initViewPager();
  }


  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both the bundle and the saved list are checked, so a first launch, or a bundle without the
    // key, starts with an empty list.
    if (savedInstanceState != null
        && savedInstanceState.getParcelableArrayList("NewsEntities")
        != null) {
      newsEntities = savedInstanceState.getParcelableArrayList("NewsEntities");
    } else {
      newsEntities = new ArrayList<NewsEntity>();
    }
  }

  /**
   * 初始化ViewPager，设置ViewPager的Adapter，并让Indicator和ViewPager产生联系
   */
  private void initViewPager() {
    // Guards against a null list so the adapter always receives a list object.
    if (newsEntities == null) {
      newsEntities = new ArrayList<>();
    }
    adapter = new AdvertAdapter(newsEntities);
    mAutoScrollViewPager.setAdapter(adapter);
    mCirclePageIndicator.setViewPager(mAutoScrollViewPager);
  }

  /**
   * 响应广告相关消息
   * 109: 从服务器拉广告; 110: 开始滚动; 111: 停止滚动
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(MessageEvent event) {
    Logger.d(TAG, String.format(Locale.ENGLISH, "onMessageEvent:%d", event.getMsgType()));
    // Any other message type is ignored.
    if (event.getMsgType() == 109) {
      requestAdverts();
    } else if (event.getMsgType() == 110) {
      startAutoScroll();
    } else if (event.getMsgType() == 111) {
      stopAutoScroll();
    }
  }

  /**
   * 从服务器请求广告，取消上一次未完成的请求
   */
  private void requestAdverts() {
    Logger.d(TAG, "requestAdverts");
    // Marks the earlier request canceled so that only the newest fetch is meant to refresh the
    // pager.
    if (request != null) {
      request.setCanceled(true);
    }
    request = HttpApiImpl.get().getNews(1, null, 0, new HttpCallback.Listener() {
      @Override
      public void onSuccess(HttpResponse response) {
        // The response is cast to NewsResponse. A null or empty result list hides the pager inside
        // refreshViewPager.
        List<NewsEntity> adverts = ((NewsResponse) response).getResults();
        refreshViewPager(adverts);
      }

      @Override
      public void onError(VolleyError error) {
        // 网络不成功的时候，读缓存
        loadCachedAdverts();
      }
    });
  }

  /**
   * 当请求失败的时候，尝试读缓存
   */
  private void loadCachedAdverts() {
    // If nothing is cached under "Adverts", the pager keeps whatever it already shows.
    NewsResponse newsResponse = (NewsResponse) DataCache.get(getActivity()).getAsObject("Adverts");
    if (newsResponse != null) {
      refreshViewPager(newsResponse.getResults());
    }
  }

  @Override protected void initEvents() {
    super.initEvents();

    // The position indexes newsEntities, which refreshViewPager keeps equal to the adapter's list.
    // The detail URL ends with that entity's object id.
    adapter.setOnItemClickListener(new dld.com.turns.OnItemClickListener() {
      @Override public void onItemClick(View view, int position, long id) {
        Logger.d(TAG, String.format(Locale.ENGLISH, "position:%d", position));
        String url = "http://203.0.113.10/Bhealth/html/news.html#nid="
            + newsEntities.get(position).getObjectId();
        WebViewActivity.launch((BaseActivity) getContext(), url, "mPlus_News_detail");
      }
    });
  }

  // ViewPager的刷新
  public void refreshViewPager(List<NewsEntity> newsEntities) {
    // For example, a response with zero results hides the pager and stops cycling, but the
    // previous list stays in the field.
    if (newsEntities == null || newsEntities.size() == 0) {
      Logger.d(TAG, "newsEntities is empty");
      mAutoScrollViewPager.setVisibility(View.GONE);
      mAutoScrollViewPager.stopAutoCycle();
    } else {
      Logger.d(TAG, "refreshViewPager");
      mAutoScrollViewPager.setVisibility(View.VISIBLE);
      // Stored so the click handler and the saved state refer to the list being displayed.
      this.newsEntities = newsEntities;
      adapter.setNewsEntitiy(this.newsEntities);
      // The adapter is set again and the indicator relinked, so both pick up the new page count
      // before cycling restarts.
      mAutoScrollViewPager.setAdapter(adapter);
      mCirclePageIndicator.setViewPager(mAutoScrollViewPager);
      mAutoScrollViewPager.startAutoCycle();
    }
  }

  public void startAutoScroll() {
    Logger.d(TAG, "startAutoScroll");
    // The view fields are null once unbound, and lifecycle or bus calls can arrive then, hence the
    // null check.
    if (mAutoScrollViewPager != null) {
      mAutoScrollViewPager.startAutoCycle();
    }
  }

  public void stopAutoScroll() {
    Logger.d(TAG, "stopAutoScroll");
    if (mAutoScrollViewPager != null) {
      mAutoScrollViewPager.stopAutoCycle();
    }
  }

  @Override public void onPause() {
    super.onPause();
    Logger.d(TAG, "onPause");
    // Cycling pauses while the fragment is not in the foreground.
    stopAutoScroll();
  }

  @Override public void onResume() {
    super.onResume();
    Logger.d(TAG, "onResume");
    // onStart and onResume both start cycling, so a normal return calls startAutoCycle twice.
    startAutoScroll();
  }

  @Override public void onStart() {
    super.onStart();
    Logger.d(TAG, "onStart");
    startAutoScroll();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
    stopAutoScroll(); // 停止循环
    if (request != null) {
      request.setCanceled(true);
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Written under the key that onCreate reads back.
    outState.putParcelableArrayList("NewsEntities", (ArrayList<NewsEntity>) newsEntities);
  }
}
