/*
 * Collects a star rating, text and up to four photos for an order's merchant service and, unless
 * the intent's logistics_status is "-1", a second set for logistics, then posts them to the
 * server. Photos come from the camera (request codes 300/400) or LocalImageUploadActivity
 * (100/200). onActivityResult prepends their paths to list1 or list2, where a trailing placeholder
 * entry stands for the add slot while the matching uploadDefaultFlag is true, and dealImagesType
 * rebuilds the parallel format and bitmap lists. On submit each image is uploaded separately
 * through getData(2000), and every upload response stores its server path in photo or
 * logistic_photo and posts message 5000. The handler sends the final comment through getData(1000)
 * once both path lists match the selected image counts.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobilesecuritysdk.util.CommonUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.O2OCommentNetwork;
import com.callano.gaoyipinapp.util.ImageToBinaryUtil;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.MD5;
import com.callano.gaoyipinapp.util.MyDialogForCart;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.MyGridView;
import com.callano.gaoyipinapp.weidget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 评价的页面
 */
public class O2OCommentActivity extends BaseActivity implements View.OnClickListener {

    private RatingBar ratingbar_service_comment;//评分（服务）
    private RatingBar ratingbar_logistics_comment;//评分（物流）
    private EditText commentEditText;//文本区域（输入框）
    private EditText commentEditText_;//文本区域（输入框）
    private MyGridView gridview;//用于展示选中的图片
    private MyGridView gridview_;//用于展示选中的图片
    private TextView tv_bottom_submit;//提交按钮
    private String order_id;
    /**
     * "-1" hides the logistics section, skips its rating check and uploads, and submits status "0"
     * with empty logistics fields; any other value, null included, treats logistics as present.
     */
    private String logistics_status;//物流状态  -1表示没有
    private ImageAdapter adapter;
    private ImageAdapter adapter_;
    private O2OCommentNetwork network;
    /**
     * Image paths followed, while uploadDefaultFlag is true, by one placeholder string from
     * defaultImg.toString(); the grid shows this list as is, so its last entry is the add slot.
     */
    private ArrayList<String> list1;//传递给控件的图片集合（路径） 上部（商家服务）的图片集合
    private ArrayList<String> list2;//传递给控件的图片集合（路径）下部（物流服务）的图片集合
    /**
     * One format string per usable image, such as "jpg", in the same order as bitmapArray1; its
     * size drives the upload loop and the handler's completion check.
     */
    private List<String> imagesTypeArray1=null;//转为base64过程中用到的图片格式的类型1
    private List<String> imagesTypeArray2=null;//转为base64过程中用到的图片格式的类型2
    /**
     * Down-sampled bitmaps rebuilt by dealImagesType, index-aligned with imagesTypeArray1.
     */
    private List<Bitmap> bitmapArray1=null;//图片集合（Bitmap）
    private List<Bitmap> bitmapArray2=null;//图片集合（Bitmap）
    /**
     * True while list1 ends with the placeholder and false once four real images fill the grid;
     * when true, dealImagesType and the local picker's "size" extra subtract that one entry.
     */
    private boolean uploadDefaultFlag=true;//列表的最后一项是否为默认图片
    private boolean uploadDefaultFlag_=true;
    ImageLoader imageLoader=ImageLoader.getInstance();//用来展示选中的图片
    private Bitmap defaultImg;//listview的默认照片图片
    
    private MyDialogForCart dialog;// 自定义对话框
    private LinearLayout ly_logistics_comment;
    /**
     * Loop indexes of the merchant and logistics upload loops, kept as fields.
     */
    private int j=0;
    private int n=0;
    /**
     * URL-encoded data of the image currently being uploaded, reused across iterations and both
     * sections.
     */
    private String uploadImage=null;
    /**
     * Server paths returned by merchant uploads; the handler compares its size with
     * imagesTypeArray1 to decide when to submit.
     */
    private ArrayList<String> photo;//用来存放 商家服务评价已上传的图片地址
    private ArrayList<String> logistic_photo;//用来存放 物流服务评价已上传的图片地址
    
    private RequestQueue CustomerQueue;
    /**
     * findView must run before the placeholders are added because it creates list1 and list2; each
     * list starts as a lone placeholder, so each grid first shows only the add slot.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2o_comment);
        order_id=getIntent().getStringExtra("order_id");
        logistics_status=getIntent().getStringExtra("logistics_status");
        setTitle("");
        findView();
        setListener();
        setTitle("评价");
        // The loader must be initialised before the adapters call displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        BitmapFactory.Options opts1 = new BitmapFactory.Options();
		opts1.inSampleSize = 1 ;
		defaultImg =BitmapFactory.decodeResource(getResources(), R.drawable.o2o_btn_image,opts1);
		list1.add(defaultImg.toString());
		list2.add(defaultImg.toString());
        initView(list1);
        initView_(list2);
    }

    /**
     * Sets a new merchant adapter over the list passed in; callers pass list1 itself, so later
     * edits to list1 show after notifyDataSetChanged.
     */
    private void initView(ArrayList<String> data_list) {
		adapter = new ImageAdapter(this, data_list);
		gridview.setAdapter(adapter);
	}
    
    private void initView_(ArrayList<String> data_list) {
		adapter_ = new ImageAdapter(this, data_list);
		gridview_.setAdapter(adapter_);
	}
    
    /**
     * Flag 100 (merchant grid) launches the camera with request code 300 and any other flag with
     * 400, which onActivityResult uses to choose list1 or list2. Nothing is launched unless
     * external storage is mounted, since a returned thumbnail is saved there.
     */
    protected void getImageFromCamera(int flag){
	    String state=Environment.getExternalStorageState();
	    if(state.equals(Environment.MEDIA_MOUNTED)){
	    	Intent getImageByCamera=new Intent("android.media.action.IMAGE_CAPTURE");
	    	if(flag==100){
	    		startActivityForResult(getImageByCamera, 300);
	    	}else{
	    		startActivityForResult(getImageByCamera, 400);
	    	}
	    	
	    }else{
	    	Toast.makeText(getApplicationContext(),"请确认已经插入SD卡", Toast.LENGTH_LONG).show();
	    }
	}
    
    /**
     * Shows the picture-source dialog for one grid, flag 100 for merchant and 200 for logistics,
     * whichever cell was tapped.
     */
    private void onClick(final int position,final ArrayList<String> data,final int flag) {
    	dialog = new MyDialogForCart(this,R. style.dialogstyle);
  		dialog.setContentView(R.layout.dialog_for_select_picture_way_comment);
  		View btn_local_picture=dialog.findViewById(R.id.btn_local_picture);
  		btn_local_picture.setOnClickListener(new View.OnClickListener() {
  					@Override
  					public void onClick(View v) {
  						// The picker receives the number of real images already chosen: the list
  						// size minus one while the placeholder is present, so [p1, placeholder]
  						// sends 1. Its result comes back under 100 or 200.
  						Intent intent=new Intent(O2OCommentActivity.this, LocalImageUploadActivity.class);
  						if(flag==100){
  							if(uploadDefaultFlag){
  								intent.putExtra("size", data.size() - 1);
  							}else{
  								intent.putExtra("size", data.size());
  							}
  							startActivityForResult(intent, 100);
  						}else{
  							if(uploadDefaultFlag_){
  								intent.putExtra("size", data.size() - 1);
  							}else{
  								intent.putExtra("size", data.size());
  							}
  							startActivityForResult(intent, 200);
  						}
						dialog.dismiss();
  					}
  				});
  		View btn_take_photos=dialog.findViewById(R.id.btn_take_photos);
  		btn_take_photos.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getImageFromCamera(flag);
						dialog.dismiss();
					}
				});
  		View btn_take_clear=dialog.findViewById(R.id.btn_take_clear);
  		btn_take_clear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing leaves the section as a lone placeholder and empties its format
						// list; because the upload loop and completion check go by the format
						// list's size, bitmaps still held in bitmapArray are not sent.
						if(flag==100){
							imagesTypeArray1.clear();
							list1.clear();
							list1.add(defaultImg.toString());
							adapter.notifyDataSetChanged();
							uploadDefaultFlag=true;
						}else{
							imagesTypeArray2.clear();
							list2.clear();
							list2.add(defaultImg.toString());
							adapter_.notifyDataSetChanged();
							uploadDefaultFlag_=true;
						}
						dialog.dismiss();
					}
				});
  		View btn_cancel=dialog.findViewById(R.id.btn_cancel);
  		btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
  		dialog.show();
	}
	
	/**
	 * 设置监听
	 */
    private void setListener() {
    	// Taps on any cell of either grid open the source dialog, tagged 100 or 200 so picks and
    	// clears reach the right list.
    	tv_bottom_submit.setOnClickListener(this);
    	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				onClick(position,list1,100);
			}
		});
    	
    	gridview_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				onClick(position,list2,200);
			}
		});
	}
    /**
	 * find数据
	 */
    private void findView() {
    	// Besides binding views, creates the network helper and every list, so it must run before
    	// anything adds to them.
    	ly_logistics_comment=(LinearLayout) findViewById(R.id.ly_logistics_comment);
    	if("-1".equals(logistics_status)){
    		ly_logistics_comment.setVisibility(View.GONE);
    	}else{
    		ly_logistics_comment.setVisibility(View.VISIBLE);
    	}
    	ratingbar_service_comment=(RatingBar) findViewById(R.id.ratingbar_service_comment);
        ratingbar_logistics_comment=(RatingBar) findViewById(R.id.ratingbar_logistics_comment);
        commentEditText=(EditText) findViewById(R.id.commentEditText);
        commentEditText_=(EditText) findViewById(R.id.commentEditText_);
        gridview=(MyGridView) findViewById(R.id.gridview);
        gridview_=(MyGridView) findViewById(R.id.gridview_);
        tv_bottom_submit=(TextView) findViewById(R.id.tv_bottom_submit);
        network=new O2OCommentNetwork();
        list1=new ArrayList<String>();
        list2=new ArrayList<String>();
        imagesTypeArray1= new ArrayList<String>();
        imagesTypeArray2= new ArrayList<String>();
        bitmapArray1=new ArrayList<Bitmap>();
        bitmapArray2=new ArrayList<Bitmap>();
        photo=new ArrayList<String>();
        logistic_photo=new ArrayList<String>();
    }

	/**
	 * Each rating must be at least one star before anything is uploaded; the logistics rating is
	 * checked only when that section is present.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bottom_submit:
			if(ratingbar_service_comment.getRating()<1){
				Toast.makeText(this, "请先为商品服务评分~", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!"-1".equals(logistics_status)){
				if(ratingbar_logistics_comment.getRating()<1){
					Toast.makeText(this, "请先为物流服务评分~", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			
			// Clearing means a repeated submit counts uploaded paths from zero instead of adding
			// to those of an earlier attempt.
			photo.clear();
			logistic_photo.clear();
			if(imagesTypeArray1!=null){
				if(imagesTypeArray1.size()<1){
					// With no merchant images no upload response would reach the handler, so 5000
					// is posted directly; if logistics images exist the counts don't match yet and
					// the last logistics upload submits instead.
					Message message=new Message();
					message.what=5000;
					handler.sendMessage(message);
				}else{
					for (j = 0; j < imagesTypeArray1.size(); j++) {
						// Each bitmap is turned into a string at quality 100 in its recorded
						// format, trimmed and URL-encoded as UTF-8 before signing, so the
						// signature covers exactly what is sent in data_flows.
						String s = ImageToBinaryUtil.bitmaptoString(bitmapArray1.get(j), 100, imagesTypeArray1.get(j)).trim();
						try {
							uploadImage=URLEncoder.encode(s,"utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						String curentTime = NormalUtil.getCurTime();
						// Each upload gets its own timestamp and a transKey over that image's
						// data; zt "1" marks it as merchant so the response path lands in photo.
						String transKey = getTransKey("YOUR_TRANS_SECRET_KEY", curentTime, uploadImage);
						Map<String,String>params2=new HashMap<String, String>();
						params2.put("key", getKey());
						params2.put("transTime", curentTime);
						params2.put("transKey", transKey);
						params2.put("format",imagesTypeArray1.get(j));
						params2.put("data_flows",uploadImage);
						params2.put("zt","1");
						// Requests are only queued here and responses arrive later, possibly out
						// of order, which is why completion is detected by counting paths rather
						// than by the end of this loop.
						getData(2000, UrlManager.comment_img_up, params2);
					}
				}
			}
			if(!"-1".equals(logistics_status)){
				if(imagesTypeArray2!=null){
					// An empty logistics section needs no nudge: the merchant section's own 5000
					// (or its last upload) already submits.
					if(imagesTypeArray2.size()>0){
						for (n = 0; n < imagesTypeArray2.size(); n++) {
							String s = ImageToBinaryUtil.bitmaptoString(bitmapArray2.get(n), 100, imagesTypeArray2.get(n)).trim();
							try {
								uploadImage=URLEncoder.encode(s,"utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							String curentTime = NormalUtil.getCurTime();
							String transKey = getTransKey("YOUR_TRANS_SECRET_KEY", curentTime, uploadImage);
							Map<String,String>params2=new HashMap<String, String>();
							params2.put("key", getKey());
							params2.put("transTime", curentTime);
							params2.put("transKey", transKey);
							params2.put("format",imagesTypeArray2.get(n));
							params2.put("data_flows",uploadImage);
							// zt "2" marks logistics; on response any zt other than "1" is filed
							// into logistic_photo.
							params2.put("zt","2");
							getData(2000, UrlManager.comment_img_up, params2);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
    
	/**
	 * Returns the MD5.getMD5 digest of key, time and data joined in that order with no separator;
	 * changing the order or adding a separator changes the digest.
	 */
	private String getTransKey(String key,String curentTime,String jsonString) {
		StringBuilder sb = new StringBuilder();
		sb.append(key).append(curentTime).append(jsonString);
		String tmpStr = MD5.getMD5(sb.toString());
		return tmpStr;
	}

	/**
	 * Looks up the MediaStore DATA column for the Uri; when the query gives null, no row or a null
	 * value, the Uri's own string is returned, and dealImagesType finds no file for it and skips
	 * it.
	 */
	private String getPathFromUri(Uri uri) {
		String path=uri.toString();
		Cursor cursor=getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if(cursor!=null){
			if(cursor.moveToFirst()&&cursor.getString(0)!=null){
				path=cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
	
	/**
	 * Request codes 300/400 are camera results and 100/200 local picks, for the merchant and
	 * logistics grids respectively; resultCode is not checked, and a null data intent ends
	 * handling for the camera codes.
	 */
	@Override
	protected void  onActivityResult(int requestCode,int resultCode,Intent data){
		if(requestCode==300){
			if(data == null) {
				return;
			}
			Uri photoUri=data.getData();
			BitmapFactory.Options opts1 = new BitmapFactory.Options();
			opts1.inSampleSize = 1 ;
			Bitmap defaultImg =BitmapFactory.decodeResource(getResources(), R.drawable.o2o_btn_image,opts1);
			// Without a Uri, the thumbnail Bitmap in the "data" extra is written as a quality-100
			// JPEG into photoimages on external storage, named by the current milliseconds, so it
			// can be listed and decoded by path like other images.
			if(photoUri==null){
				Bundle bundle=data.getExtras();
				if(bundle==null){
					Toast.makeText(getApplicationContext(),"获取权限失败！", Toast.LENGTH_LONG).show();
					return;
				}
				Bitmap photo=(Bitmap) bundle.get("data");
				String path=Environment.getExternalStorageDirectory().toString()+"/photoimages";
				File path1=new File(path);
				if(!path1.exists()){
					path1.mkdirs();
				}
				File file=null;
				try {
					file=new File(path1,System.currentTimeMillis()+".jpg");
					BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(file,false));
					photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					try {
						bos.flush();
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				Uri.fromFile(file);
		 		// Below four entries the path goes to the front, and a list lacking a placeholder
		 		// gets one back. At exactly four with a placeholder, e.g. [p1, p2, p3,
		 		// placeholder], inserting makes five and remove(4) drops the placeholder, leaving
		 		// four photos and no add slot. Four entries without a placeholder mean the grid is
		 		// full, so the photo is refused with a toast.
		 		if(list1.size()<4){
		 			list1.add(0, file.toString());
		 			if(!uploadDefaultFlag){
		 				list1.add(defaultImg.toString());
		 				uploadDefaultFlag=true;
		 			}
				}else if(list1.size()==4){
					if(uploadDefaultFlag){
						list1.add(0, file.toString());
						list1.remove(4);
						uploadDefaultFlag=false;
					}else{
						Toast.makeText(getApplicationContext(),"最多选择四张图片！！", 1).show();
						uploadDefaultFlag=false;
					}
				}else{
					Toast.makeText(getApplicationContext(),"最多选择四张图片！！", 1).show();
					uploadDefaultFlag=false;
				}
				// Re-binds the same click routing that setListener set up.
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						onClick(position,list1,100);
					}
				});
		 		// dealImagesType edits the clone because it strips the placeholder and unusable
		 		// files, while list1 keeps its placeholder for display.
		 		ArrayList<String> arrayList1 = (ArrayList<String>)list1.clone();
				imagesTypeArray1 = dealImagesType(arrayList1,1);
				initView(list1);
			}else{
				// Same slot rules as the thumbnail branch, with the path resolved through
				// getPathFromUri.
				if(list1.size()<4){
					list1.add(0, getPathFromUri(photoUri));
					if(!uploadDefaultFlag){
		 				list1.add(defaultImg.toString());
		 				uploadDefaultFlag=true;
		 			}
				}else if(list1.size()==4){
					if(uploadDefaultFlag){
						list1.add(0, getPathFromUri(photoUri));
						list1.remove(4);
						uploadDefaultFlag=false;
					}else{
						Toast.makeText(getApplicationContext(),"最多选择四张图片！！", 1).show();
						uploadDefaultFlag=false;
					}
				}else{
					Toast.makeText(getApplicationContext(),"最多选择四张图片！！", 1).show();
					uploadDefaultFlag=false;
				}
				ArrayList<String> arrayList1 = (ArrayList<String>)list1.clone();
				imagesTypeArray1 = dealImagesType(arrayList1,1);
				initView(list1);
			}
		}
		
		
		//第二个gridview
		if(requestCode==400){
			if(data == null) {
				return;
			}
			Uri photoUri=data.getData();
			BitmapFactory.Options opts1 = new BitmapFactory.Options();
			opts1.inSampleSize = 1 ;
			Bitmap defaultImg =BitmapFactory.decodeResource(getResources(), R.drawable.o2o_btn_image,opts1);
			if(photoUri==null){
				Bundle bundle=data.getExtras();
				if(bundle==null){
					Toast.makeText(getApplicationContext(),"获取权限失败！", Toast.LENGTH_LONG).show();
					return;
				}
				Bitmap photo=(Bitmap) bundle.get("data");
				String path=Environment.getExternalStorageDirectory().toString()+"/photoimages";
				File path1=new File(path);
				if(!path1.exists()){
					path1.mkdirs();
				}
				File file=null;
				try {
					file=new File(path1,System.currentTimeMillis()+".jpg");
					BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(file,false));
					photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					try {
						bos.flush();
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				Uri.fromFile(file);
		 		if(list2.size()<4){
		 			list2.add(0, file.toString());
		 			if(!uploadDefaultFlag_){
		 				list2.add(defaultImg.toString());
		 				uploadDefaultFlag_=true;
		 			}
				}else if(list2.size()==4){
					if(uploadDefaultFlag_){
						list2.add(0, file.toString());
						list2.remove(4);
						uploadDefaultFlag_=false;
					}else{
						Toast.makeText(getApplicationContext(),"最多选择四张图片！！", 1).show();
						uploadDefaultFlag_=false;
					}
				}else{
					Toast.makeText(getApplicationContext(),"最多选择四张图片！！", 1).show();
					uploadDefaultFlag_=false;
				}
				gridview_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						onClick(position,list2,200);
					}
				});
		 		ArrayList<String> arrayList1 = (ArrayList<String>)list2.clone();
				imagesTypeArray2 = dealImagesType(arrayList1,2);
				initView_(list2);
			}else{
				if(list2.size()<4){
					list2.add(0, getPathFromUri(photoUri));
					if(!uploadDefaultFlag_){
		 				list2.add(defaultImg.toString());
		 				uploadDefaultFlag_=true;
		 			}
				}else if(list2.size()==4){
					if(uploadDefaultFlag_){
						list2.add(0, getPathFromUri(photoUri));
						list2.remove(4);
						uploadDefaultFlag_=false;
					}else{
						Toast.makeText(getApplicationContext(),"最多选择四张图片！！", 1).show();
						uploadDefaultFlag_=false;
					}
				}else{
					Toast.makeText(getApplicationContext(),"最多选择四张图片！！", 1).show();
					uploadDefaultFlag_=false;
				}
				ArrayList<String> arrayList1 = (ArrayList<String>)list2.clone();
				imagesTypeArray2 = dealImagesType(arrayList1,2);
				initView_(list2);
			}
		}
		
		// Picked paths are prepended. For example [p1, placeholder] plus three picks gives five
		// entries, and remove(4) drops the placeholder, leaving four images; a result of exactly
		// four entries keeps its placeholder and the flag stays true.
		if(requestCode==100){
			if(data!=null){
				list1.addAll(0, data.getStringArrayListExtra("imgpathdata"));
				BitmapFactory.Options opts1 = new BitmapFactory.Options();
				opts1.inSampleSize = 1 ;
				Bitmap defaultImg =BitmapFactory.decodeResource(getResources(), R.drawable.o2o_btn_image,opts1);
				if(list1.size()<4){
					if(!uploadDefaultFlag){
						list1.add(defaultImg.toString());
						uploadDefaultFlag=true;
					}
				}else if(list1.size()==5){
					list1.remove(4);
					uploadDefaultFlag=false;
				}
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						onClick(position,list1,100);
					}
				});
				ArrayList<String> arrayList1 = (ArrayList<String>)list1.clone();
				imagesTypeArray1 = dealImagesType(arrayList1,1);
				initView(list1);
			}
		}
		
		// Mirrors request 100 for the logistics grid.
		if(requestCode==200){
			if(data!=null){
				list2.addAll(0, data.getStringArrayListExtra("imgpathdata"));
				BitmapFactory.Options opts1 = new BitmapFactory.Options();
				opts1.inSampleSize = 1 ;
				Bitmap defaultImg =BitmapFactory.decodeResource(getResources(), R.drawable.o2o_btn_image,opts1);
				if(list2.size()<4){
					if(!uploadDefaultFlag_){
						list2.add(defaultImg.toString());
						uploadDefaultFlag_=true;
					}
				}else if(list2.size()==5){
					list2.remove(4);
					uploadDefaultFlag_=false;
				}
				gridview_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						onClick(position,list2,200);
					}
				});
				ArrayList<String> arrayList1 = (ArrayList<String>)list2.clone();
				imagesTypeArray2 = dealImagesType(arrayList1,2);
				initView_(list2);
			}
		}
	}
	

	/** 
     * 所有图片上传完成后提交评价
     */
    private Handler handler=new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		// Submission waits until every selected image has an uploaded path. Each upload
    		// response and an empty merchant section post message 5000, and only the message that
    		// finds both counts equal submits. For example, with 2 merchant and 1 logistics image, the
    		// third upload response submits. If both sections are empty, the direct 5000 from the
    		// submit button submits at once.
    		if(photo.size()==imagesTypeArray1.size()&&logistic_photo.size()==imagesTypeArray2.size()){
    			// Only message 5000 submits. The path lists become comma-separated strings: a list
    			// holding a and b prints as "[a, b]", brackets turn into spaces and then every
    			// space is removed, giving "a,b"; an empty list gives "".
    			if(msg.what==5000){
    				Map<String,String>params=new HashMap<String, String>();
    				params.put("key", getKey());
    				params.put("order_id", order_id);
    				params.put("key", getKey());
    				params.put("merchant_score", ratingbar_service_comment.getRating()+"");
    				params.put("merchant_comment", commentEditText.getText().toString());
    				Log.i("Application","photo.toString()===>"+photo.toString());
    				params.put("photo", photo.toString().replace('[', ' ').replace(']', ' ').replace(" ", ""));
    				// Without logistics, empty logistics fields and status "0" are sent; otherwise
    				// the logistics rating, text, paths and status "1".
    				if("-1".equals(logistics_status)){
    					params.put("logistics_score", "");
    					params.put("logistics_comment",  "");
    					params.put("logistic_photo",  "");
    					params.put("status",  "0");
    				}else{
    					params.put("logistics_score", ratingbar_logistics_comment.getRating()+"");
    					params.put("logistics_comment",  commentEditText_.getText().toString());
    					params.put("logistic_photo",  logistic_photo.toString().replace('[', ' ').replace(']', ' ').replace(" ", ""));
    					params.put("status",  "1");
    				}
    				getData(1000, UrlManager.comment_submit, params);
    			}
    		}
    	};
    };
    
    /**
     * POSTs params as form fields to url through the shared request queue; flag 1000 handles the
     * final submit response and 2000 an image upload. A loading dialog is shown per request and
     * cancelled on each response or error, and errors only toast, so a failed upload posts no 5000
     * and the comment is not submitted on that attempt.
     */
    public void getData(final int flag, String url,final Map<String,String>params){
		loadingActivity.showDialog(O2OCommentActivity.this);
		CustomerQueue = SingleRequestQueue.getRequestQueue(O2OCommentActivity.this);
		StringRequest sr=new StringRequest( Request.Method.POST,url,new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				loadingActivity.cancelDialog();
				switch (flag) {
				case 1000://提交的方法
					// network.loadData parses the response; null means it could not be read and is
					// shown as a failure.
					JSONObject object2 = (JSONObject) network.loadData(1000,response);
					if(object2 == null){
						Toast.makeText(O2OCommentActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
						return;
					}
					String sucess = JSONObjectUtil.optString_JX(object2,"flags");
					// A "succ" flags value finishes the activity and broadcasts the order list
					// refresh action; otherwise the server's error text is shown when present,
					// else a generic failure.
					if("succ".equals(sucess)){
						// RESULT_OK tells the caller the comment was submitted.
						setResult(RESULT_OK);//用于更改状态的值
						sendBroadcast(new Intent("com.callano.orderlist.refresh"));
						finish();
						Toast.makeText(O2OCommentActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
						
						Intent refreshIntent = new Intent(
								"com.callano.orderlist.refresh");
						O2OCommentActivity.this.sendBroadcast(refreshIntent);
					}else{
						if(!NormalUtil.isEmpty(JSONObjectUtil.optString_JX(object2,"error"))){
							Toast.makeText(O2OCommentActivity.this, JSONObjectUtil.optString_JX(object2,"error"), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(O2OCommentActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 2000://上传图片的方法
					JSONObject datas2 = (JSONObject) network.loadData(2000,response);
					if (datas2!=null) {
						// The response's zt picks the list: "1" adds the path to photo, anything
						// else to logistic_photo; the 5000 message then lets the handler recheck
						// both counts.
						String zt = JSONObjectUtil.optString_JX(datas2,"zt");
						if("1".equals(zt)){
							photo.add(JSONObjectUtil.optString_JX(datas2,"path"));
						}else{
							logistic_photo.add(JSONObjectUtil.optString_JX(datas2,"path"));
						}
						Message message=new Message();
						message.what=5000;
						handler.sendMessage(message);
					}else{
						Toast.makeText(O2OCommentActivity.this, "图片上传失败！", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
			
		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				loadingActivity.cancelDialog();
				Toast.makeText(O2OCommentActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
            }
		};
		CustomerQueue.add(sr);
	}
    
    /**
	 * 得到要上传的图片后缀的集合
	 * @param flag 
	 * @param datalist "jpg"
	 * @return
	 */
	private List<String> dealImagesType(List<String> datalist, int flag) {
		// Works on a copy of the grid's list: drops the trailing placeholder when the section's
		// flag says one is there, replaces that section's bitmap list, then decodes each path
		// naming an existing file. Formats and bitmaps are appended together, keeping the two
		// lists index-aligned; paths with no file are skipped silently, and files the decoder
		// reports no MIME type for are removed from the copy with a toast. For example
		// "image/jpeg" becomes "jpg", while "image/png" becomes "png".
		List<String> dealedData=new ArrayList<String>();
		Bitmap bitmap=null;
		if(flag==1){
			if(uploadDefaultFlag){
				datalist.remove(datalist.size() - 1);
			}
			bitmapArray1 = new ArrayList<Bitmap>();
		}
		if(flag==2){
			if(uploadDefaultFlag_){
				datalist.remove(datalist.size() - 1);
			}
			bitmapArray2 = new ArrayList<Bitmap>();
		}
		for (int i = 0; i < datalist.size(); i++) {
			String pathString = datalist.get(i);
			File file = new File(pathString);
			if(file.exists()){
				BitmapFactory.Options opts2 = new BitmapFactory.Options();
				// A sample size of 12 decodes a much smaller bitmap than the file, which keeps
				// memory use and the uploaded data small.
				opts2.inSampleSize =12 ;
				opts2.inJustDecodeBounds = false;
				bitmap =BitmapFactory.decodeFile(pathString, opts2);
				if(!CommonUtils.IsEmpty(opts2.outMimeType)){
					String type = opts2.outMimeType.replace("image/", "");
					if (type.equals("jpeg")) {
						type = "jpg";
					}
					dealedData.add(type);
					if(flag==1){
						bitmapArray1.add(bitmap);
					}
					if(flag==2){
						bitmapArray2.add(bitmap);
					}
				}else{
					// Stepping i back keeps the loop on the element that shifted into the removed
					// slot.
					datalist.remove(i--);
					RemoveDupToastUtil.getInstance().showToast(
							"以为您过滤了无效图片", this);
				}
			}
		}
		return dealedData;
	}
    
	/**
	 * Caches the row's image view so recycled rows skip findViewById.
	 */
	private class Holder {
		private RoundAngleImageView image;
	}
	
	/**
	 * Reads the list it was given directly, so the owner's edits show after notifyDataSetChanged
	 * or a new adapter.
	 */
	private class ImageAdapter extends BaseAdapter {
		private List<String> data;
		private DisplayImageOptions options;
		
		public ImageAdapter(Context context, List<String> imgData) {
			this.data = imgData;
			options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.o2o_btn_image) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_100) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory()
				.cacheOnDisc()
				.build();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			/*
			 * 在给View绑定显示的数据时，我们需要配置View对象。 convertView参数是系统提供给我们的参数。
			 * 它实际上是之前被创建的View对象。 如果convertView为null，则说明是新创造的对象。
			 */
			Holder holder = new Holder();
			if (convertView == null) {
				// 新创建的对象
				convertView = LayoutInflater.from(O2OCommentActivity.this).inflate(
						R.layout.upload_photos_hlistview_item,
						null);
				// 创建一个Holder对象，用来保存需要加载的元素
				holder = new Holder();
				holder.image = (RoundAngleImageView) convertView
						.findViewById(R.id.upload_image);
				// 把holder保存在view中
				convertView.setTag(holder);
			} else {
				// 表明为复用的view对象直接取出即可用
				holder = (Holder) convertView.getTag();
			}
			imageLoader.displayImage("file://" + data.get(position), holder.image, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}
			});
			return convertView;
		}
	}
    
}
