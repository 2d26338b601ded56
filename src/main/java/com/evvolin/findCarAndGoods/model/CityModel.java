/*
 * Each node holds its next level in child: a province holds cities, and a city holds districts.
 * The same objects feed both picker libraries through their two interfaces.
 */
package com.evvolin.findCarAndGoods.model;

import com.bigkoo.pickerview2.model.IPickerViewData;
import com.evvolin.findCarAndGoods.view.SelectOptionPickerView.interfaces.OptionsViewData;

import java.util.List;

/**
 * desc： 行政区域（省、市、区），读自 assets/area_jjxc.json
 */
public class CityModel implements IPickerViewData, OptionsViewData {

    private String id;
    private String name;
    private List<CityModel> child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getChild() {
        return child;
    }

    public void setChild(List<CityModel> child) {
        this.child = child;
    }

    /**
     * The name is the label the picker shows for this row.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
