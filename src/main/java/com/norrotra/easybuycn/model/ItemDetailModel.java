/*
 * Read-only data holder for one item, filled by Gson from the item JSON through GsonUtil. Gson
 * sets the private fields by matching their names to JSON keys, so renaming a field leaves it null
 * after parsing without any error. MyType holds one option value together with its sku_id, and
 * price_json maps such sku ids to prices.
 */
package com.norrotra.easybuycn.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情，由GsonUtil从商品接口返回的JSON解析
 */
public class ItemDetailModel {

    private String title;
    private String url;
    private String image;
    private ArrayList<String> img_list;
    private String currentPrice;
    private String price_promotion;
    private String shipping_fee;
    private String seller;
    private List<TypeModel> props;
    /**
     * sku_id对应的价格
     */
    private HashMap<String, String> price_json;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<String> getImg_list() {
        return img_list;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getPrice_promotion() {
        return price_promotion;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public String getSeller() {
        return seller;
    }

    public List<TypeModel> getProps() {
        return props;
    }

    public HashMap<String, String> getPrice_json() {
        return price_json;
    }

    /**
     * 商品属性的一个可选值
     */
    public static class MyType {
        private String val;
        private String sku_id;

        public String getVal() {
            return val;
        }

        public String getSku_id() {
            return sku_id;
        }
    }
}
