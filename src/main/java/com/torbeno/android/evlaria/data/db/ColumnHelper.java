/*
 * Column-name constants for two tables, one of users and one of messages. Each nested class
 * implements BaseColumns, so each also inherits the standard _ID and _COUNT names next to its own
 * underscore-prefixed ones. UserDao filters on UserColumns.USERID, so changing that text changes
 * which column its lookup names.
 */
package com.torbeno.android.evlaria.data.db;

import android.provider.BaseColumns;

public class ColumnHelper {

	/**
	 * User-table column names; AUTH_SITE and AUTH_USER_ID sit beside ACCESS_TOKEN and
	 * EXPIRED_TIME.
	 */
	public static class UserColumns implements BaseColumns {

		public static final String USERID = "_uid";
		public static final String NICK = "_nick";
		public static final String SEX = "_sex";
		public static final String FANS_NUM = "_fansNum";
		public static final String FOLLOW_NUM = "_followNum";
		public static final String LIKED_NUM = "_likedNum";
		public static final String ORDER_NUM = "_orderNum";
		public static final String SHARE_NUM = "_shareNum";
		public static final String DESCRIPTION = "_description";
		public static final String AVAPATH = "_avapath";
		public static final String USER_TYPE = "_userType";
		public static final String ACCESS_TOKEN = "_accessToken";
		public static final String BIND_PHONE = "_bindPhone";
		public static final String EXPIRED_TIME = "_expiredTime";
		public static final String AUTH_SITE = "_authSite";
		public static final String AUTH_USER_ID = "_authUserId";

	}

	/**
	 * Message-table column names; USERID has the same text "_uid" as UserColumns.USERID, so both
	 * tables use one column name for the owning user.
	 */
	public static class MessageColumns implements BaseColumns {

		public static final String USERID = "_uid";
		public static final String TYPE = "_type";
		public static final String STATUS = "_status";
		public static final String TITLE = "_title";
		public static final String DESC = "_desc";
		public static final String IMG_PATH = "_imgPath";
		public static final String DETAIL_URL = "_detailUrl";
		public static final String INSERT_TIME = "_insertTime";
		/**
		 * DATA0 to DATA7 are eight numbered columns whose meaning is not fixed here.
		 */
		public static final String DATA0 = "_data0";
		public static final String DATA1 = "_data1";
		public static final String DATA2 = "_data2";
		public static final String DATA3 = "_data3";
		public static final String DATA4 = "_data4";
		public static final String DATA5 = "_data5";
		public static final String DATA6 = "_data6";
		public static final String DATA7 = "_data7";

	}
}
