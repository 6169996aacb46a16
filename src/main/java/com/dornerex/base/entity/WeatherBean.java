package com.dornerex.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather the app sends to the watch: the place, when it was fetched and one entry per day,
 * each with the watch's weather code.
 */
public class WeatherBean {
    public String city;
    public long updateTime;
    /**
     * 1 when the texts are in Chinese, 0 for English.
     */
    public int lang;
    public List<Forecast> forecasts = new ArrayList<>();

    public static class Forecast {
        public String date;
        public int code;
        public int high;
        public int low;
        public String text;
    }

    @Override
    public String toString() {
        return "WeatherBean{city=" + city + ", updateTime=" + updateTime + ", forecasts=" + forecasts.size() + "}";
    }
}
