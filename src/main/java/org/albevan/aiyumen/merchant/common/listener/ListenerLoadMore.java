package org.albevan.aiyumen.merchant.common.listener;

import android.widget.AbsListView;

public abstract class ListenerLoadMore implements AbsListView.OnScrollListener {
	int lastItem;
	int mtotalItemCount;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the last visible row. It equals the total when the bottom is on screen: 10 + 5
		// = 15 of 15.
		lastItem = firstVisibleItem + visibleItemCount;
		mtotalItemCount = totalItemCount;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		System.out.println("onScrollStateChanged");
		// An empty list also matches (0 + 0 == 0). Only idle triggers, and a fling ends in idle
		// too, so nextPage runs once per scroll.
		if (lastItem == mtotalItemCount) {
			if (scrollState == SCROLL_STATE_IDLE) {
				nextPage();
			}
		}

	}

	protected abstract void nextPage();

}
