/*
 * Builds a panel for setting an RGB LED: the user picks a colour, a steady or blinking mode with
 * its period, and a dimming mode, and the panel writes the choice as a text code into an EditText
 * that the caller supplies. The colour buttons, the Off button, the Dimming toggle and the seek
 * bar all update shared fields: the colour type, the signed seek-bar offset and the dimming flag.
 * Each change rebuilds the code from those fields as an optional "_" prefix for a negative offset,
 * then the colour button's text, then either "_D" or the offset's magnitude. An inner Runnable
 * runs on its own thread from construction. It loops over its flags to keep the preview lit, blink
 * it, or step it through ten brightness images, and it posts each image change through a Handler.
 * On construction any code already in the EditText is parsed back into a colour and a seek-bar
 * position, and only stopEffectThread ends the loop.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrevel.kr.demo.R;

import java.util.Locale;

/**
 * The constructor inflates the layout, wires every listener and starts the effect thread. A caller
 * adds the view to a parent, reads the EditText it passed in, and calls stopEffectThread when the
 * panel is no longer used.
 */
public class DlgFuncSubRGBLED extends LinearLayout implements View.OnClickListener, View.OnTouchListener
{
    private Context mContext = null;

    /**
     * Background effect loop. stopEffectThread sets this field to null, and the seek-bar listener
     * checks for null before forwarding changes.
     */
    private ThreadLEDEffect mEffectThread = null;
    /**
     * Created on the thread that constructs this view and bound to that thread's Looper. The
     * Runnables posted by updateImage and updateDimming therefore run there, not on the effect
     * thread.
     */
    private Handler         mEffectHandler = new Handler();

    /**
     * Supplied by the caller. It receives every generated code, and at construction it provides an
     * earlier code to restore.
     */
    private EditText        mEditTextValue = null;
    private ImageView       mIVLED = null;
    private SeekBar         mSeekBarValue = null;

    /**
     * Holds either "RGBOFF" or the text of the colour button last chosen or found in a restored
     * code. Both image lookups compare it against the button texts.
     */
    private String  m_strColorType = "";
    /**
     * Mirrors the thread's dimming flag and is toggled only by the Dimming button. While it is
     * set, seek-bar moves no longer rewrite the code.
     */
    private boolean m_bDimming = false;
    /**
     * Seek-bar progress minus 5. Zero means steady on; otherwise the sign picks the blink phase
     * shown first and the magnitude sets the blink period.
     */
    private int     m_nSBValue = 0;

    /**
     * The EditText must be non-null, because initControls reads its text straight away to restore
     * an earlier setting.
     */
    public DlgFuncSubRGBLED(Context context, EditText editTextValue)
    {
        super(context);

        this.mContext = context;
        this.mEditTextValue = editTextValue;

        LayoutInflater inflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated before initControls runs, so that the findViewById calls there can find the
        // child views. The inflated root is added as this view's child.
        addView(inflater.inflate(R.layout.dlg_sub_rgbled, this, false));

        initControls();

        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Looks up the views, applies fonts, registers listeners, creates the effect thread, and then
     * restores or resets the state. The thread and the seek-bar listener must exist before
     * setProgress is called, so that a restored position reaches the thread.
     */
    private void initControls()
    {
        String strLanguage = Locale.getDefault().getLanguage();

        mIVLED = findViewById(R.id.dlgRGBLEDSub_ivLED);
        mSeekBarValue = findViewById(R.id.dlgRGBLEDSub_sbInterval);

        // Starts as off, so the seek-bar listener writes no code while state is still being set
        // up.
        m_strColorType = "RGBOFF";

        // For any default language other than "zh", the buttons and gauge labels get a font loaded
        // from the app's assets. For "zh" they keep the layout's font.
        if(!strLanguage.equals("zh"))
        {
            Typeface plain = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");

            ((Button)findViewById(R.id.dlgRGBLEDSub_btnRed)).setTypeface(plain, Typeface.NORMAL);
            ((Button)findViewById(R.id.dlgRGBLEDSub_btnGreen)).setTypeface(plain, Typeface.NORMAL);
            ((Button)findViewById(R.id.dlgRGBLEDSub_btnBlue)).setTypeface(plain, Typeface.NORMAL);
            ((Button)findViewById(R.id.dlgRGBLEDSub_btnCyan)).setTypeface(plain, Typeface.NORMAL);
            ((Button)findViewById(R.id.dlgRGBLEDSub_btnMagenta)).setTypeface(plain, Typeface.NORMAL);
            ((Button)findViewById(R.id.dlgRGBLEDSub_btnYellow)).setTypeface(plain, Typeface.NORMAL);
            ((Button)findViewById(R.id.dlgRGBLEDSub_btnWhite)).setTypeface(plain, Typeface.NORMAL);
            ((Button)findViewById(R.id.dlgRGBLEDSub_btnOff)).setTypeface(plain, Typeface.NORMAL);
            ((Button)findViewById(R.id.dlgRGBLEDSub_btnDimming)).setTypeface(plain, Typeface.NORMAL);

            ((TextView)findViewById(R.id.dlgRGBLEDSub_tvIntevalGauge5)).setTypeface(plain, Typeface.NORMAL);
            ((TextView)findViewById(R.id.dlgRGBLEDSub_tvIntevalGauge4)).setTypeface(plain, Typeface.NORMAL);
            ((TextView)findViewById(R.id.dlgRGBLEDSub_tvIntevalGauge3)).setTypeface(plain, Typeface.NORMAL);
            ((TextView)findViewById(R.id.dlgRGBLEDSub_tvIntevalGauge2)).setTypeface(plain, Typeface.NORMAL);
            ((TextView)findViewById(R.id.dlgRGBLEDSub_tvIntevalGauge1)).setTypeface(plain, Typeface.NORMAL);
            ((TextView)findViewById(R.id.dlgRGBLEDSub_tvIntevalGauge0)).setTypeface(plain, Typeface.NORMAL);
            ((TextView)findViewById(R.id.dlgRGBLEDSub_tvIntevalGauge1a)).setTypeface(plain, Typeface.NORMAL);
            ((TextView)findViewById(R.id.dlgRGBLEDSub_tvIntevalGauge2a)).setTypeface(plain, Typeface.NORMAL);
            ((TextView)findViewById(R.id.dlgRGBLEDSub_tvIntevalGauge3a)).setTypeface(plain, Typeface.NORMAL);
            ((TextView)findViewById(R.id.dlgRGBLEDSub_tvIntevalGauge4a)).setTypeface(plain, Typeface.NORMAL);
            ((TextView)findViewById(R.id.dlgRGBLEDSub_tvIntevalGauge5a)).setTypeface(plain, Typeface.NORMAL);

            ((TextView)findViewById(R.id.dlgRGBLEDSub_tvIntevalInfor1On)).setTypeface(plain, Typeface.NORMAL);
            ((TextView)findViewById(R.id.dlgRGBLEDSub_tvIntevalInfor1Off)).setTypeface(plain, Typeface.NORMAL);
            ((TextView)findViewById(R.id.dlgRGBLEDSub_tvIntevalInfor2On)).setTypeface(plain, Typeface.NORMAL);
            ((TextView)findViewById(R.id.dlgRGBLEDSub_tvIntevalInfor2Off)).setTypeface(plain, Typeface.NORMAL);
        }

        // All nine buttons share onClick, which tells them apart by view id.
        findViewById(R.id.dlgRGBLEDSub_btnRed).setOnClickListener(this);
        findViewById(R.id.dlgRGBLEDSub_btnGreen).setOnClickListener(this);
        findViewById(R.id.dlgRGBLEDSub_btnBlue).setOnClickListener(this);
        findViewById(R.id.dlgRGBLEDSub_btnCyan).setOnClickListener(this);
        findViewById(R.id.dlgRGBLEDSub_btnMagenta).setOnClickListener(this);
        findViewById(R.id.dlgRGBLEDSub_btnYellow).setOnClickListener(this);
        findViewById(R.id.dlgRGBLEDSub_btnWhite).setOnClickListener(this);
        findViewById(R.id.dlgRGBLEDSub_btnOff).setOnClickListener(this);
        findViewById(R.id.dlgRGBLEDSub_btnDimming).setOnClickListener(this);

        // Created here, before the seek-bar listener is attached and before any setProgress call
        // below, so those calls have a thread to configure. Its constructor also starts the loop.
        mEffectThread = new ThreadLEDEffect();

        // The touch listener stops scrolling parents from taking over a drag on the seek bar; see
        // onTouch.
        mSeekBarValue.setOnTouchListener(this);
        mSeekBarValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser)
            {
                // Progress 5 is the centre: progress 8 gives 3, progress 2 gives -3, and progress
                // 5 gives 0.
                m_nSBValue = value - 5;

                if(mEffectThread != null)
                {
                    // Zero switches the thread to steady-on mode. Any other value switches it to
                    // blinking at 200 ms per unit of magnitude, so 3 or -3 gives 600 ms on and 600
                    // ms off.
                    if(m_nSBValue == 0)
                        mEffectThread.setOnStatus(true);
                    else
                    {
                        mEffectThread.setOnStatus(false);
                        mEffectThread.setInterval(Math.abs(m_nSBValue));

                        // The sign only sets which blink phase the thread shows next: negative
                        // starts from off, positive from on. The loop alternates from there.
                        if(m_nSBValue < 0)
                            mEffectThread.setOnOffFlag(false);
                        else
                            mEffectThread.setOnOffFlag(true);
                    }
                }

                // The code is rewritten only while a colour is set and dimming is off. A dimming
                // code ending in "_D" is therefore kept when the seek bar moves, and nothing is
                // written while the colour is off.
                if(!m_strColorType.equals("RGBOFF") && m_bDimming == false)
                {
                    // Example with a colour button whose text is X: offset -3 gives "_X3", offset
                    // 0 gives "X", and offset 2 gives "X2".
                    String strValue = "";

                    if(m_nSBValue < 0)
                        strValue += "_";

                    strValue += m_strColorType;

                    if(m_nSBValue != 0)
                        strValue += String.valueOf(Math.abs(m_nSBValue));

                    mEditTextValue.setText(strValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        // Restores state from a code already in the field. An empty field resets to off instead.
        if(!mEditTextValue.getText().toString().isEmpty())
        {
            String strValue = mEditTextValue.getText().toString();

            // Each colour button's text is tested in turn, and a later match overwrites an earlier
            // one. The colour kept is the last one in this order whose text appears anywhere in
            // the code.
            if(strValue.contains(((Button)findViewById(R.id.dlgRGBLEDSub_btnRed)).getText().toString()))
                m_strColorType = ((Button)findViewById(R.id.dlgRGBLEDSub_btnRed)).getText().toString();
            if(strValue.contains(((Button)findViewById(R.id.dlgRGBLEDSub_btnGreen)).getText().toString()))
                m_strColorType = ((Button)findViewById(R.id.dlgRGBLEDSub_btnGreen)).getText().toString();
            if(strValue.contains(((Button)findViewById(R.id.dlgRGBLEDSub_btnBlue)).getText().toString()))
                m_strColorType = ((Button)findViewById(R.id.dlgRGBLEDSub_btnBlue)).getText().toString();
            if(strValue.contains(((Button)findViewById(R.id.dlgRGBLEDSub_btnCyan)).getText().toString()))
                m_strColorType = ((Button)findViewById(R.id.dlgRGBLEDSub_btnCyan)).getText().toString();
            if(strValue.contains(((Button)findViewById(R.id.dlgRGBLEDSub_btnMagenta)).getText().toString()))
                m_strColorType = ((Button)findViewById(R.id.dlgRGBLEDSub_btnMagenta)).getText().toString();
            if(strValue.contains(((Button)findViewById(R.id.dlgRGBLEDSub_btnYellow)).getText().toString()))
                m_strColorType = ((Button)findViewById(R.id.dlgRGBLEDSub_btnYellow)).getText().toString();
            if(strValue.contains(((Button)findViewById(R.id.dlgRGBLEDSub_btnWhite)).getText().toString()))
                m_strColorType = ((Button)findViewById(R.id.dlgRGBLEDSub_btnWhite)).getText().toString();
            if(strValue.contains(((Button)findViewById(R.id.dlgRGBLEDSub_btnRed)).getText().toString()))
                m_strColorType = ((Button)findViewById(R.id.dlgRGBLEDSub_btnRed)).getText().toString();

            // Only a code ending in a digit from 0 to 5 restores the seek bar. A dimming code
            // ending in "_D", or a code with no final digit, leaves the seek bar and the offset
            // unchanged.
            if(strValue.matches(".*[0-5]"))
            {
                // Only the last character is read, so the code carries at most one digit of
                // magnitude.
                String strDigit = strValue.substring(strValue.length() - 1);

                // The digit is turned back into a progress value, not an offset: "_X3" gives 5 - 3
                // = 2, and "X3" gives 3 + 5 = 8. When setProgress moves the bar, onProgressChanged
                // replaces m_nSBValue with progress minus 5 (here -3 or 3) and configures the
                // thread.
                if (strValue.startsWith("_"))
                    m_nSBValue = 5 - Integer.valueOf(strDigit);
                else
                    m_nSBValue = Integer.valueOf(strDigit) + 5;

                mSeekBarValue.setProgress(m_nSBValue);
            }
        }
        else
            resetLED();
    }

    /**
     * Sets the colour to off before centring the seek bar, so the listener switches the thread to
     * steady-on without writing a code. The method then writes "RGBOFF" itself.
     */
    public void resetLED()
    {
        m_strColorType = "RGBOFF";
        mSeekBarValue.setProgress(5);
        mEditTextValue.setText(m_strColorType);
    }

    /**
     * Only clears the loop flag. The thread exits after its current sleep, which can last a full
     * blink phase, and the seek-bar listener stops forwarding changes because the field is now
     * null.
     */
    public void stopEffectThread()
    {
        mEffectThread.stopEffect();
        mEffectThread = null;
    }

    /**
     * Off changes only the colour type and the code. It leaves the seek bar and the dimming flag
     * as they are, and the thread keeps running with the colour set to off.
     */
    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.dlgRGBLEDSub_btnOff)
        {
            m_strColorType = "RGBOFF";
            // The offset is kept, so later seek-bar moves write nothing until a colour is picked
            // again.
            mEditTextValue.setText(m_strColorType);
        }
        else if(v.getId() == R.id.dlgRGBLEDSub_btnDimming)
        {
            // Dimming cannot be toggled while no colour is set, so the flag stays false whenever
            // the colour is off.
            if(m_strColorType.equals("RGBOFF"))
                return;

            m_bDimming = !m_bDimming;
            String strValue = "";

            if(m_nSBValue < 0)
                strValue += "_";

            strValue += m_strColorType;

            // Dimming replaces the digit with "_D" but keeps the "_" prefix. Offset -2 with colour
            // X gives "_X_D", and switching dimming off again gives "_X2".
            if(m_bDimming)
                strValue += "_D";
            else if(m_nSBValue != 0)
                strValue += String.valueOf(Math.abs(m_nSBValue));

            // Passes the new flag to the thread. The thread restarts its ramp at step 1 whether
            // dimming was switched on or off.
            mEffectThread.setDimming(m_bDimming);
            mEditTextValue.setText(strValue);
        }
        else
        {
            // The clicked button's own text becomes the colour type, which is what the image
            // lookups later match against. The thread shows the new colour on its next image
            // update without being told.
            m_strColorType = ((Button)findViewById(v.getId())).getText().toString();
            String strValue = "";

            if(m_nSBValue < 0)
                strValue += "_";

            strValue += m_strColorType;

            // While dimming is on, the new colour keeps the "_D" suffix, as in the dimming branch.
            if(m_bDimming)
                strValue += "_D";
            else if(m_nSBValue != 0)
                strValue += String.valueOf(Math.abs(m_nSBValue));

            mEditTextValue.setText(strValue);
        }
    }

    /**
     * Stops the parent from intercepting touches from finger down to finger up, so a horizontal
     * drag stays with the seek bar. Every event is still forwarded to the seek bar's own
     * onTouchEvent so the bar moves, and returning true marks the event as consumed here.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int action = event.getAction();

        switch(action)
        {
            case MotionEvent.ACTION_DOWN:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        v.onTouchEvent(event);

        return true;
    }

    /**
     * Returns the full-brightness image for the current colour, the same images that
     * getLEDImageID(10) returns. A colour type that matches no button text gives the off image.
     */
    public int getLEDImageID()
    {
        int nImageID = 0;

        // This first test also sets the off image as the fallback. Each later test overrides the
        // result only when it matches.
        if(m_strColorType.equals(((Button)findViewById(R.id.dlgRGBLEDSub_btnRed)).getText().toString()))
            nImageID = R.drawable.img_dialog_rgbled_r10;
        else
            nImageID = R.drawable.img_dialog_rgbled_off;

        if(m_strColorType.equals(((Button)findViewById(R.id.dlgRGBLEDSub_btnGreen)).getText().toString()))
            nImageID = R.drawable.img_dialog_rgbled_g10;

        if(m_strColorType.equals(((Button)findViewById(R.id.dlgRGBLEDSub_btnBlue)).getText().toString()))
            nImageID = R.drawable.img_dialog_rgbled_b10;

        if(m_strColorType.equals(((Button)findViewById(R.id.dlgRGBLEDSub_btnCyan)).getText().toString()))
            nImageID = R.drawable.img_dialog_rgbled_c10;

        if(m_strColorType.equals(((Button)findViewById(R.id.dlgRGBLEDSub_btnMagenta)).getText().toString()))
            nImageID = R.drawable.img_dialog_rgbled_m10;

        if(m_strColorType.equals(((Button)findViewById(R.id.dlgRGBLEDSub_btnYellow)).getText().toString()))
            nImageID = R.drawable.img_dialog_rgbled_y10;

        if(m_strColorType.equals(((Button)findViewById(R.id.dlgRGBLEDSub_btnWhite)).getText().toString()))
            nImageID = R.drawable.img_dialog_rgbled_w10;

        return nImageID;
    }

    /**
     * Maps a dimming step to the current colour's image at that level. A level outside 1 to 10, or
     * a colour that matches no button text, gives the off image.
     */
    public int getLEDImageID(int nLevel)
    {
        int nImageID = R.drawable.img_dialog_rgbled_off;

        switch(nLevel)
        {
            case 1:
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnRed)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_r1;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnGreen)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_g1;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnBlue)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_b1;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnCyan)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_c1;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnMagenta)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_m1;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnYellow)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_y1;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnWhite)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_w1;
                break;

            case 2:
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnRed)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_r2;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnGreen)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_g2;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnBlue)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_b2;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnCyan)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_c2;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnMagenta)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_m2;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnYellow)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_y2;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnWhite)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_w2;
                break;

            case 3:
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnRed)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_r3;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnGreen)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_g3;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnBlue)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_b3;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnCyan)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_c3;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnMagenta)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_m3;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnYellow)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_y3;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnWhite)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_w3;
                break;

            case 4:
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnRed)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_r4;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnGreen)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_g4;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnBlue)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_b4;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnCyan)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_c4;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnMagenta)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_m4;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnYellow)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_y4;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnWhite)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_w4;
                break;

            case 5:
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnRed)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_r5;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnGreen)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_g5;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnBlue)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_b5;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnCyan)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_c5;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnMagenta)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_m5;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnYellow)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_y5;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnWhite)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_w5;
                break;

            case 6:
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnRed)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_r6;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnGreen)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_g6;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnBlue)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_b6;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnCyan)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_c6;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnMagenta)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_m6;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnYellow)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_y6;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnWhite)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_w6;
                break;

            case 7:
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnRed)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_r7;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnGreen)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_g7;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnBlue)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_b7;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnCyan)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_c7;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnMagenta)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_m7;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnYellow)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_y7;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnWhite)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_w7;
                break;

            case 8:
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnRed)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_r8;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnGreen)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_g8;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnBlue)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_b8;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnCyan)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_c8;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnMagenta)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_m8;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnYellow)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_y8;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnWhite)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_w8;
                break;

            case 9:
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnRed)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_r9;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnGreen)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_g9;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnBlue)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_b9;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnCyan)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_c9;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnMagenta)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_m9;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnYellow)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_y9;
                if (m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnWhite)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_w9;
                break;

            case 10:
                if(m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnRed)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_r10;
                if(m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnGreen)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_g10;
                if(m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnBlue)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_b10;
                if(m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnCyan)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_c10;
                if(m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnMagenta)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_m10;
                if(m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnYellow)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_y10;
                if(m_strColorType.equals(((Button) findViewById(R.id.dlgRGBLEDSub_btnWhite)).getText().toString()))
                    nImageID = R.drawable.img_dialog_rgbled_w10;
                break;
        }

        return nImageID;
    }

    /**
     * Called from the effect thread. The change is posted to mEffectHandler because Android views
     * must be changed on the thread that created them. false shows the off image; true shows the
     * current colour at full brightness.
     */
    public void updateImage(boolean bStatus)
    {
        mEffectHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                int nImage = R.drawable.img_dialog_rgbled_off;

                if(bStatus)
                    nImage = getLEDImageID();

                mIVLED.setImageResource(nImage);
            }
        });
    }

    /**
     * Uses the same posting as updateImage, here for one dimming step from 1 to 10.
     */
    public void updateDimming(int step)
    {
        mEffectHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                int nImageID = getLEDImageID(step);
                mIVLED.setImageResource(nImageID);
            }
        });
    }

    /**
     * Effect loop run on its own thread. The panel calls the setters from its own thread while run
     * reads the fields on each pass, so a change shows on the next pass, after the current sleep
     * ends.
     */
    public class ThreadLEDEffect implements Runnable
    {
        /**
         * Loop condition. It is volatile so that the write in stopEffect is seen by the running
         * thread.
         */
        private volatile boolean m_bEffectRun = false;
        /**
         * true means steady on, redrawn every 500 ms; false means blinking.
         */
        private boolean m_bOnStatus = true; // LED On
        /**
         * The blink phase shown on the next blinking pass, inverted after each pass.
         */
        private boolean m_bOnOff = false;   // LED Off
        private boolean m_bDimming = false;
        /**
         * Direction of the dimming ramp, reversed at steps 1 and 10.
         */
        private boolean m_bDimmingPlus = true;

        /**
         * Time in ms that each blink phase is held; it stays at 5000 until setInterval is first
         * called.
         */
        private int m_nInterval = 5000;
        private int m_nDimmingStep = 1;

        /**
         * The constructor starts its own thread at once, so the loop runs from the moment
         * initControls creates the object.
         */
        ThreadLEDEffect()
        {
            // Set before the thread starts, so a stopEffect that comes first is not overwritten.
            m_bEffectRun = true;
            new Thread(this).start();
        }

        @Override
        public void run()
        {
            try
            {
                while(m_bEffectRun)
                {
                    if(m_bDimming)
                    {
                        // Trace: the steps run 1, 2, ..., 10, 9, ..., 2, then back to 1 at 50 ms
                        // each, so one full fade up and down takes 18 passes, or 900 ms.
                        updateDimming(m_nDimmingStep);

                        // The direction is set from the current step before moving, so the ramp
                        // turns at each end and stays within 1 to 10.
                        if(m_nDimmingStep == 1)
                            m_bDimmingPlus = true;
                        if(m_nDimmingStep == 10)
                            m_bDimmingPlus = false;

                        if(m_bDimmingPlus)
                            m_nDimmingStep++;
                        else
                            m_nDimmingStep--;

                        Thread.sleep(50);
                    }
                    else
                    {
                        // Steady mode redraws every 500 ms, so a colour change shows within half a
                        // second.
                        if (m_bOnStatus)
                        {
                            updateImage(true);
                            Thread.sleep(500);
                        }
                        else
                        {
                            // Shows the current phase and then flips it, so the image alternates
                            // between on and off, holding each phase for m_nInterval ms.
                            updateImage(m_bOnOff);
                            m_bOnOff = !m_bOnOff;
                            Thread.sleep(m_nInterval);
                        }
                    }
                }
            }
            catch(InterruptedException e)
            {
                // An interrupt during any sleep ends the loop for good, because the catch sits
                // outside the while.
                e.printStackTrace();
            }
        }

        public void stopEffect()
        {
            m_bEffectRun = false;
        }

        public void setInterval(int interval)
        {
            // Each unit of magnitude adds 200 ms: 1 gives 200 ms and 5 gives 1000 ms.
            m_nInterval = interval * 200;
        }

        public void setOnStatus(boolean status)
        {
            m_bOnStatus = status;
        }

        public void setOnOffFlag(boolean flag)
        {
            // Only sets the phase of the next blink pass; the loop keeps flipping it after that.
            m_bOnOff = flag;
        }

        public void setDimming(boolean dimming)
        {
            m_bDimming = dimming;
            // The ramp always restarts from the lowest step. The direction needs no reset, because
            // run sets it to rising whenever the step is 1.
            m_nDimmingStep = 1;
        }
    }
}
