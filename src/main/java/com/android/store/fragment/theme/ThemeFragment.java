/*
 * Pages a list of themes for the request type and id passed in its arguments. getRequestUrl builds
 * each URL from the last listed item and stores it in the url field, which onResponse then hands
 * to StorageUtils.parseArray along with the "themes" key. Parsed themes take status, url and audio
 * format from matching locally cached themes, and are then filtered before being appended. Themes
 * are dropped when their id is on the remote ignore list, when they have no url, or when the url
 * does not end in ".amr". The view loads at once only when the "loading" argument was true.
 */
package com.android.store.fragment.theme;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.store.ApiUrlBuilder;
import com.android.store.ResourceIdGroupC;
import com.android.store.ResourceIdGroupG;
import com.android.store.adapter.home.ThemeGridAdapter;
import com.android.store.cache2.RemoteConfig;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.fragment.BaseFragment;
import com.android.store.model.ThemeInfo;

import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeFragment extends BaseFragment<ThemeInfo> {

    /**
     * These defaults stay in place when the fragment has no arguments or an empty bundle.
     */
    protected int requestType = 0;
    protected String contentId = null;
    protected boolean autoLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && !bundle.isEmpty()) {
            // The keys must match the ones written by newInstance: "requestType", "id" and
            // "loading".
            requestType = bundle.getInt("requestType");
            contentId = bundle.getString("id");
            autoLoad = bundle.getBoolean("loading");
        }
    }

    @Override
    protected String getRequestUrl() {
        // The last listed item comes from the base class and is passed to the URL builder, so the
        // URL can depend on what is already shown.
        ThemeInfo info = getLastItem();
        // The url field must be set by this call before a response arrives, because onResponse
        // passes it to parseArray.
        url = ApiUrlBuilder.buildThemeListUrl(getActivity(), info, requestType, contentId);
        return url;
    }

    @Override
    protected final void setLoaded(boolean loaded) {
        if (loaded) {
            errorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            // A failure shows the error layout only when nothing is listed, so pages already
            // loaded stay visible.
            if (listAdapter.isEmpty()) {
                errorLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    public static ThemeFragment newInstance(int requestType, boolean load, String id) {
        ThemeFragment fragment = new ThemeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("requestType", requestType);
        bundle.putBoolean("loading", load);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ListView lv = listView;
        View v = new View(getActivity());
        // A blank header of list-spacer height sits above the first row.
        int paddingTop = getResources().getDimensionPixelSize(ResourceIdGroupC.listSpacerHeight);
        v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, paddingTop));
        lv.addHeaderView(v);
        listView.setOnScrollListener(this);
        listAdapter = new ThemeGridAdapter(getActivity());
        listView.setAdapter(listAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When "loading" was false, nothing is fetched until loadData is called from elsewhere.
        if (autoLoad) {
            loadData();
        }
    }

    @Override
    public void onResponse(JSONObject json) {
        super.onResponse(json);
        // parseArray writes the server's error code into this buffer, which is read back as a
        // string just below.
        StringBuffer errorId = new StringBuffer();
        JSONArray array = StorageUtils.parseArray(json, url, "themes", errorId);
        String responseCode = errorId.toString();
        // Code "103" shows the error state without a toast; setLoaded(false) changes views only if
        // the adapter is empty.
        if (TextUtils.equals(responseCode, "103")) {
            setLoaded(false);
            return;
        }
        if (array == null) {
            isLoading = true;
            ResourceCacheManager.getInstance().showToast(getActivity(), ResourceIdGroupG.network_404_server_no_result);
            return;
        }
        List<ThemeInfo> themeList = null;
        try {
            themeList = ResourceCacheManager.getInstance().getThemeStore().fromJson(array.toString(), new ThemeListType(this).getType());
            if (themeList == null || themeList.isEmpty()) {
                isLoading = true;
                ResourceCacheManager.getInstance().showToast(getActivity(), ResourceIdGroupG.network_404_server_no_result);
                return;
            }
            // Merging runs before filtering, so a url taken from the local copy is the one checked
            // for ".amr".
            mergeLocalInfo(themeList);

            List<String> ignoredThemes = RemoteConfig.getInstance().getIgnoredThemeList();

            Iterator<ThemeInfo> itz = themeList.iterator();
            while (itz.hasNext()) {
                ThemeInfo theme = itz.next();
                if (theme == null)
                    continue;
                // An ignored id or an empty url removes the theme outright; otherwise the url is
                // lowercased and tested, so "a.AMR" is kept and "a.mp3" is removed. Null entries
                // are skipped without removal.
                boolean isNullAudio = (ignoredThemes != null && ignoredThemes.contains(theme.id)) || TextUtils.isEmpty(theme.url);
                if (!isNullAudio)
                    isNullAudio = !theme.url.toLowerCase().endsWith(".amr");
                if (isNullAudio) {
                    itz.remove();
                }
            }

            // The filtered list is appended even if filtering left it empty.
            listAdapter.addItems(themeList);
        } catch (JsonParseException e) {
            e.printStackTrace();
            // A parse error shows the error layout only when the adapter holds nothing.
            setLoaded(false);
        }
    }

    public void mergeLocalInfo(List<ThemeInfo> themeList) {
        // Without locally cached themes the server values are kept as they are.
        ArrayList<ThemeInfo> curThemes = ResourceCacheManager.getInstance().getThemes(getActivity(), false);
        if (curThemes != null) {
            for (ThemeInfo info : themeList) {
                // Matching relies on ThemeInfo.equals; only status, url and audioFormat are copied
                // from the match, and all other fields keep their server values.
                int index = curThemes.indexOf(info);
                if (index == -1) {
                    continue;
                }
                ThemeInfo curInfo = curThemes.get(index);
                info.status = curInfo.status;
                info.url = curInfo.url;
                info.audioFormat = curInfo.audioFormat;
            }
        }
    }
}
