/*
 * Display helpers for weather screens: weekday numbers to names, forecast codes to text and icons,
 * and temperature formatting. Weekdays run from 1 for Sunday to 7 for Saturday, matching
 * java.util.Calendar. Code lookups index arrays by forecast code and fall back to a default
 * outside them.
 */
package com.brironia.weather;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;

public final class WeatherUtils {
    /**
     * A day outside 1 to 7 maps to a separate resource instead of failing.
     */
    public static int getWeekdayResId(int dayOfWeek) {
        if (dayOfWeek == 2) {
            return R.string.h3;
        } else if (dayOfWeek == 3) {
            return R.string.nh;
        } else if (dayOfWeek == 4) {
            return R.string.ol;
        } else if (dayOfWeek == 5) {
            return R.string.lj;
        } else if (dayOfWeek == 6) {
            return R.string.fg;
        } else if (dayOfWeek == 7) {
            return R.string.ix;
        } else if (dayOfWeek == 1) {
            return R.string.k_;
        } else {
            return R.string.ku;
        }
    }

    public static String getWeekdayName(Context context, int dayOfWeek) {
        // When the fallback flag is set, days 1 to 7 get fixed English names; any other day still
        // goes on to the resource lookup.
        boolean useFallback = ActivityHelper.useFallbackWeekdayNames(context);
        if (useFallback) {
            switch (dayOfWeek) {
                case 1:
                    return "Sunday";
                case 2:
                    return "Monday";
                case 3:
                    return "Tuesday";
                case 4:
                    return "Wednesday";
                case 5:
                    return "Thursday";
                case 6:
                    return "Friday";
                case 7:
                    return "Saturday";
            }
        }
        return context.getResources().getString(getWeekdayResId(dayOfWeek));
    }

    public static void setDescription(TextView tv, int forecastCode) {
        try {
            // A code past either end of the array shows a default string. Any other failure is
            // only logged, leaving the text unchanged.
            if (forecastCode >= WeatherIconResources.iconStringIds.length
                    || forecastCode < 0) {
                tv.setText(R.string.mu);
                return;
            }
            tv.setText(WeatherIconResources.iconStringIds[forecastCode]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setIconImage(ImageView image, int forecastCode) {
        try {
            if (forecastCode >= WeatherIconResources.iconDrawableIds.length
                    || forecastCode < 0) {
                image.setImageResource(R.drawable.ex);
                return;
            }
            image.setImageResource(WeatherIconResources.iconDrawableIds[forecastCode]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String appendDegree(String value) {
        return value + '°';
    }

    /**
     * When low is the placeholder --, it gets no degree sign: low "--" and high "21" give "-- /
     * 21°", while "12" and "21" give "12° / 21°".
     */
    public static String formatTempRange(String high, String low) {
        if (TextUtils.equals(low, "--")) {
            return low + " / " + high + '°';
        } else {
            return low + '°' + " / " + high + '°';
        }
    }

    /**
     * Computes c*9/5+32 and truncates toward zero: "21.5" gives 70.7, returned as "70". Unparsable
     * input is logged and gives "0".
     */
    public static String toFahrenheit(String celsius) {
        float fahrenheit = 0;
        try {
            fahrenheit = Float.parseFloat(celsius) * 9 / 5 + 32;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) fahrenheit + "";
    }
}
