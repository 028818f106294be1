/*
 * Runs one background job, chosen by an operation code, and reports its progress to a Handler from
 * the worker thread. Codes below the install-tools code copy, move or delete each source path in
 * turn. The install-tools code copies bundled raw archives into the gulc2 folder on external
 * storage and unpacks each one. Any higher code downloads an API archive and then an examples
 * archive, each only when the server's version text differs from the local copy. Progress messages
 * set what and carry "FileCnt" and "FileName" in a Bundle, and the loops run until m_bRunning goes
 * false, either here or through TerminateThread from another thread.
 */
package com.ixrevel.kr.demo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixrevel.kr.common.CompressionUtil;
import com.ixrevel.kr.common.Definer;
import com.ixrevel.kr.common.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MAProgressThread extends Thread{
    private Context m_Context = null;	
	private Handler m_Handler = null;
	/**
	 * Selects the job in run(); its value is compared against Definer operation codes.
	 */
	private int m_nOpCode = 0;
	private String m_strDestPath = "";
	/**
	 * Holds full paths for file operations, or bare archive names for InstallTools; the array is
	 * stored as given, not copied.
	 */
	private String[] m_saSrcPath = null;
	/**
	 * Volatile so that a TerminateThread call from the UI thread is seen by the loops on this
	 * thread.
	 */
	volatile boolean m_bRunning = true;
	
	MAProgressThread(Context theContext, Handler theHandler, int nOpCode, String[] saSrcPath, String strDestPath){
		m_Context = theContext;
		m_Handler = theHandler;
		m_nOpCode = nOpCode;
		m_saSrcPath = saSrcPath;
		m_strDestPath = strDestPath;
	}

	public void run(){
		Log.i("m_nOpCode ","=======================================" +m_nOpCode );
		Log.i("DEF_OPERATION ","=======================================6");

			// The < test relies on the copy, move and delete codes all being below the
			// install-tools code; any code above it runs both updates, API first and examples
			// second.
			if( m_nOpCode < Definer.DEF_OPERATION_INSTALL_TOOLS ){
			FileOperation();
			Log.i("FileOperation ","=======================================" );
		}else {
				if(m_nOpCode == Definer.DEF_OPERATION_INSTALL_TOOLS){
					Log.i("InstallTools ","=======================================" );
					InstallTools();
				}
				else {
					Log.i("ApiUpdateex ","=======================================" );
					ApiUpdate();
					ExampleUpdate();
				}
	        }
	}

	/**
	 * Downloads base_files.zip into gulc2 only when CheckApiVersion reports a change, then empties
	 * gulc2/compile and unpacks the archive there, logging to unzip.log. The body is wrapped in
	 * one try so that any failure is only logged and control still reaches the "done" message.
	 */
	public void ApiUpdate(){
		Log.i("ApiUpdate e", "=======================================");
		  try{
	        if( CheckApiVersion() ){
	        	File download  	= null;
	        	InputStream		is			= null;
	        	FileOutputStream fos  		= null;
	        	
	        	int nUpdate = 0;
	        	int nTotal = 0;
	        	int nSize = 0;
	        	byte[] buf  = new byte[1024];
	        	
	        	String strGULCPath ;
	        	String strZipPath;
	        	String strCompile;
	        	//API
	        	strGULCPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "gulc2"+File.separator;
	        	strZipPath = Environment.getExternalStorageDirectory().getAbsolutePath() +File.separator+ "gulc2"  +File.separator +"base_files.zip";
	        	strCompile = strGULCPath+"compile"+File.separator;
	        	download = new File(strZipPath);	   

	        	HttpURLConnection conn = (HttpURLConnection) new URL("http://updates.example:9010/link/android/gulc/base_files.zip").openConnection();
	        	conn.connect();
	        	Log.i("BLEUAILE", "INFO : Download API.");
	    		if( download.exists() ) download.delete();
	        	fos  = new FileOutputStream(download);
	        	
	        	is = conn.getInputStream();
	        	// getContentLength returns -1 when the server sends no length, so in that case the
	        	// check below treats the download as failed.
	        	nUpdate = conn.getContentLength();

	        	while( (nSize = is.read(buf)) > 0 ){
	        		fos.write(buf, 0, nSize);
	        		nTotal += nSize;
	        	}
	        	fos.close();
	    		// Example: a reported length of 5000 with 5000 bytes read goes on to unzip, while
	    		// 4096 read against 5000 reported stops here.
	    		if( nUpdate != nTotal ){
	    			Log.i("BLEUAILE", "ERR : Failed API Download.");
	        		conn.disconnect();
	        		return;
	        	}else{
	        		conn.disconnect();
	        		// Clears the old compile contents first so that only the new archive's files
	        		// remain.
	        		Utils.deleteInDirectory(new File(strCompile));
		    		Log.i("BLEUAILE", "INFO : Unzip API.");
		    		int nRet = Utils.unzip( strZipPath, strCompile, strGULCPath+"unzip.log" );
		    		// Utils.unzip returning 0 is treated as success.
		    		if( nRet == 0 ){
		    			Log.i("BLEUAILE", "INFO : Completed API Update.");
		    		}else{
		    			Log.i("BLEUAILE", "ERR : Failed API Update.");
		    		}
	        	}
	        }
			  }catch (Exception e) {
	        	Log.i("BLEUAILE", "ERR : " + e.getMessage());
	        }
		  
		  	// The handler compares obj with the "done" literal and then starts the splash screen.
		  	Message msg = new Message();
	        msg.obj = "done";
	        m_Handler.sendMessage(msg);	
	}
	
	  /**
	   * Returns true when the first 8 characters of the local save/examples/version.txt differ
	   * from the first 8 bytes of the server's version.txt. A missing local file leaves the local
	   * text empty, so any fetched text counts as a change. Any network error returns false.
	   */
	  public boolean CheckBaseVersion() {
		  Log.i("CheckBaseVersion","=======================================");
	        String  strLastBaseVer 		= "";
	        String  strCurrentBaseVer 	= "";

	        FileReader 		fr 			= null;
	        BufferedReader 	fread 		= null;
	        try{
	        	String strVersionPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "gulc2"+File.separator+"save"+File.separator+"examples" + File.separator+"version.txt";
	        	File version = new File(strVersionPath);

	        	fr = new FileReader(version);
	        	fread = new BufferedReader(fr);
	        	char[] chCurrentBaseVer = new char[8];
	        	fread.read(chCurrentBaseVer);
	        	strCurrentBaseVer = new String(chCurrentBaseVer);
	        	fread.close();
	        	fr.close();
	        }catch (IOException e) {
	        	Log.i("BLEUAILE", "ERR : " + e.getMessage());
	            e.printStackTrace();
	        }
	        try {
	            URL file = new URL("http://updates.example:9010/link/android/gulc/version.txt");
	            HttpURLConnection urlConnection = (HttpURLConnection) file.openConnection();
	            urlConnection.setConnectTimeout(3000);
	            urlConnection.connect();
	            
	            InputStream in = urlConnection.getInputStream();
	            byte[] chLastBaseVer = new byte[8];
	            in.read(chLastBaseVer);
	            // new String(byte[]) decodes with the platform default charset.
	            strLastBaseVer = new String(chLastBaseVer);
	            in.close();
	            urlConnection.disconnect();
	            
	        } catch (Exception e) {
		    	Log.i("BLEUAILE", "ERR : " + e.getMessage());
		    	Log.i("CheckBaseVersion e","=======================================" +strCurrentBaseVer +"--" +strCurrentBaseVer );
	        	return false;
	        }

	        return !strCurrentBaseVer.equals(strLastBaseVer);
	    }

	  /**
	   * Applies the same 8-character comparison to the same local and remote version files;
	   * ExampleUpdate uses it to decide whether to download.
	   */
	  public boolean CheckExampleVersion() {
		  Log.i("CheckExampleVersion","=======================================");
		  String  strLastBaseVer 		= "";
	        String  strCurrentBaseVer 	= "";

	        FileReader 		fr 			= null;
	        BufferedReader 	fread 		= null;
	        try{
	        	
	        	String strVersionPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "gulc2"+File.separator+"save"+File.separator+"examples" + File.separator+"version.txt";
	        	File version = new File(strVersionPath);

	        	fr = new FileReader(version);
	        	fread = new BufferedReader(fr);
	        	char[] chCurrentBaseVer = new char[8];
	        	fread.read(chCurrentBaseVer);
	        	strCurrentBaseVer = new String(chCurrentBaseVer);
	        	fread.close();
	        	fr.close();
	        }catch (IOException e) {
	        	Log.i("BLEUAILE", "ERR : " + e.getMessage());
	            e.printStackTrace();
	        }
	        try {
	            URL file = new URL( "http://updates.example:9010/link/android/gulc/version.txt" );
	            HttpURLConnection urlConnection = (HttpURLConnection) file.openConnection();
	            urlConnection.setConnectTimeout(3000);
	            urlConnection.connect();
	            
	            InputStream in = urlConnection.getInputStream();
	            byte[] chLastBaseVer = new byte[8];
	            in.read(chLastBaseVer);
	            strLastBaseVer = new String(chLastBaseVer);
	            in.close();
	            urlConnection.disconnect();
	            
	        } catch (Exception e) {
		    	Log.i("BLEUAILE", "ERR : " + e.getMessage());
		    	Log.i("CheckExampleVersion e","=======================================" + strCurrentBaseVer + "---"+strCurrentBaseVer);
	        	return false;
	        }

	        return !strCurrentBaseVer.equals(strLastBaseVer);
	  }
	  
	  private void BaseFileUpdate(){
	    	try{
	        	CheckBaseVersion();
	    	}catch( Exception e ){
	    		e.getStackTrace();
	    	}

	  }

	  /**
	   * Reports each stage through SendMessage with FileCnt set to the step number, so the
	   * dialog's progress moves 1, 2, 3 as the examples are downloaded, unpacked and finished.
	   * When the version is unchanged, it sends completion at once, and the handler then stops
	   * this thread and closes the dialog.
	   */
	  public void ExampleUpdate(){
		  Log.i("ExampleUpdate e", "=======================================");
		  try{
			  Log.i("ExampleUpdate", "ExampleUpdate" );
			  if( CheckExampleVersion() ){
				  File download  	= null;
				  InputStream		is			= null;
				  FileOutputStream fos  		= null;

				  int nUpdate = 0;
				  int nTotal = 0;
				  int nSize = 0;
				  byte[] buf  = new byte[1024];

				  String strGULCPath ;
				  String strZipPath;
				  String strExamplesPath;

				  strGULCPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "gulc2"+File.separator;
				  strZipPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"gulc2"  +File.separator +"examples.zip";
				  strExamplesPath = strGULCPath+"save"+ File.separator+ "examples"+File.separator;
				  download = new File(strZipPath);

				  HttpURLConnection conn = (HttpURLConnection) new URL("http://updates.example:9010/link/android/gulc/examples.zip").openConnection();
				  conn.connect();
				  SendMessage( Definer.DEF_MA_HANDLE_WHAT_UPDATE, 1, "Download Examples.");
				  // Removes any previous archive before writing the new download in its place.
				  if (download.exists()) download.delete();
				  fos  = new FileOutputStream(download);

				  is = conn.getInputStream();
				  nUpdate = conn.getContentLength();

				  while( (nSize = is.read(buf)) > 0 ){
					  fos.write(buf, 0, nSize);
					  nTotal += nSize;
				  }
				  fos.close();

				  if( nUpdate != nTotal ){
					  SendMessage( Definer.DEF_MA_HANDLE_WHAT_ERROR, 1, "Failed Download.");
					  conn.disconnect();
					  return;
				  }else{
					  SendMessage(Definer.DEF_MA_HANDLE_WHAT_UPDATE, 2, "Unzip Examples.");
					  boolean nRet = false;

					  // Deletes the whole examples folder so that no stale examples survive the
					  // unpack.
					  Utils.deleteDirectory(new File(strExamplesPath));

					  CompressionUtil unzipExample = new CompressionUtil();
					  		try {
					  			// Passes a named character set to CompressionUtil along with the
					  			// archive and the target folder.
					  			unzipExample.unzip(download, new File(strExamplesPath), "MS-949");  //MS949 load
					  			nRet = true;
							} catch (IOException e) {
								e.printStackTrace();
								Log.i("ExampleUpdate e","=======================================" );
								nRet=false;
							}
							if( nRet == true  ) {
								SendMessage( Definer.DEF_MA_HANDLE_WHAT_COMPLETED_UPDATE, 3, "Completed Update.");
							}else{
								SendMessage( Definer.DEF_MA_HANDLE_WHAT_ERROR, 1, "Failed Update.");

							}

					  conn.disconnect();
				  }
			  }else {
				  SendMessage( Definer.DEF_MA_HANDLE_WHAT_COMPLETED_UPDATE, 3, "Completed Update.");
			  }

		  }catch (Exception e) {
			  SendMessage( Definer.DEF_MA_HANDLE_WHAT_ERROR, 1, "Failed Update.");
			  Log.i("BLEUAILE", "ERR : " + e.getMessage());
		  }
	  }


	/**
	 * Handles one source per loop pass, with nCnt indexing m_saSrcPath. On success it posts
	 * UPDATE, or COMPLETED after the last entry, with the zero-based index in FileCnt; a failure
	 * posts ERROR and stops. Example: three paths produce UPDATE 0, UPDATE 1 and COMPLETED 2.
	 */
	public void FileOperation(){
		boolean bProc = false;
		int 	nCnt = 0;
		while(m_bRunning){
			try {
				File f = null;
				f = new File(m_saSrcPath[nCnt]);
				if( m_nOpCode == Definer.DEF_OPERATION_COPY ){     // copy
					File destf = new File(m_strDestPath +File.separator +  f.getName());
					Log.i( "destf=", "m_strDestPath +File.separator + f.getName()" );
					try {
						Utils.copyDirectory(f,destf);
						bProc = true;
					} catch (IOException e) {
						e.printStackTrace();
						bProc = false;
					}
				}else if(m_nOpCode == Definer.DEF_OPERATION_MOVE ){ 								//move
					File destf = new File(m_strDestPath +File.separator + f.getName());
					try {
						Utils.copyDirectory(f,destf);
						Utils.deleteDirectory(f);
						bProc = true;
					} catch (IOException e) {
						e.printStackTrace();
						bProc = false;
					}
				}else if(m_nOpCode == Definer.DEF_OPERATION_DELETE ){							// delete
					bProc = Utils.deleteDirectory(f);
				}else{
					bProc = true;
				}
				Message msg = m_Handler.obtainMessage();
				Bundle bundle = new Bundle();
				if( bProc){
					bundle.putInt("FileCnt", nCnt);	
					bundle.putString("FileName", f.getName());
					msg.setData(bundle);
					nCnt++;
					if( nCnt >= m_saSrcPath.length ){
						msg.what = Definer.DEF_MA_HANDLE_WHAT_COMPLETED;
						m_Handler.sendMessage(msg);
						m_bRunning = false;
					}else{
						msg.what = Definer.DEF_MA_HANDLE_WHAT_UPDATE;
						m_Handler.sendMessage(msg);
					}
				}else{
					// The error message carries no Bundle data, only what.
					msg.what = Definer.DEF_MA_HANDLE_WHAT_ERROR;
					m_Handler.sendMessage(msg);
					m_bRunning = false;
				}// end if else
				// Pauses 100 ms between items; if the sleep is interrupted, the loop resumes and
				// checks m_bRunning again.
				Thread.sleep(100);
				
			} catch (InterruptedException e) {
				continue;
			}
		}// end while
		return ;
	} 

	@SuppressLint("NewApi")
	public void InstallTools() {
		int 	nCnt = 0;
		int 	nSelectedRawId = 0;
		while(m_bRunning){

			try {
				// Creates the app's private data folder and its sound subfolder, which the avrdude
				// and default unpack targets use.
				Utils.createFolder("/data/data/com.ixrevel.kr.demo");
				Utils.createFolder("/data/data/com.ixrevel.kr.demo/sound");

				int nRet = 1;
				byte[] srcDatas = new byte[8192];
				String strGULCPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "gulc2"+File.separator;

				// map the requested archive name to its bundled raw resource
				nSelectedRawId = 0;
				if( m_saSrcPath[nCnt].equals("avr_libc_1_8_0_armel.zip") ) nSelectedRawId= R.raw.avr_libc_1_8_0_armel;
				if( m_saSrcPath[nCnt].equals("binutils_avr_2_23_armel.zip") ) nSelectedRawId= R.raw.binutils_avr_2_23_armel;
				if( m_saSrcPath[nCnt].equals("build_essential_gcc_avr_1_1_all.zip") ) nSelectedRawId= R.raw.build_essential_gcc_avr_1_1_all;
				if( m_saSrcPath[nCnt].equals("busybox_1_21_1_2_armel.zip") ) nSelectedRawId= R.raw.busybox_1_21_1_2_armel;
				if( m_saSrcPath[nCnt].equals("demo_workspace.zip") ) nSelectedRawId= R.raw.demo_workspace;
				if( m_saSrcPath[nCnt].equals("gcc_avr_4_8_2_armel.zip") ) nSelectedRawId= R.raw.gcc_avr_4_8_2_armel;
				if( m_saSrcPath[nCnt].equals("libcloog_0_18_0_armel.zip") ) nSelectedRawId= R.raw.libcloog_0_18_0_armel;
				if( m_saSrcPath[nCnt].equals("libgmp_5_0_5_armel.zip") ) nSelectedRawId= R.raw.libgmp_5_0_5_armel;
				if( m_saSrcPath[nCnt].equals("libisl_0_11_1_armel.zip") ) nSelectedRawId= R.raw.libisl_0_11_1_armel;
				if( m_saSrcPath[nCnt].equals("libmpc_1_0_1_armel.zip") ) nSelectedRawId= R.raw.libmpc_1_0_1_armel;
				if( m_saSrcPath[nCnt].equals("libmpfr_3_1_1_armel.zip") ) nSelectedRawId= R.raw.libmpfr_3_1_1_armel;
				if( m_saSrcPath[nCnt].equals("make_4_0_armel.zip") ) nSelectedRawId= R.raw.make_4_0_armel;
				if( m_saSrcPath[nCnt].equals("avrdude.zip") ) nSelectedRawId= R.raw.avrdude;
				if( m_saSrcPath[nCnt].equals( "base_files.zip") ) nSelectedRawId= R.raw.base_files;
				if( m_saSrcPath[nCnt].equals( "sound.zip") ) nSelectedRawId= R.raw.sound;
				if( m_saSrcPath[nCnt].equals( "examples.zip") ) nSelectedRawId= R.raw.examples;

				InputStream in = m_Context.getResources().openRawResource(nSelectedRawId);
				String destPath = strGULCPath+m_saSrcPath[nCnt];
				File destf = new File(destPath);
				destf.setExecutable(true);

				// Copies only when the file is absent, so later runs reuse the archive already on
				// storage; a failed copy deletes the partial file.
				if(!destf.exists()){
					BufferedInputStream bis = new BufferedInputStream(in);
					try{
						FileOutputStream fos = new FileOutputStream(destPath);
						int count = 0;
					// read returns -1 at end of stream, which ends the loop; a 0-byte read writes
					// nothing.
					while((count = bis.read(srcDatas)) >= 0){
							fos.write(srcDatas ,0 ,count);
					   }
					fos.flush();
					fos.close();
					}catch(Exception e){
						e.printStackTrace();
						destf.delete();
					}
				}else{
					Log.i( "압축파일존재:", strGULCPath+m_saSrcPath[nCnt] );
				}
				
				// Destinations: sound.zip goes to gulc2/sound, base_files.zip to gulc2/compile,
				// demo_workspace.zip to the gulc2 root, examples.zip to save/examples, and
				// avrdude.zip and all other names to the private data folder.
				if( m_saSrcPath[nCnt].equals( "sound.zip")){
					Utils.createFolder( Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "gulc2"+File.separator+"sound" );
					String 	strPath 	= Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "gulc2"+File.separator+"sound"+ File.separator;

					nRet = Utils.unzip( strGULCPath+m_saSrcPath[nCnt], strPath, strGULCPath+"unzip.log" );
					// Turns Utils.unzip's 0-on-success result into this method's 1-on-success
					// convention.
					if( nRet != 0 ){
						nRet = 0;
						Log.i( "nuzip실패:", strGULCPath+"base_files.zip" + "::" + strPath );
					}else{
						nRet = 1;
						Log.i( "nuzip:", strGULCPath+"base_files.zip" + "::" + strPath );
					}
				} else if( m_saSrcPath[nCnt].equals( "base_files.zip" ) ){
					String 	strPath 	= Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "gulc2"+File.separator+"compile"+ File.separator;

					nRet = Utils.unzip( strGULCPath+m_saSrcPath[nCnt], strPath, strGULCPath+"unzip.log" );
					if( nRet != 0 ){
						nRet = 0;
						Log.i( "nuzip실패:", strGULCPath+"base_files.zip" + "::" + strPath );
					}else{
						nRet = 1;
						Log.i( "nuzip:", strGULCPath+"base_files.zip" + "::" + strPath );
					}				
				} else if( m_saSrcPath[nCnt].equals("avrdude.zip")){
					CompressionUtil unzipAvrdude = new CompressionUtil();
					try {
						File zipExt = new File(strGULCPath+m_saSrcPath[nCnt]);
						unzipAvrdude.unzip(zipExt, new File("/data/data/com.ixrevel.kr.demo/"));
						// Sets the executable bit on the archive file itself, not on the extracted
						// files.
						zipExt.setExecutable( true );
						nRet=1;
						Log.i( "nuzip:", strGULCPath+m_saSrcPath[nCnt] + "::" + "/data/data/com.ixrevel.kr.demo/" );
					} catch (IOException e) {
						Log.i( "nuzip실패:", strGULCPath+m_saSrcPath[nCnt] + "::" + "/data/data/com.ixrevel.kr.demo/" );
						e.printStackTrace();
						nRet=0;
					}

				} else if(m_saSrcPath[nCnt].equals("demo_workspace.zip")){
					String 	strPath 	= Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "gulc2"+File.separator;
					nRet = Utils.unzip( strGULCPath+m_saSrcPath[nCnt], strPath, strGULCPath+"unzip.log" );
					if( nRet != 0 ){
						Log.i( "nuzip실패:", strGULCPath+"demo_workspace.zip" + "::" + strPath );
						nRet = 0;
					}else{
						Log.i( "nuzip:", strGULCPath+"demo_workspace.zip" + "::" + strPath );
						nRet = 1;
					}

				} else if( m_saSrcPath[nCnt].equals( "examples.zip" ) ){
					String 	strPath 	= Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "gulc2"+File.separator+"save"+ File.separator + "examples";
					String zipPath = strGULCPath+ m_saSrcPath[nCnt] ;
					File zipFilePath = new File (zipPath);
					CompressionUtil unzipExamples = new CompressionUtil();
					try {
						// Passes a named character set to CompressionUtil, as ExampleUpdate does.
						unzipExamples.unzip(zipFilePath, new File(strPath), "EUC-KR");
						nRet=1;
					} catch (IOException e) {
						e.printStackTrace();
						nRet=0;
					}
				} else {
					nRet = Utils.unzip( strGULCPath+m_saSrcPath[nCnt],  "/data/data/com.ixrevel.kr.demo/", strGULCPath+"unzip.log" );
					if( nRet != 0 ){
						Log.i( "nuzip실패:", strGULCPath+m_saSrcPath[nCnt] + "/data/data/com.ixrevel.kr.demo/" );
						nRet = 0;
					}else{
						Log.i( "nuzip:", strGULCPath+m_saSrcPath[nCnt] + "/data/data/com.ixrevel.kr.demo/" );
						nRet = 1;
					}
				}

				Log.i( "nuzip:", m_Context.getFilesDir() + File.separator + "gulc2"+File.separator+ m_saSrcPath[nCnt] );
				Message msg = m_Handler.obtainMessage();

				Bundle bundle = new Bundle();
				if( nRet == 0 ){
					Log.i("BLEUAILE", "Error : " + strGULCPath+m_saSrcPath[nCnt]);
					// The stream is closed before the message is sent. If close throws an
					// IOException, nCnt is not advanced, so the loop retries the same archive.
					in.close();
					m_Handler.sendMessage(msg);
					m_bRunning = false;
				}else{

					in.close();
					// FileCnt holds the index before the increment, so the last archive of N
					// reports N-1 together with COMPLETED_INSTALL.
					bundle.putInt("FileCnt", nCnt);
					bundle.putString("FileName", m_saSrcPath[nCnt]);
					msg.setData(bundle);
					nCnt++;
					Log.i( "m_saSrcPathlength++:", ""+m_saSrcPath.length );
					Log.i( "nCnt++:", ""+nCnt );
					if( nCnt >= m_saSrcPath.length ){
						msg.what = Definer.DEF_MA_HANDLE_WHAT_COMPLETED_INSTALL;
						m_Handler.sendMessage(msg);
						m_bRunning = false;
					}else{
						msg.what = Definer.DEF_MA_HANDLE_WHAT_UPDATE;
						m_Handler.sendMessage(msg);
					}
                }
				Thread.sleep(100);  
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.e("InterruptedException:", e.toString() );
				continue;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Posted after the loop whether it ended in success or failure; the handler then starts
		// the splash screen.
		Message msg = new Message();
		msg.obj = "done";
		m_Handler.sendMessage(msg);
	}


	/**
	 * Compares up to 1024 characters of gulc2/compile/version.txt with up to 1024 bytes of the
	 * server's version.txt. If the local file cannot be read, the local text stays "000" while the
	 * remote text is padded to 1024 characters, so a reachable server always counts as a change.
	 * Any network error returns false, which skips the API download.
	 */
	public boolean CheckApiVersion() {
	        String  strLastBaseVer = "000";
	        String  strCurrentBaseVer = "000";

	        FileReader fr = null;
	        BufferedReader fread = null;

	        try{

	        	String strVersionPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "gulc2"+File.separator+"compile"+File.separator+"version.txt";
	        	File version = new File( strVersionPath );

	        	fr = new FileReader(version);
	        	fread = new BufferedReader(fr);
	        	char[] chCurrentBaseVer = new char[1024];
	        	fread.read(chCurrentBaseVer);
	        	
	        	strCurrentBaseVer = new String(chCurrentBaseVer);
	        	fread.close();
	        	fr.close();
	        }catch (IOException e) {
	        	Log.i("BLEUAILE", "ERR : " + e.getMessage());
	            e.printStackTrace();
	        }
	        
	        try {
	            URL file = new URL( "http://updates.example:9010/link/android/gulc/version.txt" );
	            HttpURLConnection urlConnection = (HttpURLConnection) file.openConnection();
	            urlConnection.setConnectTimeout(3000);
	            urlConnection.connect();
	            
	            InputStream in = urlConnection.getInputStream();
	            byte[] chLastBaseVer = new byte[1024];
	            in.read(chLastBaseVer);
	            strLastBaseVer = new String(chLastBaseVer);
	            in.close();
	            urlConnection.disconnect();
	        } catch (Exception e) {
		    	Log.i("BLEUAILE", "ERR : " + e.getMessage());
	        	return false;
	        }
	        return !strCurrentBaseVer.equals(strLastBaseVer);
	    }
	  
	/**
	 * Packs the count and the text under the same keys FileOperation uses, so the handler reads
	 * both kinds of message the same way.
	 */
	public void SendMessage(int nType, int nCnt, String strMsg){
		Message msg = m_Handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("FileCnt", nCnt);
		bundle.putString("FileName", strMsg);
		msg.setData(bundle);
		msg.what = nType;
		m_Handler.sendMessage(msg);
	}

	/**
	 * Only clears the flag without interrupting, so a loop stops after its current item finishes
	 * and its pause ends.
	 */
	public void TerminateThread(){
		m_bRunning = false;
	}
}
