package com.galtaria.webserver.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import com.galtaria.webserver.client.UpdateClientThread;
import com.galtaria.webserver.plugin.PluginCheckUpdate;

/**
 * SD卡检查
 */
public class SdCard {

	public static boolean isSdCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 下载前检查SD卡能否存放 kb 大小的文件。不能时把原因发给 handler
	 * （9052707 SD卡不存在，1003 空间不足）并返回该消息号；可以存放时返回 -1
	 */
	public static int sdCardOperaThreadMsg(Handler handler, long kb) {
		int what = -1;
		if (!isSdCardExist()) {
			what = PluginCheckUpdate.SD_CARD_NOT_EXIST;
		} else {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			if (stat.getAvailableBytes() / 1024 < kb) {
				what = UpdateClientThread.MSG_UPDATE_FAIL;
			}
		}
		if (what >= 0) {
			handler.sendEmptyMessage(what);
		}
		return what;
	}
}
