/*
 * Shows a melody panel and a note seek bar that write into two EditTexts passed in by the caller.
 * The constructor inflates the layout, then initControls places a DlgFuncSubSoundCommonMelody
 * built on the melody EditText into mMelodyLayout. It then maps each seek bar position to a note
 * string for the note EditText and label, and finally turns any existing note text back into a bar
 * position. onTouch stops a scrolling parent from taking the bar's drag.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrevel.kr.demo.R;

import java.util.regex.Pattern;

//Sound : play
public class DlgFuncSubPlay extends LinearLayout implements View.OnTouchListener 
{
	private Context mContext = null;

	private LinearLayout mMelodyLayout = null;

	private EditText mEditTextMelody = null;
	private EditText mEditTextNote = null;

	private SeekBar mSeekBarNote = null;
	private TextView mTextViewNote = null;

	/**
	 * Built with the melody EditText; this class only creates it and adds it to mMelodyLayout.
	 */
	private DlgFuncSubSoundCommonMelody mCommonMelody = null;

	public DlgFuncSubPlay(Context context, EditText targetMelodyEditView, EditText targetNoteEditView)
	{
		super(context);
		
		mContext = context;

		mEditTextMelody = targetMelodyEditView;
		mEditTextNote = targetNoteEditView;

		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(R.layout.dlg_sub_play, this, false));

		// Must come after addView, because findViewById searches this view's children.
		initControls();

		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	private void initControls()
	{
		Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

		mMelodyLayout = findViewById(R.id.dlgPlaySub_llMelody);

		mTextViewNote = findViewById(R.id.dlgPlaySub_tvValueNote);
		mSeekBarNote = findViewById(R.id.dlgPlaySub_sbNote);

		mCommonMelody = new DlgFuncSubSoundCommonMelody(mContext, mEditTextMelody);

		mMelodyLayout.addView(mCommonMelody);

		mTextViewNote.setTypeface(typeface, Typeface.NORMAL);

		((TextView)findViewById(R.id.dlgPlaySub_tvItemNote)).setTypeface(typeface, Typeface.NORMAL);

		((TextView)findViewById(R.id.dlgPlaySub_tvNoteGauge1)).setTypeface(typeface, Typeface.NORMAL);
		((TextView)findViewById(R.id.dlgPlaySub_tvNoteGauge2)).setTypeface(typeface, Typeface.NORMAL);
		((TextView)findViewById(R.id.dlgPlaySub_tvNoteGauge3)).setTypeface(typeface, Typeface.NORMAL);
		((TextView)findViewById(R.id.dlgPlaySub_tvNoteGauge4)).setTypeface(typeface, Typeface.NORMAL);
		((TextView)findViewById(R.id.dlgPlaySub_tvNoteGauge5)).setTypeface(typeface, Typeface.NORMAL);
		((TextView)findViewById(R.id.dlgPlaySub_tvNoteGauge6)).setTypeface(typeface, Typeface.NORMAL);

		mSeekBarNote.setOnTouchListener(this);
		mSeekBarNote.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Progress 0 to 5 maps to "n1", "n2", "n4", "n8", "n16", "n32"; any other progress
				// falls back to "n1".
				String noteText = "n1";

				if(progress == 1)
					noteText = "n2";
				else if(progress == 2)
					noteText = "n4";
				else if(progress == 3)
					noteText = "n8";
				else if(progress == 4)
					noteText = "n16";
				else if(progress == 5)
					noteText = "n32";

				// The caller's note EditText always receives one of the six strings above,
				// whatever the user drags to.
				mEditTextNote.setText(noteText);

				mTextViewNote.setText(noteText);
			}

			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});

		// Loading needs a leading "n" followed by an optional minus sign and digits; other text
		// leaves the bar as inflated.
		if (!mEditTextNote.getText().toString().isEmpty())
		{
			String noteValueText = mEditTextNote.getText().toString();

			if (noteValueText.startsWith("n"))
			{
				noteValueText = noteValueText.substring(1);

				if(Pattern.matches("^-?[0-9]+$", noteValueText) == true)
				{
					// Reverse of the listener's table: "n8" becomes "8", which gives progress 3. A
					// number not in the table, such as "n3", gives progress 0.
					int noteValue = Integer.valueOf(noteValueText);
					int progress = 0;

					if(noteValue == 2)
						progress = 1;
					else if(noteValue == 4)
						progress = 2;
					else if(noteValue == 8)
						progress = 3;
					else if(noteValue == 16)
						progress = 4;
					else if(noteValue == 32)
						progress = 5;

					// The listener is already registered, so a changed progress rewrites both
					// EditText and label, e.g. "n08" comes back as "n8". If the progress is
					// unchanged, nothing is called and the label keeps its inflated text.
					mSeekBarNote.setProgress(progress);
				}
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event)
	{
		int action = event.getAction();
		
		switch (action) 
		{
		case MotionEvent.ACTION_DOWN:
		    // 터치할 경우 부모가 가로채지 못하게
			v.getParent().requestDisallowInterceptTouchEvent(true);
			break;      
		case MotionEvent.ACTION_UP:
		    // 드래그를 놓으면 스크롤 다시 가능하게
			v.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
	    
	    // 터치 핸들러는 실행되어야 함
		v.onTouchEvent(event);
	    // Returning true consumes the event, so the bar moves only through the onTouchEvent call
	    // above.
	    return true;
	}
}
