package com.brironia.net.http.callback;

/**
 * The outcome of an HttpRequest: the body of a successful answer, or a failure.
 */
public interface WeatherFetchListener {
    void onSuccess(String body);

    void onFailure();
}
