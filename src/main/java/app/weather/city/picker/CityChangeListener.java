/*
 * Stores the picked index in the static selectedCityIndex, shared by all dialogs, and sets the
 * dialog's selectedCity from its cityList; the index must lie within that list.
 */
package app.weather.city.picker;

import net.jalrotro.commander.client.widget.citychoose.PickerView;

public class CityChangeListener implements PickerView.OnSelectListener {
    public final CityPickerDialog dialog;

    public CityChangeListener(CityPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelect(int index) {
        //更新当前城市
        CityPickerDialog.selectedCityIndex = index;
        //更新当前城市项
        dialog.selectedCity = dialog.cityList.get(index);
    }
}
