/*
 * Exercises the wallpaper store against a local server that is started once per class. It covers
 * the main screen's tabs and paging, a category list, and downloading, failing, applying, listing
 * and deleting a wallpaper. It also covers paging inside the detail screen. Polling, the config
 * wait and list access come from ThemeStoreTest, because answers arrive on other threads and reach
 * the views only when the main looper runs. Stored wallpaper records are read straight from
 * CacheManager to confirm what the screens did.
 */
package com.android.store.activity.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.BrironiaLauncher;
import com.android.launcher3.TestLauncherApplication;
import com.android.store.Ids;
import com.android.store.activity.DetailsActivity;
import com.android.store.cache.CacheManager;
import com.android.store.cache2.StorageUtils;
import com.android.store.cache2.ThemePreferences;
import com.android.store.fragment.ThemeStoreTest;
import com.android.store.fragment.wallpaper.WallpaperFragment;
import com.android.store.model.WallpaperInfo;
import com.ioslauncher.prime.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLauncherApplication.class)
public class WallpaperStoreTest {
    /**
     * Shared by every test in the class: started before the first and stopped after the last.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    static List<WallpaperInfo> items(Fragment fragment) {
        // ThemeStoreTest.items returns an untyped list. The unchecked cast relies on a
        // WallpaperFragment's adapter holding WallpaperInfo items, and a fragment of another type
        // fails the cast to WallpaperFragment.
        return (List<WallpaperInfo>) ThemeStoreTest.items((WallpaperFragment) fragment);
    }

    static List<String> names(Fragment fragment) {
        List<String> names = new ArrayList<>();
        for (WallpaperInfo info : items(fragment)) {
            names.add(info.name);
        }
        return names;
    }

    @Test
    public void tabsListTheWallpapersAndPage() throws Exception {
        // Each test waits for the store's config before opening a screen, since fetching needs the
        // server it names.
        ThemeStoreTest.awaitConfig();
        WallpaperMainActivity store = Robolectric.buildActivity(WallpaperMainActivity.class).setup().get();
        final WallpaperFragment hot = (WallpaperFragment) store.fragments[0];
        ThemeStoreTest.waitFor(() -> items(hot).size() == 35);
        assertEquals("Hills", names(hot).get(0));
        ViewPager pager = (ViewPager) store.findViewById(Ids.pager);
        pager.setCurrentItem(1);
        final WallpaperFragment newest = (WallpaperFragment) store.fragments[1];
        ThemeStoreTest.waitFor(() -> items(newest).size() == 35);
        assertEquals("Valley", names(newest).get(0));
        pager.setCurrentItem(2);
        // The third tab holds two rows; rebinding row 1 into row 0's view checks that a reused row
        // takes on the other entry.
        ThemeStoreTest.waitFor(() -> ThemeStoreTest.items(store.fragments[2]).size() == 2);
        ThemeStoreTest.rebindRecycledRow((ListView) store.fragments[2].getView().findViewById(R.id.list_view));

        ListView list = (ListView) hot.getView().findViewById(R.id.list_view);
        // Reporting first visible row 0 with visible and total counts both equal to the list's
        // count tells the fragment the last row is on screen. The idle state that follows asks for
        // the next page, growing the list from 35 to 40.
        hot.onScroll(list, 0, list.getCount(), list.getCount());
        hot.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ThemeStoreTest.waitFor(() -> items(hot).size() == 40);
    }

    @Test
    public void aCategoryShowsItsOwnWallpapers() throws Exception {
        ThemeStoreTest.awaitConfig();
        // Fragment type 32 with child category "2" is what opens the category list here; the
        // checks require "Red" and exclude "Hills" from the main list.
        Intent intent = new Intent().putExtra("fragment_type", 32).putExtra("title", "Colour").putExtra("CategoryChildName", "2");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        final Fragment fragment = details.getSupportFragmentManager().getFragments().get(0);
        ThemeStoreTest.waitFor(() -> items(fragment).size() > 0);
        assertTrue(names(fragment).contains("Red"));
        assertFalse(names(fragment).contains("Hills"));
    }

    @Test
    public void aDownloadedWallpaperIsAppliedListedAndDeleted() throws Exception {
        // Storage permissions are granted and the storage reported as mounted before any screen
        // runs, since the downloaded file is looked for through StorageUtils.getResourceFile.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ThemeStoreTest.awaitConfig();
        WallpaperMainActivity store = Robolectric.buildActivity(WallpaperMainActivity.class).setup().get();
        final WallpaperFragment hot = (WallpaperFragment) store.fragments[0];
        ThemeStoreTest.waitFor(() -> items(hot).size() > 0);
        final WallpaperInfo lake = items(hot).get(1);
        assertEquals("Lake", lake.name);
        // The server has no file for the next wallpaper: its download fails.
        final WallpaperInfo missing = items(hot).get(2);
        // Only this item object is changed, and it is the one placed into the detail screen's list
        // below, so page 2 of that screen holds the failing item.
        missing.path = missing.path.replace("/img/", "/gone/");

        Bundle extras = new Bundle();
        extras.putParcelable("single", lake);
        extras.putParcelableArrayList("all", new ArrayList<>(items(hot)));
        extras.putInt("type", 1);
        final WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class,
                new Intent().putExtras(extras)).setup().get();
        detail.findViewById(R.id.download_label).performClick();
        final File file = StorageUtils.getResourceFile(detail, ".WallpaperResources", lake.path);
        // The download counts as done when the file exists and the stored record for Lake shows a
        // viewCount of 2; the label then reads Apply.
        ThemeStoreTest.waitFor(() -> file.isFile() && find(lake.id) != null && find(lake.id).viewCount == 2);
        TextView label = (TextView) detail.findViewById(R.id.download_label);
        assertEquals("Apply", label.getText().toString());

        // A download that fails while the downloaded one is on screen takes only its own record.
        detail.viewPager.setCurrentItem(2);
        // The shared label now starts the broken item's download, and moving back to page 1 puts
        // Lake on screen while that download fails.
        label.performClick();
        detail.viewPager.setCurrentItem(1);
        ThemeStoreTest.waitFor(() -> find(missing.id) == null);
        assertNotNull(find(lake.id));

        // Applying sets the system wallpaper, marks it in use and returns to the home screen.
        detail.applyWallpaper();
        assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The in-use key is the path's file-name key cut at its first dot, built the same way by
        // inUseKey below.
        assertEquals(inUseKey(lake), ThemePreferences.getInUseWallpaper(detail));
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(BrironiaLauncher.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("apply_wallpaper", false));
        // A new detail screen built from the same extras must read the stored in-use state and
        // show In use.
        WallpaperDetailActivity fromStore = Robolectric.buildActivity(WallpaperDetailActivity.class,
                new Intent().putExtras(extras)).setup().get();
        assertEquals("In use", ((TextView) fromStore.findViewById(R.id.download_label)).getText().toString());

        // The local list shows it; in edit mode its delete badge removes file and row.
        final WallpaperLocalActivity local = Robolectric.buildActivity(WallpaperLocalActivity.class).setup().get();
        final ListView rows = (ListView) local.findViewById(R.id.wallpaper_list);
        ThemeStoreTest.waitFor(() -> rows.getAdapter().getCount() == 1);
        // An unattached ImageView tagged with the row's item is enough for onClick, which opens
        // the detail screen with type 4 for that wallpaper.
        android.widget.ImageView thumb = new android.widget.ImageView(local);
        thumb.setTag(rows.getAdapter().getItem(0));
        local.onClick(thumb);
        Intent open = shadowOf(local).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(4, open.getIntExtra("type", 0));
        WallpaperDetailActivity inUse = Robolectric.buildActivity(WallpaperDetailActivity.class, open).setup().get();
        assertEquals("In use", ((TextView) inUse.findViewById(R.id.download_label)).getText().toString());
        // A long press with no view turns on edit mode. A view with the badge_left id and position
        // 0 as its tag is then treated as that row's delete badge, which removes the file, the row
        // and the stored record.
        local.onLongClick(null);
        android.widget.ImageView badge = new android.widget.ImageView(local);
        badge.setId(R.id.badge_left);
        badge.setTag(0);
        local.onClick(badge);
        assertFalse(file.exists());
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(null, find(lake.id));
    }

    @Test
    public void theDetailPagesOnNearTheEndAndBackReturnsThePosition() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ThemeStoreTest.awaitConfig();
        WallpaperMainActivity store = Robolectric.buildActivity(WallpaperMainActivity.class).setup().get();
        final WallpaperFragment hot = (WallpaperFragment) store.fragments[0];
        ThemeStoreTest.waitFor(() -> items(hot).size() == 35);
        Bundle extras = new Bundle();
        extras.putParcelable("single", items(hot).get(0));
        extras.putParcelableArrayList("all", new ArrayList<>(items(hot)));
        extras.putInt("type", 1);
        final WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class,
                new Intent().putExtras(extras)).setup().get();
        // Two swipes near the end before the next page comes ask for it once.
        detail.viewPager.setCurrentItem(32);
        detail.viewPager.setCurrentItem(31);
        ThemeStoreTest.waitFor(() -> detail.wallpapers.size() >= 40);
        // The pause and the extra looper run give a duplicate request time to land; exactly 40
        // then shows that only one page of five was added.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, detail.wallpapers.size());

        detail.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        // Back ends the screen with result code 331 and the page the user was on, 31, which the
        // checks read from the result intent.
        assertEquals(331, shadowOf(detail).getResultCode());
        assertEquals(31, shadowOf(detail).getResultIntent().getIntExtra("position", -1));
    }

    static String inUseKey(WallpaperInfo info) {
        // Cuts the key at its first dot, e.g. "abc.jpg" gives "abc"; a key with no dot makes
        // indexOf return -1 and substring throw StringIndexOutOfBoundsException.
        String name = com.downloadlib.engine.util.FileNameUtils.toKey(info.path);
        return name.substring(0, name.indexOf('.'));
    }

    static WallpaperInfo find(String id) {
        // Reads every stored wallpaper record, treating a null result as empty. It returns the
        // first record whose id equals the given one, otherwise null; a null id throws
        // NullPointerException.
        List<WallpaperInfo> stored = CacheManager.queryWallpapers(RuntimeEnvironment.getApplication());
        for (WallpaperInfo info : stored == null ? new ArrayList<WallpaperInfo>() : stored) {
            if (id.equals(info.id)) {
                return info;
            }
        }
        return null;
    }
}
