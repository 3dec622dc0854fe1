package com.torbeno.android.evlaria.data.db.dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.table.Message;
import com.evlaria.app.data.db.dao.BaseDao;
import com.torbeno.android.evlaria.data.db.ColumnHelper.MessageColumns;
import com.evlaria.app.data.enums.EMessageStatus;

import java.sql.SQLException;
import java.util.List;

public class MessageDao extends BaseDao<Message> {

	public MessageDao(ConnectionSource connectionSource,
			Class<Message> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * Inserts or updates by the message's id. A null message is ignored.
	 */
	public void addMessage(Message message) {
		if (null == message) {
			return;
		}
		try {
			createOrUpdate(message);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteMessage(int id) {
		try {
			DeleteBuilder<Message, Integer> deleteBuilder = deleteBuilder();
			deleteBuilder.where().eq(MessageColumns._ID, id);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a blank uid or a failed query. Results come newest first by insert time.
	 */
	public List<Message> getMessages(String uid) {
		if (StringUtil.isBlank(uid)) {
			return null;
		}
		List<Message> messages = null;
		try {
			QueryBuilder<Message, Integer> queryBuilder = queryBuilder()
					.orderBy(MessageColumns.INSERT_TIME, false);
			queryBuilder.where().eq(MessageColumns.USERID, uid);
			messages = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return messages;
	}

	/**
	 * Counts only UNREAD rows for this user. A blank uid or a failed query gives 0.
	 */
	public long getUnreadCount(String uid) {
		if (StringUtil.isBlank(uid)) {
			return 0l;
		}
		long unreadCount = 0l;
		try {
			QueryBuilder<Message, Integer> queryBuilder = queryBuilder();
			queryBuilder.where().eq(MessageColumns.USERID, uid).and()
					.eq(MessageColumns.STATUS,
							EMessageStatus.MESSAGE_STATUS_UNREAD.getValue());
			unreadCount = queryBuilder.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return unreadCount;
	}

	/**
	 * Changes UNREAD to READ for all of this user's messages. Rows with any other status are left
	 * as they are.
	 */
	public void setMsgsRead(String uid) {
		if (StringUtil.isBlank(uid)) {
			return;
		}
		try {
			UpdateBuilder<Message, Integer> updateBuilder = updateBuilder();
			updateBuilder.updateColumnValue(MessageColumns.STATUS,
					EMessageStatus.MESSAGE_STATUS_READ.getValue());
			updateBuilder.where().eq(MessageColumns.USERID, uid).and()
					.eq(MessageColumns.STATUS,
							EMessageStatus.MESSAGE_STATUS_UNREAD.getValue());
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks only the user's unread messages whose insert time equals insertTime exactly.
	 */
	public void setMsgsRead(String uid, long insertTime) {
		if (StringUtil.isBlank(uid)) {
			return;
		}
		try {
			UpdateBuilder<Message, Integer> updateBuilder = updateBuilder();
			updateBuilder.updateColumnValue(MessageColumns.STATUS,
					EMessageStatus.MESSAGE_STATUS_READ.getValue());
			updateBuilder.where().eq(MessageColumns.USERID, uid).and()
					.eq(MessageColumns.INSERT_TIME, insertTime).and()
					.eq(MessageColumns.STATUS,
							EMessageStatus.MESSAGE_STATUS_UNREAD.getValue());
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the whole message as given and sets no status itself. The caller must set READ first.
	 */
	public void setMsgsRead(Message message) {
		if (null == message) {
			return;
		}
		try {
			update(message);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
