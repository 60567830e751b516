/*
 * Backs a suggestion dropdown with SugBean items fetched as the user types. The adapter keeps its
 * own list, mObjects, and overrides getCount, getItem and getPosition to read from it. AppFilter
 * replaces that list: performFiltering fetches suggestions for the typed text, and publishResults
 * swaps them in and notifies the view. Each row shows the item's content with the shared TextStyle
 * applied.
 */
package com.fennelin.search.sdk.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.fennelin.search.sdk.bean.SugBean;
import com.fennelin.search.sdk.core.TextStyle;
import com.fennelin.search.sdk.rpc.SugClient;
import com.fennelin.search.sdk.util.Constants;
import com.fennelin.search.sdk.util.ResFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * suggestion adapter
 * 
 */
public class SugAdapter extends ArrayAdapter<SugBean> {
	private static final String TAG = "SugAdaptertag";
	/**
	 * publishResults replaces this list whole; the ArrayAdapter's own list is never filled.
	 */
	private List<SugBean> mObjects = new ArrayList<SugBean>();
	private AppFilter mFilter;
	private LayoutInflater mInflater;
	private int mResource;
	private ResFinder resFinder;
	private TextStyle mTextStyle;
	private EditText mInput;

	public SugAdapter(Context context, int textViewResourceId,
			TextStyle textStyle, EditText input) {
		super(context, textViewResourceId);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mResource = textViewResourceId;
		resFinder = new ResFinder(context);
		mTextStyle = textStyle;
		mInput = input;
	}

	public int getCount() {
		return mObjects.size();

	}

	public SugBean getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public int getPosition(SugBean item) {
		return mObjects.indexOf(item);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, mResource);
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View view;

		if (convertView == null) {
			// A new row is inflated only when no recycled view is given. The style is reapplied on
			// every bind because a recycled row may come from any position.
			view = mInflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}

		// The row layout must contain a TextView with id "fennelin_search_sdk_summary".
		TextView text = view.findViewById(resFinder
				.getId("fennelin_search_sdk_summary"));
		mTextStyle.updateTextStyle(text);

		SugBean item = getItem(position);
		text.setText(item.content);

		return view;
	}

	public Filter getFilter() {
		// The filter is created once and reused, so every call returns the same instance.
		if (mFilter == null) {
			mFilter = new AppFilter();
		}
		return mFilter;
	}

	private class AppFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence key) {
			FilterResults results = new FilterResults();
			List<SugBean> values = null;

			// Filter calls this on a worker thread, so the suggestion fetch does not block the UI.
			// Empty text, or an input without focus, gives an empty list and sends no request.
			if (key != null && (key.length() != 0 && mInput.isFocused())) {

				SugClient client = new SugClient(getContext());
				values = client.getSug(key + "");
			} else {
				values = new ArrayList<SugBean>(0);
			}

			results.values = values;
			results.count = values.size();

			if (Constants.DEBUG) {
				Log.d(TAG, key + " size " + results.count);
			}

			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			mObjects = (List<SugBean>) results.values;
			// A non-empty result redraws the list, and an empty one invalidates it.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}

}
