/*
 * Mutable holder for one option group: a key, its ItemDetailModel.MyType entries, a selected flag,
 * the chosen content and a price JSON string. It has only plain getters and setters with no
 * checks. setTypeList keeps the caller's list reference, so later changes to that list show
 * through.
 */
package com.norrotra.easybuycn.model;

import java.util.ArrayList;

public class TypeModel {

    private String key;
    private ArrayList<ItemDetailModel.MyType> typeList;
    /**
     * False until setSelected is called.
     */
    private boolean isSelected = false;
    private String selectContent;
    private String priceJson;

    public String getPriceJson() {
        return priceJson;
    }

    public void setPriceJson(String priceJson) {
        this.priceJson = priceJson;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ArrayList<ItemDetailModel.MyType> getTypeList() {
        return typeList;
    }

    public void setTypeList(ArrayList<ItemDetailModel.MyType> typeList) {
        this.typeList = typeList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSelectContent() {
        return selectContent;
    }

    public void setSelectContent(String selectContent) {
        this.selectContent = selectContent;
    }
}
