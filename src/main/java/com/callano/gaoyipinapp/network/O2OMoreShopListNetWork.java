/*
 * Parses a store category reply into a list of StoreModel rows, one per entry of
 * datas.store_class, and ignores the flag. getCode gives the reply's code after parsing.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.StoreModel;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门店分类列表网络类
 */
public class O2OMoreShopListNetWork extends VolleyBaseNetWork {

    private String code;

    public String getCode() {
        return code;
    }

    @Override
    public Object paraseData(int flag, String json) {
        // Returns null for empty text or a parse failure, including a missing datas or
        // store_class. code is set before datas is read.
        ArrayList<StoreModel> list = null;
        if (!NormalUtil.isEmpty(json)) {
            try {
                list = new ArrayList<StoreModel>();
                JSONObject all = new JSONObject(json);
                code = all.optString("code");

                JSONObject datas = all.getJSONObject("datas");
                JSONArray store_listJSONArray = datas.getJSONArray("store_class");
                for (int i = 0; i < store_listJSONArray.length(); i++) {
                    StoreModel storeModel = new StoreModel();
                    // Each class field is read with optString, so a missing key becomes "" rather
                    // than an error. Only an entry that is not a JSON object throws.
                    storeModel.setClass_id(store_listJSONArray.getJSONObject(i).optString("class_id"));
                    storeModel.setClass_name(store_listJSONArray.getJSONObject(i).optString("class_name"));
                    storeModel.setParent_class_id(store_listJSONArray.getJSONObject(i).optString("parent_class_id"));
                    storeModel.setClass_sort(store_listJSONArray.getJSONObject(i).optString("class_sort"));
                    storeModel.setClass_image(store_listJSONArray.getJSONObject(i).optString("class_image"));
                    storeModel.setClass_recommend(store_listJSONArray.getJSONObject(i).optString("class_recommend"));
                    storeModel.setClass_settle(store_listJSONArray.getJSONObject(i).optString("class_settle"));
                    list.add(storeModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Resetting to null drops the rows already parsed, so one bad entry among ten
                // yields null rather than nine rows.
                list = null;
            }
        }
        return list;
    }

}
