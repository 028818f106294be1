package com.ixrevel.kr.demo;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public  class MEHandler extends Handler {

    private final WeakReference<SplashActivity> mActivity;

    public MEHandler(SplashActivity activity) {
        mActivity = new WeakReference<SplashActivity>(activity);
    }

    @Override
	public void handleMessage( Message msg ){
		SplashActivity Splash = mActivity.get();

		if (Splash != null) {
			try{
 				if( msg.what == 1 ){  // progress
					int nCount = msg.getData().getInt("FileCnt");
					String strFileName = msg.getData().getString("FileName");
					Splash.mPDStatus.setMessage(strFileName);
					Splash.mPDStatus.setProgress(nCount);
				}

				if( msg.what == 6 ){  // example end
						int nCount = msg.getData().getInt("FileCnt");
						String strFileName = msg.getData().getString("FileName");
						Splash.mPTStatus.TerminateThread();
						try{
							Splash.mPDStatus.setMessage(strFileName);
						}catch (NullPointerException e){
							e.printStackTrace() ;
						}
						Splash.mPDStatus.setProgress(nCount);
						try{
							Splash.mPDStatus.dismiss() ;
						}catch (NullPointerException e){}
				}

				if( msg.what ==  4 ){
					Splash.mPDStatus.dismiss() ;
					Toast.makeText(Splash, "File Error", Toast.LENGTH_LONG).show();
				}
				
				if( msg.obj =="done" ){
					Splash.StartSplash();
				}
			} catch( Exception e ){
				Log.i("BLEUAILE", "ERR : " + e.getMessage());
				e.printStackTrace() ;
			}
		}
   		super.handleMessage(msg);
 	}
}
