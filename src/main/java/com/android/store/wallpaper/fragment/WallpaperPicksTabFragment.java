/*
 * A paged wallpaper list whose request type and optional category child name come from the
 * fragment arguments and go into both the adapter and the URL. buildUrl passes the last loaded
 * unit, or null when the list is empty, to ThemeUrlBuilder along with the type and name. loadData
 * sends the request through ThemeManager. onResponse parses data.paperList, drops units whose id
 * is among the installed ids, and hands the rest to the adapter. onScroll caches scroll positions,
 * which onScrollStateChanged uses to decide whether to load more. refresh reloads only when
 * nothing is loaded.
 */
package com.android.store.wallpaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.store.DimenIds;
import com.android.store.InstalledThemes;
import com.android.store.NetworkUtil;
import com.android.store.StringIds;
import com.android.store.ThemeManager;
import com.android.store.model.WallPaperUnit;
import com.android.store.theme.fragment.ThemeBaseFragment;
import com.android.store.url.ThemeUrlBuilder;
import com.android.store.wallpaper.adapter.WallPaperPicksAdapter;
import com.android.volley.VolleyError;
import com.android.volley.u2bb.u2071;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperPicksTabFragment extends ThemeBaseFragment<WallPaperUnit> {
    /**
     * Stays 0 when the fragment has no arguments; newInstance supplies the value.
     */
    public int requestType = 0;
    private String categoryChildName = null;
    private int firstVisibleItem3;
    private int visibleItemCount3;
    private int totalItemCount3;

    public WallpaperPicksTabFragment() {
    }

    /**
     * Storing requestType in the arguments lets onCreate read it back, including after the system
     * recreates the fragment.
     */
    public static WallpaperPicksTabFragment newInstance(int requestType) {
        WallpaperPicksTabFragment fragment = new WallpaperPicksTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("requestType", requestType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // With a null or empty bundle, requestType stays 0 and categoryChildName stays null.
        // newInstance never sets "CategoryChildName", so getString returns null on that path.
        if (bundle != null && !bundle.isEmpty()) {
            this.requestType = bundle.getInt("requestType");
            this.categoryChildName = bundle.getString("CategoryChildName");
        }

    }

    @Override
    protected final String buildUrl() {
        WallPaperUnit unit = null;
        // The last loaded unit is passed on, and an empty or null item list passes null.
        if (this.adapter.getItems() != null && this.adapter.getItems().size() != 0) {
            unit = (WallPaperUnit) this.adapter.getItems().get(this.adapter.getItems().size() - 1);
        }

        return ThemeUrlBuilder.buildUrl(unit, this.requestType, this.categoryChildName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter is built after onCreate has read the arguments, so it gets the same type and
        // child name that buildUrl uses.
        this.adapter = new WallPaperPicksAdapter(this.getActivity(), this.requestType, this.categoryChildName);
        this.listView.setAdapter(this.adapter);
        // The list's top padding is replaced by the tabPadding dimension; the other sides are
        // kept.
        int topMargin = this.getActivity().getResources().getDimensionPixelSize(DimenIds.tabPadding);
        this.listView.setPadding(this.listView.getPaddingLeft(), topMargin, this.listView.getPaddingRight(), this.listView.getPaddingBottom());
        this.listView.setOnScrollListener(this);
        // Only types 1 and 3 load as soon as the view is created. Other types, such as the type-2
        // tab built by WallPaperMainActivity, wait for refresh or a scroll.
        if (this.requestType == 1 || this.requestType == 3) {
            this.loadData();
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 330 && resultCode == 331) {
            int pos = data.getIntExtra("position", -1);
            if (pos != -1) {
                // Jumps to the returned position divided by 3 with integer division, so position
                // 10 selects list position 3.
                this.listView.setSelection(pos / 3);
            }
        }

    }

    @Override
    protected final void updateView(boolean visible) {
        if (visible) {
            this.emptyLayout.setVisibility(8);
            this.listView.setVisibility(0);
        } else {
            this.emptyLayout.setVisibility(0);
            this.listView.setVisibility(8);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void refresh() {
        // Reloads only when the adapter is empty. It first clears noMoreData and shows the list,
        // so an earlier end-of-data flag or empty layout does not block the new load.
        if (this.adapter.getItems().size() == 0) {
            this.noMoreData = false;
            this.updateView(true);
            this.loadData();
        }
    }

    @Override
    public final void loadData() {
        boolean flag = true;
        if (!NetworkUtil.isNetworkAvailable()) {
            ThemeManager.getInstance().showMessage(this.getActivity(), StringIds.networkError);
            this.setFooterVisibility(8);
        } else {
            int pageIndex = 0;
            if (this.adapter != null) {
                // Same paging as the category tab: 12 loaded items give page 2.
                pageIndex = this.adapter.getItems().size() / 6;
            }

            this.setFooterVisibility(0);
            String url = this.buildUrl();
            if (url != null) {
                u2071 request = new u2071(url, this, this);
                if (NetworkUtil.isWifi(this.getActivity())) {
                    flag = false;
                }

                ThemeManager.getInstance().sendRequest(this.getActivity(), request, pageIndex, flag);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ThemeManager.getInstance().showMessage(this.getActivity(), StringIds.loadError);
        this.setFooterVisibility(8);
        if (this.adapter.getItems().size() == 0) {
            this.updateView(false);
        }
    }

    @Override
    public final void onResponse(JSONObject jsonObject) {
        // The footer is hidden on every response, which lets the next scroll check start a load
        // again.
        this.setFooterVisibility(8);
        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject == null) {
            // noMoreData is set when the data object is missing or paperList is empty. A parsed
            // list that turns out empty only shows a message.
            this.noMoreData = true;
            ThemeManager.getInstance().showMessage(this.getActivity(), StringIds.noData);
        } else {
            JSONArray obj = dataObject.optJSONArray("paperList");
            if (obj != null && obj.length() != 0) {
                try {
                    List units = (List) ThemeManager.getInstance().getGson().fromJson(obj.toString(), new PicksListTypeToken(this).getType());
                    if (units != null && !units.isEmpty()) {
                        List<String> installedIds = InstalledThemes.getInstance().getInstalledIds();
                        WallPaperUnit unit;
                        Iterator<WallPaperUnit> iterator = units.iterator();
                        while (iterator.hasNext()) {
                            unit = iterator.next();
                            // A null installed-id list keeps every unit, and null units are never
                            // removed.
                            if (unit != null && (installedIds != null && installedIds.contains(unit.id))) {
                                iterator.remove();
                            }
                        }

                        // The filtered list goes to the adapter even if the filter removed every
                        // unit.
                        this.adapter.setData(units);
                    } else {
                        ThemeManager.getInstance().showMessage(this.getActivity(), StringIds.noData);
                    }
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            } else {
                this.noMoreData = true;
                ThemeManager.getInstance().showMessage(this.getActivity(), StringIds.noData);
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Uses the positions cached by onScroll. The footer is shown from loadData until a
        // response or error arrives, so a visible footer blocks a second load.
        if (this.firstVisibleItem3 + this.visibleItemCount3 >= this.totalItemCount3 && scrollState == 0 && !this.noMoreData && this.footerLayout != null && this.footerLayout.getVisibility() != 0) {
            this.loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only caches the positions here; loading is decided when scrolling becomes idle.
        this.firstVisibleItem3 = firstVisibleItem;
        this.visibleItemCount3 = visibleItemCount;
        this.totalItemCount3 = totalItemCount;
    }
}
