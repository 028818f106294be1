/*
 * Hosts one DlgFuncSubSoundCommonMelody inside a container from its own layout and hands it the
 * caller's note field, so that class does all reading and writing of it.
 */
package com.ixrevel.kr.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixrevel.kr.demo.R;

public class DlgFuncSubMelody extends LinearLayout {
	private Context mContext = null;
	private LinearLayout mMelodyLayout = null;
	private EditText mEditTextMelody = null;

	private DlgFuncSubSoundCommonMelody mCommonMelody = null;

	public DlgFuncSubMelody(Context context, EditText note) {
		super(context);

		mContext = context;

		mEditTextMelody = note;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(R.layout.dlg_sub_melody, this, false));

		initControls();

		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void initControls() {

		mMelodyLayout = findViewById(R.id.dlgMelodySub_llMelody);

		// Built here, after inflation, because the container lookup must find the inflated view
		// before the child can be added to it.
		mCommonMelody = new DlgFuncSubSoundCommonMelody(mContext, mEditTextMelody);
		mMelodyLayout.addView(mCommonMelody);
	}
}
