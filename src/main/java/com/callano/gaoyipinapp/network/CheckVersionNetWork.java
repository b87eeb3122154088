/*
 * Asks updateUrl for the newest app release and packs the reply's datas.downloadInfo into
 * ContentValues under serviceVersion (an int), apkName and downloadUrl.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;
import android.util.Log;

import com.callano.gaoyipinapp.base.net.ThreadBaseNetWork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionNetWork extends ThreadBaseNetWork {

    /**
     * Returns null for an empty reply. On JSONException a partly filled object is returned: it is
     * empty if downloadInfo or versionCode is missing, and holds only serviceVersion if apkName is
     * missing. A non-numeric versionCode such as "1.2" throws NumberFormatException, which this
     * catch does not handle.
     */
    @Override
    public ContentValues commitData(List<NameValuePair> paramList) {
        String result = commonRequest(UrlManager.updateUrl, paramList);
        ContentValues contentValues = null;
        if (!NormalUtil.isEmpty(result)) {
            try {
                contentValues = new ContentValues();
                JSONObject data = new JSONObject(result).getJSONObject("datas");
                JSONObject downloadInfoJo = data.getJSONObject("downloadInfo");
                String version = downloadInfoJo.getString("versionCode");
                Log.i("update", "获取到的服务器版本：" + version);
                // An empty string, or the text "null" that getString gives for a JSON null, is
                // stored as version 0.
                if ("".equals(version) || "null".equals(version) || version == null) {
                    contentValues.put("serviceVersion", 0);
                } else {
                    contentValues.put("serviceVersion",
                            Integer.parseInt(version));
                }
                contentValues.put("apkName", downloadInfoJo.getString("apkName"));
                contentValues.put("downloadUrl",
                        downloadInfoJo.getString("downloadUrl"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contentValues;
    }

}
