/*
 * Spinner adapter over a string array that restyles its rows. Drop-down rows get density-dependent
 * padding and black 12sp text on white. The closed view sets its text, size and an IME option on
 * the row, then hands it to ArrayAdapter.getView.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DlgCommonSpinnerAdapter extends ArrayAdapter<String>
{
	Context mContext = null;
	String[] mStringArray = new String[]{};
	private int m_nDensityDpi = 0;

	@SuppressLint("NewApi")
	public DlgCommonSpinnerAdapter(Context context, int textViewResourceId, String[] objects)
	{
		super(context, textViewResourceId, objects);

		mContext = context;
		mStringArray = objects;

		// Read once here, so a configuration change after construction does not change the
		// padding.
		m_nDensityDpi = mContext.getResources().getConfiguration().densityDpi;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(android.R.layout.simple_spinner_item,
					parent, false);
		}

		int nPadding = 0;

		// DENSITY_MEDIUM is 160 dpi. A 160 dpi screen gets 16 px padding and a 240 dpi screen gets
		// 30 px, since setPadding takes pixels.
		if(m_nDensityDpi <= DisplayMetrics.DENSITY_MEDIUM)
		{
			nPadding = 16;
		}
		else
		{
			nPadding = 30;
		}


		TextView tv = convertView.findViewById(android.R.id.text1);
		tv.setText(mStringArray[position]);
		// Left, top and bottom are padded and the right side is not.
		tv.setPadding(nPadding, nPadding, 0, nPadding);
		tv.setTextColor(Color.BLACK);
		// With no unit given, setTextSize treats 12 as scaled pixels.
		tv.setTextSize(12);
		tv.setBackgroundColor(Color.WHITE);

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(android.R.layout.simple_spinner_item,
					parent, false);
		}

		TextView tv = convertView.findViewById(android.R.id.text1);
		tv.setText(mStringArray[position]);
		tv.setPrivateImeOptions("defaultInputmode=english;");


		tv.setTextSize(12);

		// Passing the already prepared convertView lets ArrayAdapter reuse it instead of inflating
		// a fresh row.
		return super.getView(position, convertView, parent);
	}
}
