package com.lanvatia.commlib.user.model;

/**
 * One living hint that comes with the weather (clothing, outdoor activity, ...). Only passed
 * through MessageContract.View.showWeatherData; no caller reads its content yet.
 */
public class WeatherHint {
}
