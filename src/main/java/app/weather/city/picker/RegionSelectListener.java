package app.weather.city.picker;

// 城市选择回调，确认选择时由CityPickerDialog转为具体实现调用
public interface RegionSelectListener {
}
