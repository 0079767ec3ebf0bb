/*
 * Wraps a ListView and an empty-state container in a PullDownView and drives both from a
 * StatefulListAdapter. Every data change reaches refreshContent through the observer: a negative
 * empty state shows the list and updates the footer, while any other state shows a per-state view
 * that is cached by state. Loading more starts either from a footer click or, when scrolling
 * stops, from the top or bottom edge. The isLoading and loadEnabled flags keep a second load from
 * starting while one is running. setHeaderView has to be called before setAdapter.
 */
package com.eldatix.yidianr.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldatix.common.util.NetworkUtils;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.widget.ToastHelper;
import com.eldatix.widget.list.LoadMoreListener;
import com.eldatix.widget.list.PullDownListener;
import com.eldatix.widget.list.PullDownView;
import com.eldatix.widget.list.SwipeAdapterBinder;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.Styleable;

import java.util.Date;

public class PullListView extends PullDownView implements
														   View.OnClickListener,
														   AbsListView.OnScrollListener,
														   LoadMoreListener,
														   PullDownListener {

	/**
	 * 自动加载更多（滑动至最底部）和手动加载更多，FooterView状态设置接口
	 */
	private LoadMoreListener loadMoreListener;

	/**
	 * 自动加载更多（滑动至第一项）时的状态设置接口
	 */
	private LoadMoreListener topLoadListener;

	/**
	 * 下拉刷新和重试的回调接口
	 */
	private LoadStateListener updateListener;

	private StatefulListAdapter adapter;

	private FrameLayout emptyContainer;

	private ProgressBar loadMoreProgress;

	private TextView loadMoreText;

	private ListView listView;

	private AdapterView.OnItemClickListener itemClickListener;

	private AbsListView.OnScrollListener userScrollListener;

	private int dividerHeight;

	/**
	 * 是否允许加载更多
	 */
	private boolean loadEnabled = true;

	/**
	 * Holds one state view per empty-state value, so a view can be reused when the same state
	 * comes back.
	 */
	private SparseArray<View> viewCache = new SparseArray<View>();

	/**
	 * 是否滚动自动加载更多
	 */
	public boolean autoLoad = true;
	/**
	 * These three are written in onScroll and read only when the scroll state becomes idle.
	 */
	private boolean atBottom = false;
	private boolean atTop = false;
	private boolean shouldLoad = false;

	private float downX = 0;
	private float downY = 0;

	/**
	 * 正在加载或刷新
	 */
	private boolean isLoading = false;

	private View headerView;

	private View footerView;

	/**
	 * The top of the first visible child, in pixels, as recorded in the last onScroll.
	 */
	private int firstViewTop;

	private View loadMoreDummy;

	public PullListView(Context context) {
		super(context);
		init(context, null);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		// The empty container is added before the list, so the list sits above it; both use the
		// same MATCH_PARENT params.
		emptyContainer = new FrameLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		addView(emptyContainer, params);

		footerView = inflate(getContext(), R.layout.vw_load_more, null);
		// 底部
		footerView.setOnClickListener(this);
		loadMoreDummy = footerView.findViewById(R.id.load_more_dummy_vw);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more_tv);
		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_more_pb);
		// Footer updates go through this class's own showLoading and updateFooter.
		loadMoreListener = this;
		
		// Indices: 0 background, 1 divider, 2 divider height, 3 list layout, 4 and 5 header and
		// footer dividers, 6 clipToPadding, 7 and 8 layout animation and its delay, 9 duplicate
		// parent state, 10 to 13 padding.
		final TypedArray styled = context.obtainStyledAttributes(attrs, Styleable.PullListView);

		// With no attrs (a view made in code) the defaults below apply, so the list exists either way.
		int layout = styled.getResourceId(3, R.layout.list_view_pull_down);
		listView = (ListView) ViewInflater.getInstance().inflate(context, layout, null);
		addView(listView, params);

		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnScrollListener(this);

		// Registers this object, which implements PullDownListener, with the base view.
		setUpdateHandler(this);

		Drawable selector = styled.getDrawable(0);
		if (selector != null) {
			listView.setBackgroundDrawable(selector);
		}

		Drawable divider = styled.getDrawable(1);
		if (divider != null) {
			listView.setDivider(divider);
		}

		dividerHeight = styled.getDimensionPixelSize(2, dividerHeight);
		// The default is 0, so only a nonzero attribute overrides the list's own divider height.
		if (dividerHeight != 0) {
			listView.setDividerHeight(dividerHeight);
		}

		boolean headerDividersEnabled = styled.getBoolean(4, false);
		listView.setHeaderDividersEnabled(headerDividersEnabled);

		boolean footerDividersEnabled = styled.getBoolean(5, false);
		listView.setFooterDividersEnabled(footerDividersEnabled);

		// 页眉底部页脚会下面画在padding分区?
		boolean clipToPadding = styled.getBoolean(6, true);
		listView.setClipToPadding(clipToPadding);

		// 动画
		int anim = styled.getResourceId(7, 0);
		if (anim != 0) {
			float delay = styled.getFloat(8, 0);
			LayoutAnimationController layoutAnimation = new LayoutAnimationController(AnimationUtils.loadAnimation(context, anim), delay);
			listView.setLayoutAnimation(layoutAnimation);
		}

		boolean duplicateState = styled.getBoolean(9, false);
		listView.setDuplicateParentStateEnabled(duplicateState);

		int paddingBottom = styled.getDimensionPixelSize(10, 0);
		int paddingTop = styled.getDimensionPixelSize(11, 0);
		int paddingLeft = styled.getDimensionPixelSize(12, 0);
		int paddingRight = styled.getDimensionPixelSize(13, 0);

		// A padding attribute of 0 is read as "not given" and keeps the layout's padding, so an
		// explicit zero cannot override it.
		paddingLeft = paddingLeft == 0 ? listView.getPaddingLeft() : paddingLeft;
		paddingRight = paddingRight == 0 ? listView.getPaddingRight() : paddingRight;
		paddingTop = paddingTop == 0 ? listView.getPaddingTop() : paddingTop;
		paddingBottom = paddingBottom == 0 ? listView.getPaddingBottom() : paddingBottom;
		listView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		styled.recycle();
	}

	/**
	 * Shows the header again after refreshContent hid it for a state view; isLoading is cleared
	 * only when a top listener is set.
	 */
	private void finishRefresh() {
		if (adapter != null) {
			if (headerView != null) {
				headerView.setVisibility(VISIBLE);
			}

			if (topLoadListener != null) {
				// 查看是否还有更多可加载的
				topLoadListener.updateFooter(adapter.hasMore());
				isLoading = false;
			}
		}
	}

	private void updateLoadMoreState() {
		if (adapter != null && loadMoreListener != null) {
			// The return value decides whether the footer is hidden; this class's updateFooter
			// returns false, which keeps the footer visible.
			boolean loadComplete = loadMoreListener.updateFooter(adapter.hasMore());
			isLoading = false;

			listView.setFooterDividersEnabled(true);
			if (loadComplete) {
				if (footerView != null) {
					footerView.setVisibility(GONE);
				}
			} else {
				if (footerView != null) {
					footerView.setVisibility(VISIBLE);
				}
			}
		}
	}

	@Override
	public void showLoading() {
		// Turning loadEnabled off blocks both footer clicks and auto loading until refreshContent
		// turns it back on or the progress bar is hidden.
		loadEnabled = false;
		footerView.setVisibility(VISIBLE);
		loadMoreText.setText("加载中...");
		loadMoreProgress.setVisibility(VISIBLE);
		isLoading = true;
	}

	public void smoothScrollToPosition(int position) {
		if (listView != null) {
			listView.smoothScrollToPosition(position);
		}
	}

	/**
	 * @param isCanLoadMore true 加载更多 false 加载完成
	 */
	@Override
	public boolean updateFooter(boolean isCanLoadMore) {
		footerView.setVisibility(VISIBLE);
		if (isCanLoadMore) {
			loadMoreText.setText(R.string.common_load_more);
			loadMoreProgress.setVisibility(GONE);
		} else {
			loadMoreText.setText(R.string.common_empty);
			loadMoreProgress.setVisibility(GONE);
		}
		isLoading = false;
		return false;
	}

	@Override
	public void onPullUp() {
		if (updateListener != null) {
			updateListener.onRetry();
		}
	}

	/**
	 * 刷新（置顶）
	 */
	@Override
	public void onPullDown() {
		if (adapter != null) {
			// Both flags are false here, unlike the scroll and click paths, which pass true.
			adapter.loadMore(false, false);
		}
		if (updateListener != null) {
			updateListener.onRefreshing(false);
		}
	}

	public ListAdapter getAdapter() {
		return listView != null ? listView.getAdapter() : null;
	}

	@Override
	protected View getContentView() {
		// The list is the pull target only when an adapter exists and reports a negative empty
		// state.
		if (adapter != null && adapter.getEmptyState() < 0) {
			return listView;
		}
		return emptyContainer;
	}

	public int getDividerHeight() {
		return dividerHeight;
	}

	public View getEmptyView() {
		return emptyContainer;
	}

	public int getFirstViewTopOffset() {
		return listView == null ? 0 : firstViewTop;
	}

	public int getFirstVisiblePosition() {
		return listView == null ? 0 : listView.getFirstVisiblePosition();
	}

	public View getFooterView() {
		return footerView;
	}

	public int getHeaderViewCount() {
		return listView == null ? 0 : listView.getHeaderViewsCount();
	}

	public int getLastVisiblePosition() {
		return listView == null ? 0 : listView.getLastVisiblePosition();
	}

	public ListView getListView() {
		return listView;
	}

	public void refreshContent() {
		loadEnabled = true;
		int emptyState = adapter.getEmptyState();
		if (emptyState >= 0) {
			if (footerView != null) {
				footerView.setVisibility(GONE);
			}
			if (headerView != null) {
				headerView.setVisibility(GONE);
			}
			// The cached view for this state is reused only when it is already the container's
			// first child; in that case only visibility changes.
			View stateView = viewCache.get(emptyState);
			if (stateView == null || emptyContainer.getChildCount() <= 0) {
				emptyContainer.removeAllViews();
			} else {
				if (stateView == emptyContainer.getChildAt(0)) {
					listView.setVisibility(View.GONE);
					emptyContainer.setVisibility(View.VISIBLE);
					return;
				} else {
					emptyContainer.removeAllViews();
				}
			}

			if (adapter != null) {
				// The cached view is passed in so the adapter can reuse it; if the adapter filled
				// emptyContainer itself, that container must hold exactly one child.
				stateView = adapter.createStateView(emptyContainer, stateView, adapter.getState());

				// emptyView 只能有一个 view
				if (stateView == emptyContainer) {
					if (emptyContainer.getChildCount() == 1) {
						stateView = emptyContainer.getChildAt(0);
					} else {
						throw new RuntimeException("emptyView 的子元素只能为1");
					}
				} else {
					if (stateView != null) {
						// A view that is still attached elsewhere is detached first, because
						// addView rejects a child that already has a parent.
						if (stateView.getParent() != null) {
							((ViewGroup) stateView.getParent()).removeView(stateView);
						}
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
						emptyContainer.addView(stateView, params);
					}
				}
				// A null result is cached as well and gives a cache miss the next time.
				viewCache.put(emptyState, stateView);
			}
			listView.setVisibility(View.GONE);
			emptyContainer.setVisibility(View.VISIBLE);
		} else {
			updateLoadMoreState();
			finishRefresh();
			listView.setVisibility(View.VISIBLE);
			emptyContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理 loadMoreView（FooterView） 点击事件
	 */
	@Override
	public void onClick(View v) {
		if (adapter != null) {
			// With nothing more to load, a footer click is passed on as an item click at the
			// footer's position: 20 items and 1 header give 21.
			if (!adapter.hasMore()) {
				if (itemClickListener != null) {
					// 转换 position
					int position = adapter.getCount() + getHeaderViewCount();
					itemClickListener.onItemClick(listView, v, position, v.getId());
				}
			} else {
				// A hidden progress bar means no load is running, so loading is allowed again.
				if (loadMoreProgress.getVisibility() != VISIBLE) {
					loadEnabled = true;
				}
				if (NetworkUtils.isNetworkAvailable() && loadEnabled) {
					loadMoreListener.showLoading();
					adapter.loadMore(true, false);
					isLoading = true;
				} else if (!NetworkUtils.isNetworkAvailable()) {
					ToastHelper.create().showResource(R.string.common_net_error);
				}
			}
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While there is no adapter or a state view is showing, a mostly vertical upward drag is
		// taken here: a down at y 500 and a move to y 480 with an x change of 5 gives deltaY 20,
		// which is intercepted.
		if (adapter == null || adapter.getEmptyState() >= 0) {
			switch (MotionEventCompat.getActionMasked(ev)) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					downY = ev.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float moveX = ev.getX();
					float moveY = ev.getY();
					float deltaX = downX - moveX;
					float deltaY = downY - moveY;
					if (Math.abs(deltaX) < Math.abs(deltaY)) {
						if (deltaY > 0) {
							return true;
						}
					}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								   int totalItemCount) {
		View firstChild = view.getChildAt(0);
		if (firstChild != null) {
			firstViewTop = firstChild.getTop();
		}
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		invalidate();

		// 是否可以 pullDown pullUp
		atBottom = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
		atTop = firstVisibleItem == 0;
		if (autoLoad) {
			// When autoLoad is off, shouldLoad keeps its last value.
			shouldLoad = atBottom || atTop;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}

		// 滑动自动加载更多
		if (autoLoad && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!shouldLoad || !loadEnabled || isLoading) {
				return;
			}

			if (atTop) {
				if (adapter != null && adapter.isPullEnabled()) {
					// isLoading is set only when a listener exists to show progress, but loadMore
					// runs either way.
					if (topLoadListener != null) {
						topLoadListener.showLoading();
						isLoading = true;
					}
					adapter.loadMore(true, true);
				}
			} else if (atBottom) {
				if (adapter != null && adapter.hasMore()) {
					if (loadMoreListener != null) {
						loadMoreListener.showLoading();
						isLoading = true;
					}
					adapter.loadMore(true, false);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When there is no adapter or a state view is showing, every touch is consumed here.
		if (adapter != null && adapter.getEmptyState() < 0) {
			return super.onTouchEvent(event);
		}
		return true;
	}

	public void setAdapter(StatefulListAdapter adapter) {
		// Header and footer are each added at most once, since the checks look at counts already
		// on the list.
		if (footerView != null && listView.getFooterViewsCount() == 0) {
			// Header and footer are added before setAdapter, as ListView requires on older
			// platforms, and only once, so a later adapter reuses them.
			listView.addFooterView(footerView);
			footerView.setVisibility(GONE);
		}

		if (headerView != null && listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(headerView);
		}

		listView.setAdapter(adapter);

		// The observer moves from the old adapter to the new one, and the notify call runs
		// refreshContent right away.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}

		this.adapter = adapter;
		if (adapter != null) {
			this.adapter.registerDataSetObserver(dataObserver);
			this.adapter.notifyDataSetChanged();
		}
	}

	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
	}

	public void setFooterView(View footerView) {
		// Only the field changes; a footer already on the list stays there, because setAdapter
		// adds one only while the count is 0.
		this.footerView = footerView;
		if (footerView != null) {
			footerView.setOnClickListener(this);
		}
	}

	public void setFooterViewVisible(boolean visible) {
		if (footerView != null) {
			footerView.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	public void setHeaderView(View headerView) {
		// The header is attached only inside setAdapter, so a header set later would never appear.
		if (adapter != null) {
			throw new RuntimeException("loadHeaderView must add before setAdapter");
		}
		this.headerView = headerView;
	}

	public void setListViewOnTouchListener(View.OnTouchListener touchListener) {
		if (listView != null) {
			listView.setOnTouchListener(touchListener);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		if (listView != null) {
			// Kept so that footer clicks can be forwarded in onClick.
			this.itemClickListener = itemClickListener;
			listView.setOnItemClickListener(itemClickListener);
		}
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		if (listView != null) {
			listView.setOnItemLongClickListener(listener);
		}
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.userScrollListener = listener;
	}

	public void setOnUpdateListener(LoadStateListener listener) {
		this.updateListener = listener;
	}

	public void setSelection(int position) {
		if (listView != null) {
			listView.setSelection(position);
		}
	}

	/**
	 * Swipe实现
	 */
	public void setSwipeAdapter(SwipeAdapterBinder binder) {
		binder.bind(listView);
	}

	/**
	 * Every data change re-runs refreshContent and stamps the pull view with the current time.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			refreshContent();
			setUpdateTime(new Date());
		}
	};
}
