/*
 * Declares the app's asynchronous operation signatures as four stateless nested interfaces: LOCAL,
 * HTTP, DOWNLOAD and UPLOAD. Every method returns an AgnettyFuture handle for the started
 * operation. Every method except HTTP.shareLog takes an AustriaFutureListener as its last
 * parameter, so results reach the caller through that listener rather than through a return value.
 * Inputs come either as flat primitive and String arguments or as request beans from the
 * data.bean.req package.
 */
package com.torbeno.android.evlaria.future.impl;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.evlaria.data.bean.req.AddShopingCartReq;
import com.torbeno.android.evlaria.data.bean.req.AddTopicPostCommentReq;
import com.torbeno.android.evlaria.data.bean.req.GetActivitesListReq;
import com.torbeno.android.evlaria.data.bean.req.GetAlbumPictureLocalReq;
import com.torbeno.android.evlaria.data.bean.req.GetHotTopicsReq;
import com.torbeno.android.evlaria.data.bean.req.GetMyTopicsReq;
import com.torbeno.android.evlaria.data.bean.req.GetProductCatalogReq;
import com.torbeno.android.evlaria.data.bean.req.GetProductCommentsReq;
import com.torbeno.android.evlaria.data.bean.req.GetProductListReq;
import com.torbeno.android.evlaria.data.bean.req.GetTopicDetailListReq;
import com.torbeno.android.evlaria.data.bean.req.GetTopicItemDetailReq;
import com.torbeno.android.evlaria.data.bean.req.GetTopicPostCommentsReq;
import com.torbeno.android.evlaria.data.bean.req.GetTopicPostLikesReq;
import com.torbeno.android.evlaria.data.bean.req.NewLoginReq;
import com.torbeno.android.evlaria.data.bean.req.NewTopicReq;
import com.torbeno.android.evlaria.data.bean.req.ProductEvalutionReq;
import com.torbeno.android.evlaria.data.bean.req.TopicFollowReq;
import com.torbeno.android.evlaria.data.bean.req.TopicPostDelLikeReq;
import com.torbeno.android.evlaria.data.bean.req.TopicPostLikeReq;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.evlaria.anlysis.HotSpot;

import java.util.List;

/**
 * The outer class has no fields or methods of its own and serves only as a namespace. Its nested
 * interfaces are static, so callers name IAustiraFuture.HTTP and the others directly without
 * creating an IAustiraFuture instance.
 */
public class IAustiraFuture{

    /**
     * None of the LOCAL methods takes a user id or token, unlike many HTTP methods.
     */
    public static interface LOCAL{

        /** login **/
        public AgnettyFuture exitLogin(AustriaFutureListener listener);

        /** load album img **/
        public AgnettyFuture loadAlbumPicture(GetAlbumPictureLocalReq req,
            AustriaFutureListener listener);

        /** delay */
        public AgnettyFuture delay(int delay, AustriaFutureListener listener);

        /**
         * Shares exactly the parameter list of delay, so a caller chooses between the two by name
         * alone. The int argument carries no stated unit here.
         */
        public AgnettyFuture delaySplash(int delay, AustriaFutureListener listener);

        /**
         * The time is passed as three separate ints, and the signature enforces no range, so
         * values such as hour 25 or minute 60 are not rejected at this level.
         */
        public AgnettyFuture schedule(int hour, int minute, int second,
            AustriaFutureListener listener);

        /** clear cache **/
        public AgnettyFuture clearCache(AustriaFutureListener listener);
    }

    /**
     * Mixes two calling styles. Some methods take flat parameters, as getTopicMore does with eight
     * values including a String latlon. Others take a request bean, and the paged ones then pass
     * the page as a separate int outside the bean. A token is an explicit argument only on some
     * methods, such as getTopicMore, getMyPage, addFollow, addProductComment and sendWeibo.
     * getUserInfo is overloaded: the six-argument form adds page, size and a String payload to the
     * two ids.
     */
    public static interface HTTP{

        /**
         * @描述: Token接口<br>
         */
        public AgnettyFuture getToken(AustriaFutureListener listener);

        /**
         * @描述: 话题列表<br>
         */
        public AgnettyFuture getTopicMore(int page, int type, int attr, int category,
            String latlon, int minFans, String order, int gender, String token,
            AustriaFutureListener listener);

        /**
         * @描述: 热门话题<br>
         */
        public AgnettyFuture getHotTopics(int page, GetHotTopicsReq req,
            AustriaFutureListener listener);

        /**
         * @描述: 我的话题<br>
         */
        public AgnettyFuture getMyTopics(int page, GetMyTopicsReq req,
            AustriaFutureListener listener);

        /**
         * Fetches by a String topicId alone, with no paging or request bean.
         */
        public AgnettyFuture getTopic(String topicId, AustriaFutureListener listener);

        /**
         * @描述: 每日活动列表<br>
         */
        public AgnettyFuture getActivites(int page, GetActivitesListReq req,
            AustriaFutureListener listener);

        /**
         * @描述: 猜你喜欢<br>
         * @参数：参数一:pageNum 当前页数<br>
         * @参数：参数二:productId 商品id <br>
         */
        public AgnettyFuture getRecommendProducts(int pageNum, String productId,
            AustriaFutureListener listener);

        /**
         * @描述: 获取豆瓣html<br>
         */
        public AgnettyFuture getDouBanHtml(AustriaFutureListener listener);

        /**
         * @描述: 获取广播、杂志集合<br>
         */
        public AgnettyFuture getMagezine(String magazineId, AustriaFutureListener listener);

        /**
         * @描述: 获取设计师详情<br>
         */
        public AgnettyFuture getDesignerDetail(int designerId, int type, int page,
            AustriaFutureListener listener);

        /**
         * @描述: 查询商品分类接口<br>
         */
        public AgnettyFuture getCate(GetProductCatalogReq req, AustriaFutureListener listener);

        /**
         * @描述: 商品列表接口<br>
         */
        public AgnettyFuture getProductList(int page, GetProductListReq req,
            AustriaFutureListener listener);

        /**
         * @描述: 最新评论接口<br>
         */
        public AgnettyFuture getProductComments(GetProductCommentsReq req,
            AustriaFutureListener listener);

        /**
         * Has the same four parameters in the same order as getProductDetailMoreLikers below, so
         * only the method name distinguishes the two calls.
         */
        public AgnettyFuture getProductDetailLikers(String productId, int page, int pageSize,
            AustriaFutureListener listener);

        /**
         * Compiles against the same argument list as getProductDetailLikers. Calling the wrong one
         * gives no type error.
         */
        public AgnettyFuture getProductDetailMoreLikers(String productId, int page, int pageSize,
            AustriaFutureListener listener);

        /**
         * Takes a userId alongside the productId, which the two liker queries above do not.
         */
        public AgnettyFuture getProductDetailNew(String productId, String userId,
            AustriaFutureListener listener);

        /**
         * @描述: 点赞商品接口<br>
         */
        public AgnettyFuture likeProduct(String productId, int liked,
            AustriaFutureListener listener);

        /**
         * @描述: 取消点赞商品接口<br>
         */
        public AgnettyFuture unLikeProduct(String productId, int liked,
            AustriaFutureListener listener);

        /**
         * @描述: 添加到购物车接口<br>
         */
        public AgnettyFuture add2ShoppingCart(AddShopingCartReq req, AustriaFutureListener listener);

        /**
         * @描述: 获取购物车数目接口<br>
         */
        public AgnettyFuture getShoppingCartNum(AustriaFutureListener listener);

        /**
         * @描述: 获取商品sku接口<br>
         * @参数：参数一:productId<br>
         */
        public AgnettyFuture getProductSku(String productId, AustriaFutureListener listener);

        /**
         * @描述: 获取寻趣商品推荐理由图片接口<br>
         * @参数：参数一:productId<br>
         */
        public AgnettyFuture getProductImgInfo(String productId, AustriaFutureListener listener);

        /**
         * @描述: 获取商品收货地址接口<br>
         */
        public AgnettyFuture getReceiveAddr(String userId, AustriaFutureListener listener);

        /**
         * @描述: 新增/更新用户商品收货地址接口<br>
         */
        public AgnettyFuture saveGoodsReceiveAddr(String userId, String name, String province,
            String city, String district, String address, String phone,
            AustriaFutureListener listener);

        /**
         * @描述: 确认收货接口<br>
         * @参数：参数一:productId 收货id
         */
        public AgnettyFuture confirmReceiveGoods(String productId, AustriaFutureListener listener);

        /**
         * @描述: 订单详情接口<br>
         */
        public AgnettyFuture getOrderDetail(String productId, AustriaFutureListener listener);

        /**
         * @描述: 获取订单列表<br>
         * @参数：参数一:page 页数 <br>
         * @参数：参数二:pageSize 每页数据量<br>
         * @参数：参数三:orderStatus 订单状态<br>
         */
        public AgnettyFuture getOrderList(int page, int pageSize, String orderStatus,
            AustriaFutureListener listener);

        /**
         * @描述: 添加评论<br>
         */
        public AgnettyFuture addProductComment(String topicId, String refId, int score,
            String shoppingCommit, int evalType, String imgsStr, String token,
            AustriaFutureListener listener);

        /**
         * Follows the paged-bean pattern: page is an int outside GetTopicPostCommentsReq.
         */
        public AgnettyFuture getTopicPostComments(int page, GetTopicPostCommentsReq req,
            AustriaFutureListener listener);

        /**
         * Single-item query with no page argument, driven entirely by its request bean.
         */
        public AgnettyFuture getTopicItemDetail(GetTopicItemDetailReq req,
            AustriaFutureListener listener);

        /**
         * Pairs with topicPostDelLike below. Each direction has its own request type, so a like
         * bean cannot be passed to the removal call.
         */
        public AgnettyFuture topicPostLike(TopicPostLikeReq req, AustriaFutureListener listener);

        /**
         * The removal half of the like pair, using TopicPostDelLikeReq.
         */
        public AgnettyFuture topicPostDelLike(TopicPostDelLikeReq req,
            AustriaFutureListener listener);

        /**
         * Takes everything for the new comment through AddTopicPostCommentReq.
         */
        public AgnettyFuture addTopicPostComment(AddTopicPostCommentReq req,
            AustriaFutureListener listener);

        /**
         * Paged like getTopicPostComments, with the page kept outside the bean.
         */
        public AgnettyFuture getTopicPostLikes(int page, GetTopicPostLikesReq req,
            AustriaFutureListener listener);

        /**
         * Bean-only call with no paging.
         */
        public AgnettyFuture topicFollow(TopicFollowReq req, AustriaFutureListener listener);

        /**
         * Takes only the user id, with no page or page size.
         */
        public AgnettyFuture getLeaveMsg(String userId, AustriaFutureListener listener);

        /**
         * type is a plain int, and this interface defines no allowed values for it.
         */
        public AgnettyFuture sendLeaveMsg(String userId, String toUserId, String content,
            int type, AustriaFutureListener listener);

        /**
         * Paged by page and pageSize but has no user id parameter, unlike getLeaveMsg.
         */
        public AgnettyFuture getAllLeaveMsg(int page, int pageSize, AustriaFutureListener listener);

        /**
         * Another paged-bean call, with the page passed before GetTopicDetailListReq.
         */
        public AgnettyFuture getTopicDetailList(int page, GetTopicDetailListReq req,
            AustriaFutureListener listener);

        /** 我的动态－关注、喜欢、评论时用 **/
        public AgnettyFuture getMyPage(int page, int type, String userId, int from, String token,
            AustriaFutureListener listener);

        /** 我的分享(我发布的话题) **/
        public AgnettyFuture getMyShare(int page, int type, String userId, String other,
            int rt, AustriaFutureListener listener);

        /**
         * Takes a userId, whereas LOCAL.exitLogin takes only the listener.
         */
        public AgnettyFuture exitRequest(String userId, AustriaFutureListener listener);

        /** 添加关注 **/
        public AgnettyFuture addFollow(String myUserId, String otherUserId, String token,
            AustriaFutureListener listener);

        /** 删除关注 **/
        public AgnettyFuture delFollow(String myUserId, String otherUserId,
            AustriaFutureListener listener);

        /** 消息界面评论 **/
        public AgnettyFuture commentMessage(int page, int dir, int type, String userId,
            AustriaFutureListener listener);

        /** 消息界面私信 **/
        public AgnettyFuture letterMessage(int page, int pageSize, int dir, String userId,
            AustriaFutureListener listener);

        /** 私信 **/
        public AgnettyFuture addLetters(String from, String to, String content, String other,
            AustriaFutureListener listener);

        /** 私信 **/
        public AgnettyFuture getLetters(int page, String from, String other,
            AustriaFutureListener listener);

        /** 分享log **/
        public AgnettyFuture shareLog(String userId, String channel);

        /** 获取分享文案 **/
        public AgnettyFuture getShareText(String userId, AustriaFutureListener listener);

        /** 新登陆接口 **/
        public AgnettyFuture loginNew(NewLoginReq req, AustriaFutureListener listener);

        /** 新话题接口 **/
        public AgnettyFuture newTopic(NewTopicReq req, AustriaFutureListener listener);

        /** 新接口-我的页面 **/
        public AgnettyFuture getUserInfo(int page, int size, String ojbUserId, String userId,
            String josns, AustriaFutureListener listener);

        /** 新接口-查看用户信息页面 **/
        public AgnettyFuture getUserInfo(String ojbUserId, String userId,
            AustriaFutureListener listener);

        /**
         * Takes no arguments besides the listener.
         */
        public AgnettyFuture getNewMsg(AustriaFutureListener listener);

        /**
         * sex is an int while type is a String, the same int-for-sex convention used by
         * modifyUser.
         */
        public AgnettyFuture sendWeibo(int sex, String token, String account, String type,
            AustriaFutureListener listener);

        /**
         * uid is a long, the only long parameter in these interfaces, so it cannot be passed where
         * the String ids elsewhere are expected.
         */
        public AgnettyFuture weiboAuthToken(String token, long uid, AustriaFutureListener listener);

        /**
         * All profile fields travel as separate arguments together with the userId.
         */
        public AgnettyFuture modifyUser(String nick, String signature, int sex, String userId,
            AustriaFutureListener listener);

        /**
         * The report type is a String rather than an int.
         */
        public AgnettyFuture topicPostReport(String topicPostId, String type,
            AustriaFutureListener listener);

        /**
         * Needs phone, authCode and userId, while unBindPhone below omits the userId.
         */
        public AgnettyFuture bindPhone(String phone, String authCode, String userId,
            AustriaFutureListener listener);

        /**
         * Takes the same phone and authCode pair as bindPhone, but with no user id.
         */
        public AgnettyFuture unBindPhone(String phone, String authCode,
            AustriaFutureListener listener);

        /**
         * Takes only the phone number.
         */
        public AgnettyFuture bindPhoneSms(String phone, AustriaFutureListener listener);

        /**
         * Adds a String type and a userId on top of the phone that bindPhoneSms takes.
         */
        public AgnettyFuture sendPhoneAuthSms(String phone, String type, String userId,
            AustriaFutureListener listener);

        /**
         * versionCode is an int, and channel and sys are free Strings with no values fixed here.
         */
        public AgnettyFuture checkUpgrade(int versionCode, String channel, String sys,
            AustriaFutureListener listener);

        /**
         * Has the same parameter list as friendTrend below, so the name alone selects which one
         * runs.
         */
        public AgnettyFuture allTrend(int page, int pageSize, String userId,
            AustriaFutureListener listener);

        /**
         * Identical in shape to allTrend: page, pageSize and userId.
         */
        public AgnettyFuture friendTrend(int page, int pageSize, String userId,
            AustriaFutureListener listener);

        /**
         * Receives all evaluation data through ProductEvalutionReq.
         */
        public AgnettyFuture publishProductEvalution(ProductEvalutionReq req,AustriaFutureListener listener);

        /**
         * One of two methods here that take a List. Picture paths are passed as Strings next to
         * the text, type and userId.
         */
        public AgnettyFuture publishPicWord(String feedbackContext,String type, String userId, List<String> picPaths,
                AustriaFutureListener listener);
        
        /**
         * Takes the HotSpot list type from the com.evlaria.anlysis package, keyed by a String
         * picId.
         */
        public AgnettyFuture postHotSpot(String picId,List<HotSpot> hotSpots,AustriaFutureListener listener);

        /**
         * The third argument is named connact and is a free String.
         */
        public AgnettyFuture sendSuggest(String userId, String suggest, String connact,
            AustriaFutureListener listener);


        /**
         * Takes a single String code and the listener.
         */
        public AgnettyFuture getWeiXinToken(String code,AustriaFutureListener listener);
    }

    /**
     * The two methods order their String arguments differently. appDownload takes the local path
     * before the URL, while imageDownload takes the URL before the local path. Both are Strings,
     * so swapped arguments still compile.
     */
    public static interface DOWNLOAD{

        /**
         * absPath comes first and url second.
         */
        public AgnettyFuture appDownload(String absPath, String url, AustriaFutureListener listener);

        /**
         * imageUrl comes first and imagePath second, the reverse of appDownload.
         */
        public AgnettyFuture imageDownload(String imageUrl, String imagePath,
            AustriaFutureListener listener);
    }
    
    /**
     * Holds one method, separate from HTTP even though publishPicWord there also carries file
     * paths.
     */
    public static interface UPLOAD {
    	/**
    	 * The file is given as a String path, next to the userId.
    	 */
    	public AgnettyFuture uploadAvatar(String userId, String filePath, AustriaFutureListener listener);
    }

}
