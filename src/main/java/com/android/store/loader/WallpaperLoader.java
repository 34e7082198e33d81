/*
 * Builds the wallpaper list from the WallPaperDataLoader units whose image exists in a
 * .WallpaperResources folder. It then adds the local files reported by NetworkUtil that no unit
 * claimed, and sorts the result with WallpaperComparator.
 */
package com.android.store.loader;

import android.content.Context;
import android.os.Environment;

import com.android.store.NetworkUtil;
import com.android.store.data.WallPaperDataLoader;
import com.android.store.model.WallPaperUnit;
import com.imageloader.disk.naming.KeyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WallpaperLoader extends BaseLoader {

    private Context context;

    public WallpaperLoader(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Object loadInBackground() {
        return loadItems();
    }

    @Override
    public final List<WallPaperUnit> loadItems() {
        List<WallPaperUnit> list = new ArrayList<WallPaperUnit>();
        List<WallPaperUnit> unDiscoverList = new ArrayList<WallPaperUnit>();
        // Entries equal to a found unit's path are removed below, so the names left over become
        // extra units.
        List<String> undownloadLocalWalls = NetworkUtil.getFileNames(context);
        List<WallPaperUnit> units = WallPaperDataLoader.load(context);
        if (null != units) {
            for (WallPaperUnit unit : units) {
                // The encoded key is the file name, looked up both in external storage and in
                // NetworkUtil's storage directory.
                String imgKey = KeyUtils.encode(unit.key);
                File cacheFile = NetworkUtil.getFile(Environment.getExternalStorageDirectory()
                        .getAbsolutePath(), ".WallpaperResources", imgKey);
                File file = NetworkUtil.getFile(NetworkUtil.getStorageDir(context),
                    ".WallpaperResources", imgKey);
                if ((null != cacheFile && cacheFile.exists())
                    || (null != file && file.exists())) {
                    if (null != file && file.exists()) {
                        unit.path = file.getAbsolutePath();
                        undownloadLocalWalls.remove(unit.path);
                    }
                    // This check runs after the one for file, so when both files exist the
                    // external storage path wins.
                    if (null != cacheFile && cacheFile.exists()) {
                        unit.path = cacheFile.getAbsolutePath();
                        undownloadLocalWalls.remove(unit.path);
                    }
                    // A unit that WallPaperUnit.equals finds already in the list is not added
                    // again.
                    if (!list.contains(unit)) {
                        list.add(unit);
                    }
                } else {
                    unDiscoverList.add(unit);
                }
            }
        }
        if (!undownloadLocalWalls.isEmpty()) {
            for (String path : undownloadLocalWalls) {
                WallPaperUnit unit = new WallPaperUnit();
                unit.path = path;
                // The path serves as the key too. File.lastModified returns 0 for a missing file,
                // so such a unit gets time 0.
                unit.key = path;
                File file = new File(path);
                unit.modifiedTime = file.lastModified();
                list.add(unit);
            }
        }
        Collections.sort(list, new WallpaperComparator(this));
        return list;
    }

}
