/*
 * Handles the login reply. On a 200 code, the returned user becomes the global current user: its
 * id goes to preferences and the user agent, it is saved through the DAO, and it is registered as
 * a push tag. A login statistics event is then recorded, a login broadcast is sent, and the future
 * completes with the whole response. Codes 700 to 799 fail with the server's message, and other
 * codes fail with false and an empty exception.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.resp.LoginResp;
import com.torbeno.android.evlaria.data.bean.table.User;
import com.torbeno.android.evlaria.data.db.dao.UserDao;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.utils.EASM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginNewHandler extends AustriaHttpHandler {

	public LoginNewHandler(Context context) {
		super(context);
	}
	
	/**
	 * These fields are overwritten on every successful reply and feed only the statistics map.
	 */
	private int types=-1;
	private String type=null;
	private String authSite=null;
	
	@Override
	public void onHandle(MessageEvent evt) throws Exception {
		
		String data = (String)evt.getData();
		LoginResp resp = mGson.fromJson(data, LoginResp.class);
		
		if(200 == resp.getCode()){
			User user = resp.getData();
			
			AustriaApplication.mUser = user;
			AustriaApplication.mPreferences.setUserId(user.getUserId());
			UserDao userDao = AustriaApplication.mDaoFactory.getUserDao();
			userDao.addUser(user);
			AustriaApplication.mUserAgnet.setUid(user.getUserId());
			// The push tag list holds only the user id, so pushes can target this account.
			List<String> tags = new  ArrayList<String>();
			tags.add(user.getUserId());
			PushManager.setTags(mContext, tags);
			
			authSite=resp.getData().getAuthSite();
			types = resp.getData().getUserType();
			// User type 1 maps to "KKKD", 0 to "EVLARIA", and any other value to "UNKNOW".
			if(types==1){
				type="KKKD";
			}else if(types==0){
				type="EVLARIA";
			}else{
				type="UNKNOW";
			}
			// A blank auth site is replaced, so the map never holds an empty site.
			if(StringUtil.isBlank(authSite)){
				authSite="UNKNOW";
			}
			Map<String,Object> map =new HashMap<String, Object>();
			map.put("TYPE", type);
			map.put("AUTHSITE", authSite);
			// AUTH_TYPE joins both values, e.g. type "EVLARIA" with site "UNKNOW" gives
			// "EVLARIA_UNKNOW".
			map.put("AUTH_TYPE", type+"_"+authSite);
			EASM.onEvent(mContext, 
					EStatEvent.EVENT_LOGIN.getEvtId(), EStatEvent.EVENT_LOGIN.getEvtName(),
					map);
			
			// By the time of this broadcast, mUser, preferences and storage already hold the new
			// user.
			IntentManager.sendLoginBroadcast(mContext);
			evt.getFuture().commitComplete(resp);
		}else if(resp.getCode()>=700&&resp.getCode()<=799){
			evt.getFuture().commitException(resp.getMsg(), new Exception(resp.getMsg()));
		}else{
			evt.getFuture().commitException(false, new Exception());
		}
	}
	
}
