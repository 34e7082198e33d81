/*
 * Covers the theme store end to end against a local server that is started once per class. It
 * checks the home tabs' order and paging, a category list, search with its saved history, and a
 * theme's download, apply, in-use state, local listing and deletion. The static helpers are also
 * used by the wallpaper store tests: waitFor polls while running the main looper, awaitConfig
 * waits for the remote config, and items and titles read a fragment's adapter. Each test waits in
 * awaitConfig before opening a screen, since no fetch can start before the config names the
 * server.
 */
package com.android.store.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.TestLauncherApplication;
import com.android.store.Ids;
import com.android.store.activity.DetailsActivity;
import com.android.store.activity.theme.ThemeDetailActivity;
import com.android.store.activity.theme.ThemeLocalActivity;
import com.android.store.activity.theme.ThemeMainActivity;
import com.android.store.cache.CacheManager;
import com.android.store.cache2.RemoteConfig;
import com.android.store.cache2.ResourceCacheManager;
import com.android.store.model.ThemeInfo;
import com.android.store.search.ThemeSearchActivity;
import com.android.store.widget.DownloadButton;
import com.ioslauncher.prime.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLauncherApplication.class)
public class ThemeStoreTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 400 passes of 25 ms, about ten seconds. Each pass sleeps so other threads can
        // answer, then idles the main looper so their posted results run.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so one that never held fails here
        // with an AssertionError; exceptions thrown by the condition propagate to the test.
        assertTrue(condition.call());
    }

    /** The start fetched the store's config, which points the store at the stand-in. */
    public static void awaitConfig() throws Exception {
        // The theme server stays null until the config fetched during the application start has
        // arrived.
        waitFor(() -> RemoteConfig.getInstance().getThemeServer() != null);
    }

    /** The items a store list shows. */
    public static List<?> items(BaseFragment<?> fragment) {
        // Reads listAdapter directly, so a fragment whose adapter is not yet set throws
        // NullPointerException.
        return fragment.listAdapter.getItems();
    }

    /** A category row laid out again for another category (as when the list scrolls or comes back). */
    public static void rebindRecycledRow(android.widget.ListView list) {
        android.widget.Adapter adapter = list.getAdapter();
        // Row 0's view is built fresh and then handed back as the convertView for row 1, so the
        // adapter must rebind a reused row; the list needs at least two rows.
        adapter.getView(1, adapter.getView(0, null, list), list);
    }

    static List<String> titles(BaseFragment<?> fragment) {
        List<String> titles = new ArrayList<>();
        for (Object item : fragment.listAdapter.getItems()) {
            // Every item is cast to ThemeInfo; a list holding anything else throws
            // ClassCastException.
            titles.add(((ThemeInfo) item).title);
        }
        return titles;
    }

    @Test
    public void homeTabsListTheThemesInOrderAndPage() throws Exception {
        awaitConfig();
        ThemeMainActivity store = Robolectric.buildActivity(ThemeMainActivity.class).setup().get();
        final BaseFragment<?> recommended = store.fragments[0];
        final BaseFragment<?> all = store.fragments[1];
        // Both tabs load a first page of 30; the All tab is selected before its wait.
        waitFor(() -> recommended.listAdapter.getItems().size() == 30);
        ((ViewPager) store.findViewById(Ids.pager)).setCurrentItem(1);
        waitFor(() -> all.listAdapter.getItems().size() == 30);
        // Recommended is by downloads, All by newest.
        assertEquals("Forest Dawn", titles(recommended).get(0));
        assertEquals("Pattern 33", titles(all).get(0));
        assertEquals("Prism", titles(all).get(29));

        // Scrolled to the end, the next page comes.
        all.onScroll(all.listView, 0, all.listView.getCount(), all.listView.getCount());
        all.onScrollStateChanged(all.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> all.listAdapter.getItems().size() == 34);
        assertEquals("Forest Dawn", titles(all).get(33));

        ((ViewPager) store.findViewById(Ids.pager)).setCurrentItem(2);
        waitFor(() -> store.fragments[2].listAdapter.getItems().size() > 1);
        // The third tab must have at least two rows before row 1 can be bound into row 0's view.
        rebindRecycledRow(store.fragments[2].listView);
    }

    @Test
    public void aCategoryShowsOnlyItsThemes() throws Exception {
        awaitConfig();
        // Fragment type 16 with id "city" and request type 4 opens the category list here; every
        // returned item must carry that category.
        Intent intent = new Intent().putExtra("fragment_type", 16).putExtra("title", "City").putExtra("id", "city")
                .putExtra("requestType", 4);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        final BaseFragment<?> fragment = (BaseFragment<?>) details.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> fragment.listAdapter.getItems().size() > 0);
        for (Object item : fragment.listAdapter.getItems()) {
            assertEquals("city", ((ThemeInfo) item).category);
        }
        assertTrue(titles(fragment).contains("Night City"));
    }

    @Test
    public void searchFindsByKeywordTwiceAndKeepsHistory() throws Exception {
        awaitConfig();
        // Eight older searches, so the history is full (10) once "neon" and "sea" are added.
        android.content.SharedPreferences.Editor older = RuntimeEnvironment.getApplication()
                .getSharedPreferences("search_history", 0).edit();
        // Values 1 to 8 give the older entries an order; "older 1" holds the smallest value and is
        // the one later expected to be gone.
        for (int i = 1; i <= 8; i++) {
            older.putLong("older " + i, i);
        }
        older.commit();
        ActivityController<ThemeSearchActivity> controller = Robolectric.buildActivity(ThemeSearchActivity.class).setup();
        ThemeSearchActivity search = controller.get();
        final BaseFragment<?> results = (BaseFragment<?>) search.getSupportFragmentManager().getFragments().get(0);
        EditText input = (EditText) search.findViewById(Ids.search_input);

        input.setText("neon");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> titles(results).contains("Neon Street"));
        assertEquals(1, results.listAdapter.getItems().size());
        assertTrue(results.listView.isShown());

        input.setText("sea");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> titles(results).contains("Waves"));
        assertTrue(titles(results).contains("Ocean Blue"));
        // A new keyword replaces the previous results rather than adding to them.
        assertFalse(titles(results).contains("Neon Street"));

        // No match shows the no-result view; a history row searches again.
        input.setText("no such theme");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results.errorLayout.isShown());
        input.setText("");
        ((android.view.ViewGroup) search.findViewById(Ids.history_list)).getChildAt(2).performClick();
        waitFor(() -> titles(results).contains("Neon Street") && results.listView.isShown());
        input.setText("sea");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> titles(results).contains("Waves"));

        controller.pause();
        assertTrue(search.getSharedPreferences("search_history", 0).contains("neon"));
        assertTrue(search.getSharedPreferences("search_history", 0).contains("sea"));
        // A new word took the oldest one's place; searching a kept word again took none.
        assertEquals(10, search.getSharedPreferences("search_history", 0).getAll().size());
        assertFalse(search.getSharedPreferences("search_history", 0).contains("older 1"));
    }

    @Test
    public void aDownloadedThemeIsAppliedListedLocallyAndDeleted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Permissions and a mounted storage state are set first so the theme package can be
        // written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        awaitConfig();
        ThemeMainActivity store = Robolectric.buildActivity(ThemeMainActivity.class).setup().get();
        final BaseFragment<?> recommended = store.fragments[0];
        waitFor(() -> recommended.listAdapter.getItems().size() > 0);
        ThemeInfo prism = null;
        for (Object item : recommended.listAdapter.getItems()) {
            if ("Prism".equals(((ThemeInfo) item).title)) {
                prism = (ThemeInfo) item;
            }
        }
        assertNotNull(prism);

        final ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                new Intent().putExtra("theme_info", (android.os.Parcelable) prism)).setup().get();
        final DownloadButton button = (DownloadButton) detail.findViewById(R.id.download_bar);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Not yet downloaded, the button shows its first state: no delete icon, no overlay.
        assertEquals(View.GONE, button.findViewById(R.id.download_icon).getVisibility());
        assertEquals(View.GONE, button.findViewById(R.id.download_overlay).getVisibility());
        button.findViewById(R.id.download_label).performClick();
        final String id = prism.databaseId;
        // The download counts as finished once the theme's stored record, found by databaseId,
        // shows status 2.
        waitFor(() -> {
            ThemeInfo saved = find(CacheManager.queryThemes(detail, null, null), id);
            return saved != null && saved.status == 2;
        });

        // Applying goes back to the home screen with the package to install.
        waitFor(() -> { button.findViewById(R.id.download_label).performClick(); return shadowOf(detail).peekNextStartedActivity() != null; });
        Intent apply = shadowOf(detail).getNextStartedActivity();
        assertEquals(BrironiaLauncher.class.getName(), apply.getComponent().getClassName());
        assertEquals("com.brironia.theme.applytheme", apply.getStringExtra("action"));
        assertEquals(id, apply.getStringExtra("only_id"));
        // The apply intent carries the downloaded package's path, which must point at a real file.
        java.io.File themePackage = new java.io.File(apply.getStringExtra("ThemePackage"));
        assertTrue(themePackage.isFile());
        // The home screen installs it and marks it in use.
        Robolectric.buildActivity(BrironiaLauncher.class, apply).setup();
        final ThemeDetailActivity inUse = Robolectric.buildActivity(ThemeDetailActivity.class,
                new Intent().putExtra("theme_info", (android.os.Parcelable) prism)).setup().get();
        waitFor(() -> "In use".equals(((android.widget.TextView) inUse.findViewById(R.id.download_label)).getText().toString()));

        // The local list shows it beside the default theme; a long press shows the delete badges,
        // but none on the theme in use until the default theme is applied.
        ThemeLocalActivity inUseLocal = Robolectric.buildActivity(ThemeLocalActivity.class).setup().get();
        GridView inUseGrid = (GridView) inUseLocal.findViewById(Ids.grid);
        waitFor(() -> inUseGrid.getAdapter() != null && inUseGrid.getAdapter().getCount() == 2);
        // A long press at position 1 turns on select mode; populateItems makes the grid create its
        // child views so they can be inspected.
        inUseGrid.getOnItemLongClickListener().onItemLongClick(inUseGrid, null, 1, 1);
        shadowOf(inUseGrid).populateItems();
        // The in-use theme's thumbnail gets no click listener in select mode, so it offers no
        // delete.
        assertFalse(inUseGrid.getChildAt(1).findViewById(R.id.thumbnail_icon).hasOnClickListeners());
        // The first tap leaves select mode, the second applies the default theme.
        inUseGrid.getOnItemClickListener().onItemClick(inUseGrid, null, 0, 0);
        inUseGrid.getOnItemClickListener().onItemClick(inUseGrid, null, 0, 0);
        ThemeLocalActivity local = Robolectric.buildActivity(ThemeLocalActivity.class).setup().get();
        final GridView grid = (GridView) local.findViewById(Ids.grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        shadowOf(grid).populateItems();
        // With the default theme now in use, Prism's thumbnail takes clicks; it opens a
        // confirmation dialog whose positive button removes the row and the package file.
        grid.getChildAt(1).findViewById(R.id.thumbnail_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(themePackage.exists());
        // Its record goes too, once the list is read again.
        CacheManager.queryThemes(local, null, null);
        waitFor(() -> {
            // The content provider is polled for rows with this only_id until none remain;
            // try-with-resources closes each cursor between polls.
            try (android.database.Cursor rows = local.getContentResolver().query(ResourceCacheManager.getInstance()
                    .getContentUri(local, false, 1), null, "only_id=?", new String[] {id}, null)) {
                return rows.getCount() == 0;
            }
        });
    }

    static ThemeInfo find(List<ThemeInfo> themes, String id) {
        // A null list counts as empty. The first theme whose databaseId equals id is returned,
        // otherwise null; a null id throws NullPointerException.
        for (ThemeInfo theme : themes == null ? new ArrayList<ThemeInfo>() : themes) {
            if (id.equals(theme.databaseId)) {
                return theme;
            }
        }
        return null;
    }
}
