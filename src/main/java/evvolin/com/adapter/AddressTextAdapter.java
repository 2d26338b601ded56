/*
 * Feeds a string list to a kankan wheel widget, one row per entry inflated from item_address.
 * getItemText and getName both read the entry at an index, and getId returns the index itself.
 */
package evvolin.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import evvolin.com.R;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class AddressTextAdapter extends AbstractWheelTextAdapter {
	Context mContext;
	List<String> mDatas;
	private static final String TAG = "AddressTextAdapter";
	/**
	 * The list is kept by reference, and tempValue is the view that receives each getItemText
	 * result.
	 */
	public AddressTextAdapter(Context context,List<String> datas) {
		super(context, R.layout.item_address, NO_RESOURCE);
		this.mContext = context;
		this.mDatas = datas;
		setItemTextResource(R.id.tempValue);
	}

	@Override
	protected CharSequence getItemText(int index) {
		return mDatas.get(index);
	}

	@Override
	public int getItemsCount() {
		return mDatas.size();
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}
	public String getName(int index) {
		return mDatas.get(index);
	}
	public int getId(int index) {
		return index;
	}
}
