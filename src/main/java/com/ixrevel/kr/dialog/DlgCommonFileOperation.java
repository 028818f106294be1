/*
 * Shows a dialog that copies, moves or deletes a list of paths on a background daemon thread and
 * reports progress in a TextView. onCreate sets up the view, creates a Handler on the calling (UI)
 * thread, then starts the worker. The worker runs one operation chosen by m_nOperationCode. That
 * operation posts an update message for each item that succeeds and one completion message at the
 * end. The handler applies these messages on the UI thread; on completion it stops and drops the
 * worker and calls the supplied dismiss listener with this dialog, without calling dismiss()
 * itself.
 */
package com.ixrevel.kr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;

import com.ixrevel.kr.common.Definer;
import com.ixrevel.kr.common.Utils;
import com.ixrevel.kr.demo.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class DlgCommonFileOperation extends Dialog {
	private Context mContext = null;
	private DialogInterface.OnDismissListener mOnDismissListener = null;

	/**
	 * Paths to process; each entry is treated independently, so one failure does not stop the
	 * rest.
	 */
	private ArrayList<String> mSourceList = null;

	private FileOperationHandler mHandler = null;
	private FileOperationThread mThread = null;

	private TextView mTextViewMessage = null;

	// 3 = copy, 4 = move, 5 = delete
	private int m_nOperationCode = Definer.DEF_OPERATION_COPY;
	/**
	 * Target directory for copy and move; each item lands at this path plus the separator plus the
	 * source's own name, e.g. "/dst" and "/src/a.txt" give "/dst/a.txt".
	 */
	private String m_strDestinationPath = "";

	/**
	 * Only stores its arguments, and the list reference is kept without a copy; no file work
	 * starts until onCreate.
	 */
	public DlgCommonFileOperation(Context context,
			DialogInterface.OnDismissListener callback, int nOperationCode,
			ArrayList<String> SourcePath, String strDestinationPath) {
		super(context);
		mContext = context;
		mOnDismissListener = callback;

		m_nOperationCode = nOperationCode;
		mSourceList = SourcePath;
		m_strDestinationPath = strDestinationPath;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_common_file_opertion);

		Typeface.createFromAsset(mContext.getAssets(),
				"fonts/SangSangTitleB.ttf");
		Typeface tfT = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/BMJUA_ttf.ttf");

		mTextViewMessage = findViewById(R.id.dlgFileOP_tvMessage);
		mTextViewMessage.setTypeface(tfT, Typeface.BOLD);

		// A Handler built with no Looper binds to the current thread's looper, so handleMessage
		// runs on the UI thread and may touch mTextViewMessage.
		mHandler = new FileOperationHandler();
		mThread = new FileOperationThread();

		// A daemon thread does not keep the process's VM alive on its own.
		mThread.setDaemon(true);
		// Started after mTextViewMessage is assigned, so any status message the worker posts has a
		// view to update.
		mThread.start();

		super.onCreate(savedInstanceState);
	}

	public void updateStatus(String str) {
		mTextViewMessage.setText(str);
	}

	/**
	 * Runs on the handler's thread after the worker's final message, so the interrupt reaches a
	 * thread that has nothing left to do; the listener receives this dialog.
	 */
	public void completeOperation(String str) {
		updateStatus(str);
		mThread.interrupt();
		mThread = null;
		mOnDismissListener.onDismiss(this);
	}

	/**
	 * Copies each source into the destination directory. An IOException is logged and that item
	 * gets no status message. The 100 ms sleep between items means, for example, five items take
	 * at least 500 ms. If the sleep is interrupted, the loop ends and no completion message is
	 * sent.
	 */
	public void copyOperation() throws InterruptedException {
		Iterator it = mSourceList.iterator();

		while (it.hasNext()) {

			String strSourcePath = (String) it.next();

			File source = new File(strSourcePath);
			File destination = new File(m_strDestinationPath + File.separator
					+ source.getName());

			boolean bResult = false;
			try {
				Utils.copyDirectory(source, destination);
				bResult = true;
			} catch (IOException e) {
				bResult = false;
				e.printStackTrace();
			}

			if (bResult == true) {
				Message msg = mHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("Status", "Copied " + source.getName());
				msg.setData(b);
				msg.what = Definer.DEF_FO_HANDLE_WHAT_UPDATE_STATUS;
				mHandler.sendMessage(msg);
			}
			Thread.sleep(100);
		}

		// Sent even when every item failed, so the handler always reaches completeOperation after
		// a loop that was not interrupted.
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("Status", "Completed");
		msg.setData(b);
		msg.what = Definer.DEF_FO_HANDLE_WHAT_COMPLETED;
		mHandler.sendMessage(msg);

	}

	/**
	 * Copy-then-delete per item; an item is reported as moved only when deleteDirectory returns
	 * true after a copy that did not throw.
	 */
	public void moveOperation() throws InterruptedException {
		Iterator it = mSourceList.iterator();

		while (it.hasNext()) {
			String strSource = (String) it.next();

			File source = new File(strSource);
			File destination = new File(m_strDestinationPath + File.separator
					+ source.getName());

			boolean bResult = false;

			try {
				// The source is deleted only if the copy did not throw; a source left in place is
				// not reported as moved.
				Utils.copyDirectory(source, destination);
				bResult = Utils.deleteDirectory(source);
			} catch (IOException e) {
				bResult = false;
				e.printStackTrace();
			}

			if (bResult == true) {
				Message msg = mHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("Status", "Moved " + source.getName());
				msg.setData(b);
				msg.what = Definer.DEF_FO_HANDLE_WHAT_UPDATE_STATUS;
				mHandler.sendMessage(msg);
			}
			Thread.sleep(100);
		}

		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("Status", "Completed");
		msg.setData(b);
		msg.what = Definer.DEF_FO_HANDLE_WHAT_COMPLETED;
		mHandler.sendMessage(msg);
	}

	/**
	 * Has no exception path of its own; an item is reported only when deleteDirectory returns
	 * true.
	 */
	public void deleteOperation() throws InterruptedException {
		Iterator it = mSourceList.iterator();

		while (it.hasNext()) {

			String strSource = (String) it.next();

			File source = new File(strSource);
			if (Utils.deleteDirectory(source)) {
				Message msg = mHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("Status", "Delete " + source.getName());
				msg.setData(b);
				msg.what = Definer.DEF_FO_HANDLE_WHAT_UPDATE_STATUS;
				mHandler.sendMessage(msg);
			}
			Thread.sleep(100);
		}

		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("Status", "Completed");
		msg.setData(b);
		msg.what = Definer.DEF_FO_HANDLE_WHAT_COMPLETED;
		mHandler.sendMessage(msg);
	}

	class FileOperationHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Message codes other than the two below are ignored.
			switch (msg.what) {
			case Definer.DEF_FO_HANDLE_WHAT_UPDATE_STATUS:
				updateStatus(msg.getData().getString("Status"));
				break;
			case Definer.DEF_FO_HANDLE_WHAT_COMPLETED:
				completeOperation(msg.getData().getString("Status"));
				break;
			}

		}
	}

	class FileOperationThread extends Thread {
		public FileOperationThread() {
		}

		@Override
		public void run() {
			try {
				if (m_nOperationCode == Definer.DEF_OPERATION_COPY) {
					copyOperation();
				}

				if (m_nOperationCode == Definer.DEF_OPERATION_MOVE) {
					moveOperation();
				}

				if (m_nOperationCode == Definer.DEF_OPERATION_DELETE) {
					deleteOperation();
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
