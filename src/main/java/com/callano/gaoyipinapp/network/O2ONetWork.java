/*
 * Turns the server's JSON replies for the community and city screens into the shapes the callers
 * use, choosing the parsing by the integer flag that marked the request. paraseData gets that flag
 * and the raw reply text and returns a string, a list of community models, a two-part list of city
 * lists, or a list of search results. An unknown flag, an empty reply or a JSON error mostly
 * yields null; the full city list can instead come back partly filled.
 */
package com.callano.gaoyipinapp.network;

import android.util.Log;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.O2OCityCommunityModel;
import com.callano.gaoyipinapp.model.O2OCityModel;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class O2ONetWork extends VolleyBaseNetWork {
    //加入社区网络请求标识
    public static final int ADDMYCOMMUNITYFLAG = 1000;
    //请求当前城市的社区列表标识
    public static final int CURCITYCOMMUNITYFLAG = 1001;
    //请求所有的城市列表网络标识
    public static final int ALLCITYLISTFLAG = 1002;
    //搜索城市结果响应的标识
    public static final int SEARCHALLCITYRESULT = 1003;
    @Override
    public Object paraseData(int flag, String response) {
        // This stays null unless the chosen case finishes its parsing or the city-list case
        // reaches its assignment.
        Object dealedData = null;
        switch (flag){
            case ADDMYCOMMUNITYFLAG:
                try {
                    // There is no empty check here, so an empty or malformed reply throws
                    // JSONException inside the try and the method returns null.
                    dealedData = JSONObjectUtil.optString_JX(new JSONObject(response),"datas");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CURCITYCOMMUNITYFLAG:
                try {

                    if (!NormalUtil.isEmpty(response)){

                        List<O2OCityCommunityModel> communityData = new ArrayList<O2OCityCommunityModel>();
                        JSONObject object = new JSONObject(response);
                        // A missing "datas" object or "lists" array throws and is caught, so the
                        // result stays null rather than becoming an empty list.
                        object = object.getJSONObject("datas");
                        JSONArray array = object.getJSONArray("lists");

                        for (int j = 0; j < array.length(); j++) {
                            JSONObject tempObject = array.getJSONObject(j);
                            O2OCityCommunityModel tempModel = new O2OCityCommunityModel();
                            tempModel.setCity_id(JSONObjectUtil.optString_JX(tempObject,"city_id"));
                            tempModel.setCity_name(JSONObjectUtil.optString_JX(tempObject,"city_name"));
                            tempModel.setVillage_id(JSONObjectUtil.optString_JX(tempObject,"village_id"));
                            tempModel.setContacts(JSONObjectUtil.optString_JX(tempObject,"contacts"));
                            tempModel.setVillage_name(JSONObjectUtil.optString_JX(tempObject,"village_name"));
                            tempModel.setVillage_pic(JSONObjectUtil.optString_JX(tempObject,"village_pic"));
                            tempModel.setVillage_status(JSONObjectUtil.optString_JX(tempObject,"village_status"));
                            tempModel.setLongitude(JSONObjectUtil.optString_JX(tempObject,"longitude"));
                            tempModel.setCreate_time(JSONObjectUtil.optString_JX(tempObject,"create_time"));
                            tempModel.setAddress_info(JSONObjectUtil.optString_JX(tempObject,"address_info"));
                            // A community without a numeric "size" gets 0 instead of failing.
                            tempModel.setSize(tempObject.optInt("size",0));

                            // Unlike the optional string fields, "color" is required: one
                            // community without it throws, and because the list is only published
                            // below, the whole reply yields null.
                            JSONArray colorArray = tempObject.getJSONArray("color");
                            List<Integer> colorIndex = new ArrayList<Integer>();
                            // The color integers keep the server's order, so a "color" of [2,0]
                            // gives a colorIndex of [2,0].
                            for (int k = 0; k <colorArray.length() ; k++) {
                                colorIndex.add(colorArray.getInt(k));
                            }
                            tempModel.setColorIndex(colorIndex);

                            communityData.add(tempModel);

                        }

                        // The list is published only after every entry parsed.
                        dealedData = communityData;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ALLCITYLISTFLAG:
                if (!NormalUtil.isEmpty(response)){
                    List<List<O2OCityModel>> citiesData = null;
                    try {
                        // The outer list is created before any parsing and assigned outside the
                        // try, so a failure partway returns what was built so far: empty if
                        // "hot_city" is bad, or only the hot-city group if "area_all" fails.
                        citiesData = new ArrayList<List<O2OCityModel>>();
                        JSONObject object = new JSONObject(response);
                        object = object.getJSONObject("datas");
                        JSONArray arrayHotCites = object.getJSONArray("hot_city");
                        JSONArray arrayAllCites = object.getJSONArray("area_all");

                        List<O2OCityModel> hotCitesList = new ArrayList<O2OCityModel>();
                        for (int i = 0; i < arrayHotCites.length(); i++) {
                            JSONObject hotObject = arrayHotCites.getJSONObject(i);
                            O2OCityModel hotModel = new O2OCityModel();
                            hotModel.setId(JSONObjectUtil.optString_JX(hotObject,"area_id"));
                            hotModel.setName(JSONObjectUtil.optString_JX(hotObject,"area_name"));
                            // Hot cities have no first letter from the server and are all given
                            // "#" as their pys value.
                            hotModel.setPys("#");
                            hotCitesList.add(hotModel);
                        }
                        // Index 0 of the result always holds the hot cities and index 1 holds the
                        // lettered cities.
                        citiesData.add(hotCitesList);

                        List<O2OCityModel> finalAllCitesList = new ArrayList<O2OCityModel>();
                        // "area_all" is an array of arrays, one group per inner array, which is
                        // flattened in order, so [[A1,A2],[B1]] becomes [A1,A2,B1].
                        for (int j = 0; j < arrayAllCites.length(); j++) {
                            JSONArray allArray = arrayAllCites.getJSONArray(j);
                            List<O2OCityModel> allCitesList = new ArrayList<O2OCityModel>();
                            for (int i = 0; i < allArray.length(); i++) {
                                JSONObject allObject = allArray.getJSONObject(i);
                                O2OCityModel allModel = new O2OCityModel();
                                allModel.setId(JSONObjectUtil.optString_JX(allObject,"area_id"));
                                allModel.setName(JSONObjectUtil.optString_JX(allObject,"area_name"));
                                allModel.setPys(JSONObjectUtil.optString_JX(allObject,"first_letter"));
                                allCitesList.add(allModel);
                                // Logs each city's first letter with the running size of its own
                                // group, not of the flattened list.
                                Log.i("Application", "===========>" + allModel.getPys() + allCitesList.size());
                            }
                            finalAllCitesList.addAll(allCitesList);
                        }
                        citiesData.add(finalAllCitesList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dealedData = citiesData;
                }
                break;
            case SEARCHALLCITYRESULT:
                if (!NormalUtil.isEmpty(response)){
                    try {
                        JSONObject object = new JSONObject(response);
                        object = object.getJSONObject("datas");
                        // Search results carry only id and name; pys is left unset on these
                        // models.
                        JSONArray array = object.getJSONArray("area_res");
                        List<O2OCityModel> communityData = new ArrayList<O2OCityModel>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject tempObject = array.getJSONObject(i);
                            O2OCityModel tempModel = new O2OCityModel();
                            tempModel.setId(JSONObjectUtil.optString_JX(tempObject,"area_id"));
                            tempModel.setName(JSONObjectUtil.optString_JX(tempObject,"area_name"));
                            communityData.add(tempModel);
                        }

                        // As with the community list, results are published only when every entry
                        // parsed, so any JSON error returns null.
                        dealedData = communityData;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            default:
                // Unrecognized flags fall through here and return null.
                break;
        }
        return dealedData;
    }
}
