package com.evlaria.server;

import static com.evlaria.server.ShopState.a;
import static com.evlaria.server.ShopState.i;
import static com.evlaria.server.ShopState.obj;
import static com.evlaria.server.ShopState.s;

import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Server stand-in: people and posts. Follows (counted on both users), TA说 posts with likes and
 * comments, topics with their picture posts, notices, letters and the chat helpers.
 */
public class Social {

	/** Where a post's share link leads, before the post's id. */
	static final String POST_PAGE = "/tashuo/";

	private final ShopServer mServer;
	private final ShopState mState;

	Social(ShopServer server) {
		mServer = server;
		mState = server.mState;
		server.on(this,
				EvlaRiaCst$REQUEST_API.ADD_FOLLOW, "follow",
				EvlaRiaCst$REQUEST_API.DO_FOLLOW, "follow",
				EvlaRiaCst$REQUEST_API.DEL_FOLLOW, "unfollow",
				EvlaRiaCst$REQUEST_API.USER_INFO, "people",
				EvlaRiaCst$REQUEST_API.GET_RECOMMEND_DESIGNERS, "toFollow",
				EvlaRiaCst$REQUEST_API.GET_TA_SHUO_RECOMMEND, "posts",
				EvlaRiaCst$REQUEST_API.GET_ATTENTIONS_TA_SHUO, "followedPosts",
				EvlaRiaCst$REQUEST_API.GET_TA_SHUO, "userPosts",
				EvlaRiaCst$REQUEST_API.GET_TA_SHUO_SEARCH, "searchPosts",
				EvlaRiaCst$REQUEST_API.GET_TA_SHUO_DETAIL, "post",
				EvlaRiaCst$REQUEST_API.FAVOR_TA_SHUO, "favorPost",
				EvlaRiaCst$REQUEST_API.FAVOR_TA_SHUO_LIST, "postLikers",
				EvlaRiaCst$REQUEST_API.ADD_POST_COMMENT, "commentPost",
				EvlaRiaCst$REQUEST_API.PUBLISH_POST, "publishPost",
				EvlaRiaCst$REQUEST_API.POST_UPLOAD_PIC, "uploadPictures",
				EvlaRiaCst$REQUEST_API.DEL_TA_SHUO, "deletePost",
				EvlaRiaCst$REQUEST_API.TA_POST_REPORT, "reportPost",
				EvlaRiaCst$REQUEST_API.GET_MYSHARE, "shares",
				EvlaRiaCst$REQUEST_API.GET_HOT_TOPICS, "hotTopics",
				EvlaRiaCst$REQUEST_API.GET_MY_TOPICS, "myTopics",
				EvlaRiaCst$REQUEST_API.TOPIC_FOLLOWED, "followTopic",
				EvlaRiaCst$REQUEST_API.NEW_TOPIC, "newTopic",
				EvlaRiaCst$REQUEST_API.GET_TOPIC_DETAIL_LIST, "topic",
				EvlaRiaCst$REQUEST_API.GET_TOPIC_ITEM_DETAIL, "topicPost",
				EvlaRiaCst$REQUEST_API.GET_TOPIC_POST_COMMENT_LIST, "topicPostComments",
				EvlaRiaCst$REQUEST_API.TOPIC_POST_COMMENT, "commentTopicPost",
				EvlaRiaCst$REQUEST_API.TOPIC_POST_LIKE, "likeTopicPost",
				EvlaRiaCst$REQUEST_API.TOPIC_POST_DEL_LIKE, "unlikeTopicPost",
				EvlaRiaCst$REQUEST_API.GET_TOPIC_POST_LIKE_LIST, "topicPostLikers",
				EvlaRiaCst$REQUEST_API.TOPIC_POST_REPORT, "reportTopicPost",
				EvlaRiaCst$REQUEST_API.PUBLISH_PIC_WORD, "publishPicWord",
				EvlaRiaCst$REQUEST_API.SHARE_POST_LOG, "sharePost",
				EvlaRiaCst$REQUEST_API.SEND_WEIBO, "sendWeibo",
				EvlaRiaCst$REQUEST_API.GET_NOTICES, "notices",
				EvlaRiaCst$REQUEST_API.SYSTEM_NOTICE, "systemNotice",
				EvlaRiaCst$REQUEST_API.GET_USER_UNREAD_MSG, "newMsg",
				EvlaRiaCst$REQUEST_API.MESSAGE, "letterList",
				EvlaRiaCst$REQUEST_API.GET_LETTERS, "letters",
				EvlaRiaCst$REQUEST_API.ADD_LETTERS, "addLetter",
				EvlaRiaCst$REQUEST_API.GET_USER_AVATAR_NICK, "nicks",
				EvlaRiaCst$REQUEST_API.GET_LC_SIGNATURE, "signature",
				EvlaRiaCst$REQUEST_API.GET_FILTER_WORDS, "filterWords",
				EvlaRiaCst$REQUEST_API.KEFU_QA, "kefuQa",
				EvlaRiaCst$REQUEST_API.KEFU_TIP, "kefuTip");
	}

	// ---- follows

	/**
	 * Follows targetId; DO_FOLLOW with op 1 unfollows.
	 */
	Object follow(ShopCall c) {
		JsonObject me = c.me();
		JsonObject target = mState.need("users", "userId", c.need("targetId"), "user");
		if (target == me) {
			throw new ShopFail(702, "you can't follow yourself");
		}
		boolean in = c.num("op", 0) != 1;
		ShopState.toggle(a(me, "follows"), s(target, "userId"), in);
		if (in) {
			notice(s(target, "userId"), me, 2, "New fan", s(me, "nick") + " follows you.", "");
		}
		return null;
	}

	Object unfollow(ShopCall c) {
		JsonObject me = c.me();
		ShopState.toggle(a(me, "follows"), mState.need("users", "userId", c.need("targetId"), "user").get("userId").getAsString(), false);
		return null;
	}

	/**
	 * Whom userid follows (flag follow) or who follows them (fans), a page at a time from 1.
	 */
	Object people(ShopCall c) {
		JsonObject user = mState.need("users", "userId", c.need("userid"), "user");
		JsonArray users = new JsonArray();
		if ("follow".equals(c.str("flag"))) {
			for (JsonElement id : a(user, "follows")) {
				users.add(mState.find("users", "userId", id.getAsString()));
			}
		} else {
			users = mServer.mAccounts.fans(s(user, "userId"));
		}
		JsonObject me = c.meOrNull();
		c.extra("size", users.size());
		c.extra("newMsg", me == null ? null : mServer.mAccounts.newMsg(s(me, "userId")));
		return ShopState.page(mServer.mCatalog.likerViews(users, me), c.num("p", 1), 1, 20);
	}

	/**
	 * Designers I don't follow yet.
	 */
	Object toFollow(ShopCall c) {
		JsonObject me = c.meOrNull();
		JsonArray out = new JsonArray();
		for (JsonElement e : mState.all("shops")) {
			JsonObject view = mServer.mCatalog.designerView(e.getAsJsonObject(), me);
			if (!"true".equals(s(view, "isFollow")) && (me == null || !s(me, "userId").equals(s(view, "userId")))) {
				out.add(ShopState.pick(view, "userNick", "userId", "userAvatar", "opTag"));
			}
		}
		return out;
	}

	// ---- TA说 posts

	/**
	 * Every post, newest first, a page at a time from 0.
	 */
	Object posts(ShopCall c) {
		return postPage(c, null, null);
	}

	Object followedPosts(ShopCall c) {
		return postPage(c, a(c.me(), "follows"), null);
	}

	/**
	 * A user's posts (type 0) or the posts they like (type 1).
	 */
	Object userPosts(ShopCall c) {
		String userId = c.need("userId");
		if (c.num("type", 0) == 1) {
			JsonArray liked = new JsonArray();
			for (JsonElement e : mState.all("posts")) {
				if (ShopState.contains(a(e.getAsJsonObject(), "likers"), userId)) {
					liked.add(e);
				}
			}
			return page(c, liked);
		}
		JsonArray users = new JsonArray();
		users.add(userId);
		return postPage(c, users, null);
	}

	Object searchPosts(ShopCall c) {
		return postPage(c, null, c.need("keyWord").toLowerCase());
	}

	/**
	 * One post; each view is counted. Its share link is the post's page under this server.
	 */
	Object post(ShopCall c) {
		JsonObject post = mState.need("posts", "id", c.need("postId"), "post");
		post.addProperty("uvNum", i(post, "uvNum") + 1);
		JsonObject view = postView(post, c.meOrNull());
		view.addProperty("favorNum", a(post, "likers").size());
		view.add("share", obj("title", s(post, "postTitle"), "shortContent", text(post),
				"smallImg", cover(post), "shareUrl", mServer.getUrl() + POST_PAGE + s(post, "id")));
		return view;
	}

	/**
	 * The page a post's share link opens: its title and words, or null.
	 */
	String postPage(String id) {
		JsonObject post = mState.find("posts", "id", id);
		return post == null ? null : ShopState.html(s(post, "postTitle"), text(post));
	}

	/**
	 * Likes (op 0) or stops liking (op 1) a post.
	 */
	Object favorPost(ShopCall c) {
		JsonObject me = c.me();
		JsonObject post = mState.need("posts", "id", c.need("id"), "post");
		if (ShopState.toggle(a(post, "likers"), s(me, "userId"), c.num("op", 0) == 0)) {
			notice(s(post, "userId"), me, 3, "New like", s(me, "nick") + " likes " + s(post, "postTitle"), s(post, "id"));
		}
		return true;
	}

	Object postLikers(ShopCall c) {
		JsonObject post = mState.need("posts", "id", c.need("postId"), "post");
		JsonArray users = new JsonArray();
		for (JsonElement id : a(post, "likers")) {
			users.add(mState.find("users", "userId", id.getAsString()));
		}
		return ShopState.page(mServer.mCatalog.likerViews(users, c.meOrNull()), c.num("page", 0), 0, c.num("size", 20));
	}

	Object commentPost(ShopCall c) {
		JsonObject me = c.me();
		JsonObject post = mState.need("posts", "id", c.need("postId"), "post");
		mServer.mCatalog.addComment("post", s(post, "id"), me, c.need("comment"), c.num("towardId", 0), new JsonArray());
		notice(s(post, "userId"), me, 5, "New comment", c.str("comment"), s(post, "id"));
		return true;
	}

	/**
	 * A new post, or my post postId edited: items [{type 1 picture (its key) / 2 text, content,
	 * frontCover}].
	 */
	Object publishPost(ShopCall c) {
		JsonObject me = c.me();
		JsonArray items = c.list("items");
		if (items.size() == 0) {
			throw new ShopFail(702, "the post is empty");
		}
		JsonObject post;
		if (c.has("postId")) {
			post = mine(c.str("postId"), me);
		} else {
			post = obj("id", mState.nextId(), "userId", s(me, "userId"), "createAt", mState.now(), "uvNum", 0);
			post.add("likers", new JsonArray());
			post.add("reports", new JsonArray());
			mState.all("posts").add(post);
		}
		JsonArray contents = new JsonArray();
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject();
			boolean picture = i(item, "type") == 1;
			contents.add(obj("type", picture ? 1 : 2, "content", s(item, "content"), "imgKey", picture ? s(item, "content") : "",
					"imgWidth", picture ? 640 : 0, "imgHeight", picture ? 640 : 0, "frontCover", "1".equals(s(item, "frontCover"))));
		}
		post.add("contents", contents);
		post.addProperty("postTitle", c.has("title") ? c.str("title") : "");
		post.addProperty("updateAt", mState.now());
		return null;
	}

	/**
	 * Keeps the sent pictures; each comes back with the url it is served at.
	 */
	Object uploadPictures(ShopCall c) {
		c.me();
		JsonArray out = new JsonArray();
		for (Object[] file : c.mFiles) {
			String url = mState.upload((byte[]) file[1]);
			out.add(obj("imageUrl", url, "imgKey", url, "status", "SUCCESS"));
		}
		return out;
	}

	Object deletePost(ShopCall c) {
		JsonObject post = mine(c.need("postId"), c.me());
		mState.remove("posts", post);
		return null;
	}

	Object reportPost(ShopCall c) {
		ShopState.toggle(a(mState.need("posts", "id", c.need("postId"), "post"), "reports"), s(c.me(), "userId"), true);
		return null;
	}

	/**
	 * A user's picture posts in topics, with their counts.
	 */
	Object shares(ShopCall c) {
		JsonObject user = mState.need("users", "userId", c.need("userId"), "user");
		JsonObject page = ((JsonObject) mServer.mAccounts.userInfo(c)).getAsJsonObject("myPageVO");
		JsonArray shares = new JsonArray();
		for (JsonElement e : mState.where("topicPosts", "userId", s(user, "userId"))) {
			JsonObject post = e.getAsJsonObject();
			shares.add(obj("id", s(post, "postId"), "postId", s(post, "postId"), "title", s(post, "desc"),
					"imgPath", a(post, "images").size() > 0 ? a(post, "images").get(0).getAsString() : null, "type", 0));
		}
		return obj("nickName", s(page, "nickName"), "avaPath", s(page, "avaPath"), "description", s(page, "description"),
				"attentionNum", page.get("attentionNum"), "fansNum", page.get("fansNum"), "likedNum", page.get("likedNum"),
				"shareNum", shares.size(), "hasfollow", page.get("hasfollow"),
				"shares", ShopState.page(shares, c.num("page", 0), 0, c.num("size", 20)));
	}

	// ---- topics and their picture posts

	/**
	 * The topics, or those whose title holds the keyword (the topic search).
	 */
	Object hotTopics(ShopCall c) {
		JsonObject me = c.meOrNull();
		String keyword = c.has("keyword") ? c.str("keyword").toLowerCase() : "";
		JsonArray topics = new JsonArray();
		for (JsonElement e : mState.all("hotTopics")) {
			if (s(e.getAsJsonObject(), "title").toLowerCase().contains(keyword)) {
				topics.add(topicCard(e.getAsJsonObject(), me));
			}
		}
		return obj("topics", ShopState.page(topics, c.num("page", 1), 1, 10), "total", topics.size());
	}

	Object myTopics(ShopCall c) {
		String userId = c.has("userId") ? c.str("userId") : s(c.me(), "userId");
		JsonArray topics = new JsonArray();
		for (JsonElement e : mState.all("hotTopics")) {
			JsonObject topic = e.getAsJsonObject();
			if (ShopState.contains(a(topic, "followers"), userId)) {
				JsonObject card = topicCard(topic, null);
				card.addProperty("imgPath", s(topic, "imgPath"));
				card.addProperty("unReadNum", 0);
				topics.add(card);
			}
		}
		return obj("topics", ShopState.page(topics, c.num("page", 1), 1, 10), "total", topics.size(), "defaultFollow", false);
	}

	/**
	 * Follows a topic (type 0) or stops (type 1).
	 */
	Object followTopic(ShopCall c) {
		JsonObject me = c.me();
		JsonObject topic = mState.need("hotTopics", "topicId", c.need("topicId"), "topic");
		ShopState.toggle(a(topic, "followers"), s(me, "userId"), c.num("type", 0) == 0);
		return null;
	}

	/**
	 * A new topic with its picture (file "field").
	 */
	Object newTopic(ShopCall c) {
		JsonObject me = c.me();
		String id = mState.nextId();
		String image = c.mFiles.isEmpty() ? null : mState.upload((byte[]) c.mFiles.get(0)[1]);
		JsonObject topic = obj("topicId", id, "title", c.has("title") ? c.str("title") : "New topic", "desc", c.str("desc"),
				"imgPath", image, "userId", s(me, "userId"), "url", "");
		topic.add("followers", new JsonArray());
		a(topic, "followers").add(s(me, "userId"));
		mState.all("hotTopics").add(topic);
		return obj("topicId", id);
	}

	Object topic(ShopCall c) {
		JsonObject me = c.meOrNull();
		JsonObject topic = mState.need("hotTopics", "topicId", c.need("topicId"), "topic");
		JsonArray posts = new JsonArray();
		JsonArray all = mState.where("topicPosts", "topicId", s(topic, "topicId"));
		for (int k = all.size() - 1; k >= 0; k--) {
			posts.add(topicPostView(all.get(k).getAsJsonObject(), me, 3));
		}
		JsonObject view = ShopState.pick(topic, "topicId", "title", "desc", "imgPath", "userId");
		view.addProperty("topicUrl", s(topic, "url"));
		view.addProperty("followNum", a(topic, "followers").size());
		view.addProperty("hasFollow", me != null && ShopState.contains(a(topic, "followers"), s(me, "userId")));
		view.add("posts", ShopState.page(posts, c.num("page", 1), 1, c.num("size", 10)));
		return view;
	}

	Object topicPost(ShopCall c) {
		return topicPostView(mState.need("topicPosts", "postId", c.need("postId"), "post"), c.meOrNull(), c.num("size", 10));
	}

	Object topicPostComments(ShopCall c) {
		mState.need("topicPosts", "postId", c.need("postId"), "post");
		return obj("comments", ShopState.page(topicComments(c.str("postId")), c.num("page", 1), 1, c.num("size", 20)));
	}

	/**
	 * A comment, or a reply to commentedId; gives the new comment's id.
	 */
	Object commentTopicPost(ShopCall c) {
		JsonObject me = c.me();
		JsonObject post = mState.need("topicPosts", "postId", c.need("postId"), "post");
		int id = mServer.mCatalog.addComment("topicPost", s(post, "postId"), me, c.need("content"),
				c.num("commentedId", 0), new JsonArray());
		notice(s(post, "userId"), me, 5, "New comment", c.str("content"), s(post, "postId"));
		return String.valueOf(id);
	}

	Object likeTopicPost(ShopCall c) {
		JsonObject me = c.me();
		JsonObject post = mState.need("topicPosts", "postId", c.need("postId"), "post");
		ShopState.toggle(a(post, "likers"), s(me, "userId"), true);
		return null;
	}

	Object unlikeTopicPost(ShopCall c) {
		ShopState.toggle(a(mState.need("topicPosts", "postId", c.need("postId"), "post"), "likers"), s(c.me(), "userId"), false);
		return null;
	}

	Object topicPostLikers(ShopCall c) {
		JsonObject post = mState.need("topicPosts", "postId", c.need("postId"), "post");
		JsonArray users = new JsonArray();
		for (JsonElement id : a(post, "likers")) {
			JsonObject u = mState.find("users", "userId", id.getAsString());
			users.add(obj("userId", s(u, "userId"), "nickName", s(u, "nick"), "avatarPath", s(u, "avaPath"),
					"desc", s(u, "description")));
		}
		return obj("users", ShopState.page(users, c.num("page", 1), 1, c.num("size", 20)));
	}

	Object reportTopicPost(ShopCall c) {
		ShopState.toggle(a(mState.need("topicPosts", "postId", c.need("postId"), "post"), "reports"), s(c.me(), "userId"), true);
		return null;
	}

	/**
	 * A picture post (files "images") with its words, in a topic.
	 */
	Object publishPicWord(ShopCall c) {
		JsonObject me = c.meWithPhone();
		JsonObject topic = mState.need("hotTopics", "topicId", c.need("topicId"), "topic");
		if (c.mFiles.isEmpty()) {
			throw new ShopFail(702, "add a picture");
		}
		JsonArray images = new JsonArray();
		for (Object[] file : c.mFiles) {
			images.add(mState.upload((byte[]) file[1]));
		}
		String id = mState.nextId();
		JsonObject post = obj("postId", id, "topicId", s(topic, "topicId"), "userId", s(me, "userId"),
				"desc", c.has("desc") ? c.str("desc") : "", "images", images, "time", mState.now(), "shares", 0);
		post.add("likers", new JsonArray());
		mState.all("topicPosts").add(post);
		return obj("postUrl", "", "imageList", images, "activity", null);
	}

	Object sharePost(ShopCall c) {
		JsonObject post = mState.find("topicPosts", "postId", c.str("postId"));
		if (post == null) {
			post = mState.need("posts", "id", c.need("postId"), "post");
		}
		post.addProperty("shares", i(post, "shares") + 1);
		return null;
	}

	/**
	 * A share to Weibo: kept as the user's last share.
	 */
	Object sendWeibo(ShopCall c) {
		JsonObject me = c.me();
		me.addProperty("lastWeibo", c.need("content"));
		return null;
	}

	// ---- notices and letters

	/**
	 * My notices, newest first, a page at a time from 1; they count as read once listed.
	 */
	Object notices(ShopCall c) {
		JsonArray out = new JsonArray();
		JsonArray mine = mState.where("notices", "userId", s(c.me(), "userId"));
		for (int k = mine.size() - 1; k >= 0; k--) {
			JsonObject notice = mine.get(k).getAsJsonObject();
			JsonObject from = mState.find("users", "userId", s(notice, "fromUserId"));
			JsonObject view = ShopState.pick(notice, "content", "image", "itemId", "orderId", "title", "type", "url");
			view.addProperty("createTime", ShopState.millis(s(notice, "createTime")));
			view.addProperty("userId", s(from, "userId"));
			view.addProperty("nick", s(from, "nick"));
			view.addProperty("avatarPath", s(from, "avaPath"));
			view.addProperty("quote", "");
			out.add(view);
			notice.addProperty("read", true);
		}
		return ShopState.page(out, c.num("page", 1), 1, c.num("size", 0) > 0 ? c.num("size", 20) : 20);
	}

	Object systemNotice(ShopCall c) {
		JsonArray mine = mState.where("notices", "userId", s(c.me(), "userId"));
		JsonObject latest = mine.size() > 0 ? mine.get(mine.size() - 1).getAsJsonObject() : null;
		int unread = 0;
		for (JsonElement e : mine) {
			unread += "true".equals(s(e.getAsJsonObject(), "read")) ? 0 : 1;
		}
		return obj("latestMessage", s(latest, "content"), "latestMessageTime", ShopState.millis(s(latest, "createTime")),
				"unreadAmount", unread);
	}

	Object newMsg(ShopCall c) {
		return obj("newMsg", mServer.mAccounts.newMsg(s(c.me(), "userId")));
	}

	/**
	 * My letter conversations, the latest letter of each.
	 */
	Object letterList(ShopCall c) {
		JsonObject me = c.me();
		JsonObject latest = new JsonObject();
		for (JsonElement e : mState.all("letters")) {
			JsonObject letter = e.getAsJsonObject();
			String other = s(me, "userId").equals(s(letter, "from")) ? s(letter, "to")
					: s(me, "userId").equals(s(letter, "to")) ? s(letter, "from") : null;
			if (other != null) {
				latest.add(other, obj("topMessage", letterView(letter, me)));
			}
		}
		JsonArray out = new JsonArray();
		for (java.util.Map.Entry<String, JsonElement> e : latest.entrySet()) {
			out.add(e.getValue());
		}
		c.extra("pageNum", c.num("p", 1));
		c.extra("newMyFollowNum", 0);
		c.extra("privateMsg", ShopState.page(out, c.num("p", 1), 1, 20));
		return null;
	}

	/**
	 * The letters between me and targetId, newest first; those to me count as read once fetched.
	 */
	Object letters(ShopCall c) {
		JsonObject me = c.me();
		String other = c.need("targetId");
		JsonArray out = new JsonArray();
		JsonArray all = mState.all("letters");
		for (int k = all.size() - 1; k >= 0; k--) {
			JsonObject letter = all.get(k).getAsJsonObject();
			if (s(me, "userId").equals(s(letter, "from")) && other.equals(s(letter, "to"))
					|| other.equals(s(letter, "from")) && s(me, "userId").equals(s(letter, "to"))) {
				out.add(letterView(letter, me));
				if (s(me, "userId").equals(s(letter, "to"))) {
					letter.addProperty("read", true);
				}
			}
		}
		c.extra("privateMsg", out);
		return null;
	}

	Object addLetter(ShopCall c) {
		JsonObject me = c.me();
		JsonObject to = mState.need("users", "userId", c.need("targetId"), "user");
		mState.all("letters").add(obj("id", mState.nextId(), "from", s(me, "userId"), "to", s(to, "userId"),
				"content", c.need("content"), "time", mState.now()));
		return null;
	}

	/**
	 * Nick and avatar of each user asked for (userIds, indexed, repeated or comma separated).
	 */
	Object nicks(ShopCall c) {
		JsonArray out = new JsonArray();
		for (String id : c.all("userIds")) {
			JsonObject u = mState.find("users", "userId", id);
			if (u != null) {
				out.add(obj("id", s(u, "userId"), "nick", s(u, "nick"), "avatarPath", s(u, "avaPath")));
			}
		}
		return out;
	}

	/**
	 * The chat's signature: a hash of the signed values, so a changed value fails. Alter is a notice
	 * to show: there is none.
	 */
	Object signature(ShopCall c) {
		c.me();
		return obj("alter", "", "signature", Accounts.md5(c.str("clientId") + ":" + c.str("convId") + ":" + c.str("memberJson") + ":" + c.str("action")));
	}

	Object filterWords(ShopCall c) {
		return mState.all("filterWords");
	}

	Object kefuQa(ShopCall c) {
		return mState.all("kefuQa");
	}

	Object kefuTip(ShopCall c) {
		JsonObject kefu = mState.mRoot.getAsJsonObject("kefu");
		return obj("creator", c.need("creator"), "receiver", c.need("receiver"), "serviceId", s(kefu, "serviceId"),
				"tip", s(kefu, "tip"), "conversationId", c.str("creator") + "-" + c.str("receiver"),
				"pushTimestamp", System.currentTimeMillis());
	}

	// ---- views

	private Object postPage(ShopCall c, JsonArray users, String keyword) {
		JsonArray found = new JsonArray();
		for (JsonElement e : mState.all("posts")) {
			JsonObject post = e.getAsJsonObject();
			String words = (s(post, "postTitle") + " " + text(post)).toLowerCase();
			if ((users == null || ShopState.contains(users, s(post, "userId"))) && (keyword == null || words.contains(keyword))) {
				found.add(post);
			}
		}
		return page(c, found);
	}

	private JsonArray page(ShopCall c, JsonArray posts) {
		JsonArray out = new JsonArray();
		JsonObject me = c.meOrNull();
		for (int k = posts.size() - 1; k >= 0; k--) {
			out.add(postView(posts.get(k).getAsJsonObject(), me));
		}
		return ShopState.page(out, c.num("page", 0), 0, c.num("size", 0) > 0 ? c.num("size", 10) : 10);
	}

	private JsonObject postView(JsonObject post, JsonObject me) {
		JsonObject author = mState.find("users", "userId", s(post, "userId"));
		JsonArray comments = mServer.mCatalog.commentsOf("post", s(post, "id"));
		JsonObject view = ShopState.pick(post, "id", "userId", "postTitle", "contents", "createAt");
		view.addProperty("updateAt", s(post, "updateAt") == null ? s(post, "createAt") : s(post, "updateAt"));
		view.addProperty("authorId", s(author, "userId"));
		view.addProperty("authorName", s(author, "nick"));
		view.addProperty("authorAvatarURL", s(author, "avaPath"));
		view.addProperty("authorTag", s(author, "platformTag"));
		view.addProperty("commentNum", String.valueOf(comments.size()));
		view.add("comments", ShopState.page(comments, 0, 0, 3));
		view.addProperty("favorNum", String.valueOf(a(post, "likers").size()));
		view.addProperty("uvNum", String.valueOf(i(post, "uvNum")));
		view.addProperty("hasFavor", me != null && ShopState.contains(a(post, "likers"), s(me, "userId")));
		view.addProperty("hasAttention", me != null && ShopState.contains(a(me, "follows"), s(author, "userId")));
		return view;
	}

	private JsonObject topicCard(JsonObject topic, JsonObject me) {
		JsonArray posts = new JsonArray();
		for (JsonElement e : mState.where("topicPosts", "topicId", s(topic, "topicId"))) {
			JsonObject post = e.getAsJsonObject();
			posts.add(obj("postId", s(post, "postId"), "smallImgPath", a(post, "images").size() > 0 ? a(post, "images").get(0).getAsString() : null));
		}
		return obj("topicId", s(topic, "topicId"), "title", s(topic, "title"), "followNum", a(topic, "followers").size(),
				"hasFollow", me != null && ShopState.contains(a(topic, "followers"), s(me, "userId")), "posts", posts);
	}

	private JsonObject topicPostView(JsonObject post, JsonObject me, int comments) {
		JsonObject author = mState.find("users", "userId", s(post, "userId"));
		JsonArray images = a(post, "images");
		JsonArray all = topicComments(s(post, "postId"));
		JsonObject view = ShopState.pick(post, "postId", "topicId", "userId", "desc", "images");
		view.addProperty("imgPath", images.size() > 0 ? images.get(0).getAsString() : null);
		view.addProperty("time", ShopState.millis(s(post, "time")));
		view.addProperty("nickName", s(author, "nick"));
		view.addProperty("avaPath", s(author, "avaPath"));
		view.addProperty("userType", i(author, "type"));
		view.addProperty("likeNum", a(post, "likers").size());
		view.addProperty("like", me != null && ShopState.contains(a(post, "likers"), s(me, "userId")));
		view.addProperty("commentNum", all.size());
		view.add("items", ShopState.page(all, 0, 0, comments));
		view.addProperty("postUrl", "");
		view.addProperty("opURL", "");
		return view;
	}

	private JsonArray topicComments(String postId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : mServer.mCatalog.commentsOf("topicPost", postId)) {
			JsonObject comment = e.getAsJsonObject();
			JsonObject toward = mState.find("comments", "id", s(comment, "towardId"));
			out.add(obj("commentId", s(comment, "id"), "content", s(comment, "content"), "userId", s(comment, "userId"),
					"nickName", s(comment, "nick"), "avatarPath", s(comment, "avaPath"), "avaPath", s(comment, "avaPath"),
					"time", ShopState.millis(s(comment, "time")), "commentedId", toward == null ? null : s(toward, "id"),
					"commentedUserId", s(toward, "userId"), "commentedUserNick", s(comment, "towardNick")));
		}
		return out;
	}

	private JsonObject letterView(JsonObject letter, JsonObject me) {
		JsonObject from = mState.find("users", "userId", s(letter, "from"));
		return obj("userid", s(from, "userId"), "nickName", s(from, "nick"), "avaPath", s(from, "avaPath"),
				"listAvaPath", s(from, "avaPath"), "content", s(letter, "content"), "time", s(letter, "time"),
				"me", s(me, "userId").equals(s(letter, "from")));
	}

	private JsonObject mine(String postId, JsonObject me) {
		JsonObject post = mState.need("posts", "id", postId, "post");
		if (!s(me, "userId").equals(s(post, "userId"))) {
			throw new ShopFail(702, "not your post");
		}
		return post;
	}

	private static String text(JsonObject post) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : a(post, "contents")) {
			if (i(e.getAsJsonObject(), "type") == 2) {
				sb.append(s(e.getAsJsonObject(), "content")).append(' ');
			}
		}
		return sb.toString().trim();
	}

	private static String cover(JsonObject post) {
		for (JsonElement e : a(post, "contents")) {
			if (i(e.getAsJsonObject(), "type") == 1) {
				return s(e.getAsJsonObject(), "content");
			}
		}
		return null;
	}

	private void notice(String userId, JsonObject from, int type, String title, String content, String itemId) {
		if (!userId.equals(s(from, "userId"))) {
			mState.all("notices").add(obj("id", mState.nextId(), "userId", userId, "type", type, "title", title,
					"content", content, "createTime", mState.now(), "itemId", itemId, "orderId", "", "image", "", "url", "",
					"fromUserId", s(from, "userId"), "read", false));
		}
	}
}
