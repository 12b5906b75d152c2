package app.weather.city.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.common.CityCodeTable;
import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.citychoose.PickerView;

/**
 * The selection indices and province data are static, so every dialog instance shares them and
 * they persist between dialogs.
 */
public class CityPickerDialog implements  View.OnClickListener{
    public  AlertDialog           dialog;

    public  CityCodeTable.CityEntry   selectedCity;

    // 确认选择后回调
    public RegionSelectListener listener;

    // 省
    public PickerView provincePicker;
    // 市
    public PickerView cityPicker;

    // 选中的省索引
    public static int selectedProvinceIndex = 24;
    // 选中的地市索引
    public static int selectedCityIndex = 0;
    // 全部的省名称集合
    public  static List<String> provinceNames = new ArrayList<>();
    // 全部的省及其包含的城市

    public  static LinkedHashMap<String, List<CityCodeTable.CityEntry>> provinceCities;

    // 当前省包含的全部市
    public List<CityCodeTable.CityEntry> cityList = new ArrayList<>();

    public TextView titleView;
    public TextView confirmView;

    static {
        // Runs once at class load: builds the shared city table on first use, then copies province
        // names in the map's insertion order, so provinceNames.get(i) matches provinceCities' i-th
        // key.
        Context context = MyApp.getAppContext();
        if (CityCodeTable.instance == null) {
            CityCodeTable.instance = new CityCodeTable(context);
        }
        provinceCities = CityCodeTable.instance.cityGroups;

        provinceNames.addAll(provinceCities.keySet());
    }

    /**
     * With create false (a province switch) the city index is reset to 0; with create true the
     * stored index is kept and must exist in the new province's list. cityPicker must already be
     * set.
     */
    public final void updateCities(int index, boolean create) {
        if (!create) {
            // 切换省份时城市索引归零
            selectedCityIndex = 0;// 从0开始滚动显示
        }
        String province = provinceNames.get(index);
        //更新选中省包含的城市列表
        cityList = provinceCities.get(province);
        //更新默认的城市项
        selectedCity = cityList.get(selectedCityIndex);

        //更新选中省包含的城市PickerView
        List<String> cities = new ArrayList<>();
        for (int i = 0; i < cityList.size(); i++) {
            cities.add(cityList.get(i).name);
        }
        cityPicker.setData(cities);
        cityPicker.setSelected(selectedCityIndex);//选中当前城市
    }


    @Override
    public void onClick(View v) {
        // Only the select button reports a choice. It dismisses first, then passes selectedCity
        // back. listener must be set.
        switch (v.getId()) {
            case R.id.tv_cancel: {
                dialog.dismiss();
                break;
            }
            case R.id.tv_select: {
                dialog.dismiss();
                listener.onSelect(selectedCity);//返回fragment
            }
        }
    }
}
