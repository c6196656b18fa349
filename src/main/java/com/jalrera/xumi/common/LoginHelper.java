/*
 * Runs the phone login, registration and WeChat login flows, chaining server requests and
 * reporting the outcome to one stored LoginListener. login and register go through handleUserInfo
 * straight to finishLogin with a non-empty phone, so on success they end in onSuccess. wXLogin may
 * also fetch the WeChat profile, download and encode the avatar, and send a profile update before
 * finishLogin. finishLogin calls onSuccess when the account has a phone and onBindPhone when it
 * does not. Each request field holds the last call of its kind and is cancelled before that kind
 * is sent again.
 */
package com.jalrera.xumi.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.response.LoginResponse;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.bean.response.WXUserInfoResponse;
import com.jalrera.xumi.bean.response.WeChatUserInfoModel;
import com.jalrera.xumi.bean.server.UserEntity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.prefs.UserPrefs;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LoginHelper {

	private static LoginHelper instance;
	/**
	 * Set by each public entry point and shared by the whole chain; onSuccess and onLoginError
	 * clear it, onBindPhone does not.
	 */
	private  LoginListener listener;
	private HttpRequest loginRequest,userInfoRequest,wxLoginRequest,registerRequest,wechatUserInfoRequest,updateUserInfoRequest;
	
	public interface LoginListener{
		void onSuccess();
		void onLoginError(VolleyError error);
	}
	
	/**
	 * wXLogin requires this type because its flow can end in onBindPhone, which casts listener to
	 * it.
	 */
	public abstract static class LoginListenerAdapter implements LoginListener {
		
		public abstract void onBindPhone(boolean bindOk);
		
	}
	
	/**
	 * Lazy singleton without locking; the request fields and the listener live on this one
	 * instance.
	 */
	public static LoginHelper get() {
		if(instance == null) {
			instance = new LoginHelper();
		}
		return instance;
	}

	//获取用户信息
	private void handleUserInfo(final boolean islogin,final WXUserInfoResponse userInfo,final String phoneNumber,final boolean punion) {
		// Fetches the profile after a login. islogin marks the WeChat path, and punion is true
		// when the login response carried a name; a null model is reported as a login error with
		// no VolleyError.
		if(userInfoRequest != null) {
			userInfoRequest.setCanceled(true);
		}
		userInfoRequest = HttpApiImpl.get().getUserInfo(new HttpCallback.Listener() {
			
			@Override
			public void onSuccess(com.lt.volley.http.HttpResponse result) {
				UserInfoModel model = (UserInfoModel)result;
				if(model == null) {
					onLoginError(null);
				} else {
					// The creation time is saved on every path before the branches.
					UserPrefs.get().saveUserCreatedAt(model.getCreatedAt());
					if(!islogin) {
						finishLogin("PHONE IS NOT NULL",false);
					} else {
						Logger.info("LoginHelper", String.format("unionId is %s", model.getUnionId()));
						// Without a name, the full WeChat profile fetch and avatar update run.
						// With one, only a missing union id triggers an update; otherwise login
						// finishes with the flag false.
						if(!punion) {
							fetchWeChatUserInfo(userInfo,phoneNumber);
						} else {
							if(TextUtils.isEmpty(model.getUnionId())) {
								requestUpdateUnionId(model,userInfo,phoneNumber);
							} else {
								finishLogin(phoneNumber,false);
                            }
						}

					}
				}
			}
			
			@Override
			public void onError(VolleyError error) {
				onLoginError(error);
			}
		});
	}
	
	/**
	 * Runs when the account exists but lacks a union id. It fetches the WeChat profile and sends
	 * the update with the stored head portrait, so no avatar download happens; a failed fetch
	 * still finishes the login, with the flag true.
	 */
	public void requestUpdateUnionId(final UserInfoModel userInfo,final WXUserInfoResponse wx, final String phone) {
		if(wechatUserInfoRequest != null) {
			wechatUserInfoRequest.setCanceled(true);
		}
		
		wechatUserInfoRequest = HttpApiImpl.get().getWeChatUserInfo(wx.getAccessToken(), wx.getOpenid(), new HttpCallback.Listener() {
			
			@Override
			public void onSuccess(com.lt.volley.http.HttpResponse result) {
				WeChatUserInfoModel infomodel = (WeChatUserInfoModel)result;
				updateUserInfo(infomodel,wx,userInfo.getHeadPortrait(),phone,true);
			}
			
			@Override
			public void onError(VolleyError error) {
				finishLogin(phone,true);
			}
		});
	}
	
	//获取微信用户信息，例如头像，性别，nickName等
	private void fetchWeChatUserInfo(final WXUserInfoResponse userInfo, final String phone) {
		if(wechatUserInfoRequest != null) {
			wechatUserInfoRequest.setCanceled(true);
		}
		
		// Shares wechatUserInfoRequest with requestUpdateUnionId, so starting one cancels a
		// pending call from the other; unlike there, a failure here ends the flow with an error.
		wechatUserInfoRequest = HttpApiImpl.get().getWeChatUserInfo(userInfo.getAccessToken(), userInfo.getOpenid(), new HttpCallback.Listener() {
			
			@Override
			public void onSuccess(com.lt.volley.http.HttpResponse result) {
				WeChatUserInfoModel infomodel = (WeChatUserInfoModel)result;
				downloadHeadImage(infomodel,userInfo,phone);
			}
			
			@Override
			public void onError(VolleyError error) {
				LoginHelper.this.onLoginError(error);
			}
		});
		
	}
	
	//下载头像，并转化base64
	private void downloadHeadImage(final WeChatUserInfoModel model,final WXUserInfoResponse wx, final String phone) {
		// This call is not stored in a field, so cancelAllRequest does not reach it.
		HttpApiImpl.get().getImage(model.getHeadimgurl(), new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if(response.isSuccessful()) {
					byte[] buffer = response.body().bytes();
					// Base64.DEFAULT inserts line breaks into the output; the prefix turns the
					// result into a data URI sent as the head portrait.
					String headImage = new String(Base64.encode(buffer, Base64.DEFAULT));
					StringBuffer sb = new StringBuffer();
					sb.append("data:image/jpg;base64,").append(headImage);
					updateUserInfo(model,wx,sb.toString(),phone,false);
				} else {
					// Only the unread body is closed here, because on success bytes() reads and
					// closes it.
					response.body().close();
					postLoginError();
				}
			}
			
			@Override
			public void onFailure(Call call, IOException ex) {
				postLoginError();
			}
		});
	}
	
	// OkHttp calls back on its own thread; the listener is told on the main thread.
	private void postLoginError() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onLoginError(null);
			}
		});
	}
	
	//更新用户信息
	private void updateUserInfo(final WeChatUserInfoModel model,final WXUserInfoResponse wx,final String headImage,final String phone,final boolean ignoreError)
	{
		// Sends only the WeChat-derived fields. With ignoreError true, as on the union id path, a
		// failed update still finishes the login instead of reporting an error.
		if(updateUserInfoRequest != null) {
			updateUserInfoRequest.setCanceled(true);
		}
		
		final UserInfoModel userInfo = new UserInfoModel();
		String sexStr = model.getSex();
		if(!TextUtils.isEmpty(sexStr)) {
			// parseInt needs numeric text; "0" maps to "F" and any other number, such as "1" or
			// "2", to "M". An empty value leaves gender null, and the merge on success then keeps
			// the stored gender.
			int sex = Integer.parseInt(sexStr);
			if(sex == 0) {
				userInfo.setGender("F");
			} else {
				userInfo.setGender("M");
			}
		}
		
		userInfo.setWXOpenId(wx.getOpenid());
		userInfo.setName(model.getNickName());
		userInfo.setHeadPortrait(headImage);
		userInfo.setUnionId(model.getUnionId());
		
		updateUserInfoRequest = HttpApiImpl.get().updateUserInfo(userInfo, new HttpCallback.Listener() {
			
			@Override
			public void onSuccess(com.lt.volley.http.HttpResponse result) {
				// The session gets these fields only after the server accepts the update. They go
				// onto the stored profile, so its phone, birthday, height and weight stay.
				UserInfoModel stored = UserSession.get().getUserInfoModel();
				// With no stored profile, the model that was sent becomes the session profile as
				// it is.
				if(stored != null) {
					if(userInfo.getGender() != null) stored.setGender(userInfo.getGender());
					stored.setWXOpenId(userInfo.getWXOpenId());
					stored.setName(userInfo.getName());
					stored.setHeadPortrait(userInfo.getHeadPortrait());
					stored.setUnionId(userInfo.getUnionId());
				}
				UserSession.get().setUserInfoModel(stored != null ? stored : userInfo);
				Logger.debug("LoginHelper", "update BHealthBridge success");
				// The flag is true both after the avatar update and after the union id repair.
				finishLogin(phone, true);
			}
			
			@Override
			public void onError(VolleyError error) {
				if(ignoreError) {
					finishLogin(phone, true);
				}
				else {
					onLoginError(error);	
				}
			}
		});
	}
	
	/**
	 * Auto-login is enabled before the listener hears anything. An empty phone ends in onBindPhone
	 * with the caller's flag, which is true on the update paths; login and register always pass a
	 * non-empty placeholder, so they never reach that cast.
	 */
	private void finishLogin(String phoneNumber, boolean updateUnionId) {
		UserSession.get().getUserId();
		UserPrefs.get().setAutoLogin();
		if(!TextUtils.isEmpty(phoneNumber))
		{
			//绑定成功了
			onSuccess();
		}else{
			onBindPhone(updateUnionId);
		}
	}
	
	//微信登录
	public void wXLogin(final WXUserInfoResponse userInfo,final LoginListenerAdapter listener) {
		this.listener = listener;
		if(wxLoginRequest != null) {
			wxLoginRequest.setCanceled(true);
		}
		wxLoginRequest = HttpApiImpl.get().WXChatLoginOrRegister(userInfo.getOpenid(), userInfo.getAccessToken(), userInfo.getExpiresIn(), new HttpCallback.Listener() {
			
			@Override
			public void onSuccess(com.lt.volley.http.HttpResponse result) {
				LoginResponse response  = (LoginResponse)result;
				UserEntity ent = response.getResult().getUser();
				String userId = response.getResult().getUserId();
				// This can be empty when the WeChat account has no bound phone, which later sends
				// finishLogin to onBindPhone.
				String phoneNumber = ent.getMobilePhoneNumber();
				String name = response.getResult().getName();
				Logger.debug("LoginHelper", String.format("login by wechat and userId is %s, name:%s", userId,name));
				// Only the name decides punion: an empty name passes false, so the full profile
				// and avatar update runs.
				if(TextUtils.isEmpty(response.getResult().getName())) {
					handleUserInfo(true,userInfo,phoneNumber,false);
				}else{
					handleUserInfo(true,userInfo,phoneNumber,true);
				}
			}
			
			@Override
			public void onError(VolleyError error) {
				LoginHelper.this.onLoginError(error);
			}
		});
	}
	
	//普通登录
	public void login(final String phoneNum, final String pwd, final LoginListener listener) {
		if(loginRequest != null) {
			loginRequest.setCanceled(true);
		}
		this.listener = listener;
		loginRequest = HttpApiImpl.get().login(phoneNum, pwd, new HttpCallback.Listener() {
			
			@Override
			public void onSuccess(com.lt.volley.http.HttpResponse result) {
				// The placeholder is any non-empty text, so finishLogin calls onSuccess.
				handleUserInfo(false, null, "PHONE NOT NULL", false);
			}
			
			@Override
			public void onError(VolleyError error) {
				onLoginError(error);
			}
		});
	}
	
	//注册
	public void register(final String phoneNum,final String pwd,final String token,final LoginListener listener) {
		this.listener = listener;
		if(registerRequest != null) {
			registerRequest.setCanceled(true);
		}
		
		registerRequest = HttpApiImpl.get().register(phoneNum, pwd, token, new HttpCallback.Listener() {
			
			@Override
			public void onSuccess(com.lt.volley.http.HttpResponse result) {
				handleUserInfo(false, null, "PHONE NOT NULL", false);

			}
			
			@Override
			public void onError(VolleyError error) {
				onLoginError(error);
			}
		});
	}
	
	/**
	 * Notifies at most once per flow, because clearing the listener makes any later call in the
	 * same flow find null and do nothing.
	 */
	public void onLoginError(VolleyError error) {
		if(listener != null) {
			listener.onLoginError(error);
		}
		listener = null;
	}
	
	public void onSuccess() {
		if(listener != null) {
			listener.onSuccess();
		}
		listener = null;
	}
	
	/**
	 * Leaves listener set, so a later onSuccess or onLoginError can still reach it; the cast holds
	 * for the adapter that wXLogin stores.
	 */
	public void onBindPhone(boolean ok) {
		if(listener != null) {
			((LoginListenerAdapter)listener).onBindPhone(ok);
		}
		
	}
	
	/**
	 * Leaves listener set, and the avatar download is not cancelled because it is not kept in a
	 * field.
	 */
	public void cancelAllRequest() {
		if(loginRequest != null) {
			loginRequest.setCanceled(true);
		}
		
		if(userInfoRequest != null) {
			userInfoRequest.setCanceled(true);
		}
		
		if(wxLoginRequest != null) {
			wxLoginRequest.setCanceled(true);
		}
		
		if(registerRequest != null) {
			registerRequest.setCanceled(true);
		}
		
		if(wechatUserInfoRequest != null) {
			wechatUserInfoRequest.setCanceled(true);
		}
		
		if(updateUserInfoRequest != null) {
			updateUserInfoRequest.setCanceled(true);
		}
	}
}
