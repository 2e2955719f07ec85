/*
 * Shows a list of string maps as rows of their TITLE value and makes the marker button visible
 * only on the row at selectedPosition. Rows are recycled through a ViewHolder stored in the view's
 * tag.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easefun.polyvsdk.R;

import java.util.HashMap;
import java.util.List;

public class SelectListAdapter extends BaseAdapter {
	/**
	 * -1 marks no row, since no list position equals it.
	 */
	private int selectedPosition = -1;// 选中的位置
	private Context context;// 运行上下文
	List<HashMap<String, String>> list;// 列表数据源

	/**
	 * 初始化
	 */
	public SelectListAdapter(Context context,
			List<HashMap<String, String>> list) {
		// 初始化上下文
		this.context = context;
		// 初始化数据源
		this.list = list;
	}

	/**
	 * Only stores the index; the marker moves once the list view calls getView again, for example
	 * after notifyDataSetChanged.
	 */
	public void setSelect(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * 获取列表数据数
	 */
	public int getCount() {
		return list.size();
	}

	/**
	 * 获取指定索引的对象
	 */
	public Object getItem(int position) {
		// 获得列表数组的数据
		return list.get(position);
	}

	/**
	 * 获取指定索引的对象id
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 绘制列表项
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A fresh row is inflated and its views are looked up once; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_pop_select,
					null);
			viewHolder.txt_country = (TextView) convertView
					.findViewById(R.id.txt_country);
			viewHolder.btn_select = (ImageButton) convertView
					.findViewById(R.id.btn_select);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row may still show the marker from the
		// position it held before.
		if (position == selectedPosition) {
			viewHolder.btn_select.setVisibility(View.VISIBLE);
		} else {
			viewHolder.btn_select.setVisibility(View.GONE);
		}

		viewHolder.txt_country.setText(list.get(position).get("TITLE"));

		return convertView;
	}

	class ViewHolder {

		TextView txt_country;
		ImageButton btn_select;

	}

}
