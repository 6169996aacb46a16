/*
 * Holds a forecast answer as plain public fields with no logic: one Location, a list of Daily
 * entries and the last update as text.
 */
package com.dornerex.base.entity;

import java.util.List;

/**
 * The weather server's daily forecast answer.
 */
public class WeatherBeanNew {
    public Location location;
    public List<Daily> daily;
    public String lastUpdate;

    public static class Location {
        public String name;
        public double lat;
        public double lon;
    }

    public static class Daily {
        public String date;
        public String textDay;
        public int codeDay;
        public int high;
        public int low;
    }
}
