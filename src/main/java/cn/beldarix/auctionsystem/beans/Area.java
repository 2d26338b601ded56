/*
 * A tree node for a three-level picker: each Area may hold child Areas. getPickerViewText and
 * toString both return the name, so the picker and any plain-text use show the same label.
 */
package cn.beldarix.auctionsystem.beans;

import java.util.List;

/**
 * One province, city or district of the address picker, read from assets/addr.json.
 */
public class Area implements com.bigkoo.pickerview2.model.IPickerViewData {
    private String id;
    private String name;
    /**
     * Null when never set, as it can be at the bottom of the tree, so code walking the children
     * must allow for null.
     */
    private List<Area> child;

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

    public List<Area> getChild() {
        return child;
    }

    public void setChild(List<Area> child) {
        this.child = child;
    }

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
