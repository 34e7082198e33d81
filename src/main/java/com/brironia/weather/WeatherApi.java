/*
 * Builds request URLs for the weather service: three endpoints keyed by latitude and longitude
 * (daily forecast, current observation, hourly forecast), plus a city search and a lookup by
 * point. Every URL carries a language tag chosen from a fixed list of supported locales and an API
 * key taken from remote configuration. The three geocode URLs share one query tail that also
 * requests metric units. Each call rebuilds the tag and reads the key again.
 */
package com.brironia.weather;

import android.text.TextUtils;

import com.android.store.cache2.RemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class WeatherApi {
    /**
     * Filled once in the static block. Because the field is private and only the static block adds
     * to it, the contents never change afterwards.
     */
    private static final List<String> SUPPORTED_LANGUAGES = new ArrayList<String>();

    static {
        // Entries must stay lower case, because getLocaleTag lowercases its tag before calling
        // contains; an upper-case entry here would never match.
        SUPPORTED_LANGUAGES.add("ar-ae");
        SUPPORTED_LANGUAGES.add("bn-bd");
        SUPPORTED_LANGUAGES.add("bn-in");
        SUPPORTED_LANGUAGES.add("ca-es");
        SUPPORTED_LANGUAGES.add("cs-cz");
        SUPPORTED_LANGUAGES.add("da-dk");
        SUPPORTED_LANGUAGES.add("de-de");
        SUPPORTED_LANGUAGES.add("de-ch");
        SUPPORTED_LANGUAGES.add("el-gr");
        SUPPORTED_LANGUAGES.add("en-gb");
        SUPPORTED_LANGUAGES.add("en-au");
        SUPPORTED_LANGUAGES.add("en-in");
        SUPPORTED_LANGUAGES.add("en-us");
        SUPPORTED_LANGUAGES.add("es-ar");
        SUPPORTED_LANGUAGES.add("es-es");
        SUPPORTED_LANGUAGES.add("es-us");
        SUPPORTED_LANGUAGES.add("es-la");
        SUPPORTED_LANGUAGES.add("es-mx");
        SUPPORTED_LANGUAGES.add("es-un");
        SUPPORTED_LANGUAGES.add("es-es");
        SUPPORTED_LANGUAGES.add("fa-ir");
        SUPPORTED_LANGUAGES.add("fi-fi");
        SUPPORTED_LANGUAGES.add("fr-ca");
        SUPPORTED_LANGUAGES.add("fr-fr");
        SUPPORTED_LANGUAGES.add("fr-ch");
        SUPPORTED_LANGUAGES.add("he-il");
        SUPPORTED_LANGUAGES.add("hi-in");
        SUPPORTED_LANGUAGES.add("hr-hr");
        SUPPORTED_LANGUAGES.add("hu-hu");
        SUPPORTED_LANGUAGES.add("in-id");
        SUPPORTED_LANGUAGES.add("it-it");
        SUPPORTED_LANGUAGES.add("it-ch");
        SUPPORTED_LANGUAGES.add("iw-il");
        SUPPORTED_LANGUAGES.add("he-il");
        SUPPORTED_LANGUAGES.add("ja-jp");
        SUPPORTED_LANGUAGES.add("kk-kz");
        SUPPORTED_LANGUAGES.add("ko-kr");
        SUPPORTED_LANGUAGES.add("ms-my");
        SUPPORTED_LANGUAGES.add("nl-nl");
        SUPPORTED_LANGUAGES.add("no-no");
        SUPPORTED_LANGUAGES.add("nn-no");
        SUPPORTED_LANGUAGES.add("nn");
        SUPPORTED_LANGUAGES.add("pl-pl");
        SUPPORTED_LANGUAGES.add("pt-br");
        SUPPORTED_LANGUAGES.add("pt-pt");
        SUPPORTED_LANGUAGES.add("ro-ro");
        SUPPORTED_LANGUAGES.add("ru-ru");
        SUPPORTED_LANGUAGES.add("sk-sk");
        SUPPORTED_LANGUAGES.add("sv-se");
        SUPPORTED_LANGUAGES.add("th-th");
        SUPPORTED_LANGUAGES.add("tl-ph");
        SUPPORTED_LANGUAGES.add("tr-tr");
        SUPPORTED_LANGUAGES.add("uk-ua");
        SUPPORTED_LANGUAGES.add("ur-pk");
        SUPPORTED_LANGUAGES.add("vi-vn");
        SUPPORTED_LANGUAGES.add("zh-cn");
        SUPPORTED_LANGUAGES.add("zh-hk");
        SUPPORTED_LANGUAGES.add("zh-tw");
        SUPPORTED_LANGUAGES.add("ar");
        SUPPORTED_LANGUAGES.add("bn");
        SUPPORTED_LANGUAGES.add("ca");
        SUPPORTED_LANGUAGES.add("cs");
        SUPPORTED_LANGUAGES.add("da");
        SUPPORTED_LANGUAGES.add("de");
        SUPPORTED_LANGUAGES.add("el");
        SUPPORTED_LANGUAGES.add("en");
        SUPPORTED_LANGUAGES.add("es");
        SUPPORTED_LANGUAGES.add("fa");
        SUPPORTED_LANGUAGES.add("fi");
        SUPPORTED_LANGUAGES.add("fr");
        SUPPORTED_LANGUAGES.add("he");
        SUPPORTED_LANGUAGES.add("hi");
        SUPPORTED_LANGUAGES.add("hr");
        SUPPORTED_LANGUAGES.add("hu");
        SUPPORTED_LANGUAGES.add("in");
        SUPPORTED_LANGUAGES.add("it");
        SUPPORTED_LANGUAGES.add("iw");
        SUPPORTED_LANGUAGES.add("ja");
        SUPPORTED_LANGUAGES.add("kk");
        SUPPORTED_LANGUAGES.add("ko");
        SUPPORTED_LANGUAGES.add("ms");
        SUPPORTED_LANGUAGES.add("nl");
        SUPPORTED_LANGUAGES.add("no");
        SUPPORTED_LANGUAGES.add("pl");
        SUPPORTED_LANGUAGES.add("pt");
        SUPPORTED_LANGUAGES.add("ro");
        SUPPORTED_LANGUAGES.add("ru");
        SUPPORTED_LANGUAGES.add("sk");
        SUPPORTED_LANGUAGES.add("sv");
        SUPPORTED_LANGUAGES.add("th");
        SUPPORTED_LANGUAGES.add("tl");
        SUPPORTED_LANGUAGES.add("tr");
        SUPPORTED_LANGUAGES.add("uk");
        SUPPORTED_LANGUAGES.add("ur");
        SUPPORTED_LANGUAGES.add("vi");
        SUPPORTED_LANGUAGES.add("zh");
    }

    /**
     * Prefers the remote key and uses the built-in literal only when the remote key is null or
     * empty. Since this runs for every URL, a new remote key applies to the next URL built.
     */
    private static String getApiKey() {
        String key = RemoteConfig.getInstance().getWeatherKey();
        if (TextUtils.isEmpty(key)) {
            key = "YOUR_WEATHER_API_KEY";
        }
        return key;
    }

    /**
     * Builds lang-COUNTRY from the default locale and keeps it only if its lower-case form is
     * listed; otherwise it returns en-US. For example, de_CH gives de-CH, which matches de-ch,
     * while en_NZ gives en-NZ, which is not listed, so en-US is used. A locale with no country
     * leaves the tag empty, and that also falls back.
     */
    private static String getLocaleTag() {
        String lang = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String tag = "";
        if (!TextUtils.isEmpty(lang) && !TextUtils.isEmpty(country)) {
            tag = lang.toLowerCase() + "-" + country.toUpperCase();
        }
        if (!SUPPORTED_LANGUAGES.contains(tag.toLowerCase())) {
            tag = "en-US";
        }
        return tag;
    }

    /**
     * Language, metric units and key, joined with ampersands. There is no leading separator, so
     * each caller's path must end with ?.
     */
    private static String buildCommonQuery() {
        StringBuilder b = new StringBuilder();
        b.append("language=").append(getLocaleTag()).append("&");
        // metric
        b.append("units=m");
        b.append("&apiKey=").append(getApiKey());
        return b.toString();
    }

    /**
     * Seven-day daily forecast. lat and lon become path segments exactly as passed; for example,
     * 40.7 and -74.0 give /geocode/40.7/-74.0/forecast/daily/7day.json?language=…
     */
    public static String dailyForecastUrl(String lat, String lon) {
        StringBuilder b = new StringBuilder();
        b.append("https://api.weather.com/v1/geocode/").append(lat);
        b.append("/").append(lon);
        b.append("/forecast/daily/7day.json?");
        b.append(buildCommonQuery());
        return b.toString();
    }

    /**
     * Current observation, with the same path layout and query tail as the daily forecast.
     */
    public static String currentObservationUrl(String lat, String lon) {
        StringBuilder b = new StringBuilder();
        b.append("https://api.weather.com/v1/geocode/").append(lat);
        b.append("/").append(lon);
        b.append("/observations/current.json?");
        b.append(buildCommonQuery());
        return b.toString();
    }

    /**
     * 24-hour hourly forecast, with the same layout and query tail.
     */
    public static String hourlyForecastUrl(String lat, String lon) {
        StringBuilder b = new StringBuilder();
        b.append("https://api.weather.com/v1/geocode/").append(lat);
        b.append("/").append(lon);
        b.append("/forecast/hourly/24hour.json?");
        b.append(buildCommonQuery());
        return b.toString();
    }

    /**
     * City search. It builds its own query instead of using buildCommonQuery, so it sends no
     * units, and the query text is appended as passed. It asks for city results in JSON.
     */
    public static String locationSearchUrl(String query) {
        StringBuilder b = new StringBuilder();
        b.append("https://api.weather.com/v3/location/search?query=").append(query);
        b.append("&language=").append(getLocaleTag());
        b.append("&locationType=city");
        b.append("&format=json");
        b.append("&apiKey=").append(getApiKey());
        return b.toString();
    }

    /**
     * Lookup by point. Both coordinates go into one geocode parameter as lat,lon, for example
     * geocode=40.7,-74.0, with the same language tag and key as the other URLs.
     */
    public static String locationPointUrl(String lat, String lon) {
        return "https://api.weather.com/v3/location/point?geocode=" + lat + "," + lon
                + "&language=" + getLocaleTag() + "&format=json&apiKey=" + getApiKey();
    }
}
