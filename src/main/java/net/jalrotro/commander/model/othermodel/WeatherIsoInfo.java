package net.jalrotro.commander.model.othermodel;

import java.util.List;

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

    }

    public static class Main {

    }


    public static class Wind {}

    public WeatherInfo toWeatherInfo(){
        new WeatherInfo();
        // 始终抛出 NullPointerException
        throw null;
    }
}
