/*
 * Caches images by URL on a background thread. It stores a download when no local copy exists. An
 * existing copy is downloaded again once the time saved under its URL in SPUtils is over seven
 * days old.
 */
package com.quavovik.zhukeyunfu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class ImageCacheUtils {

	private static String TAG = "ImageCacheUtils";

	/**
	 * 
	 * @param context
	 * @param url
	 *            图片的url
	 */
	public static void saveImageToDisk(final Context context, final String url) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 判断对应图片对象有没有缓存过
				if (null == ImageCache.getBitmapFromLocal(url)) {// 如果缓存图片为空
					// 保存图片到本地
					Bitmap bitmap = ImageCache.getbitmap(url);
					ImageCache.setBitmapToLocal(url, bitmap);
				} else {// 缓存图片存在
					// A URL with no saved time reads as 0, so its age exceeds 604,800,000 ms and
					// the copy counts as expired.
					if (isCacheOutOfDate(context, url)) {// 缓存过期需要重新获取
						Bitmap bitmap = ImageCache.getbitmap(url);
						ImageCache.setBitmapToLocal(url, bitmap);
						// The refresh time in milliseconds is saved as a string under the URL key,
						// which the seven-day check later parses.
						SPUtils.putString(context, url, System.currentTimeMillis() + "");
					} else {
						Log.d(TAG, "图片已存在，没有过期，不进行缓存");
					}
				}
			}

		}).start();

	}

	/**
	 * 判断缓存是否过期，超过七天就为过期
	 */
	private static boolean isCacheOutOfDate(Context context, String imgurl) {
		long lasttime = Long.parseLong(SPUtils.getString(context, imgurl, "0"));
		long nowtime = System.currentTimeMillis();
		Log.d(TAG, "lasttime：" + SPUtils.getString(context, imgurl, "0") + " nowtime" + nowtime);
		if (nowtime - lasttime > 7 * 24 * 60 * 60 * 1000) {// 7 * 24 * 60 * 60 * 1000
			return true;
		}
		return false;
	}

	//获取图片对象
	public static Bitmap getbitmapfromCache(String img_One) {
		return ImageCache.getBitmapFromLocal(img_One);
	}
}
