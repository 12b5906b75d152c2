/*
 * Implementations receive the dialog's selectedCity after the dialog has already been dismissed.
 */
package app.weather.city.picker;

import app.common.CityCodeTable;

// 城市选择回调，确认选择时由CityPickerDialog调用
public interface RegionSelectListener {
    void onSelect(CityCodeTable.CityEntry entry);
}
