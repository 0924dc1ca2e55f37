/*
 * Tracks the logged-in user in memory and remembers the last account and password in the private
 * "user_info" preferences. Login and signup run asynchronous tasks. On success the task's User
 * becomes current, receives the entered password and is saved, and only then is the optional
 * listener told. Setting a user and logging out both broadcast BROADCAST_USER_CHANGED.
 * autoLoginLastUser replays the stored account and password with no listener.
 */
package rmkj.app.dailyshanxi.data.business;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alderel.debug.log.LogUtils;
import com.alderel.task.Task;

import rmkj.app.dailyshanxi.AppApplication;
import rmkj.app.dailyshanxi.data.model.User;
import rmkj.app.dailyshanxi.protocols.task.AccountLoginTask;
import rmkj.app.dailyshanxi.protocols.task.AccountRegisterTask;

public class UserManager {
	public static final String BROADCAST_USER_CHANGED="user_changed";
	
	private static UserManager instance;
	/**
	 * Null while logged out. isLogin is a separate flag, and setLogin can change it without
	 * touching this field.
	 */
	private User currentUser;
	private boolean isLogin;
	private Context mContext;
	
	public static UserManager sharedInstance(){
		if(instance==null){
			instance=new UserManager();
		}
		return instance;
	}
	
	private UserManager(){
		currentUser=null;
		isLogin=false;
		mContext=AppApplication.getAppContext();
	}
	
	public User getCurrentUser() {
		return currentUser;
	}
	
	public void modifyCurrentUser(User newUser){
		// Does nothing when nobody is logged in. Otherwise it copies the current password onto
		// newUser before replacing the user, so getPassword keeps returning it.
		if(currentUser!=null){
			newUser.setPassword(currentUser.getPassword());
			setCurrentUser(newUser);
		}
	}
	
	/** 仅用来登陆后设置. 不要随意调用.*/
	public void setCurrentUser(User currentUser) {
		// A null user is ignored, with no state change and no broadcast.
		if(currentUser!=null){
			isLogin=true;
			this.currentUser = currentUser;
			
			notifyUserChanged();
		}
	}
	
	public void logOut(){
		isLogin=false;
		currentUser=null;
		// Only the password is removed and the account stays, so getLastUserAccount still returns
		// it while autoLoginLastUser skips login.
		mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().remove(KEY_PASSWORD).commit();
		notifyUserChanged();
	}

	public boolean isLogin() {
		return isLogin;
	}
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	
	protected void notifyUserChanged(){
		Intent i=new Intent(BROADCAST_USER_CHANGED);
		mContext.sendBroadcast(i);
	}
	
	
	/** 适用于登录与注册后的通知. */
	public static interface UserActionListener{
		/** 成功登陆或注册后调用该方法. */
		public void onSuccess();
		/** 登陆或注册失败时调用. */
		public void onFailed(String message);
	}
	
	
	private static final String SP_NAME="user_info";
	private static final String KEY_ACCOUNT="account";
	private static final String KEY_PASSWORD="password";
	
	public void autoLoginLastUser(){
		String account=getLastUserAccount();
		String password=getLastUserPassword();
		// Both stored values must be non-empty, so nothing is tried after logOut has cleared the
		// password or before anything was ever saved.
		if(account!=null&&account.length()>0){
			if(password!=null&&password.length()>0){
				doAccountLogin(account, password, null);
			}
		}
	}
	
	/**执行登录，登录成功与否可以用回调进行通知. UserActionListener允许为null.
	 * @param account 账号.
	 * @param password 密码.
	 * */
	public void doAccountLogin(String account,String password,final UserActionListener actionListener){
		final AccountLoginTask task=new AccountLoginTask();
		task.setAccount(account);
		task.setPassword(password);
		
		Task.onPostResultListener listener=new Task.onPostResultListener() {
			
			@Override
			public void onSuccess() {
				// setCurrentUser must run first because the next line writes the password onto the
				// field it assigns. The entered password is kept so saveCurrentUser can store it.
				setCurrentUser((User)task.getResult());
				currentUser.setPassword(password);
				saveCurrentUser();
				
				if(actionListener!=null){
					actionListener.onSuccess();
				}
			}
			@Override
			public void onFailed() {
				if(actionListener!=null){
					// Passes the task's message on. The listener may be null, as it is for
					// auto-login.
					actionListener.onFailed(task.getMessage());
				}
				
			}
		};
		
		task.addOnPostResultListener(listener);
		task.execute(new Void[0]);
	}
	
	/** 用邮箱或手机号注册. 
	 * @param account 手机号或邮箱.
	 * @param isFromEmail 标识account是否是邮箱，若不是就是手机号.*/
	public void doSignup(String account,String password,boolean isFromEmail,final UserActionListener actionListener){
		final AccountRegisterTask task=new AccountRegisterTask();
		task.setAccount(account);
		task.setPassword(password);
		// Email registration sends type 2 and phone registration sends type 1.
		if(isFromEmail){
			task.setRegisterType(2);
		}else {
			task.setRegisterType(1);
		}
		
		Task.onPostResultListener listener=new Task.onPostResultListener() {
			
			@Override
			public void onSuccess() {
				// Same success order as login: set user, attach the entered password, save, then
				// notify.
				setCurrentUser((User)task.getResult());
				currentUser.setPassword(password);
				
    			saveCurrentUser();
    			
				if(actionListener!=null){
					actionListener.onSuccess();
				}
			}
			
			@Override
			public void onFailed() {
				if(actionListener!=null){
					actionListener.onFailed(task.getMessage());
				}
			}
		};
		
		task.addOnPostResultListener(listener);
		task.execute(new Void[0]);
	}
	
	/**
	 * Writes the account and password of currentUser. Any exception while writing is printed and
	 * swallowed, and the saved account is then read back and logged.
	 */
	private void saveCurrentUser(){
		SharedPreferences sp=mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=sp.edit();
		
		try {
			edit.putString(KEY_ACCOUNT, currentUser.getAccount());
			edit.putString(KEY_PASSWORD, currentUser.getPassword());
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String account=sp.getString(KEY_ACCOUNT, "");
		LogUtils.loge("UserManager","saveCurrentUser: account:"+account);
	}
	
	public String getLastUserAccount(){
		SharedPreferences sp=mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// Returns the last saved account, or an empty string when none was saved. logOut leaves
		// this key in place.
		return sp.getString(KEY_ACCOUNT, "");
	}
	
	public String getLastUserPassword(){
		SharedPreferences sp=mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getString(KEY_PASSWORD, "");
	}
	
}
