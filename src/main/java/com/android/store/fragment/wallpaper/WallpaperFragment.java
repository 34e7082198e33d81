/*
 * Pages wallpapers for one request type and optional child category name. getRequestUrl builds
 * each URL from the last adapter item, and loadData queues it as a CachedJsonRequest. onResponse
 * hides the loading view, reads the "paperList" array under "data", removes remotely ignored ids
 * and appends the rest. onScroll records the scroll position, and onScrollStateChanged uses it to
 * load the next page once the end is reached and scrolling stops. retry restarts loading only when
 * the list is empty, and onActivityResult scrolls to a position returned by another screen.
 */
package com.android.store.fragment.wallpaper;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.store.ApiUrlBuilder;
import com.android.store.ResourceIdGroupC;
import com.android.store.ResourceIdGroupG;
import com.android.store.adapter.wallpaper.WallpaperGridAdapter;
import com.android.store.cache2.RemoteConfig;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.fragment.BaseFragment;
import com.android.store.model.WallpaperInfo;
import com.android.volley.VolleyError;
import com.android.volley.custom.CachedJsonRequest;

import com.google.gson.JsonParseException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperFragment extends BaseFragment<WallpaperInfo> {

    /**
     * requestType selects the URL and adapter variant; categoryChildName is read from the
     * "CategoryChildName" argument, which newInstance does not set, so it stays null unless the
     * arguments come from elsewhere.
     */
    public int requestType = 0;
    private String categoryChildName = null;

    public static WallpaperFragment newInstance(int requestType) {
        WallpaperFragment fragment = new WallpaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("requestType", requestType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && !bundle.isEmpty()) {
            requestType = bundle.getInt("requestType");
            categoryChildName = bundle.getString("CategoryChildName");
        }

    }

    @Override
    protected final String getRequestUrl() {
        WallpaperInfo lastItem = null;
        // An empty adapter leaves lastItem null, which the URL builder receives for the first
        // page.
        if (listAdapter.getItems() != null && listAdapter.getItems().size() != 0) {
            int size = listAdapter.getItems().size() - 1;
            lastItem = listAdapter.getItems().get(size);
        }
        return ApiUrlBuilder.buildWallpaperListUrl(lastItem, requestType, categoryChildName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter takes requestType and the category name, so onCreate must have read the
        // arguments first.
        listAdapter = new WallpaperGridAdapter(getActivity(), requestType, categoryChildName);
        listView.setAdapter(listAdapter);
        Resources resources = getActivity().getResources();
        // Only the top padding is replaced; the other sides keep their current values.
        int padding = resources.getDimensionPixelSize(ResourceIdGroupC.gridPaddingTop);
        listView.setPadding(listView.getPaddingLeft(), padding, listView.getPaddingRight(), listView.getPaddingBottom());
        listView.setOnScrollListener(this);
        // Types 1 and 3 start loading as soon as the view exists; other types wait for loadData
        // from retry or the scroll handler.
        if (requestType == 1 || requestType == 3) {
            loadData();
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 330 with result 331 is handled; a missing "position" extra gives -1 and
        // changes nothing.
        if (requestCode == 330) {
            if (resultCode == 331) {
                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    // setSelection takes a list row, so the item index is divided by three: item 7
                    // selects row 2.
                    listView.setSelection(position / 3);
                }
            }
        }
    }

    @Override
    protected final void setLoaded(boolean loaded) {
        if (loaded) {
            errorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void retry() {
        // With items already listed, retry does nothing; otherwise it clears isLoading and hides
        // the error layout so the new request can proceed and show its results.
        if (listAdapter.getItems().size() == 0) {
            isLoading = false;
            setLoaded(true);
            loadData();
        }
    }

    @Override
    public final void loadData() {
        if (!StorageUtils.isNetworkAvailable()) {
            ResourceCacheManager.getInstance().showToast(getActivity(), ResourceIdGroupG.network_not_available);
            setLoadingVisibility(View.GONE);
            return;
        }
        int mode = 0;
        if (listAdapter != null) {
            // Item count divided by six: 18 items give mode 3.
            mode = listAdapter.getItems().size() / 6;
        }

        setLoadingVisibility(View.VISIBLE);

        // Each request continues from the current last item, as built in getRequestUrl.
        String url = getRequestUrl();
        if (url != null) {
            CachedJsonRequest jsonRequest = new CachedJsonRequest(url, this, this);
            boolean needCache = true;
            // Caching is requested only when not on Wi-Fi.
            if (StorageUtils.isWifi(getActivity())) {
                needCache = false;
            }
            ResourceCacheManager.getInstance().addJsonRequest(getActivity(), jsonRequest, mode, needCache);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ResourceCacheManager.getInstance().showToast(getActivity(), ResourceIdGroupG.error_retrieving_data);
        setLoadingVisibility(View.GONE);
        // The error layout appears only when no wallpapers are listed, so earlier pages stay
        // visible.
        if (listAdapter.getItems().size() == 0) {
            setLoaded(false);
        }
    }

    @Override
    public final void onResponse(JSONObject json) {
        // The loading view is hidden before any early return, so every response path clears it.
        setLoadingVisibility(View.GONE);
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            // Setting isLoading blocks the scroll loader below; retry clears it again only when
            // the list is empty.
            isLoading = true;
            ResourceCacheManager.getInstance().showToast(getActivity(), ResourceIdGroupG.network_404_server_no_result);
            return;
        }
        JSONArray array = data.optJSONArray("paperList");
        if (array == null || array.length() == 0) {
            // The same applies to an empty or missing "paperList".
            isLoading = true;
            ResourceCacheManager.getInstance().showToast(getActivity(), ResourceIdGroupG.network_404_server_no_result);
            return;
        }
        List<WallpaperInfo> wplist = null;
        try {
            wplist = ResourceCacheManager.getInstance().getThemeStore().fromJson(array.toString(), new WallpaperListType(this).getType());
            // A null or empty parse shows the toast but leaves isLoading as it was.
            if (wplist == null || wplist.isEmpty()) {
                ResourceCacheManager.getInstance().showToast(getActivity(), ResourceIdGroupG.network_404_server_no_result);
                return;
            }

            List<String> ignoredWallpapers = RemoteConfig.getInstance().getIgnoredWallpaperList();

            Iterator<WallpaperInfo> itz = wplist.iterator();
            while (itz.hasNext()) {
                WallpaperInfo w = itz.next();
                if (w == null)
                    continue;
                // Only ids on the remote ignore list are removed; null entries are skipped and
                // stay.
                boolean isNullWallpaper = (ignoredWallpapers != null && ignoredWallpapers.contains(w.wallpaperId));
                if (isNullWallpaper) {
                    itz.remove();
                }
            }

            // The remaining wallpapers are appended after the existing ones, so the next URL
            // starts from the new last item.
            listAdapter.addItems(wplist);
        } catch (JsonParseException e) {
            e.printStackTrace();
            // A parse error shows the error layout only when nothing is listed.
            if (listAdapter.getItems().size() == 0) {
                setLoaded(false);
            }
        }
    }

    /**
     * These copies are updated on every onScroll and read only by onScrollStateChanged.
     */
    private int firstVisibleItem3;
    private int visibleItemCount3;
    private int totalItemCount3;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem3 = firstVisibleItem;
        this.visibleItemCount3 = visibleItemCount;
        this.totalItemCount3 = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The end is reached when first plus visible meets the total; for example, first 10,
        // visible 5 and total 15. There is no minimum item count here.
        if ((firstVisibleItem3 + this.visibleItemCount3 >= totalItemCount3)) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // A new load starts only when no request is marked in progress and the loading
                // view, which loadData shows, is hidden.
                if (!isLoading && loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
                    loadData();
                }
            }
        }
    }
}
