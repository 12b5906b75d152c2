package net.jalrotro.commander.model.othermodel;

import java.util.List;
import java.util.Map;

public class WeatherIsoInfo {

    public Coord coord;

    public List<Object> weather;

    public String base;

    public Main main;

    public float visibility;

    public Wind wind;

    public String name;

    public static final String[] fenxianglist = new String [] {"N","NE","E","SE","S","SW","W","NW","N"};

    public static String fengxiang(float i) {
        // Adding 22.5 centres each 45° sector, so 350° gives index 8, which is "N" again. Valid
        // only for -67.5 < i < 382.5.
        return fenxianglist[(int)((i+22.5f)/45f)];
    }

    public static class Coord {
        public float lon;
        public float lat;
    }

    public static class Main {
        /** Kelvin, the service's unit when the request names none. */
        public float temp;
        public float humidity;
    }


    public static class Wind {
        /** m/s */
        public float speed;
        public float deg;
    }

    /**
     * Maps the answer to what WeatherView shows for type 1: place, the first weather entry's description (as both
     * day and night type, so it shows once), temperature in degrees Celsius, humidity, wind speed and direction.
     */
    public WeatherInfo toWeatherInfo(){
        WeatherInfo info = new WeatherInfo();
        info.setCityName(name);
        if (weather != null && !weather.isEmpty() && weather.get(0) instanceof Map) {
            Object description = ((Map<?, ?>) weather.get(0)).get("description");
            info.setDayType(description == null ? null : description.toString());
            info.setNightType(info.getDayType());
        }
        if (main != null) {
            info.setWendu(String.valueOf(Math.round(main.temp - 273.15f)));
            info.setShidu(String.valueOf(Math.round(main.humidity)));
        }
        if (wind != null) {
            info.setFengli(String.valueOf(wind.speed));
            info.setFengxiang(fengxiang(wind.deg));
        }
        return info;
    }
}
