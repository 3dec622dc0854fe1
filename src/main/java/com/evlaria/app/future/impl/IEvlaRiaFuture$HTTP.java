/*
 * Declares the calls grouped under this HTTP interface. Each method returns an AgnettyFuture, and
 * where a listener is given it is the last parameter. Inputs arrive either bundled in request
 * beans from data.bean.req or as loose strings and ints, so argument order matters in the long
 * positional signatures. Several calls carry a token, typed as a String in most of them but as an
 * int in likeProduct and unLikeProduct.
 */
package com.evlaria.app.future.impl;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.evlaria.app.data.bean.base.Coupon;
import com.evlaria.app.data.bean.base.ProductSkuInfo;
import com.evlaria.app.data.bean.base.ShopInfo;
import com.evlaria.app.data.bean.req.AddShopingCartReq;
import com.evlaria.app.data.bean.req.AddTopicPostCommentReq;
import com.evlaria.app.data.bean.req.GetActivitesListReq;
import com.evlaria.app.data.bean.req.GetHotTopicsReq;
import com.evlaria.app.data.bean.req.GetMyTopicsReq;
import com.evlaria.app.data.bean.req.GetProductCommentsReq;
import com.evlaria.app.data.bean.req.GetProductListReq;
import com.evlaria.app.data.bean.req.GetTopicDetailListReq;
import com.evlaria.app.data.bean.req.GetTopicItemDetailReq;
import com.evlaria.app.data.bean.req.GetTopicPostCommentsReq;
import com.evlaria.app.data.bean.req.GetTopicPostLikesReq;
import com.evlaria.app.data.bean.req.NewLoginReq;
import com.evlaria.app.data.bean.req.NewTopicReq;
import com.evlaria.app.data.bean.req.ProductEvalutionReq;
import com.evlaria.app.data.bean.req.TopicFollowReq;
import com.evlaria.app.data.bean.req.TopicPostDelLikeReq;
import com.evlaria.app.data.bean.req.TopicPostLikeReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HotSpot;

import java.util.List;
import java.util.Map;

/**
 * This name equals the binary name of a nested HTTP inside IEvlaRiaFuture, so that class must not
 * declare one. shareLog alone takes no listener, so its outcome is not reported through one.
 */
public interface IEvlaRiaFuture$HTTP {
	
	/**
	 * Takes all its inputs in one NewLoginReq, unlike bindOtherAccount, which receives openId,
	 * auth, phone, code and token as separate strings.
	 */
	public AgnettyFuture loginNew(NewLoginReq req, EvlaRiaFutureListener listener);
	
	/**
	 * 检测Token
	 */
	public AgnettyFuture getToken(final EvlaRiaFutureListener listener);
	
	/**
	 * 获取第三方签名
	 */
	public AgnettyFuture getSignature(String token, String timestamp, String multitime, String url, final EvlaRiaFutureListener listener);
	
	/**
	 * 获取热门话题列表
	 */
	public AgnettyFuture getHotTopics(int page, GetHotTopicsReq req, EvlaRiaFutureListener listener); 

	/**
	 * 获取活动列表
	 */
	public AgnettyFuture getActivites(int page, GetActivitesListReq req, EvlaRiaFutureListener listener);
	
	/**
	 * 获取商品列表
	 */
	public AgnettyFuture getProductList(int page, GetProductListReq req, EvlaRiaFutureListener listener);
	
	/**
	 * 专题
	 */
	public AgnettyFuture getTopic(String topicId,final EvlaRiaFutureListener listener);
	
	/**
	 * Magezine
	 */
	public AgnettyFuture getMagezine(String htmlId,final EvlaRiaFutureListener listener);
	
	/**
	 * Share 
	 */
	public AgnettyFuture getShareText(String htmlId,final EvlaRiaFutureListener listener);
	
	/**
	 * 获取我的话题列表
	 */
	public AgnettyFuture getMyTopics(int page, GetMyTopicsReq req, EvlaRiaFutureListener listener); 
	
	/**
	 * 获取话题详情
	 */
	public AgnettyFuture getTopicItemDetail(GetTopicItemDetailReq req, EvlaRiaFutureListener listener);
	
	/**
	 * 新话题发送
	 */
	public AgnettyFuture newTopic(NewTopicReq req, EvlaRiaFutureListener listener);
	
	/**
	 * 发布商品评论
	 */
	public AgnettyFuture publishProductEvalution(ProductEvalutionReq req, EvlaRiaFutureListener listener);
	
	/**
	 * 登录
	 */
	public AgnettyFuture bindOtherAccount(String openId, String auth, String phone, String code, String token, EvlaRiaFutureListener listener);
	
	/**
	 * 取消绑定
	 */
	public AgnettyFuture unBindOtherAccount(String auth, String accessToken, EvlaRiaFutureListener listener);
	
	/**
	 * 获取微信tokens
	 */
	public AgnettyFuture getWeiXinToken(String code, EvlaRiaFutureListener listener);
	
	/**
	 * 退出登录
	 */
	public AgnettyFuture exitRequest(String token, EvlaRiaFutureListener listener);
	
	/**
	 * 获取手机验证码
	 */
	public AgnettyFuture getPhoneVerfyCode(String phone, String token, EvlaRiaFutureListener listener);
	
	/**
	 * 验证校验验证码
	 */
	public AgnettyFuture validPhoneVerfyCode(String phone, String verfyCode, EvlaRiaFutureListener listener);
	
	/**
	 * 验证码
	 */
	public AgnettyFuture verifyCode(String code, EvlaRiaFutureListener listener);
	
	/**
	 * 验证手机验证码
	 */
	public AgnettyFuture verifyPhoneByModify(String phone, String verfyCode, EvlaRiaFutureListener listener);
	
	/**
	 * 修改密码
	 */
	public AgnettyFuture modifyPassword(String phone,String password,EvlaRiaFutureListener listener);
	
	/**
	 * 修改手机号码
	 */
	public AgnettyFuture modifyPhone(String oldPhone, String newPhone, String token, EvlaRiaFutureListener listener);
	
	/**
	 * 提交应用信息
	 */
	public AgnettyFuture submitAppInfo(String openId, String phoneType, String deviceId, String channelId, EvlaRiaFutureListener listener);
	
	/**
	 * 获取他人信息
	 */
	public AgnettyFuture getUserInfo(int secUserId, int push, String ver, String phoneType, String token, EvlaRiaFutureListener listener);
	
	/**
	 * 获取自己信息
	 */
	public AgnettyFuture getUserInfo(String secUserId, String phoneType, EvlaRiaFutureListener listener);
	
	/**
	 * 获取收藏分享列表
	 */
	public AgnettyFuture getMyShare(int secUserId, int push, String ver, String phoneType, int page, EvlaRiaFutureListener listener);
	
	/**
	 * 获取话题详情列表
	 */
	public AgnettyFuture getTopicDetailList(int topicId, GetTopicDetailListReq req, EvlaRiaFutureListener listener);
	
	
	/**
	 * 获取新消息
	 */
	public AgnettyFuture getNewMsg(EvlaRiaFutureListener listener);
	
	/**
	 * 图片获取
	 */
	public AgnettyFuture getProductImgInfo(String productId, EvlaRiaFutureListener listener);
	
	/**
	 * 活动页图片获取
	 */
	public AgnettyFuture getActivityImgInfo(EvlaRiaFutureListener listener);

	/**
	 * KKKD 登录信息
	 */
	public AgnettyFuture checkKKKDApp(EvlaRiaFutureListener listener);

	/**
	 * 验证手机号码是否已被注册
	 */
	public AgnettyFuture checkPhone(String ver, String deviceId, String imei, String phoneType, String operationType, EvlaRiaFutureListener listener);
	
	/**
	 * 效验更新 
	 */
	public AgnettyFuture checkUpgrade(int versionCode,String deviceId,String build, EvlaRiaFutureListener listener);
	
	/**
	 * 获取上次聊天用户信息
	 */
	public AgnettyFuture getUsersNickAndAvatar(List<String> ids,EvlaRiaFutureListener listener);		
	/**
	 * 检测绑定手机 
	 */
	public AgnettyFuture bindPhone(String toUid, String phone, String token,
			EvlaRiaFutureListener listener);
	/**
	 * 检测绑定手机验证码
	 */
	
	public AgnettyFuture bindPhoneVerifyPhone(String toUid,String code,String token,EvlaRiaFutureListener listener);
	
	/**
	 * userId is an int, but exceptStatus and fromBackground are strings, so callers pass those
	 * flags as text.
	 */
	public AgnettyFuture getLetters(int userId,String exceptStatus,String fromBackground,EvlaRiaFutureListener listener);
	/**
	 * 发布微博
	 */
	public AgnettyFuture sendWeibo(int type, String title, String content, String imgUrl, EvlaRiaFutureListener listener);
	
	/**
	 * Both user ids are ints here, while addLetters takes them as strings. Callers holding one
	 * form must convert it for the other call.
	 */
	public AgnettyFuture letterMessage(int currUserId, int toUserId, int flag, String limit, EvlaRiaFutureListener listener);
	
	/**
	 * All four inputs, including both user ids, are strings.
	 */
	public AgnettyFuture addLetters(String fromUserId,String toUserId,String token,String msg,EvlaRiaFutureListener listener);
	
	/**
	 * Takes only the fromUid string, which has the same name and type as the first argument of
	 * sendLeaveMsg.
	 */
	public AgnettyFuture getLeaveMsg(String fromUid,EvlaRiaFutureListener listener);
	/**
	 * Images travel as one string, imgUrlStr, rather than as a List as in publishPicWord, and
	 * limit is an int.
	 */
	public AgnettyFuture sendLeaveMsg(String fromUid, String content, String imgUrlStr,int limit, EvlaRiaFutureListener listener);
	/**
	 * Topic following is described by a TopicFollowReq, whereas delFollow and addFollow take a
	 * bare fid and token.
	 */
	public AgnettyFuture topicFollow(TopicFollowReq req,
			EvlaRiaFutureListener listener);
	
	/**
	 * fid and token are strings, and unlike addFollow there is no status argument.
	 */
	public AgnettyFuture delFollow(String  fid, String token,
			EvlaRiaFutureListener listener);
	/**
	 * Extends the delFollow signature with a status string. This type does not fix which status
	 * values are accepted.
	 */
	public AgnettyFuture addFollow(String  fid, String token, String status,
			EvlaRiaFutureListener listener);
	
	/**
	 * Takes one file path plus a List of HotSpot records from the sdk.core.anlysis package. At the
	 * type level an empty list is still a valid argument.
	 */
	public AgnettyFuture postHotSpot(String filePath, List<HotSpot> spots, EvlaRiaFutureListener listener);
	
	/**
	 * userId and channelId are both strings, and the same channelId name and type appear in
	 * submitAppInfo.
	 */
	public AgnettyFuture commitBaiduInfo(String userId, String channelId, EvlaRiaFutureListener listener);
	/**
	 * Like and unlike take distinct request types, TopicPostLikeReq and TopicPostDelLikeReq, so
	 * passing the wrong bean fails at compile time.
	 */
	public AgnettyFuture topicPostLike(TopicPostLikeReq req,EvlaRiaFutureListener listener);
	public AgnettyFuture topicPostDelLike(TopicPostDelLikeReq req, EvlaRiaFutureListener listener);
	/**
	 * Writing a comment uses AddTopicPostCommentReq, while reading comments goes through
	 * getTopicPostComments with its own request type.
	 */
	public AgnettyFuture addTopicPostComment(AddTopicPostCommentReq req, EvlaRiaFutureListener listener);
	/**
	 * Both the post id and the reason are plain strings.
	 */
	public AgnettyFuture topicPostReport(String postId, String reason, EvlaRiaFutureListener listener);
	/**
	 * productId and userId are strings here, while getRecommendProducts calls its user argument
	 * uid.
	 */
	public AgnettyFuture getProductDetailNew(String productId,String userId,EvlaRiaFutureListener listener);
	/**
	 * getProductDetailLikers and getProductDetailMoreLikers have identical parameter lists, so
	 * calling the wrong one still compiles, and only the name tells them apart.
	 */
	public AgnettyFuture getProductDetailLikers(String pid,int limit,int num,EvlaRiaFutureListener listener);
	public AgnettyFuture getProductDetailMoreLikers(String pid,int limit,int num,EvlaRiaFutureListener listener);
	/**
	 * A final modifier on an interface parameter is not part of the signature. It binds neither
	 * implementations nor callers.
	 */
	public AgnettyFuture getShoppingCartNum(final EvlaRiaFutureListener listener);
	/**
	 * Both parameters are final, which has no effect on implementers. The cart details travel in
	 * AddShopingCartReq.
	 */
	public AgnettyFuture add2ShoppingCart(final AddShopingCartReq req, final EvlaRiaFutureListener listener);
	/**
	 * token is an int here, unlike the String token that other methods take, so a String token
	 * cannot be passed to this call directly.
	 */
	public AgnettyFuture likeProduct(String itemId,int token,EvlaRiaFutureListener listener);
	/**
	 * Shares the itemId and int token shape of likeProduct.
	 */
	public AgnettyFuture unLikeProduct(String itemId,int token,EvlaRiaFutureListener listener);
	/**
	 * userId and token are both strings.
	 */
	public AgnettyFuture getPrivileges(String userId,String token,EvlaRiaFutureListener listener);
	 /**
	  * limit comes before the request bean, the same order getTopicPostLikes uses.
	  */
	 public AgnettyFuture getTopicPostComments(int limit,GetTopicPostCommentsReq req,EvlaRiaFutureListener listener);
	/**
	 * limit is an int and uid a string.
	 */
	public AgnettyFuture getRecommendProducts(int limit,String uid,EvlaRiaFutureListener listener);
	/**
	 * allTrend and friendTrend share one signature of limit, topicId and imei, so the compiler
	 * cannot catch a call to the wrong one.
	 */
	public AgnettyFuture allTrend(int limit, int topicId, String imei,EvlaRiaFutureListener listener);
	public AgnettyFuture friendTrend(int limit, int topicId, String imei,EvlaRiaFutureListener listener);
	/**
	 * Mirrors getTopicPostComments, with an int limit first and then a request bean.
	 */
	public AgnettyFuture getTopicPostLikes(int limit,GetTopicPostLikesReq req,EvlaRiaFutureListener listener);
	/**
	 * Has no arguments besides the listener.
	 */
	public AgnettyFuture getBuyerDefaultAddr(EvlaRiaFutureListener listener);
	/**
	 * ver is the only input besides the listener.
	 */
	public AgnettyFuture getAddressList(String ver, EvlaRiaFutureListener listener);
	/**
	 * Eight values are passed by position, seven strings and one boolean, so swapping for example
	 * phone and postCode still compiles. Callers must keep the declared order.
	 */
	public AgnettyFuture saveGoodsReceiveAddr(String ver, String addrId, String address, String phone, String postCode, String city, String name, boolean isDefault, EvlaRiaFutureListener listener);
	/**
	 * gender is an int, birthday a long, and pathList a List of strings. At the type level an
	 * empty list is a valid argument.
	 */
	public AgnettyFuture modifyUser(String userId, String nickName, int gender, String signature, long birthday, List<String> pathList, EvlaRiaFutureListener listener);
	/**
	 * addrIds is a single String, not a List.
	 */
	public AgnettyFuture deleteAddr(String addrIds, EvlaRiaFutureListener listener);
	/**
	 * Takes one addrId string, the same kind of value saveGoodsReceiveAddr receives.
	 */
	public AgnettyFuture setDefaultReceiveAddr(String addrId, EvlaRiaFutureListener listener);
	/**
	 * getBankList and getPayWays take nothing besides the listener.
	 */
	public AgnettyFuture getBankList(EvlaRiaFutureListener listener);
	public AgnettyFuture getPayWays(EvlaRiaFutureListener listener);
	/**
	 * Takes the shop list, an address id and a coupon list. submitOrder takes the same three kinds
	 * of input, but in a different order.
	 */
	public AgnettyFuture updateTotalFee(List<ShopInfo> shops, String addrId, List<Coupon> coupons, EvlaRiaFutureListener listener);
	/**
	 * The shops list here holds ProductSkuInfo items, not ShopInfo, and comes alongside a single
	 * productId.
	 */
	public AgnettyFuture getCanBuySubmitOrderInfo(String productId, List<ProductSkuInfo> shops, List<Coupon> coupons,String addrId,  EvlaRiaFutureListener listener);
	/**
	 * tags is a String-to-String Map, usePrivilegesList is one String rather than a List, and the
	 * coupons arrive as a List<Coupon> named couponIds.
	 */
	public AgnettyFuture submitOrder(String addrId, List<ShopInfo> shops, String deliverInfo, Map<String, String> tags, String payWay,String usePrivilegesList, List<Coupon> couponIds, EvlaRiaFutureListener listener);
	/**
	 * Works from an existing orderSn, and deliverStr and payWay are strings, the same kinds
	 * submitOrder takes as deliverInfo and payWay.
	 */
	public AgnettyFuture payAgain(String orderSn, String deliverStr, String payWay, EvlaRiaFutureListener listener);
	/**
	 * status and userId are ints, and token is a string.
	 */
	public AgnettyFuture getOrderList(int status, int userId, String token, EvlaRiaFutureListener listener);
	/**
	 * orderSn is the same string key that payAgain, cancelOrder and deleteOrder take.
	 */
	public AgnettyFuture getOrderDetail(String orderSn, EvlaRiaFutureListener listener);
	/**
	 * Takes one filePath string, not a list, plus content and phone strings.
	 */
	public AgnettyFuture sendSuggest(String filePath, String content, String phone, EvlaRiaFutureListener listener);
	/**
	 * Takes nothing besides the listener.
	 */
	public AgnettyFuture getFilterWords(EvlaRiaFutureListener listener);

	/**
	 * Nine positional values, five ints and four strings. version and ver are both strings, so
	 * passing one in the other's slot compiles.
	 */
	public AgnettyFuture getTopicMore(int count, int productItemId, int topicId, String version, int stick, String phoneType, int push, String ver, String deviceId, EvlaRiaFutureListener listener);

	/**
	 * cancelOrder and deleteOrder share one signature, so only the method name decides which one
	 * runs.
	 */
	public AgnettyFuture cancelOrder(String orderSn, EvlaRiaFutureListener listener);

	public AgnettyFuture deleteOrder(String orderSn, EvlaRiaFutureListener listener);
	/**
	 * Four int ids in a row, designerId, discountsId, removeId and id, so a swapped order still
	 * compiles.
	 */
	public AgnettyFuture getDesignerDetail(int designerId, int discountsId, int removeId, int id, EvlaRiaFutureListener listener);
    /**
     * req is final, which binds no implementer, and the extra int s follows the request bean.
     */
    public AgnettyFuture getProductComments(final GetProductCommentsReq req,int s,EvlaRiaFutureListener listener);
    /**
     * Takes only the listener.
     */
    public AgnettyFuture getDouBanHtml(EvlaRiaFutureListener listener);
	/**
	 * 分享统计
	 */
	public AgnettyFuture shareLog(String token, String id);
	
	/**
	 * 购买公告
	 */
	public AgnettyFuture shareNotifiy(String noticeId, EvlaRiaFutureListener listener);

	/**
	 * Besides orderSn and deliverInfo, it takes a code string and a lang string.
	 */
	public AgnettyFuture uPayByCode(String orderSn, String code, String deliverInfo,String lang, EvlaRiaFutureListener listener);

	/**
	 * discount and referToId are ints and img is one string, while publishProductEvalution takes
	 * its inputs in a ProductEvalutionReq instead.
	 */
	public AgnettyFuture addProductComment(String token, String productId,
			int discount, String img, int referToId, String commentInfo,
			String ver, EvlaRiaFutureListener listener);
	/**
	 * topicId is a string here, while getTopicDetailList takes it as an int, and pathList is a
	 * List of strings as in modifyUser.
	 */
	public AgnettyFuture publishPicWord(String title, String content, String topicId, List<String> pathList, EvlaRiaFutureListener listener);
	/**
	 * isCall is a String, not a boolean, so this type does not limit which values it carries.
	 */
	public AgnettyFuture sendPhoneAuthSms(String mobile,String isCall, String phoneType,
			EvlaRiaFutureListener listener);
}
