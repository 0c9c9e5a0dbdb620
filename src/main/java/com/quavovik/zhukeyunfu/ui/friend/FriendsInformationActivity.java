/*
 * Shows one contact's profile and lets the user add or delete that contact, call or text their
 * number, or open a chat with them. onCreate reads the userId and easemob extras, shows the shared
 * loading dialog and posts a registration request. onResume posts the profile request, whose
 * answer lands in this class's requestSuccess, which fills friendsinformation and the views.
 * onClick does nothing until that field is set; afterwards a FRIENDSTATU of "0" leads to the
 * delete path (server removal, then local removal on success, a broadcast and finish) and other
 * values lead to the add path. mDialog is shared by the loading, add and delete flows.
 */
package com.quavovik.zhukeyunfu.ui.friend;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.EaseMob;
import com.quavovik.zhukeyunfu.bean.FriendsInformation;
import com.quavovik.zhukeyunfu.db.DataManage;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.widget.view.RoundImageView;
import com.quavovik.zhukeyunfu.utils.ImmersedStatusbarUtils;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.google.gson.Gson;
import com.het.comres.view.dialog.PromptUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.exceptions.HyphenateException;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Acts as the click handler for the four bound containers and as the callback for the profile
 * request from onResume; the other requests carry their own anonymous callbacks.
 */
public class FriendsInformationActivity extends AppCompatActivity implements View.OnClickListener ,OkHttp.DataCallBack{
	private String TAG=this.getClass().getSimpleName() ;
	@Bind(R.id.back)
	ImageView back;
	@Bind(R.id.layout_friends_top)
	LinearLayout layout_friends_top;
	@Bind(R.id.layout_add_friends)
	LinearLayout layout_add_friends;
	@Bind(R.id.iv_photo)
	RoundImageView iv_photo;
	@Bind(R.id.tv_username)
	TextView tv_username;
	@Bind(R.id.tv_type_work)
	TextView tv_type_work;
	@Bind(R.id.tv_phone)
	TextView tv_phone;
	@Bind(R.id.tv_qq)
	TextView tv_qq;
	@Bind(R.id.tv_wechat)
	TextView tv_wechat;
	@Bind(R.id.tv_email)
	TextView tv_email;
	@Bind(R.id.tv_project)
	TextView tv_project;
	@Bind(R.id.iv_add_friends)
	ImageView iv_add_friends;
	@Bind(R.id.tv_add_friends)
	TextView tv_add_friends;
	/**
	 * Stays null until the first successful profile response. onClick ignores taps until the data
	 * arrives.
	 */
	FriendsInformation friendsinformation;//服务器返回的好友信息
	/**
	 * Value of the userId extra; it is sent as username to the registration and profile requests
	 * and passed on as userId to ChatActivity. It stays null if the extra is missing.
	 */
	String phone;
	Gson mGson;
	/**
	 * From the easemob extra; requestSuccess copies the photo path into it without a null check,
	 * so that extra must be present. The chat branch forwards it to ChatActivity.
	 */
	EaseMob easemob;
	/**
	 * Assigned only by setDialogDeleteFriendsShow.
	 */
	Dialog dialog;
	/**
	 * One loading dialog reused for the initial load, adding and deleting; each flow changes its
	 * text before showing it.
	 */
	private LoadingDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_information);
		// Binding needs the views that setContentView just inflated, so these two calls must stay
		// in this order.
		ButterKnife.bind(this);
		if (Build.VERSION.SDK_INT >= 21) {
			ImmersedStatusbarUtils.statusBarHide(this);
			ImmersedStatusbarUtils.initAfterSetContentView(this, layout_friends_top);
		}
		// getExtras() can be null or the extra can be of another type; the exception is only
		// printed, leaving phone and easemob null, and startup continues.
		try {
			Intent intent = getIntent();
			phone=intent.getStringExtra("userId");
			easemob= (EaseMob) intent.getExtras().getSerializable("easemob");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();
		// This dialog is closed by the profile request's callbacks, and that request is posted
		// from onResume, which runs after onCreate.
		mDialog = new LoadingDialog(this, "玩命加载中...");
		if (mDialog != null)
			mDialog.show();
		// Posts the registration request for the same user; its response is only logged.
		getDataHuanXin(phone);

	}

	private void initView() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FriendsInformationActivity.this.finish();
			}
		});
	}
	/**
	 * onResume 获取好友信息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the profile is fetched again and the views
		// are refreshed each time; with no network nothing is sent.
		if (IsInternet.isNetworkAvalible(this)) {
			Log.e(TAG, "phone:"+phone );
			Map<String, String> paramsMap=new HashMap<>();
			// String concatenation turns a null phone into the text "null".
			paramsMap.put("username",""+phone);
			paramsMap.put("accountid",""+ AppApplication.baseInfo.ID);
			paramsMap.put("sessionid",""+ AppApplication.baseInfo.sessionid);
			OkHttp.postAsync(FriendsInformationActivity.this, Contances.Comm+Contances.GETPERSONINFO,paramsMap,this);
		}
	}


	@Override
	@OnClick({R.id.layout_add_friends,R.id.layout_information,R.id.layout_phone,R.id.layout_message})
	public void onClick(View v) {
		// Covers taps made before the profile response arrives, or after a failed one, since every
		// branch reads friendsinformation.
		if (friendsinformation == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.layout_add_friends://添加好友
				// Same "0" test that requestSuccess uses to show the delete icon and label, so the
				// action matches the button text.
				if (friendsinformation.getFRIENDSTATU().equals("0")) {//如果是删除好友
					PromptUtil.showPromptDialog2(FriendsInformationActivity.this,null, "确定要删除该好友吗？",
							getResources().getString(R.string.base_sure), new
									DialogInterface.OnClickListener() {
										@Override
										public void
										onClick
												(DialogInterface dialog, int which) {
											dialog.dismiss();
											deleteFrineds();
											mDialog.setText("删除中。。。");
											mDialog.show();
										}
									}, getResources().getString(R.string.common_cancel),
							new
									DialogInterface.OnClickListener() {
										@Override
										public void
										onClick
												(DialogInterface dialog, int which) {
											// Cancel closes the whole profile screen, not just the
											// prompt.
											FriendsInformationActivity.this.finish();
											dialog.dismiss();
										}
									});

				} else {//如果是添加好友

					// Compares the SDK's logged-in user name with the profile's user name to stop
					// a request to oneself.
					if(EMClient.getInstance().getCurrentUser().equals(friendsinformation.getUSERNAME())){
						new EaseAlertDialog(this, R.string.not_add_myself).show();
						return;
					}

					// If the user is already in the local contact list, no new request is made.
					// A blacklisted contact gets a prompt. Otherwise the add goes through
					// AppApplication.sendAddFriends.
					if(DemoHelper.getInstance().getContactList().containsKey(friendsinformation.getUSERNAME())){
						//提示已在好友列表中(在黑名单列表里)，无需添加
						if(EMClient.getInstance().contactManager().getBlackListUsernames().contains(friendsinformation.getUSERNAME())){
							new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
							return;
						}
						// Already a contact and not blacklisted: the request goes through the
						// application object and no loading dialog is shown.
						AppApplication.getInstance().sendAddFriends
								(friendsinformation.getUSERNAME ());

						return;
					}
					String st1 = getResources().getString(R.string.Is_sending_a_request);
					mDialog.setText(st1);
					mDialog.show();


					// addContact runs on a worker thread; both outcomes are posted back with
					// runOnUiThread because the dialog and toasts must be touched on the UI
					// thread.
					new Thread(new Runnable() {
						public void run() {
							try {
								//demo use a hardcode reason here, you need let user to input if you like
								String s = getResources().getString(R.string.Add_a_friend);
								EMClient.getInstance().contactManager().addContact(friendsinformation.getUSERNAME(), s);
								runOnUiThread(new Runnable() {
									public void run() {
										mDialog.close();
										String s2 = getResources().getString(R.string.send_successful);
										Toast.makeText(getApplicationContext(), s2, Toast.LENGTH_LONG).show();
									}
								});

							} catch (final Exception e) {
								runOnUiThread(new Runnable() {
									public void run() {
										mDialog.close();
										String s2 = getResources().getString(R.string.Request_add_buddy_failure);
										// The exception message is appended to the failure text; a
										// null message appears as "null".
										Toast.makeText(getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					}).start();
				}
				break;
			// USERNAME is treated as the phone number in both the SMS and the call branches.
			case R.id.layout_message:
				if (friendsinformation.getUSERNAME() == null ||
						friendsinformation
								.getUSERNAME().trim().equals("")) {
					Toast.makeText(FriendsInformationActivity.this, "对不起，电话不能为空", Toast
									.LENGTH_SHORT)
							.show();
					return;
				}

				if (friendsinformation.getUSERNAME() != null && !friendsinformation.getUSERNAME().equals("")) {
					// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to that
					// number without sending anything.
					Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri
							.parse("smsto:" + friendsinformation.getUSERNAME()));
					startActivity(sendIntent);
				}
				break;

			case R.id.layout_phone:
				if (friendsinformation.getUSERNAME() == null ||
						friendsinformation
								.getUSERNAME().trim().equals("")) {
					Toast.makeText(FriendsInformationActivity.this, "对不起，电话不能为空", Toast
									.LENGTH_SHORT)
							.show();
					return;
				}
				if (friendsinformation.getUSERNAME() != null && !friendsinformation.getUSERNAME().equals("")) {
					// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
							friendsinformation
									.getUSERNAME()));
					// 检验拨打电话权限
					if (ActivityCompat.checkSelfPermission(FriendsInformationActivity
							.this, Manifest
							.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						// Without the permission the tap is ignored; no permission request is made
						// here.
						return;
					}
					startActivity(intent);
				}
				break;
			case R.id.layout_information:
				// Compares the profile's server ID with the logged-in account's ID.
				if (friendsinformation.getID().equals(AppApplication.baseInfo.ID)) {
					Toast.makeText(this, "不能给自己发消息", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent1 = new Intent(this, ChatActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("easemob", easemob);
					intent1.putExtra("userId", phone);
					// putExtras merges the bundle's easemob entry with the userId extra already
					// set, so ChatActivity receives both.
					intent1.putExtras(bundle);
					startActivity(intent1);
					// This screen finishes once the chat opens, so going back returns to the
					// screen before it.
					FriendsInformationActivity.this.finish();
				}
				break;

		}
	}

	/**
	 * 删除好友确认对话框
	 * @param userName 要删除的好友用户名
     */
	public void setDialogDeleteFriendsShow (final String userName) {
		//初始化Dialog
		 this.dialog = new Dialog(this, R.style.Dialog);
		//inflate一个布局文件
		View mView = LayoutInflater.from(this).inflate(R.layout
				.dialog_delete_friends, null);

		// The buttons are found in the inflated dialog view, not in the activity layout.
		Button btn_confirm = (Button)mView.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button)mView.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the contact in the chat SDK on a worker thread while deleteFrineds posts
				// the server removal; neither waits for the other, and an SDK failure is only
				// printed.
				new Thread(new Runnable() {
					public void run() {
						try {
							EMClient.getInstance().contactManager().deleteContact(userName);
						} catch (HyphenateException e) {
							e.printStackTrace();
						}
					}
				}).start();
				// Closed by deleteFrineds' callbacks when its request completes.
				mDialog.setText("删除中。。。");
				mDialog.show();
				deleteFrineds();

				dialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		//设置Dialog的View
		 this.dialog.setContentView(mView);
		 // Window attributes are edited after setContentView and applied back with setAttributes
		 // before show.
		 Window dialogWindow = dialog.getWindow();
		 WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		//获取屏幕的尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The width is 60% of the screen width: on a 1080-pixel-wide screen, 1080 * 0.6 = 648
		// pixels. Alpha 0.7 makes the whole dialog window partly transparent.
		lp.width = (int) (screenWidth * 0.6); //设置dialog的宽度为屏幕宽度的0.6
		lp.alpha = 0.7f;//设置窗口的透明度
		dialogWindow.setAttributes(lp);

		dialog.show();//显示dialog
	}

	/**
	 * 删除好友
	 */
	public void deleteFrineds() {
		// Reads friendsinformation, so it must only be called after the profile has loaded, as the
		// onClick guard ensures; with no network nothing is posted.
		if (IsInternet.isNetworkAvalible(this)) {
			Map<String, String> paramsMap = new HashMap<>();
			paramsMap.put("username", "" + friendsinformation.getUSERNAME());
			paramsMap.put("accountid", "" + AppApplication.baseInfo.ID);
			paramsMap.put("sessionid", "" + AppApplication.baseInfo.sessionid);
			OkHttp.postAsync(FriendsInformationActivity.this, Contances
							.Comm + Contances.REMOVEPERSON,
					paramsMap, new OkHttp.DataCallBack() {
						@Override
						public void requestFailure(Request request, IOException e) {
							Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_LONG)
									.show();
							mDialog.close();
						}

						@Override
						public void requestSuccess(String result) throws Exception {
							// The dialog is closed before parsing, so it is gone even if the
							// response JSON throws.
							mDialog.close();
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							String message = jsonObject.getString("message");
							Boolean success =jsonObject.getBoolean("success");
							mGson = new Gson();
							// Only the local database row depends on success; the toast with the
							// server's message, the broadcast and finish run for either outcome.
							if (success) {
								boolean delet=false;
								delet=DataManage.getInstance(FriendsInformationActivity.this).deleteEaseMob(friendsinformation.getUSERNAME());
								Log.e(TAG, "deleteFrineds:"+friendsinformation.getUSERNAME()+",,,"+delet );
							}
							Toast.makeText(getApplicationContext(), message, Toast
									.LENGTH_LONG).show();
							sendBroadcast(new Intent(MainActivity.ADDUPDATEFRIENDS));
							FriendsInformationActivity.this.finish();

						}

					});

		}
	}



	/**
	 * 添加好友
	 */
	public void addFrineds() {
		// Same request shape as deleteFrineds but against ADDPERSON; it does not check success,
		// touch the local database or finish the screen.
		if (IsInternet.isNetworkAvalible(this)) {
			Map<String, String> paramsMap = new HashMap<>();
			paramsMap.put("username", "" + friendsinformation.getUSERNAME());
			paramsMap.put("accountid", "" + AppApplication.baseInfo.ID);
			paramsMap.put("sessionid", "" + AppApplication.baseInfo.sessionid);
			OkHttp.postAsync(FriendsInformationActivity.this, Contances
							.Comm + Contances.ADDPERSON,
					paramsMap, new OkHttp.DataCallBack() {
						@Override
						public void requestFailure(Request request, IOException e) {
							Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_LONG)
									.show();
							mDialog.close();
						}

						@Override
						public void requestSuccess(String result) throws Exception {
							mDialog.close();
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							String message = jsonObject.getString("message");
							mGson = new Gson();
							Toast.makeText(getApplicationContext(), message, Toast
									.LENGTH_LONG).show();
							sendBroadcast(new Intent(MainActivity.ADDUPDATEFRIENDS));
						}

					});

		}
	}


	/**
	 * The views keep whatever they showed before; only the loading dialog is closed.
	 */
	@Override
	public void requestFailure(Request request, IOException e) {
		Log.e(TAG, "requestFailure" );
		if (mDialog != null)
			mDialog.close();
	}

	@Override
	public void requestSuccess(String result) throws Exception {
		Log.e(TAG, "requestSuccess:result>" +result);
		if (mDialog != null)
			mDialog.close();
		JSONObject jsonObject;
		jsonObject = new JSONObject(result);
		Boolean success = jsonObject.getBoolean("success");
		int code = jsonObject.getInt("code");
		String message = jsonObject.getString("message");
		// data is read back as JSON text and then mapped by Gson onto FriendsInformation.
		String data = jsonObject.getString("data");
		mGson = new Gson();
		if (success) {
			friendsinformation = mGson.fromJson(data,
					FriendsInformation.class);
			easemob.setIDPHOTOFILE(friendsinformation.getIDPHOTOFILE());
			// The relative photo path is appended to the Comm base address; the default avatar
			// shows while the image loads.
			Picasso.with(FriendsInformationActivity.this)
					.load(Contances.Comm+friendsinformation.getIDPHOTOFILE())
					.placeholder(R.drawable.ease_default_avatar)
					.into(iv_photo);

			// Null fields show as empty text; the work type is trimmed and followed by two spaces.
			tv_username.setText((friendsinformation.getPEOPLENAME() == null ? "" :
					"" +friendsinformation.getPEOPLENAME()));
			tv_type_work.setText((friendsinformation.getWORKTYPENAME() == null ? "" :
					friendsinformation.getWORKTYPENAME().trim() + "  "));
			tv_phone.setText((friendsinformation.getUSERNAME() == null ? "" :
					"" +friendsinformation.getUSERNAME()));
			tv_qq.setText((friendsinformation.getQQCODE() == null ? "" :
					"" +friendsinformation.getQQCODE()));
			tv_wechat.setText((friendsinformation.getWECHAT() == null ? "" :
					"" +friendsinformation.getWECHAT()));
			tv_email.setText((friendsinformation.getEMAIL() == null ? "" :
					"" +friendsinformation.getEMAIL()));
			tv_project.setText((friendsinformation.getORGNAME() == null ? "" :
					"" +friendsinformation.getORGNAME()));
			//判断是否是自己
			if (friendsinformation.getID().equals(AppApplication.baseInfo.ID)) {
				// Hiding the add/delete row on one's own profile matches the self checks in
				// onClick.
				layout_add_friends.setVisibility(View.GONE);
			} else {
				layout_add_friends.setVisibility(View.VISIBLE);
				if (friendsinformation.getFRIENDSTATU().equals("0")) {//如果是删除好友
					iv_add_friends.setImageResource(R.drawable.friends_information_delete);
					tv_add_friends.setText("删除好友");
				} else {//如果是添加好友

					iv_add_friends.setImageResource(R.drawable.friends_information_add);
					tv_add_friends.setText("添加好友");
				}
			}
		} else {
			Toast.makeText(FriendsInformationActivity.this, message, Toast
					.LENGTH_SHORT).show();
		}

	}

	/**
	 * Posts EASEMOBREGISTER for the given name; success and failure are only logged, and without a
	 * network a toast is shown instead.
	 */
	private void getDataHuanXin(String name) {
		if (IsInternet.isNetworkAvalible(this)) {
			Map<String, String> paramsMap = new HashMap<>();
			paramsMap.put("accountid", "" + AppApplication.baseInfo.ID);
			// Unlike the other requests, these two values are put without "" +, so a null stays
			// null in the map.
			paramsMap.put("sessionid", AppApplication.baseInfo.sessionid);
			paramsMap.put("username", name);
			OkHttp.postAsync(this, Contances
							.Comm + Contances.EASEMOBREGISTER,
					paramsMap, new OkHttp.DataCallBack() {
						@Override
						public void requestFailure(Request request, IOException e) {
							Log.e(TAG, "requestFailure:");
						}

						@Override
						public void requestSuccess(String result) throws Exception {
							Log.e(TAG, "getDataHuanXin:" + result);
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							jsonObject.getBoolean("success");
						}

					});
		} else {
			Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
		}


	}

}
