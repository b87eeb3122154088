/*
 * Feeds a city picker list that has pinned section headers. mList holds city lists: rows 0–2 draw
 * the first three lists as grids, and from row 3 on each city of the fourth list is a plain row. A
 * plain row shows its sort-key header when the indexer marks it as the first of its section. The
 * adapter is also the list's scroll listener, forwarding the first visible item to
 * PinnedHeaderListView.configureHeaderView, and it answers that view's header-state and
 * header-title callbacks. Tapping a city in a grid broadcasts the chosen name, broadcasts a finish
 * request, and stores the city with the current time through CityDao.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.dbhelper.CityDao;
import com.callano.gaoyipinapp.model.O2OCityModel;
import com.callano.gaoyipinapp.ui.oto.O2OAllLocationListActivity;
import com.callano.gaoyipinapp.util.DensityUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.O2OLocationMySectionIndexer;
import com.callano.gaoyipinapp.weidget.MyGridView;
import com.callano.gaoyipinapp.weidget.PinnedHeaderListView;

import java.util.List;

public class O2OCityListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter,
		AbsListView.OnScrollListener,AdapterView.OnItemClickListener {

	
	
	private LayoutInflater mInflater;
	private List<List<O2OCityModel>> mList;
	/**
	 * Its positions are in this adapter's own row numbering, including the three grid rows, since
	 * getView passes position unchanged.
	 */
	private O2OLocationMySectionIndexer mIndexer;
	private Context mContext;
	/**
	 * While it is not -1, the row it names reports header state 0; any other queried position
	 * resets it to -1.
	 */
	private int mLocationPosition = -1;

	public O2OCityListAdapter(	List<List<O2OCityModel>> mModelList,
								O2OLocationMySectionIndexer mIndexer,
								Context mContext) {
		super();
		this.mList = mModelList;
		this.mIndexer = mIndexer;
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Four lists with 50 cities in the fourth give 53 rows. With fewer than four lists only
		// the 3 grid rows appear, but getView still needs lists 0–2 to exist.
		return mList.size()>3?mList.get(3).size()+3:3;
		
	}

	@Override
	public Object getItem(int position) {
		// Valid only for position ≥ 3; the grid rows have no single item, and position − 3 would
		// be negative for them.
		return mList.get(3).get(position-3);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public LinearLayout sortList;
		public TextView group_title;
		public TextView city_name;
		public LinearLayout specialGridView;
		public TextView specialCateTitle;
		public MyGridView spectialGridView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		

		View localView = convertView;
		ViewHolder vh;
		if (convertView == null) {
			localView = this.mInflater.inflate(
					R.layout.o2o_loction_select_city_item, null);
			vh = new ViewHolder();
			vh.sortList = (LinearLayout) localView
					.findViewById(R.id.layout_normal_list);
			vh.specialGridView = (LinearLayout) localView
					.findViewById(R.id.layout_special_gridview);
			vh.group_title = (TextView) localView
					.findViewById(R.id.group_title);
			vh.city_name = (TextView) localView.findViewById(R.id.city_name);
			vh.spectialGridView = (MyGridView) localView.findViewById(R.id.myGV_cur_location_city);
			// The listener is set once at inflation and stays on the recycled grid, so a city tap
			// in any of the three grids reaches onItemClick.
			vh.spectialGridView.setOnItemClickListener(this);
			vh.specialCateTitle = (TextView) localView.findViewById(R.id.tv_special_cate_title);
			localView.setTag(vh);
		}else {
			vh = (ViewHolder)localView.getTag();
		}

		if(position<3){
			
			// setPadding replaces all four sides, so row 0 ends up with 40dp top padding and no
			// bottom padding, while rows 1 and 2 keep 8dp at the bottom.
			vh.specialGridView.setPadding(0, 0, 0, DensityUtil.dip2px(mContext, 8));
			switch (position) {
			case 0:				
				vh.specialCateTitle.setText(O2OAllLocationListActivity.firstListTitle);
				
				int iPadding = DensityUtil.dip2px(mContext, 40);
				vh.specialGridView.setPadding(0, iPadding, 0, 0);
				vh.spectialGridView.setAdapter(new O2OAllLocationGridViewAdapter(mContext,mList.get(position)));
				break;
			case 1:
				vh.specialCateTitle.setText("最近访问城市");
				vh.spectialGridView.setAdapter(new O2OAllLocationGridViewAdapter(mContext,mList.get(position)));
				break;
			case 2:
				vh.specialCateTitle.setText("热门城市");
				// Case 2 falls into default, which only breaks, so the missing break has no
				// effect.
				vh.spectialGridView.setAdapter(new O2OAllLocationGridViewAdapter(mContext,mList.get(position)));
			default:
				break;
			}
			
			// Every row layout holds both the grid block and the plain city block, so each bind
			// sets both visibilities; a recycled view must never show the other kind.
			vh.sortList.setVisibility(View.GONE);
			vh.specialGridView.setVisibility(View.VISIBLE);
			
		}else{
			O2OCityModel city = mList.get(3).get(position-3);
			vh.sortList.setVisibility(View.VISIBLE);
			vh.specialGridView.setVisibility(View.GONE);
			int section = mIndexer.getSectionForPosition(position);
			// The letter header is shown only on the first city of a section; the other rows of
			// that section hide it.
			if(mIndexer.getPositionForSection(section) == position){
				vh.group_title.setVisibility(View.VISIBLE);
				vh.group_title.setText(city.getSortKey());
			}else{
				vh.group_title.setVisibility(View.GONE);
			}
			vh.city_name.setText(city.getName());
		}
		return localView;
	}

	// 0: header hidden, 1: header visible, 2: header pushed up by the next section
	@Override
	public int getPinnedHeaderState(int position) {

		// A negative position means there is no row to head, so the header is hidden.
		if (position < 0)
			return 0;

		if (mLocationPosition != -1 && mLocationPosition == position)
			return 0;

		mLocationPosition = -1;

		int section = mIndexer.getSectionForPosition(position);
		// Returning 2 on the last row of a section lets the next section push the header up; a
		// result of -1 means there is no next section, so the header simply stays visible.
		int nextSectionPosition = mIndexer.getPositionForSection(section + 1);

		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}

		return 1;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpha) {

		int section = mIndexer.getSectionForPosition(position);
		// Assumes the indexer's sections are Strings and that the section index is valid for the
		// given position.
		String title = (String) mIndexer.getSections()[section];
		((TextView) headerView.findViewById(R.id.group_title)).setText(title);

		return;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView has a header to update; other list types are ignored.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long arg3) {

		// Reads the item from the tapped grid's own adapter and assumes it is an O2OCityModel.
		O2OCityModel model = (O2OCityModel)parent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.setAction("ChangeCity");
		intent.putExtra("NewCityName", model.getName());
		mContext.sendBroadcast(intent);
		
		Intent intentFinish = new Intent();
		intentFinish.setAction("FinishActivity");
		mContext.sendBroadcast(intentFinish);
		
		// Each tap stamps the model with the current time before inserting it, so repeated picks
		// are stored again with new times.
		CityDao dao = new CityDao(mContext);
		model.setAddTime(NormalUtil.getCurTime());
		dao.insert(model);

	}
}
