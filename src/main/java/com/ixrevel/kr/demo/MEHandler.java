/*
 * Runs on the UI side and turns worker messages into updates of the splash progress dialog,
 * finishing, error toasts and starting the splash. It holds the activity through a WeakReference
 * so that a pending message does not keep it alive.
 */
package com.ixrevel.kr.demo;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ixrevel.kr.common.Definer;

import java.lang.ref.WeakReference;

public  class MEHandler extends Handler {

    private final WeakReference<SplashActivity> mActivity;

    public MEHandler(SplashActivity activity) {
        mActivity = new WeakReference<SplashActivity>(activity);
    }

    @Override
	public void handleMessage( Message msg ){
		// Returns null once the activity has been collected, and the message is then ignored.
		SplashActivity Splash = mActivity.get();

		if (Splash != null) {
			try{
 				if( msg.what == Definer.DEF_MA_HANDLE_WHAT_UPDATE ){  // progress
					int nCount = msg.getData().getInt("FileCnt");
					String strFileName = msg.getData().getString("FileName");
					Splash.mPDStatus.setMessage(strFileName);
					Splash.mPDStatus.setProgress(nCount);
				}

				if( msg.what == Definer.DEF_MA_HANDLE_WHAT_COMPLETED_UPDATE ){  // example end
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

				if( msg.what == Definer.DEF_MA_HANDLE_WHAT_ERROR ){
					Splash.mPDStatus.dismiss() ;
					Toast.makeText(Splash, "File Error", Toast.LENGTH_LONG).show();
				}
				
				// The == check compares references; it matches because the sender uses the same
				// literal, and Java interns string literals.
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
