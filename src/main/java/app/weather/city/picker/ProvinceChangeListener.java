/*
 * Records the picked province in the static selectedProvinceIndex, then has the dialog reload its
 * city list and city picker for that province, with the city index reset to 0.
 */
package app.weather.city.picker;

import net.jalrotro.commander.client.widget.citychoose.PickerView;

public  class  ProvinceChangeListener implements PickerView.OnSelectListener {
    public final CityPickerDialog dialog;

    public ProvinceChangeListener(CityPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelect(int index) {
        //更新当前省
        CityPickerDialog.selectedProvinceIndex = index;
        //更新城市PickerView
        dialog.updateCities(index, false);
    }
}
