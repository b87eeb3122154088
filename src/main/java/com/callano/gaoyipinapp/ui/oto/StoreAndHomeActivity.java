/*
 * Shows a store's goods by category: a left list of categories is loaded once for the store_id
 * from the launching intent, and a right list with pull-to-refresh shows the selected category's
 * goods. Those goods are fetched page by page and cached in that category's model. The selected
 * left position is kept as the left ListView's tag, which every paging, refresh and sync method
 * reads, so none of them acts before the first category load sets it. Quantities the user picks go
 * into a separate selection list, which drives the count and price footer and becomes the cart_id
 * string passed to the order confirmation screen. Position 0 is handled as the whole-store
 * category, so counts are mirrored between it and the specific category that holds the same goods.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.StoreAndHomeLeftCateAdapter;
import com.callano.gaoyipinapp.adapter.StoreAndHomeRightCateAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.MerchantCateItemListModel;
import com.callano.gaoyipinapp.model.MerchantCateItemModel;
import com.callano.gaoyipinapp.network.StoreAndHomeNetWork;
import com.callano.gaoyipinapp.network.StoreAndHomeRightNetWork;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.util.ArithUtil;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/******
 * 商家分类
 *
 */
public class StoreAndHomeActivity extends BaseActivity  implements AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, View.OnClickListener {


    private ListView lv_cateLeft,lv_cateRight;
    private LinearLayout rightLayout;
    private StoreAndHomeLeftCateAdapter storeAndHomeLeftCateAdapter;
    private StoreAndHomeRightCateAdapter storeAndHomeRightCateAdapter;
    private StoreAndHomeNetWork storeAndHomeNetWork;
    private RequestQueue requestQueue;
    private LinearLayout contentView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Categories from the left-list response; each one also caches its loaded goods, current page
     * and has-more flag, so switching back to a category reuses what it already fetched.
     */
    private ArrayList<MerchantCateItemModel> cateList;
    private Button confirmButton;
    private String store_id,consume_type;
    private View no_network_layout;
    private TextView nonetWorkReloadButton,selectGoodsNumTextView,allPriceTextView;
    private Button reloadButton,rightReloadButton;
    private View nodatalayout;
    private TextView curCateTextView;
    private StoreAndHomeActivity context=StoreAndHomeActivity.this;
    /**
     * Goods the user has chosen, with their counts; an entry is identified by goods id and class
     * id together, so the same goods listed under two categories can appear twice.
     */
    private ArrayList<MerchantCateItemListModel> childidToSelectItemList;
    private int CurrentSelect=0;
    private StoreAndHomeRightNetWork storeAndHomeRightNetWork;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storeandhome);
        String store_name=getIntent().getStringExtra("store_name");
        setTitle(store_name);
        store_id=getIntent().getStringExtra("store_id");
        consume_type=getIntent().getStringExtra("consume_type");
        storeAndHomeNetWork = new StoreAndHomeNetWork();
        cateList=new ArrayList<MerchantCateItemModel>();
        childidToSelectItemList=new ArrayList<MerchantCateItemListModel>();
        // Views must be bound before getCateData runs, because it switches contentView and the
        // no-network layout.
        findViewById();
        dealNoNetWorkImage(640, 327);
        getCateData();
    }

    private void findViewById() {
        confirmButton= (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
        rightLayout= (LinearLayout) findViewById(R.id.rightLayout);
        rightReloadButton= (Button) findViewById(R.id.rightReloadButton);
        rightReloadButton.setOnClickListener(this);
        rightReloadButton.setVisibility(View.GONE);
        curCateTextView= (TextView) findViewById(R.id.curCateTextView);
        lv_cateLeft= (ListView) findViewById(R.id.lv_cateLeft);
        lv_cateRight= (ListView) findViewById(R.id.lv_cateRight);
        lv_cateLeft.setOnItemClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColor(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        // BOTH enables pull-down (onRefresh) and pull-up (onLoad) on the right list.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        contentView= (LinearLayout) findViewById(R.id.contentView);
        reloadButton = (Button) findViewById(R.id.reloadButton);
        reloadButton.setOnClickListener(this);
        reloadButton.setText("去逛逛");
        reloadButton.setVisibility(View.GONE);
        nonetWorkReloadButton = (TextView) findViewById(R.id.nonetWorkReloadButton);
        nonetWorkReloadButton.setOnClickListener(this);
        no_network_layout= findViewById(R.id.no_network_layout);
        nodatalayout= findViewById(R.id.nodatalayout);
        selectGoodsNumTextView= (TextView) findViewById(R.id.selectGoodsNumTextView);
        allPriceTextView= (TextView) findViewById(R.id.allPriceTextView);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CurrentSelect=position;
        storeAndHomeLeftCateAdapter.setCurrentPosition(position);
        storeAndHomeLeftCateAdapter.notifyDataSetChanged();
        lv_cateLeft.setSelection(position);
        // The tag, not CurrentSelect, is what onLoad, onRefresh, the response handler and the sync
        // methods read as the selected position.
        lv_cateLeft.setTag(position);
        curCateTextView.setText(cateList.get(position).getClass_name());
        // An empty goods list means nothing is cached yet, so it is fetched with the category's
        // stored page; otherwise the cached goods are shown without a request.
        if(cateList.get(position).getList().size()==0){
            getGoodsData(position);
        }else {
            storeAndHomeRightCateAdapter = new StoreAndHomeRightCateAdapter(context,cateList.get(position).getList());
            lv_cateRight.setAdapter(storeAndHomeRightCateAdapter);
            storeAndHomeRightCateAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoad() {
        // The swipe indicators stop at once; the request shows its own loading dialog instead.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        // The tag stays null until the first category response arrives, so a pull before then does
        // nothing.
        if(lv_cateLeft.getTag()==null){
            return;
        }
        int selectPositon= (int)lv_cateLeft.getTag();
        if(cateList.get(selectPositon).isHasmore()){
            // The page is advanced before the request, and the error listener steps it back on
            // failure; for example, from page 2 a pull asks for 3, and if that fails the page
            // returns to 2, so the next pull retries 3.
            int page=cateList.get(selectPositon).getPage()+1;
            cateList.get(selectPositon).setPage(page);
            getGoodsData(selectPositon);
        }else {
            Toast.makeText(context,"亲～,没有更多数据了！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        if(lv_cateLeft.getTag()==null){
            return;
        }
        // Selections tied to the visible category are dropped before page 1 is reloaded, so the
        // refreshed goods start with zero counts.
        refreshClear();
        int selectPositon= (int)lv_cateLeft.getTag();
        cateList.get(selectPositon).setPage(1);
        getGoodsData(selectPositon);
    }
    public void  getCateData(){
        // Without a network the whole content is swapped for the no-network layout, whose reload
        // text calls back here through onClick.
        if (!HttpUtil.isNetworkAvailable(this)) {
            contentView.setVisibility(View.GONE);
            no_network_layout.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            no_network_layout.setVisibility(View.GONE);
            Map<String,String> params=new HashMap<String, String>();
            params.put("store_id", store_id);
            commitLeftData(params, UrlManager.StoreAndHomeUrl);
        }

    }

    public void getGoodsData(int position){
        if (!HttpUtil.isNetworkAvailable(this)) {
            contentView.setVisibility(View.GONE);
            no_network_layout.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            no_network_layout.setVisibility(View.GONE);
            Map<String,String> params=new HashMap<String, String>();
            params.put("store_id", store_id);
            params.put("class_id", cateList.get(position).getClass_id());
            // Paging is per category: curpage is the category's own page, so each category resumes
            // where it left off.
            params.put("curpage", cateList.get(position).getPage()+"");
            params.put("page", "10");
            commitRightData(position,params, UrlManager.StoreAndHomeRightUrl);
        }
    }

    public void commitRightData(final int position, final Map<String,String> params, String url) {
        // Both listeners close the loading dialog shown just before the request is queued.
        requestQueue=SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingActivity.cancelDialog();
                storeAndHomeRightNetWork=new StoreAndHomeRightNetWork();
                ArrayList<MerchantCateItemListModel> tempList= (ArrayList<MerchantCateItemListModel>) storeAndHomeRightNetWork.loadData(0,response);
                Log.d("Application","page:"+cateList.get(position).getPage()+" position:"+position);
                // A page-1 response replaces the cached goods, which is how a refresh discards the
                // old list; later pages append.
                if(cateList.get(position).getPage()==1){
                    cateList.get(position).getList().clear();
                    Log.d("Application","size:"+cateList.get(position).getList().size());
                }
                if(tempList!=null&&tempList.size()>0){
                    cateList.get(position).getList().addAll(tempList);
                    Log.d("Application","处理后size:"+cateList.get(position).getList().size());
                }
                cateList.get(position).setHasmore(storeAndHomeRightNetWork.getHasmore());
                // The response is cached even if the user has since picked another category, but
                // the view changes only while its own category is still the selected one, so a
                // late reply cannot replace another category's list.
                if(!Integer.valueOf(position).equals(lv_cateLeft.getTag())){
                    return;
                }
                if(cateList.get(position).getList().size()>0){
                    // Counts from the selection list are copied onto the newly loaded goods before
                    // the adapter is rebuilt, so earlier picks stay visible.
                    updateRightView();
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rightLayout.setVisibility(View.GONE);
                }else {
                    // An empty category hides the list and shows rightLayout in its place.
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rightLayout.setVisibility(View.VISIBLE);
                }
                storeAndHomeRightCateAdapter=new StoreAndHomeRightCateAdapter(context,cateList.get(position).getList());
                lv_cateRight.setAdapter(storeAndHomeRightCateAdapter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingActivity.cancelDialog();
                // Undoes the increment made by onLoad; page 1 is never lowered, so a failed first
                // load or refresh will request page 1 again.
                if(cateList.get(position).getPage()>1){
                    cateList.get(position).setPage(cateList.get(position).getPage()-1);
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads the POST form fields from here.
                return params;
            }

        };
        loadingActivity.showDialog(context);
        requestQueue.add(stringRequest);
    }
    public void commitLeftData(final Map<String,String> params, String url) {
        requestQueue=SingleRequestQueue.getRequestQueue(context);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingActivity.cancelDialog();
                getLeftCateFun(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingActivity.cancelDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

        };
        loadingActivity.showDialog(context);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.confirmButton:
                // getCartId needs at least one selection, so an empty list only shows a prompt.
                if(childidToSelectItemList.size()==0){
                    Toast.makeText(context,"请选择商品",Toast.LENGTH_SHORT).show();
                }else {
                    Intent confirmIntent=new Intent(this,ShopDetailOrderConfirmActivity.class);
                    confirmIntent.putExtra("store_id",store_id);
                    confirmIntent.putExtra("cart_id",getCartId());
                    confirmIntent.putExtra("style",1);
                    confirmIntent.putExtra("consume_type",consume_type);
                    sendActivityByLogin(confirmIntent);
                }
                break;
            case R.id.nonetWorkReloadButton:
                getCateData();
                break;
        }
    }
    public void getLeftCateFun(String response) {
        ArrayList<MerchantCateItemModel> tempList= (ArrayList<MerchantCateItemModel>) storeAndHomeNetWork.loadData(0,response);
        if(tempList!=null&&tempList.size()>0){
            // New categories replace the old ones, and the selection resets to the first one.
            cateList.clear();
            cateList.addAll(tempList);
            // The adapter is created once around cateList itself; later loads refill that same
            // list and only notify the adapter.
            if(storeAndHomeLeftCateAdapter==null){
                storeAndHomeLeftCateAdapter = new StoreAndHomeLeftCateAdapter(context, cateList);
                lv_cateLeft.setAdapter(storeAndHomeLeftCateAdapter);
            }else {
                storeAndHomeLeftCateAdapter.notifyDataSetChanged();
            }
            lv_cateLeft.setSelection(0);
            // Setting the tag here is what lets onLoad and onRefresh proceed.
            lv_cateLeft.setTag(0);
        }
        // An empty response leaves the earlier categories in place, so the no-data layout appears
        // only when none were ever loaded.
        if(cateList.size()>0){
            contentView.setVisibility(View.VISIBLE);
            nodatalayout.setVisibility(View.GONE);
            // Shows category 0's cached goods; nothing in this method requests them.
            storeAndHomeRightCateAdapter=new StoreAndHomeRightCateAdapter(context,cateList.get(0).getList());
            lv_cateRight.setAdapter(storeAndHomeRightCateAdapter);
        }else{
            contentView.setVisibility(View.GONE);
            nodatalayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Flag 100 adds the goods or updates its count, and flag 101 removes it; any other flag
     * changes nothing but still refreshes the list and the totals.
     */
    public void addAndDelGoods(int flag,MerchantCateItemListModel merchantCateItemListModel){
        int myPosition=-1;
        // Linear search on the pair of goods id and class id.
        for(int i=0;i<childidToSelectItemList.size();i++){
            if(childidToSelectItemList.get(i).getGoods_id().equals(merchantCateItemListModel.getGoods_id())
                    &&childidToSelectItemList.get(i).getClass_id().equals(merchantCateItemListModel.getClass_id())){
                myPosition=i;
                break;
            }
        }

        switch (flag){
            case 100:
                if(myPosition>=0){
                    childidToSelectItemList.get(myPosition).setItemNum(merchantCateItemListModel.getItemNum());
                }else{
                    // The model object itself goes into the list, so later changes made to it also
                    // show in the selection.
                    childidToSelectItemList.add(merchantCateItemListModel);
                }
                break;
            case 101:
                if(myPosition>=0){
                    childidToSelectItemList.remove(myPosition);
                }
                break;
        }
        storeAndHomeRightCateAdapter.notifyDataSetChanged();
        updateAllPrice();
    }
    /**
     * Entries whose count does not parse or is not positive are skipped, and a price that does not
     * parse counts as 0. For example, 3 items at 2.5 and 2 at 1.0 give a count of 5 and a total of
     * 9.5.
     */
    public void updateAllPrice(){
        int num=0;
        float allPrice=0f;
        for(int i=0;i<childidToSelectItemList.size();i++){
            MerchantCateItemListModel merchantCateItemListModel=childidToSelectItemList.get(i);
            int itemNum=0;
            try {
               itemNum=Integer.valueOf(merchantCateItemListModel.getItemNum());
            }catch (Exception e){}
            if(itemNum>0){
                num+=itemNum;
                float itemPrice=0f;
                try {
                    itemPrice=Float.valueOf(merchantCateItemListModel.getGoods_price());
                }catch (Exception e){}
                allPrice= ArithUtil.add(allPrice,ArithUtil.mul(itemPrice,itemNum));
            }
        }
        // The label is capped at 99+, while the tag keeps the exact count.
        if(num>99){
            selectGoodsNumTextView.setText("99+");
        }else {
            selectGoodsNumTextView.setText(""+num);
        }
        selectGoodsNumTextView.setTag(num);
        allPriceTextView.setText("￥"+allPrice);
    }
    /**
     * Requires the tag to be set; onRefresh checks it first.
     */
    public void refreshClear(){
        int selectPositon= (int)lv_cateLeft.getTag();
        for(int i=0;i<childidToSelectItemList.size();i++){
            if(childidToSelectItemList.get(i).getClass_id().equals(cateList.get(selectPositon).getClass_id())){
                // Stepping i back after a removal stops the next element, which has shifted into
                // slot i, from being skipped.
                childidToSelectItemList.remove(i);
                i--;
            }
        }
        // Refreshing position 0 resets every cached count and the whole selection, since its goods
        // overlap every category.
        if(selectPositon==0){
            //全部
            for(int i=0;i<cateList.size();i++){
                for(int j=0;j<cateList.get(i).getList().size();j++){
                    cateList.get(i).getList().get(j).setItemNum(0);
                }
            }
            childidToSelectItemList.clear();
        }else {
            //根据选中item的goodsid修改
            for(int i=0;i<cateList.get(0).getList().size();i++){
                for(int j=0;j<cateList.get(selectPositon).getList().size();j++){
                    if(cateList.get(0).getList().get(i).getGoods_id().equals(cateList.get(selectPositon).getList().get(j).getGoods_id())){
                        cateList.get(0).getList().get(i).setItemNum(0);
                    }
                }
            }
        }
        updateAllPrice();
    }

    /**
     * pro_num is the picked count when positive; otherwise it is 1 if storage parses to a non-zero
     * number and 0 if storage is zero or does not parse. For example, proNum 0 with storage "5"
     * sends 1.
     */
    public void onRightListViewItemClick(String goodsId,int proNum,String goods_name,String storage){
        Intent intent=new Intent(this,O2OShopProDetialActivity.class);
        int storageNum=0;
        try{
            storageNum=Integer.valueOf(storage);
        }catch (Exception e){}
        if(proNum>0){
            intent.putExtra("pro_num",proNum);
        }else {
            if(storageNum==0){
                intent.putExtra("pro_num",0);
            }else {
                intent.putExtra("pro_num",1);
            }
        }
        intent.putExtra("goods_name",goods_name);
        intent.putExtra("goods_id",goodsId);
        intent.putExtra("store_id",store_id);
        intent.putExtra("style",1);
        intent.putExtra("consume_type",consume_type);
        startActivity(intent);
    }
    /**
     * Builds goodsId|count pairs joined by commas and drops the trailing comma; goods 12 with 2
     * and goods 7 with 1 give "12|2,7|1". The list must not be empty, since substring would then
     * get an end of -1 and throw; onClick checks this.
     */
    public String  getCartId(){
        StringBuffer cart_id=new StringBuffer();
        for(int i=0;i<childidToSelectItemList.size();i++){
            cart_id.append(childidToSelectItemList.get(i).getGoods_id()+"|"+ childidToSelectItemList.get(i).getItemNum()+",");
        }
        String tempStr=cart_id.toString();
        return tempStr.substring(0,cart_id.toString().length()-1);
    }

    //同步分类数据中相同商品的数量
    public void updateCateView(String classId,String goodsId,int itemNum){
        // When the whole-store category is selected, the count goes to the goods in the category
        // whose class id matches; otherwise it goes to the same goods in category 0. Each inner
        // loop stops at the first goods-id match.
        int selectPositon= (int)lv_cateLeft.getTag();
        if(selectPositon==0){
            for(int i=0;i<cateList.size();i++){
                if(classId.equals(cateList.get(i).getClass_id())){
                    for(int j=0;j<cateList.get(i).getList().size();j++){
                        if(goodsId.equals(cateList.get(i).getList().get(j).getGoods_id())){
                            cateList.get(i).getList().get(j).setItemNum(itemNum);
                            break;
                        }
                    }
                }
            }
        }else {
            for(int j=0;j<cateList.get(0).getList().size();j++){
                if(goodsId.equals(cateList.get(0).getList().get(j).getGoods_id())){
                    cateList.get(0).getList().get(j).setItemNum(itemNum);
                    break;
                }
            }
        }

    }

    //更新右侧列表的选中状态
    public void updateRightView(){
        // Copies each selected count onto the goods of the selected category with the same class
        // id and goods id; goods not in the selection keep whatever count they already had.
        int selectPositon= (int)lv_cateLeft.getTag();
        for(int i=0;i<childidToSelectItemList.size();i++){
            if(childidToSelectItemList.get(i).getClass_id().equals(cateList.get(selectPositon).getClass_id())){
                for(int j=0;j<cateList.get(selectPositon).getList().size();j++){
                    if(childidToSelectItemList.get(i).getGoods_id().equals(cateList.get(selectPositon).getList().get(j).getGoods_id())){
                        cateList.get(selectPositon).getList().get(j).setItemNum(childidToSelectItemList.get(i).getItemNum());
                    }
                }
            }
        }
    }
}
