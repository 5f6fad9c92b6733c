/*
 * A RecyclerView that adds load-more paging on top of the caller's adapter. setAdapter wraps that
 * adapter in a PullAdapterWrapper built from the current empty and end views. dataObserver
 * forwards the inner adapter's full changes and insertions to the wrapper. When scrolling stops
 * with the last row visible, the scroll listener sets loading, switches the end view to its
 * loading state and calls onLoadMore. checkAutoLoad runs the same check when called directly. The
 * caller answers through setLoadResult. After a failure, tapping the end view retries through
 * onEndViewClick. resetLoadState clears every flag. An end view must implement LoadingFooter.
 */
package com.tk.simpleui.recyclerview.pull.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class PullableRecyclerView extends RecyclerView {
    private PullAdapterWrapper wrapper;
    private View emptyView;
    private View endView;
    /**
     * The caller's unwrapped adapter. Its count, not the wrapper's, decides whether a load may
     * start, so an empty or end row alone never triggers one.
     */
    private Adapter adapter;

    private OnScrollListener scrollListener;

    /**
     * loading blocks both automatic loads and taps until setLoadResult with noMore false, or
     * resetLoadState. loadFailed blocks automatic loads but allows a retry by tapping the end
     * view. noMore blocks automatic loads until a later setLoadResult with noMore false, or
     * resetLoadState.
     */
    private boolean loading;
    private boolean noMore;
    private boolean loadFailed;

    private OnLoadListener loadListener;

    /**
     * Only full changes and range insertions reach the wrapper. Other change kinds from the inner
     * adapter are not forwarded. The observer reads the wrapper field when called, so it always
     * targets the wrapper that is current at that moment.
     */
    private AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapper.notifyItemRangeInserted(positionStart, itemCount);
        }
    };

    public PullableRecyclerView(Context context) {
        this(context, null);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    private void initListeners() {
        setHasFixedSize(true);
        scrollListener = new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // GridLayoutManager extends LinearLayoutManager, so grids pass this test; a
                // StaggeredGridLayoutManager never loads from here.
                if (getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();

                    // A load starts when scrolling has stopped, the inner list is not empty, no
                    // load is running, failed or finished, and the last row (the end row, if one
                    // is set) is at least partly visible. Row 0 must also not be fully visible.
                    // Example: 20 items plus an end view make 21 rows, and stopping with row 20
                    // showing and row 0 partly or fully off screen starts a load. A list short
                    // enough to show row 0 in full never loads from here, only through
                    // checkAutoLoad.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && adapter.getItemCount() != 0 && !loading &&
                            !loadFailed && !noMore && manager.findLastVisibleItemPosition() == manager.getItemCount() - 1 && manager.findFirstCompletelyVisibleItemPosition() != 0) {
                        // Set before onLoadMore runs, so a setLoadResult called from inside that
                        // callback is not overwritten, and later scroll stops cannot start a
                        // second load.
                        loading = true;
                        if (endView != null) {
                            ((LoadingFooter)endView).showLoading();
                            endView.setVisibility(VISIBLE);
                        }
                        if (loadListener != null) {
                            loadListener.onLoadMore(PullableRecyclerView.this);
                        }
                    }
                }
            }
        };
        addOnScrollListener(scrollListener);
    }

    /**
     * Runs the same gate as the scroll listener but without the row-0 test, so a list that does
     * not fill the screen can load without a scroll. Callers pass SCROLL_STATE_IDLE for the check
     * to run. It loads when the top of the last row, in window coordinates, is at or above the
     * display height in pixels.
     */
    public void checkAutoLoad(int newState) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();

            if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && adapter.getItemCount() != 0 && !loading &&
                    !loadFailed && !noMore) {
                // getItemCount here is the wrapper's count, so this finds the end row when an end
                // view is set.
                View lastChild = manager.findViewByPosition(manager.getItemCount() - 1);
                int[] location = new int[2];
                // A last row that is not laid out is below the screen, so nothing loads yet.
                if (lastChild == null)
                    return;
                lastChild.getLocationInWindow(location);
                if (location[1] <= getResources().getDisplayMetrics().heightPixels) {
                    loading = true;
                    if (endView != null) {
                        ((LoadingFooter)endView).showLoading();
                        endView.setVisibility(VISIBLE);
                    }
                    if (loadListener != null) {
                        loadListener.onLoadMore(this);
                    }
                }
            }
        }
    }

    @Override
    public PullAdapterWrapper getAdapter() {
        // setAdapter in this class passes only a wrapper or null to super, which is what this cast
        // relies on.
        return (PullAdapterWrapper) super.getAdapter();
    }

    /**
     * Hides the end view and clears all three flags, so automatic loading can start again.
     */
    public void resetLoadState() {
        if (endView != null)
            endView.setVisibility(GONE);
        loadFailed = false;
        loading = false;
        noMore = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null scrollListener marks the detached state. onAttachedToWindow checks it to rebuild
        // the listener, and setAdapter checks it to skip observer registration.
        if (scrollListener != null) {
            removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        if (adapter != null && dataObserver != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adds back what onDetachedFromWindow removed, so loading and new data work again.
        if (scrollListener == null) {
            initListeners();
            if (adapter != null) {
                adapter.registerAdapterDataObserver(dataObserver);
            }
        }
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        // Each call builds a new wrapper from the current empty and end views. Set those first, or
        // use their setters, which update the existing wrapper. Null clears the list. The
        // adapter is observed while this view is not detached, i.e. while scrollListener is set.
        if (this.adapter != null && scrollListener != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        wrapper = adapter == null ? null : new PullAdapterWrapper(adapter, emptyView, endView);

        super.setAdapter(wrapper);

        //监听数据变化
        if (adapter != null && scrollListener != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    /**
     * Updates an existing wrapper without notifying it, so rows already shown change only after a
     * later notification.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if (wrapper != null) {
            wrapper.setEmptyView(this.emptyView);
        }
    }

    public void setEndView(View endView) {
        // Removes the retry listener from the old end view, so taps on it no longer start loads.
        if (this.endView != null)
            this.endView.setOnClickListener(null);
        //设置底部item
        this.endView = endView;
        // endView must not be null here. A tap retries only after a failed load with no load
        // running. It sets loading and calls onEndViewClick instead of onLoadMore, and the caller
        // then reports again through setLoadResult.
        this.endView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadFailed && !loading) {
                    loading = true;
                    ((LoadingFooter)view).showLoading();
                    if (loadListener != null) {
                        loadListener.onEndViewClick(PullableRecyclerView.this);
                    }
                }
            }
        });
        if (wrapper != null) {
            wrapper.setEndView(this.endView);
        }
    }

    /**
     * With noMore true, success is ignored: loading stays set and the footer shows its no-more
     * state, so neither scrolling nor taps load again. Otherwise loading is cleared and loadFailed
     * is set from success. The footer is then dismissed on success or shows its error, and after
     * an error only an end-view tap retries.
     */
    public void setLoadResult(boolean success, boolean noMore) {
        this.noMore = noMore;
        if (noMore) {
            if (endView != null)
                ((LoadingFooter)endView).showNoMore();
        } else {
            loadFailed = !success;
            loading = false;
            if (endView == null) {
                return;
            } else if (success) {
                ((LoadingFooter)endView).onDismiss();
            } else {
                ((LoadingFooter)endView).onError();
            }
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * onLoadMore comes from a scroll stop or checkAutoLoad, onEndViewClick from a retry tap. Each
     * expects a later setLoadResult call, because until then loading stays set and no further load
     * starts.
     */
    public interface OnLoadListener {

        void onLoadMore(PullableRecyclerView recyclerView);

        void onEndViewClick(PullableRecyclerView recyclerView);
    }
}
