/*
 * Cart, checkout, order, address and coupon requests are each bound to a method by the
 * constructor's server.on call, and every method reads and changes the JSON lists that ShopState
 * holds, such as carts, orders, addresses, coupons and agreements. Checkout passes the chosen skus
 * through chosen, which checks that each is on sale and in stock and groups them by shop. Submit
 * then takes the stock, drops the matching cart lines and spends the coupon discount across the
 * shop orders in turn. The status helper gates each later step, so cancel and callSeller act only
 * on orders in the right state.
 */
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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: the cart, checkout, orders, addresses and coupons. Submitting turns the chosen
 * cart items into one order a shop and takes them out of the cart. No money moves here: an order
 * stays unpaid (SUBMITTED) unless coupons bring it to nothing.
 */
public class Orders {

	static final long DAY = 24L * 3600 * 1000;

	/** Where a refund's progress page is served, before its id. */
	static final String REFUND_PAGE = "/refund/progress/";

	private final ShopServer mServer;
	private final ShopState mState;

	Orders(ShopServer server) {
		mServer = server;
		mState = server.mState;
		server.on(this,
				EvlaRiaCst$REQUEST_API.ADD_TO_SHOPPING_CART, "addToCart",
				EvlaRiaCst$REQUEST_API.GET_SHOPCART, "cart",
				EvlaRiaCst$REQUEST_API.UPDATE_SHOPCART_NUM, "updateCart",
				EvlaRiaCst$REQUEST_API.DELETE_SHOPCART_ITEM, "deleteCart",
				EvlaRiaCst$REQUEST_API.GET_SHOPPING_CART_NUMS, "cartCount",
				EvlaRiaCst$REQUEST_API.NATIVE_PAY_CONFIG, "nativePay",
				EvlaRiaCst$REQUEST_API.GET_CAN_BUY_SUBMIT_ORDER_INFO, "canBuy",
				EvlaRiaCst$REQUEST_API.GET_BUYER_DEFAULT_ADDR, "defaultAddress",
				EvlaRiaCst$REQUEST_API.GET_PAY_WAYS, "payWays",
				EvlaRiaCst$REQUEST_API.GET_PRIVILEGE, "usableCoupons",
				EvlaRiaCst$REQUEST_API.GET_PRIVILEGE_BY_ORDER, "usableCoupons",
				EvlaRiaCst$REQUEST_API.UPDATE_TOTAL_FEE, "totalFee",
				EvlaRiaCst$REQUEST_API.SUBMIT_ORDER_INFO, "submit",
				EvlaRiaCst$REQUEST_API.PAY_AGAIN, "payAgain",
				EvlaRiaCst$REQUEST_API.UPAY_SUBMIT_INFO, "bankPayInfo",
				EvlaRiaCst$REQUEST_API.UPAY_SEND_SMS, "bankPaySms",
				EvlaRiaCst$REQUEST_API.UPAY_BY_CODE, "bankPay",
				EvlaRiaCst$REQUEST_API.BANK_LIST, "banks",
				EvlaRiaCst$REQUEST_API.APP_PAID_VIEW, "paidView",
				EvlaRiaCst$REQUEST_API.ORDER_LIST, "orders",
				EvlaRiaCst$REQUEST_API.GET_ORDERS_BY_STATUS, "orders",
				EvlaRiaCst$REQUEST_API.ORDER_DETAIL, "order",
				EvlaRiaCst$REQUEST_API.CANCEL_ORDER, "cancel",
				EvlaRiaCst$REQUEST_API.DELETE_ORDER, "delete",
				EvlaRiaCst$REQUEST_API.CONFIRM_RECEIVE_GOODS_NEW, "confirmReceive",
				EvlaRiaCst$REQUEST_API.DELAY_PAY, "delayReceive",
				EvlaRiaCst$REQUEST_API.GET_LEAVE_MSG, "messages",
				EvlaRiaCst$REQUEST_API.SEND_LEAVE_MSG, "sendMessage",
				EvlaRiaCst$REQUEST_API.CALL_SELLER_TIP, "callSeller",
				EvlaRiaCst$REQUEST_API.ORDER_PRODUCT_EVALUTION, "review",
				EvlaRiaCst$REQUEST_API.GET_REFUND_PRODUCT, "refunds",
				EvlaRiaCst$REQUEST_API.GET_RECEIVE_ADDR, "addresses",
				EvlaRiaCst$REQUEST_API.SAVE_RECEIVE_ADDR, "saveAddress",
				EvlaRiaCst$REQUEST_API.SET_DEFAULT_ADDR, "setDefaultAddress",
				EvlaRiaCst$REQUEST_API.DELETE_RECEIVE_ADDR, "deleteAddress",
				EvlaRiaCst$REQUEST_API.GET_AREA, "areas",
				EvlaRiaCst$REQUEST_API.COUPONS_LIST, "coupons",
				EvlaRiaCst$REQUEST_API.EXCHANGE_COUPONS_S, "exchangeCoupon",
				EvlaRiaCst$REQUEST_API.GET_KUAIDI_COMPANY, "express");
	}

	// ---- the cart

	/**
	 * Adds to the line of the same sku, up to the stock.
	 */
	Object addToCart(ShopCall c) {
		JsonObject me = c.me();
		String skuId = c.need("skuId");
		JsonObject p = onSale(mServer.mCatalog.productOfSku(skuId));
		int amount = c.num("amount", 1);
		JsonObject line = cartLine(me, skuId);
		int total = amount + (line == null ? 0 : i(line, "amount"));
		if (amount < 1 || total > i(Catalog.sku(p, skuId), "amount")) {
			throw new ShopFail(707, "not enough in stock");
		}
		if (line == null) {
			mState.all("carts").add(obj("id", mState.nextId(), "userId", s(me, "userId"), "skuId", skuId,
					"productId", s(p, "productId"), "amount", total));
		} else {
			line.addProperty("amount", total);
		}
		return null;
	}

	/**
	 * The cart by shop.
	 */
	Object cart(ShopCall c) {
		Map<String, JsonObject> shops = new LinkedHashMap<String, JsonObject>();
		for (JsonElement e : mState.where("carts", "userId", s(c.me(), "userId"))) {
			JsonObject line = e.getAsJsonObject();
			JsonObject p = mServer.mCatalog.product(s(line, "productId"));
			JsonObject sku = Catalog.sku(p, s(line, "skuId"));
			JsonObject shop = mServer.mCatalog.shopOf(p);
			if (!shops.containsKey(s(shop, "shopId"))) {
				JsonObject bean = obj("shop", obj("id", s(shop, "shopId"), "shopId", s(shop, "shopId"), "name", s(shop, "name"),
						"postAge", s(shop, "postAge")), "select", false);
				bean.add("cartItems", new JsonArray());
				shops.put(s(shop, "shopId"), bean);
			}
			a(shops.get(s(shop, "shopId")), "cartItems").add(obj("id", s(line, "id"), "amount", s(line, "amount"),
					"productId", s(p, "productId"), "skuId", s(sku, "id"), "select", false,
					"product", obj("productId", s(p, "productId"), "name", s(p, "name"), "imgUrl", Catalog.first(p),
							"marketPrice", s(p, "originalPrice"), "status", i(p, "status")),
					"sku", obj("id", s(sku, "id"), "amount", s(sku, "amount"), "price", s(sku, "price"),
							"marketPrice", s(p, "originalPrice"), "spec", Catalog.spec(p, sku))));
		}
		return shops.values();
	}

	/**
	 * The number dialog names the line by its sku (one line a sku).
	 */
	Object updateCart(ShopCall c) {
		JsonObject line = cartLine(c.me(), c.need("id"));
		if (line == null) {
			throw new ShopFail(701, "cart not found");
		}
		int amount = c.num("amount", 0);
		JsonObject p = mServer.mCatalog.product(s(line, "productId"));
		if (amount < 1 || amount > i(Catalog.sku(p, s(line, "skuId")), "amount")) {
			throw new ShopFail(707, "not enough in stock");
		}
		line.addProperty("amount", amount);
		return null;
	}

	Object deleteCart(ShopCall c) {
		for (String id : ids(c)) {
			mState.remove("carts", myLine(c, id));
		}
		return null;
	}

	Object cartCount(ShopCall c) {
		int n = 0;
		for (JsonElement e : mState.where("carts", "userId", s(c.me(), "userId"))) {
			n += i(e.getAsJsonObject(), "amount");
		}
		return n;
	}

	Object nativePay(ShopCall c) {
		return s(mState.mRoot, "nativePay");
	}

	// ---- checkout

	/**
	 * The chosen skus by shop, checked against stock, with the address and usable coupons.
	 */
	Object canBuy(ShopCall c) {
		JsonObject me = c.me();
		Map<String, List<JsonObject>> byShop = chosen(c.list("skuIdsJson"));
		JsonArray shops = new JsonArray();
		double goods = 0;
		for (Map.Entry<String, List<JsonObject>> e : byShop.entrySet()) {
			JsonObject shop = mState.find("shops", "shopId", e.getKey());
			JsonArray products = new JsonArray();
			JsonArray skus = new JsonArray();
			for (JsonObject pick : e.getValue()) {
				JsonObject p = mServer.mCatalog.productOfSku(s(pick, "skuId"));
				JsonObject sku = Catalog.sku(p, s(pick, "skuId"));
				products.add(obj("id", s(p, "productId"), "skuId", s(sku, "id"), "name", s(p, "name"), "imgUrl", Catalog.first(p),
						"price", s(sku, "price"), "amount", i(pick, "qty"), "quantity", i(pick, "qty"), "skuStr", Catalog.spec(p, sku)));
				skus.add(obj("skuId", s(sku, "id"), "qty", i(pick, "qty")));
				goods += d(sku, "price") * i(pick, "qty");
			}
			shops.add(obj("shop", obj("id", s(shop, "shopId"), "shopId", s(shop, "shopId"), "name", s(shop, "name"),
					"postAge", s(shop, "postAge"), "skus", skus), "products", products, "message", ""));
		}
		JsonObject address = c.has("addressId") ? mine("addresses", c.str("addressId"), me) : defaultOf(me);
		JsonArray coupons = new JsonArray();
		for (JsonObject coupon : usable(me, goods)) {
			coupons.add(obj("id", s(coupon, "id"), "title", s(coupon, "title"), "select", false));
		}
		return obj("shops", shops, "address", address == null ? null : addressView(address), "coupons", coupons);
	}

	Object defaultAddress(ShopCall c) {
		JsonObject address = defaultOf(c.me());
		return address == null ? null : addressView(address);
	}

	/**
	 * The pay ways, then my cards paid by before: each a card pay (UMPAY) by its agreement.
	 */
	Object payWays(ShopCall c) {
		JsonArray ways = mState.all("payWays").deepCopy();
		for (JsonElement e : mState.where("agreements", "userId", s(c.meOrNull(), "userId"))) {
			JsonObject card = e.getAsJsonObject().deepCopy();
			card.addProperty("payAgreementId", s(card, "id"));
			ways.add(card);
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : ways) {
			JsonObject way = e.getAsJsonObject().deepCopy();
			way.addProperty("select", out.size() == 0);
			out.add(way);
		}
		return out;
	}

	/**
	 * My valid coupons that the goods (skuJson, {skuId: qty}, or the unpaid orders orderIds) reach.
	 */
	Object usableCoupons(ShopCall c) {
		JsonObject me = c.me();
		double goods = 0;
		if (c.has("orderIds")) {
			for (String id : c.all("orderIds")) {
				goods += d(mine("orders", id, me), "goodsFee");
			}
		} else {
			JsonArray skus = new JsonArray();
			JsonElement map = JsonParser.parseString(c.has("skuJson") ? c.str("skuJson") : "{}");
			for (Map.Entry<String, JsonElement> e : map.getAsJsonObject().entrySet()) {
				skus.add(obj("skuId", e.getKey(), "qty", e.getValue().getAsInt()));
			}
			for (List<JsonObject> picks : chosen(skus).values()) {
				goods += goodsFee(picks);
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject coupon : usable(me, goods)) {
			out.add(couponView(coupon, out.size() == 0));
		}
		return obj("userCouponList", out, "total", out.size());
	}

	Object totalFee(ShopCall c) {
		JsonObject me = c.me();
		JsonArray pricing = new JsonArray();
		double goods = 0;
		double postage = 0;
		for (Map.Entry<String, List<JsonObject>> e : chosen(skusOf(c.list("skuJson"))).entrySet()) {
			double shopGoods = goodsFee(e.getValue());
			double shopPostage = d(mState.find("shops", "shopId", e.getKey()), "postAge");
			goods += shopGoods;
			postage += shopPostage;
			pricing.add(obj("shopId", e.getKey(), "goodsFee", money(shopGoods), "logisticsFee", money(shopPostage),
					"discountFee", money(0), "coupon", "", "promotion", "", "commissionFee", money(0),
					"totalFee", money(shopGoods + shopPostage)));
		}
		double discount = discount(me, c.list("couponsJson"), goods);
		return obj("discountFee", money(discount), "logisticsFee", money(postage),
				"totalFee", money(Math.max(0, goods + postage - discount)), "pricingList", pricing);
	}

	/**
	 * One order a shop from the chosen skus; stock is taken, the cart lines go (when bought from
	 * the cart), coupons are used on the first order.
	 */
	Object submit(ShopCall c) {
		JsonObject me = c.me();
		JsonObject address = mine("addresses", c.need("addressId"), me);
		JsonObject card = card(c, me);
		Map<String, List<JsonObject>> byShop = chosen(c.list("skuIdsJson"));
		if (byShop.isEmpty()) {
			throw new ShopFail(702, "choose something to buy");
		}
		Map<String, String> remarks = new LinkedHashMap<String, String>();
		for (JsonElement e : c.list("remarksJson")) {
			remarks.put(s(e.getAsJsonObject(), "shopId"), s(e.getAsJsonObject(), "remark"));
		}
		double allGoods = 0;
		for (List<JsonObject> picks : byShop.values()) {
			allGoods += goodsFee(picks);
		}
		double discount = discount(me, c.list("couponsJson"), allGoods);
		for (JsonElement e : c.list("couponsJson")) {
			mine("coupons", s(e.getAsJsonObject(), "id"), me).addProperty("used", true);
		}
		String tradeNo = "T" + System.currentTimeMillis();
		JsonArray orderIds = new JsonArray();
		boolean allPaid = true;
		for (Map.Entry<String, List<JsonObject>> e : byShop.entrySet()) {
			JsonObject shop = mState.find("shops", "shopId", e.getKey());
			JsonArray items = new JsonArray();
			for (JsonObject pick : e.getValue()) {
				JsonObject p = mServer.mCatalog.productOfSku(s(pick, "skuId"));
				JsonObject sku = Catalog.sku(p, s(pick, "skuId"));
				sku.addProperty("amount", i(sku, "amount") - i(pick, "qty"));
				p.addProperty("saleNum", i(p, "saleNum") + i(pick, "qty"));
				items.add(obj("productId", s(p, "productId"), "skuId", s(sku, "id"), "amount", i(pick, "qty"),
						"price", d(sku, "price"), "name", s(p, "name"), "image", Catalog.first(p),
						"skuStr", Catalog.spec(p, sku), "commented", false));
				if (!"product".equals(c.str("fromBuy"))) {
					JsonObject line = cartLine(me, s(sku, "id"));
					if (line != null) {
						mState.remove("carts", line);
					}
				}
			}
			double goods = goodsFee(e.getValue());
			double off = Math.min(discount, goods + d(shop, "postAge"));
			discount -= off;
			double total = goods + d(shop, "postAge") - off;
			String id = mState.nextId();
			JsonObject order = obj("id", id, "orderNo", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id,
					"userId", s(me, "userId"), "shopId", e.getKey(), "status", total > 0 ? "SUBMITTED" : "PAID",
					"createdAt", System.currentTimeMillis(), "paidAt", total > 0 ? 0 : System.currentTimeMillis(),
					"items", items, "remark", remarks.containsKey(e.getKey()) ? remarks.get(e.getKey()) : "",
					"address", obj("consignee", s(address, "consignee"), "phone", s(address, "phone"),
							"detail", addressLine(address)),
					"goodsFee", goods, "logisticsFee", d(shop, "postAge"), "discountFee", off, "totalFee", total,
					"tradeNo", tradeNo, "payType", c.str("payType"), "delayed", false);
			order.add("messages", new JsonArray());
			mState.all("orders").add(order);
			orderIds.add(id);
			allPaid &= total <= 0;
		}
		return payResult(orderIds, tradeNo, c.str("payType"), s(me, "phone"), allPaid, card);
	}

	/**
	 * My unpaid orders (orderId, one or several) in one new trade, less the chosen coupons
	 * (coupons, ids); an order the coupons cover is paid.
	 */
	Object payAgain(ShopCall c) {
		JsonObject me = c.me();
		List<JsonObject> orders = new ArrayList<JsonObject>();
		double goods = 0;
		for (String id : c.all("orderId")) {
			JsonObject order = mine("orders", id, me);
			status(order, "SUBMITTED");
			orders.add(order);
			goods += d(order, "goodsFee");
		}
		if (orders.isEmpty()) {
			throw new ShopFail(701, "missing orderId");
		}
		JsonObject card = card(c, me);
		JsonArray coupons = new JsonArray();
		for (String id : c.all("coupons")) {
			coupons.add(obj("id", id));
		}
		double discount = discount(me, coupons, goods);
		for (JsonElement e : coupons) {
			mine("coupons", s(e.getAsJsonObject(), "id"), me).addProperty("used", true);
		}
		String tradeNo = "T" + System.currentTimeMillis();
		JsonArray ids = new JsonArray();
		boolean allPaid = true;
		for (JsonObject order : orders) {
			double off = Math.min(discount, d(order, "totalFee"));
			discount -= off;
			order.addProperty("discountFee", d(order, "discountFee") + off);
			order.addProperty("totalFee", d(order, "totalFee") - off);
			order.addProperty("payType", c.str("payType"));
			order.addProperty("tradeNo", tradeNo);
			if (d(order, "totalFee") <= 0) {
				order.addProperty("status", "PAID");
				order.addProperty("paidAt", System.currentTimeMillis());
			}
			ids.add(s(order, "id"));
			allPaid &= d(order, "totalFee") <= 0;
		}
		return payResult(ids, tradeNo, c.str("payType"), s(me, "phone"), allPaid, card);
	}

	/**
	 * An unpaid order paid: the pay service's notice, which only a test gives here.
	 */
	void paid(String orderId) {
		JsonObject order = mState.need("orders", "id", orderId, "order");
		status(order, "SUBMITTED");
		order.addProperty("status", "PAID");
		order.addProperty("paidAt", System.currentTimeMillis());
	}

	Object bankPayInfo(ShopCall c) {
		JsonObject me = c.me();
		JsonArray ids = ordersOfTrade(me, c.need("tradeNo"));
		JsonObject result = payResult(ids, c.str("tradeNo"), c.str("payType"), s(me, "phone"), false, null);
		result.addProperty("uPayTitle", "Bank card");
		return result;
	}

	Object bankPaySms(ShopCall c) {
		ordersOfTrade(c.me(), c.need("tradeNo"));
		mServer.mAccounts.sendCode(cardPhone(c));
		return null;
	}

	/**
	 * The code is checked; no bank is reached from here, so the order stays unpaid.
	 */
	Object bankPay(ShopCall c) {
		ordersOfTrade(c.me(), c.need("tradeNo"));
		mServer.mAccounts.checkCode(cardPhone(c), c.need("verifyCode"));
		throw new ShopFail(708, "the bank did not take the payment");
	}

	/**
	 * The phone a card pay's codes go to: that of my card's agreement (payAgreementId), else mine.
	 */
	private String cardPhone(ShopCall c) {
		if (c.has("payAgreementId")) {
			return s(mine("agreements", c.str("payAgreementId"), c.me()), "descriptionExt");
		}
		return s(c.meWithPhone(), "phone");
	}

	Object banks(ShopCall c) {
		return mState.mRoot.get("banks");
	}

	Object paidView(ShopCall c) {
		return mState.mRoot.get("paidView");
	}

	// ---- orders

	/**
	 * My orders, newest first, by status when one is asked for, from page 0.
	 */
	Object orders(ShopCall c) {
		JsonObject me = c.me();
		JsonArray out = new JsonArray();
		JsonArray mine = mState.where("orders", "userId", s(me, "userId"));
		for (int k = mine.size() - 1; k >= 0; k--) {
			JsonObject order = mine.get(k).getAsJsonObject();
			if (matches(order, c.str("status"), c.str("keywords"))) {
				out.add(orderView(order));
			}
		}
		return obj("count", out.size(), "orders", ShopState.page(out, c.num("page", 0), 0, 10));
	}

	Object order(ShopCall c) {
		return orderView(mine("orders", c.need("id"), c.me()));
	}

	Object cancel(ShopCall c) {
		JsonObject order = mine("orders", c.need("orderId"), c.me());
		status(order, "SUBMITTED");
		restock(order);
		order.addProperty("status", "CANCELLED");
		order.addProperty("cancelledAt", System.currentTimeMillis());
		return null;
	}

	Object delete(ShopCall c) {
		JsonObject order = mine("orders", c.need("orderId"), c.me());
		status(order, "CANCELLED", "CLOSED", "SUCCESS");
		mState.remove("orders", order);
		return null;
	}

	/**
	 * Shipped goods received (with the code sent to my phone when one is given).
	 */
	Object confirmReceive(ShopCall c) {
		JsonObject me = c.me();
		JsonObject order = mine("orders", c.need("orderId"), me);
		status(order, "SHIPPED");
		if (c.has("smsCode")) {
			mServer.mAccounts.checkCode(s(me, "phone"), c.str("smsCode"));
		}
		order.addProperty("status", "SUCCESS");
		order.addProperty("signedAt", System.currentTimeMillis());
		notice(s(mState.find("shops", "shopId", s(order, "shopId")), "userId"), 213, "Order received",
				"Order " + s(order, "orderNo") + " was received.", order);
		return true;
	}

	/**
	 * Three more days before a shipped order counts as received, once (with the code sent to my
	 * phone when one is given).
	 */
	Object delayReceive(ShopCall c) {
		JsonObject me = c.me();
		JsonObject order = mine("orders", c.need("orderId"), me);
		if (c.has("smsCode")) {
			mServer.mAccounts.checkCode(s(me, "phone"), c.str("smsCode"));
		}
		delay(order);
		return true;
	}

	Object messages(ShopCall c) {
		JsonObject order = involved(c.need("orderId"), c.me());
		return a(order, "messages");
	}

	Object sendMessage(ShopCall c) {
		JsonObject me = c.me();
		JsonObject order = involved(c.need("orderId"), me);
		a(order, "messages").add(obj("orderId", s(order, "id"), "userId", s(me, "userId"), "content", c.need("content"),
				"groupId", c.str("groupId"), "createdAt", System.currentTimeMillis()));
		return true;
	}

	/**
	 * A paid order waits to be shipped: the seller gets a notice.
	 */
	Object callSeller(ShopCall c) {
		JsonObject order = mine("orders", c.need("orderId"), c.me());
		status(order, "PAID");
		notice(s(mState.find("shops", "shopId", s(order, "shopId")), "userId"), 213, "Please ship",
				"The buyer of order " + s(order, "orderNo") + " is waiting.", order);
		return null;
	}

	/**
	 * A review of a product in a received order, with its pictures, as a product comment; without
	 * an order, the product page's comment (answering quoteId when given).
	 */
	Object review(ShopCall c) {
		JsonObject me = c.me();
		if (!c.has("orderId")) {
			JsonObject p = mServer.mCatalog.product(c.need("productId"));
			return obj("id", mServer.mCatalog.addComment("product", s(p, "productId"), me, c.need("comment"), c.num("quoteId", 0), new JsonArray()));
		}
		JsonObject order = mine("orders", c.need("orderId"), me);
		status(order, "SUCCESS");
		JsonObject item = null;
		for (JsonElement e : a(order, "items")) {
			// the review screen names the product as thirdId
			if (c.need("thirdId").equals(s(e.getAsJsonObject(), "productId"))) {
				item = e.getAsJsonObject();
			}
		}
		if (item == null || "true".equals(s(item, "commented"))) {
			throw new ShopFail(702, "nothing to review");
		}
		JsonArray images = new JsonArray();
		for (Object[] file : c.mFiles) {
			images.add(mState.upload((byte[]) file[1]));
		}
		// the words may be left out when there are pictures
		String comment = images.size() > 0 && !c.has("comment") ? "" : c.need("comment");
		mServer.mCatalog.addComment("product", s(item, "productId"), me, comment, 0, images);
		item.addProperty("commented", true);
		return null;
	}

	Object refunds(ShopCall c) {
		JsonArray out = refundViews("userId", s(c.me(), "userId"));
		return obj("products", ShopState.page(out, c.num("page", 0), 0, 10), "total", out.size());
	}

	// ---- addresses

	Object addresses(ShopCall c) {
		JsonArray out = new JsonArray();
		for (JsonElement e : mState.where("addresses", "userId", s(c.me(), "userId"))) {
			out.add(addressView(e.getAsJsonObject()));
		}
		return out;
	}

	Object saveAddress(ShopCall c) {
		JsonObject me = c.me();
		mState.need("areas", "id", c.need("zoneId"), "area");
		JsonObject address = c.has("id") ? mine("addresses", c.str("id"), me) : null;
		if (address == null) {
			address = obj("id", mState.nextId(), "userId", s(me, "userId"), "isDefault", defaultOf(me) == null);
			mState.all("addresses").add(address);
		}
		for (String key : new String[] { "consignee", "phone", "street", "zoneId" }) {
			address.addProperty(key, c.need(key));
		}
		// the post code may be left out
		address.addProperty("zipcode", c.has("zipcode") ? c.str("zipcode") : "");
		if ("true".equals(c.str("isDefault"))) {
			makeDefault(me, address);
		}
		return addressView(address);
	}

	Object setDefaultAddress(ShopCall c) {
		JsonObject me = c.me();
		makeDefault(me, mine("addresses", c.need("addressId"), me));
		return true;
	}

	/**
	 * The default goes to the next address when it is deleted.
	 */
	Object deleteAddress(ShopCall c) {
		JsonObject me = c.me();
		JsonObject address = mine("addresses", c.need("addressId"), me);
		mState.remove("addresses", address);
		JsonArray left = mState.where("addresses", "userId", s(me, "userId"));
		if ("true".equals(s(address, "isDefault")) && left.size() > 0) {
			makeDefault(me, left.get(0).getAsJsonObject());
		}
		return true;
	}

	/**
	 * The provinces (id 1, the whole country, as the area picker asks), or the areas in id.
	 */
	Object areas(ShopCall c) {
		JsonArray out = new JsonArray();
		String id = c.has("id") ? c.str("id") : "1";
		for (JsonElement e : mState.where("areas", "parent", "0".equals(id) || "1".equals(id) ? "" : id)) {
			out.add(ShopState.pick(e.getAsJsonObject(), "id", "name"));
		}
		return out;
	}

	// ---- coupons

	/**
	 * My coupons still to use (valid=true) or used and expired ones, from page 0.
	 */
	Object coupons(ShopCall c) {
		JsonObject me = c.me();
		boolean valid = !"false".equals(c.str("valid"));
		JsonArray out = new JsonArray();
		for (JsonElement e : mState.where("coupons", "userId", s(me, "userId"))) {
			JsonObject coupon = e.getAsJsonObject();
			if (valid == usable(coupon)) {
				out.add(couponView(coupon, false));
			}
		}
		return obj("userCouponList", ShopState.page(out, c.num("page", 0), 0, c.num("size", 10)), "total", out.size());
	}

	/**
	 * A code gives its coupon to the first user who brings it.
	 */
	Object exchangeCoupon(ShopCall c) {
		JsonObject me = c.meWithPhone();
		JsonObject coupon = mState.find("coupons", "code", c.need("code").trim().toUpperCase());
		if (coupon == null) {
			throw new ShopFail(702, "no such coupon code");
		}
		if (has(coupon, "userId")) {
			throw new ShopFail(702, "this code has been used");
		}
		coupon.addProperty("userId", s(me, "userId"));
		return true;
	}

	Object express(ShopCall c) {
		return mState.all("express");
	}

	// ---- helpers the seller area shares

	/**
	 * An order as the buyer's screens read it (the Order bean).
	 */
	JsonObject orderView(JsonObject order) {
		JsonObject shop = mState.find("shops", "shopId", s(order, "shopId"));
		JsonObject buyer = mState.find("users", "userId", s(order, "userId"));
		String status = s(order, "status");
		JsonArray items = new JsonArray();
		int amount = 0;
		for (JsonElement e : a(order, "items")) {
			JsonObject item = e.getAsJsonObject();
			items.add(itemView(item, status));
			amount += i(item, "amount");
		}
		JsonObject address = order.getAsJsonObject("address");
		JsonObject view = ShopState.pick(order, "id", "orderNo", "status", "shopId", "logisticsCompany", "logisticsChar",
				"logisticsOrderNo", "goodsFee", "discountFee", "logisticsFee", "totalFee", "createdAt", "paidAt", "shippedAt",
				"signedAt", "cancelledAt", "closedAt", "autoSignedAt");
		view.addProperty("statusStr", statusStr(status));
		view.addProperty("shopName", s(shop, "name"));
		view.addProperty("xqSellerId", s(shop, "userId"));
		view.addProperty("sellerPhone", s(shop, "servicePhone"));
		view.addProperty("buyerPhone", s(buyer, "phone"));
		view.addProperty("contact", s(shop, "servicePhone"));
		view.addProperty("addressDetails", s(address, "detail"));
		view.add("orderAddress", ShopState.pick(address, "consignee", "phone"));
		view.add("orderItems", items);
		view.addProperty("totalAmount", amount);
		view.addProperty("type", "NORMAL");
		view.addProperty("commentable", "SUCCESS".equals(status));
		view.addProperty("showRefundBtn", "PAID".equals(status) || "SHIPPED".equals(status));
		view.addProperty("defDelayDate", 3);
		view.addProperty("autoCancelledAt", String.valueOf((long) d(order, "createdAt") + DAY));
		view.addProperty("autoCancelledSurplusStr", "SUBMITTED".equals(status) ? "24 hours to pay" : "");
		view.addProperty("autoSignedSurplusStr", "SHIPPED".equals(status) ? "Received automatically in 7 days" : "");
		for (String key : new String[] { "createdAt", "paidAt", "shippedAt", "signedAt", "cancelledAt", "closedAt", "autoSignedAt" }) {
			long time = (long) d(order, key);
			view.addProperty(key + "Str", time == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
		}
		view.add("platFormWeixin", mState.mRoot.get("weixin"));
		return view;
	}

	JsonObject itemView(JsonObject item, String status) {
		JsonObject p = mState.find("products", "productId", s(item, "productId"));
		return obj("productId", s(item, "productId"), "skuId", s(item, "skuId"), "amount", i(item, "amount"),
				"price", s(item, "price"), "marketPrice", s(p, "originalPrice"), "productName", s(item, "name"),
				"productImgUrl", s(item, "image"), "skuImg", s(item, "image"), "skuStr", s(item, "skuStr"),
				"status", status, "statusStr", statusStr(status), "targetUrl", "");
	}

	static String statusStr(String status) {
		String[] names = { "SUBMITTED", "Unpaid", "PAID", "To ship", "SHIPPED", "Shipped", "SUCCESS", "Done",
				"CLOSED", "Closed", "REFUNDING", "Refunding", "CANCELLED", "Cancelled" };
		for (int k = 0; k < names.length; k += 2) {
			if (names[k].equals(status)) {
				return names[k + 1];
			}
		}
		return status;
	}

	boolean matches(JsonObject order, String status, String keywords) {
		if (status != null && status.length() > 0 && !status.equals(s(order, "status"))) {
			return false;
		}
		if (keywords == null || keywords.length() == 0) {
			return true;
		}
		JsonObject buyer = mState.find("users", "userId", s(order, "userId"));
		String text = s(order, "orderNo") + " " + s(buyer, "nick") + " " + a(order, "items");
		return text.toLowerCase().contains(keywords.toLowerCase());
	}

	/**
	 * The order must be in one of the states, or 702.
	 */
	static void status(JsonObject order, String... states) {
		for (String state : states) {
			if (state.equals(s(order, "status"))) {
				return;
			}
		}
		throw new ShopFail(702, "the order is " + statusStr(s(order, "status")).toLowerCase());
	}

	void restock(JsonObject order) {
		for (JsonElement e : a(order, "items")) {
			JsonObject item = e.getAsJsonObject();
			JsonObject p = mState.find("products", "productId", s(item, "productId"));
			JsonObject sku = Catalog.sku(p, s(item, "skuId"));
			sku.addProperty("amount", i(sku, "amount") + i(item, "amount"));
			p.addProperty("saleNum", Math.max(0, i(p, "saleNum") - i(item, "amount")));
		}
	}

	void delay(JsonObject order) {
		status(order, "SHIPPED");
		if ("true".equals(s(order, "delayed"))) {
			throw new ShopFail(702, "receipt was delayed once already");
		}
		order.addProperty("autoSignedAt", (long) d(order, "autoSignedAt") + 3 * DAY);
		order.addProperty("delayed", true);
	}

	/**
	 * An order's notice: type 212 opens the buyer's order, 213 the seller's.
	 */
	void notice(String userId, int type, String title, String content, JsonObject order) {
		mState.all("notices").add(obj("id", mState.nextId(), "userId", userId, "type", type, "title", title,
				"content", content, "createTime", mState.now(), "itemId", "", "orderId", s(order, "id"),
				"image", s(a(order, "items").get(0).getAsJsonObject(), "image"), "url", "", "fromUserId", s(order, "userId"),
				"read", false));
	}

	JsonArray refundViews(String key, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : mState.all("refunds")) {
			JsonObject refund = e.getAsJsonObject();
			JsonObject order = mState.find("orders", "id", s(refund, "orderId"));
			JsonObject shop = mState.find("shops", "shopId", s(order, "shopId"));
			boolean ours = "userId".equals(key) ? value.equals(s(order, "userId")) : value.equals(s(shop, "shopId"));
			if (order != null && ours) {
				JsonArray items = new JsonArray();
				for (JsonElement item : a(order, "items")) {
					items.add(itemView(item.getAsJsonObject(), "REFUNDING"));
				}
				JsonObject buyer = mState.find("users", "userId", s(order, "userId"));
				JsonObject view = refund.deepCopy();
				view.addProperty("orderNo", s(order, "orderNo"));
				view.addProperty("shopId", s(shop, "shopId"));
				view.addProperty("shopName", s(shop, "name"));
				view.addProperty("sellerId", s(shop, "userId"));
				view.addProperty("buyerId", s(buyer, "userId"));
				view.addProperty("buyerNick", s(buyer, "nick"));
				view.addProperty("statusStr", statusStr(s(refund, "status")));
				// the list opens the progress as a web page
				view.addProperty("refundProgress", mState.mUrl + REFUND_PAGE + s(refund, "id"));
				view.add("productItems", items);
				out.add(view);
			}
		}
		return out;
	}

	/**
	 * The refund's progress page: its status and where it stands.
	 */
	String refundPage(String id) {
		JsonObject refund = mState.find("refunds", "id", id);
		if (refund == null) {
			return null;
		}
		return "<html><body><h3>" + statusStr(s(refund, "status")) + "</h3><p>" + s(refund, "refundProgress")
				+ "</p><p>" + s(refund, "surplusTimeStr") + "</p></body></html>";
	}

	/**
	 * My card a card pay (UMPAY) chose by its agreement, or null for another pay type.
	 */
	private JsonObject card(ShopCall c, JsonObject me) {
		return "UMPAY".equals(c.str("payType")) ? mine("agreements", c.need("payAgreementId"), me) : null;
	}

	/**
	 * The trade to pay; a card pay by agreement is answered with its id, and the bank texts the
	 * card's phone the code UfuSmsActivity asks for.
	 */
	private JsonObject payResult(JsonArray orderIds, String tradeNo, String payType, String phone, boolean paid, JsonObject card) {
		if (card != null && !paid) {
			phone = s(card, "descriptionExt");
			mServer.mAccounts.sendCode(phone);
		}
		// WeChat Pay app requests (PayReq) carry the merchant's appid and partnerId, a prepayId
		// from WeChat's order API and WeChat's own signature; here appid and partnerId are empty,
		// prepayId is the trade number and sign is an MD5 of the trade number and pay type, so the
		// client gets no request WeChat would accept.
		JsonObject payInfo = obj("outTradeNo", tradeNo, "sign", Accounts.md5(tradeNo + payType), "appid", "",
				"partnerId", "", "prepayId", tradeNo, "packageValue", "Sign=WXPay", "noncestr", Accounts.md5(tradeNo),
				"timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
		return obj("orderIds", orderIds, "tradeNo", tradeNo, "payType", payType, "payStatus", paid ? "SUCCESS" : "WAIT",
				"payInfo", payInfo, "signInfo", "", "signed", "false", "payAgreementId", card == null ? "" : s(card, "id"), "phone", phone);
	}

	private JsonArray ordersOfTrade(JsonObject me, String tradeNo) {
		JsonArray ids = new JsonArray();
		for (JsonElement e : mState.where("orders", "tradeNo", tradeNo)) {
			if (s(me, "userId").equals(s(e.getAsJsonObject(), "userId")) && "SUBMITTED".equals(s(e.getAsJsonObject(), "status"))) {
				ids.add(s(e.getAsJsonObject(), "id"));
			}
		}
		if (ids.size() == 0) {
			throw new ShopFail(702, "nothing to pay");
		}
		return ids;
	}

	/**
	 * Skus and quantities ([{skuId, qty}]) by shop, each on sale and in stock.
	 */
	private Map<String, List<JsonObject>> chosen(JsonArray skus) {
		Map<String, List<JsonObject>> byShop = new LinkedHashMap<String, List<JsonObject>>();
		for (JsonElement e : skus) {
			JsonObject pick = e.getAsJsonObject();
			JsonObject p = onSale(mServer.mCatalog.productOfSku(s(pick, "skuId")));
			int qty = i(pick, "qty");
			if (qty < 1 || qty > i(Catalog.sku(p, s(pick, "skuId")), "amount")) {
				throw new ShopFail(707, s(p, "name") + ": not enough in stock");
			}
			if (!byShop.containsKey(s(p, "shopId"))) {
				byShop.put(s(p, "shopId"), new ArrayList<JsonObject>());
			}
			byShop.get(s(p, "shopId")).add(pick);
		}
		return byShop;
	}

	/**
	 * The skus of a list of ShopInfo ([{shopId, skus: [{skuId, qty}]}]).
	 */
	private static JsonArray skusOf(JsonArray shops) {
		JsonArray skus = new JsonArray();
		for (JsonElement shop : shops) {
			skus.addAll(a(shop.getAsJsonObject(), "skus"));
		}
		return skus;
	}

	private double goodsFee(List<JsonObject> picks) {
		double fee = 0;
		for (JsonObject pick : picks) {
			JsonObject p = mServer.mCatalog.productOfSku(s(pick, "skuId"));
			fee += d(Catalog.sku(p, s(pick, "skuId")), "price") * i(pick, "qty");
		}
		return fee;
	}

	/**
	 * The chosen coupons' discount; each must be mine, valid and reached by the goods.
	 */
	private double discount(JsonObject me, JsonArray coupons, double goods) {
		double off = 0;
		for (JsonElement e : coupons) {
			JsonObject coupon = mine("coupons", s(e.getAsJsonObject(), "id"), me);
			if (!usable(coupon) || goods < d(coupon, "minPrice")) {
				throw new ShopFail(709, "coupon " + s(coupon, "title") + " can't be used here");
			}
			off += d(coupon, "discount");
		}
		return off;
	}

	private List<JsonObject> usable(JsonObject me, double goods) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : mState.where("coupons", "userId", s(me, "userId"))) {
			JsonObject coupon = e.getAsJsonObject();
			if (usable(coupon) && goods >= d(coupon, "minPrice")) {
				out.add(coupon);
			}
		}
		return out;
	}

	private boolean usable(JsonObject coupon) {
		String today = mState.now().substring(0, 10);
		return !"true".equals(s(coupon, "used")) && today.compareTo(s(coupon, "validFrom")) >= 0
				&& today.compareTo(s(coupon, "validTo")) <= 0;
	}

	private static JsonObject couponView(JsonObject coupon, boolean select) {
		JsonObject view = ShopState.pick(coupon, "id", "title", "discount", "minPrice", "couponType", "platformStr",
				"useConstraint");
		// the coupon lists read the days as milliseconds, from the first day's start to the last's end
		view.addProperty("validFrom", String.valueOf(ShopState.millis(s(coupon, "validFrom") + " 00:00")));
		view.addProperty("validTo", String.valueOf(ShopState.millis(s(coupon, "validTo") + " 23:59")));
		// the coupon picker reads type ids as numbers: one a coupon type
		view.addProperty("typeId", String.valueOf(s(coupon, "couponType").hashCode() & 0xffff));
		view.addProperty("activityId", "");
		view.addProperty("actCode", s(coupon, "code"));
		view.addProperty("tag", 0);
		view.addProperty("defaultSelect", select);
		return view;
	}

	private JsonObject onSale(JsonObject p) {
		if (i(p, "status") != 0) {
			throw new ShopFail(706, s(p, "name") + " is not on sale");
		}
		return p;
	}

	private JsonObject cartLine(JsonObject me, String skuId) {
		for (JsonElement e : mState.where("carts", "userId", s(me, "userId"))) {
			if (skuId.equals(s(e.getAsJsonObject(), "skuId"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject myLine(ShopCall c, String id) {
		return mine("carts", id, c.me());
	}

	private static List<String> ids(ShopCall c) {
		List<String> ids = c.all("id");
		if (ids.isEmpty()) {
			ids = c.all("cartId");
		}
		if (ids.isEmpty()) {
			throw new ShopFail(701, "missing id");
		}
		return ids;
	}

	/**
	 * One of my own objects of a list, or 701.
	 */
	JsonObject mine(String list, String id, JsonObject me) {
		JsonObject o = mState.find(list, "id", id);
		if (o == null || !s(me, "userId").equals(s(o, "userId"))) {
			throw new ShopFail(701, list.replaceAll("e?s$", "") + " not found");
		}
		return o;
	}

	/**
	 * An order of mine or of my shop.
	 */
	private JsonObject involved(String id, JsonObject me) {
		JsonObject order = mState.need("orders", "id", id, "order");
		JsonObject shop = mState.find("shops", "shopId", s(order, "shopId"));
		if (!s(me, "userId").equals(s(order, "userId")) && !s(me, "userId").equals(s(shop, "userId"))) {
			throw new ShopFail(701, "order not found");
		}
		return order;
	}

	private JsonObject defaultOf(JsonObject me) {
		JsonArray mine = mState.where("addresses", "userId", s(me, "userId"));
		for (JsonElement e : mine) {
			if ("true".equals(s(e.getAsJsonObject(), "isDefault"))) {
				return e.getAsJsonObject();
			}
		}
		return mine.size() > 0 ? mine.get(0).getAsJsonObject() : null;
	}

	private void makeDefault(JsonObject me, JsonObject address) {
		for (JsonElement e : mState.where("addresses", "userId", s(me, "userId"))) {
			e.getAsJsonObject().addProperty("isDefault", e.getAsJsonObject() == address);
		}
	}

	/**
	 * The area names from the province down.
	 */
	JsonArray zones(String zoneId) {
		JsonArray out = new JsonArray();
		JsonObject area = mState.find("areas", "id", zoneId);
		while (area != null) {
			JsonArray path = new JsonArray();
			path.add(obj("name", s(area, "name")));
			path.addAll(out);
			out = path;
			area = mState.find("areas", "id", s(area, "parent"));
		}
		return out;
	}

	String addressLine(JsonObject address) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement zone : zones(s(address, "zoneId"))) {
			sb.append(s(zone.getAsJsonObject(), "name")).append(' ');
		}
		return sb.append(s(address, "street")).toString();
	}

	JsonObject addressView(JsonObject address) {
		JsonObject view = ShopState.pick(address, "id", "consignee", "phone", "street", "zipcode", "zoneId", "isDefault");
		view.add("zones", zones(s(address, "zoneId")));
		view.addProperty("isSeleted", "true".equals(s(address, "isDefault")));
		return view;
	}

	static String money(double value) {
		return String.format("%.2f", value);
	}
}
