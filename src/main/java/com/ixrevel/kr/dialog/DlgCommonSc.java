/*
 * A panel of ten buttons that insert operator symbols such as "+", "&" or "!" into a target
 * EditText at its cursor. The two-argument constructor inflates the layout and wires the buttons,
 * and setTarget can point the panel at another field later. The one-argument constructor inflates
 * nothing and leaves the target null.
 */
package com.ixrevel.kr.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixrevel.kr.demo.R;

/*
 *   Dialog Common Insert Value Special Code Layout -> Include
 */
public class DlgCommonSc  extends LinearLayout implements View.OnClickListener
{
	private Context mContext = null;
	private EditText mEditTextTarget = null;
	/**
	 * Looked up from the inflated layout so callers can reach it directly; it stays null with the
	 * one-argument constructor.
	 */
	public LinearLayout mMainFuncLayout = null;
	
	/**
	 * Builds an empty panel: no child views, no listeners and no target.
	 */
	public DlgCommonSc(Context context)
	{
		super(context);
	}
	
	
	public DlgCommonSc(Context context, EditText editText)
	{
		super(context);
		
		mContext = context;
		mEditTextTarget = editText;
		
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot false and then calling addView lets the child take layout
		// params built against this view as parent.
		addView(inflater.inflate(R.layout.activity_dlg_common_sc, this, false));
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Full parent width, height just fitting the buttons.
		this.setLayoutParams(params);
		
		mMainFuncLayout = findViewById(R.id.dlgCIMainFunc_MainLayout);
		
		((Button) findViewById(R.id.specialbtn1)).setOnClickListener(this);
		((Button) findViewById(R.id.specialbtn2)).setOnClickListener(this);
		((Button) findViewById(R.id.specialbtn3)).setOnClickListener(this);
		((Button) findViewById(R.id.specialbtn4)).setOnClickListener(this);
		((Button) findViewById(R.id.specialbtn5)).setOnClickListener(this);
		((Button) findViewById(R.id.specialbtn6)).setOnClickListener(this);
		((Button) findViewById(R.id.specialbtn7)).setOnClickListener(this);
		((Button) findViewById(R.id.specialbtn8)).setOnClickListener(this);
		((Button) findViewById(R.id.specialbtn9)).setOnClickListener(this);
		((Button) findViewById(R.id.specialbtn10)).setOnClickListener(this);

	}
	
	
	@Override
	public void onClick(View v)
	{
		// Each of the ten buttons maps to one fixed symbol. The default case inserts the clicked
		// Button's own label, which applies to any other Button this listener is attached to.
		switch(v.getId())
		{
		case R.id.specialbtn1:
			setValue("+");
			break;
		case R.id.specialbtn2:
			setValue("-");
			break;
		case R.id.specialbtn3:
			setValue("&");
			break;
		case R.id.specialbtn4:
			setValue("|");
			break;
		case R.id.specialbtn5:
			setValue("=");
			break;
		case R.id.specialbtn6:
			setValue("(");
			break;
		case R.id.specialbtn7:
			setValue(")");
			break;
		case R.id.specialbtn8:
			setValue("<");
			break;
		case R.id.specialbtn9:
			setValue(">");
			break;
		case R.id.specialbtn10:
			setValue("!");
			break;

		default:
			setValue(((Button)v).getText().toString());
			break;
		}
	}
	

	private void setValue(String value)
	{
		// Inserts at the selection start, so a selected range is kept and the symbol goes before
		// it. For example, "a<b" with the cursor at 1 plus "+" gives "a+<b".
		mEditTextTarget.getText().insert(mEditTextTarget.getSelectionStart(), value);
	}
	
	
	/**
	 * Later clicks insert into the new field; the buttons need no rewiring.
	 */
	public void setTarget(EditText target)
	{
		mEditTextTarget = target;
	}
	
}
