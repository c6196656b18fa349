/*
 * Connects a PullToRefreshListView to a RefreshListener: pulling down calls onRefresh and pulling
 * up calls onLoadMore. The Chinese labels of both loading layouts are set at construction and
 * again on every pull.
 */
package com.jalrera.xumi.common;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullRefreshHelper implements PullToRefreshBase.OnRefreshListener2 {

	private PullToRefreshListView listView;
	private RefreshListener listener;
	
	public interface RefreshListener {
		void onRefresh();
		void onLoadMore();
	}
	
	public  PullRefreshHelper(PullToRefreshListView mListView) {
		this.listView = mListView;
		init();
	}
	
	private void init() {
		
		updateLabels();
		// The helper registers itself with the view; setOnRefreshListener only chooses where pulls
		// are forwarded, and pulls made before a listener is set are dropped.
		listView.setOnRefreshListener(this);
	}
	
	public void setOnRefreshListener(RefreshListener mListener) {
		this.listener = mListener;
	}
	
	private void notifyRefresh() {
		if(listener != null) {
			listener.onRefresh();
		}
	}
	
	private void notifyLoadMore() {
		if(listener != null) {
			listener.onLoadMore();
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		updateLabels();
		notifyRefresh();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		updateLabels();
		notifyLoadMore();
	}
	
	/**
	 * getLoadingLayoutProxy(start, end) selects the layouts: (false, true) is the pull-up
	 * load-more footer and (true, false) the pull-down refresh header, and each gets pull, release
	 * and refreshing text.
	 */
	private void updateLabels() {
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
	}
}
