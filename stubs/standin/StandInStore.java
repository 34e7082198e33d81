package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The store part of StandInServer: theme and wallpaper lists, categories, search and related
 * themes from store.json, paged by the request's cursor, and the images and theme packages its
 * items name, made from each item's colour.
 */
final class StandInStore {
    private final JSONObject data;
    private final String base;

    StandInStore(JSONObject data, String base) {
        this.data = data;
        this.base = base;
    }

    JSONObject config() throws Exception {
        return new JSONObject().put("data", new JSONObject()
                .put("theme_server", base + "/theme-server/")
                .put("wallpaper_server", base + "/wallpaper-server/")
                .put("weather_key", "stand-in")
                .put("pkg_name", "com.ioslauncher.prime"));
    }

    JSONObject answer(String path, String query) throws Exception {
        int pageSize = parseInt(StandInServer.param(query, "pageSize"), 30);
        String type = StandInServer.param(query, "type");
        switch (path) {
            case "/theme-server/theme/newest/hottest.do":
                return themes(sorted(data.getJSONArray("themes"), "downloads"), StandInServer.param(query, "orderNum"), pageSize);
            case "/theme-server/theme/newest/lastest.do":
                return themes(sorted(data.getJSONArray("themes"), "orderNum"), StandInServer.param(query, "orderNum"), pageSize);
            case "/theme-server/theme/newest/lastestByType.do":
                return themes(sorted(filter(data.getJSONArray("themes"), "category", type), "orderNum"), StandInServer.param(query, "orderNum"), pageSize);
            case "/theme-server/theme/newest/typelist.do":
                return categories(data.getJSONArray("themeCategories"), "theme");
            case "/theme-server/theme/new/relatedThemes.do":
                return related(StandInServer.param(query, "id"), pageSize);
            case "/theme-server/themesearch/search.do":
                return search(StandInServer.param(query, "k"), parseInt(StandInServer.param(query, "page"), 1), pageSize);
            case "/wallpaper-server/newwallpaper/hottest.do":
                return wallpapers(sorted(data.getJSONArray("wallpapers"), "downloads"), StandInServer.param(query, "paperId"), pageSize);
            case "/wallpaper-server/newwallpaper/lastest.do":
                return wallpapers(sorted(data.getJSONArray("wallpapers"), "recommendTime"), StandInServer.param(query, "paperId"), pageSize);
            case "/wallpaper-server/newwallpaper/lastestByType.do":
                return wallpapers(sorted(filter(data.getJSONArray("wallpapers"), "type", type), "recommendTime"), StandInServer.param(query, "paperId"), pageSize);
            case "/wallpaper-server/newwallpaper/typelist.do":
                return categories(data.getJSONArray("wallpaperCategories"), "wallpaper");
            default:
                return null;
        }
    }

    /** Images (/img/<id>.png) and theme packages (/pkg/<id>.amr); null for other paths. */
    byte[] file(String path) throws Exception {
        if (path.startsWith("/img/")) {
            String name = path.substring(5, path.lastIndexOf('.'));
            return png(colorOf(name.split("-")[0]), name.endsWith("-s") ? 48 : 96, name.endsWith("-s") ? 64 : 160);
        }
        if (path.startsWith("/pkg/") && path.endsWith(".amr")) {
            return themePackage(colorOf(path.substring(5, path.length() - 4)));
        }
        return null;
    }

    private JSONObject themes(List<JSONObject> all, String after, int pageSize) throws Exception {
        JSONArray page = new JSONArray();
        for (JSONObject theme : page(all, "orderNum", after, pageSize)) {
            page.put(theme(theme));
        }
        return new JSONObject().put("data", new JSONObject().put("code", "100").put("themes", page));
    }

    private JSONObject theme(JSONObject item) throws Exception {
        String id = item.getString("id");
        return new JSONObject(item.toString()).put("_id", id)
                .put("thumbnail", base + "/img/" + id + ".png")
                .put("previews", new JSONArray().put(new JSONObject().put("url", base + "/img/" + id + "-1.png"))
                        .put(new JSONObject().put("url", base + "/img/" + id + "-2.png")))
                .put("url", base + "/pkg/" + id + ".amr");
    }

    private JSONObject related(String id, int pageSize) throws Exception {
        String category = null;
        for (JSONObject theme : list(data.getJSONArray("themes"))) {
            if (theme.getString("id").equals(id)) {
                category = theme.getString("category");
            }
        }
        JSONArray page = new JSONArray();
        for (JSONObject theme : sorted(filter(data.getJSONArray("themes"), "category", category), "orderNum")) {
            if (!theme.getString("id").equals(id) && page.length() < pageSize) {
                page.put(theme(theme));
            }
        }
        return new JSONObject().put("data", new JSONObject().put("code", "100").put("themes", page));
    }

    /** Themes whose title or tags hold the keyword; none is code 103. */
    private JSONObject search(String keyword, int page, int pageSize) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject theme : sorted(data.getJSONArray("themes"), "orderNum")) {
            String text = (theme.getString("title") + " " + theme.getString("tag")).toLowerCase();
            if (!keyword.isEmpty() && text.contains(keyword.toLowerCase())) {
                found.add(theme);
            }
        }
        JSONArray themes = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
            themes.put(theme(found.get(i)));
        }
        return new JSONObject().put("data", new JSONObject().put("code", found.isEmpty() ? "103" : "100").put("themes", themes));
    }

    private JSONObject wallpapers(List<JSONObject> all, String after, int pageSize) throws Exception {
        JSONArray page = new JSONArray();
        for (JSONObject item : page(all, "wallpaperId", after, pageSize)) {
            String id = item.getString("id");
            page.put(new JSONObject().put("id", id).put("wallpaperId", item.getString("wallpaperId"))
                    .put("name", item.getString("name")).put("downloads", item.getString("downloads"))
                    .put("recommendTime", item.getString("recommendTime"))
                    .put("path", base + "/img/" + id + ".png").put("iconPath", base + "/img/" + id + "-s.png")
                    .put("wallpaperType", new JSONObject().put("name", "static").put("type", 1)));
        }
        return new JSONObject().put("data", new JSONObject().put("code", "100").put("paperList", page));
    }

    private JSONObject categories(JSONArray categories, String kind) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject category : list(categories)) {
            list.put(new JSONObject(category.toString()).put("typeIcon", base + "/img/" + kind + "_" + category.getString("type") + ".png"));
        }
        return new JSONObject().put("data", new JSONObject().put("code", "100").put("typeList", list));
    }

    /** The items after the one whose key is after (all from the start when after is empty). */
    private static List<JSONObject> page(List<JSONObject> all, String key, String after, int pageSize) throws Exception {
        int start = 0;
        for (int i = 0; i < all.size() && !after.isEmpty(); i++) {
            if (all.get(i).getString(key).equals(after)) {
                start = i + 1;
            }
        }
        return all.subList(Math.min(start, all.size()), Math.min(start + pageSize, all.size()));
    }

    private static List<JSONObject> sorted(List<JSONObject> items, final String key) {
        Collections.sort(items, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(Long.parseLong(b.optString(key, "0")), Long.parseLong(a.optString(key, "0")));
            }
        });
        return items;
    }

    private static List<JSONObject> sorted(JSONArray items, String key) throws Exception {
        return sorted(list(items), key);
    }

    private static List<JSONObject> filter(JSONArray items, String key, String value) throws Exception {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject item : list(items)) {
            if (item.getString(key).equals(value)) {
                result.add(item);
            }
        }
        return result;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<JSONObject> list(JSONArray items) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            list.add(items.getJSONObject(i));
        }
        return list;
    }

    /** The colour of the theme or wallpaper with this id; grey for others. */
    private Color colorOf(String id) throws Exception {
        for (String kind : new String[] {"themes", "wallpapers"}) {
            for (JSONObject item : list(data.getJSONArray(kind))) {
                if (item.getString("id").equals(id)) {
                    return new Color(Integer.parseInt(item.getString("color"), 16));
                }
            }
        }
        return Color.GRAY;
    }

    private static byte[] png(Color color, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A theme the launcher installs: its info, an icon of its colour per listed app, and its wallpaper. */
    private byte[] themePackage(Color color) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("info.prop"));
            zip.write("mask_all=false\nsmart_pallet=false\n".getBytes("UTF-8"));
            for (int i = 0; i < data.getJSONArray("iconApps").length(); i++) {
                String[] component = data.getJSONArray("iconApps").getString(i).split("/");
                String name = component[0].toLowerCase().replace(".", "_") + "_"
                        + component[1].toLowerCase().replace(".", "_").replace("$", "_");
                zip.putNextEntry(new ZipEntry("app_icon/drawable/" + name + ".png"));
                zip.write(png(color, 96, 96));
            }
            zip.putNextEntry(new ZipEntry("wallpaper/drawable/wallpaper.png"));
            zip.write(png(color, 96, 160));
        }
        return bytes.toByteArray();
    }
}
