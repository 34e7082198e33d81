/*
 * Presents a touch-blocking panel listing the launcher's apps for multiple selection, with a
 * search box and a confirm button. The constructor copies the model's app list and wraps each
 * entry as an AppItem in allItems. refreshVisibleItems drops hidden apps, sorts the rest and hands
 * them to the adapter. Each text change starts a new FilterTask, and confirm reports the selected
 * apps from allItems to the listener. dismiss moves state from MODE_TWO to MODE_ONE, either
 * directly or after an exit animation.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChooseApps extends FrameLayout implements TextWatcher, View.OnClickListener {

    /**
     * state starts at MODE_TWO, and dismiss only acts from that state, moving it to MODE_ONE.
     */
    private final int MODE_ONE = 1;
    private final int MODE_TWO = 2;
    /**
     * Holds every app, hidden ones included; confirm reads the selection from here rather than
     * from the visible list.
     */
    ArrayList<AppItem> allItems = new ArrayList<AppItem>();

    ProgressBar progressBar;
    ImageView confirmButton;
    private ListView listView;
    private EditText searchBox;
    private String searchText;
    private FilterTask searchTask;
    ChooseAppsListener listener;
    int state = MODE_TWO;
    int flags = 0;
    final private Comparator<AppItem> itemComparator = new AppItemComparator(this);
    AppListAdapter adapter;

    public ChooseApps(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new AppListAdapter(this, getContext());

        LauncherApplication app = (LauncherApplication) getContext().getApplicationContext();
        // ArrayList.clone is shallow: the list is copied, but the AppInfo objects are shared with
        // the model. The application context must be a LauncherApplication.
        ArrayList<AppInfo> ap = (ArrayList<AppInfo>)app.model.allApps.data.clone();
        populateItems(ap);
    }

    /**
     * Installs the specified set of items.
     */
    public final void setItems(ArrayList<AppItem> items) {
        if (items != null && items.size() > 0) {
            // Sorts the caller's list in place, so the caller sees the new order.
            Collections.sort(items, itemComparator);
        }
        adapter.setItems(items);
    }

    public final void refreshVisibleItems() {
        ArrayList<AppItem> visibles = new ArrayList<AppItem>();
        for (int i = 0; i < allItems.size(); i++) {
            AppItem item = allItems.get(i);
            if (!item.info.hidden) {
                visibles.add(item);
            }
        }
        setItems(visibles);
    }

    private void populateItems(ArrayList<AppInfo> apps) {
        allItems.clear();
        // A null list leaves allItems empty.
        if (apps == null) {
            return;
        }

        final int count = apps.size();
        for (int i = 0; i < count; i++) {
            AppInfo info = apps.get(i);
            AppItem item = new AppItem(this, info);
            allItems.add(item);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                try {
                    // The keyboard is hidden before results are reported; any failure here is
                    // ignored.
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                } catch (Exception e) {
                }
                if (listener != null) {
                    ArrayList<AppInfo> selectList = new ArrayList<AppInfo>();
                    int count = allItems.size();
                    for (int i = 0; i < count; i++) {
                        AppItem item = allItems.get(i);
                        if (item.selected) {
                            selectList.add(item.info);
                        }
                    }
                    // An empty selection calls onNothingChosen instead of onChosen; with no
                    // listener, nothing is reported.
                    if (selectList.size() == 0) {
                        listener.onNothingChosen();
                    } else {
                        listener.onChosen(selectList);
                    }
                }
                break;
        }
    }

    public final void setListener(ChooseAppsListener listener) {
        this.listener = listener;
    }

    public final void reset() {
        // Undoes the wiring made in onFinishInflate and drops the listener.
        adapter.release();
        allItems.clear();

        listView.setAdapter(null);
        confirmButton.setOnClickListener(null);
        searchBox.removeTextChangedListener(this);

        this.listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so that nothing reaches the views behind the panel.
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain these ids, otherwise the calls below throw
        // NullPointerException.
        confirmButton = (ImageView) findViewById(R.id.confirm_btn);
        listView = (ListView) findViewById(R.id.choose_list_view);
        searchBox = (EditText) findViewById(R.id.search_edit_text);

        searchBox.addTextChangedListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        confirmButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }


    public final void dismiss(boolean animate) {
        final int currentState = state;
        if (currentState == MODE_TWO) {
            searchBox.clearFocus();
            requestFocus();
            clearAnimation();
            // In the animated path, the state change is left to DismissAnimationListener.
            if (animate) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.choose_apps_exit);
                animation.setAnimationListener(new DismissAnimationListener(this));
                startAnimation(animation);
            } else {
                state = MODE_ONE;
                if (listener != null) {
                    listener.onHidden();
                }
            }
        }
    }

    public final void dismissWithAnimation() {
        dismiss(true);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        searchText = text.toString();
        if (searchTask != null) {
            // The running filter is cancelled so that only the task for the latest text remains.
            searchTask.cancel(true);
        }
        searchTask = new FilterTask(this, searchText);
        searchTask.execute();
    }
}
