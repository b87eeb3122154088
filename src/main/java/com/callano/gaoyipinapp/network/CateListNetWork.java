/*
 * Loads the product category tree in two ways. getlist1 and getlist2 fetch one level live from
 * UrlManager.cate1. getlistallAndSave downloads the whole tree and writes the raw reply to a fixed
 * file, and getAllLocal later reads that file back. getAllLocal builds a three-level
 * CateLocalModel → two_child_model → child_model hierarchy, with top-level entries ordered by
 * numeric key. That file is the only state shared between saving and reading, so getAllLocal
 * returns an empty list until a save has succeeded. getInstance keeps one shared instance for the
 * getData path.
 */
package com.callano.gaoyipinapp.network;

import android.os.Handler;
import android.util.Log;

import com.callano.gaoyipinapp.base.net.AsyBaseNetWork;
import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.Cate1Model;
import com.callano.gaoyipinapp.model.CateLocalModel;
import com.callano.gaoyipinapp.model.CategryModel;
import com.callano.gaoyipinapp.model.child_model;
import com.callano.gaoyipinapp.model.two_child_model;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CateListNetWork extends AsyBaseNetWork {

    public static final int BackDataFlag = -65535;

    /**
     * Shared instance created lazily by getInstance. Later calls return this first instance and
     * drop their own handler argument.
     */
    private static CateListNetWork orderListNetWork;
    private Handler handler;

    public static CateListNetWork getInstance(Handler handler) {
        if (orderListNetWork == null) {
            orderListNetWork = new CateListNetWork(handler);
        }
        return orderListNetWork;
    }

    public CateListNetWork(Handler handler) {
        this.handler = handler;
    }

    /**
     * paramList must hold at least three pairs, because the third pair's value is read and fewer
     * pairs throw IndexOutOfBoundsException. The reply content is not parsed: the result is null
     * for an empty reply and an empty list otherwise.
     */
    @Override
    public Object getData(List<NameValuePair> paramList) {
        List<CategryModel> categryModels = null;
        String url = "http://mall.shop.example/appmobile6/index.php?";
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("key", paramList.get(2).getValue()));
        String strString = commonRequest(url, paramList);
        try {
            if (!NormalUtil.isEmpty(strString)) {
                categryModels = new ArrayList<CategryModel>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categryModels;
    }

    // gc_id <= 0 表示获取第一层数据
    private static List<Cate1Model> getlist(int gc_id) {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        BaseNetwork b = new BaseNetwork();
        String result;
        if (gc_id > 0) {
            result = b.commonRequest(UrlManager.cate1 + "&gc_id=" + gc_id, param);
        } else {
            result = b.commonRequest(UrlManager.cate1, param);
        }
        List<Cate1Model> l = new ArrayList<Cate1Model>();
        if (!NormalUtil.isEmpty(result)) {
            try {
                JSONObject j = new JSONObject(result);
                JSONObject job = j.getJSONObject("datas");
                JSONArray joarr = job.getJSONArray("class_list");
                for (int i = 0; i < joarr.length(); i++) {
                    JSONObject jo = joarr.getJSONObject(i);
                    Cate1Model c = new Cate1Model();
                    c.setId(jo.optString("gc_id"));
                    c.setTitle(jo.optString("gc_name"));
                    c.setUrl(jo.optString("image"));
                    c.setText(jo.optString("text"));
                    l.add(c);
                }
                return l;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return l;

    }

    public static List<Cate1Model> getlist1() {
        return getlist(-1);
    }

    public static List<Cate1Model> getlist2(int gc_id) {
        return getlist(gc_id);
    }

    /**
     * Returns -1 when the reply is empty, 1 when the file was written and 0 when it could not be
     * created or an IOException occurred. The old file is deleted first so that createNewFile
     * reports true. If that delete fails, createNewFile returns false and the result is 0. The
     * text is written in the platform default charset, and finally closes the stream even when the
     * write throws.
     */
    public static int getlistallAndSave() {
        BaseNetwork b = new BaseNetwork();
        String result = b.commonRequest(UrlManager.cateall, null);
        if (!NormalUtil.isEmpty(result)) {
            String path = "/data/data/com.drarafen.hp/cate.txt";
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
            try {
                if (f.createNewFile()) {
                    FileOutputStream fos = new FileOutputStream(f);
                    try {
                        fos.write(result.getBytes());
                    } finally {
                        fos.close();
                    }
                    return 1;
                } else {
                    return 0;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("Application", "分类文件保存失败：" + e.getMessage());
                return 0;
            }
        } else {
            return -1;
        }

    }

    /**
     * Returns the datas string. It returns null when the reply cannot be parsed or lacks datas,
     * since the inner catch leaves time null. "-1" comes back only when an exception other than
     * JSONException escapes the inner block.
     */
    public static String getTime() {
        try {
            BaseNetwork b = new BaseNetwork();
            String result = b.commonRequest(UrlManager.cateaupdatetime, null);
            String time = null;
            try {
                time = new JSONObject(result).getString("datas");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-1";
    }

    public static List<CateLocalModel> getAllLocal() {
        List<CateLocalModel> list = new ArrayList<CateLocalModel>();
        String path = "/data/data/com.drarafen.hp/cate.txt";
        File f = new File(path);
        if (f.exists()) {
            try {
                FileInputStream fis = new FileInputStream(f);
                String result = null;
                try {
                    // Waits at most 100 × 20 ms = 2 seconds while the stream reports zero
                    // available bytes.
                    for (int i = 0; i < 100 && fis.available() == 0; i++) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }// 等待文件创建成功再取数据
                    }
                    // Reads all available bytes in one call and repeats until a read fills the
                    // buffer, decoding with the default charset. If the file is still empty after
                    // waiting, the buffer has length 0 and read returns 0, so result becomes "".
                    // JSONObject then throws and the empty list is returned.
                    while (true) {
                        byte[] by = new byte[fis.available()];
                        if (fis.read(by) == by.length) {
                            result = new String(by);// 取出流里的所有字节
                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // An I/O error while reading yields the empty list; the finally block still
                    // closes the stream.
                    return list;
                } finally {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    JSONObject j = new JSONObject(result);
                    JSONObject job = j.getJSONObject("datas");
                    // datas is an object whose keys are top-level category ids. names() gives them
                    // in no defined order, so they are sorted below.
                    JSONArray ja1 = job.names();

                    // 将键值排序
                    for (int count = 0; count < ja1.length() - 1; count++) {
                        for (int a = 0; a < ja1.length() - count - 1; a++) {
                            int index = Integer.parseInt(ja1.getString(a));
                            int temp = Integer.parseInt(ja1.getString(a + 1));
                            if (index > temp) {
                                ja1.put(a, temp);
                                ja1.put(a + 1, index);
                            }
                        }
                    }
                    // gc_id here is a position in the sorted keys, not a category id. Every
                    // top-level entry needs a "two_child" array and every second-level entry a
                    // "child" array. Otherwise getJSONArray throws and the method returns the
                    // entries completed so far.
                    for (int gc_id = 0; gc_id < ja1.length(); gc_id++) {
                        JSONObject j1 = job.getJSONObject(ja1.getString(gc_id));
                        CateLocalModel clm = new CateLocalModel();
                        clm.setGc_id(j1.optString("gc_id"));
                        clm.setGc_name(j1.optString("gc_name"));
                        clm.setImg(j1.optString("img"));
                        JSONArray ja2 = j1.getJSONArray("two_child");
                        List<two_child_model> listTwo = new ArrayList<two_child_model>();
                        for (int j_two = 0; j_two < ja2.length(); j_two++) {
                            JSONObject j2 = ja2.getJSONObject(j_two);
                            two_child_model tcm = new two_child_model();
                            tcm.setGc_id(j2.optString("gc_id"));
                            tcm.setGc_name(j2.optString("gc_name"));
                            JSONArray ja3 = j2.getJSONArray("child");
                            List<child_model> listChi = new ArrayList<child_model>();
                            for (int j_three = 0; j_three < ja3.length(); j_three++) {
                                JSONObject j3 = ja3.getJSONObject(j_three);
                                child_model cm = new child_model();
                                cm.setGc_id(j3.optString("gc_id"));
                                cm.setGc_name(j3.optString("gc_name"));
                                listChi.add(cm);
                            }
                            tcm.setChild(listChi);
                            listTwo.add(tcm);
                        }
                        clm.setTwo_child(listTwo);
                        list.add(clm);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.i("Application", "分类数据解析异常：" + e.getMessage());
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("Application", "本地分类读取失败：" + e.getMessage());
            }
        }
        return list;
    }
}
