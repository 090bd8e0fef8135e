/*
 * Shows a full-screen PopupWindow with two lists, each with its own adapter and progress bar.
 * setLeftItems fills the left list. setList2 creates the right adapter on its first call and swaps
 * the data on later calls. A string-keyed map lets callers cache right-side lists so they can
 * reuse them. setLeftItems must run before freshAdapter_Left or resetList1, and setList2 must run
 * before freshAdapter_Right, because those methods call the adapters directly and throw
 * NullPointerException while the adapters are still null.
 */
package com.welvatro.hm_cjml.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.adapter.PopAdapter;
import com.welvatro.hm_cjml.model.PopItem;

import java.util.ArrayList;
import java.util.HashMap;

import xtom.frame.XtomObject;

public class TwoListPop extends XtomObject {
	private Context mContext;
	private ViewGroup mViewGroup;
	private PopupWindow mWindow;
	private ListView list1;
	private ListView list2;
	private PopAdapter leftAdapter;
	private PopAdapter rightAdapter;
	private ProgressBar bar2;
	private ProgressBar bar1;
	/**
	 * A caller-managed cache, read by isExist and written by addMaps.
	 */
	private HashMap<String, ArrayList<PopItem>> maps = new HashMap<String, ArrayList<PopItem>>();
	private View line;
	private View bottomView;
	public TwoListPop(Context context) {
		mContext = context;
		mViewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(
				R.layout.popup_shoplist, null);
		mWindow = new PopupWindow(mViewGroup);
		// Focusable, with a background drawable and outside touch enabled, so a touch outside the
		// popup can dismiss it.
		mWindow.setFocusable(true);
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		mWindow.setOutsideTouchable(true);
		mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		bar1 = (ProgressBar) mViewGroup.findViewById(R.id.left_bar);
		list1 = (ListView) mViewGroup.findViewById(R.id.pop_shop_list_left);
		bar2 = (ProgressBar) mViewGroup.findViewById(R.id.right_bar);
		list2 = (ListView) mViewGroup.findViewById(R.id.pop_shop_list_right);
		line = mViewGroup.findViewById(R.id.pop_shop_line);
		bottomView = mViewGroup.findViewById(R.id.pop_shop_bottom);
		// The right bar starts hidden, while the left bar stays visible until setLeftItems hides
		// it.
		bar2.setVisibility(View.GONE);
		// The divider and bottom area both act as tap-to-close zones.
		line.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWindow.dismiss();
			}
		});
		bottomView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWindow.dismiss();
			}
		});
	}
	
	public void setLeftItems(ArrayList<PopItem> items) {
		leftAdapter = new PopAdapter(mContext, items, true, 0);
		bar1.setVisibility(View.GONE);
		list1.setAdapter(leftAdapter);
	}

	public void showAsDropDown(View parent){
		// Only on API 24, the height is set to the screen height minus the anchor's visible bottom
		// edge. For example, 1920 - 300 gives 1620. Other versions keep MATCH_PARENT.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
	        Rect visiableBounds = new Rect();
	        parent.getGlobalVisibleRect(visiableBounds);
	        int height = parent.getResources().getDisplayMetrics().heightPixels
	        - visiableBounds.bottom;
	        mWindow.setHeight(height);
	    }
		mWindow.showAsDropDown(parent);
	}
	
	public void setlist1viewclick(AdapterView.OnItemClickListener listener) {
		list1.setOnItemClickListener(listener);
	}
	
	public void setlist2viewclick(AdapterView.OnItemClickListener listener) {
		list2.setOnItemClickListener(listener);
	}
	
	public void setondismisslisener(PopupWindow.OnDismissListener listener){
		mWindow.setOnDismissListener(listener);
	}
	
	public void dimiss() {
		mWindow.dismiss();
	}
	/**
	 * Returns the list cached under key, or null when nothing has been stored for it.
	 */
	public ArrayList<PopItem> isExist(String key) {
		return maps.get(key);
	}
	
	public void addMaps(String key,ArrayList<PopItem> items){
		// Storing under an existing key replaces the earlier list.
		maps.put(key, items);
	}
	
	/**
	 * Needs setLeftItems to have run first, since leftAdapter is only created there.
	 */
	public void freshAdapter_Left(PopItem item) {
		leftAdapter.set(item);
	}

	/**
	 * Needs setList2 to have run first, since rightAdapter is only created there.
	 */
	public void freshAdapter_Right(PopItem item) {
		rightAdapter.set(item);
	}
	
	public void setList2BackGround(){
		list2.setBackgroundColor(Color.parseColor("#F1F1F1"));
	}
	
	/**
	 * Both branches set the same background, so it is applied whether the adapter is new or
	 * reused.
	 */
	public void setList2(ArrayList<PopItem> items) {
		if (rightAdapter == null) {
			rightAdapter = new PopAdapter(mContext, items, true, 1);
			list2.setBackgroundColor(Color.parseColor("#F1F1F1"));
			list2.setAdapter(rightAdapter);

		} else {
			list2.setBackgroundColor(Color.parseColor("#F1F1F1"));
			rightAdapter.setItems(items);
			rightAdapter.notifyDataSetChanged();
		}
	}
	
	public void resetList1() {
		leftAdapter.notifyDataSetChanged();
	}

	public void bar2visible(){
		bar2.setVisibility(View.VISIBLE);
	}
	
	public void bar2gone(){
		bar2.setVisibility(View.GONE);
	}
	/**
	 * Scrolls the left list so that position i is selected.
	 */
	public void list1SetIndex(int i){
		list1.setSelection(i);
	}
	public void list2SetIndex(int i){
		list2.setSelection(i);
	}
	
}
