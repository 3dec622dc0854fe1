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
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Server stand-in: the seller's side. Applying for a shop and its settings, the shop's products
 * (release, edit, on and off sale, delete) and its orders (ship, close, change the price, delay).
 * Shop states are 0 checking, 1 passed, 2 refused (-1 not filled in).
 * Product states are ESellerProductStatus: 0 on sale, 1 in the warehouse, 2 waiting for a check,
 * 3 refused.
 */
public class Seller {

	private static final String[] SHOP_FIELDS = { "name", "image", "bulletin", "brandName", "brandPlace", "brandStory",
			"contactName", "contactPhone", "contactQQ", "contactWeChat", "servicePhone", "serviceQQ", "serviceWeChat",
			"designerType", "authentication" };

	private static final String[] IMAGE_LISTS = { "identityCardImgs", "authorityImgs", "licenseImgs", "authenticationImgs",
			"workRoomImgs" };

	private final ShopServer mServer;
	private final ShopState mState;

	Seller(ShopServer server) {
		mServer = server;
		mState = server.mState;
		server.on(this,
				EvlaRiaCst$REQUEST_API.SIMPLE_SHOP_INFO, "shopSummary",
				EvlaRiaCst$REQUEST_API.GET_ORDER_STATUS_NUM, "orderCounts",
				EvlaRiaCst$REQUEST_API.GET_SHOP_INFO_SETTING, "settings",
				EvlaRiaCst$REQUEST_API.UPDATE_SHOP_INFO, "updateShop",
				EvlaRiaCst$REQUEST_API.COMMIT_APPLY_INXQ, "apply",
				EvlaRiaCst$REQUEST_API.GET_APPLY_CATEGORY_LIST, "applyCategories",
				EvlaRiaCst$REQUEST_API.GET_DESIGNER_INFO_INIT, "designerTypes",
				EvlaRiaCst$REQUEST_API.GET_CONTACT_XQ, "contact",
				EvlaRiaCst$REQUEST_API.GET_SELLER_PRODUCT, "products",
				EvlaRiaCst$REQUEST_API.PRODUCT_STATUS_NUM, "productCounts",
				EvlaRiaCst$REQUEST_API.GET_SELLER_PRODUCT_INFO, "product",
				EvlaRiaCst$REQUEST_API.GET_PRE_PRODUCT_DETAIL, "preview",
				EvlaRiaCst$REQUEST_API.GET_PRE_PRODUCT_IMG_INFO, "previewImgInfo",
				EvlaRiaCst$REQUEST_API.GET_SELLER_CATEGORY, "categories",
				EvlaRiaCst$REQUEST_API.GET_RECOMMOND_SPECS, "specs",
				EvlaRiaCst$REQUEST_API.RELEASE_PRODUCT, "release",
				EvlaRiaCst$REQUEST_API.PRODUCT_XIA_JIA, "offSale",
				EvlaRiaCst$REQUEST_API.PRODUCT_FOR_SALE, "forSale",
				EvlaRiaCst$REQUEST_API.PRODUCT_CANCEL_TIME, "cancelForSale",
				EvlaRiaCst$REQUEST_API.PRODUCT_DELETE, "deleteProducts",
				EvlaRiaCst$REQUEST_API.ORDER_SELLER_LIST, "orders",
				EvlaRiaCst$REQUEST_API.GET_SELLER_ORDER, "order",
				EvlaRiaCst$REQUEST_API.CONFIRM_DELIVERY, "ship",
				EvlaRiaCst$REQUEST_API.SELLER_CLOSE_ORDER, "close",
				EvlaRiaCst$REQUEST_API.SELLER_DELAY_RECIVE, "delay",
				EvlaRiaCst$REQUEST_API.SELLER_MODIFY_PRICE, "modifyPrice",
				EvlaRiaCst$REQUEST_API.SELLER_REFUND_PRODUCT, "refunds");
	}

	// ---- the shop

	Object shopSummary(ShopCall c) {
		JsonObject shop = myShop(c);
		int sold = 0;
		JsonArray products = mState.where("products", "shopId", s(shop, "shopId"));
		for (JsonElement e : products) {
			sold += i(e.getAsJsonObject(), "saleNum");
		}
		return obj("name", s(shop, "name"), "image", s(shop, "image"), "productNum", String.valueOf(products.size()),
				"saleNum", String.valueOf(sold), "shopStatus", s(shop, "status"), "shopRefuseReason", s(shop, "refuseReason"));
	}

	Object orderCounts(ShopCall c) {
		JsonObject shop = myShop(c);
		int refunds = 0;
		for (JsonElement e : mState.all("refunds")) {
			JsonObject order = mState.find("orders", "id", s(e.getAsJsonObject(), "orderId"));
			refunds += order != null && s(shop, "shopId").equals(s(order, "shopId")) ? 1 : 0;
		}
		int paid = 0;
		for (JsonElement e : mState.where("orders", "shopId", s(shop, "shopId"))) {
			paid += "PAID".equals(s(e.getAsJsonObject(), "status")) ? 1 : 0;
		}
		return obj("orderPaidCount", paid, "refundSuspendingCount", refunds);
	}

	Object settings(ShopCall c) {
		JsonObject shop = myShop(c);
		JsonObject view = ShopState.pick(shop, SHOP_FIELDS);
		view.add("commissionRate", shop.get("commissionRate"));
		view.add("status", shop.get("status"));
		JsonObject refund = shop.has("refundAddress") ? shop.getAsJsonObject("refundAddress").deepCopy() : new JsonObject();
		refund.add("zones", mServer.mOrders.zones(s(refund, "zoneId")));
		view.add("refundAddress", refund);
		for (String key : IMAGE_LISTS) {
			view.add(key, a(shop, key));
		}
		view.add("guarantees", guarantees(mState, shop, false));
		return view;
	}

	/**
	 * The platform's guarantees, those the shop gives switched on; only those when onlyGiven.
	 */
	static JsonArray guarantees(ShopState state, JsonObject shop, boolean onlyGiven) {
		JsonArray guarantees = new JsonArray();
		for (JsonElement e : state.all("guarantees")) {
			JsonObject guarantee = e.getAsJsonObject().deepCopy();
			boolean given = ShopState.contains(a(shop, "guarantees"), s(guarantee, "key"));
			guarantee.addProperty("enable", given);
			if (given || !onlyGiven) {
				guarantees.add(guarantee);
			}
		}
		return guarantees;
	}

	/**
	 * Changes the fields sent; a user with no shop opens one, to be checked.
	 */
	Object updateShop(ShopCall c) {
		JsonObject me = c.me();
		JsonObject shop = mState.find("shops", "userId", s(me, "userId"));
		if (shop == null) {
			shop = newShop(me, c);
		}
		for (String key : SHOP_FIELDS) {
			if (c.has(key)) {
				shop.addProperty(key, c.str(key));
			}
		}
		if (c.has("refundAddress")) {
			shop.add("refundAddress", JsonParser.parseString(c.str("refundAddress")));
		}
		// the guarantees switched on come as guarantees[i], by their key (none sent leaves them)
		JsonArray given = new JsonArray();
		for (int k = 0; k < mState.all("guarantees").size(); k++) {
			if (c.has("guarantees[" + k + "]")) {
				given.add(c.str("guarantees[" + k + "]"));
			}
		}
		if (given.size() > 0) {
			shop.add("guarantees", given);
		}
		// the pictures come as key[0], key[1], ...
		for (String key : IMAGE_LISTS) {
			if (c.has(key + "[0]")) {
				JsonArray images = new JsonArray();
				for (int k = 0; c.has(key + "[" + k + "]"); k++) {
					images.add(c.str(key + "[" + k + "]"));
				}
				shop.add(key, images);
			}
		}
		return null;
	}

	/**
	 * The older application form, with a picture (file "image"): opens a shop to be checked.
	 */
	Object apply(ShopCall c) {
		JsonObject me = c.meWithPhone();
		if (mState.find("shops", "userId", s(me, "userId")) != null) {
			throw new ShopFail(702, "you have a shop already");
		}
		JsonObject shop = newShop(me, c);
		for (String key : new String[] { "brandName", "brandPlace", "brandStory", "contactName", "contactPhone", "contactQQ",
				"contactWeChat", "servicePhone" }) {
			shop.addProperty(key, c.str(key));
		}
		if (!c.mFiles.isEmpty()) {
			shop.addProperty("image", mState.upload((byte[]) c.mFiles.get(0)[1]));
		}
		return null;
	}

	Object applyCategories(ShopCall c) {
		return mState.all("applyCategories");
	}

	Object designerTypes(ShopCall c) {
		return mState.all("designerInit");
	}

	Object contact(ShopCall c) {
		return mState.all("contactXq");
	}

	// ---- products

	/**
	 * My products in a state, by keyword, sorted by the time they went on sale (sortType 0) or
	 * the number sold (1), rising (orderType 0) or falling (1), a page at a time from 0.
	 */
	Object products(ShopCall c) {
		JsonObject shop = myShop(c);
		int state = c.num("queryState", -1);
		String keyword = c.has("keyword") ? c.str("keyword").toLowerCase() : null;
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonElement e : mState.where("products", "shopId", s(shop, "shopId"))) {
			JsonObject p = e.getAsJsonObject();
			if ((state < 0 || state == i(p, "status")) && (keyword == null || s(p, "name").toLowerCase().contains(keyword))) {
				mine.add(p);
			}
		}
		final int sort = c.num("sortType", -1);
		final int order = c.num("orderType", 0) == 1 ? -1 : 1;
		if (sort >= 0) {
			Collections.sort(mine, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject x, JsonObject y) {
					int by = sort == 1 ? i(x, "saleNum") - i(y, "saleNum") : onsaleAt(x).compareTo(onsaleAt(y));
					return order * (by != 0 ? by : i(x, "productId") - i(y, "productId"));
				}
			});
		}
		JsonArray out = new JsonArray();
		for (JsonObject p : mine) {
			out.add(goodsItem(p));
		}
		return obj("content", ShopState.page(out, c.num("page", 0), 0, 20));
	}

	Object productCounts(ShopCall c) {
		JsonObject shop = myShop(c);
		int[] counts = new int[4];
		for (JsonElement e : mState.where("products", "shopId", s(shop, "shopId"))) {
			counts[Math.min(3, Math.max(0, i(e.getAsJsonObject(), "status")))]++;
		}
		return obj("0", String.valueOf(counts[0]), "1", String.valueOf(counts[1]), "2", String.valueOf(counts[2]),
				"3", String.valueOf(counts[3]));
	}

	Object product(ShopCall c) {
		JsonObject p = myProduct(c, c.need("id"));
		JsonObject category = mState.find("categories", "id", s(p, "categoryId"));
		JsonArray skus = new JsonArray();
		for (JsonElement e : a(p, "skus")) {
			JsonObject sku = e.getAsJsonObject();
			skus.add(obj("id", s(sku, "id"), "spec1", s(sku, "spec1"), "spec2", s(sku, "spec2"), "price", s(sku, "price"),
					"amount", s(sku, "amount"), "marketPrice", s(p, "originalPrice"), "spec", Catalog.spec(p, sku)));
		}
		JsonArray details = new JsonArray();
		for (JsonElement e : a(p, "details")) {
			JsonObject item = e.getAsJsonObject();
			details.add(obj("type", i(item, "type"), "content", s(item, "content"), "imageKey", s(item, "imageKey")));
		}
		return obj("id", s(p, "productId"), "categoryId", s(p, "categoryId"), "categoryName", s(category, "name"),
				"serialNum", s(p, "serialNum"), "title", s(p, "name"), "imgs", a(p, "images"), "sku", skus,
				"skuMapping", a(p, "skuMapping"), "detailItems", details, "productStatus", i(p, "status"));
	}

	/**
	 * My product's page as buyers will see it, whatever its state.
	 */
	Object preview(ShopCall c) {
		myProduct(c, c.need("id"));
		return mServer.mCatalog.detail(c);
	}

	Object previewImgInfo(ShopCall c) {
		myProduct(c, c.need("id"));
		return mServer.mCatalog.imgInfo(c);
	}

	/**
	 * The categories under id (the top ones without), as the seller picks a leaf.
	 */
	Object categories(ShopCall c) {
		JsonArray out = new JsonArray();
		for (JsonElement e : (JsonArray) mServer.mCatalog.categories(c)) {
			JsonObject category = e.getAsJsonObject();
			out.add(obj("id", Long.parseLong(s(category, "id")), "name", s(category, "name"),
					"leaf", "true".equals(s(category, "leaf"))));
		}
		return obj("content", out);
	}

	Object specs(ShopCall c) {
		JsonArray specs = mState.all("recommendSpecs");
		return obj("content", specs, "size", specs.size());
	}

	/**
	 * A new product (waiting for the check), or my product id changed (back to waiting when it
	 * was on sale). The body is SellerReleaseProduct's JSON.
	 */
	Object release(ShopCall c) {
		JsonObject shop = myShop(c);
		JsonObject body = c.mJson;
		String title = s(body, "title");
		if (title == null || title.trim().length() == 0 || a(body, "sku").size() == 0 || a(body, "imgs").size() == 0) {
			throw new ShopFail(702, "a product needs a title, a picture and a sku");
		}
		JsonObject category = mState.find("categories", "id", s(body, "categoryId"));
		if (category == null || !"true".equals(s(category, "leaf"))) {
			throw new ShopFail(702, "choose a category");
		}
		// the skus are read before anything changes: a price or stock that is no number is refused
		JsonArray skus = new JsonArray();
		double low = Double.MAX_VALUE;
		for (JsonElement e : a(body, "sku")) {
			JsonObject sku = e.getAsJsonObject();
			double price;
			int amount;
			try {
				price = Double.parseDouble(s(sku, "price"));
				amount = Integer.parseInt(s(sku, "amount"));
			} catch (RuntimeException notNumber) {
				throw new ShopFail(702, "give each sku a price and a stock");
			}
			low = Math.min(low, price);
			skus.add(obj("id", has(sku, "id") ? s(sku, "id") : mState.nextId(), "spec1", s(sku, "spec1"),
					"spec2", s(sku, "spec2"), "price", price, "amount", amount));
		}
		JsonObject p = has(body, "id") ? myProduct(c, s(body, "id")) : null;
		if (p == null) {
			int id = 100;
			for (JsonElement e : mState.all("products")) {
				id = Math.max(id, i(e.getAsJsonObject(), "productId"));
			}
			p = obj("productId", id + 1, "shopId", s(shop, "shopId"), "brand", s(shop, "brandName"), "saleNum", 0,
					"fromType", 1, "productType", "NORMAL", "place", s(shop, "brandPlace"), "views", 0);
			p.add("tags", new JsonArray());
			mState.all("products").add(p);
		}
		JsonArray details = new JsonArray();
		for (JsonElement e : a(body, "detailItems")) {
			JsonObject item = e.getAsJsonObject();
			details.add(obj("type", i(item, "type"), "content", s(item, "content"), "imageKey", s(item, "imageKey")));
		}
		p.addProperty("name", title);
		p.addProperty("categoryId", s(category, "id"));
		p.addProperty("serialNum", s(body, "serialNum"));
		p.addProperty("price", low);
		p.addProperty("originalPrice", Math.max(low, d(p, "originalPrice")));
		String description = title;
		for (JsonElement e : details) {
			if (i(e.getAsJsonObject(), "type") == 1 && description == title) {
				description = s(e.getAsJsonObject(), "content");
			}
		}
		p.addProperty("description", description);
		p.add("images", a(body, "imgs"));
		p.add("skus", skus);
		p.add("skuMapping", a(body, "skuMapping"));
		p.add("details", details);
		p.addProperty("status", 2);
		return goodsItem(p);
	}

	Object offSale(ShopCall c) {
		for (JsonObject p : myProducts(c)) {
			if (i(p, "status") != 0) {
				throw new ShopFail(702, s(p, "name") + " is not on sale");
			}
			p.addProperty("status", 1);
		}
		return null;
	}

	/**
	 * Checked products in the warehouse go on sale now, or at forsaleAt.
	 */
	Object forSale(ShopCall c) {
		for (JsonObject p : myProducts(c)) {
			if (i(p, "status") != 1) {
				throw new ShopFail(702, s(p, "name") + " can't go on sale");
			}
			if (c.has("forsaleAt")) {
				// sent in milliseconds, shown as the list writes it
				Date at = new Date(Long.parseLong(c.str("forsaleAt")));
				p.addProperty("forsaleAt", new SimpleDateFormat("yyyy-MM-dd:HH:mm").format(at));
			} else {
				p.addProperty("status", 0);
				p.addProperty("onsaleAt", mState.now());
			}
		}
		return null;
	}

	Object cancelForSale(ShopCall c) {
		for (JsonObject p : myProducts(c)) {
			if (!has(p, "forsaleAt")) {
				throw new ShopFail(702, s(p, "name") + " has no time to go on sale");
			}
			p.remove("forsaleAt");
		}
		return null;
	}

	/**
	 * Only products off sale can be deleted; their cart lines and likes go with them.
	 */
	Object deleteProducts(ShopCall c) {
		List<JsonObject> products = myProducts(c);
		for (JsonObject p : products) {
			if (i(p, "status") == 0) {
				throw new ShopFail(702, "take " + s(p, "name") + " off sale first");
			}
		}
		for (JsonObject p : products) {
			mState.remove("products", p);
			for (String list : new String[] { "carts", "likes" }) {
				for (JsonElement e : mState.where(list, "productId", s(p, "productId"))) {
					mState.remove(list, e.getAsJsonObject());
				}
			}
		}
		return null;
	}

	// ---- orders

	/**
	 * My shop's orders, newest first, by status and keywords, a page at a time from 0.
	 */
	Object orders(ShopCall c) {
		JsonObject shop = myShop(c);
		JsonArray out = new JsonArray();
		JsonArray all = mState.where("orders", "shopId", s(shop, "shopId"));
		for (int k = all.size() - 1; k >= 0; k--) {
			JsonObject order = all.get(k).getAsJsonObject();
			if (mServer.mOrders.matches(order, c.str("status"), c.str("keywords"))) {
				out.add(sellerView(order, shop));
			}
		}
		return obj("total", out.size(), "count", out.size(), "orders", ShopState.page(out, c.num("page", 0), 0, 10));
	}

	Object order(ShopCall c) {
		JsonObject order = myOrder(c, c.need("id"));
		JsonObject view = mServer.mOrders.orderView(order);
		JsonObject seller = sellerView(order, myShop(c));
		for (String key : new String[] { "buyerId", "buyerNick", "remarks", "remark", "typeStr", "orderItems" }) {
			view.add(key, seller.get(key));
		}
		JsonObject address = order.getAsJsonObject("address").deepCopy();
		address.addProperty("orderId", s(order, "id"));
		view.add("orderAddress", address);
		view.addProperty("logisticsCompanyCode", s(order, "logisticsChar"));
		// the platform's share of the goods at the shop's rate ("5%"), as an amount
		double rate = Double.parseDouble(s(myShop(c), "commissionRate").replace("%", "")) / 100;
		view.addProperty("platformCommission", Orders.money(d(order, "goodsFee") * rate));
		view.addProperty("shipAtStr", s(view, "shippedAtStr"));
		view.addProperty("signAtStr", s(view, "signedAtStr"));
		view.addProperty("closeAtStr", s(view, "closedAtStr"));
		return view;
	}

	/**
	 * A paid order shipped with a known express company, or one named by the seller.
	 */
	Object ship(ShopCall c) {
		JsonObject order = myOrder(c, c.need("orderId"));
		Orders.status(order, "PAID");
		JsonObject express = mState.find("express", "charNo", c.need("logisticsChar"));
		if (express == null) {
			throw new ShopFail(702, "unknown express company");
		}
		order.addProperty("logisticsChar", s(express, "charNo"));
		// the last company, "OTHER", stands for one the seller types in
		order.addProperty("logisticsCompany",
				"OTHER".equals(s(express, "charNo")) ? c.need("logisticsCompanyName") : s(express, "name"));
		order.addProperty("logisticsOrderNo", c.need("logisticsOrderNo"));
		order.addProperty("status", "SHIPPED");
		order.addProperty("shippedAt", System.currentTimeMillis());
		order.addProperty("autoSignedAt", System.currentTimeMillis() + 7 * Orders.DAY);
		mServer.mOrders.notice(s(order, "userId"), 212, "Order shipped", "Order " + s(order, "orderNo") + " is on the way.", order);
		return null;
	}

	/**
	 * An unpaid order closed by the seller; its stock comes back.
	 */
	Object close(ShopCall c) {
		JsonObject order = myOrder(c, c.need("id"));
		Orders.status(order, "SUBMITTED");
		mServer.mOrders.restock(order);
		order.addProperty("status", "CLOSED");
		order.addProperty("closedAt", System.currentTimeMillis());
		return null;
	}

	Object delay(ShopCall c) {
		mServer.mOrders.delay(myOrder(c, c.need("id")));
		return null;
	}

	Object modifyPrice(ShopCall c) {
		JsonObject order = myOrder(c, c.need("orderId"));
		Orders.status(order, "SUBMITTED");
		double goods = Double.parseDouble(c.need("totalProductPrice"));
		double postage = Double.parseDouble(c.need("logisticsPrice"));
		if (goods < 0 || postage < 0) {
			throw new ShopFail(702, "a price can't be below nothing");
		}
		order.addProperty("goodsFee", goods);
		order.addProperty("logisticsFee", postage);
		order.addProperty("totalFee", Math.max(0, goods + postage - d(order, "discountFee")));
		return null;
	}

	Object refunds(ShopCall c) {
		JsonArray out = mServer.mOrders.refundViews("shopId", s(myShop(c), "shopId"));
		return obj("products", ShopState.page(out, c.num("page", 0), 0, 10), "total", out.size());
	}

	// ---- helpers

	private JsonObject myShop(ShopCall c) {
		JsonObject shop = mState.find("shops", "userId", s(c.me(), "userId"));
		if (shop == null) {
			throw new ShopFail(710, "you have no shop yet");
		}
		return shop;
	}

	private JsonObject newShop(JsonObject me, ShopCall c) {
		JsonObject shop = obj("shopId", mState.nextId(), "userId", s(me, "userId"), "name", c.has("name") ? c.str("name") : s(me, "nick"),
				"status", "0", "postAge", "0.00", "intro", "", "bulletin", "", "opTag", "", "commissionRate", "5%",
				"category", c.str("category"), "banner", "");
		shop.add("tags", new JsonArray());
		mState.all("shops").add(shop);
		return shop;
	}

	private JsonObject myProduct(ShopCall c, String id) {
		JsonObject p = mServer.mCatalog.product(id);
		if (!s(myShop(c), "shopId").equals(s(p, "shopId"))) {
			throw new ShopFail(701, "product not found");
		}
		return p;
	}

	private List<JsonObject> myProducts(ShopCall c) {
		List<JsonObject> out = new java.util.ArrayList<JsonObject>();
		for (String id : c.all("id")) {
			out.add(myProduct(c, id));
		}
		if (out.isEmpty()) {
			throw new ShopFail(701, "choose a product");
		}
		return out;
	}

	private JsonObject myOrder(ShopCall c, String id) {
		JsonObject order = mState.need("orders", "id", id, "order");
		if (!s(myShop(c), "shopId").equals(s(order, "shopId"))) {
			throw new ShopFail(701, "order not found");
		}
		return order;
	}

	/**
	 * When the product went on sale; the seed's products, on sale from the start, before any.
	 */
	private static String onsaleAt(JsonObject p) {
		return has(p, "onsaleAt") ? s(p, "onsaleAt") : "";
	}

	private JsonObject goodsItem(JsonObject p) {
		return obj("id", s(p, "productId"), "title", s(p, "name"), "image", Catalog.first(p), "price", s(p, "price"),
				"originalPrice", s(p, "originalPrice"), "marketPrice", s(p, "originalPrice"), "amount", Catalog.stock(p),
				"saleNum", i(p, "saleNum"), "status", i(p, "status"), "onsaleAt", s(p, "onsaleAt"), "forsaleAt", s(p, "forsaleAt"),
				"h5url", "", "activityName", "", "activityType", 0, "refuseReason", s(p, "refuseReason"), "isSelect", false);
	}

	private JsonObject sellerView(JsonObject order, JsonObject shop) {
		JsonObject buyer = mState.find("users", "userId", s(order, "userId"));
		JsonObject view = mServer.mOrders.orderView(order);
		JsonArray items = new JsonArray();
		for (JsonElement e : view.getAsJsonArray("orderItems")) {
			JsonObject item = e.getAsJsonObject();
			item.addProperty("amount", s(item, "amount"));
			items.add(item);
		}
		return obj("id", s(order, "id"), "sellerId", s(shop, "userId"), "shopId", s(shop, "shopId"), "shopName", s(shop, "name"),
				"buyerId", s(buyer, "userId"), "buyerNick", s(buyer, "nick"), "remarks", s(order, "remark"), "remark", s(order, "remark"),
				"totalFee", d(order, "totalFee"), "goodsFee", d(order, "goodsFee"), "logisticsFee", d(order, "logisticsFee"),
				"totalAmount", view.get("totalAmount"), "orderItems", items, "createdAtStr", s(view, "createdAtStr"),
				"type", "NORMAL", "typeStr", "", "logisticsCompany", s(order, "logisticsCompany"),
				"logisticsOrderNo", s(order, "logisticsOrderNo"), "logisticsChar", s(order, "logisticsChar"),
				"status", s(order, "status"), "statusStr", Orders.statusStr(s(order, "status")));
	}
}
