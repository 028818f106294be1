/*
 * Applies worker messages to MainActivity on the handler's thread. The activity is held weakly, so
 * a pending message does not keep it alive. Each message code is tested in turn: progress update,
 * completion (ends the status thread and closes the dialog), error toast, parser and load
 * completion, and a file appended to the text view.
 */
package com.ixrevel.kr.demo;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ixrevel.kr.common.Definer;

import java.io.File;
import java.lang.ref.WeakReference;

public class MAHandler extends Handler {
  private final WeakReference<MainActivity> mActivity;

  public MAHandler(MainActivity activity) {
    mActivity = new WeakReference<MainActivity>(activity);
  }

  @Override
  public void handleMessage(Message msg) {
    MainActivity activity = mActivity.get();
    // If the activity has been collected, the message is dropped.
    if (activity != null) {
      try {
        if (msg.what == Definer.DEF_MA_HANDLE_WHAT_UPDATE) {
          int i = msg.getData().getInt("FileCnt");
          String name = msg.getData().getString("FileName");
          activity.mPDStatus.setMessage(name);
          activity.mPDStatus.setProgress(i);
        }
        if (msg.what == Definer.DEF_MA_HANDLE_WHAT_COMPLETED_UPDATE) {
          msg.getData().getInt("FileCnt");
          String name = msg.getData().getString("FileName");
          // close Popups
          activity.mPTStatus.TerminateThread();
          // Each dialog call has its own try, so a NullPointerException from setMessage still lets
          // dismiss run.
          try {
            activity.mPDStatus.setMessage(name);
          } catch (NullPointerException e) {
            e.printStackTrace();
          }
          try {
            activity.mPDStatus.dismiss();
          } catch (NullPointerException ignored) {
          }
        }
        if (msg.what == Definer.DEF_MA_HANDLE_WHAT_ERROR) {
          activity.mPDStatus.dismiss();
          Toast.makeText(activity, "File Error", Toast.LENGTH_LONG).show();
        }
        // msg.obj is passed to the activity unchanged.
        if (msg.what == 111) {
          activity.parserCompleted(msg.obj);
        }
        if (msg.what == Definer.DEF_MA_HANDLE_WHAT_LOAD_COMPLETED) {
          activity.loadCompleted();
        }
        if (msg.what == 350) {
          // The text of msg.obj is treated as a file path.
          activity.setTextViewAppend(new File(msg.obj.toString()));
        }
      } catch (Exception e) {
        // A failure in any branch is logged, and the branches after it are skipped for this
        // message.
        Log.i("BLEUAILE", "ERR : " + e.getMessage());
        e.printStackTrace();
      }
    }
    super.handleMessage(msg);
  }
}
