/*
 * Builds the request URLs for theme and wallpaper lists, theme type lists, related themes and
 * theme search. Each public method picks an endpoint path through buildBaseUrl and then appends a
 * query string. The methods keep no state, and every call re-reads both server hosts from
 * RemoteConfig. Theme requests send fixed language, country and channel values, and most also send
 * screen density from StorageUtils. Wallpaper list requests take language and country from the
 * default Locale at call time.
 */
package com.android.store;

import android.app.Activity;
import android.text.TextUtils;

import com.android.store.cache2.RemoteConfig;
import com.android.store.cache2.StorageUtils;
import com.android.store.model.ThemeInfo;
import com.android.store.model.WallpaperInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

//组织url地址
public final class ApiUrlBuilder {
    /**
     * Maps a type code to an endpoint: 0 to 5 add a theme path to the theme host, and 6 to 9 add a
     * wallpaper path to the wallpaper host. Every path ends in '?', so callers append parameters
     * directly; any other code returns the empty string.
     */
    private static String buildBaseUrl(int type) {
        String baseUrl = RemoteConfig.getInstance().getThemeServer();
        // TextUtils.isEmpty is true for both null and "", so a missing or blank remote value falls
        // back to the built-in host.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "http://api.theme-server.example/client/";
        }

        String wallpaperServer = RemoteConfig.getInstance().getWallpaperServer();
        if (TextUtils.isEmpty(wallpaperServer)) {
            wallpaperServer = "http://api.wallpaper-server.example/client/";
        }

        String url = "";
        switch (type) {
            case 0:
                url = baseUrl + "theme/newest/hottest.do?";
                break;
            case 1:
                url = baseUrl + "theme/newest/lastest.do?";
                break;
            case 2:
                url = baseUrl + "theme/newest/typelist.do?";
                break;
            case 3:
                url = baseUrl + "theme/newest/lastestByType.do?";
                break;
            case 4:
                url = baseUrl + "theme/new/relatedThemes.do?";
                break;
            case 5:
                url = baseUrl + "themesearch/search.do?";
                break;
            case 6:
                url = wallpaperServer + "newwallpaper/hottest.do?";
                break;
            case 7:
                url = wallpaperServer + "newwallpaper/lastest.do?";
                break;
            case 8:
                url = wallpaperServer + "newwallpaper/typelist.do?";
                break;
            case 9:
                url = wallpaperServer + "newwallpaper/lastestByType.do?";
                break;

        }
        return url;
    }


    /**
     * 主题分类列表地址
     */
    public static String buildThemeQuery(){
        String language = "en";
        String country = "US";
        String channelId = "10011";
        StringBuffer sb = new StringBuffer();
        sb.append(buildBaseUrl(2));
        // Example result: the typelist path followed by
        // "language=en&country=US&channelId=10011&type=round".
        sb.append(String.format("language=%s&country=%s&channelId=%s&type=round",language,country,channelId));
        return sb.toString();
    }

    public static String buildRoundQuery() {
        StringBuffer sb = new StringBuffer();
        // Each parameter carries its own leading '&', so the result is the wallpaper typelist path
        // followed by "&language=en&country=US&type=round"; no channelId is sent.
        sb.append("&" + "language=" + "en");
        sb.append("&" + "country=" + "US");
        sb.append("&" + "type=" + "round");
        return  buildBaseUrl(8) + sb.toString();
    }

    /**
     * Type 1 targets the latest themes (code 1), type 2 the hottest (code 0) and type 4 the
     * by-type list (code 3) with classId as type. Any other type returns null, so callers must
     * check for it. A non-null themeInfo adds its sortOrder as orderNum.
     */
    public static String buildThemeListUrl(Activity activity, ThemeInfo themeInfo, int type, String classId) {
        int count = 30;
        String density = String.valueOf(StorageUtils.getDensity(activity));
        String language = "en";
        String country = "US";
        String channelId = "10011";

        StringBuffer stringBuffer = new StringBuffer();
        String url = null;
        stringBuffer.append(String.format("pageSize=%s&density=%s&language=%s&country=%s&channelId=%s",
                count,density,language,country,channelId));
        if(themeInfo != null){
            stringBuffer.append("&orderNum="+themeInfo.sortOrder);
        }

        switch (type) {
            case 1:
                url = buildBaseUrl(1) + stringBuffer.toString();
                break;
            case 2:
                url = buildBaseUrl(0) + stringBuffer.toString();
                break;
            case 4:
                // classId is appended without URL encoding; a null classId becomes the text
                // "type=null" through string concatenation.
                stringBuffer.append("&"+"type="+classId);
                url = buildBaseUrl(3)+stringBuffer.toString();
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * Type 1 goes to the hottest wallpapers (code 6), type 2 to the latest (code 7) and type 3 to
     * the by-type list (code 9). Any other type returns the still-empty buffer, that is "".
     */
    public static String buildWallpaperListUrl(WallpaperInfo wallpaperInfo,int type,String classId){
        final StringBuffer sb = new StringBuffer();
        String url = "";
        switch (type){
            case 1: // 热门
                sb.append("pageSize=35"+"&type=wallPaperHot");
                // A non-null wallpaperInfo adds its downloads, its wallpaperId (sent as paperId)
                // and its recommendTime. Cases 1 and 2 build the same query apart from the type
                // value.
                if (wallpaperInfo != null) {
                    sb.append("&downloads=" + wallpaperInfo.downloads);
                    sb.append("&paperId=" + wallpaperInfo.wallpaperId);
                    sb.append("&recommendTime=" + wallpaperInfo.recommendTime);
                }
                sb.append("&language="+Locale.getDefault().getLanguage());
                sb.append("&country="+Locale.getDefault().getCountry());
                url = buildBaseUrl(6)+sb;
                break;
            case 2: // 最新
                sb.append("pageSize=35"+"&type=wallPaperNew");
                if (wallpaperInfo != null) {
                    sb.append("&downloads=" + wallpaperInfo.downloads);
                    sb.append("&paperId=" + wallpaperInfo.wallpaperId);
                    sb.append("&recommendTime=" + wallpaperInfo.recommendTime);
                }
                sb.append("&language="+Locale.getDefault().getLanguage());
                sb.append("&country="+Locale.getDefault().getCountry());
                url = buildBaseUrl(7)+sb;
                break;
            case 3:// 壁纸分类
                // This query starts with '&', giving "...lastestByType.do?&pageSize=35". Only
                // paperId comes from wallpaperInfo, and classId is appended unencoded.
                sb.append("&pageSize=35");
                if (wallpaperInfo != null) {
                    sb.append("&paperId="+wallpaperInfo.wallpaperId);
                }
                sb.append("&type="+classId);
                sb.append("&language="+Locale.getDefault().getLanguage());
                sb.append("&country="+Locale.getDefault().getCountry());
                url = buildBaseUrl(9) + sb;
                break;
            default:
                url = sb.toString();
                break;
        }
        return url;
    }


    /**
     * Asks the related-themes endpoint for 6 items for themeId, which goes into the id parameter
     * unencoded.
     */
    public static String buildThemeDetailUrl(Activity activity,String themeId){
        int count = 6;
        String density = String.valueOf(StorageUtils.getDensity(activity));
        String language = "en";
        String country = "US";
        String channelId = "10011";
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(buildBaseUrl(4));
        stringBuffer.append(String.format("pageSize=%s&density=%s&language=%s&country=%s&id=%s&channelId=%s",
                count,density,language,country,themeId,channelId));
        return stringBuffer.toString();
    }

    /**
     * 搜索
     * @param keyword 搜索关键字
     * @param currPage 第几页
     */
    public static String buildThemeSearchUrl(Activity activity, String keyword, int currPage) {
        int count = 30;
        String density = String.valueOf(StorageUtils.getDensity(activity));
        String language = "en";
        String country = "US";
        String channelId = "10011";
        // recommendSize is sent as 30 alongside pageSize 30, and currPage is passed through as
        // page without a range check.
        int recommend = 30;

        try {
            // The search keyword is percent-encoded as UTF-8, so "dark blue" becomes "dark+blue".
            // A null keyword makes URLEncoder.encode throw NullPointerException.
            keyword  = URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // The fallback calls the single-argument URLEncoder.encode, which uses the platform
            // default charset.
            keyword = URLEncoder.encode(keyword);
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(buildBaseUrl(5));
        stringBuffer.append(String.format("pageSize=%s&density=%s&language=%s&country=%s" +
                        "&channelId=%s&page=%s&recommendSize=%s&k=%s",
                count, density, language, country, channelId, currPage, recommend, keyword));
        return stringBuffer.toString();
    }


}
