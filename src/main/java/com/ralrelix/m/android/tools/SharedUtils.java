/*
 * Wraps one named private SharedPreferences file for storing and reading string values under the
 * listed key constants. The constructor opens the file and an editor; setData writes through that
 * editor and commits each write at once, while getData reads with an empty or caller-given
 * default. A null context leaves both unset, so writes are skipped and reads return the default.
 */
package com.ralrelix.m.android.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrelix.m.android.Jpush.BieMing;

public class SharedUtils {

	public static final String USER_STATUS = "user_status";
	public static final String PM = "pm";
	public static final String PM_WIDTH = "pm_w";
	public static final String PM_HIGHT = "pm_h";
	public static final String BAR_HIGHT = "bar_h";
	public static final String SESSIONID = "sessionid";
	public static final String TOKEN = "token";
	public static final String USER_NAME = "u_name";
	public static final String USER_CARD_NAME = "u_card_name";
	public static final String USER_ID = "u_id";
	public static final String USER_PHONE = "u_phone";
	public static final String COMPANY = "company";
	public static final String BANK = "bank";
	public static final String COMPANY_PHNOE = "company_phone";
	public static final String TOKEN_NUM = "user_token";
	public static final String BANK_NAME = "bank_name";
	public static final String BANK_NUM = "bank_num";
	public static final String BANK_IMG = "bank_image";




	private SharedPreferences share;


	private SharedPreferences.Editor edit;
	private Context context;


	public SharedUtils(Context context, String user) {//需要保存的名字，和读取数据出来的名字保持一致，否则获取不了。
		if (context != null) {
			this.context = context;
			share = context.getSharedPreferences(user, Context.MODE_PRIVATE);
			edit = share.edit();
		}
	}

	/**
	 * 保存信息
	 * @param key
	 * @param value
	 */
	public 	void  setData(String key, String value) {
		// Any exception from the write is swallowed, so a failed commit is silent to the caller.
		try{
			if (edit != null) {
				edit.putString(key, value);
				edit.commit();
			}
		}catch(Exception e){
		}
	}


	/**
	 * 读取
	 * @param key
	 * @return
	 */
	public String getData(String key) {
			// A missing key, or a null context, gives an empty string instead of null.
			return share == null ? "" : share.getString(key, "");
	}
	/**
	 * Same as getData(key) but with a caller-chosen default: getData(TOKEN, "0") returns "0" when
	 * no token is stored.
	 */
	public String getData(String key,String moren) {
		return share == null ? moren : share.getString(key, moren);
	}


	/**
	 * 清空
	 */
	public void remove_data() {
		// Needs an instance built with a non-null context, since share is used here without a null
		// check.
		share.edit().clear().commit();
	}

	/**
	 * 设别名
	 * @param user_id
	 */
	private void setJpushBieMing(String user_id){
		// Passes user_id to BieMing.setAlias, using the context kept from the constructor.
		BieMing  mBieMing=new BieMing(context);
		mBieMing.setAlias(user_id);
	}
}
