/*
 * Copies TaShuoItem objects into TaShuoItemSuper objects, taking the text and the image from typed
 * content entries and choosing one display time.
 */
package com.evlaria.app.utils;

import com.evlaria.app.data.bean.base.TaShuoItem;
import com.evlaria.app.data.bean.base.TaShuoItemSuper;
import com.evlaria.app.data.bean.base.TaShuoListContent;

import java.util.ArrayList;
import java.util.List;

public class TaShuoUtil {

	public static TaShuoItemSuper create(TaShuoItem item) {
		TaShuoItemSuper tsis = new TaShuoItemSuper();
		tsis.setId(item.getId());
		tsis.setAuthorId(item.getAuthorId());
		tsis.setAuthorName(item.getAuthorName());
		tsis.setAuthorTag(item.getAuthorTag());
		tsis.setPostTitle(item.getPostTitle());
		tsis.setFavatarPath(item.getAuthorAvatarURL());
		tsis.setCommentNum(item.getCommentNum());
		tsis.setFavorNum(item.getFavorNum());
		// Type 2 fills the text and type 1 the image path; only the first entry of each type is
		// used, and null is stored if there is none.
		tsis.setContent(getContent(item.getContents(), 2));
		tsis.setImagePath(getContent(item.getContents(), 1));
		tsis.setShowTime(getShowTime(item));
		return tsis;
	}

	public static String getContent(List<TaShuoListContent> contents, int type) {
		if (contents != null) {
			for (TaShuoListContent content : contents) {
				if (content.getType() == type) {
					return content.getContent();
				}
			}
		}
		return null;
	}

	public static String getShowTime(TaShuoItem item) {
		String updateAt = item.getUpdateAt();
		String createAt = item.getCreateAt();
		// An empty updateAt counts as absent, so createAt is used instead; createAt may itself be
		// null.
		if (updateAt != null && updateAt.length() > 0) {
			return updateAt;
		}
		return createAt;
	}

	public static List<TaShuoItemSuper> transform(List<TaShuoItem> items) {
		// Null input gives an empty list rather than null.
		List<TaShuoItemSuper> result = new ArrayList<TaShuoItemSuper>();
		if (items != null) {
			for (TaShuoItem item : items) {
				result.add(create(item));
			}
		}
		return result;
	}

}
