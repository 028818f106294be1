/*
 * Shows a full-screen dialog that flashes a hex file onto a board by running an avrdude executable
 * and relaying its traffic to either a USB serial adapter or a paired Bluetooth device. The
 * spinner's choice sets m_strBTAddress, which decides the route: the value "USB Device" means USB
 * serial, and anything else is treated as a Bluetooth address. Pressing Download calls
 * procDownload, which starts two threads. ThreadNetSocket opens the link through connect() and
 * forwards bytes read from m_Net to it. ThreadAVRDUDE waits for m_isSocketConnectd, launches
 * avrdude and parses its output into progress and status text. The reverse direction goes from USB
 * through mCallback, or from Bluetooth through ThreadRX, and dismiss or DisconnectLink tears
 * everything down.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ixrevel.kr.common.Definer;
import com.ixrevel.kr.common.Utils;
import com.ixrevel.kr.demo.BlueSmirfSPP;
import com.ixrevel.kr.demo.R;
import com.ixrevel.kr.demo.SPPNetSocket;
import com.ixrevel.kr.usbserial.UsbSerialDevice;
import com.ixrevel.kr.usbserial.UsbSerialInterface;
import com.ixrevel.kr.util.Common;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every clickable control in the layout reports to the single onClick below, which tells them
 * apart by view id.
 */
public class DlgDownload extends Dialog implements View.OnClickListener{
	/**
	 * Keeps the last chosen device address under the key "BT_ADDR". It is written when the dialog
	 * is closed and read in onCreate to preselect the spinner.
	 */
	private SharedPreferences mPersist = null ;
	public PendingIntent mPermissionIntent = null;	
	public Handler mHandler=null;
	public Context mContext=null;
	public Process mProcess=null;
	public Process mAVRDUDEProc=null;	
	public Spinner mSpinnerDevices=null;
	public TextView mTextViewLog=null;
	public ProgressBar mProgressBarDownload=null;	

	private ArrayAdapter<String> mArrayAdapterDevices=null;
	/**
	 * Runs parallel to the spinner entries, so position i in the spinner maps to the address at
	 * index i here. Index 0 is the "USB Device" entry that selects the USB route.
	 */
	private ArrayList<String> mArrayListBTAddress=new ArrayList<String>();

	public String m_strBTAddress="";
	public String m_strLastBTAddress="";
	
	/**
	 * Fixed copy location that avrdude is given with -U. The caller's file is copied here in the
	 * constructor and again in procDownload.
	 */
	public String m_strHexPath="";
	public String m_strimgPath = "";
	private boolean m_bIsBTConnected=false;
	private boolean m_bIsSocketConnected=false;
	private boolean m_bIsStarted=false;
	/**
	 * Set by ThreadAVRDUDE while a download pass is active and cleared after one pass or on close.
	 * ThreadNetSocket only leaves its inner relay loop for a kill request when this is false.
	 */
	private boolean m_bStartDownload=false;
	
	Button startbtn,closebtn;
	/**
	 * These two VID/PID pairs are the only USB devices findSerialPortDevice accepts; a device
	 * matches only when both IDs match the same pair.
	 */
	public static final int DEF_CP2102_VENDOR_ID = 0x10c4;  
	public static final int DEF_CP2102_PRODUCT_ID = 0xea60;  
	
	public static final int DEF_CH34X_VENDOR_ID = 0x1A86;  
	public static final int DEF_CH34X_PRODUCT_ID = 0x7523; 
	
	private boolean m_bIsCP2102Opened=false;
	private boolean m_bStartAVRDUDE=false;
	/**
	 * Action carried by the permission PendingIntent and listened for by mUsbReceiver, so the
	 * grant result comes back to this dialog.
	 */
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	private static final String ACTION_USB_DEVICE_DETACHED = "android.hardware.usb.action.USB_DEVICE_DETACHED";
	private static final int BAUD_RATE=115200;
	private UsbSerialDevice m_SerialPort = null;
	public UsbDevice m_Device = null;
	private UsbManager m_Manager = null;
	/**
	 * Set when a USB permission request is sent, and findSerialPortDevice returns early while it
	 * is true, so repeated Download presses do not stack permission prompts.
	 */
	public Boolean m_OnPermisDlg=false;
	private UsbDeviceConnection m_Connection=null;	
	public Boolean m_OnBluetooth =false;
	/**
	 * Holds the result of the last connect(). ThreadAVRDUDE polls it and starts avrdude only once
	 * it is true, and ThreadRX stops copying when it turns false.
	 */
	public Boolean m_isSocketConnectd =false;
	public Boolean m_isNetConnectd =false;
	private Boolean m_IsStarted =false;
	private SPPNetSocket m_Net=null;	
	UsbDevice device;
	public Boolean m_OnPermission =false;

	/**
	 * The caller's original hex path; procDownload copies it over m_strHexPath each time a
	 * download starts.
	 */
	private String m_HexPath=null;
	private String m_DeviceName=null;
	private DlgDownload mSelf = null ;
	public Button btnSearch;
	private ThreadRX m_ThreadRX = null;
	private ThreadNetSocket m_NetThread = null;
	private ThreadAVRDUDE m_AvrThread = null;
	private String conip;
	private ConnectionThread m_ConnectThread = null;
	/**
	 * Handles two broadcasts. A permission reply opens the device and starts a fresh
	 * ConnectionThread to build the serial port, while a detach closes the dialog through
	 * dismissusb.
	 */
	private  final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i("BroadcastReceiver", action);
			if (ACTION_USB_PERMISSION.equals(action)) {
				try{
					// Opens the device picked by findSerialPortDevice. If m_Device is null, the
					// NullPointerException is caught and reported in the log view, and
					// ConnectionThread then fails to build a port.
					m_Connection = m_Manager.openDevice(m_Device);	
					m_DeviceName = m_Device.getDeviceName();					
				}catch(NullPointerException e){
					e.printStackTrace();
					SendText(m_Context.getString(R.string.DL_MSG_ERR_Serial_Connection));
				}
				Log.i("m_ConnectThread", "m_ConnectThread");
				// Any earlier ConnectionThread is flagged before a new one replaces it, so only
				// the newest instance is referenced.
				if(m_ConnectThread != null)
				m_ConnectThread.ThreadKill();
				m_ConnectThread = new ConnectionThread();
				m_ConnectThread.setDaemon(true);
				m_ConnectThread.setName("ConnectThread");
				m_ConnectThread.start();				
         		Log.d("BLEUAILE", "2");
         		synchronized (this) {
					Log.i("UsbDevice", "UsbDevice");
				    // Replaces m_Device with the device named in the broadcast. ConnectionThread
				    // reads m_Device on its own thread, so it may see either value.
				    m_Device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);	
				    // Marks the bundled avrdude binary executable each time permission is
				    // answered; ThreadAVRDUDE repeats this before every run.
				    File fileChange = new File("/data/data/com.ixrevel.kr.demo/avrdude");
				    fileChange.setExecutable(true);
				    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {			    	
				    	
				        if(device != null){         	
				          Log.d("BLEUAILE", "permission"+device);
				          Log.i("UsbDevice", "UsbDevice");
				          SendText(m_Context.getString(R.string.DL_MSG_Serial_Connection));
				   
				        } 
				      } else {
				    	 
				    	  Log.i("UsbDevice", "permission");
				    	
				        Log.d("BLEUAILE", "permission denied for device " + device);
				      }
				}
			}
			// A detach ends the whole dialog, which releases the receiver, the threads and both
			// links.
			if (ACTION_USB_DEVICE_DETACHED.equals(action)) {
				dismissusb();
			}
		}
	};
	/**
	 * Clears m_Device first, so the dialog holds no reference to the unplugged device while
	 * dismiss tears down the links.
	 */
	private void dismissusb() {		
				m_Device = null; 
				dismiss();
	}
	private Messenger m_MsgMainActivity = null;
	private ArrayList<String> items = new ArrayList<String>();
	private SpinnerAdapter m_ArrayAdapterDevices = null;
	int pCheck = ContextCompat.checkSelfPermission(getContext(), ACTION_USB_PERMISSION);
	private Process m_Process = null;
	private BlueSmirfSPP m_BlueSPP = null;
	private String m_strRootPath = "";
	private String m_strAvrPath = "";
	private Context m_Context = null;
	/**
	 * Stores the chosen route and the source hex path. When the source differs from the fixed temp
	 * path, the file is copied there; for example, "/sdcard/x/a.hex" is copied to
	 * "<external>/gulc2/temp/main.hex", which is the path passed to avrdude.
	 */
	public DlgDownload(Context context,String strBTAddress, String strHexPath
			){
		super(context);			
		mHandler=new Handler();
		m_BlueSPP=new BlueSmirfSPP();
		m_Net=new SPPNetSocket();
		m_HexPath = strHexPath;
		mContext=context;

		m_strBTAddress=strBTAddress;
		
		m_strHexPath = Environment.getExternalStorageDirectory().getAbsolutePath()+
				File.separator+"gulc2"+File.separator+"temp"+File.separator+"main.hex";
	
		// The preview image path comes from Utils.getImageFilePath on the given hex path, and
		// onCreate shows it only if that file exists.
		m_strimgPath = Utils.getImageFilePath(strHexPath);
		//다운로드폴더에 저장된 파일 경로에 대한 콘솔 로그.
		if(m_strHexPath.equals(strHexPath)==false){		
			Log.i("strHexPath==", strHexPath);
			Log.i("m_strHexPath==", m_strHexPath);
			Utils.copyFile(new File(strHexPath), m_strHexPath);
		}		
	}
	/**
	 * Gates the Download button: onClick and procDownload act only while this is true, and
	 * ThreadAVRDUDE sets it back to true in its final cleanup.
	 */
	boolean m_bDownloadEnabled = true;
	@Override
	@SuppressLint("NewApi")/*대화 상자*/
	protected void onCreate(Bundle savedInstanceState){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);
		mSelf = this;
		setContentView(R.layout.dlg_download);
		getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, 
				ActionBar.LayoutParams.MATCH_PARENT);
		((TextView)findViewById(R.id.dlgCommon_tvTitle))
			.setText(mContext.getText(R.string.dlg_download_title));
		
		m_Context = getContext();
		final ImageButton ibOk = findViewById(R.id.dlgCommon_ibOk);
		final ImageButton ibCancel = findViewById(R.id.dlgCommon_ibCancel);
		mTextViewLog=findViewById(R.id.dlgDownload_tvLog);		
		mProgressBarDownload=findViewById(R.id.dlgDownload_pb);
		
		ImageButton ibBluetooth=findViewById(R.id.dlgDownload_btnBuletooth);
		ibBluetooth.setOnClickListener(this);
		
		Button btnDownload =findViewById(R.id.dlgDownload_btnDownload);
		btnDownload.setOnClickListener(this);
		
		Button btnClose=findViewById(R.id.dlgDownload_btnClose);
		btnClose.setOnClickListener(this);		
		ibCancel.setOnClickListener(this);
		ibOk.setVisibility(View.GONE);
		
		mPersist = mContext.getSharedPreferences("com.ixrevel.kr.demo", Context.MODE_PRIVATE);	
		// The default "none" matches no device address, so on first use nothing is preselected and
		// the spinner stays at position 0, the USB entry.
		m_strLastBTAddress = mPersist.getString("BT_ADDR", "none");
		
		startbtn=findViewById(R.id.dlgDownload_btnDownload);
		closebtn=findViewById(R.id.dlgDownload_btnClose);
		
		mSpinnerDevices=findViewById(R.id.dlgDownload_spiPairedDevices);
		mArrayAdapterDevices = new ArrayAdapter<String>(mContext,
	            R.layout.spinner_item, items);	
	
		mArrayAdapterDevices.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			  public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {		
				  Log.i("onItemSelected", view.toString());
				  // Position 0 yields "USB Device", which connect, write and procDownload take as
				  // the USB route; any other position yields a Bluetooth MAC address.
				  m_strBTAddress=mArrayListBTAddress.get(position);		
					Log.i("m_strBTAddress", ""+m_strBTAddress.isEmpty());
			  }
			  public void onNothingSelected(AdapterView<?> parent) {
				  // A null address here makes the string comparisons in connect, write and
				  // procDownload throw, so a selection must exist before Download is pressed.
				  m_strBTAddress=null;
			  }
		});
		mSpinnerDevices.setAdapter(mArrayAdapterDevices);
	    mProgressBarDownload.setProgress(0);
	    
	    
		// The preview image is optional; when the file is missing, the ImageView keeps its layout
		// default.
		if(new File(m_strimgPath).exists()) {
		    Bitmap bitmap = BitmapFactory.decodeFile(m_strimgPath);
		    ImageView iv_view = findViewById(R.id.dlgDownload_iv); 
		    
		    
		    iv_view.setImageBitmap(bitmap);
		}
		
		initFonts();
		
	    super.onCreate(savedInstanceState);
	    
	    // Obtained last in onCreate; the receiver and findSerialPortDevice both depend on it.
	    m_Manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
	}
	
	/**
	 * Applies the bundled title font to the title, both buttons and the log, except when the
	 * default locale language is "zh", which keeps the system font.
	 */
	private void initFonts() {
		final Locale locale = Locale.getDefault();
		if(!locale.getLanguage().equals("zh")) {
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/SangSangTitleB.ttf");	
			((TextView)findViewById(R.id.dlgCommon_tvTitle)).setTypeface(tf, Typeface.BOLD);
			((Button)findViewById(R.id.dlgDownload_btnDownload)).setTypeface(tf, Typeface.NORMAL);
			((Button)findViewById(R.id.dlgDownload_btnClose)).setTypeface(tf, Typeface.NORMAL);
			mTextViewLog.setTypeface(tf, Typeface.NORMAL);
		}
	}


    	 
    	 @Override
    	protected void onStart() {
    		 int iIndex = initBluetoothList();			    	
    		 if(iIndex != -1){
    			 mSpinnerDevices.setSelection(iIndex);
    		 }
    		 mPermissionIntent = 
    					PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);		
    	       IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
    	       filter.addAction(ACTION_USB_DEVICE_DETACHED);
    	       
    	       mContext.registerReceiver(mUsbReceiver, filter);
    		super.onStart();
    	}
	/**
	 * Rebuilds both lists with the USB entry first, then every bonded Bluetooth device, and
	 * returns the spinner position of the saved address or -1. For example, with bonded devices A
	 * and B and a saved address equal to B's, B is at iCount 1, so the method returns 2, matching
	 * B's spinner position after the USB entry.
	 */
	private int initBluetoothList() {
		int iIndex=-1;
		int iCount=0;
		 /*블루투스 디바이스 */
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
		mArrayAdapterDevices.clear();
		mArrayListBTAddress.clear();		
		mArrayAdapterDevices.add("USB Downloader");	
		mArrayListBTAddress.add("USB Device");

		 /*선책 디바이스*/
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {			
				mArrayAdapterDevices.add(device.getName());
				mArrayListBTAddress.add(device.getAddress());			
					if(m_strLastBTAddress.compareTo(device.getAddress())==0)
						iIndex=1+iCount;
					iCount++;
		    	}
			} else {
			// With no bonded devices, only the USB entry exists, so the route is forced to USB.
			m_strBTAddress="USB Device";
		}

		return iIndex;
	}


		@Override
	protected void onStop()
	{
		super.onStop();

	}

	/**
	 * Starts one download. It restarts the serial port's threads if a port exists, looks for a USB
	 * adapter when none is known, and then, if enabled, recopies the hex file and launches fresh
	 * NetThread and AvrThread instances.
	 */
	public void procDownload(){
		Log.i("procDownload", "m_SerialPort="+ m_SerialPort);
		if(m_SerialPort !=null){
			m_SerialPort.Threadrestart();
		}
		if(m_Device ==null){
			findSerialPortDevice();
		}
		
		File fileChange = new File(m_HexPath);
		startbtn.setTextColor(Color.RED);
		// m_bDownloadEnabled is false from here until ThreadAVRDUDE finishes and sets it back, so a
		// second click cannot start a second download.
		if(m_bDownloadEnabled ==true){
			// The route is fixed here for the whole run; ThreadNetSocket and ThreadAVRDUDE read
			// m_OnBluetooth to pick between the Bluetooth and USB paths and messages.
			if (true == (this.m_strBTAddress.equals("USB Downloder")||this.m_strBTAddress.equals("USB Device"))) {
				m_OnBluetooth= false;
				
			} else {
				m_OnBluetooth= true;			

			}
			m_bDownloadEnabled =false;
			// Both worker threads start only if the recopy succeeds; they are created fresh each
			// time, after the old ones are flagged to stop.
			boolean result =Common.copyFile(fileChange, m_strHexPath);
			if(result)
			{
				Log.d("Common.copyFi","Common.copyFi: ");

				if(m_NetThread != null) m_NetThread.ThreadKill();
				if(m_AvrThread != null) m_AvrThread.ThreadKill();
				
				m_NetThread = new ThreadNetSocket();
				m_NetThread.setName("NetThread");
				m_AvrThread = new ThreadAVRDUDE();
				m_AvrThread.setName("AvrThread");
				m_NetThread.setDaemon(true);
				m_AvrThread.setDaemon(true);
				m_NetThread.start();				
				m_AvrThread.start();
			}
		}
		
			if(device != null) {
				Log.d("BLEUAILE", "USB Attached: " + device);  
		}
		
	}
	    /**
	     * Walks the attached USB devices in map order. The first device whose VID/PID matches a
	     * supported pair becomes m_Device and triggers a permission request. A non-matching device
	     * clears m_Device, m_Connection and m_OnPermisDlg, and reaching the device that is already
	     * m_Device returns at once.
	     */
	    private void findSerialPortDevice() {
	    	Log.i("findSerialPortDevice","findSerialPortDevice++" );
	       // Requests permission for the first connected CH34x or CP2102 device
	             HashMap<String, UsbDevice> usbDevices = m_Manager.getDeviceList();
	             if (!usbDevices.isEmpty()) {
	                     boolean keep = true;
        	            if(m_OnPermisDlg == true) return ;
	                     for (Map.Entry<String, UsbDevice> entry : usbDevices.entrySet()) {
	                    	
	                             UsbDevice usbDevice = entry.getValue();
	                        if(usbDevice != m_Device){
	                            int deviceVID = usbDevice.getVendorId();
	                             int devicePID = usbDevice.getProductId();

	                             if (deviceVID == DEF_CH34X_VENDOR_ID && devicePID == DEF_CH34X_PRODUCT_ID ||deviceVID == DEF_CP2102_VENDOR_ID && devicePID == DEF_CP2102_PRODUCT_ID) {
	                            	 	 m_Device =usbDevice;
	                            	  	 
	                            	 	 Log.i("procDownload", "m_SerialPort="+m_SerialPort);
	                                     requestUserPermission();
	                                     keep = false;
	                            } else {
	    	                            m_Connection = null;
	    	                            m_Device = null;
	    	                        	m_OnPermisDlg = false;
	                                     
	                             }
	                             if (!keep) break;  
	                      }else{
	                    	     return;                    	                    	                  
	                      }
	                  }
	              } else {
	              // With nothing attached, all USB state is reset, so the next procDownload
	              // searches again.
	              m_Connection = null;
	              m_Device = null;
	          	  m_OnPermisDlg = false;

	              // There are no USB devices connected 'empty'.
	             }
	       } 
		/**
		 * Requires m_Device to be set. It marks a request as pending and asks the system for
		 * permission, and the answer arrives as an ACTION_USB_PERMISSION broadcast in
		 * mUsbReceiver.
		 */
		private void requestUserPermission() {
			this.m_OnPermisDlg =true;
	       Log.i("requestUserPermission ",m_Device.getDeviceName());
	       PendingIntent mPendingIntent = PendingIntent.getBroadcast(getContext(), 0, new     Intent(ACTION_USB_PERMISSION), 0);
	       m_Manager.requestPermission(m_Device, mPendingIntent);              
	    }

@Override
public void onClick(View v) {

	if(v.getId() == R.id.dlgDownload_btnDownload){
		if(m_bDownloadEnabled ==true){
			closebtn.setVisibility(View.GONE);
			procDownload();	
		}
			
	}
	if(v.getId() == R.id.dlgDownload_btnBuletooth){
		Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		getContext().startActivity(intent);				
	}

    if (v.getId() == R.id.dlgCommon_ibCancel||v.getId() == R.id.dlgDownload_btnClose){
		m_bStartDownload=false;
		if(m_bStartAVRDUDE==true) {
			if(m_Process!=null) m_Process.destroy();
		}
       		
		// Saving on close is what lets onCreate preselect the same device next time.
		SharedPreferences.Editor EdiC = mPersist.edit();
		EdiC.putString("BT_ADDR",m_strBTAddress);
		EdiC.commit();	
        dismiss();
    }
}
@Nullable
private IBinder binder = new DlgDownload.UsbBinder();			
public class UsbBinder extends Binder {
	public DlgDownload getService(){
		return DlgDownload.this;
	}
}


@Nullable
public IBinder onBind(Intent intent) {	
		return binder;
	}

    private void CheckDirs(File file) {
        if(!file.exists()) {
            file.mkdirs();
        }
    }
    
    @Override
	public void dismiss(){
    		
    	mContext.unregisterReceiver(mUsbReceiver);
    
       if(m_SerialPort!=null){
    	m_SerialPort.ThreadKill();
       }  
       if(m_NetThread != null)
           m_NetThread.ThreadKill();
       
           if(m_AvrThread != null)
               m_AvrThread.ThreadKill();
       if(m_ThreadRX!=null){
           m_ThreadRX.ThreadKill();
       }
       if(m_ConnectThread!=null){
    	   m_ConnectThread.ThreadKill();
       }
    	   DisconnectLink();
			super.dismiss();
    	}
        /**
         * On the USB route, it succeeds only if ConnectionThread has already created m_SerialPort.
         * On the Bluetooth route, an existing connection is dropped and reopened to the selected
         * address. The result is published in m_isSocketConnectd, which ThreadAVRDUDE waits on.
         */
        public Boolean connect(){
            Boolean ret = true;
            if ((this.m_strBTAddress.equals("USB Downloder")||this.m_strBTAddress.equals("USB Device"))){;
            	if(m_SerialPort==null)
            		ret=false;
            }else if(m_BlueSPP.isConnected()) {
            	m_BlueSPP.disconnect();                
            	ret = m_BlueSPP.connect(this.m_strBTAddress);               
            }else{
            	ret = m_BlueSPP.connect(this.m_strBTAddress);
            }            
            m_isSocketConnectd = ret;
            return ret; 
        }
        /**
         * Sends bytes to the active link: the USB serial port, or the Bluetooth socket followed by
         * a flush so each relayed chunk leaves at once.
         */
        public void write(byte[] b, int iSize){
        	Log.i("write", "write"); 
        if ((this.m_strBTAddress.equals("USB Downloder")||this.m_strBTAddress.equals("USB Device"))) {
        	m_SerialPort.write(b,iSize);
        }else{
        	m_BlueSPP.write(b, 0, iSize);
			m_BlueSPP.flush();
        }
    	}
        /**
         * Posts to the handler created on the UI thread, because the worker threads that call this
         * may not touch views directly.
         */
        private void SendText(final String strMsg){
        	mHandler.post(new Runnable()
    		{
    		    public void run()
    		    {    		    
    		    	mTextViewLog.setText(strMsg);
    		    };
    		});
    	}
        
        
    
	/**
	 * Builds the serial port from m_Device and m_Connection. If either is missing, the
	 * NullPointerException is swallowed, m_SerialPort stays null and connect() reports failure on
	 * the USB route.
	 */
	private class ConnectionThread extends Thread {
		
		private Boolean ThreadKill = false;
		public void ThreadKill()
		{
			ThreadKill=true;
		}
		@Override
		public void run() {
			
			try{
				m_SerialPort= UsbSerialDevice.createUsbSerialDevice(m_Device, m_Connection);
				Log.i("ConnectionThread1", "m_Device="+m_Device.getDeviceName()+"     m_Connection="+m_Connection);
			}catch(NullPointerException e){
				String error = e.getMessage();
			}
	     
			
			// After a successful open and the 115200 8N1 settings, read(mCallback) registers
			// mCallback, which forwards every chunk received from the board into m_Net.
			if(m_SerialPort != null && m_SerialPort.open()){//Set Serial Connection Parameters.
		    	  m_SerialPort.setBaudRate(BAUD_RATE);
		          m_SerialPort.setDataBits(UsbSerialInterface.DATA_BITS_8);
	               	m_SerialPort.setStopBits(UsbSerialInterface.STOP_BITS_1);
	              	m_SerialPort.setParity(UsbSerialInterface.PARITY_NONE);
	               	m_SerialPort.setFlowControl(UsbSerialInterface.FLOW_CONTROL_OFF);
		                m_SerialPort.read(mCallback);
		           
		      }  else{
		           Log.i("ConnectionThread3", "restartWorkingThread()" );
		      }
		}		
	}

	/**
	 * Keeps trying to bring up the link and the network socket. Once both are up, it copies
	 * everything read from m_Net to the board until it is killed.
	 */
	public class ThreadNetSocket extends Thread{
		
		  private Boolean ThreadKill = false;
		    public void ThreadKill()
		    {
		        ThreadKill=true;
	            m_Net.disconnect();
		    }
		    
	        @Override 
	        public void run()
	        {
	        	// DisconnectLink clears this flag, which ends the outer retry loop at its next
	        	// check.
	        	m_IsStarted =true;

	            byte[] bTemp = new byte[4096];
	            // These five bytes are sent to the board each time connect() succeeds, before the
	            // network side is opened.
	            byte[] bV28 = { 0x1b, 0x02, 0x00, 0x00, 0x0e };
		    
	                while(true)
	                {
	                	// When connect() fails, the loop tries again at once and stops only when
	                	// ThreadKill or a cleared m_IsStarted ends it.
	                	if(connect()){
	                		
		                	write(bV28,5);
		                	// A socket that is already connected is reused rather than reopened.
		                	if(m_Net.isConnected() ||  m_Net.connect(Definer.DEF_LOCAL_NET_PORT)) {
		                		m_isNetConnectd  = true;  
		                		// Only Bluetooth needs a separate reader thread for the
		                		// board-to-network direction; on USB, mCallback already covers it.
		                		if (m_OnBluetooth) {
		                			if(m_ThreadRX!=null)
		                				m_ThreadRX.ThreadKill();
		                			
		                			m_ThreadRX = new ThreadRX();		                			
		                			m_ThreadRX.setDaemon(true);
		                			m_ThreadRX.setName("RxThread");
		                			m_ThreadRX.start();
		                		}
		                		
		        	            //Reading All  
		        	            while(true)
		        	            {
		        	                //Disconnect 
		        	                if(m_bStartDownload==false && ThreadKill)
		        	                {
		        	                	if(m_bStartDownload==true) {
		        	                		m_Net.disconnect();
		        	                	}       					
		        	      				try {
		        	      					Thread.sleep(1000);
		        	      				} catch (InterruptedException e) {
		        	      					e.printStackTrace();
		        	      				}
		        	                    break;
		        	                }                                
		        	                //Reading
		        	                int iBytes = m_Net.read(bTemp, 0, bTemp.length);
		        	                // Reads that return zero or less are skipped, and the loop
		        	                // checks for a kill request after every read.
		        	                if(iBytes > 0)
		        	                {
	        	                		write(bTemp,iBytes);
		        	                }
		        	                //Ending Thread
		        	                if(ThreadKill)  
		        	                    return;
		        	            }
		                	}
		                	else
		                	{
		                		Log.i("BLEUAILE","Net Connect Failed.");
		                    //Ending Thread
		                		if(ThreadKill)  
		                			break;
		                	}
	                	}
	                
	                    //Ending Thread
	                	if(m_IsStarted==false || ThreadKill)  
	                		break;
	                }
		}
	}
	  /**
	   * Copies data from Bluetooth into m_Net while both links are connected and error-free and no
	   * kill has been requested. When it leaves the loop, it closes the Bluetooth side if either
	   * connection flag was still set.
	   */
	  public class ThreadRX extends Thread
	    {
	        
	        private Boolean ThreadKill = false;
	        public void ThreadKill()
	        {        	
	        	
	            m_BlueSPP.disconnect();
	            ThreadKill=true;
	        }
	        
	        @Override 
	        public void run()
	        {
	        	Log.i("ThreadRX", "ThreadRX");
	            byte[] bTemp = new byte[4096];
	            
	            while( 
	            		m_isSocketConnectd==true &&
	                    m_isNetConnectd== true &&
	                    m_Net.isConnected()== true &&
	                    m_BlueSPP.isConnected()== true &&
	                    m_Net.isError()== false &&
	                    m_BlueSPP.isError()== false&&
	                    ThreadKill ==false
	                    )
	            {                              
	                //Reading                
	                int iBytes = m_BlueSPP.read(bTemp, 0, bTemp.length);
	                m_Net.write(bTemp, 0, iBytes);
	                m_Net.flush();
	            }
	            
	            //Disconnect
	            if(m_isSocketConnectd==true || m_isNetConnectd==true )
	            {
	                m_BlueSPP.disconnect();
	            }
	            
	        }
	    }
	
	  /**
	   * Waits for the link, runs avrdude once, and turns the lines avrdude writes on stderr into
	   * progress steps and status messages. Its final cleanup always re-enables the Download
	   * button.
	   */
	  public class ThreadAVRDUDE extends Thread{
		 
		  private Boolean ThreadKill=false;
		  public void ThreadKill()
		  {
		  	ThreadKill=true;
		  }
		  
		@Override 
		public void run()
		{					
			Boolean done=false;
			Runtime runtime=null;
			try {
				int iRetryCount=0;
				int iErrorFlag=0;
				
				runtime = Runtime.getRuntime() ;
				m_bStartDownload=true;
				 // The loop repeats only while the link is missing. After one avrdude pass,
				 // m_bStartDownload is cleared and the loop ends.
				 while(m_bStartDownload==true && ThreadKill==false) 
				{
					//연결하고					
					 if(m_isSocketConnectd==false){
						iRetryCount++; 
						try {
							Thread.sleep(1000);
							Log.i("  Thread.sleep", "연결 찾는중");
							SendText(m_Context.getString(R.string.DL_MSG_ERR_Serial_Connection));
							// Each failed check sleeps one second, so the sixth check (iRetryCount
							// 6 > 5) gives up after about six seconds and falls through to the
							// cleanup.
							if(iRetryCount>5){
								SendText(m_Context.getString(R.string.DL_MSG_ERR_Serial_Connection));
							    ThreadKill();
								break;
							}
						} catch (InterruptedException e) {
							Log.i("BLEUAILE", e.toString());
							e.printStackTrace();
						}

						//Ending Thread
                     if(ThreadKill)  
                     return;
						continue ;
					}else{						
						// One step of progress marks that the link is up, before resetPB clears
						// the bar for the real run.
						updatePB();
					 
					File fileChange = new File("/data/data/com.ixrevel.kr.demo/avrdude");
					fileChange.setExecutable(true);		
					File RestoreLocalFile = new File("/data/data/com.ixrevel.kr.demo/avrdude.conf");	
					RestoreLocalFile.setExecutable(true);			
					
					// The executable and its config file must both be present; otherwise the
					// run ends without running avrdude, through the cleanup below.
					if(!fileChange.exists() || !RestoreLocalFile.exists()) {				
						Log.d("BLEUAILE", "연결파일을 찾을 수 없습니다.");						
						SendText(m_Context.getString(R.string.DL_MSG_ERR_NonFile));
						break;
					}
					// Well-known avrdude options: -C is the config file, -c stk500v2 the
					// programmer protocol, -p m8 the part, -P the network port, -D skips the
					// automatic chip erase, -F ignores a signature mismatch, and -U flash:w writes
					// the file to flash.
					String strCmdLine =" -C /data/data/com.ixrevel.kr.demo/avrdude.conf -c stk500v2 -p m8 "+  
                    	   "-P net:127.0.0.1:6800 -D -F " +                    	   
           	     		   "-U flash:w:"+ m_strHexPath ; 
					strCmdLine = "/data/data/com.ixrevel.kr.demo/avrdude" + strCmdLine;	
					m_bStartAVRDUDE=true;
					// Runtime.exec(String) splits the command on whitespace, so m_strHexPath must
					// not contain spaces or the file argument is broken apart.
					m_Process = runtime.exec(strCmdLine,null,null);
					
					//실행시키고
					BufferedReader bufferedReader  = null ;
					// Only stderr is read, because that is where avrdude writes its status and
					// progress output.
					bufferedReader  =  new  BufferedReader( new  InputStreamReader(m_Process.getErrorStream()));
					String line;
					resetPB();
					while ((line=bufferedReader.readLine()) != null)  
					{
						Log.i("리드라인로그::::", line);
						//출력내용
						if(line.contains("Connect failed")){
							resetPB();
							
							if(m_OnBluetooth){
								SendText(m_Context.getString(R.string.DL_MSG_ERR_Connection));
							}else{							
								SendText(m_Context.getString(R.string.DL_MSG_ERR_Serial_Connection));
							}
							break;
						}
						else if(line.contains("timeout")) {
							resetPB();
							SendText(m_Context.getString(R.string.DL_MSG_ERR_Timeout));
							Log.i("리드라인로그::::", "타임아웃. 보드를 리셋 후 다시 시도하여 주십시오.");						
							break;
						}
						
						// avrdude 7 words these lines "writing N bytes flash ...", "verifying flash
						// memory against" and "verification mismatch".
						else if(line.contains("writing flash") || line.contains("bytes flash ...")) {
							updateTV(mContext.getString(R.string.dlg_download_msg_download));
							int c;
							while((c = bufferedReader.read()) != -1) {
								if((char)c == '#') {
									updatePB();
								}
								else {
									if((char)c == ':') break;
								}
							}
						}
						
						if(line.contains("net_open")){
							resetPB();
							if(m_OnBluetooth){
								SendText(m_Context.getString(R.string.DL_MSG_ERR_Connection));
							}else{							
								SendText(m_Context.getString(R.string.DL_MSG_ERR_Serial_Connection));
							}
							break;
						}
						// The verify phase uses the same '#' counting, so the bar keeps rising
						// across the write and verify passes without a reset between them.
						if(line.contains("reading on-chip flash data") || line.contains("verifying flash memory")) {						 
							updateTV(mContext.getString(R.string.dlg_download_msg_verify));
							int c;
							while((c = bufferedReader.read()) != -1) {
								if((char)c == '#') {
									updatePB();
								}
								else {
									if((char)c == ':') break;
								}
							}
						}
						
						// The flag is never cleared within a run, so any mismatch line turns the
						// later completion check into a verify-error message.
						if(line.contains("verification error") || line.contains("verification mismatch")) {
							iErrorFlag = 1;
						}
						if(line.contains("command failed")) {
							SendText(m_Context.getString(R.string.DL_MSG_ERR_Running_));
						}
						// A line containing "writing flash" also reaches this check after its
						// progress characters are consumed, so completion or a verify error is
						// reported at that point as well as at "avrdude done.".
						if(line.contains("avrdude done.") || line.contains("writing flash")) {							
							if(iErrorFlag !=0) {
								Log.i("리드라인로그::::", "검증오류. 보드를 리셋 후 다시 시도하여 주십시오.");
								SendText(m_Context.getString(R.string.dlg_download_msg_err_verify));
							}
							else {								
								Log.i("리드라인로그::::", "다운로드가 완료되었습니다.");
								done =true;						
								SendText(m_Context.getString(R.string.dlg_download_msg_completed));
							}							
							updatePB();
						}
					}					
					}
					//출력 내용이없을경우
					m_bStartDownload=false;
				}
			} catch (Exception e) {
				// A failure to start or read avrdude ends up here and is shown as a serial
				// connection error before the cleanup runs.
				Log.i("BLEUAILE", e.toString());
				Log.i("리드라인로그::::", "연결프로그램 실행 에러.");
				done =true;						
				SendText(m_Context.getString(R.string.DL_MSG_ERR_Serial_Connection));					
				e.fillInStackTrace();

			}
			// This cleanup runs after a normal end or a caught exception, and re-enables Download
			// through m_bDownloadEnabled and downBlack.
			m_bStartAVRDUDE=false;
			// The process is destroyed even after a normal end, so a child left waiting on the
			// network port does not outlive the run.
			if(m_Process !=null){
				 m_Process.destroy();
			}
			// Only the Bluetooth route drops the links after a run; a USB run keeps the serial
			// port open for the next download.
			if(m_OnBluetooth) DisconnectLink();
			m_bDownloadEnabled =true;
			downBlack();
		}			 
	}
  	/**
  	 * Undoes the busy state set by procDownload and onClick: the Download text turns black again
  	 * and Close becomes visible. It is posted to the UI thread.
  	 */
  	public void downBlack(){
  		mHandler.post(new Runnable()
		{
		    public void run()
		    {
		    	startbtn.setTextColor(Color.BLACK); 
		    closebtn.setVisibility(View.VISIBLE);
		        
		    };
		});
  		
  	}
/**
 * Closes both sockets, flags the serial port and every relay thread to stop, drops all thread
 * references and clears the connection flags. ThreadNetSocket's outer loop and ThreadRX's copy
 * loop both end on these cleared values.
 */
public void DisconnectLink(){
	Log.i("DisconnectLink::::","DisconnectLink.");
    m_Net.disconnect();
    m_BlueSPP.disconnect();
    
    if(m_SerialPort != null){
    	m_SerialPort.ThreadKill();
    }

    //Disconnects the network connection and attempts to stop both socket threads. 
    if(m_NetThread != null){
    	m_NetThread.ThreadKill();
    }
    if(m_AvrThread != null){
    	m_AvrThread.ThreadKill();
    }
    if(m_ThreadRX != null){
    	m_ThreadRX.ThreadKill();
    }
    
    m_NetThread = null;
    m_AvrThread = null;
    m_ThreadRX = null;
    m_ConnectThread = null;
	m_isSocketConnectd  = false; 
	m_isNetConnectd  = false;
	m_IsStarted =false;
	
}  
/**
 * Board-to-network direction for the USB route: every chunk received from the serial port is
 * written unchanged to m_Net.
 */
private UsbSerialInterface.UsbReadCallback mCallback = new UsbSerialInterface.UsbReadCallback() {

	public void onReceivedData(byte[] data) {
        
        if(m_Net != null){
        	m_Net.write(data, 0, data.length);
		}   
    }
};
/**
 * Same UI-thread posting as SendText; ThreadAVRDUDE uses it to show the current phase, writing or
 * verifying.
 */
public void updateTV(final String strStatus){

	mHandler.post(new Runnable()
	{
	    public void run()
	    {
	    	mTextViewLog.setText(strStatus);
	    };
	});	
}

/**
 * Adds one step per call, and each '#' from avrdude causes one call, so the bar's maximum in the
 * layout sets how far a full run can fill it.
 */
public void updatePB(){		
	mHandler.post(new Runnable()
	{
	    public void run()
	    {
	    	mProgressBarDownload.incrementProgressBy(1);
	    };
	});	
}
/**
 * Zeroes the bar on the UI thread at the start of each avrdude run and when a connection error or
 * timeout is detected.
 */
public void resetPB(){		
	mHandler.post(new Runnable()
	{
	    public void run()
	    {
	    	mProgressBarDownload.setProgress(0);
	    };
	});	
}
}
