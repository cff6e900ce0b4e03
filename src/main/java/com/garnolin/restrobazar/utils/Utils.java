package com.garnolin.restrobazar.utils;

import android.os.Environment;
import android.util.Log;
import android.view.animation.AlphaAnimation;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	// For Animations
	public static AlphaAnimation animation = new AlphaAnimation(1, 0.3f);

	// For Create Dirs
	public static boolean checkdirectory() {
		boolean created = true;
		File sdcard = new File("" + Environment.getExternalStorageDirectory());

		if (sdcard.canWrite()) {
			File dir = new File(sdcard, Config.DIR_NAME_TEMP);
			if (!dir.exists() && !dir.mkdirs()) {
				created = false;
			}
		} else
			created = false;
		return created;
	}

	// For Print Log
	public static void printLog(String msg) {
		if (msg != null) {
			Log.d("APP_BAZAR", msg);
		}
	}

	// Copies the input stream to the output stream; a read or write error reaches the caller
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			final int buff = 1024;
			byte[] bytes = new byte[buff];
			while (true) {
				int count = is.read(bytes, 0, buff);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
