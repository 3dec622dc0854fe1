/*
 * Builds and posts status-bar notifications, and supplies a customised push notification builder.
 * createDefaultNotify first runs its inputs through check, which fills any missing context, title,
 * message or tap intent with fallbacks. The four-argument createNotify uses its inputs as given
 * and returns null if building throws. notify posts through the system NotificationManager, trying
 * createNotify first and falling back to createDefaultNotify when that gives null.
 */
package com.evlaria.app.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.baidu.android.pushservice.PushNotificationBuilder;
import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.SplashActivity;

public class EvlariaNotifyUtil {

	/**
	 * Type codes read by the five-argument createNotify: TYPE_MESSAGE selects the unchecked
	 * builder, and any other value, TYPE_EXTRT included, selects the default one.
	 */
	public static final int TYPE_DEFAULT = 0;
	
	public static final int TYPE_MESSAGE = 1;
	
	public static final int TYPE_EXTRT  = 2;
	
	/**
	 * Fills each null field of param in place and returns the same object, creating a new
	 * NotifyParam when param itself is null; non-null fields, even empty strings, are kept.
	 */
	public static NotifyParam check(NotifyParam param){
		if(param == null){
			param = new NotifyParam();
		}
		if(param.context == null){
			// Falls back to the application's base context, so a caller may pass no context at
			// all.
			param.context = EvlaRiaApplication.getInstance().getBaseContext();
		}
		if(param.title == null){
			param.title = "想去";
		}
		if(param.message == null){
			param.message = "每天都是不一样";
		}
		if(param.pendingIntent == null){
			// The default tap action opens SplashActivity; NEW_TASK is needed because the context
			// may not be an activity, and CLEAR_TOP removes activities above an existing splash
			// instance.
			Intent intent = new Intent(param.context, SplashActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	        				Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        // Request code 0 with FLAG_UPDATE_CURRENT makes every default intent resolve to one
	        // shared PendingIntent, whose extras are replaced instead of a new one being created.
	        param.pendingIntent = PendingIntent.getActivity(param.context, 0, 
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return param;
	}
	
	/**
	 * None of the four arguments has to be set because check fills them, but there is no
	 * try/catch, so a builder failure reaches the caller.
	 */
	public static Notification createDefaultNotify(Context context, String title, String message, PendingIntent pendingIntent){
		NotifyParam param = new NotifyParam(context, title, message, pendingIntent);
		param = check(param);
		Notification notification = null;
		Notification.Builder builder = new Notification.Builder(param.context);
		builder.setSmallIcon(R.mipmap.launcher_ic);
		builder.setContentTitle(param.title);
		builder.setContentText(param.message);
		builder.setAutoCancel(true);
		// Only the default sound is requested; vibration and light defaults are not.
		builder.setDefaults(Notification.DEFAULT_SOUND);
		builder.setContentIntent(param.pendingIntent)
				.setWhen(System.currentTimeMillis());
		// Priority needs API 16 and the accent colour needs API 21, so older devices get the
		// notification without them.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			builder.setPriority(Notification.PRIORITY_MAX);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				builder.setColor(Color.parseColor("#ff212121"));
			}
		}
		notification = builder.build();
		return notification;
	}
	
	/**
	 * Builds from the arguments exactly as passed; any exception is swallowed and returned as
	 * null, which notify treats as the signal to use createDefaultNotify.
	 */
	public static Notification createNotify(Context context, String title, String message, PendingIntent pendingIntent){
		Notification notification = null;
		try {
			Notification.Builder builder = new Notification.Builder(context);
			builder.setSmallIcon(R.mipmap.launcher_ic);
			builder.setContentTitle(title);
			builder.setContentText(message);
			builder.setAutoCancel(true);
			builder.setDefaults(Notification.DEFAULT_SOUND);
			builder.setContentIntent(pendingIntent)
					.setWhen(System.currentTimeMillis());
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				builder.setPriority(Notification.PRIORITY_MAX);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					builder.setColor(Color.parseColor("#ff212121"));
				}
			}
			notification = builder.build();
		} catch (Exception e) {
			notification = null;
		}
		return notification;
	}
	
	/**
	 * Only TYPE_MESSAGE can return null here, since it uses the unchecked builder; TYPE_DEFAULT,
	 * TYPE_EXTRT and unknown values all use createDefaultNotify.
	 */
	public static Notification createNotify(Context context, String title, String message, PendingIntent pendingIntent, int type){
		Notification notification = null;
		switch (type) {
		case TYPE_DEFAULT:
			notification = createDefaultNotify(context, title, message, pendingIntent);
			break;
			
		case TYPE_MESSAGE:
			notification = createNotify(context, title, message, pendingIntent);
			break;

		default:
			notification = createDefaultNotify(context, title, message, pendingIntent);
			break;
		}
		return notification;
	}
	
	/**
	 * Posting under id means a later call with the same id replaces the shown notification; the
	 * manager is fetched from context first, so context must be non-null even though the fallback
	 * builder could supply one.
	 */
	public static void notify(Context context, int id,String title, String message, PendingIntent pendingIntent){
		NotificationManager mng = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = createNotify(context, title, message, pendingIntent);
		if(notification == null){
			Log.d("notify", EvlariaNotifyUtil.class.getName()+":notify() error...and use default...");
			notification = createDefaultNotify(context, title, message, pendingIntent);
		}
		mng.notify(id, notification);
	}
	
	/**
	 * Setters pass through to the superclass, except that the title is dropped and the status-bar
	 * icon is pinned to the launcher icon.
	 */
	public static PushNotificationBuilder createPushNotifyBuilder(){
		return new PushNotificationBuilder() {
			@Override
			public Notification construct(Context context) {
				return null;
			}
			
			@Override
		    public void setNotificationDefaults(int defaults) {
				super.setNotificationDefaults(defaults);
		    }
			
			@Override
			public void setNotificationFlags(int flags) {
				super.setNotificationFlags(flags);
			}
			
			@Override
		    public void setNotificationSound(String uri) {
		        super.setNotificationSound(uri);
		    }
			
			@Override
			public void setNotificationText(String text) {
				super.setNotificationText(text);
			}
			
			@Override
			public void setNotificationTitle(String title) {
				// the push title is ignored on purpose
			}
			
			@Override
			public void setNotificationVibrate(long[] vibrate) {
				super.setNotificationVibrate(vibrate);
			}
			
			@Override
			public void setStatusbarIcon(int iconId) {
				// always use the launcher icon, whatever the push service asks for
				mStatusbarIcon = R.mipmap.launcher_ic;
			}
		};
	}
	
	/**
	 * Mutable holder for the four notification inputs; check writes its fallbacks straight into
	 * the public fields.
	 */
	public static class NotifyParam {

		public Context 		context;
		
		public String 			title;
		
		public String 			message;
		
		public PendingIntent 	pendingIntent;
		
		public NotifyParam(){
			super();
		}
		
		public NotifyParam(Context context, String title, String message, PendingIntent pendingIntent){
			this.context = context;
			this.title = title;
			this.message = message;
			this.pendingIntent = pendingIntent;
		}

		public Context getContext() {
			return context;
		}

		public String getMessage() {
			return message;
		}

		public PendingIntent getPendingIntent() {
			return pendingIntent;
		}

		public String getTitle() {
			return title;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setPendingIntent(PendingIntent pendingIntent) {
			this.pendingIntent = pendingIntent;
		}

		public void setTitle(String title) {
			this.title = title;
		}
		
	}
	
}
