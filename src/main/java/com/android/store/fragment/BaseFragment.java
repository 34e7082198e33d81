/*
 * Base list fragment for resource lists. It inflates one shared layout with list, empty, loading
 * and error views, and fetches pages of JSON through a CachedJsonRequest queued by
 * ResourceCacheManager. Subclasses supply the request url and the loaded-state handling, and must
 * create listAdapter, since this class only reads it. onScroll records the list position, and
 * onScrollStateChanged uses it to load the next page when the list settles at its end. The
 * response callbacks hide the loading view again, the retry button reloads an empty list, and
 * detaching cancels the held request.
 */
package com.android.store.fragment;

import com.android.volley.custom.CachedJsonRequest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.store.ResourceIdGroupE;
import com.android.store.ResourceIdGroupF;
import com.android.store.ResourceIdGroupG;
import com.android.store.adapter.ItemListAdapter;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.volley.VolleyError;
import com.android.volley.Response;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * {@link Fragment}基类。
 * <ul>
 * <li>为绝大多数资源列表提供一致的界面。</li>
 * <li>提供默认的信息获取框架。</li>
 * </ul>
 */
public abstract class BaseFragment<T> extends Fragment
        implements OnClickListener, OnScrollListener, Response.ErrorListener, Response.Listener<JSONObject> {

    /** 列表视图 */
    protected ListView listView;

    /** 空白视图 */
    protected RelativeLayout emptyLayout;

    /** 加载中视图 */
    protected LinearLayout loadingView;

    /** 错误视图 */
    protected RelativeLayout errorLayout;

    /**
     * 适配器
     */
    protected ItemListAdapter<T> listAdapter;

    /**
     * 请求地址
     */
    protected String url = null;

    /**
     * 可见项目数
     */
    protected int visibleItemCount;
    /**
     * 项目总数
     */
    protected int totalItemCount;
    /**
     * 第一个可见项目
     */
    protected int firstVisibleItem;
    /**
     * 是否正在加载数据
     */
    protected boolean isLoading = false;
    /**
     * 每页记录数
     */
    protected int pageSize = 30;
    /** 请求对象 */
    protected CachedJsonRequest request;

    /**
     * 设置资源列表数据，主要用于缓存刷新
     * 
     * @param items
     *            数据
     */
    public final void setItems(ArrayList<T> items) {
        // Before a subclass assigns listAdapter, the items are dropped.
        if (listAdapter != null) {
            listAdapter.updateItems(items);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating without a parent means the layout root's own layout params are not applied.
        View view = inflater.inflate(ResourceIdGroupF.fragmentBaseList, null);
        listView = (ListView) view.findViewById(ResourceIdGroupE.listView);

        listView.setOnScrollListener(this);
        emptyLayout = (RelativeLayout) view.findViewById(ResourceIdGroupE.emptyLayout);
        loadingView = (LinearLayout) view.findViewById(ResourceIdGroupE.loadingLayout);
        errorLayout = (RelativeLayout) view.findViewById(ResourceIdGroupE.errorLayout);
        view.findViewById(ResourceIdGroupE.retryButton).setOnClickListener(this);
        return view;
    }

    /**
     * 获取请求地址
     * 
     * @return 请求地址
     */
    protected abstract String getRequestUrl();

    /**
     * 加载资源数据
     */
    public void loadData() {
        // The loading view shown here stays up until onResponse or onErrorResponse hides it, and
        // onScrollStateChanged treats it as a request in flight.
        setLoadingVisibility(View.VISIBLE);

        // This local url shadows the url field, which this method leaves unchanged.
        String url = getRequestUrl();
        // 如果网络不可用，提示用户
        if (!StorageUtils.isNetworkAvailable(getActivity())) {
            ResourceCacheManager.getInstance().showToast(getActivity(), ResourceIdGroupG.networkUnavailable);
        }

        // Without network only a toast is shown; the request is still built and queued, flagged
        // offline.
        request = new CachedJsonRequest(url, this, this);

        boolean isOffline = !StorageUtils.isNetworkAvailable(getActivity());
        // The page index is the item count divided by pageSize with integer division: 60 items
        // give page 2, 45 give page 1, and no adapter gives 0.
        ResourceCacheManager.getInstance().addJsonRequest(getActivity(), request,
                listAdapter != null ? listAdapter.getItems().size() / pageSize : 0, isOffline);
    }

    /**
     * 重新加载数据。（例如加载错误后）
     */
    public void retry() {
        isLoading = false;
        setLoaded(true);
        // With no adapter, or an adapter that already has items, nothing is reloaded and the
        // loading view is just hidden.
        if (listAdapter != null && listAdapter.isEmpty()) {
            loadData();
        } else {
            setLoadingVisibility(View.GONE);
        }
    }

    /**
     * 设置“加载中”视图显示或隐藏
     * 
     * @param visibility
     *            状态
     */
    public final void setLoadingVisibility(int visibility) {
        // Called before onCreateView, loadingView is null and this throws.
        loadingView.setVisibility(visibility);
    }

    /**
     * 设置加载状态
     * 
     * @param loaded 加载状态
     */
    protected abstract void setLoaded(boolean loaded);

    /*
     * 获取最末一条数据
     */
    protected final T getLastItem() {
        @SuppressWarnings("unchecked")
        List<T> items = (List<T>) listAdapter.getItems();
        // Returns null for a null or empty list; listAdapter itself must be set.
        return items == null || items.size() <= 0 ? null : items.get(items.size() - 1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading is paused only while flinging and resumed on any other scroll state.
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            ResourceCacheManager.getInstance().setImageQueueEnabled(false);
        } else {
            ResourceCacheManager.getInstance().setImageQueueEnabled(true);
        }

        // 当前屏幕所看到的子项最后一项的下标大于等于适配器中items总数时，同时没有滑动，就开始加载下一页(offset)数据
        if (firstVisibleItem + visibleItemCount >= totalItemCount
                && scrollState == OnScrollListener.SCROLL_STATE_IDLE && !isLoading) {
            // This class only ever sets isLoading to false, so within it the visible loading view
            // is what stops a second request.
            if (loadingView == null || loadingView.getVisibility() == View.VISIBLE) {
                return;
            }
            loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItemIndex,
            int visibleItems, int totalItems) {
        this.firstVisibleItem = firstVisibleItemIndex;
        this.visibleItemCount = visibleItems;
        this.totalItemCount = totalItems;
    }

    @Override
    public void onClick(View v) {
        // Clicks after the fragment has left its activity are ignored, as retry would reach
        // getActivity through loadData.
        if (getActivity() == null)
            return;
        int id = v.getId();
        if (id == ResourceIdGroupE.retryButton) {
            retry();
        }
    }

    /**
     * Both callbacks hide the loading view. The error passes false to setLoaded and the response
     * passes true.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        setLoadingVisibility(View.GONE);
        setLoaded(false);
    }

    @Override
    public void onResponse(JSONObject jsonReponse) {
        setLoadingVisibility(View.GONE);
        setLoaded(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // A request still held is cancelled on detach.
        if (request != null) {
            // Only the latest request is held, because each loadData call replaces the field.
            request.cancel();
        }
    }
}
