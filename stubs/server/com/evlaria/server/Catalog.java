package com.evlaria.server;

import static com.evlaria.server.ShopState.a;
import static com.evlaria.server.ShopState.d;
import static com.evlaria.server.ShopState.has;
import static com.evlaria.server.ShopState.i;
import static com.evlaria.server.ShopState.obj;
import static com.evlaria.server.ShopState.s;

import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: the shop floor. Categories, product lists and search, product pages with SKUs,
 * likes and comments, shops and designers, topics (magazine pages) and share texts.
 */
public class Catalog {

	/** A product's own link, as the app's link filters open it (ProductDetailActivityA). */
	static final String PRODUCT_LINK = "http://www.shop.example/product/detail?id=";

	private final ShopServer mServer;
	private final ShopState mState;

	Catalog(ShopServer server) {
		mServer = server;
		mState = server.mState;
		server.on(this,
				EvlaRiaCst$REQUEST_API.GET_CATEGORY_LIST, "categories",
				EvlaRiaCst$REQUEST_API.GET_FILTER_CATEGORY_LIST, "filterCategories",
				EvlaRiaCst$REQUEST_API.PRODUCT_FILTER_INFO, "filterInfo",
				EvlaRiaCst$REQUEST_API.GET_PRODUCT_LIST, "products",
				EvlaRiaCst$REQUEST_API.GET_ACTIVITES, "activities",
				EvlaRiaCst$REQUEST_API.GET_MARKETING_CATEGORY, "marketing",
				EvlaRiaCst$REQUEST_API.GET_SEARCH_RECOWORD, "hotWords",
				EvlaRiaCst$REQUEST_API.GET_SEARCH_SUGGWORD, "suggestWords",
				EvlaRiaCst$REQUEST_API.ALL_TREND, "allTrend",
				EvlaRiaCst$REQUEST_API.FRIEND_TREND, "friendTrend",
				EvlaRiaCst$REQUEST_API.GET_PRODUCT_DETAIL_NEW, "detail",
				EvlaRiaCst$REQUEST_API.GET_PRODUCT_DETAIL_IMG_INFO, "imgInfo",
				EvlaRiaCst$REQUEST_API.GET_NEW_KKKD_SKU_LIST, "skus",
				EvlaRiaCst$REQUEST_API.GET_RECOMMEND_PRODUCTS, "recommend",
				EvlaRiaCst$REQUEST_API.GET_RECOMMEND_KD_PRODUCTS, "recommend",
				EvlaRiaCst$REQUEST_API.GET_PRODUCT_DETAIL_LIKERS, "likers",
				EvlaRiaCst$REQUEST_API.GET_PRODUCT_DETAIL_MORE_LIKERS, "likers",
				EvlaRiaCst$REQUEST_API.PRODUCT_LIKE, "like",
				EvlaRiaCst$REQUEST_API.PRODUCT_UNLIKE, "unlike",
				EvlaRiaCst$REQUEST_API.GET_PRODUCT_COMMENT_LIST, "comments",
				EvlaRiaCst$REQUEST_API.PRODUCT_ADD_COMMENT, "addComment",
				EvlaRiaCst$REQUEST_API.FAVER_PRODUCTS, "userFavors",
				EvlaRiaCst$REQUEST_API.GET_USER_LIKES, "userLikes",
				EvlaRiaCst$REQUEST_API.SHOP_DETAIL, "shop",
				EvlaRiaCst$REQUEST_API.SHOP_INFO, "shop",
				EvlaRiaCst$REQUEST_API.GET_SHARE_TEXT_LIST, "shareText",
				EvlaRiaCst$REQUEST_API.SHARE_SUCCESS_DISCOUNTTXT, "shareDiscount",
				EvlaRiaCst$REQUEST_API.TOPIC, "topics",
				EvlaRiaCst$REQUEST_API.MAGEZINE, "magazine",
				EvlaRiaCst$REQUEST_API.GET_DESIGNER_RECOMMEND, "designerOfTheDay",
				EvlaRiaCst$REQUEST_API.GET_DESIGNER_TAG, "designerTags",
				EvlaRiaCst$REQUEST_API.GET_DESIGNER_LIST, "designers",
				EvlaRiaCst$REQUEST_API.GET_DESIGNER_DETAIL_NEW, "designer",
				EvlaRiaCst$REQUEST_API.GET_DESIGNER_RECOMMEND_LIST, "otherDesigners",
				EvlaRiaCst$REQUEST_API.GET_DESIGNER_DETAIL, "designerRecords",
				EvlaRiaCst$REQUEST_API.GET_DESIGNER_TYPE, "designerType");
	}

	// ---- categories and lists

	/**
	 * The top categories, or the children of id.
	 */
	Object categories(ShopCall c) {
		JsonArray out = new JsonArray();
		for (JsonElement e : mState.where("categories", "parent", c.has("id") && !"0".equals(c.str("id")) ? c.str("id") : "")) {
			out.add(ShopState.pick(e.getAsJsonObject(), "id", "name", "cName", "logo", "leaf"));
		}
		return out;
	}

	/**
	 * The leaf categories the matching products are in.
	 */
	Object filterCategories(ShopCall c) {
		Map<String, JsonObject> found = new LinkedHashMap<String, JsonObject>();
		for (JsonObject p : match(c)) {
			JsonObject category = mState.find("categories", "id", s(p, "categoryId"));
			found.put(s(category, "id"), ShopState.pick(category, "id", "name", "cName", "logo", "leaf"));
		}
		return found.values();
	}

	Object filterInfo(ShopCall c) {
		List<JsonObject> products = match(c);
		double min = Double.MAX_VALUE;
		double max = 0;
		JsonArray tags = new JsonArray();
		for (JsonObject p : products) {
			min = Math.min(min, d(p, "price"));
			max = Math.max(max, d(p, "price"));
			for (JsonElement tag : a(p, "tags")) {
				JsonObject t = obj("key", tag.getAsString(), "value", tag.getAsString());
				if (!tags.contains(t)) {
					tags.add(t);
				}
			}
		}
		JsonArray ranges = new JsonArray();
		for (int k = 0; k < 4 && max > 0; k++) {
			ranges.add(String.format("%.0f-%.0f", min + (max - min) * k / 4, min + (max - min) * (k + 1) / 4));
		}
		return obj("categorySize", ((java.util.Collection<?>) filterCategories(c)).size(), "promotionTags", tags,
				"currentPromotionTags", c.has("tagid") ? ShopState.GSON.toJsonTree(new Object[] { obj("key", c.str("tagid"), "value", c.str("tagid")) }) : new JsonArray(),
				"stageRange", ranges, "minPrice", products.isEmpty() ? "0" : String.valueOf(min), "maxPrice", String.valueOf(max));
	}

	/**
	 * Products on sale matching the keyword, category (or its children), tag and
	 * price range, sorted (0 as listed, 1 newest, 2 most sold), a page at a time from page 0.
	 */
	Object products(ShopCall c) {
		List<JsonObject> products = match(c);
		final String sort = String.valueOf(c.str("sort"));
		Collections.sort(products, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				if ("1".equals(sort)) {
					return i(y, "productId") - i(x, "productId");
				}
				return "2".equals(sort) ? i(y, "saleNum") - i(x, "saleNum") : 0;
			}
		});
		JsonArray cards = new JsonArray();
		for (JsonObject p : products) {
			cards.add(card(p, c.meOrNull()));
		}
		int page = c.has("page") ? c.num("page", 0) : c.num("p", 0);
		return obj("records", ShopState.page(cards, page, 0, c.num("size", 20)));
	}

	/**
	 * Products with a promotion tag.
	 */
	Object activities(ShopCall c) {
		JsonArray out = new JsonArray();
		for (JsonElement e : mState.all("products")) {
			JsonObject p = e.getAsJsonObject();
			if (i(p, "status") == 0 && a(p, "tags").size() > 0) {
				out.add(card(p, c.meOrNull()));
			}
		}
		c.extra("size", out.size());
		return out;
	}

	Object marketing(ShopCall c) {
		JsonArray out = new JsonArray();
		for (JsonElement e : mState.all("marketing")) {
			JsonObject m = e.getAsJsonObject();
			JsonArray items = new JsonArray();
			for (JsonElement id : a(m, "productIds")) {
				JsonObject p = mState.find("products", "productId", id.getAsString());
				if (p != null && i(p, "status") == 0) {
					items.add(obj("id", s(p, "productId"), "image", first(p), "brandName", s(p, "brand"),
							"price", s(p, "price"), "originalPrice", s(p, "originalPrice"), "keyword", s(p, "name")));
				}
			}
			JsonObject view = ShopState.pick(m, "name", "title", "image", "h5Url");
			view.add("items", items);
			out.add(view);
		}
		return obj("content", out);
	}

	/**
	 * The hot words, ten when the search page asks with size 0.
	 */
	Object hotWords(ShopCall c) {
		return ShopState.page(mState.all("hotWords"), 0, 0, c.num("size", 0) > 0 ? c.num("size", 0) : 10);
	}

	/**
	 * Names of products on sale, their brands and categories (which have no status) holding what
	 * is typed.
	 */
	Object suggestWords(ShopCall c) {
		String typed = String.valueOf(c.str("keyWord")).toLowerCase();
		JsonArray out = new JsonArray();
		for (String coll : new String[] { "products", "categories" }) {
			for (JsonElement e : mState.all(coll)) {
				for (String key : new String[] { "name", "brand" }) {
					String word = s(e.getAsJsonObject(), key);
					if (word != null && word.toLowerCase().contains(typed) && !ShopState.contains(out, word)
							&& i(e.getAsJsonObject(), "status") == 0) {
						out.add(word);
					}
				}
			}
		}
		return ShopState.page(out, 0, 0, c.num("size", 10));
	}

	/**
	 * What everyone liked, by day and user, newest first; page 1 is the first.
	 */
	Object allTrend(ShopCall c) {
		return ShopState.page(trend(null, c.meOrNull()), c.num("p", 1), 1, 10);
	}

	/**
	 * What the users I follow liked; when I follow no one, the users with most fans instead.
	 */
	Object friendTrend(ShopCall c) {
		JsonObject me = c.me();
		JsonArray follows = a(me, "follows");
		if (follows.size() == 0) {
			List<JsonObject> users = new ArrayList<JsonObject>();
			for (JsonElement e : mState.all("users")) {
				if (e.getAsJsonObject() != me) {
					users.add(e.getAsJsonObject());
				}
			}
			Collections.sort(users, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject x, JsonObject y) {
					return mServer.mAccounts.fans(s(y, "userId")).size() - mServer.mAccounts.fans(s(x, "userId")).size();
				}
			});
			JsonArray top = new JsonArray();
			for (JsonObject u : users) {
				top.add(obj("userId", s(u, "userId"), "nickName", s(u, "nick"), "avatarPath", s(u, "avaPath"),
						"userDescription", s(u, "description"), "hasFaver", false));
			}
			c.extra("topFanNumUsers", top);
			return null;
		}
		c.extra("newNum", 0);
		return ShopState.page(trend(follows, me), c.num("p", 1), 1, 10);
	}

	private JsonArray trend(JsonArray users, JsonObject me) {
		Map<String, Map<String, JsonObject>> days = new LinkedHashMap<String, Map<String, JsonObject>>();
		List<JsonElement> likes = new ArrayList<JsonElement>();
		for (JsonElement e : mState.all("likes")) {
			likes.add(0, e);
		}
		for (JsonElement e : likes) {
			JsonObject like = e.getAsJsonObject();
			JsonObject p = mState.find("products", "productId", s(like, "productId"));
			if (p == null || users != null && !ShopState.contains(users, s(like, "userId"))) {
				continue;
			}
			String date = s(like, "date");
			if (!days.containsKey(date)) {
				days.put(date, new LinkedHashMap<String, JsonObject>());
			}
			JsonObject item = days.get(date).get(s(like, "userId"));
			if (item == null) {
				JsonObject u = mState.find("users", "userId", s(like, "userId"));
				item = obj("userId", s(u, "userId"), "nickName", s(u, "nick"), "avatarPath", s(u, "avaPath"), "date", date,
						"time", date);
				item.add("feeds", new JsonArray());
				days.get(date).put(s(like, "userId"), item);
			}
			JsonObject card = card(p, me);
			a(item, "feeds").add(obj("productId", i(p, "productId"), "image", first(p), "favNum", card.get("favNum"),
					"hasFaver", card.get("hasFaver")));
			item.addProperty("feedsSize", a(item, "feeds").size());
		}
		JsonArray out = new JsonArray();
		for (Map.Entry<String, Map<String, JsonObject>> day : days.entrySet()) {
			out.add(obj("date", day.getKey(), "list", day.getValue().values()));
		}
		return out;
	}

	// ---- one product

	Object detail(ShopCall c) {
		JsonObject p = product(c.has("productId") ? c.str("productId") : c.need("id"));
		JsonObject me = c.meOrNull();
		if (i(p, "status") != 0 && (me == null || !s(me, "userId").equals(s(shopOf(p), "userId")))) {
			throw new ShopFail(706, "this product is not on sale");
		}
		p.addProperty("views", i(p, "views") + 1);
		JsonObject shop = shopOf(p);
		JsonObject owner = mState.find("users", "userId", s(shop, "userId"));
		JsonObject view = card(p, me);
		view.add("images", a(p, "images"));
		view.add("imgsUrlList", a(p, "images"));
		JsonArray comments = commentsOf("product", s(p, "productId"));
		view.addProperty("commentNum", comments.size());
		view.add("commentList", ShopState.page(comments, 0, 0, 3));
		view.add("productActionlist", ShopState.page(likerViews(likers(s(p, "productId")), me), 0, 0, 7));
		view.addProperty("title", s(p, "name"));
		view.addProperty("description", s(p, "description"));
		view.addProperty("oldPrice", d(p, "originalPrice"));
		// the preview reads "1" as in stock, and a normal product's "0" as on sale
		view.addProperty("available", stock(p) > 0 ? "1" : "0");
		view.addProperty("productType", s(p, "productType"));
		view.addProperty("deleted", i(p, "status") != 0 ? "1" : "0");
		view.addProperty("fromType", i(p, "fromType"));
		view.addProperty("place", s(p, "place"));
		view.addProperty("shopId", s(shop, "shopId"));
		view.addProperty("postage", s(shop, "postAge"));
		view.addProperty("bulletin", s(shop, "bulletin"));
		view.addProperty("brandName", s(shop, "brandName"));
		view.addProperty("brandStory", s(shop, "brandStory"));
		view.addProperty("brandIcon", s(shop, "image"));
		view.addProperty("storeIcon", s(shop, "image"));
		view.addProperty("userId", s(owner, "userId"));
		view.addProperty("userNick", s(owner, "nick"));
		view.addProperty("userAvaPath", s(owner, "avaPath"));
		view.addProperty("avaPath", s(owner, "avaPath"));
		view.addProperty("productUser", s(owner, "nick"));
		view.addProperty("productUserDes", s(owner, "description"));
		view.addProperty("hasFollow", me != null && ShopState.contains(a(me, "follows"), s(owner, "userId")));
		view.addProperty("parentCategoryId", 0);
		view.addProperty("productState", i(p, "status") != 0 ? "OFFSHELF" : stock(p) > 0 ? "ONSALE" : "SOLDOUT");
		// the SKU list is asked by the product's own id; a product sold elsewhere (fromType not 1)
		// has the address it is bought at
		view.addProperty("thirdId", s(p, "productId"));
		view.addProperty("purchaseAddress", s(p, "purchaseAddress"));
		view.addProperty("shareId", s(owner, "userId"));
		view.addProperty("shareNick", s(owner, "nick"));
		view.addProperty("shareUserImage", s(owner, "avaPath"));
		view.addProperty("smallImage", first(p));
		view.addProperty("productDiscountTxt", s(mState.mRoot.getAsJsonObject("share"), "productDiscountTxt"));
		view.addProperty("productURL", PRODUCT_LINK + s(p, "productId"));
		view.add("platFormWeixin", mState.mRoot.get("weixin"));
		view.add("guarantees", Seller.guarantees(mState, shop, true));
		view.add("activities", new JsonArray());
		view.add("productNote", new JsonArray());
		return view;
	}

	/**
	 * The product page's text (type 1) and pictures (type 2), in order.
	 */
	Object imgInfo(ShopCall c) {
		JsonObject p = product(c.has("productId") ? c.str("productId") : c.need("id"));
		JsonArray out = new JsonArray();
		for (JsonElement e : a(p, "details")) {
			JsonObject item = e.getAsJsonObject();
			out.add(obj("content", s(item, "content"), "img", i(item, "type") == 2));
		}
		return out;
	}

	Object skus(ShopCall c) {
		JsonObject p = product(c.need("productId"));
		JsonArray skus = new JsonArray();
		for (JsonElement e : a(p, "skus")) {
			JsonObject sku = e.getAsJsonObject().deepCopy();
			sku.addProperty("spec", spec(p, sku));
			sku.addProperty("skuImgUrl", first(p));
			skus.add(sku);
		}
		JsonArray mappings = new JsonArray();
		for (JsonElement e : a(p, "skuMapping")) {
			JsonObject mapping = e.getAsJsonObject().deepCopy();
			JsonArray values = new JsonArray();
			for (JsonElement sku : a(p, "skus")) {
				String value = s(sku.getAsJsonObject(), s(mapping, "specKey"));
				if (has(sku.getAsJsonObject(), s(mapping, "specKey")) && !ShopState.contains(values, value)) {
					values.add(value);
				}
			}
			mapping.add("mappingValues", values);
			mappings.add(mapping);
		}
		return obj("skus", skus, "skuMappings", mappings);
	}

	/**
	 * Other products on sale in the same category, then from the same shop.
	 */
	Object recommend(ShopCall c) {
		JsonObject p = product(c.need("productId"));
		JsonArray out = new JsonArray();
		for (String key : new String[] { "categoryId", "shopId" }) {
			for (JsonElement e : mState.where("products", key, s(p, key))) {
				JsonObject other = e.getAsJsonObject();
				JsonObject item = obj("id", i(other, "productId"), "imageUrl", first(other));
				if (other != p && i(other, "status") == 0 && !out.contains(item)) {
					out.add(item);
				}
			}
		}
		return obj("revelentList", out);
	}

	Object likers(ShopCall c) {
		JsonArray users = likerViews(likers(product(c.need("productId")).get("productId").getAsString()), c.meOrNull());
		return ShopState.page(users, c.num("page", 1), 1, c.num("size", 20));
	}

	Object like(ShopCall c) {
		JsonObject me = c.me();
		JsonObject p = product(c.need("productId"));
		if (!likers(s(p, "productId")).contains(mState.find("users", "userId", s(me, "userId")))) {
			mState.all("likes").add(obj("userId", s(me, "userId"), "productId", s(p, "productId"),
					"date", mState.now().substring(0, 10)));
		}
		JsonObject share = mState.mRoot.getAsJsonObject("share");
		c.extra("shareInfo", obj("shareTitle", s(p, "name"), "shareDesc", s(share, "productDiscountTxt"),
				"shareImgURL", first(p), "shareURL", PRODUCT_LINK + s(p, "productId")));
		return s(share, "productDiscountTxt");
	}

	Object unlike(ShopCall c) {
		JsonObject me = c.me();
		JsonObject p = product(c.need("productId"));
		for (JsonElement e : mState.where("likes", "productId", s(p, "productId"))) {
			if (s(me, "userId").equals(s(e.getAsJsonObject(), "userId"))) {
				mState.remove("likes", e.getAsJsonObject());
			}
		}
		return null;
	}

	/**
	 * Comments on a product (type 0) or a TA说 post (other types), oldest first, a page at a time
	 * from 1.
	 */
	Object comments(ShopCall c) {
		String type = c.num("type", 0) == 0 ? "product" : "post";
		return ShopState.page(commentsOf(type, c.need("objectId")), c.num("page", 1), 1, c.num("size", 20));
	}

	Object addComment(ShopCall c) {
		JsonObject me = c.me();
		JsonObject p = product(c.need("productId"));
		return obj("id", addComment("product", s(p, "productId"), me, c.need("comment"), c.num("towardId", 0), new JsonArray()));
	}

	// ---- a user's likes

	Object userFavors(ShopCall c) {
		JsonObject me = c.meOrNull();
		JsonArray out = new JsonArray();
		for (JsonElement e : mState.where("likes", "userId", c.need("userId"))) {
			JsonObject p = mState.find("products", "productId", s(e.getAsJsonObject(), "productId"));
			out.add(obj("productId", s(p, "productId"), "productImageUrl", first(p),
					"isFavor", me != null && likers(s(p, "productId")).contains(me)));
		}
		return ShopState.page(out, c.num("page", 0), 0, c.num("size", 15));
	}

	/**
	 * A user's liked products by day, newest first, a page at a time from 1.
	 */
	Object userLikes(ShopCall c) {
		return ShopState.page(actionList(c.need("userId"), c.meOrNull()), c.num("page", 1), 1, c.num("size", 20));
	}

	JsonArray actionList(String userId, JsonObject me) {
		Map<String, JsonArray> days = new LinkedHashMap<String, JsonArray>();
		JsonArray likes = mState.where("likes", "userId", userId);
		for (int k = likes.size() - 1; k >= 0; k--) {
			JsonObject like = likes.get(k).getAsJsonObject();
			JsonObject p = mState.find("products", "productId", s(like, "productId"));
			if (!days.containsKey(s(like, "date"))) {
				days.put(s(like, "date"), new JsonArray());
			}
			JsonObject card = card(p, me);
			days.get(s(like, "date")).add(obj("id", s(p, "productId"), "image", first(p), "type", 0, "topicId", "",
					"favNum", card.get("favNum"), "hasFaver", card.get("hasFaver")));
		}
		JsonArray out = new JsonArray();
		for (Map.Entry<String, JsonArray> day : days.entrySet()) {
			out.add(obj("date", day.getKey(), "list", day.getValue()));
		}
		return out;
	}

	// ---- shops and designers

	/**
	 * A shop, by its owner's user id, with a page of its products on sale (from page 0).
	 */
	Object shop(ShopCall c) {
		JsonObject shop = mState.need("shops", "userId", c.need("userId"), "shop");
		JsonArray cards = new JsonArray();
		JsonArray preview = new JsonArray();
		for (JsonElement e : mState.where("products", "shopId", s(shop, "shopId"))) {
			if (i(e.getAsJsonObject(), "status") == 0) {
				// the store's grid reads its own names beside the card's
				JsonObject card = card(e.getAsJsonObject(), c.meOrNull());
				card.addProperty("productTitle", s(card, "name"));
				card.addProperty("productImageUrl", s(card, "image"));
				card.addProperty("productPrice", s(card, "price"));
				cards.add(card);
				preview.add(first(e.getAsJsonObject()));
			}
		}
		JsonObject info = obj("shopId", s(shop, "shopId"), "postAge", s(shop, "postAge"), "shopLogo", s(shop, "image"),
				"shopName", s(shop, "name"), "shopNotice", s(shop, "bulletin"));
		JsonObject out = obj("shopInfo", info, "total", cards.size(), "shopPreviewProducts", preview,
				"products", ShopState.page(cards, c.num("page", 0), 0, c.num("size", -1) > 0 ? c.num("size", 20) : 20));
		for (Map.Entry<String, JsonElement> e : info.entrySet()) {
			out.add(e.getKey(), e.getValue());
		}
		if (cards.size() > 0) {
			JsonObject top = cards.get(0).getAsJsonObject();
			out.addProperty("productId", s(top, "productId"));
			out.addProperty("productImageUrl", s(top, "image"));
			out.addProperty("productPrice", s(top, "price"));
			out.addProperty("productTitle", s(top, "name"));
		}
		return out;
	}

	Object shareText(ShopCall c) {
		JsonObject share = mState.mRoot.getAsJsonObject("share");
		JsonObject text = obj("title", s(share, "title"), "desc", s(share, "desc"), "image", s(share, "image"),
				"type", c.str("type"));
		return obj("url", s(share, "url"), "weixin", text, "qq", text, "weibo", text, "obj", text);
	}

	Object shareDiscount(ShopCall c) {
		product(c.need("productId"));
		return ShopState.pick(mState.mRoot.getAsJsonObject("share"), "productDiscountTxt", "userDiscountTxt");
	}

	Object topics(ShopCall c) {
		JsonArray out = new JsonArray();
		for (JsonElement e : mState.all("topics")) {
			JsonObject t = e.getAsJsonObject();
			JsonObject view = ShopState.pick(t, "id", "image", "imageMin", "type", "url");
			view.addProperty("flag", false);
			out.add(view);
		}
		return out;
	}

	Object magazine(ShopCall c) {
		JsonObject t = mState.need("topics", "id", c.need("id"), "topic");
		JsonObject view = ShopState.pick(t, "name", "list", "keyword", "tagid", "type", "url", "listExtDesc", "listExtType");
		view.addProperty("fromPage", "magezine");
		// where the footer of the magazine's product list leads (a user, keyword or category)
		view.add("listExtMap", t.has("listExtMap") ? t.get("listExtMap") : new JsonObject());
		return view;
	}

	/**
	 * The shop with most products sold this season leads the designers' page.
	 */
	Object designerOfTheDay(ShopCall c) {
		JsonObject best = null;
		for (JsonElement e : mState.all("shops")) {
			if (best == null || sold(e.getAsJsonObject()) > sold(best)) {
				best = e.getAsJsonObject();
			}
		}
		return designerView(best, c.meOrNull());
	}

	Object designerTags(ShopCall c) {
		return mState.all("designerTags");
	}

	/**
	 * Shops with the tag (all when none), from page 0.
	 */
	Object designers(ShopCall c) {
		JsonArray out = new JsonArray();
		for (JsonElement e : mState.all("shops")) {
			if (!c.has("tagId") || ShopState.contains(a(e.getAsJsonObject(), "tags"), c.str("tagId"))) {
				out.add(designerView(e.getAsJsonObject(), c.meOrNull()));
			}
		}
		return obj("content", ShopState.page(out, c.num("page", 0), 0, c.num("size", 10)));
	}

	/**
	 * One designer, by shop id or owner's user id.
	 */
	Object designer(ShopCall c) {
		return designerView(designerShop(c.need("id")), c.meOrNull());
	}

	/**
	 * Designers sharing a tag with this one.
	 */
	Object otherDesigners(ShopCall c) {
		JsonObject shop = designerShop(c.need("id"));
		JsonArray out = new JsonArray();
		for (JsonElement e : mState.all("shops")) {
			JsonObject other = e.getAsJsonObject();
			boolean shares = false;
			for (JsonElement tag : a(other, "tags")) {
				shares |= ShopState.contains(a(shop, "tags"), tag.getAsString());
			}
			if (other != shop && shares) {
				out.add(designerView(other, c.meOrNull()));
			}
		}
		return obj("content", ShopState.page(out, c.num("page", 0), 0, c.num("size", 10)));
	}

	/**
	 * The older designers' list (records beside data), a page at a time from 1.
	 */
	Object designerRecords(ShopCall c) {
		JsonArray out = new JsonArray();
		JsonObject me = c.meOrNull();
		for (JsonElement e : mState.all("shops")) {
			JsonObject view = designerView(e.getAsJsonObject(), me);
			JsonArray products = new JsonArray();
			for (JsonElement p : a(view, "products")) {
				products.add(obj("productId", s(p.getAsJsonObject(), "id"), "image", s(p.getAsJsonObject(), "image")));
			}
			out.add(obj("designerID", s(view, "userId"), "designerName", s(view, "userNick"), "headPortrait", s(view, "userAvatar"),
					"hasAttention", s(view, "isFollow"), "products", products, "productNum", s(view, "productNum"),
					"fansNum", String.valueOf(mServer.mAccounts.fans(s(view, "userId")).size()),
					"designerLabel", s(view, "opTag"), "designerTag", s(e.getAsJsonObject(), "designerType"), "isRecommend", "0"));
		}
		JsonArray page = ShopState.page(out, c.num("page", 1), 1, 10);
		c.extra("records", page);
		c.extra("total", String.valueOf(out.size()));
		c.extra("isLastPage", c.num("page", 1) * 10 >= out.size());
		return null;
	}

	Object designerType(ShopCall c) {
		JsonObject first = mState.all("designerInit").get(0).getAsJsonObject();
		return s(first, "key");
	}

	// ---- views and helpers the other areas share

	JsonObject product(String id) {
		return mState.need("products", "productId", id, "product");
	}

	JsonObject shopOf(JsonObject p) {
		return mState.find("shops", "shopId", s(p, "shopId"));
	}

	static String first(JsonObject p) {
		JsonArray images = a(p, "images");
		return images.size() > 0 ? images.get(0).getAsString() : null;
	}

	static int stock(JsonObject p) {
		int n = 0;
		for (JsonElement sku : a(p, "skus")) {
			n += i(sku.getAsJsonObject(), "amount");
		}
		return n;
	}

	static String spec(JsonObject p, JsonObject sku) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : a(p, "skuMapping")) {
			String value = s(sku, s(e.getAsJsonObject(), "specKey"));
			if (value != null && value.length() > 0) {
				sb.append(sb.length() > 0 ? " " : "").append(value);
			}
		}
		return sb.toString();
	}

	/**
	 * The product of a sku, or 701.
	 */
	JsonObject productOfSku(String skuId) {
		for (JsonElement e : mState.all("products")) {
			for (JsonElement sku : a(e.getAsJsonObject(), "skus")) {
				if (skuId.equals(s(sku.getAsJsonObject(), "id"))) {
					return e.getAsJsonObject();
				}
			}
		}
		throw new ShopFail(701, "sku not found");
	}

	static JsonObject sku(JsonObject p, String skuId) {
		for (JsonElement sku : a(p, "skus")) {
			if (skuId.equals(s(sku.getAsJsonObject(), "id"))) {
				return sku.getAsJsonObject();
			}
		}
		throw new ShopFail(701, "sku not found");
	}

	/**
	 * A product as the lists show it (the Product bean).
	 */
	JsonObject card(JsonObject p, JsonObject me) {
		JsonArray likers = likers(s(p, "productId"));
		return obj("productId", i(p, "productId"), "name", s(p, "name"), "brand", s(p, "brand"), "image", first(p),
				"imgUrl", first(p), "price", d(p, "price"), "originalPrice", d(p, "originalPrice"),
				"marketPrice", s(p, "originalPrice"), "productDescription", s(p, "description"), "favNum", likers.size(),
				"hasFaver", me != null && likers.contains(me), "picTagImages", new JsonArray(), "saleNum", i(p, "saleNum"));
	}

	JsonArray likers(String productId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : mState.where("likes", "productId", productId)) {
			out.add(mState.find("users", "userId", s(e.getAsJsonObject(), "userId")));
		}
		return out;
	}

	/**
	 * Users as the liker, follow and fan lists show them.
	 */
	JsonArray likerViews(JsonArray users, JsonObject me) {
		JsonArray out = new JsonArray();
		for (JsonElement e : users) {
			JsonObject u = e.getAsJsonObject();
			out.add(obj("userId", s(u, "userId"), "nickName", s(u, "nick"), "avaPath", s(u, "avaPath"),
					"fansNum", mServer.mAccounts.fans(s(u, "userId")).size(), "followNum", a(u, "follows").size(),
					"hasFollow", me != null && ShopState.contains(a(me, "follows"), s(u, "userId"))));
		}
		return out;
	}

	JsonArray commentsOf(String type, String objectId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : mState.where("comments", "objectId", objectId)) {
			JsonObject comment = e.getAsJsonObject();
			if (type.equals(s(comment, "objectType"))) {
				JsonObject u = mState.find("users", "userId", s(comment, "userId"));
				JsonObject toward = mState.find("comments", "id", s(comment, "towardId"));
				JsonObject view = ShopState.pick(comment, "id", "content", "images", "time", "towardId", "userId");
				view.addProperty("nick", s(u, "nick"));
				view.addProperty("avaPath", s(u, "avaPath"));
				view.addProperty("towardNick", toward == null ? null : s(mState.find("users", "userId", s(toward, "userId")), "nick"));
				out.add(view);
			}
		}
		return out;
	}

	int addComment(String type, String objectId, JsonObject me, String content, int towardId, JsonArray images) {
		if (content.trim().length() == 0 && images.size() == 0) {
			throw new ShopFail(702, "say something first");
		}
		if (towardId != 0 && mState.find("comments", "id", towardId) == null) {
			throw new ShopFail(701, "comment not found");
		}
		int id = mState.all("comments").size() + 1;
		while (mState.find("comments", "id", id) != null) {
			id++;
		}
		mState.all("comments").add(obj("id", id, "objectType", type, "objectId", objectId, "userId", s(me, "userId"),
				"content", content, "towardId", towardId, "time", mState.now(), "images", images));
		return id;
	}

	private int sold(JsonObject shop) {
		int n = 0;
		for (JsonElement e : mState.where("products", "shopId", s(shop, "shopId"))) {
			n += i(e.getAsJsonObject(), "saleNum");
		}
		return n;
	}

	private JsonObject designerShop(String id) {
		JsonObject shop = mState.find("shops", "shopId", id);
		return shop != null ? shop : mState.need("shops", "userId", id, "designer");
	}

	JsonObject designerView(JsonObject shop, JsonObject me) {
		JsonObject owner = mState.find("users", "userId", s(shop, "userId"));
		JsonArray products = new JsonArray();
		for (JsonElement e : mState.where("products", "shopId", s(shop, "shopId"))) {
			if (i(e.getAsJsonObject(), "status") == 0) {
				products.add(obj("id", s(e.getAsJsonObject(), "productId"), "image", first(e.getAsJsonObject())));
			}
		}
		JsonArray tags = new JsonArray();
		for (JsonElement group : mState.all("designerTags")) {
			for (JsonElement tag : a(group.getAsJsonObject(), "tags")) {
				if (ShopState.contains(a(shop, "tags"), s(tag.getAsJsonObject(), "id"))) {
					tags.add(tag);
				}
			}
		}
		JsonArray items = new JsonArray();
		// the article: 1 text, 2 a picture
		if (has(shop, "banner")) {
			items.add(obj("type", 2, "content", s(shop, "banner"), "backgroundImage", ""));
		}
		items.add(obj("type", 1, "content", s(shop, "intro"), "backgroundImage", ""));
		items.add(obj("type", 1, "content", s(shop, "brandStory"), "backgroundImage", ""));
		return obj("id", s(shop, "shopId"), "shopId", s(shop, "shopId"), "shopName", s(shop, "name"), "banner", s(shop, "banner"),
				"intro", s(shop, "intro"), "opTag", s(shop, "opTag"), "productNum", String.valueOf(products.size()),
				"shareUrl", s(mState.mRoot.getAsJsonObject("share"), "url"), "userId", s(owner, "userId"),
				"userNick", s(owner, "nick"), "userAvatar", s(owner, "avaPath"), "items", items, "products", products,
				"tags", tags, "isFollow", me != null && ShopState.contains(a(me, "follows"), s(owner, "userId")));
	}

	private static double price(ShopCall c, String key) {
		try {
			return c.has(key) ? Double.parseDouble(c.str(key)) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Products on sale matching the request's filters.
	 */
	private List<JsonObject> match(ShopCall c) {
		String keyword = c.has("keyword") ? c.str("keyword").toLowerCase() : null;
		String category = c.str("outCategoryId");
		String tag = c.has("tagid") && !"0".equals(c.str("tagid")) ? c.str("tagid") : null;
		// a new search sends both bounds as "0", a search from the history "null": no bound
		double min = price(c, "minPrice");
		double max = price(c, "maxPrice") > 0 ? price(c, "maxPrice") : Double.MAX_VALUE;
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : mState.all("products")) {
			JsonObject p = e.getAsJsonObject();
			JsonObject cat = mState.find("categories", "id", s(p, "categoryId"));
			String text = (s(p, "name") + " " + s(p, "brand") + " " + s(p, "description") + " " + s(cat, "name")).toLowerCase();
			boolean in = i(p, "status") == 0
					&& (keyword == null || text.contains(keyword))
					&& (category == null || "0".equals(category) || category.equals(s(cat, "id")) || category.equals(s(cat, "parent")))
					&& (tag == null || ShopState.contains(a(p, "tags"), tag))
					&& d(p, "price") >= min && d(p, "price") <= max;
			// the filter's chosen promotion tags, promotionTags[0], [1], ...: all of them
			for (int k = 0; c.has("promotionTags[" + k + "]"); k++) {
				in &= ShopState.contains(a(p, "tags"), c.str("promotionTags[" + k + "]"));
			}
			if (in) {
				out.add(p);
			}
		}
		return out;
	}
}
