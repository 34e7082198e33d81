/*
 * Runs a background service that handles start requests on its own worker thread and fetches a
 * city list over HTTP. onCreate starts a thread whose run method builds a Looper and a
 * WeatherWorkHandler. onStartCommand and onDestroy both wait until that thread has published
 * these, then hand messages to the handler or quit the looper. The static helpers fetch a URL,
 * read the body, and parse parallel JSON arrays into city maps. The result is broadcast as an
 * Intent extra.
 */
package com.zenlanor.cma.weather;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherService extends Service implements Runnable {
    /**
     * Written on the worker thread and read on the main thread, so volatile makes the value set in
     * run visible to the polling loops.
     */
    private volatile WeatherWorkHandler workHandler;

    private volatile Looper serviceLooper;

    WeatherCacheStore weatherCache;

    @Override
    public void onCreate() {
        super.onCreate();
        // This service is the Runnable, so the new thread executes run below and sets up the
        // looper and handler asynchronously.
        Thread thread = new Thread(null, this, "WeatherService");
        thread.start();
        weatherCache = new WeatherCacheStore(this.getBaseContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Blocks the calling thread, polling every 100 ms, until run has created the handler.
        // Interrupts are swallowed and the loop just keeps waiting. The synchronized block is
        // needed because wait must hold this object's monitor.
        while (this.workHandler == null) {
            synchronized (this) {
                try {
                    wait(100);
                } catch (InterruptedException e) {
                }
            }
        }

        Log.d("WeatherService", "enter service");
        int result;

        // A null intent gets START_NOT_STICKY. A real intent is queued with its startId and the
        // serializable "info" extra, and START_REDELIVER_INTENT asks the system to redeliver it if
        // the process is killed.
        if (intent == null) {
            result = START_NOT_STICKY;
        }
        else {
            Message msg = this.workHandler.obtainMessage();
            msg.arg1 = startId;
            msg.obj = intent.getSerializableExtra("info");
            this.workHandler.sendMessage(msg);

            result = START_REDELIVER_INTENT;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Waits for run to publish the looper, then quits it, which returns Looper.loop in run and
        // lets the worker thread end.
        while (this.serviceLooper == null) {
            synchronized (this) {
                try {
                    wait(100);
                } catch (InterruptedException e) {
                }
            }
        }

        this.serviceLooper.quit();
        Log.d("WeatherService", "destroy service");
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(13);

        // The order matters: prepare attaches a Looper to this thread, myLooper fetches it, and
        // the handler built next binds to it before loop blocks for the thread's life.
        Looper.prepare();
        this.serviceLooper = Looper.myLooper();
        this.workHandler = new WeatherWorkHandler(this);
        Looper.loop();
    }

    /**
     * Parses the city list of a JSON response.
     */
    static CityListResult parseCityList(String vias) {
        CityListResult result = new CityListResult();
        JSONArray cityArr, countyArr, latitudeArr, longitudeArr;
        try {
            JSONObject jsonObject = new JSONObject(vias);
            // The four arrays are read as parallel columns indexed together, with cityArr setting
            // the row count. If location is absent, the null dereference is caught below and an
            // empty result is returned.
            JSONObject location = jsonObject.optJSONObject("location");
            cityArr = location.optJSONArray("city");
            countyArr = location.optJSONArray("address");
            latitudeArr = location.optJSONArray("latitude");
            longitudeArr = location.optJSONArray("longitude");
            if ((countyArr != null) && (cityArr != null) && (latitudeArr != null) && (longitudeArr != null)) {

                int j = 0;
                int length = cityArr.length();
                // With three cities but two latitudes, row 2 gets latitude "NaN" from optDouble,
                // and a missing address becomes "".
                for (; j < length; j++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("city", cityArr.optString(j));
                    map.put("address", countyArr.optString(j));
                    map.put("latitude", String.valueOf(latitudeArr.optDouble(j)));
                    map.put("longitude", String.valueOf(longitudeArr.optDouble(j)));
                    result.items.add(map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    static URL createUrl(String strUrl) {
        URL url = null;
        try {
            url = new URL(strUrl);
        } catch (MalformedURLException e) {
        }
        return url;
    }

    static String readStream(InputStream in) {
        // Each line gets "\n" appended, so a non-empty body always ends with a newline. An
        // IOException stops reading and returns what was collected so far.
        String data = "";
        InputStreamReader inputStream = new InputStreamReader(in);
        BufferedReader bufferedReader = new BufferedReader(inputStream);

        try {
            String str = "";
            while ((str = bufferedReader.readLine()) != null) {
                data += str + "\n";
            }
        } catch (IOException e) {
        }

        return data;
    }

    /**
     * Downloads the city list from the given url and broadcasts it, if a network is available.
     */
    static void requestCityList(WeatherService service, URL url) {
        HttpURLConnection connection = null;
        Context context = service.getBaseContext();
        boolean available = false;
        // Returns without any broadcast when there is no context, no active network, or the
        // network is not available.
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (networkInfo != null) {
                available = networkInfo.isAvailable();
            }
        }
        if (!available) {
            return;
        }

        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Connect and read each time out after 15000 ms. Any failure is swallowed, so nothing
            // is broadcast.
            WeatherResult result = parseCityList(readStream(connection.getInputStream()));
            Intent intent = new Intent();
            // Only type 16 sets an action; any other type is still broadcast with no action.
            switch (result.type) {
                case 16:
                    intent.setAction("com.zenlanor.cma.weather.auto.complete.citys");
                    break;
                default:
                    break;
            }
            intent.putExtra("info", result);
            service.sendBroadcast(intent);
        } catch (Exception e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
