/*
 * A plain data holder for a weather display element. It adds to the inherited text style its
 * colors, its original layout size, a single-line flag, per-item visibility switches and the
 * location fields that name the place. Every field is public, and each getter or setter only reads
 * or writes its own field, so code may use either form with the same effect.
 */
package net.jalrotro.commander.model.property;

public class WeatherProperty extends TextStyleProperty {
	public int textColor;
	public int backgroundColor;
	public int realwidth;// 天气界面上原始的宽度
	public int realheight;// 天气界面上原始的高度
	public boolean isSingleLine;// 天气界面是否是一行显示
	public boolean bWindShow;//风向风力
	public boolean bTempShow;//气温
	public boolean bHumidityShow;//相对湿度
	public boolean bPlaceShow;//地点
	public boolean bWearShow;//穿衣指数
	/**
	 * Marked deprecated, so direct uses draw a compiler warning; getWoeid and setWoeid still read
	 * and write it as before.
	 */
	@Deprecated
	public String woeid;//地点
	public String city;//城市
	public String cityCode;
	/**
	 * Longitude and latitude are held as text, so nothing here checks their format or range.
	 */
	public String lon;
	public String lat;

	/**
	 * Nothing limits this to the two constants below; an unset field stays 0, which is
	 * WEATHER_TYPE_LOCAL.
	 */
	public int weatherType;//天气类型，取值见 WEATHER_TYPE_LOCAL / WEATHER_TYPE_ISO
	public static final int WEATHER_TYPE_LOCAL = 0;
	public static final int WEATHER_TYPE_ISO = 1;


	public String getWoeid() {
		return woeid;
	}

	public void setWoeid(String woeid) {
		this.woeid = woeid;
	}

	public int getWeatherType() {
		return weatherType;
	}

	public void setWeatherType(int weatherType) {
		this.weatherType = weatherType;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getRealwidth() {
		return realwidth;
	}

	public void setRealwidth(int realwidth) {
		this.realwidth = realwidth;
	}

	public int getRealheight() {
		return realheight;
	}

	public void setRealheight(int realheight) {
		this.realheight = realheight;
	}

	public boolean isSingleLine() {
		return isSingleLine;
	}

	/**
	 * The setter drops the "is" prefix while the getter keeps it, as JavaBean naming does for
	 * boolean properties.
	 */
	public void setSingleLine(boolean isSingleLine) {
		this.isSingleLine = isSingleLine;
	}

	public boolean isbWindShow() {
		return bWindShow;
	}

	public void setbWindShow(boolean bWindShow) {
		this.bWindShow = bWindShow;
	}

	public boolean isbTempShow() {
		return bTempShow;
	}

	public void setbTempShow(boolean bTempShow) {
		this.bTempShow = bTempShow;
	}

	public boolean isbHumidityShow() {
		return bHumidityShow;
	}

	public void setbHumidityShow(boolean bHumidityShow) {
		this.bHumidityShow = bHumidityShow;
	}

	public boolean isbPlaceShow() {
		return bPlaceShow;
	}

	public void setbPlaceShow(boolean bPlaceShow) {
		this.bPlaceShow = bPlaceShow;
	}

	public boolean isbWearShow() {
		return bWearShow;
	}

	public void setbWearShow(boolean bWearShow) {
		this.bWearShow = bWearShow;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
