/*
 * Full-screen camera screen that previews through a CameraContainer, cycles the flash mode and
 * shows the latest saved picture as a thumbnail. It takes a picture on a button tap or on a
 * matching data broadcast. Captures go through mContainer.takePicture with this activity as
 * listener: onTakePictureEnd re-enables the shutter button and onAnimtionEnd updates the
 * thumbnail. The broadcast receiver is registered in onCreate and removed in onDestroy.
 * CommandManager is passed 1 on create and 0 on destroy.
 */
package com.quavovik.zhukeyunfu.ui.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.utils.DataHandlerUtils;
import com.renvoria.FileOperateUtil;
import com.renvoria.album.view.FilterImageView;
import com.renvoria.camera.view.CameraContainer;
import com.renvoria.camera.view.CameraView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class CameraActivity extends WeikeBaseActivity implements CameraContainer.TakePictureListener {

	private static final String TAG = "CameraActivity";
	@Bind(R.id.container)
	CameraContainer mContainer;//相机内容容器
	@Bind(R.id.flashBtn)
	ImageView flashBtn;//闪光灯
	@Bind(R.id.btn_thumbnail)
	FilterImageView mThumbView;/*缩略图按钮*/
	@Bind(R.id.camera_library)
	ImageView camera_library;
	@Bind(R.id.btn_takephoto)
	Button btn_takephoto;

	/*图片存储路径*/
	private String mSaveRoot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_camera);
		ButterKnife.bind(this);
		
		if(!checkCameraHardware()){
			finish();
		}
		registerReceiver(mRceiveDataReceiver, makeGattUpdateIntentFilter());
		CommandManager.getInstance(this).sharkTakePhoto(1);
		
		mSaveRoot = "test";
		mContainer.setRootPath(mSaveRoot);
		
		// Advances the flash mode one step from the container's current mode, so the first mode
		// shown is the one after the container's starting mode; for example, a container starting
		// in OFF opens in AUTO.
		setCameraFlashShow();
		
	}

	private IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		initThumbnail();
		MobclickAgent.onPageStart(CameraActivity.class.getSimpleName());
	}
	
	
	@OnClick({ R.id.btn_thumbnail, R.id.flashBtn, R.id.btn_takephoto,
		R.id.iv_back, R.id.camera_flip })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: // 退出
			finish();
			break;
		case R.id.camera_flip: // 翻转

			// Switching is attempted only when the device reports more than one camera; on a
			// single-camera device the tap does nothing.
			if (Camera.getNumberOfCameras() > 1) {
				mContainer.switchCamera();
			}
			break;
		case R.id.btn_thumbnail:/*显示缩略图*/
			Intent lintent = new Intent(v.getContext(), CameraLibraryActivity.class);
			startActivity(lintent);
			break;
		case R.id.flashBtn:/*闪光灯*/
			setCameraFlashShow();
			break;
		case R.id.btn_takephoto:/*手动点击拍摄*/
			// Stays disabled until onTakePictureEnd, so taps made during a capture cannot start a
			// second one.
			btn_takephoto.setEnabled(false);
			mContainer.takePicture(CameraActivity.this);
			break;
		default:
			break;
		}
	}
	/**
	 * 相机闪光灯的设置
	 */
	private void setCameraFlashShow() {
		// Cycles ON to OFF to AUTO to TORCH and back to ON, setting the matching icon each time; a
		// mode outside these four is left unchanged.
		if (mContainer.getFlashMode() == CameraView.FlashMode.ON) {
			mContainer.setFlashMode(CameraView.FlashMode.OFF);
			flashBtn.setImageResource(R.drawable.camera_flash_off);
		} else if (mContainer.getFlashMode() == CameraView.FlashMode.OFF) {
			mContainer.setFlashMode(CameraView.FlashMode.AUTO);
			flashBtn.setImageResource(R.drawable.camera_flash_auto);
		} else if (mContainer.getFlashMode() == CameraView.FlashMode.AUTO) {
			mContainer.setFlashMode(CameraView.FlashMode.TORCH);
			flashBtn.setImageResource(R.drawable.camera_flash_torch);
		} else if (mContainer.getFlashMode() == CameraView.FlashMode.TORCH) {
			mContainer.setFlashMode(CameraView.FlashMode.ON);
			flashBtn.setImageResource(R.drawable.camera_flash_on);
		}
	}
	
	/**
	 * 初始化缩略图
	 */
	private void initThumbnail() {
		// Uses the first .jpg in the listing, so which picture appears depends on
		// FileOperateUtil's ordering. If that file fails to decode, the thumbnail and library view
		// are left as they were.
		List<File> lfiles = FileOperateUtil.listFiles(
				FileOperateUtil.getFolderPath(this, 2, mSaveRoot), ".jpg");
		if (lfiles != null && lfiles.size() > 0) {
			Bitmap lBitmap = BitmapFactory.decodeFile(lfiles.get(0).getAbsolutePath());
			if (lBitmap != null) {
				mThumbView.setImageBitmap(lBitmap);
				camera_library.setVisibility(View.GONE);
			}
		} else {
			// With no saved pictures, the thumbnail is cleared and the camera_library view is
			// shown in its place.
			mThumbView.setImageBitmap(null);
			camera_library.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * 检查相机可用
	 */
	private boolean checkCameraHardware(){  
		return this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	} 
	@Override
	public void onTakePictureEnd(Bitmap bm) {
		btn_takephoto.setEnabled(true);
	}
	
	@Override
	public void onAnimtionEnd(Bitmap bm , boolean isVideo) {
		if (bm != null) {
			// Scales and center-crops the captured bitmap to 213 by 213 pixels for the thumbnail
			// button, whatever its original size.
			Bitmap lBm =  ThumbnailUtils.extractThumbnail(bm, 213, 213);
			mThumbView.setImageBitmap(lBm);
			//隐藏图库
			camera_library.setVisibility(View.GONE);
		}else{
			camera_library.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommandManager.getInstance(this).sharkTakePhoto(0);
		ButterKnife.unbind(this);
		unregisterReceiver(mRceiveDataReceiver);
	}
	@Override
	public void onPause() {
	  super.onPause();
	  MobclickAgent.onPageEnd(CameraActivity.class.getSimpleName());
	}
	
	private BroadcastReceiver mRceiveDataReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				final byte[] txValue = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
				if (txValue == null) {
					return;
				}
				Log.d("lq","接收的数据camera："+DataHandlerUtils.bytesToArrayList(txValue).toString());
				// Starts a capture only for a packet of at least five bytes whose first byte is
				// 0xAB and fifth is 0x79. Masking with 0xFF compares the unsigned value: for
				// example, a byte of -85 masks to 171, which is 0xAB. This path does not disable
				// btn_takephoto.
				if(txValue.length > 4&&(((txValue[0]))&0xFF)==0xAB&&(((txValue[4]))&0xFF)==0x79){
					if(mContainer!=null){
						mContainer.takePicture(CameraActivity.this);
					}
				}
			}
		}
		
	};
}
