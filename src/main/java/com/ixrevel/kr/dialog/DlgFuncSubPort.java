/*
 * Shows four check boxes, B1 to B4, that edit a '+'-joined list of those tokens kept as text in an
 * EditText passed in by the caller. The constructor inflates the layout and calls initControls.
 * That method first ticks each box whose token already appears in the text, and only then attaches
 * the listeners. Checking a box appends its token; unchecking removes it and then calls
 * removeLeadingPlus to tidy the result. The caller's EditText is the only state, and every change
 * reads and rewrites it.
 */
package com.ixrevel.kr.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrevel.kr.demo.R;

public class DlgFuncSubPort extends LinearLayout
{

    private Context mContext = null;

    /**
     * Caller-owned text such as "B1+B3", read once when the panel is created and rewritten on
     * every box change, so the caller sees the result directly in its own EditText.
     */
    private EditText mEditTextTarget = null;

    private TextView mTextViewOutput = null;
    /**
     * One box per token; each box's listener edits only its own token in the shared text.
     */
    private CheckBox mCheckBoxB1 = null;
    private CheckBox mCheckBoxB2 = null;
    private CheckBox mCheckBoxB3 = null;
    private CheckBox mCheckBoxB4 = null;

    public DlgFuncSubPort(Context context, EditText targetEditView)
    {
        super(context);

        mContext = context;

        mEditTextTarget = targetEditView;

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(inflater.inflate(R.layout.dlg_sub_port, this, false));

        // Must come after addView, because findViewById searches this view's children and finds
        // nothing before the layout is attached.
        initControls();

        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void initControls()
    {
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

        mCheckBoxB1 = findViewById(R.id.dlgPortSub_cbB1);
        mCheckBoxB2 = findViewById(R.id.dlgPortSub_cbB2);
        mCheckBoxB3 = findViewById(R.id.dlgPortSub_cbB3);
        mCheckBoxB4 = findViewById(R.id.dlgPortSub_cbB4);

        ((TextView)findViewById(R.id.dlgPortSub_tvItemB1)).setTypeface(typeface, Typeface.NORMAL);
        ((TextView)findViewById(R.id.dlgPortSub_tvItemB2)).setTypeface(typeface, Typeface.NORMAL);
        ((TextView)findViewById(R.id.dlgPortSub_tvItemB3)).setTypeface(typeface, Typeface.NORMAL);
        ((TextView)findViewById(R.id.dlgPortSub_tvItemB4)).setTypeface(typeface, Typeface.NORMAL);

        // The boxes are ticked before any listener exists, so setChecked here cannot add a token a
        // second time. Moving this block below the listeners would turn "B1" into "B1+B1".
        // Matching is by substring, so token order and '+' signs don't matter here.
        if (!mEditTextTarget.getText().toString().isEmpty())
        {
            if(mEditTextTarget.getText().toString().indexOf("B1") != -1)
            {
                mCheckBoxB1.setChecked(true);
            }
            if(mEditTextTarget.getText().toString().indexOf("B2") != -1)
            {
                mCheckBoxB2.setChecked(true);
            }
            if(mEditTextTarget.getText().toString().indexOf("B3") != -1)
            {
                mCheckBoxB3.setChecked(true);
            }
            if(mEditTextTarget.getText().toString().indexOf("B4") != -1)
            {
                mCheckBoxB4.setChecked(true);
            }
        }

        // From here on, every setChecked, whether from a touch or from code, rewrites the caller's
        // text.
        mCheckBoxB1.setOnCheckedChangeListener (new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    // "0" counts as no selection and is cleared first, so checking B1 gives "B1"
                    // rather than "0+B1".
                    if(mEditTextTarget.getText().toString().equals("0"))
                    {
                        mEditTextTarget.setText("");
                    }

                    // The first token is written alone and later ones are prefixed with '+':
                    // starting from empty, checking B1 and then B3 gives "B1" and then "B1+B3".
                    if(mEditTextTarget.getText().toString().length() == 0)
                    {
                        mEditTextTarget.setText("B1");
                    }
                    else
                    {
                        mEditTextTarget.setText(mEditTextTarget.getText().toString() + "+B1");
                    }
                }
                else
                {
                    // The '+'-prefixed form is removed first, so a middle or last token takes its
                    // separator with it: "B2+B1+B4" becomes "B2+B4".
                    if(mEditTextTarget.getText().toString().indexOf("+B1") != -1)
                    {
                        mEditTextTarget.setText(mEditTextTarget.getText().toString().replace("+B1", ""));
                    }
                    // A leading or lone token has no "+" before it: "B1+B3" becomes "+B3" here,
                    // and removeLeadingPlus repairs that.
                    if(mEditTextTarget.getText().toString().indexOf("B1") != -1)
                    {
                        mEditTextTarget.setText(mEditTextTarget.getText().toString().replace("B1", ""));
                    }

                    // Unchecking the only checked box leaves an empty string, not "0".
                    removeLeadingPlus();
                }
            }
        });

        // B2, B3 and B4 follow the B1 pattern with their own token. Checking gives the bare token
        // or appends "+B2". Unchecking strips "+B2", then "B2", then any leading '+'.
        mCheckBoxB2.setOnCheckedChangeListener (new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    if(mEditTextTarget.getText().toString().equals("0"))
                    {
                        mEditTextTarget.setText("");
                    }

                    if(mEditTextTarget.getText().toString().length() == 0)
                    {
                        mEditTextTarget.setText("B2");
                    }
                    else
                    {
                        mEditTextTarget.setText(mEditTextTarget.getText().toString() + "+B2");
                    }
                }
                else
                {
                    if(mEditTextTarget.getText().toString().indexOf("+B2") != -1)
                    {
                        mEditTextTarget.setText(mEditTextTarget.getText().toString().replace("+B2", ""));
                    }
                    if(mEditTextTarget.getText().toString().indexOf("B2") != -1)
                    {
                        mEditTextTarget.setText(mEditTextTarget.getText().toString().replace("B2", ""));
                    }

                    removeLeadingPlus();
                }
            }
        });

        mCheckBoxB3.setOnCheckedChangeListener (new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    if(mEditTextTarget.getText().toString().equals("0"))
                    {
                        mEditTextTarget.setText("");
                    }

                    if(mEditTextTarget.getText().toString().length() == 0)
                    {
                        mEditTextTarget.setText("B3");
                    }
                    else
                    {
                        mEditTextTarget.setText(mEditTextTarget.getText().toString() + "+B3");
                    }
                }
                else
                {
                    if(mEditTextTarget.getText().toString().indexOf("+B3") != -1)
                    {
                        mEditTextTarget.setText(mEditTextTarget.getText().toString().replace("+B3", ""));
                    }
                    if(mEditTextTarget.getText().toString().indexOf("B3") != -1)
                    {
                        mEditTextTarget.setText(mEditTextTarget.getText().toString().replace("B3", ""));
                    }

                    removeLeadingPlus();
                }
            }
        });

        mCheckBoxB4.setOnCheckedChangeListener (new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    if(mEditTextTarget.getText().toString().equals("0"))
                    {
                        mEditTextTarget.setText("");
                    }

                    if(mEditTextTarget.getText().toString().length() == 0)
                    {
                        mEditTextTarget.setText("B4");
                    }
                    else
                    {
                        mEditTextTarget.setText(mEditTextTarget.getText().toString() + "+B4");
                    }
                }
                else
                {
                    if(mEditTextTarget.getText().toString().indexOf("+B4") != -1)
                    {
                        mEditTextTarget.setText(mEditTextTarget.getText().toString().replace("+B4", ""));
                    }
                    if(mEditTextTarget.getText().toString().indexOf("B4") != -1)
                    {
                        mEditTextTarget.setText(mEditTextTarget.getText().toString().replace("B4", ""));
                    }

                    removeLeadingPlus();
                }
            }
        });
    }

    /**
     * Strips one leading '+' left behind when the first token was removed, e.g. "+B3+B4" becomes
     * "B3+B4". Text without a leading '+' is written back unchanged.
     */
    private void removeLeadingPlus()
    {
        String portText = mEditTextTarget.getText().toString();

        // Skips the setText when nothing is left, as after unchecking the only checked box.
        if(portText.length() == 0)
            return;

        if(portText.startsWith("+") == true)
            portText = portText.substring(1, portText.length());

        mEditTextTarget.setText(portText);
    }
}
