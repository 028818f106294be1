package com.ixrevel.kr.demo;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrevel.kr.android.AbstractBlocklyActivity;
import com.ixrevel.kr.dialog.DlgCommonInputs;
import com.ixrevel.kr.dialog.DlgCommonSc;

/**
 * Block editor screen. All the block layouts below share the single mCommonSc and mCommonInputs
 * instances.
 */
public class MainActivity extends AbstractBlocklyActivity implements DialogInterface.OnDismissListener
{
	LinearLayout incarea;
	LinearLayout rightdefine;
	RelativeLayout right_var;

	ImageButton silebtn;

  	/**
  	 * These two views are shared by all the block layouts, so each can be attached to at most one
  	 * of them at a time.
  	 */
  	private DlgCommonSc mCommonSc;
	private DlgCommonInputs mCommonInputs;

	LinearLayout directMainLayout;
  	LinearLayout whilemMainLayout;
  	LinearLayout formMainLayout;
  	LinearLayout ifmMainLayout;
  	LinearLayout switchmMainLayout;

  	LinearLayout motorXmMainLayout;
  	LinearLayout motormMainLayout;
  	LinearLayout allmotormMainLayout;
  	LinearLayout wheelXmotormMainLayout;
  	LinearLayout servoXmotormMainLayout;
  	LinearLayout smotorXmotormMainLayout;

  	LinearLayout portOnmMainLayout;
  	LinearLayout playmMainLayout;
  	LinearLayout buzzermMainLayout;
  	LinearLayout soundmMainLayout;
  	LinearLayout melodyMainLayout;
  	LinearLayout tempomMainLayout;
  	LinearLayout melodyOPMainLayout;

  	LinearLayout delayMainLayout;
  	LinearLayout timerMainLayout;

  	LinearLayout rgbledMainLayout;
  	LinearLayout fndMainLayout;
  	LinearLayout eepromMainLayout;
	
	// Hides the side panels and every block layout, detaching the shared dialogs from them
	public void popupG()
	{
		// Every layout field must be bound before this runs. Any null one throws
		// NullPointerException partway through, leaving the earlier layouts hidden and the later
		// ones untouched.
		silebtn.setImageResource(R.drawable.copy_d);

		
		incarea.setVisibility(View.GONE);
		rightdefine.setVisibility(View.GONE);
		right_var.setVisibility(View.GONE);
		
		whilemMainLayout.setVisibility(View.GONE);
		// removeView does nothing when the view is not a child of this layout, so every layout is
		// cleared without tracking which one holds the dialogs. They must be detached because a
		// view can have only one parent, and adding one that still has a parent throws
		// IllegalStateException.
		whilemMainLayout.removeView(mCommonSc);
		whilemMainLayout.removeView(mCommonInputs);
		
		formMainLayout.setVisibility(View.GONE);
		formMainLayout.removeView(mCommonSc);
		formMainLayout.removeView(mCommonInputs);
		
		ifmMainLayout.setVisibility(View.GONE);
		ifmMainLayout.removeView(mCommonSc);
		ifmMainLayout.removeView(mCommonInputs);
		
		switchmMainLayout.setVisibility(View.GONE);
		switchmMainLayout.removeView(mCommonSc);
		switchmMainLayout.removeView(mCommonInputs);
		
		motorXmMainLayout.setVisibility(View.GONE);
		motorXmMainLayout.removeView(mCommonSc);
		motorXmMainLayout.removeView(mCommonInputs);
		
		motormMainLayout.setVisibility(View.GONE);
		motormMainLayout.removeView(mCommonSc);
		motormMainLayout.removeView(mCommonInputs);
		
		allmotormMainLayout.setVisibility(View.GONE);
		allmotormMainLayout.removeView(mCommonSc);
		allmotormMainLayout.removeView(mCommonInputs);
		
		wheelXmotormMainLayout.setVisibility(View.GONE);
		wheelXmotormMainLayout.removeView(mCommonSc);
		wheelXmotormMainLayout.removeView(mCommonInputs);
		
		servoXmotormMainLayout.setVisibility(View.GONE);
		servoXmotormMainLayout.removeView(mCommonSc);
		servoXmotormMainLayout.removeView(mCommonInputs);
		
		smotorXmotormMainLayout.setVisibility(View.GONE);
		smotorXmotormMainLayout.removeView(mCommonSc);
		smotorXmotormMainLayout.removeView(mCommonInputs);
		
		portOnmMainLayout.setVisibility(View.GONE);
		portOnmMainLayout.removeView(mCommonSc);
		portOnmMainLayout.removeView(mCommonInputs);
			
		playmMainLayout.setVisibility(View.GONE);
		playmMainLayout.removeView(mCommonSc);
		playmMainLayout.removeView(mCommonInputs);
		
		buzzermMainLayout.setVisibility(View.GONE);
		buzzermMainLayout.removeView(mCommonSc);
		buzzermMainLayout.removeView(mCommonInputs);

		tempomMainLayout.setVisibility(View.GONE);
		tempomMainLayout.removeView(mCommonSc);
		tempomMainLayout.removeView(mCommonInputs);

		soundmMainLayout.setVisibility(View.GONE);
		soundmMainLayout.removeView(mCommonSc);
		soundmMainLayout.removeView(mCommonInputs);
		
		melodyMainLayout.setVisibility(View.GONE);
		melodyMainLayout.removeView(mCommonSc);
		melodyMainLayout.removeView(mCommonInputs);
		
		melodyOPMainLayout.setVisibility(View.GONE);
		melodyOPMainLayout.removeView(mCommonSc);
		melodyOPMainLayout.removeView(mCommonInputs);
			
		delayMainLayout.setVisibility(View.GONE);
		delayMainLayout.removeView(mCommonSc);
		delayMainLayout.removeView(mCommonInputs);
		
		timerMainLayout.setVisibility(View.GONE);
		timerMainLayout.removeView(mCommonSc);
		timerMainLayout.removeView(mCommonInputs);
	
		rgbledMainLayout.setVisibility(View.GONE);
		rgbledMainLayout.removeView(mCommonSc);
		rgbledMainLayout.removeView(mCommonInputs);
		
		fndMainLayout.setVisibility(View.GONE);
		fndMainLayout.removeView(mCommonSc);
		fndMainLayout.removeView(mCommonInputs);
		
		eepromMainLayout.setVisibility(View.GONE);
		eepromMainLayout.removeView(mCommonSc);
		eepromMainLayout.removeView(mCommonInputs);
		
		directMainLayout.setVisibility(View.GONE);
		directMainLayout.removeView(mCommonSc);
		directMainLayout.removeView(mCommonInputs);
	
	}
	
	// Strips all whitespace from the string
	public String delblank ( String s )
	{
		// \s matches only ASCII whitespace (space, tab, newline, carriage return, form feed,
		// vertical tab). So " a b\t1\n" becomes "ab1", while a non-breaking space is kept. A null
		// s throws NullPointerException.
		String out = s.replaceAll("\\s", "");
		return out;
	}

}
