/*
 * Shows a line chart of income for a 7, 30 or 90 day range inside the fragment's layout and opens
 * a popup with the value and dates of a tapped point. The host calls getData with a day count and
 * a JSON array whose entries carry "time" and "num" and are read at indices 0 to 89. getData
 * triggers getTendencyView, which has maxOrMin fill values with seven points and set the y range,
 * then rebuilds the series and axis labels and repaints the chart. onResume must run before
 * getData, because getTendencyView repaints mChartView, which onResume creates. The touch listener
 * reads currentFlag and list, both set by the last refresh, to fill the popup text.
 */
package com.callano.gaoyipinapp.util;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.network.MyShopNetWork;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomFragment extends Fragment
{

	/**
	 * Container that receives the chart view when onResume first runs.
	 */
	private FrameLayout layoutTendency;
	/**
	 * Container for the popups added on tap; it is emptied on every touch down.
	 */
	private FrameLayout layoutCursor;
	private MyShopNetWork myShopNetWork;
	/**
	 * Entries are read by fixed index from 0 to 89, so the array needs at least 90 objects.
	 */
	private JSONArray list;	//存放返回来的JSONArray
	/**
	 * Reused across refreshes and cleared at the start of each getTendencyView call.
	 */
	private ArrayList<Double> values;//存放y轴数据
	private GraphicalView mChartView;
	private XYMultipleSeriesDataset mDataset=new XYMultipleSeriesDataset();// 相当于一个XYSeries的集合
	private XYMultipleSeriesRenderer mRenderer=new XYMultipleSeriesRenderer();//专门用来描绘XYSeries的对象
	private XYSeries incomeTrend=new XYSeries("收益走势");
	/**
	 * These constants equal the day counts getData accepts, so they serve both as switch labels
	 * and as the range being shown.
	 */
	private final int sevenFlag=7,monthsFlag=30,threeMonthsFlag=90;
	/**
	 * Set in getTendencyView and read by the touch listener to choose the popup text.
	 */
	private  int currentFlag=7;
	/**
	 * Formats to exactly two decimals, e.g. 12.5 becomes "12.50" and 3.14159 becomes "3.14".
	 */
	private DecimalFormat df=new DecimalFormat("######0.00");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.trend_view_fragment,container,false);
		layoutTendency= (FrameLayout) view.findViewById(R.id.layout_tendency_chart);//动态添加控件
		layoutCursor=(FrameLayout)view.findViewById(R.id.layout_tendency_cursor);
		return view;
	}

	//TODO 每点击其中一一个按钮线性图对于的背景取消就要把layoutCursor全部移除
	public void remove() {
		// Called on each touch down, so a new tap removes earlier popups before another one can be
		// added.
		layoutCursor.removeAllViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the renderer settings are applied again even when the chart
		// already exists.
		renderSettings();//设置一系列属性
		// The chart view is created and attached only once; later resumes keep the existing view
		// and its listener.
		if (mChartView == null) {
			mChartView = ChartFactory.getLineChartView(getActivity(), mDataset, mRenderer);
			layoutTendency.addView(mChartView);
			mChartView.setOnTouchListener(new View.OnTouchListener() {//设置点中点弹出提示框
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// Clears previous popups at the start of each gesture.
							remove();
							break;
						case MotionEvent.ACTION_UP:
							// Looks up the series point near the lifted finger, within the
							// selectable buffer set in renderSettings; it is null when no point is
							// near.
							SeriesSelection seriesSelection = mChartView.getCurrentSeriesAndPoint();
							if (seriesSelection != null && seriesSelection.getSeriesIndex() != 2) {
								PopupView pv=new PopupView(getActivity());
								// Point 6 is the rightmost, so the popup starts 80 px further
								// left.
								if ((int) seriesSelection.getXValue()==6) {
									pv.setStartX(event.getX()-80);
									pv.setStartY(event.getY());
								} else {
									pv.setStartX(event.getX());
									pv.setStartY(event.getY());
									}
								switch (currentFlag) {
									case sevenFlag:
										pv.setAverageValue("当天收益");
										pv.setValueMoney(df.format(seriesSelection.getValue()));
										// In the 7-day view point x maps to list entry x + 83,
										// e.g. point 0 is entry 83 and point 6 is entry 89, the
										// same entries sevenFlag reads.
										pv.setValueData(getJsonOb(list,(int)seriesSelection.getXValue()+83).optString("time"));
										break;
									case monthsFlag:
										pv.setAverageValue("平均收益");
										clickMessage(currentFlag, seriesSelection, pv);
										break;
									case threeMonthsFlag:
										pv.setAverageValue("平均收益");
										clickMessage(currentFlag, seriesSelection, pv);
										break;
								}
								layoutCursor.addView(pv);
							}
						default:
							break;
					}
					// Returning false leaves the event unconsumed, so the chart view still handles
					// it as well.
					return false;
				}
			});
		}
	}

    /**
     * Fills the popup for the 30- and 90-day views with the average shown at the tapped point and
     * the date span it covers. For 30, point k spans entries 60+5k to 64+5k, e.g. point 2 is 70 to
     * 74; otherwise point k spans 15k to 15k+14, e.g. point 2 is 30 to 44. These match the groups
     * averaged in monthsFlag and threeMonthsFlag. Each date drops the first five characters of its
     * "time" string. Point 6 is the single entry 89, labelled as today's income, with its full
     * time string.
     */
    private void clickMessage(int currentFlag, SeriesSelection seriesSelection, PopupView pv) {
            switch ((int)seriesSelection.getXValue()) {
                case 0:
                    if (30 == currentFlag) {
                        pv.setValueMoney("￥" + df.format(seriesSelection.getValue()));
						pv.setValueData(getJsonOb(list,60).optString("time").substring(5)+"-"+getJsonOb(list,64).optString("time").substring(5));
                    } else {
                        pv.setValueMoney("￥" + df.format(seriesSelection.getValue()));
                        pv.setValueData(getJsonOb(list,0).optString("time").substring(5)+"-"+getJsonOb(list,14).optString("time").substring(5));
                    }
                    break;
                case 1:
                    if (30 == currentFlag) {
                        pv.setValueMoney("￥" + df.format(seriesSelection.getValue()));
						pv.setValueData(getJsonOb(list,65).optString("time").substring(5)+"-"+getJsonOb(list,69).optString("time").substring(5));
                    } else {
                        pv.setValueMoney("￥" + df.format(seriesSelection.getValue()));
						pv.setValueData(getJsonOb(list,15).optString("time").substring(5)+"-"+getJsonOb(list,29).optString("time").substring(5));
                    }
                    break;
                case 2:
                    if (30 == currentFlag) {
                        pv.setValueMoney("￥" + df.format(seriesSelection.getValue()));
						pv.setValueData(getJsonOb(list,70).optString("time").substring(5)+"-"+getJsonOb(list,74).optString("time").substring(5));
                    } else {
                        pv.setValueMoney("￥" + df.format(seriesSelection.getValue()));
                        pv.setValueData(getJsonOb(list,30).optString("time").substring(5)+"-"+getJsonOb(list,44).optString("time").substring(5));
                    }
                    break;
                case 3:
                    if (30 == currentFlag) {
                        pv.setValueMoney("￥" + df.format(seriesSelection.getValue()));
						pv.setValueData(getJsonOb(list,75).optString("time").substring(5)+"-"+getJsonOb(list,79).optString("time").substring(5));
                    } else {
                        pv.setValueMoney("￥" + df.format(seriesSelection.getValue()));
                        pv.setValueData(getJsonOb(list,45).optString("time").substring(5)+"-"+getJsonOb(list,59).optString("time").substring(5));
                    }
                    break;
                case 4:
                    if (30 == currentFlag) {
                        pv.setValueMoney("￥" + df.format(seriesSelection.getValue()));
						pv.setValueData(getJsonOb(list,80).optString("time").substring(5)+"-"+getJsonOb(list,84).optString("time").substring(5));
                    } else {
                        pv.setValueMoney("￥" + df.format(seriesSelection.getValue()));
                        pv.setValueData(getJsonOb(list,60).optString("time").substring(5)+"-"+getJsonOb(list,74).optString("time").substring(5));
                    }
                    break;
                case 5:
                    if (30 == currentFlag) {
                        pv.setValueMoney("￥" + df.format(seriesSelection.getValue()));
						pv.setValueData(getJsonOb(list,85).optString("time").substring(5)+"-"+getJsonOb(list,89).optString("time").substring(5));
                    } else {
                        pv.setValueMoney("￥" + df.format(seriesSelection.getValue()));
                        pv.setValueData(getJsonOb(list,75).optString("time").substring(5)+"-"+getJsonOb(list,89).optString("time").substring(5));
                    }
                    break;
                case 6:
                    if (30 == currentFlag) {
						pv.setAverageValue("今日收益");
                        pv.setValueMoney("￥" + df.format(seriesSelection.getValue()));
                        pv.setValueData(getJsonOb(list,89).optString("time"));
                    } else {
						pv.setAverageValue("今日收益");
                        pv.setValueMoney("￥" + df.format(seriesSelection.getValue()));
                        pv.setValueData(getJsonOb(list,89).optString("time"));
                    }
                    break;
        }
    }

    //设置一系列属性
	private void renderSettings() {
		// Only fixes how the chart looks and reacts; the y range, the series and the x text labels
		// are set per refresh in getTendencyView.
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.alpha(0));
		mRenderer.setYLabelsPadding(30);
		mRenderer.setXLabelsPadding(0);
		mRenderer.setMarginsColor(getResources().getColor(R.color.zhexiantu));
		mRenderer.setAxesColor(Color.WHITE);
		mRenderer.setGridColor(Color.parseColor("#5fffffff"));
		mRenderer.setShowLegend(false);
		mRenderer.setYLabelsAlign(Paint.Align.LEFT);
		mRenderer.setXLabelsColor(Color.WHITE);
		mRenderer.setYLabelsColor(0, Color.WHITE);
		mRenderer.setLabelsColor(Color.WHITE);
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setAxisTitleTextSize(14);
		mRenderer.setChartTitleTextSize(0);
		mRenderer.setLabelsTextSize(14);
		mRenderer.setLegendTextSize(14);
		mRenderer.setLegendHeight(0);
		// Order is top, left, bottom, right, in pixels.
		mRenderer.setMargins(new int[]{40, 60, 20, 40});// 上左下右
		mRenderer.setPointSize(6);
		mRenderer.setShowGrid(true);
		mRenderer.setShowLabels(true);
		mRenderer.setShowCustomTextGrid(true);

		// Panning and zooming are switched off, so the visible range stays the one set by
		// setYAxisMax and setYAxisMin.
		mRenderer.setPanEnabled(false, false);//设置可否上下左右移动 默认为左右即true、false
		mRenderer.setPanLimits(new double[]{0, 0, 0, 0});
		mRenderer.setAntialiasing(true);
		mRenderer.setFitLegend(true);
		mRenderer.setSelectableBuffer(20);//判断点击范围的
		mRenderer.setZoomButtonsVisible(false);//图表是否可以缩放，以及是否显示缩放按钮
		mRenderer.setZoomEnabled(false);
		mRenderer.setZoomEnabled(false, true);
		mRenderer.setZoomRate(0);
		mRenderer.setClickEnabled(false);
		mRenderer.setZoomLimits(new double[]{0, 0, 0, 0});//缩放范围，即设置实际内容显示范围

		// Zero numeric x labels means only the text labels added in getTendencyView appear on the
		// x axis.
		mRenderer.setXLabels(0);//x轴上有多少个刻度
		mRenderer.setYLabels(6);//y轴上有多少个刻度
		mRenderer.setYLabelsAngle(0);//y轴上下标显示的Y轴角度
		mRenderer.setAntialiasing(true);
	}


	//由activity获取数据源
	public void getData(int flag,JSONArray list) {
		// list is stored before the null check, so a null array replaces the previous one even
		// though nothing is redrawn. Flags other than 7, 30 and 90 store the list and do nothing
		// else.
		this.list=list;
		switch (flag) {
			case 7:
				if (list==null) {
					Toast.makeText(getActivity(), "获取走势图信息失败！", Toast.LENGTH_SHORT).show();
				} else {
					getTendencyView(7);
				}
				break;
			case 30:
				if (list==null) {
					Toast.makeText(getActivity(), "获取走势图信息失败！", Toast.LENGTH_SHORT).show();
				} else {
					getTendencyView(30);
				}
				break;
			case 90:
				if (list==null) {
					Toast.makeText(getActivity(), "获取走势图信息失败！", Toast.LENGTH_SHORT).show();
				} else {
					getTendencyView(90);
				}
				break;
		}
	}


	/**利用XYSeries把数据添加入mDataset
	 * 利用XYSeriesRenderer找到renderers的每一条线，改变线的各种属性*/
	private void getTendencyView(int flag) {
		// i counts alongside j, so each pass adds point (i, values.get(i)) for i from 0 to 6.
		int i=0;
		mDataset.clear();//每次刷新线性图先要把中的清空，否则第二次进来数据点会叠加在一起
		mRenderer.removeAllRenderers();//renderer也同样是先清空在添加
		incomeTrend.clear();
		// values is created on the first refresh and emptied on later ones, so maxOrMin starts
		// from an empty list.
		if (values==null) {
			values=new ArrayList<Double>();
		} else {
			values.clear();
		}
		// The y axis runs from 0 to the largest point, but never tops out below 100; e.g. a
		// maximum of 42 still gives a 0 to 100 axis, while 250 gives 0 to 250.
		if (maxOrMin(flag)>100) {//设置yAxisMax的值为y轴数据中的最大值
			mRenderer.setYAxisMax(maxOrMin(flag));//线性图在画布中显示的最大值  要想不够在本控件中显示的东西显示，将该项设置为此线性图在画布中最大的的值
			mRenderer.setYAxisMin(0);
		} else {
			mRenderer.setYAxisMax(100);//线性图在画布中显示的最大值
			mRenderer.setYAxisMin(0);
		}
		// Exactly seven points are plotted, x = 0 to 6, whatever the range.
		for (int j=0;j<=6;j++) {
			switch (i) {
				case 0:
					switch (flag) {//利用XYSeries把数据添加入mDataset
						case 7:
							currentFlag=sevenFlag;
							incomeTrend.add(i, values.get(i));
							break;
						case 30:
							currentFlag=monthsFlag;
							incomeTrend.add(i, values.get(i));
							break;
						case 90:
							currentFlag=threeMonthsFlag;
							incomeTrend.add(i, values.get(i));
							break;
					}
					break;
				case 1:
					switch (flag) {
						case 7:
							incomeTrend.add(i, values.get(i));
							break;
						case 30:
							currentFlag=monthsFlag;
							incomeTrend.add(i, values.get(i));
							break;
						case 90:
							currentFlag=threeMonthsFlag;
							incomeTrend.add(i, values.get(i));
							break;
					}
					break;
				case 2:
					switch (flag) {
						case 7:
							incomeTrend.add(i, values.get(i));
							break;
						case 30:
							currentFlag=monthsFlag;
							incomeTrend.add(i, values.get(i));
							break;
						case 90:
							currentFlag=threeMonthsFlag;
							incomeTrend.add(i, values.get(i));
							break;
					}
					break;
				case 3:
					switch (flag) {
						case 7:
							incomeTrend.add(i, values.get(i));
							break;
						case 30:
							currentFlag=monthsFlag;
							incomeTrend.add(i, values.get(i));
							break;
						case 90:
							currentFlag=threeMonthsFlag;
							incomeTrend.add(i, values.get(i));
							break;
					}
					break;
				case 4:
					switch (flag) {
						case 7:
							incomeTrend.add(i, values.get(i));
							break;
						case 30:
							currentFlag=monthsFlag;
							incomeTrend.add(i, values.get(i));
							break;
						case 90:
							currentFlag=threeMonthsFlag;
							incomeTrend.add(i, values.get(i));
							break;
					}
					break;
				case 5:
					switch (flag) {
						case 7:
							incomeTrend.add(i, values.get(i));
							break;
						case 30:
							currentFlag=monthsFlag;
							incomeTrend.add(i, values.get(i));
							break;
						case 90:
							currentFlag=threeMonthsFlag;
							incomeTrend.add(i, values.get(i));
							break;
					}
					break;
				case 6:
					switch (flag) {
						case 7:
							incomeTrend.add(i, values.get(i));
							break;
						case 30:
							currentFlag=monthsFlag;
							incomeTrend.add(i, values.get(i));
							break;
						case 90:
							currentFlag=threeMonthsFlag;
							incomeTrend.add(i, values.get(i));
							break;
					}
					break;
			}
			// The 7-day view labels every point with a date; the other views label only the first
			// and last point and leave the five inner labels empty.
			if (flag==7) {
	            mRenderer.addXTextLabel(0, getJsonOb(list,83).optString("time"));
	            // Inner labels drop the first five characters of the time string; the first and
	            // last labels show it in full.
	            mRenderer.addXTextLabel(1.0, getJsonOb(list,84).optString("time").substring(5));
	            mRenderer.addXTextLabel(2.0,getJsonOb(list,85).optString("time").substring(5));
	            mRenderer.addXTextLabel(3.0, getJsonOb(list,86).optString("time").substring(5));
	            mRenderer.addXTextLabel(4.0, getJsonOb(list,87).optString("time").substring(5));
	            mRenderer.addXTextLabel(5.0,getJsonOb(list,88).optString("time").substring(5));
	            mRenderer.addXTextLabel(6.0,list.optJSONObject(89).optString("time"));
			} else if(flag==30) {
				mRenderer.addXTextLabel(0, getJsonOb(list,60).optString("time"));
				mRenderer.addXTextLabel(1.0, "");
				mRenderer.addXTextLabel(2.0,"");
				mRenderer.addXTextLabel(3.0,"");
				mRenderer.addXTextLabel(4.0,"");
				mRenderer.addXTextLabel(5.0,"");
				mRenderer.addXTextLabel(6.0,getJsonOb(list, 89).optString("time"));
			} else {
				mRenderer.addXTextLabel(0, getJsonOb(list,0).optString("time"));
				mRenderer.addXTextLabel(1.0, "");
				mRenderer.addXTextLabel(2.0,"");
				mRenderer.addXTextLabel(3.0,"");
				mRenderer.addXTextLabel(4.0,"");
				mRenderer.addXTextLabel(5.0,"");
				mRenderer.addXTextLabel(6.0,getJsonOb(list,89).optString("time"));
			}
			i++;
		}
		// The series is added only after all seven points are in it, as index 0 of the dataset.
		mDataset.addSeries(incomeTrend);
		XYSeriesRenderer lowRenderer=new XYSeriesRenderer();
		// One series renderer is added for the single series, so the dataset and renderer counts
		// stay matched.
		mRenderer.addSeriesRenderer(lowRenderer);
		lowRenderer.setPointStyle(PointStyle.CIRCLE);
		lowRenderer.setFillPoints(false);
		lowRenderer.setPointStrokeWidth(5);
		lowRenderer.setColor(Color.WHITE);
		lowRenderer.setLineWidth(2);
		lowRenderer.setHighlighted(true);
		// Requires onResume to have created mChartView before getData is called.
		mChartView.repaint();//重绘
	}

	//返回所有y轴数据中的最大值
	private Double maxOrMin(int flag) {
		// Fills values with seven points for the range: one value per day for 7, and six averages
		// plus entry 89 for 30 and 90.
		switch (flag) {
			case 7:
				sevenFlag();
				break;
			case 30:
				monthsFlag();
				break;
			case 90:
				threeMonthsFlag();
				break;
		}
		// values.get(0) needs at least one point, which a range of 7, 30 or 90 always adds. Only
		// max is returned.
		Double max=values.get(0);
		Double min=max;
		for (int i=0;i<values.size();i++) {
			if (values.get(i)>max) {
				max=values.get(i);
			}
			if (values.get(i)<min) {
				min=values.get(i);
			}
		}
		return max;
	}

	//一个月
	private void monthsFlag() {
		// b and c bound each group of five entries, from [60, 65) up to [85, 90).
		int b=60,c=65;
		Double count=0.0;//每段收益总和
		for (int j=0;j<6;j++) {
			for (int i=b;i<c;i++) {
				// optDouble returns NaN for a missing or non-numeric "num", and a NaN makes that
				// group's average NaN.
				count=count+getJsonOb(list,i).optDouble("num");
            }
            b=c;
            c=c+5;
            // Average of five days; e.g. totals of 10, 20, 30, 40, 50 give 150 / 5 = 30.
            values.add((count/5));//平均收益
            count=0.0;
        }
        // The seventh point is the raw value of the last entry, not an average.
        values.add(getJsonOb(list, 89).optDouble("num"));
	}

	//三个月
	private void threeMonthsFlag() {
		// Six groups of fifteen entries, [0, 15) up to [75, 90), cover entries 0 to 89.
		int b=0,c=15;
		Double count=0.0;//图标下面每个点的今日收益总和
		for (int j=0;j<6;j++) {
			for (int i=b;i<c;i++) {
				count=count+getJsonOb(list,i).optDouble("num");
            }
            b=c;
            c=c+15;
            // Average of fifteen days; a group total of 300 gives 20.
            values.add((count/15));
            count=0.0;
        }
        values.add(getJsonOb(list, 89).optDouble("num"));
	}

	//7天
	private void sevenFlag() {
		// Reads the last seven entries, 83 to 89, one point per day.
		int i=83;
		for (int j=0;j<7;j++,i++) {
			values.add(getJsonOb(list,i).optDouble("num"));
		}
	}

	/**
	 * Returns null after printing the stack trace when the array has no object at that position.
	 */
	private JSONObject getJsonOb(JSONArray ja,int position) {
		JSONObject jsonObject=null;
		try {
			jsonObject=ja.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

}
