/*
 * onCreate first fills four parallel lists from the phone-number table, then hands them to the
 * adapter and listens for taps. Index i in every list belongs to the same row, and onItemClick
 * uses the tapped position to find that row's contact id for the result. The query runs once in
 * onCreate, so contact changes made while the screen is open are not shown.
 */
package com.callano.gaoyipinapp.ui.home;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.AdressBookListAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 从通讯录选一个电话号码。选中后以 RESULT_OK 返回，data 是该联系人的 Contacts 地址
 * （与系统联系人选择器的结果相同，调用方据此查号码）。
 */
public class AdressBookListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ArrayList<String> mContactsName = new ArrayList<String>();
	private ArrayList<String> mContactsNumber = new ArrayList<String>();
	private ArrayList<Long> mContactsId = new ArrayList<Long>();
	private ArrayList<Bitmap> mContactsPhonto = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adress_book);
		setTitle("通讯录");
		getPhoneContacts();
		ListView listView = (ListView) findViewById(R.id.adress_book);
		listView.setAdapter(new AdressBookListAdapter(this, mContactsName, mContactsNumber,
				mContactsId, mContactsPhonto));
		listView.setOnItemClickListener(this);
	}

	/** 每个号码一行：姓名、号码、联系人 id 和头像（没有头像时为 null） */
	private void getPhoneContacts() {
		// The projection order fixes the column indexes used below: 0 is the name, 1 the number, 2
		// the contact id. Rows are sorted by display name, and a contact with several numbers
		// gives several rows with the same id.
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[] {
				Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID }, null, null, Phone.DISPLAY_NAME);
		// A null cursor leaves all four lists empty, so an empty list is shown.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			long contactId = cursor.getLong(2);
			// The photo stream is null when the contact has no photo. Adding a null Bitmap in that
			// case keeps the four lists the same length.
			InputStream photo = Contacts.openContactPhotoInputStream(getContentResolver(),
					ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId));
			mContactsName.add(cursor.getString(0));
			mContactsNumber.add(cursor.getString(1));
			mContactsId.add(contactId);
			mContactsPhonto.add(photo == null ? null : BitmapFactory.decodeStream(photo));
			// Each row's stream is closed right after decoding. closeQuietly also accepts null.
			closeQuietly(photo);
		}
		cursor.close();
	}

	private static void closeQuietly(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException e) {
			// 关闭失败无需处理
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same lists the adapter was given, so the id belongs to the
		// tapped row.
		Uri contact = ContentUris.withAppendedId(Contacts.CONTENT_URI, mContactsId.get(position));
		setResult(RESULT_OK, new Intent().setData(contact));
		finish();
	}
}
