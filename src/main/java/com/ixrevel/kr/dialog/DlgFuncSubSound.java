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

/**
 * Sliders for sound(PORT, TRACK, LOOP), each writing its number into its own EditText; a loop
 * of 0 is written as the token ONCE, the parser's default.
 */
public class DlgFuncSubSound extends LinearLayout implements View.OnTouchListener
{
    private static final String LOOP_ONCE = "ONCE";

    private Context mContext = null;
    private Typeface mTypeface = null;

    public DlgFuncSubSound(Context context, EditText port, EditText track, EditText loop)
    {
        super(context);

        mContext = context;

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(inflater.inflate(R.layout.dlg_sub_sound, this, false));

        mTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

        initBar(R.id.dlgSoundSub_tvItemPort, R.id.dlgSoundSub_tvValuePort, R.id.dlgSoundSub_sbPort, port, false);
        initBar(R.id.dlgSoundSub_tvItemTrack, R.id.dlgSoundSub_tvValueTrack, R.id.dlgSoundSub_sbTrack, track, false);
        initBar(R.id.dlgSoundSub_tvItemLoop, R.id.dlgSoundSub_tvValueLoop, R.id.dlgSoundSub_sbLoop, loop, true);

        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /** Binds one slider to its EditText and label. */
    private void initBar(int itemId, int valueId, int barId, final EditText target, final boolean isLoop)
    {
        final TextView value = findViewById(valueId);
        SeekBar bar = findViewById(barId);

        ((TextView) findViewById(itemId)).setTypeface(mTypeface, Typeface.NORMAL);
        value.setTypeface(mTypeface, Typeface.NORMAL);

        bar.setOnTouchListener(this);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                String text = (isLoop && progress == 0) ? LOOP_ONCE : String.valueOf(progress);

                target.setText(text);
                value.setText(text);
            }

            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });

        // A plain number (or ONCE for the loop) is restored; other text, such as a define, keeps
        // the layout's start. The label shows the text first, because setProgress to the current
        // progress fires no callback.
        String text = target.getText().toString();
        if (isLoop && text.equals(LOOP_ONCE))
        {
            value.setText(text);
            bar.setProgress(0);
        }
        else if (Pattern.matches("^[0-9]{1,9}$", text))
        {
            value.setText(text);
            bar.setProgress(Integer.valueOf(text));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // The parent may not take the drag while a bar is pressed.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        v.onTouchEvent(event);
        return true;
    }
}
