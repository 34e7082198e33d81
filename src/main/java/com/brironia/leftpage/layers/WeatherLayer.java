/*
 * A weather card with a current-conditions summary and six forecast rows. onFinishInflate looks up
 * the views and computes the two panel heights. onAttachedToWindow binds loaded or placeholder
 * data and registers a WeatherUpdateReceiver, which calls bindWeather on each broadcast until
 * onDetachedFromWindow unregisters it. Tapping the toggle animates forecastPanel between the two
 * heights while fading summaryLayout. The listener classes clear the shared animating flag when
 * the animation finishes, and until then further taps are ignored.
 */
package com.brironia.leftpage.layers;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ioslauncher.prime.R;
import com.brironia.ActivityHelper;
import com.brironia.AppPreferences;
import com.brironia.u2c6.util.ScreenUtils;
import com.brironia.weather.ForecastItem;
import com.brironia.weather.TemperatureUnit;
import com.brironia.weather.WeatherActivity;
import com.brironia.weather.WeatherCityActivity;
import com.brironia.weather.WeatherInfo;
import com.brironia.weather.WeatherLoader;
import com.brironia.weather.WeatherUtils;

public class WeatherLayer extends LinearLayout implements View.OnClickListener {

    /**
     * Set to true when a toggle animation starts and cleared only through resetAnimating, from the
     * end or cancel callback of one animator per direction. While it is true, toggle taps do
     * nothing.
     */
    boolean animating = false;

    /**
     * Faded out on collapse and in on expand. It is package-visible because AlphaAnimatorListener
     * writes its alpha directly.
     */
    LinearLayout summaryLayout;
    /**
     * Its LayoutParams height is driven frame by frame by the two height listeners. It is also
     * clickable, to open a weather screen.
     */
    RelativeLayout forecastPanel;

    /**
     * Pixel sizes of 107dp and 183dp, filled in onFinishInflate. They are the two ends of both
     * height animations.
     */
    private int collapsedHeight;
    private int expandedHeight;

    /**
     * Flipped when an animation starts, not when it ends, so it and the toggle text always name
     * the state being moved toward.
     */
    private boolean expanded = false;

    /**
     * 切换天气信息
     */
    private TextView toggleText;

    private TextView cityText;
    private ImageView weatherIcon;
    private TextView temperatureText;
    private TextView rangeText;
    private TextView conditionText;
    private TextView descriptionText;

    /**
     * The six rows show forecasts at indices 1 to 6. Index 0 feeds only the headline high/low
     * range.
     */
    private TextView firstDayLabel;
    private TextView secondDayLabel;
    private TextView thirdDayLabel;
    private TextView fourthDayLabel;
    private TextView fifthDayLabel;
    private TextView sixthDayLabel;

    private ImageView firstDayIcon;
    private ImageView secondDayIcon;
    private ImageView thirdDayIcon;
    private ImageView fourthDayIcon;
    private ImageView fifthDayIcon;
    private ImageView sixthDayIcon;

    private TextView firstDayTemp;
    private TextView secondDayTemp;
    private TextView thirdDayTemp;
    private TextView fourthDayTemp;
    private TextView sixthDayTemp;
    private TextView seventhDayTemp;

    /**
     * Static so the animator listener classes can clear the flag on the layer they hold. It always
     * returns false.
     */
    static boolean resetAnimating(WeatherLayer layer) {
        layer.animating = false;
        return false;
    }

    public WeatherLayer(Context context) {
        super(context);
    }

    public WeatherLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // When nothing is loaded, a placeholder is built so the views still show a default city
        // string and neutral values.
        WeatherInfo weatherInfo = WeatherLoader.assembleWeather();
        if (weatherInfo == null) {
            Context context = getContext();
            weatherInfo = new WeatherInfo();
            weatherInfo.summary = context.getString(R.string.ha);
            weatherInfo.status = -1;
            // Seven items are needed: index 0 for the headline range plus one item for each of the
            // six rows. The -1 codes and "0" temperatures are the placeholder values passed to
            // WeatherUtils.
            for (int i = 0; i < 7; i++) {
                ForecastItem forecastItem = new ForecastItem();
                forecastItem.iconCode = -1;
                forecastItem.dayOfMonth = -1;
                forecastItem.month = -1;
                forecastItem.weekday = -1;
                forecastItem.highTempC = "0";
                forecastItem.lowTempC = "0";
                weatherInfo.forecasts.add(forecastItem);
            }
        }
        // Binding happens before the receiver is registered, so the first data shown comes from
        // assembleWeather or the placeholder, not from a broadcast.
        bindWeather(weatherInfo);

        // The null check stops a second registration if the view is attached again without a
        // detach in between.
        if (weatherReceiver == null) {
            weatherReceiver = new WeatherUpdateReceiver(this);
            WeatherUpdateReceiver receiver = weatherReceiver;
            // Registration errors are swallowed so attaching never fails. The field stays set
            // either way.
            try {
                receiver.layer.getContext().registerReceiver(receiver, receiver.filter);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The receiver is only unregistered if one was created on attach.
        if (weatherReceiver != null) {
            WeatherUpdateReceiver receiver = weatherReceiver;
            try {
                receiver.layer.getContext().unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            // Cleared so the next attach creates and registers a fresh receiver.
            weatherReceiver = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These heights must be ready before any toggle tap, because onClick feeds them straight
        // into the ValueAnimators.
        collapsedHeight = ScreenUtils.dpToPx(getContext(), 107.0F);
        expandedHeight = ScreenUtils.dpToPx(getContext(), 183.0F);

        forecastPanel = (RelativeLayout) findViewById(R.id.ds);

        summaryLayout = (LinearLayout) findViewById(R.id.dz);

        // 切换控制按钮
        toggleText = (TextView) findViewById(R.id.dr);

        cityText = (TextView) findViewById(R.id.du);
        conditionText = (TextView) findViewById(R.id.dv);
        temperatureText = (TextView) findViewById(R.id.dx);
        // The large current-temperature text uses a font loaded from the app's assets, and it is
        // loaded again on every inflate.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "SFProTextUltralight.otf");
        temperatureText.setTypeface(typeFace);
        weatherIcon = (ImageView) findViewById(R.id.dt);
        rangeText = (TextView) findViewById(R.id.dy);
        descriptionText = (TextView) findViewById(R.id.dw);

        // Both views route to onClick below, which tells them apart by view id.
        toggleText.setOnClickListener(this);
        forecastPanel.setOnClickListener(this);

        // Every day row is an included layout whose children share the ids dm, dn and a36. Each
        // lookup is therefore scoped to its row container, since searching the whole layer would
        // return the first row's views every time.
        LinearLayout oneDaySummary = (LinearLayout) findViewById(R.id.e0);
        firstDayLabel = (TextView) oneDaySummary.findViewById(R.id.dm);
        firstDayIcon = (ImageView) oneDaySummary.findViewById(R.id.dn);
        firstDayTemp = (TextView) oneDaySummary.findViewById(R.id.a36);

        LinearLayout twoDaySummary = (LinearLayout) findViewById(R.id.e1);
        secondDayLabel = (TextView) twoDaySummary.findViewById(R.id.dm);
        secondDayIcon = (ImageView) twoDaySummary.findViewById(R.id.dn);
        secondDayTemp = (TextView) twoDaySummary.findViewById(R.id.a36);

        LinearLayout threeDaySummary = (LinearLayout) findViewById(R.id.e2);
        thirdDayLabel = (TextView) threeDaySummary.findViewById(R.id.dm);
        thirdDayIcon = (ImageView) threeDaySummary.findViewById(R.id.dn);
        thirdDayTemp = (TextView) threeDaySummary.findViewById(R.id.a36);

        LinearLayout fourDaySummary = (LinearLayout) findViewById(R.id.e3);
        fourthDayLabel = (TextView) fourDaySummary.findViewById(R.id.dm);
        fourthDayIcon = (ImageView) fourDaySummary.findViewById(R.id.dn);
        fourthDayTemp = (TextView) fourDaySummary.findViewById(R.id.a36);

        LinearLayout fiveDaySummary = (LinearLayout) findViewById(R.id.e4);
        fifthDayLabel = (TextView) fiveDaySummary.findViewById(R.id.dm);
        fifthDayIcon = (ImageView) fiveDaySummary.findViewById(R.id.dn);
        sixthDayTemp = (TextView) fiveDaySummary.findViewById(R.id.a36);

        LinearLayout sixDaySummary = (LinearLayout) findViewById(R.id.e5);
        sixthDayLabel = (TextView) sixDaySummary.findViewById(R.id.dm);
        sixthDayIcon = (ImageView) sixDaySummary.findViewById(R.id.dn);
        seventhDayTemp = (TextView) sixDaySummary.findViewById(R.id.a36);
    }

    /**
     * Binds the given weather data to the views.
     */
    final void bindWeather(WeatherInfo weatherInfo) {
        // A null argument leaves every view showing its previous values.
        if (weatherInfo != null) {
            Resources res = getResources();
            // Falls back to the R.string.ha string whenever summary is null or empty.
            String city = res.getString(R.string.ha);
            if (!TextUtils.isEmpty(weatherInfo.summary)) {
                city = weatherInfo.summary;
            }
            cityText.setText(city);

            WeatherUtils.setIconImage(weatherIcon, weatherInfo.status);
            WeatherUtils.setDescription(conditionText, weatherInfo.status);
            descriptionText.setText(weatherInfo.temperature);

            int size = weatherInfo.forecasts.size();
            // The unit preference is read on every bind. That is why a temperature-type broadcast,
            // which rebinds the same cached data, redraws all rows in the new unit.
            int type = AppPreferences.getInstance().getTemperatureType();
            boolean celsius = (type == TemperatureUnit.C.value);
            // The headline range comes from forecasts[0], with spaces stripped from
            // formatTempRange's output. With an empty list, the headline texts keep their old
            // values.
            if (size > 0) {
                if (celsius) {
                    temperatureText.setText(WeatherUtils.appendDegree(weatherInfo.windSpeed));
                    rangeText.setText(WeatherUtils.formatTempRange(
                            weatherInfo.forecasts.get(0).highTempC, weatherInfo.forecasts.get(0).lowTempC).replace(" ", ""));
                } else {
                    temperatureText.setText(weatherInfo.humidity + "°");
                    rangeText.setText(WeatherUtils.formatTempRange(
                            weatherInfo.forecasts.get(0).highTempF, weatherInfo.forecasts.get(0).lowTempF).replace(" ", ""));
                }
            }
            // Each row is guarded by the list size. With only 4 items, for example, rows one to
            // three are filled and rows four to six keep their earlier content.
            if (size >= 2) {
                ForecastItem forecastItem = weatherInfo.forecasts.get(1);
                firstDayLabel.setText(WeatherUtils.getWeekdayResId(forecastItem.weekday));
                WeatherUtils.setIconImage(firstDayIcon, forecastItem.iconCode);
                if (celsius) {
                    firstDayTemp.setText(WeatherUtils.formatTempRange(
                            forecastItem.highTempC, forecastItem.lowTempC).replace(" ", ""));
                } else {

                    firstDayTemp.setText(WeatherUtils.formatTempRange(
                            forecastItem.highTempF, forecastItem.lowTempF).replace(" ", ""));
                }
            }

            if (size >= 3) {
                ForecastItem forecastItem = weatherInfo.forecasts.get(2);
                secondDayLabel.setText(WeatherUtils.getWeekdayResId(forecastItem.weekday));
                WeatherUtils.setIconImage(secondDayIcon, forecastItem.iconCode);
                if (celsius) {
                    secondDayTemp.setText(WeatherUtils.formatTempRange(
                            forecastItem.highTempC, forecastItem.lowTempC).replace(" ", ""));
                } else {
                    secondDayTemp.setText(WeatherUtils.formatTempRange(
                            forecastItem.highTempF, forecastItem.lowTempF).replace(" ", ""));
                }
            }

            if (size >= 4) {
                ForecastItem forecastItem = weatherInfo.forecasts.get(3);
                thirdDayLabel.setText(WeatherUtils.getWeekdayResId(forecastItem.weekday));
                WeatherUtils.setIconImage(thirdDayIcon, forecastItem.iconCode);
                if (celsius) {
                    thirdDayTemp.setText(WeatherUtils.formatTempRange(
                            forecastItem.highTempC, forecastItem.lowTempC).replace(" ", ""));
                } else {
                    thirdDayTemp.setText(WeatherUtils.formatTempRange(
                            forecastItem.highTempF, forecastItem.lowTempF).replace(" ", ""));
                }
            }

            if (size >= 5) {
                ForecastItem forecastItem = weatherInfo.forecasts.get(4);
                fourthDayLabel.setText(WeatherUtils.getWeekdayResId(forecastItem.weekday));
                WeatherUtils.setIconImage(fourthDayIcon, forecastItem.iconCode);
                if (celsius) {
                    fourthDayTemp.setText(WeatherUtils.formatTempRange(
                            forecastItem.highTempC, forecastItem.lowTempC).replace(" ", ""));
                } else {
                    fourthDayTemp.setText(WeatherUtils.formatTempRange(
                            forecastItem.highTempF, forecastItem.lowTempF).replace(" ", ""));
                }
            }

            if (size >= 6) {
                ForecastItem forecastItem = weatherInfo.forecasts.get(5);
                fifthDayLabel.setText(WeatherUtils.getWeekdayResId(forecastItem.weekday));
                WeatherUtils.setIconImage(fifthDayIcon, forecastItem.iconCode);
                if (celsius) {
                    sixthDayTemp.setText(WeatherUtils.formatTempRange(
                            forecastItem.highTempC, forecastItem.lowTempC).replace(" ", ""));
                } else {
                    sixthDayTemp.setText(WeatherUtils.formatTempRange(
                            forecastItem.highTempF, forecastItem.lowTempF).replace(" ", ""));
                }
            }

            if (size >= 7) {
                ForecastItem forecastItem = weatherInfo.forecasts.get(6);
                sixthDayLabel.setText(WeatherUtils.getWeekdayResId(forecastItem.weekday));
                WeatherUtils.setIconImage(sixthDayIcon, forecastItem.iconCode);
                if (celsius) {
                    seventhDayTemp.setText(WeatherUtils.formatTempRange(
                            forecastItem.highTempC, forecastItem.lowTempC).replace(" ", ""));
                } else {
                    seventhDayTemp.setText(WeatherUtils.formatTempRange(
                            forecastItem.highTempF, forecastItem.lowTempF).replace(" ", ""));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Toggle tap: it collapses if expanded and expands otherwise, but only when no
            // animation is running.
            case R.id.dr:
                if (expanded) {
                    // Within the expanded branch this passes only while no animation is running,
                    // so a tap during an animation falls through to the break.
                    if (!expanded || animating) {
                        break;
                    }
                    expanded = false;
                    animating = true;
                    // The toggle text switches at once to the label for the new state.
                    toggleText.setText(R.string.k0);

                    // Collapse order: the summary fades out over 0 to 300 ms, and the panel
                    // shrinks over 250 to 550 ms after its delay. The flag listener sits on this
                    // longer height animator, so animating clears only after the panel has
                    // finished shrinking.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(expandedHeight, collapsedHeight);
                    valueAnimator.setDuration(300);
                    valueAnimator.setStartDelay(250);
                    valueAnimator.addUpdateListener(new CollapseHeightListener(this));
                    valueAnimator.addListener(new CollapseFlagResetListener(this));
                    valueAnimator.start();

                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(summaryLayout, "alpha", new float[]{1f, 0f});
                    objectAnimator.setDuration(300);
                    objectAnimator.start();
                } else if (!expanded && !animating) {
                    expanded = true;
                    animating = true;
                    toggleText.setText(R.string.jz);

                    // Expand order: the panel grows over 0 to 300 ms, and then the summary fades
                    // in over 250 to 550 ms. Here the flag-clearing listener sits on the later
                    // fade, not on the height animator.
                    ValueAnimator valueAnimator2 = ValueAnimator.ofInt(collapsedHeight, expandedHeight);
                    valueAnimator2.setDuration(300);
                    valueAnimator2.addUpdateListener(new ExpandHeightListener(this));
                    valueAnimator2.start();

                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(summaryLayout, "alpha", new float[]{0f, 1f});
                    objectAnimator.setDuration(300);
                    objectAnimator.setStartDelay(250);
                    // Besides clearing animating at the end, this listener sets alpha to 0 when
                    // the fade starts, so the summary is hidden before it fades in.
                    objectAnimator.addListener(new AlphaAnimatorListener(this));
                    objectAnimator.start();
                }
                break;

            // Panel tap: it opens WeatherCityActivity when no city name is stored (null or empty),
            // and WeatherActivity otherwise.
            case R.id.ds:
                String cityName = AppPreferences.getInstance().getCityName();
                Intent mLaunchIntent = null;
                if (TextUtils.isEmpty(cityName)) {
                    mLaunchIntent = new Intent(getContext(), WeatherCityActivity.class);
                } else {
                    mLaunchIntent = new Intent(getContext(), WeatherActivity.class);
                }
                ActivityHelper.startActivitySafely(getContext(), mLaunchIntent);
                break;

            default:
                break;
        }
    }
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow. When non-null, registration
     * has been attempted and unregistration is still due.
     */
    private WeatherUpdateReceiver weatherReceiver;
}
