/*
 * Wraps android.util.Log with an OctopusLog tag prefix and gates every call on a constant stage
 * value; the error-level calls also append the message to a text file on external storage through
 * write2Sdcard. No mutable state is shared, so calls need no order.
 */
package cn.lorreren.octopus.livenesssdk;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 *
 * 日志辅助类
 */

public class OctopusLog {

	private final static String TAG = "OctopusLog";
	private final static int RELEASE = 3;

	public final static int DEVELOP = 1;
	/**
	 * With DEVELOP at 1 and RELEASE at 3, every currentStage < RELEASE check holds, so all levels
	 * log; a stage of 3 or above would silence them all, file writes included.
	 */
	public final static int currentStage = DEVELOP;

	/**
	 * The tag overloads join both tags, so tag "Cam" logs under "OctopusLog:Cam".
	 */
	public static void i(String tag, String message) {
		if (currentStage < RELEASE) {
			Log.i(TAG + ":" + tag, message);
		}
	}

	public static void i(String message) {
		if (currentStage < RELEASE) {
			Log.i(TAG, message);
		}
	}

	public static void w(String tag, String message) {
		if (currentStage < RELEASE) {
			Log.w(TAG + ":" + tag, message);
		}
	}

	public static void w(String message) {
		if (currentStage < RELEASE) {
			Log.w(TAG, message);
		}
	}

	public static void d(String tag, String message) {
		if (currentStage < RELEASE) {
			Log.d(TAG + ":" + tag, message);
		}
	}

	public static void d(String message) {
		if (currentStage < RELEASE) {
			Log.d(TAG, message);
		}
	}

	public static void e(String tag, String message) {
		if (currentStage < RELEASE) {
			Log.e(TAG + ":" + tag, message);
			// Only the e overloads write to the file, and they pass OctopusLog.class, so every
			// file entry is labelled OctopusLog rather than the calling class.
			write2Sdcard(OctopusLog.class, message);
		}
	}

	public static void e(String message) {
		if (currentStage < RELEASE) {
			Log.e(TAG, message);
			write2Sdcard(OctopusLog.class, message);
		}
	}

	public static void v(String tag, String message) {
		if (currentStage < RELEASE) {
			Log.v(TAG + ":" + tag, message);
		}
	}

	public static void v(String message) {
		if (currentStage < RELEASE) {
			Log.v(TAG, message);
		}
	}

	public static void write2Sdcard(Class<?> clazz, String str) {
		FileOutputStream outputStream = null;
		try {
			File file = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "octopuslog.txt");
			if (file == null) {
				return;
			}
			// Append mode, so entries accumulate across calls in one file at the root of external
			// storage.
			outputStream = new FileOutputStream(file, true);
			if (outputStream != null) {
				Date date = new Date();
				// getYear counts from 1900 and getMonth from zero, hence the offsets; fields are
				// not zero-padded, so 7 minutes prints as 7.
				outputStream.write(((date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-"
						+ date.getDate() + "-" + date.getHours() + "-"
						+ date.getMinutes() + "-" + date.getSeconds()).getBytes());
				outputStream.write(("    " + (clazz != null ?
						clazz.getSimpleName() : "") + "\r\n").getBytes());
				outputStream.write(str.getBytes());
				outputStream.write("\r\n".getBytes());
				outputStream.flush();
			}

		} catch (FileNotFoundException e) {
			// Failures are only printed, never rethrown, so a failed write does not reach the
			// logging caller.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}

}
