/*
 * Builds and starts the app's asynchronous tasks: HTTP calls to the app's API, local background
 * jobs, file downloads and multipart form uploads. Each method fills a request bean from its
 * arguments and picks a URL constant from AustriaCst.REQUEST_API and a handler class for that
 * endpoint. It then attaches the caller's AustriaFutureListener, adds request properties named
 * like HTTP headers, and calls execute(), returning the started AgnettyFuture so the caller can
 * keep or cancel it. The only state shared between methods is the Context and the application
 * singleton captured by the constructor. Header values such as device id, locale and user agent
 * are read from that singleton each time a request is built. Methods do not depend on one
 * another's call order; weiboAuthToken's short form is the only method that calls another.
 */
package com.torbeno.android.evlaria.future.impl;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.download.DownloadFuture;
import com.torbeno.android.sdk.future.http.HttpFuture;
import com.torbeno.android.sdk.future.local.LocalFuture;
import com.torbeno.android.sdk.future.upload.form.FormUploadFile;
import com.torbeno.android.sdk.future.upload.form.FormUploadFuture;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.req.AddFollowReq;
import com.torbeno.android.evlaria.data.bean.req.AddLettersReq;
import com.torbeno.android.evlaria.data.bean.req.AddProductCommentReq;
import com.torbeno.android.evlaria.data.bean.req.AddShopingCartReq;
import com.torbeno.android.evlaria.data.bean.req.AddTopicPostCommentReq;
import com.torbeno.android.evlaria.data.bean.req.AllLeaveReq;
import com.torbeno.android.evlaria.data.bean.req.AllTrendReq;
import com.torbeno.android.evlaria.data.bean.req.BindPhoneReq;
import com.torbeno.android.evlaria.data.bean.req.BindPhoneSmsReq;
import com.torbeno.android.evlaria.data.bean.req.CheckUpgradeReq;
import com.torbeno.android.evlaria.data.bean.req.CodePhoneReq;
import com.torbeno.android.evlaria.data.bean.req.CommentMeReq;
import com.torbeno.android.evlaria.data.bean.req.ConfirmDelayReq;
import com.torbeno.android.evlaria.data.bean.req.ConfirmReceiveReq;
import com.torbeno.android.evlaria.data.bean.req.DelFollowReq;
import com.torbeno.android.evlaria.data.bean.req.ExitReq;
import com.torbeno.android.evlaria.data.bean.req.FriendTrendReq;
import com.torbeno.android.evlaria.data.bean.req.GetActivitesListReq;
import com.torbeno.android.evlaria.data.bean.req.GetAlbumPictureLocalReq;
import com.torbeno.android.evlaria.data.bean.req.GetDesignerReq;
import com.torbeno.android.evlaria.data.bean.req.GetHotTopicsReq;
import com.torbeno.android.evlaria.data.bean.req.GetLeaveMsgReq;
import com.torbeno.android.evlaria.data.bean.req.GetLettersReq;
import com.torbeno.android.evlaria.data.bean.req.GetMyTopicsReq;
import com.torbeno.android.evlaria.data.bean.req.GetOrderListReq;
import com.torbeno.android.evlaria.data.bean.req.GetOrdersByStatusReq;
import com.torbeno.android.evlaria.data.bean.req.GetProductCatalogReq;
import com.torbeno.android.evlaria.data.bean.req.GetProductCommentsReq;
import com.torbeno.android.evlaria.data.bean.req.GetProductListReq;
import com.torbeno.android.evlaria.data.bean.req.GetProductSkuReq;
import com.torbeno.android.evlaria.data.bean.req.GetReceiveAddrReq;
import com.torbeno.android.evlaria.data.bean.req.GetRecommendProductReq;
import com.torbeno.android.evlaria.data.bean.req.GetShareTextReq;
import com.torbeno.android.evlaria.data.bean.req.GetTokenReq;
import com.torbeno.android.evlaria.data.bean.req.GetTopicDetailListReq;
import com.torbeno.android.evlaria.data.bean.req.GetTopicItemDetailReq;
import com.torbeno.android.evlaria.data.bean.req.GetTopicPostCommentsReq;
import com.torbeno.android.evlaria.data.bean.req.GetTopicPostLikesReq;
import com.torbeno.android.evlaria.data.bean.req.GetUserLikesReq;
import com.torbeno.android.evlaria.data.bean.req.GetUserReq;
import com.torbeno.android.evlaria.data.bean.req.HotSpotReq;
import com.torbeno.android.evlaria.data.bean.req.MagezineReq;
import com.torbeno.android.evlaria.data.bean.req.MessageReq;
import com.torbeno.android.evlaria.data.bean.req.ModifyUserReq;
import com.torbeno.android.evlaria.data.bean.req.MyPageReq;
import com.torbeno.android.evlaria.data.bean.req.MyShareReq;
import com.torbeno.android.evlaria.data.bean.req.NewLoginReq;
import com.torbeno.android.evlaria.data.bean.req.NewProductReq;
import com.torbeno.android.evlaria.data.bean.req.NewTopicReq;
import com.torbeno.android.evlaria.data.bean.req.NoticeReq;
import com.torbeno.android.evlaria.data.bean.req.OrderDetailReq;
import com.torbeno.android.evlaria.data.bean.req.PhonePswReq;
import com.torbeno.android.evlaria.data.bean.req.ProductDetailImgInfoReq;
import com.torbeno.android.evlaria.data.bean.req.ProductDetailLikersReq;
import com.torbeno.android.evlaria.data.bean.req.ProductEvalutionReq;
import com.torbeno.android.evlaria.data.bean.req.ProductLikeReq;
import com.torbeno.android.evlaria.data.bean.req.PublishPicWordReq;
import com.torbeno.android.evlaria.data.bean.req.ReceiveAddrReq;
import com.torbeno.android.evlaria.data.bean.req.SendLeaveMsgReq;
import com.torbeno.android.evlaria.data.bean.req.SendSmsAuthCodeReq;
import com.torbeno.android.evlaria.data.bean.req.SendWeiboReq;
import com.torbeno.android.evlaria.data.bean.req.ShareLogReq;
import com.torbeno.android.evlaria.data.bean.req.SuggestReq;
import com.torbeno.android.evlaria.data.bean.req.TopicFollowReq;
import com.torbeno.android.evlaria.data.bean.req.TopicMoreReq;
import com.torbeno.android.evlaria.data.bean.req.TopicPostDelLikeReq;
import com.torbeno.android.evlaria.data.bean.req.TopicPostLikeReq;
import com.torbeno.android.evlaria.data.bean.req.TopicPostReportReq;
import com.torbeno.android.evlaria.data.bean.req.TopicReq;
import com.torbeno.android.evlaria.data.bean.req.UnBindPhoneReq;
import com.torbeno.android.evlaria.data.bean.req.UpdateShopCartNumReq;
import com.torbeno.android.evlaria.data.bean.req.UploadAvatarReq;
import com.torbeno.android.evlaria.data.bean.req.UserInfoReq;
import com.torbeno.android.evlaria.data.bean.req.WBAuthTokenReq;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.future.handler.http.AddFollowHandler;
import com.torbeno.android.evlaria.future.handler.http.AddLettersHandler;
import com.torbeno.android.evlaria.future.handler.http.AddProductCommentHandler;
import com.torbeno.android.evlaria.future.handler.http.AddShoppingCartHandler;
import com.torbeno.android.evlaria.future.handler.http.AddTopicPostCommentHandler;
import com.torbeno.android.evlaria.future.handler.http.AllTrendHandler;
import com.torbeno.android.evlaria.future.handler.http.AuthInfoHandler;
import com.torbeno.android.evlaria.future.handler.http.BindPhoneHandler;
import com.torbeno.android.evlaria.future.handler.http.BindPhoneSmsHandler;
import com.torbeno.android.evlaria.future.handler.http.CheckUpgradeHandler;
import com.torbeno.android.evlaria.future.handler.http.ConfirmDelayHandler;
import com.torbeno.android.evlaria.future.handler.http.ConfirmReceiveHandler;
import com.torbeno.android.evlaria.future.handler.http.DelFollowHandler;
import com.torbeno.android.evlaria.future.handler.http.DesignerDetaultTypeHandler;
import com.torbeno.android.evlaria.future.handler.http.ExitRequestHandler;
import com.torbeno.android.evlaria.future.handler.http.FriendTrendHandler;
import com.torbeno.android.evlaria.future.handler.http.GetAllLeaveMsgHandler;
import com.torbeno.android.evlaria.future.handler.http.GetChatRecordsHandler;
import com.torbeno.android.evlaria.future.handler.http.GetDesignerDetailHandler;
import com.torbeno.android.evlaria.future.handler.http.GetDouBanHtmlHandler;
import com.torbeno.android.evlaria.future.handler.http.GetHotTopicsHandler;
import com.torbeno.android.evlaria.future.handler.http.GetLeaveMsgHandler;
import com.torbeno.android.evlaria.future.handler.http.GetLettersHandler;
import com.torbeno.android.evlaria.future.handler.http.GetMagezineHandler;
import com.torbeno.android.evlaria.future.handler.http.GetMyPageHandler;
import com.torbeno.android.evlaria.future.handler.http.GetMyShareHandler;
import com.torbeno.android.evlaria.future.handler.http.GetMyTopicsHandler;
import com.torbeno.android.evlaria.future.handler.http.GetNewMsgHandler;
import com.torbeno.android.evlaria.future.handler.http.GetNewProductSkuHandler;
import com.torbeno.android.evlaria.future.handler.http.GetOrderListHandler;
import com.torbeno.android.evlaria.future.handler.http.GetOrdersByStatusHandler;
import com.torbeno.android.evlaria.future.handler.http.GetProductActivitesHandler;
import com.torbeno.android.evlaria.future.handler.http.GetProductCatalogHandler;
import com.torbeno.android.evlaria.future.handler.http.GetProductCommentsHandler;
import com.torbeno.android.evlaria.future.handler.http.GetProductHandler;
import com.torbeno.android.evlaria.future.handler.http.GetProductListHandler;
import com.torbeno.android.evlaria.future.handler.http.GetProductSkuHandler;
import com.torbeno.android.evlaria.future.handler.http.GetReceiveAddrHandler;
import com.torbeno.android.evlaria.future.handler.http.GetRecommendProductHandler;
import com.torbeno.android.evlaria.future.handler.http.GetShareTextHandler;
import com.torbeno.android.evlaria.future.handler.http.GetShoppingCartNumHandler;
import com.torbeno.android.evlaria.future.handler.http.GetTokenHandler;
import com.torbeno.android.evlaria.future.handler.http.GetTopicDetailListHandler;
import com.torbeno.android.evlaria.future.handler.http.GetTopicHandler;
import com.torbeno.android.evlaria.future.handler.http.GetTopicItemDetailHandler;
import com.torbeno.android.evlaria.future.handler.http.GetTopicMoreHandler;
import com.torbeno.android.evlaria.future.handler.http.GetTopicPostCommentsHandler;
import com.torbeno.android.evlaria.future.handler.http.GetTopicPostLikesHandler;
import com.torbeno.android.evlaria.future.handler.http.GetUserHandler;
import com.torbeno.android.evlaria.future.handler.http.GetUserInfoHandler;
import com.torbeno.android.evlaria.future.handler.http.GetUserLikesHandler;
import com.torbeno.android.evlaria.future.handler.http.GetWeiXinTokenHandler;
import com.torbeno.android.evlaria.future.handler.http.HotSpotHandler;
import com.torbeno.android.evlaria.future.handler.http.KDDefaultHandler;
import com.torbeno.android.evlaria.future.handler.http.LoginNewHandler;
import com.torbeno.android.evlaria.future.handler.http.MessageCommnetHandler;
import com.torbeno.android.evlaria.future.handler.http.MessageLetterHandler;
import com.torbeno.android.evlaria.future.handler.http.ModifyUserHandler;
import com.torbeno.android.evlaria.future.handler.http.NoticeHandler;
import com.torbeno.android.evlaria.future.handler.http.OrderDetailHandler;
import com.torbeno.android.evlaria.future.handler.http.PostDelikeHandler;
import com.torbeno.android.evlaria.future.handler.http.PostLikeHandler;
import com.torbeno.android.evlaria.future.handler.http.ProductDetailLikersHandler;
import com.torbeno.android.evlaria.future.handler.http.ProductImgInfoHandler;
import com.torbeno.android.evlaria.future.handler.http.ProductLikeHandler;
import com.torbeno.android.evlaria.future.handler.http.ProductUnlikeHandler;
import com.torbeno.android.evlaria.future.handler.http.ReceiveAddrHandler;
import com.torbeno.android.evlaria.future.handler.http.SendLeaveMsgHandler;
import com.torbeno.android.evlaria.future.handler.http.SendWeiboHandler;
import com.torbeno.android.evlaria.future.handler.http.ShopCartHandler;
import com.torbeno.android.evlaria.future.handler.http.SuggestHandler;
import com.torbeno.android.evlaria.future.handler.http.UpdateCartNumHandler;
import com.torbeno.android.evlaria.future.handler.http.XQDefaultHandler;
import com.torbeno.android.evlaria.future.handler.local.AlbumPictureHandler;
import com.torbeno.android.evlaria.future.handler.local.ClearCacheHandler;
import com.torbeno.android.evlaria.future.handler.local.DelaySplashHandler;
import com.torbeno.android.evlaria.future.handler.local.ExitLoginHandler;
import com.torbeno.android.evlaria.future.handler.upload.NewTopicHandler;
import com.torbeno.android.evlaria.future.handler.upload.ProductEvalutionHandler;
import com.torbeno.android.evlaria.future.handler.upload.PublishPicWordHandler;
import com.torbeno.android.evlaria.future.handler.upload.UploadAvatarHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.utils.EASM;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.anlysis.HotSpot;

import java.util.List;

/**
 * One class serves four interface groups. HTTP methods use HttpFuture.Builder, LOCAL methods use
 * LocalFuture.Builder, DOWNLOAD methods use DownloadFuture.Builder and UPLOAD methods use
 * FormUploadFuture.Builder. Each method builds and executes a fresh builder, so instances hold no
 * per-request state and one instance can start many requests.
 */
public class AustriaFutureImpl implements IAustiraFuture.HTTP, IAustiraFuture.LOCAL, IAustiraFuture.DOWNLOAD,
        IAustiraFuture.UPLOAD
{
    /**
     * Standard media type for URL-encoded form bodies, set as Content-Type on most POST calls and
     * on some GETs. Upload calls, login, several topic calls, cart calls and the local or download
     * tasks never set it.
     */
    private static final String    FORM_URLENCODED = "application/x-www-form-urlencoded";
    /**
     * Context handed to every builder; set once in the constructor and never replaced.
     */
    private Context                mContext;
    /**
     * Application singleton read once at construction. getDeviceID, getLocale and getUA are called
     * on it during each request build, so headers carry whatever it returns at that moment.
     */
    private AustriaApplication     mApplication;
    /**
     * Header name paired with REFERER_URL. Only order, address, cart, leave-message, login-related
     * and product-detail calls add it.
     */
    private static final String    REFERER         = "Referer";
    /**
     * Fixed Referer value sent with the calls that set REFERER; the same constant is used for
     * every one of them.
     */
    private static final String    REFERER_URL     = "http://www.shop.example";

    /** mobile-分配 spm **/
    private static final String    PAGE_ID         = "MBus-spm";

    /**
     * Keeps the caller's Context for later builders and grabs the application singleton, whose
     * accessors later supply header values.
     */
    public AustriaFutureImpl(Context context)
    {
        this.mContext = context;
        // Taken from the static getInstance rather than from the Context, so the singleton must
        // already be set when this constructor runs; otherwise later header lookups dereference
        // null.
        this.mApplication = AustriaApplication.getInstance();
    }

    /**
     * Asks the server about a newer client build, sending the current version number, OS type and
     * channel in a form-encoded POST handled by CheckUpgradeHandler.
     */
    @Override
    public AgnettyFuture checkUpgrade(int preVersion,
                                      String osType,
                                      String channel,
                                      AustriaFutureListener listener)
    {
        CheckUpgradeReq req = new CheckUpgradeReq();

        req.setClientVersion(preVersion);
        req.setOsType(osType);
        req.setChannel(channel);

        // Builder pattern shared by the HTTP methods: method verb in the constructor, endpoint
        // URL, handler class, request bean, listener, then named properties, and finally
        // execute(), which starts the task and returns its future.
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.CHEECK_UPGRADE)
            .setHandler(CheckUpgradeHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Uploads collected hot-spot records; the list goes into the bean, and the request carries
     * fewer properties than other calls.
     */
    @Override
    public AgnettyFuture postHotSpot(String type, List<HotSpot> hotSpots, AustriaFutureListener listener)
    {
        /** 热眼数据上传不需要指定page_id **/
        HotSpotReq req = new HotSpotReq();

        // The list is stored before commit() so that commit operates on the filled bean; swapping
        // the two calls would commit an empty bean.
        req.setData(hotSpots);
        // commit() is called on the bean itself, before the builder receives it, so whatever it
        // prepares is in place when setData takes the bean.
        req.commit();

        // Unlike the other API calls, this one sends no PAGE_ID and no User-Agent property, only
        // device id, Content-Type and locale.
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.COMMIT_HOTSPOT_SPOT)
            .setHandler(HotSpotHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .execute();
    }

    /**
     * Fetches topics for a user id via POST, parsed by GetTopicHandler.
     */
    @Override
    public AgnettyFuture getTopic(String userId, AustriaFutureListener listener)
    {
        TopicReq req = new TopicReq();

        req.setUserId(userId);
        // Writes the current user-agent string to the debug log each time topics are requested; it
        // has no effect on the request.
        LogUtil.d("UA:-----------------------------" + mApplication.getUA());
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.TOPIC)
            .setHandler(GetTopicHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Fetches one magazine by id. PAGE_ID here comes from HeatMap.getSpecialSpm instead of
     * getSpotSymbol, which only this call and getTopicMore use.
     */
    @Override
    public AgnettyFuture getMagezine(String id, AustriaFutureListener listener)
    {
        MagezineReq req = new MagezineReq();

        req.setId(id);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.MAGEZINE)
            .setHandler(GetMagezineHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpecialSpm())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Loads a further page of topics. Only some arguments are copied into the bean, and delay goes
     * to the builder as the start delay.
     */
    @Override
    public AgnettyFuture getTopicMore(int delay,
                                      int sort,
                                      int type,
                                      int fromType,
                                      String userId,
                                      int tagId,
                                      String keyword,
                                      int page,
                                      String fromPage,
                                      AustriaFutureListener listener)
    {
        TopicMoreReq req = new TopicMoreReq();

        req.setSort(sort);
        req.setUserId(userId);
        req.setTagId(tagId);
        req.setPage(page);
        req.setFromType(fromType);
        // fromPage is sent only when non-blank; for null, empty or whitespace-only text the bean
        // keeps its default field value.
        if (StringUtil.isNotBlank(fromPage))
        {
            req.setFromPage(fromPage);
        }
        // type is used only to decide whether the keyword is sent and is never put in the bean.
        // With type 1 the keyword is dropped; with type 2, for example, keyword "coat" is copied
        // into the bean.
        if (type != 1)
        {
            req.setKeyword(keyword);
        }

        // Passes delay through setDelay, and like getMagezine it tags the request with
        // getSpecialSpm rather than getSpotSymbol.
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.TOPIC_MORE)
            .setHandler(GetTopicMoreHandler.class)
            .setData(req)
            .setDelay(delay)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpecialSpm())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Posts a short message with an optional image reference for a user; type, user id, content
     * and image go into SendWeiboReq unchanged.
     */
    @Override
    public AgnettyFuture sendWeibo(int type,
                                   String userId,
                                   String content,
                                   String image,
                                   AustriaFutureListener listener)
    {
        SendWeiboReq req = new SendWeiboReq();

        req.setType(type);
        req.setUserId(userId);
        req.setContent(content);
        req.setImage(image);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.SEND_WEIBO)
            .setHandler(SendWeiboHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Tells the server the user is leaving, sending only the user id; the builder calls are in a
     * different order here but set the same things.
     */
    @Override
    public AgnettyFuture exitRequest(String userId, AustriaFutureListener listener)
    {
        ExitReq req = new ExitReq();

        req.setUserId(userId);

        return new HttpFuture.Builder(mContext, "POST")
            .setHandler(ExitRequestHandler.class)
            .setUrl(AustriaCst.REQUEST_API.EXIT_REQUEST)
            .setListener(listener)
            .setData(req)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Sends user feedback text with a tag, all three strings copied straight into SuggestReq.
     */
    @Override
    public AgnettyFuture sendSuggest(String userId,
                                     String content,
                                     String tag,
                                     AustriaFutureListener listener)
    {
        SuggestReq req = new SuggestReq();

        req.setUserId(userId);
        req.setContent(content);
        req.setTag(tag);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.SEND_SUGGEST)
            .setHandler(SuggestHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Loads product detail; productId and type are both strings and go into NewProductReq
     * unchanged, parsed by GetProductHandler.
     */
    @Override
    public AgnettyFuture getProductDetailNew(String productId,
                                             String type,
                                             AustriaFutureListener listener)
    {
        NewProductReq req = new NewProductReq();
        req.setProductId(productId);
        req.setType(type);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_PRODUCT_DETAIL_NEW)
            .setHandler(GetProductHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }


    /**
     * Fetches recommended products from one of two endpoints, chosen by whether a string product
     * id is present.
     */
    @Override
    public AgnettyFuture getRecommendProducts(int productId,
                                              String kddProductId,
                                              AustriaFutureListener listener)
    {
        GetRecommendProductReq req = new GetRecommendProductReq();
        String url = null;
        // A non-blank kddProductId wins over the int id. For kddProductId "abc" the bean holds
        // "abc" and the KD recommendation URL is used, whatever productId is.
        if (StringUtil.isNotBlank(kddProductId))
        {
            req.setProductId(kddProductId);
            url = AustriaCst.REQUEST_API.GET_RECOMMEND_KD_PRODUCTS;
        }
        else
        {
            // Fallback when kddProductId is null or blank: the int id is stringified, so 42
            // becomes "42" and the plain recommendation URL is used. The handler is the same for
            // both branches.
            req.setProductId(String.valueOf(productId));
            url = AustriaCst.REQUEST_API.GET_RECOMMEND_PRODUCTS;
        }
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(url)
            .setHandler(GetRecommendProductHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Marks a product as liked for a user and records a like statistic event.
     */
    @Override
    public AgnettyFuture likeProduct(String uid,
                                     int productId,
                                     AustriaFutureListener listener)
    {
        ProductLikeReq req = new ProductLikeReq();
        req.setUid(uid);
        req.setProductId(productId);

        // The statistic event is fired before the request is even built, so it is counted whether
        // or not the request later succeeds.
        EASM.onEvent(AustriaApplication.getInstance(),
                     EStatEvent.STAT_EVENT_LIKE.getEvtId(),
                     EStatEvent.STAT_EVENT_LIKE.getEvtName());

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.PRODUCT_LIKE)
            .setHandler(ProductLikeHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Reverses a like. The bean type is the same as for likeProduct; only the URL, handler and
     * statistic event differ.
     */
    @Override
    public AgnettyFuture unLikeProduct(String uid,
                                       int productId,
                                       AustriaFutureListener listener)
    {
        ProductLikeReq req = new ProductLikeReq();
        req.setUid(uid);
        req.setProductId(productId);

        // As in likeProduct, the unlike event is logged up front, independent of the network
        // result.
        EASM.onEvent(AustriaApplication.getInstance(),
                     EStatEvent.STAT_EVENT_UNLIKE.getEvtId(),
                     EStatEvent.STAT_EVENT_UNLIKE.getEvtName());

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.PRODUCT_UNLIKE)
            .setHandler(ProductUnlikeHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Adds a comment on a product, naming both the commenter and the user being replied to.
     */
    @Override
    public AgnettyFuture addProductComment(String uid,
                                           String name,
                                           int productId,
                                           String comment,
                                           int type,
                                           String userId,
                                           String userName,
                                           AustriaFutureListener listener)
    {
        AddProductCommentReq req = new AddProductCommentReq();
        // Argument names differ from bean fields: uid and name describe the commenter (MyId,
        // MyNick), and userId and userName describe the commented-on user.
        req.setMyId(uid);
        req.setMyNick(name);
        req.setProductId(productId);
        req.setComment(comment);
        // The int argument called type is stored as the bean's towardId.
        req.setTowardId(type);
        req.setCommentedUserId(userId);
        req.setCommentedUserNick(userName);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.PRODUCT_ADD_COMMENT)
            .setHandler(AddProductCommentHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Saves a delivery address. Argument names map onto differently named bean fields, and the
     * request carries the Referer property.
     */
    @Override
    public AgnettyFuture saveGoodsReceiveAddr(String id,
                                              String userId,
                                              String name,
                                              String phone,
                                              String post,
                                              String province,
                                              String addr,
                                              AustriaFutureListener listener)
    {
        ReceiveAddrReq req = new ReceiveAddrReq();
        // Mapping: name becomes consignee, post becomes zipcode, addr becomes street and province
        // becomes zoneId; id picks which record the server updates or saves.
        req.setConsignee(name);
        req.setPhone(phone);
        req.setZipcode(post);
        req.setStreet(addr);
        req.setZoneId(province);
        req.setId(id);
        // The common flag is set to true on every save, regardless of the arguments.
        req.setCommon(true);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.SAVE_RECEIVE_ADDR)
            .setHandler(ReceiveAddrHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Updates a user's profile fields; sex is an int code passed through unchanged.
     */
    @Override
    public AgnettyFuture modifyUser(String userId,
                                    String nick,
                                    int sex,
                                    String sign,
                                    AustriaFutureListener listener)
    {
        ModifyUserReq req = new ModifyUserReq();

        req.setUserId(userId);
        req.setNick(nick);
        req.setSex(sex);
        // The sign argument is stored as the bean's description field.
        req.setDescription(sign);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.MODIFY_USER)
            .setHandler(ModifyUserHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Paged user-info request with a start delay; flag and the two ids go into UserInfoReq
     * unchanged.
     */
    @Override
    public AgnettyFuture getUserInfo(int page,
                                     int delay,
                                     String userId,
                                     String flag,
                                     String myId,
                                     AustriaFutureListener listener)
    {
        UserInfoReq req = new UserInfoReq();

        req.setPage(page);
        req.setFlag(flag);
        req.setUserId(userId);
        req.setMyId(myId);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.USER_INFO)
            .setHandler(GetUserInfoHandler.class)
            .setData(req)
            .setDelay(delay)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Paged personal-page request; faver is an int copied into the bean, and delay goes to the
     * builder.
     */
    @Override
    public AgnettyFuture getMyPage(int page,
                                   int delay,
                                   String userId,
                                   int faver,
                                   String myId,
                                   AustriaFutureListener listener)
    {
        MyPageReq req = new MyPageReq();

        req.setPage(page);
        req.setFaver(faver);
        req.setUserId(userId);
        req.setMyId(myId);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.MY_PAGE)
            .setHandler(GetMyPageHandler.class)
            .setData(req)
            .setDelay(delay)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Overload of getUserInfo with a different bean, URL and handler: tuid is the user being
     * viewed (userId) and uid is the caller (myId).
     */
    @Override
    public AgnettyFuture getUserInfo(String tuid, String uid, AustriaFutureListener listener)
    {
        GetUserReq req = new GetUserReq();

        req.setMyId(uid);
        req.setUserId(tuid);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.USER_INFO_NEW)
            .setHandler(GetUserHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Loads the shopping cart with no request body at all, so it sends no Content-Type property
     * either.
     */
    public AgnettyFuture getShopCart(AustriaFutureListener listener)
    {
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_SHOPCART)
            .setHandler(ShopCartHandler.class)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Follows another user and records a follow statistic event.
     */
    @Override
    public AgnettyFuture addFollow(String userId,
                                   String targetId,
                                   String nick,
                                   AustriaFutureListener listener)
    {
        AddFollowReq req = new AddFollowReq();

        req.setMyId(userId);
        req.setTargetId(targetId);
        req.setMyNick(nick);

        // Logged before the request is built, so failed follows are still counted.
        EASM.onEvent(AustriaApplication.getInstance(),
                     EStatEvent.STAT_EVENT_FOLLOW.getEvtId(),
                     EStatEvent.STAT_EVENT_FOLLOW.getEvtName());
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.ADD_FOLLOW)
            .setHandler(AddFollowHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Unfollows a user; tuid is the target and userId the caller, mirrored into DelFollowReq as
     * targetId and myId.
     */
    @Override
    public AgnettyFuture delFollow(String userId,
                                   String tuid,
                                   AustriaFutureListener listener)
    {
        DelFollowReq req = new DelFollowReq();

        req.setMyId(userId);
        req.setTargetId(tuid);

        // Unfollow statistic event is fired ahead of the request, like the other social actions
        // here.
        EASM.onEvent(AustriaApplication.getInstance(),
                     EStatEvent.STAT_EVENT_DEFOLLOW.getEvtId(),
                     EStatEvent.STAT_EVENT_DEFOLLOW.getEvtName());

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.DEL_FOLLOW)
            .setHandler(DelFollowHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Paged list of comment messages for a user; type selects a subset on the server side, and
     * delay goes to the builder.
     */
    @Override
    public AgnettyFuture commentMessage(int page,
                                        int delay,
                                        int type,
                                        String userId,
                                        AustriaFutureListener listener)
    {
        CommentMeReq req = new CommentMeReq();

        req.setPage(page);
        req.setUserId(userId);
        req.setType(type);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.COMMENT_ME)
            .setHandler(MessageCommnetHandler.class)
            .setData(req)
            .setDelay(delay)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Same shape as commentMessage but with MessageReq, the message URL and MessageLetterHandler.
     */
    @Override
    public AgnettyFuture letterMessage(int page,
                                       int delay,
                                       int type,
                                       String userId,
                                       AustriaFutureListener listener)
    {
        MessageReq req = new MessageReq();

        req.setPage(page);
        req.setUserId(userId);
        req.setType(type);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.MESSAGE)
            .setHandler(MessageLetterHandler.class)
            .setData(req)
            .setDelay(delay)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Loads chat records page by page, reusing MessageReq without setting its type field.
     */
    public AgnettyFuture getChatRecords(int page,
                                        int delay,
                                        String userId,
                                        AustriaFutureListener listener)
    {
        MessageReq req = new MessageReq();
        req.setPage(page);
        req.setUserId(userId);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.IM_ADDR)
            .setHandler(GetChatRecordsHandler.class)
            .setData(req)
            .setDelay(delay)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Fetches SKU options with a GET whose product id is spliced into the URL path instead of sent
     * as a bean.
     */
    @Override
    public AgnettyFuture getProductSku(String productId, AustriaFutureListener listener)
    {
        // Every "{id}" in the template is replaced, so productId "123" turns "/sku/{id}" into
        // "/sku/123". A null productId makes String.replace throw NullPointerException before any
        // request is built.
        String url = AustriaCst.REQUEST_API.GET_KKKD_SKU_LIST.replace("{id}", productId);

        return new HttpFuture.Builder(mContext, "GET")
            .setUrl(url)
            .setHandler(GetProductSkuHandler.class)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Newer SKU lookup: the URL is fixed and the product id travels in GetProductSkuReq, still as
     * a GET.
     */
    public AgnettyFuture getNewProductSku(String productId, AustriaFutureListener listener)
    {
        String url = AustriaCst.REQUEST_API.GET_NEW_KKKD_SKU_LIST;
        GetProductSkuReq req = new GetProductSkuReq();
        req.setProductId(productId);
        return new HttpFuture.Builder(mContext, "GET")
            .setUrl(url)
            .setHandler(GetNewProductSkuHandler.class)
            .setListener(listener)
            .setData(req)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Loads a page of private letters between two users: tuid becomes userId and otherId becomes
     * targetId.
     */
    @Override
    public AgnettyFuture getLetters(int page,
                                    String otherId,
                                    String tuid,
                                    AustriaFutureListener listener)
    {
        GetLettersReq req = new GetLettersReq();

        req.setPage(page);
        req.setUserId(tuid);
        req.setTargetId(otherId);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_LETTERS)
            .setHandler(GetLettersHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Sends a private letter. targetId is the recipient, tuid is stored as userId, and nick and
     * content are copied unchanged.
     */
    @Override
    public AgnettyFuture addLetters(String targetId,
                                    String nick,
                                    String tuid,
                                    String content,
                                    AustriaFutureListener listener)
    {
        AddLettersReq req = new AddLettersReq();

        req.setTargetId(targetId);
        req.setUserId(tuid);
        req.setNick(nick);
        req.setContent(content);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.ADD_LETTERS)
            .setHandler(AddLettersHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Paged feed of all activity for a user id, with the caller's start delay.
     */
    @Override
    public AgnettyFuture allTrend(int page,
                                  int delay,
                                  String id,
                                  AustriaFutureListener listener)
    {
        AllTrendReq req = new AllTrendReq();

        req.setPage(page);
        req.setUserId(id);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.ALL_TREND)
            .setHandler(AllTrendHandler.class)
            .setData(req)
            .setDelay(delay)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Paged feed limited to friends' activity; otherwise identical to allTrend apart from bean,
     * URL and handler.
     */
    @Override
    public AgnettyFuture friendTrend(int page,
                                     int delay,
                                     String id,
                                     AustriaFutureListener listener)
    {
        FriendTrendReq req = new FriendTrendReq();

        req.setPage(page);
        req.setUserId(id);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.FRIEND_TREND)
            .setHandler(FriendTrendHandler.class)
            .setData(req)
            .setDelay(delay)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Requests designer type data with no body, so only the listener and properties are supplied.
     */
    public AgnettyFuture getDesignerDetaultType(AustriaFutureListener listener)
    {
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_DESIGNER_TYPE)
            .setHandler(DesignerDetaultTypeHandler.class)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Paged designer list; requestType and sequenceType are int codes copied into GetDesignerReq.
     */
    @Override
    public AgnettyFuture getDesignerDetail(int page,
                                           int requestType,
                                           int sequenceType,
                                           AustriaFutureListener listener)
    {
        GetDesignerReq req = new GetDesignerReq();

        req.setPage(page);
        req.setRequestType(requestType);
        req.setSequenceType(sequenceType);

        // The start delay is fixed at zero here rather than taken from the caller.
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_DESIGNER_DETAIL)
            .setHandler(GetDesignerDetailHandler.class)
            .setData(req)
            .setDelay(0)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Requests a token for this device, identified by a serial number rather than by the
     * User-DeviceId property alone.
     */
    @Override
    public AgnettyFuture getToken(AustriaFutureListener listener)
    {
        GetTokenReq req = new GetTokenReq();
        // The serial comes from the static AustriaApplication.mUserAgnet given the static
        // mAppInfo. Both must already be set when this runs, because either being null fails
        // before the request is built.
        String deviceSN = AustriaApplication.mUserAgnet
            .getDeviceSN(AustriaApplication.mAppInfo);

        req.setDeviceSN(deviceSN);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_TOKEN)
            .setHandler(GetTokenHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Paged order list for a user, carrying the Referer property like the other order calls.
     */
    @Override
    public AgnettyFuture getOrderList(int page,
                                      int delay,
                                      String tuid,
                                      AustriaFutureListener listener)
    {
        GetOrderListReq req = new GetOrderListReq();

        req.setPage(page);
        req.setUserId(tuid);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.ORDER_LIST)
            .setHandler(GetOrderListHandler.class)
            .setData(req)
            .setDelay(delay)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Paged orders filtered by a status string.
     */
    public AgnettyFuture getOrderListByStatus(String status,
                                              int page,
                                              int requestDelay,
                                              String tuid,
                                              AustriaFutureListener listener)
    {
        GetOrdersByStatusReq req = new GetOrdersByStatusReq();
        req.setOrderStatus(status);
        // The bean stores page as text, so int 3 becomes "3" through string concatenation.
        req.setPage(page + "");
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_ORDERS_BY_STATUS)
            .setHandler(GetOrdersByStatusHandler.class)
            .setData(req)
            .setDelay(requestDelay)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Lists saved delivery addresses using an empty GetReceiveAddrReq, so no fields from the
     * arguments go into the body.
     */
    @Override
    public AgnettyFuture getReceiveAddr(String userId, AustriaFutureListener listener)
    {
        GetReceiveAddrReq req = new GetReceiveAddrReq();

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_RECEIVE_ADDR)
            .setHandler(GetReceiveAddrHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Loads one order by id; the id goes into OrderDetailReq.id.
     */
    @Override
    public AgnettyFuture getOrderDetail(String orderId, AustriaFutureListener listener)
    {
        OrderDetailReq req = new OrderDetailReq();

        req.setId(orderId);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.ORDER_DETAIL)
            .setHandler(OrderDetailHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Product list request whose bean the caller builds in full; this method only adds URL,
     * handler, delay and properties.
     */
    @Override
    public AgnettyFuture getProductList(int requestDelay,
                                        GetProductListReq req,
                                        AustriaFutureListener listener)
    {
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_PRODUCT_LIST)
            .setHandler(GetProductListHandler.class)
            .setData(req)
            .setDelay(requestDelay)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Category list request; the caller supplies the complete bean.
     */
    @Override
    public AgnettyFuture getCate(GetProductCatalogReq req, AustriaFutureListener listener)
    {
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_CATE_LIST)
            .setHandler(GetProductCatalogHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Activity list request with caller-built bean and start delay.
     */
    @Override
    public AgnettyFuture getActivites(int delay,
                                      GetActivitesListReq req,
                                      AustriaFutureListener listener)
    {
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_ACTIVITES)
            .setHandler(GetProductActivitesHandler.class)
            .setDelay(delay)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Paged notice list, with size sent only when the caller gives one.
     */
    public AgnettyFuture getNotices(int page, int size, AustriaFutureListener listener)
    {
        NoticeReq req = new NoticeReq();
        req.setPage(page);
        // A size of 0 leaves the bean's default size in place; any other value, negative included,
        // is copied.
        if (size != 0)
        {
            req.setSize(size);
        }

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_NOTICES)
            .setHandler(NoticeHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Paged list of a user's shared posts; userId is the owner and tuid is stored as myId.
     */
    @Override
    public AgnettyFuture getMyShare(int page,
                                    int requestDelay,
                                    String userId,
                                    String tuid,
                                    int size,
                                    AustriaFutureListener listener)
    {
        MyShareReq req = new MyShareReq();

        req.setPage(page);
        req.setUserId(userId);
        req.setMyId(tuid);
        // Unlike getNotices, only a strictly positive size is sent; 0 and negatives keep the bean
        // default.
        if (size > 0)
        {
            req.setSize(size);
        }
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_MYSHARE)
            .setHandler(GetMyShareHandler.class)
            .setData(req)
            .setDelay(requestDelay)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Caller-built request for the user's own topics, with a start delay.
     */
    @Override
    public AgnettyFuture getMyTopics(int requestDelay,
                                     GetMyTopicsReq req,
                                     AustriaFutureListener listener)
    {
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_MY_TOPICS)
            .setHandler(GetMyTopicsHandler.class)
            .setDelay(requestDelay)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Caller-built request for popular topics, with a start delay.
     */
    @Override
    public AgnettyFuture getHotTopics(int requestDelay,
                                      GetHotTopicsReq req,
                                      AustriaFutureListener listener)
    {
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_HOT_TOPICS)
            .setHandler(GetHotTopicsHandler.class)
            .setDelay(requestDelay)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * A GET that carries a bean, so the bean's fields are the request's parameters; no
     * Content-Type property is set.
     */
    @Override
    public AgnettyFuture getTopicDetailList(int requestDelay,
                                            GetTopicDetailListReq req,
                                            AustriaFutureListener listener)
    {
        return new HttpFuture.Builder(mContext, "GET")
            .setUrl(AustriaCst.REQUEST_API.GET_TOPIC_DETAIL_LIST)
            .setHandler(GetTopicDetailListHandler.class)
            .setDelay(requestDelay)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Asks for an SMS code to bind a phone number, sending only the number.
     */
    @Override
    public AgnettyFuture bindPhoneSms(String phone, AustriaFutureListener listener)
    {
        BindPhoneSmsReq req = new BindPhoneSmsReq();
        req.setPhone(phone);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_BINDPHONE_SMS)
            .setHandler(BindPhoneSmsHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Unbinds a phone using the SMS code, with the shared XQDefaultHandler that several simple
     * calls in this class also use.
     */
    @Override
    public AgnettyFuture unBindPhone(String userId,
                                     String smsCode,
                                     AustriaFutureListener listener)
    {
        UnBindPhoneReq req = new UnBindPhoneReq();
        req.setUserId(userId);
        req.setSmsCode(smsCode);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.UNBIND_PHONE)
            .setHandler(XQDefaultHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Requests an SMS auth code; type, user id and phone are strings copied unchanged, and the
     * reply goes to XQDefaultHandler.
     */
    @Override
    public AgnettyFuture sendPhoneAuthSms(String type,
                                          String userId,
                                          String phone,
                                          AustriaFutureListener listener)
    {
        SendSmsAuthCodeReq req = new SendSmsAuthCodeReq();
        req.setType(type);
        req.setUserId(userId);
        req.setPhone(phone);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_PHONE_AUTH_SMS_CODE)
            .setHandler(XQDefaultHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Loads leave-messages for one order, identified by orderId.
     */
    @Override
    public AgnettyFuture getLeaveMsg(String orderId, AustriaFutureListener listener)
    {
        GetLeaveMsgReq req = new GetLeaveMsgReq();
        req.setOrderId(orderId);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_LEAVE_MSG)
            .setHandler(GetLeaveMsgHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Reuses GetLeaveMsgReq with only an order id, but posts to a different endpoint and uses
     * KDDefaultHandler.
     */
    public AgnettyFuture callSeller(String orderId, AustriaFutureListener listener)
    {
        GetLeaveMsgReq req = new GetLeaveMsgReq();
        req.setOrderId(orderId);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.CALL_SELLER_TIP)
            .setHandler(KDDefaultHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Paged list of products a user liked. Only arguments with meaningful values are copied, so
     * server defaults apply to the rest.
     */
    public AgnettyFuture
           getUserLikes(String tuid, String uid, int requestDelay, int page, int size,
                        AustriaFutureListener listener)
    {
        GetUserLikesReq req = new GetUserLikesReq();
        req.setUserId(tuid);
        // myId is sent only for a non-blank uid, so an anonymous caller passes null and the field
        // stays unset.
        if (StringUtil.isNotBlank(uid))
        {
            req.setMyId(uid);
        }
        // page and size are each copied only when greater than zero. page 0 and size 20, for
        // example, send size 20 and leave page at its default.
        if (page > 0)
        {
            req.setPage(page);
        }
        if (size > 0)
        {
            req.setSize(size);
        }
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_USER_LIKES)
            .setHandler(GetUserLikesHandler.class)
            .setDelay(requestDelay)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Posts a message on an order; type is stored as userType.
     */
    @Override
    public AgnettyFuture sendLeaveMsg(String orderId,
                                      String content,
                                      String tuid,
                                      int type,
                                      AustriaFutureListener listener)
    {
        SendLeaveMsgReq req = new SendLeaveMsgReq();
        req.setOrderId(orderId);
        req.setContent(content);
        req.setUserId(tuid);
        req.setUserType(type);
        // The group id is fixed to the text "0" for every message sent through this method.
        req.setGroupId("0");
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.SEND_LEAVE_MSG)
            .setHandler(SendLeaveMsgHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Completes phone binding with the number, the SMS code (facCode stored as code) and the user
     * id.
     */
    @Override
    public AgnettyFuture bindPhone(String phone,
                                   String facCode,
                                   String userId,
                                   AustriaFutureListener listener)
    {
        BindPhoneReq req = new BindPhoneReq();
        req.setPhone(phone);
        req.setCode(facCode);
        req.setUserId(userId);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_BINDPHONE)
            .setHandler(BindPhoneHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Paged list of all leave-messages with a start delay and the Referer property.
     */
    @Override
    public AgnettyFuture getAllLeaveMsg(int page, int requestDelay, AustriaFutureListener listener)
    {
        AllLeaveReq req = new AllLeaveReq();
        req.setPage(page);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_ALL_LEAVE_MSG)
            .setHandler(GetAllLeaveMsgHandler.class)
            .setData(req)
            .setDelay(requestDelay)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Caller-built request for one topic item.
     */
    @Override
    public AgnettyFuture getTopicItemDetail(GetTopicItemDetailReq req,
                                            AustriaFutureListener listener)
    {

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_TOPIC_ITEM_DETAIL)
            .setHandler(GetTopicItemDetailHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Caller-built paged comment list for a topic post.
     */
    @Override
    public AgnettyFuture getTopicPostComments(int requestDelay,
                                              GetTopicPostCommentsReq req,
                                              AustriaFutureListener listener)
    {

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_TOPIC_POST_COMMENT_LIST)
            .setHandler(GetTopicPostCommentsHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Caller-built product comment list; the bean carries all parameters.
     */
    @Override
    public AgnettyFuture getProductComments(GetProductCommentsReq req,
                                            AustriaFutureListener listener)
    {

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_PRODUCT_COMMENT_LIST)
            .setHandler(GetProductCommentsHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Caller-built list of likes on a topic post.
     */
    @Override
    public AgnettyFuture getTopicPostLikes(int requestDelay,
                                           GetTopicPostLikesReq req,
                                           AustriaFutureListener listener)
    {

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_TOPIC_POST_LIKE_LIST)
            .setHandler(GetTopicPostLikesHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Content-Type", FORM_URLENCODED)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Likes a topic post via GET with the bean as parameters; no Content-Type property is set.
     */
    @Override
    public AgnettyFuture topicPostLike(TopicPostLikeReq req, AustriaFutureListener listener)
    {

        return new HttpFuture.Builder(mContext, "GET")
            .setUrl(AustriaCst.REQUEST_API.TOPIC_POST_LIKE)
            .setHandler(PostLikeHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Removes a like on a topic post; same shape as topicPostLike with its own URL and handler.
     */
    @Override
    public AgnettyFuture topicPostDelLike(TopicPostDelLikeReq req,
                                          AustriaFutureListener listener)
    {

        return new HttpFuture.Builder(mContext, "GET")
            .setUrl(AustriaCst.REQUEST_API.TOPIC_POST_DEL_LIKE)
            .setHandler(PostDelikeHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Follows a topic via GET, with the reply going to XQDefaultHandler.
     */
    @Override
    public AgnettyFuture topicFollow(TopicFollowReq req, AustriaFutureListener listener)
    {

        return new HttpFuture.Builder(mContext, "GET")
            .setUrl(AustriaCst.REQUEST_API.TOPIC_FOLLOWED)
            .setHandler(XQDefaultHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Posts a comment on a topic post. This POST sets no Content-Type property, unlike most POSTs
     * in this class.
     */
    @Override
    public AgnettyFuture addTopicPostComment(AddTopicPostCommentReq req,
                                             AustriaFutureListener listener)
    {

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.TOPIC_POST_COMMENT)
            .setHandler(AddTopicPostCommentHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Reports a post, sending user id and post id to the report endpoint.
     */
    @Override
    public AgnettyFuture topicPostReport(String userId,
                                         String postId,
                                         AustriaFutureListener listener)
    {
        TopicPostReportReq req = new TopicPostReportReq();
        req.setUserId(userId);
        req.setPostId(postId);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.TOPIC_POST_REPORT)
            .setHandler(XQDefaultHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Confirms receipt of goods for an order id, using the Referer property.
     */
    @Override
    public AgnettyFuture confirmReceiveGoods(String orderId, AustriaFutureListener listener)
    {
        ConfirmReceiveReq req = new ConfirmReceiveReq();
        req.setOrderId(orderId);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.CONFIRM_RECEIVE_GOODS)
            .setHandler(ConfirmReceiveHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * SMS-verified variant of receipt confirmation: the phone, user id, order id and code all go
     * into ConfirmDelayReq.
     */
    public AgnettyFuture confirmReceiveGoodsNew(String phone,
                                                String uid,
                                                String orderId,
                                                String code,
                                                AustriaFutureListener listener)
    {
        ConfirmDelayReq req = new ConfirmDelayReq();
        req.setUserId(uid);
        req.setOrderId(orderId);
        req.setSmsCode(code);
        req.setPhone(phone);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.CONFIRM_RECEIVE_GOODS_NEW)
            .setHandler(ConfirmDelayHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Same bean and handler as confirmReceiveGoodsNew; only the endpoint differs, so a shared
     * change to either must be made in both.
     */
    public AgnettyFuture delayPay(String phone,
                                  String uid,
                                  String orderId,
                                  String code,
                                  AustriaFutureListener listener)
    {
        ConfirmDelayReq req = new ConfirmDelayReq();
        req.setUserId(uid);
        req.setOrderId(orderId);
        req.setSmsCode(code);
        req.setPhone(phone);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.DELAY_PAY)
            .setHandler(ConfirmDelayHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Short form of weiboAuthToken that sends no push ids.
     */
    @Override
    public AgnettyFuture
           weiboAuthToken(String token, long expiresTime, AustriaFutureListener listener)
    {
        // Delegates with both push ids null; the long form skips blank values, so neither field is
        // set.
        return weiboAuthToken(token, expiresTime, null, null, listener);
    }

    /**
     * Sends an auth token and its expiry to the server, optionally with push channel and user ids.
     */
    public AgnettyFuture weiboAuthToken(String token,
                                        long expiresTime,
                                        String baiduUid,
                                        String baiduCid,
                                        AustriaFutureListener listener)
    {
        WBAuthTokenReq req = new WBAuthTokenReq();
        req.setAuthToken(token);
        req.setExpireTime(expiresTime);
        // Each push id is copied only when non-blank, so null or empty leaves the bean field unset
        // rather than sending an empty value.
        if (StringUtil.isNotBlank(baiduCid))
        {
            req.setBaiduChannelId(baiduCid);
        }
        if (StringUtil.isNotBlank(baiduUid))
        {
            req.setBaiduUserId(baiduUid);
        }
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.AUTH_TOKEN)
            .setHandler(AuthInfoHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Logs a share. There is no listener parameter, so the caller can only use the returned
     * future.
     */
    @Override
    /** 记录分享日志 **/
    public AgnettyFuture shareLog(String userId, String postId)
    {
        ShareLogReq req = new ShareLogReq();

        // Blank ids are omitted rather than sent as empty strings.
        if (StringUtil.isNotBlank(userId))
        {
            req.setUserId(userId);
        }

        if (StringUtil.isNotBlank(postId))
        {
            req.setPostId(postId);
        }

        // setListener(null) means no callback is attached; the reply is handled by
        // XQDefaultHandler with no listener to notify.
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.SHARE_POST_LOG)
            .setHandler(XQDefaultHandler.class)
            .setData(req)
            .setListener(null)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Exchanges an OAuth authorization code for a token with a GET to an external service. No app
     * properties are attached, unlike the calls to the app's own API.
     */
    @Override
    public AgnettyFuture getWeiXinToken(String code, AustriaFutureListener listener)
    {
        // The code is substituted for "{code}" as given, with no encoding; a null code makes
        // String.replace throw NullPointerException.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code={code}&grant_type=authorization_code"
            .replace("{code}", code);

        return new HttpFuture.Builder(mContext, "GET")
            .setUrl(url)
            .setHandler(GetWeiXinTokenHandler.class)
            .setListener(listener)
            .execute();
    }

    /**
     * Logs in with a caller-built bean; LoginNewHandler also parses commitPsw's reply.
     */
    @Override
    public AgnettyFuture loginNew(NewLoginReq req, AustriaFutureListener listener)
    {
        return new HttpFuture.Builder(mContext, "POST")
                .setUrl(AustriaCst.REQUEST_API.LOGIN_NEW)
                .setData(req)
                .setHandler(LoginNewHandler.class)
                .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
                .setProperty("User-DeviceId", mApplication.getDeviceID())
                .setProperty("Accept-Language", mApplication.getLocale())
                .setProperty("User-Agent", mApplication.getUA())
                .setListener(listener)
                .execute();
    }

    /**
     * Fetches an external OAuth authorization page with a fixed URL and no parameters or app
     * properties.
     */
    @Override
    public AgnettyFuture getDouBanHtml(AustriaFutureListener listener){
        String url = "https://www.douban.com/service/auth2/auth?client_id=YOUR_DOUBAN_CLIENT_ID&redirect_uri=http://www.app.example/douban_login/&response_type=token&scope=shuo_basic_r,shuo_basic_w,douban_basic_common";

        return new HttpFuture.Builder(mContext, "GET")
                .setUrl(url)
                .setHandler(GetDouBanHtmlHandler.class)
                .setListener(listener)
                .execute();
    }

    /**
     * Adds an item to the cart with a caller-built bean and the Referer property.
     */
    @Override
    public AgnettyFuture add2ShoppingCart(AddShopingCartReq req, AustriaFutureListener listener)
    {
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.ADD_TO_SHOPPING_CART)
            .setHandler(AddShoppingCartHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Sets the quantity of one cart entry; goodsCount is a string passed to setAmount unchanged.
     */
    public AgnettyFuture updateShopCartNum(String cartId,
                                           String goodsCount,
                                           AustriaFutureListener listener)
    {
        UpdateShopCartNumReq req = new UpdateShopCartNumReq();
        // setAmount and setId are set here, while deleteShopCartItem fills setCartId on the same
        // bean type, so the two endpoints read different fields.
        req.setAmount(goodsCount);
        req.setId(cartId);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.UPDATE_SHOPCART_NUM)
            .setHandler(UpdateCartNumHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();

    }

    /**
     * Deletes a cart entry using UpdateShopCartNumReq and the same handler as the quantity update.
     */
    public AgnettyFuture deleteShopCartItem(String id, AustriaFutureListener listener)
    {
        UpdateShopCartNumReq req = new UpdateShopCartNumReq();
        req.setCartId(id);

        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.DELETE_SHOPCART_ITEM)
            .setHandler(UpdateCartNumHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Fetches the cart item count with no body.
     */
    @Override
    public AgnettyFuture getShoppingCartNum(AustriaFutureListener listener)
    {
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_SHOPPING_CART_NUMS)
            .setHandler(GetShoppingCartNumHandler.class)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Loads share texts via GET, optionally filtered by type.
     */
    @Override
    public AgnettyFuture getShareText(String type, AustriaFutureListener listener)
    {
        GetShareTextReq req = new GetShareTextReq();
        // A blank or null type is not sent, so the server gets no type parameter.
        if (StringUtil.isNotBlank(type))
        {
            req.setType(type);
        }

        return new HttpFuture.Builder(mContext, "GET")
            .setUrl(AustriaCst.REQUEST_API.GET_SHARE_TEXT_LIST)
            .setData(req)
            .setHandler(GetShareTextHandler.class)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Requests a registration SMS code. It reuses BindPhoneSmsReq, this time also filling its code
     * field.
     */
    public AgnettyFuture getRegisterCode(String phone,
                                         String code,
                                         AustriaFutureListener listener)
    {
        BindPhoneSmsReq req = new BindPhoneSmsReq();
        req.setPhone(phone);
        req.setCode(code);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_REGISTER_CODE)
            .setHandler(XQDefaultHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Submits phone and verification code during registration, with the reply going to
     * XQDefaultHandler.
     */
    public AgnettyFuture commitCodePhone(String phone,
                                         String code,
                                         AustriaFutureListener listener)
    {
        CodePhoneReq req = new CodePhoneReq();
        req.setPhone(phone);
        req.setVerifycode(code);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.COMMIT_REGISTER_CODE)
            .setHandler(XQDefaultHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Submits the registration password together with phone, code, nick and the login flag.
     */
    public AgnettyFuture commitPsw(String phone,
                                   String code,
                                   String nick,
                                   String psw,
                                   boolean isLogin,
                                   AustriaFutureListener listener)
    {
        PhonePswReq req = new PhonePswReq();
        req.setPhone(phone);
        req.setVerifycode(code);
        req.setNick(nick);
        req.setPassword(psw);
        req.setLogin(isLogin);
        // Its reply goes to LoginNewHandler, the same handler as loginNew, so both expect the same
        // response shape.
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.COMMIT_REGISTER_PSW)
            .setHandler(LoginNewHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Loads image info for a product detail page, by product id.
     */
    @Override
    public AgnettyFuture getProductImgInfo(String pid, AustriaFutureListener listener)
    {
        ProductDetailImgInfoReq req = new ProductDetailImgInfoReq();
        req.setProductId(pid);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_PRODUCT_DETAIL_IMG_INFO)
            .setHandler(ProductImgInfoHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Paged likers of a product: start goes to the page field and count to size.
     */
    @Override
    public AgnettyFuture getProductDetailLikers(String productId,
                                                int start,
                                                int count,
                                                AustriaFutureListener listener)
    {
        ProductDetailLikersReq req = new ProductDetailLikersReq();
        req.setPage(start);
        req.setSize(count);
        req.setProductId(productId);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_PRODUCT_DETAIL_LIKERS)
            .setHandler(ProductDetailLikersHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Same bean and handler as getProductDetailLikers; only the endpoint URL differs.
     */
    @Override
    public AgnettyFuture getProductDetailMoreLikers(String productId,
                                                    int start,
                                                    int count,
                                                    AustriaFutureListener listener)
    {
        ProductDetailLikersReq req = new ProductDetailLikersReq();
        req.setPage(start);
        req.setSize(count);
        req.setProductId(productId);
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_PRODUCT_DETAIL_MORE_LIKERS)
            .setHandler(ProductDetailLikersHandler.class)
            .setData(req)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Fetches unread message counts; setData(null) gives an explicit empty body.
     */
    @Override
    public AgnettyFuture getNewMsg(AustriaFutureListener listener)
    {
        return new HttpFuture.Builder(mContext, "POST")
            .setUrl(AustriaCst.REQUEST_API.GET_USER_UNREAD_MSG)
            .setHandler(GetNewMsgHandler.class)
            .setData(null)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("User-DeviceId", mApplication.getDeviceID())
            .setProperty(REFERER, REFERER_URL)
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Runs ClearCacheHandler as a local background task; no network is involved.
     */
    @Override
    public AgnettyFuture clearCache(AustriaFutureListener listener)
    {
        return new LocalFuture.Builder(mContext)
            .setHandler(ClearCacheHandler.class)
            .setListener(listener)
            .execute();
    }

    /**
     * Local task with no handler, only a delay, so the listener is notified after the given time
     * without other work.
     */
    @Override
    public AgnettyFuture delay(int time, AustriaFutureListener listener)
    {
        return new LocalFuture.Builder(mContext)
            .setDelay(time)
            .setListener(listener)
            .execute();
    }

    /**
     * Splash delay run through DelaySplashHandler after the given delay.
     */
    @Override
    public AgnettyFuture delaySplash(int time, AustriaFutureListener listener)
    {
        return new LocalFuture.Builder(mContext)
            .setHandler(DelaySplashHandler.class)
            .setDelay(time)
            .setListener(listener)
            .execute();
    }

    /**
     * Local logout task; the work is done by ExitLoginHandler.
     */
    @Override
    public AgnettyFuture exitLogin(AustriaFutureListener listener)
    {
        return new LocalFuture.Builder(mContext)
            .setHandler(ExitLoginHandler.class)
            .setListener(listener)
            .execute();
    }

    /**
     * Repeating local task: startTime, intervalTime and maxTimes go to setSchedule unchanged, and
     * the listener is the only work attached.
     */
    @Override
    public AgnettyFuture schedule(int startTime,
                                  int intervalTime,
                                  int maxTimes,
                                  AustriaFutureListener listener)
    {
        return new LocalFuture.Builder(mContext)
            .setSchedule(startTime, intervalTime, maxTimes)
            .setListener(listener)
            .execute();
    }

    /**
     * Loads album pictures locally through AlbumPictureHandler.
     */
    @Override
    public AgnettyFuture loadAlbumPicture(GetAlbumPictureLocalReq req,
                                          AustriaFutureListener listener)
    {
        // The bean goes in as the task tag, not as data, so the handler must read it from the tag.
        return new LocalFuture.Builder(mContext)
            .setHandler(AlbumPictureHandler.class)
            .setTag(req)
            .setListener(listener)
            .execute();
    }

    /**
     * Downloads a file to the given path with download mode 1; it differs from imageDownload only
     * in that mode value.
     */
    @Override
    public AgnettyFuture appDownload(String url, String path, AustriaFutureListener listener)
    {
        return new DownloadFuture.Builder(mContext)
            .setUrl(url)
            .setDownloadMode(1)
            .setPath(path)
            .setListener(listener)
            .execute();
    }

    /**
     * Downloads an image to path with download mode 0, otherwise the same as appDownload.
     */
    @Override
    public AgnettyFuture imageDownload(String url,
                                       String path,
                                       AustriaFutureListener listener)
    {
        return new DownloadFuture.Builder(mContext)
            .setUrl(url)
            .setDownloadMode(0)
            .setPath(path)
            .setListener(listener)
            .execute();
    }

    /**
     * Uploads an avatar as a multipart form: the user id in the bean and one file part.
     */
    @Override
    public AgnettyFuture uploadAvatar(String userId,
                                      String imageUrlStr,
                                      AustriaFutureListener listener)
    {
        UploadAvatarReq req = new UploadAvatarReq();
        req.setUserId(userId);
        // The file part is named "image", with "upload" as the second argument and the given local
        // path as the source.
        FormUploadFile file = new FormUploadFile("image", "upload", imageUrlStr);
        return new FormUploadFuture.Builder(mContext)
            .setUrl(AustriaCst.REQUEST_API.UPLOAD_AVATAR)
            .setHandler(UploadAvatarHandler.class)
            .setData(req)
            .setUploadFiles(file)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Publishes a text post with any number of pictures as multipart parts.
     */
    @Override
    public AgnettyFuture publishPicWord(String topicId,
                                        String tuid,
                                        String content,
                                        List<String> selectedPicturePaths,
                                        AustriaFutureListener listener)
    {
        PublishPicWordReq req = new PublishPicWordReq();
        req.setUserId(tuid);
        req.setDesc(content);
        req.setTopicId(topicId);
        // The array size matches the list, so an empty list gives zero parts and a null list
        // throws NullPointerException here.
        FormUploadFile[] files = new FormUploadFile[selectedPicturePaths.size()];
        for (int i = 0; i < selectedPicturePaths.size(); i++)
        {
            // All parts share the name "images" and are told apart by the index suffix: three
            // paths give "upload0", "upload1" and "upload2".
            FormUploadFile file = new FormUploadFile("images",
                                                     "upload" + i,
                                                     selectedPicturePaths.get(i));
            files[i] = file;
        }
        return new FormUploadFuture.Builder(mContext)
            .setUrl(AustriaCst.REQUEST_API.PUBLISH_PIC_WORD)
            .setHandler(PublishPicWordHandler.class)
            .setData(req)
            .setUploadFiles(files)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Publishes a product review with optional images taken from the bean itself.
     */
    @Override
    public AgnettyFuture publishProductEvalution(ProductEvalutionReq req,
                                                 AustriaFutureListener listener)
    {
        // files stays null when the bean has no images, and that null is what setUploadFiles
        // receives.
        FormUploadFile[] files = null;
        if (ListUtil.isNotEmpty(req.getImages()))
        {
            files = new FormUploadFile[req.getImages().size()];

            for (int i = 0; i < req.getImages().size(); i++)
            {
                // Each image entry is cast to String. A non-String element makes the cast throw
                // ClassCastException before the upload starts.
                FormUploadFile file = new FormUploadFile("images",
                                                         "upload" + i,
                                                         (String) req.getImages().get(i));
                files[i] = file;
            }
        }

        return new FormUploadFuture.Builder(mContext)
            .setUrl(AustriaCst.REQUEST_API.ORDER_PRODUCT_EVALUTION)
            .setHandler(ProductEvalutionHandler.class)
            .setData(req)
            .setUploadFiles(files)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

    /**
     * Creates a topic: the bean is sent as form data and its field value also becomes the single
     * file part named "field".
     */
    @Override
    public AgnettyFuture newTopic(NewTopicReq req, AustriaFutureListener listener)
    {
        FormUploadFile file = new FormUploadFile("field", "upload", req.getField());
        return new FormUploadFuture.Builder(mContext)
            .setUrl(AustriaCst.REQUEST_API.NEW_TOPIC)
            .setHandler(NewTopicHandler.class)
            .setData(req)
            .setUploadFiles(file)
            .setListener(listener)
            .setProperty(PAGE_ID, HeatMap.getSpotSymbol())
            .setProperty("Accept-Language", mApplication.getLocale())
            .setProperty("User-Agent", mApplication.getUA())
            .execute();
    }

}
