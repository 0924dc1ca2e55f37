/*
 * Holds two app settings, the font percent and no-picture mode, cached in fields and persisted in
 * the private "setting" SharedPreferences. The constructor sets only the defaults, so init() must
 * run before the saved values are seen. Setters write through to preferences at once. Changing
 * no-picture mode also switches NoPicImageLoader and broadcasts BROADCAST_PICMODE_CHANGED.
 */
package rmkj.app.dailyshanxi.data.business;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import rmkj.app.dailyshanxi.AppApplication;
import rmkj.app.dailyshanxi.util.NoPicImageLoader;

public class Setting {
	public static final String BROADCAST_PICMODE_CHANGED="picmode_changed";
	private static final String SP_KEY_FONT="fontpercent";
	private static final String SP_NAME="setting";
	private static final String SP_KEY_NOPIC="nopic";
	
	private static Setting instance=null;
	
	public static Setting sharedInstance(){
		if(instance==null){
			instance=new Setting();
		}
		return instance;
	}
	
	private Context mContext;
	private SharedPreferences sp;
	
	private Setting(){
		fontPercent=Setting.FONT_PERCENT_MIDDLE;
		isNoPic=false;
		
		mContext=AppApplication.getAppContext();
		sp=mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * Until this runs, the getters return the defaults 140 and false whatever was saved.
	 */
	public void init(){
		loadFontPercent();
		loadNopic();
	}
	
	/**
	 * These are percent values. setFontPercent stores any int it is given, not only these three.
	 */
	public static final int FONT_PERCENT_SMALL=120;
	public static final int FONT_PERCENT_MIDDLE=140;
	public static final int FONT_PERCENT_LARGE=160;
	
	private int fontPercent;
	public int getFontPercent()
	{
		return fontPercent;
	}
	
	public void setFontPercent(int fontPercent)
	{
		this.fontPercent = fontPercent;
		saveFontPercent();
	}
	
	private void saveFontPercent(){
		SharedPreferences.Editor edit=sp.edit();
		edit.putInt(SP_KEY_FONT, fontPercent);
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		edit.commit();
	}
	
	private void loadFontPercent(){
		fontPercent=sp.getInt(SP_KEY_FONT, Setting.FONT_PERCENT_MIDDLE);
	}
	
	protected void notifyPicModeChanged(){
		Intent i=new Intent(BROADCAST_PICMODE_CHANGED);
		mContext.sendBroadcast(i);
	}

	private boolean isNoPic;
	
	public boolean isNoPic() {
		return isNoPic;
	}

	public void setNoPic(boolean isNoPic) {
		// Order: persist the value, switch the image loader, then broadcast, so the loader is
		// already in the new mode before receivers are notified.
		this.isNoPic = isNoPic;
		saveNoPic();
		
		NoPicImageLoader.getInstance().setNoPicMode(isNoPic);
		
		notifyPicModeChanged();
	}
	private void saveNoPic(){
		SharedPreferences.Editor edit=sp.edit();
		edit.putBoolean(SP_KEY_NOPIC, isNoPic);
		edit.commit();
	}
	private void loadNopic(){
		isNoPic=sp.getBoolean(SP_KEY_NOPIC, false);
	}
	
}
