/*
 * Builds a bottom-docked dialog with three linked lists over a tree of City nodes. Each select
 * method refills the next level from the chosen node's children and then selects index 0 there, so
 * one call cascades down to the district. The three indices are the shared state read by getId and
 * getArea, which fall back to "0" or "" when a level is empty.
 */
package com.welvatro.hm_cjml.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyUntil;
import com.welvatro.hm_cjml.model.City;

import java.util.ArrayList;

import xtom.frame.XtomObject;

/**
 * 底部弹出的省市区选择框：数据为 MyApplication.getCityInfo()（根节点的下级为省）。
 * 三列依次为省、市、区，选上一级后下一级换成其下级并选中第一项；
 * 左（取消）、右（确定）按钮交给 OnButtonListener，选中结果由 getId()（"省id,市id,区id"）和 getArea() 取得。
 */
public class AreaDialog extends XtomObject implements OnClickListener {
	private Dialog mDialog;
	private View cancelView, okView;
	private ListView provinceList, cityList, districtList;
	private ArrayAdapter<String> provinceAdapter, cityAdapter, districtAdapter;
	/**
	 * Each City list and the adapter of the same level must hold the same items in the same order,
	 * since a clicked position indexes both.
	 */
	private ArrayList<City> provinces = new ArrayList<City>();
	private ArrayList<City> cities = new ArrayList<City>();
	private ArrayList<City> districts = new ArrayList<City>();
	/**
	 * Positions last chosen at each level; they may point past an empty list, which idAt and
	 * nameAt guard.
	 */
	private int provinceIndex, cityIndex, districtIndex;
	private OnButtonListener buttonListener;

	public AreaDialog(Context context) {
		mDialog = new Dialog(context, R.style.custom_dialog);
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_area, null);
		cancelView = layout.findViewById(R.id.tv_area_cancel);
		okView = layout.findViewById(R.id.tv_area_ok);
		provinceList = (ListView) layout.findViewById(R.id.lv_area_province);
		cityList = (ListView) layout.findViewById(R.id.lv_area_city);
		districtList = (ListView) layout.findViewById(R.id.lv_area_district);
		cancelView.setOnClickListener(this);
		okView.setOnClickListener(this);

		// With no city tree the province list stays empty, and the later selectProvince(0) leaves
		// an empty dialog whose getId is "0,0,0".
		City root = MyApplication.getInstance().getCityInfo();
		if (root != null) {
			provinces.addAll(root.getChildren());
		}
		provinceAdapter = new ArrayAdapter<String>(context, R.layout.dialog_area_item, names(provinces));
		cityAdapter = new ArrayAdapter<String>(context, R.layout.dialog_area_item, new ArrayList<String>());
		districtAdapter = new ArrayAdapter<String>(context, R.layout.dialog_area_item, new ArrayList<String>());
		provinceList.setAdapter(provinceAdapter);
		cityList.setAdapter(cityAdapter);
		districtList.setAdapter(districtAdapter);
		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectProvince(position);
			}
		});
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCity(position);
			}
		});
		districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectDistrict(position);
			}
		});
		// Called after all adapters are set so the cascade can fill the city and district lists;
		// with provinces P0, P1 where P0 has cities C0, C1, the indices end as 0, 0, 0 and the
		// district list shows C0's children.
		selectProvince(0);

		mDialog.setCancelable(true);
		mDialog.setContentView(layout);
		// Docks the window at the bottom and sets its width to the screen width reported by
		// MyUntil.
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = MyUntil.getScreenWidth(context);
		mDialog.onWindowAttributesChanged(lp);
	}

	private ArrayList<String> names(ArrayList<City> list) {
		ArrayList<String> names = new ArrayList<String>();
		for (City city : list) {
			names.add(city.getName());
		}
		return names;
	}

	/**
	 * Resets city and district to index 0 on every call, even when the same province is tapped
	 * again, so an earlier city choice is lost.
	 */
	private void selectProvince(int position) {
		provinceIndex = position;
		provinceList.setItemChecked(position, true);
		cities.clear();
		if (position < provinces.size()) {
			cities.addAll(provinces.get(position).getChildren());
		}
		cityAdapter.clear();
		cityAdapter.addAll(names(cities));
		cityList.setSelection(0);
		selectCity(0);
	}

	private void selectCity(int position) {
		cityIndex = position;
		cityList.setItemChecked(position, true);
		districts.clear();
		if (position < cities.size()) {
			districts.addAll(cities.get(position).getChildren());
		}
		districtAdapter.clear();
		districtAdapter.addAll(names(districts));
		districtList.setSelection(0);
		selectDistrict(0);
	}

	private void selectDistrict(int position) {
		districtIndex = position;
		districtList.setItemChecked(position, true);
	}

	/**
	 * 选中的省、市、区 id，以逗号分隔；某一级没有数据时该位为 "0"
	 */
	public String getId() {
		// Example: indices 1, 0, 2 give the ids of provinces[1], cities[0] and districts[2] joined
		// as "p,c,d"; an empty district level gives "p,c,0".
		return idAt(provinces, provinceIndex) + "," + idAt(cities, cityIndex) + ","
				+ idAt(districts, districtIndex);
	}

	/**
	 * 选中的省市区名称，依次相连，如 "山东省济南市历下区"
	 */
	public String getArea() {
		return nameAt(provinces, provinceIndex) + nameAt(cities, cityIndex)
				+ nameAt(districts, districtIndex);
	}

	private String idAt(ArrayList<City> list, int index) {
		return index < list.size() ? list.get(index).getId() : "0";
	}

	private String nameAt(ArrayList<City> list, int index) {
		return index < list.size() ? list.get(index).getName() : "";
	}

	public void setButtonListener(OnButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}

	public void show() {
		mDialog.show();
	}

	public void cancel() {
		mDialog.cancel();
	}

	@Override
	public void onClick(View v) {
		// With no listener both buttons do nothing, and the dialog stays open until cancel() or a
		// back press closes it.
		if (buttonListener == null) {
			return;
		}
		if (v == cancelView) {
			buttonListener.onLeftButtonClick(this);
		} else {
			buttonListener.onRightButtonClick(this);
		}
	}

	public interface OnButtonListener {
		void onLeftButtonClick(AreaDialog dialog);

		void onRightButtonClick(AreaDialog dialog);
	}
}
