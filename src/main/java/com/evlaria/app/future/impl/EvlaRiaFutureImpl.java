/*
 * Wraps the app's server calls and a few on-device jobs as asynchronous AgnettyFuture tasks. Each
 * public method fills a request bean from its arguments, then hands a URL, a handler class, the
 * bean, an spm string and the caller's listener to one of the exec* helpers. Those helpers create
 * a new HttpFuture or FormUploadFuture builder, attach headers from getProperties (form-encoded)
 * or getSecurityProperties (JSON), call execute and return the running future. Cache clearing,
 * splash and plain delays, picture compression, album loading, share images and the Alipay step
 * run through LocalFuture$Builder; downloads use DownloadFuture$Builder. The only shared state is
 * the context and application captured by the constructor, and header maps are rebuilt on every
 * call, so no request's headers leak into another.
 */
package com.evlaria.app.future.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.torbeno.android.evlaria.future.handler.http.GetChatRecordsHandler;
import com.torbeno.android.sdk.base.bean.BaseRequest;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyHandler;
import com.torbeno.android.sdk.future.download.DownloadFuture$Builder;
import com.torbeno.android.sdk.future.http.HttpFuture$Builder;
import com.torbeno.android.sdk.future.local.LocalFuture$Builder;
import com.torbeno.android.sdk.future.upload.form.FormUploadFile;
import com.torbeno.android.sdk.future.upload.form.FormUploadFuture$Builder;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.sdk.utils.StringUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.evlaria.app.data.bean.base.Coupon;
import com.evlaria.app.data.bean.base.DesignerInfo;
import com.evlaria.app.data.bean.base.GetCanBuySubmitOrderInfoReq;
import com.evlaria.app.data.bean.base.ProductSkuInfo;
import com.evlaria.app.data.bean.base.PromotionTag;
import com.evlaria.app.data.bean.base.Remark;
import com.evlaria.app.data.bean.base.SellerReleaseProduct;
import com.evlaria.app.data.bean.base.ShareProduct;
import com.evlaria.app.data.bean.base.ShopInfo;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.data.bean.base.SubmitOrderVO;
import com.evlaria.app.data.bean.base.UploadPostItem;
import com.evlaria.app.data.bean.req.AddFollowReq;
import com.evlaria.app.data.bean.req.AddLettersReq;
import com.evlaria.app.data.bean.req.AddPostCommentReq;
import com.evlaria.app.data.bean.req.AddProductCommentReq;
import com.evlaria.app.data.bean.req.AddShopingCartReq;
import com.evlaria.app.data.bean.req.AddTopicPostCommentReq;
import com.evlaria.app.data.bean.req.AllTrendReq;
import com.evlaria.app.data.bean.req.BaiduInfoReq;
import com.evlaria.app.data.bean.req.BindOtherAccountReq;
import com.evlaria.app.data.bean.req.BindPhoneReq;
import com.evlaria.app.data.bean.req.BindPhoneSmsReq;
import com.evlaria.app.data.bean.req.BindPhoneVerifyPhoneReq;
import com.evlaria.app.data.bean.req.CancelOrderReq;
import com.evlaria.app.data.bean.req.CategoryReq;
import com.evlaria.app.data.bean.req.CheckOldPhoneReq;
import com.evlaria.app.data.bean.req.CheckUpgradeReq;
import com.evlaria.app.data.bean.req.CodePhoneReq;
import com.evlaria.app.data.bean.req.CommitApplyInfoReq;
import com.evlaria.app.data.bean.req.ConfirmDelayReq;
import com.evlaria.app.data.bean.req.ConfirmDeliveryReq;
import com.evlaria.app.data.bean.req.DelFollowReq;
import com.evlaria.app.data.bean.req.DelTaPostReq;
import com.evlaria.app.data.bean.req.DeleteOrderReq;
import com.evlaria.app.data.bean.req.ExitReq;
import com.evlaria.app.data.bean.req.FavorTaShuoListReq;
import com.evlaria.app.data.bean.req.FavorTaShuoReq;
import com.evlaria.app.data.bean.req.FilterCategoryReq;
import com.evlaria.app.data.bean.req.FilterInfoReq;
import com.evlaria.app.data.bean.req.FindPswGetCodeReq;
import com.evlaria.app.data.bean.req.FriendTrendReq;
import com.evlaria.app.data.bean.req.GetActivitesListReq;
import com.evlaria.app.data.bean.req.GetAlbumPictureLocalReq;
import com.evlaria.app.data.bean.req.GetAreaReq;
import com.evlaria.app.data.bean.req.GetCouponReq;
import com.evlaria.app.data.bean.req.GetDesignerDetailReq;
import com.evlaria.app.data.bean.req.GetDesignerListReq;
import com.evlaria.app.data.bean.req.GetDesignerRecommendListReq;
import com.evlaria.app.data.bean.req.GetDesignerReq;
import com.evlaria.app.data.bean.req.GetHotTopicsReq;
import com.evlaria.app.data.bean.req.GetKuaiDiReq;
import com.evlaria.app.data.bean.req.GetLeaveMsgReq;
import com.evlaria.app.data.bean.req.GetLettersReq;
import com.evlaria.app.data.bean.req.GetMyTopicsReq;
import com.evlaria.app.data.bean.req.GetOrderListReq;
import com.evlaria.app.data.bean.req.GetOrdersByStatusReq;
import com.evlaria.app.data.bean.req.GetPostReq;
import com.evlaria.app.data.bean.req.GetPrivilegesReq;
import com.evlaria.app.data.bean.req.GetProductCommentsReq;
import com.evlaria.app.data.bean.req.GetProductListReq;
import com.evlaria.app.data.bean.req.GetProductSkuReq;
import com.evlaria.app.data.bean.req.GetReceiveAddrReq;
import com.evlaria.app.data.bean.req.GetRecommendProductReq;
import com.evlaria.app.data.bean.req.GetRefundsReq;
import com.evlaria.app.data.bean.req.GetSellerProductsReq;
import com.evlaria.app.data.bean.req.GetShareTextReq;
import com.evlaria.app.data.bean.req.GetTaShuoReq;
import com.evlaria.app.data.bean.req.GetTokenReq;
import com.evlaria.app.data.bean.req.GetTopicDetailListReq;
import com.evlaria.app.data.bean.req.GetTopicItemDetailReq;
import com.evlaria.app.data.bean.req.GetTopicPostCommentsReq;
import com.evlaria.app.data.bean.req.GetTopicPostLikesReq;
import com.evlaria.app.data.bean.req.GetUPaySubmitInfoReq;
import com.evlaria.app.data.bean.req.GetUserLikesReq;
import com.evlaria.app.data.bean.req.GetUserReq;
import com.evlaria.app.data.bean.req.GetUsersNickAndAvatarReq;
import com.evlaria.app.data.bean.req.GetEvlariaCouponReq;
import com.evlaria.app.data.bean.req.HotSpotReq;
import com.evlaria.app.data.bean.req.InviteCodeReq;
import com.evlaria.app.data.bean.req.KeFuTipReq;
import com.evlaria.app.data.bean.req.LcSignatureReq;
import com.evlaria.app.data.bean.req.LikeSuccessShareTxtReq;
import com.evlaria.app.data.bean.req.LoginEvlariaReq;
import com.evlaria.app.data.bean.req.MagezineReq;
import com.evlaria.app.data.bean.req.MessageReq;
import com.evlaria.app.data.bean.req.ModifyPasswordReq;
import com.evlaria.app.data.bean.req.ModifyPhoneReq;
import com.evlaria.app.data.bean.req.ModifyUserReq;
import com.evlaria.app.data.bean.req.MyShareReq;
import com.evlaria.app.data.bean.req.NewLoginReq;
import com.evlaria.app.data.bean.req.NewProductReq;
import com.evlaria.app.data.bean.req.NewTopicReq;
import com.evlaria.app.data.bean.req.NoticeReq;
import com.evlaria.app.data.bean.req.OrderDetailReq;
import com.evlaria.app.data.bean.req.PayAgainReq;
import com.evlaria.app.data.bean.req.PhonePswReq;
import com.evlaria.app.data.bean.req.PluginReq;
import com.evlaria.app.data.bean.req.PreProductReq;
import com.evlaria.app.data.bean.req.ProductActionReq;
import com.evlaria.app.data.bean.req.ProductDetailImgInfoReq;
import com.evlaria.app.data.bean.req.ProductDetailLikersReq;
import com.evlaria.app.data.bean.req.ProductEvalutionReq;
import com.evlaria.app.data.bean.req.ProductLikeReq;
import com.evlaria.app.data.bean.req.PublishPicWordReq;
import com.evlaria.app.data.bean.req.ReceiveAddrReq;
import com.evlaria.app.data.bean.req.SearchSuggwordsReq;
import com.evlaria.app.data.bean.req.SearchTaShuoReq;
import com.evlaria.app.data.bean.req.SellerCategoryReq;
import com.evlaria.app.data.bean.req.SellerModifyPriceReq;
import com.evlaria.app.data.bean.req.SellerProductReq;
import com.evlaria.app.data.bean.req.SendLeaveMsgReq;
import com.evlaria.app.data.bean.req.SendSmsAuthCodeReq;
import com.evlaria.app.data.bean.req.SendWeiboReq;
import com.evlaria.app.data.bean.req.ShareLogReq;
import com.evlaria.app.data.bean.req.ShopInfoReq;
import com.evlaria.app.data.bean.req.SubmitAppInfoReq;
import com.evlaria.app.data.bean.req.SubmitNewPswReq;
import com.evlaria.app.data.bean.req.SubmitOrderReq;
import com.evlaria.app.data.bean.req.SuggestReq;
import com.evlaria.app.data.bean.req.SystemNotificationReq;
import com.evlaria.app.data.bean.req.TopicFollowReq;
import com.evlaria.app.data.bean.req.TopicMoreReq;
import com.evlaria.app.data.bean.req.TopicPostDelLikeReq;
import com.evlaria.app.data.bean.req.TopicPostLikeReq;
import com.evlaria.app.data.bean.req.TopicPostReportReq;
import com.evlaria.app.data.bean.req.TopicReq;
import com.evlaria.app.data.bean.req.UPayByCodeReq;
import com.evlaria.app.data.bean.req.UPaySendSmsReq;
import com.evlaria.app.data.bean.req.UnBindOtherAccountReq;
import com.evlaria.app.data.bean.req.UpdateShopCartNumReq;
import com.evlaria.app.data.bean.req.UpdateShopInfoReq;
import com.evlaria.app.data.bean.req.UpdateTotalFeeReq;
import com.evlaria.app.data.bean.req.UploadAvatarReq;
import com.evlaria.app.data.bean.req.UploadBgImgReq;
import com.evlaria.app.data.bean.req.UploadPostReq;
import com.evlaria.app.data.bean.req.UserFaverProductsReq;
import com.evlaria.app.data.bean.req.UserInfoReq;
import com.evlaria.app.data.bean.req.UserSetPswReq;
import com.evlaria.app.data.bean.req.ValidPhoneCodeReq;
import com.evlaria.app.data.bean.req.WBAuthTokenReq;
import com.evlaria.app.data.bean.req.EvlariaSimpleReq;
import com.evlaria.app.data.bean.req.setDefaultAddrReq;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.future.base.EvlariaSimpleHandler;
import com.evlaria.app.future.handler.http.ActivityLotteryShareHandler;
import com.evlaria.app.future.handler.http.AddFollowHandler;
import com.evlaria.app.future.handler.http.AddLettersHandler;
import com.evlaria.app.future.handler.http.AddPostCommentHandler;
import com.evlaria.app.future.handler.http.AddProductCommentHandler;
import com.evlaria.app.future.handler.http.AddShoppingCartHandler;
import com.evlaria.app.future.handler.http.AddTopicPostCommentHandler;
import com.evlaria.app.future.handler.http.AllTrendHandler;
import com.evlaria.app.future.handler.http.AppConfigHandler;
import com.evlaria.app.future.handler.http.AuthInfoHandler;
import com.evlaria.app.future.handler.http.BindOtherAccountHandler;
import com.evlaria.app.future.handler.http.BindPhoneHandler;
import com.evlaria.app.future.handler.http.CheckKKKDAppHandler;
import com.evlaria.app.future.handler.http.CheckUpgradeHandler;
import com.evlaria.app.future.handler.http.CommitBaiduInfoHandler;
import com.evlaria.app.future.handler.http.ConfirmDelayHandler;
import com.evlaria.app.future.handler.http.DelFollowHandler;
import com.evlaria.app.future.handler.http.DeleteOrderHandler;
import com.evlaria.app.future.handler.http.DesignerDetaultTypeHandler;
import com.evlaria.app.future.handler.http.DesignerInitHandler;
import com.evlaria.app.future.handler.http.ExitRequestHandler;
import com.evlaria.app.future.handler.http.FavorTaShuoHandler;
import com.evlaria.app.future.handler.http.FavorTaShuoListHandler;
import com.evlaria.app.future.handler.http.FriendTrendHandler;
import com.evlaria.app.future.handler.http.GetActivityImgInfoHandler;
import com.evlaria.app.future.handler.http.GetAddressListHandler;
import com.evlaria.app.future.handler.http.GetApplyCategoryHandler;
import com.evlaria.app.future.handler.http.GetAreaHandler;
import com.evlaria.app.future.handler.http.GetAttentionTaShuoHandler;
import com.evlaria.app.future.handler.http.GetBankListHandler;
import com.evlaria.app.future.handler.http.GetBuyerDefaultAddrHandler;
import com.evlaria.app.future.handler.http.GetCanBuySubmitOrderInfoHandler;
import com.evlaria.app.future.handler.http.GetCategoryHandler;
import com.evlaria.app.future.handler.http.GetCategorySecondHandler;
import com.evlaria.app.future.handler.http.GetContactXqInfoHandler;
import com.evlaria.app.future.handler.http.GetCouponsListHandler;
import com.evlaria.app.future.handler.http.GetDesignerDetailHandler;
import com.evlaria.app.future.handler.http.GetDesignerDetailNewHandler;
import com.evlaria.app.future.handler.http.GetDesignerNewListHandler;
import com.evlaria.app.future.handler.http.GetDesignerRecommendHandler;
import com.evlaria.app.future.handler.http.GetDesignerRecommendListHandler;
import com.evlaria.app.future.handler.http.GetDesignerTypeListHandler;
import com.evlaria.app.future.handler.http.GetDouBanHtmlHandler;
import com.evlaria.app.future.handler.http.GetFaverProductsHandler;
import com.evlaria.app.future.handler.http.GetFilterCategoryHandler;
import com.evlaria.app.future.handler.http.GetFilterWordsHandler;
import com.evlaria.app.future.handler.http.GetHotTopicsHandler;
import com.evlaria.app.future.handler.http.GetInviteCodeHandler;
import com.evlaria.app.future.handler.http.GetKuaiDiCompanyHandler;
import com.evlaria.app.future.handler.http.GetKuaiDiHandler;
import com.evlaria.app.future.handler.http.GetLeaveMsgHandler;
import com.evlaria.app.future.handler.http.GetLettersHandler;
import com.evlaria.app.future.handler.http.GetMagezineHandler;
import com.evlaria.app.future.handler.http.GetMarketingCategoryHandler;
import com.evlaria.app.future.handler.http.GetMyShareHandler;
import com.evlaria.app.future.handler.http.GetMyTopicsHandler;
import com.evlaria.app.future.handler.http.GetNewMsgHandler;
import com.evlaria.app.future.handler.http.GetNewProductSkuHandler;
import com.evlaria.app.future.handler.http.GetOrderListHandler;
import com.evlaria.app.future.handler.http.GetOrderSellerListHandler;
import com.evlaria.app.future.handler.http.GetOrdersByStatusHandler;
import com.evlaria.app.future.handler.http.GetPaidViewHandler;
import com.evlaria.app.future.handler.http.GetPayWaysHandler;
import com.evlaria.app.future.handler.http.GetPersonalityTagsHandler;
import com.evlaria.app.future.handler.http.GetPluginInfoHandler;
import com.evlaria.app.future.handler.http.GetProductActivitesHandler;
import com.evlaria.app.future.handler.http.GetProductCommentsHandler;
import com.evlaria.app.future.handler.http.GetProductHandler;
import com.evlaria.app.future.handler.http.GetProductListHandler;
import com.evlaria.app.future.handler.http.GetRecommendProductHandler;
import com.evlaria.app.future.handler.http.GetRecommendTaShuoHandler;
import com.evlaria.app.future.handler.http.GetRefundListHandler;
import com.evlaria.app.future.handler.http.GetRefundsHandler;
import com.evlaria.app.future.handler.http.GetSearchSuggestWordsHandler;
import com.evlaria.app.future.handler.http.GetSellerCategoryHandler;
import com.evlaria.app.future.handler.http.GetSellerOrderDetailHandler;
import com.evlaria.app.future.handler.http.GetSellerProductsHandler;
import com.evlaria.app.future.handler.http.GetShareTextHandler;
import com.evlaria.app.future.handler.http.GetShopInfoHandler;
import com.evlaria.app.future.handler.http.GetShopSettingHandler;
import com.evlaria.app.future.handler.http.GetShoppingCartNumHandler;
import com.evlaria.app.future.handler.http.GetSignatureHandler;
import com.evlaria.app.future.handler.http.GetSubmitOrderResHandler;
import com.evlaria.app.future.handler.http.GetSystemNoticeHandler;
import com.evlaria.app.future.handler.http.GetTaShuoListHandler;
import com.evlaria.app.future.handler.http.GetTaShuoRecommendHandler;
import com.evlaria.app.future.handler.http.GetTokenHandler;
import com.evlaria.app.future.handler.http.GetTopicDetailListHandler;
import com.evlaria.app.future.handler.http.GetTopicHandler;
import com.evlaria.app.future.handler.http.GetTopicItemDetailHandler;
import com.evlaria.app.future.handler.http.GetTopicMoreHandler;
import com.evlaria.app.future.handler.http.GetTopicPostCommentsHandler;
import com.evlaria.app.future.handler.http.GetTopicPostLikesHandler;
import com.evlaria.app.future.handler.http.GetUserHandler;
import com.evlaria.app.future.handler.http.GetUserInfoHandler;
import com.evlaria.app.future.handler.http.GetUserLikesHandler;
import com.evlaria.app.future.handler.http.GetUsersNickAndAvatarHandler;
import com.evlaria.app.future.handler.http.GetWeiXinHandler;
import com.evlaria.app.future.handler.http.GetWeiXinTokenHandler;
import com.evlaria.app.future.handler.http.GetEvlariaCouponHandler;
import com.evlaria.app.future.handler.http.HotSpotHandler;
import com.evlaria.app.future.handler.http.InviteCodeHandler;
import com.evlaria.app.future.handler.http.KDDefaultHandler;
import com.evlaria.app.future.handler.http.KeFuQaHandler;
import com.evlaria.app.future.handler.http.KeFuTipHandler;
import com.evlaria.app.future.handler.http.LoginHandler;
import com.evlaria.app.future.handler.http.LoginNewHandler;
import com.evlaria.app.future.handler.http.MessageLetterHandler;
import com.evlaria.app.future.handler.http.ModifyPhoneHandler;
import com.evlaria.app.future.handler.http.ModifyUserHandler;
import com.evlaria.app.future.handler.http.NativePayConfigHandler;
import com.evlaria.app.future.handler.http.NoticeHandler;
import com.evlaria.app.future.handler.http.OrderDetailHandler;
import com.evlaria.app.future.handler.http.OrderStatusNumHandler;
import com.evlaria.app.future.handler.http.PayAgainHandler;
import com.evlaria.app.future.handler.http.PostDelikeHandler;
import com.evlaria.app.future.handler.http.PostLikeHandler;
import com.evlaria.app.future.handler.http.ProductDetailLikersHandler;
import com.evlaria.app.future.handler.http.ProductFilterInfoHandler;
import com.evlaria.app.future.handler.http.ProductImgInfoHandler;
import com.evlaria.app.future.handler.http.ProductLikeHandler;
import com.evlaria.app.future.handler.http.ProductStatusNumHandler;
import com.evlaria.app.future.handler.http.ProductUnlikeHandler;
import com.evlaria.app.future.handler.http.ReceiveAddrHandler;
import com.evlaria.app.future.handler.http.RecommendedSpecHandler;
import com.evlaria.app.future.handler.http.ReleaseProductHandler;
import com.evlaria.app.future.handler.http.SellerGetProductHandler;
import com.evlaria.app.future.handler.http.SendLeaveMsgHandler;
import com.evlaria.app.future.handler.http.SendWeiboHandler;
import com.evlaria.app.future.handler.http.SetDefaultHandler;
import com.evlaria.app.future.handler.http.ShareSuccessTxtHandler;
import com.evlaria.app.future.handler.http.ShopCartHandler;
import com.evlaria.app.future.handler.http.SimpleShopInfoHandler;
import com.evlaria.app.future.handler.http.SuggestHandler;
import com.evlaria.app.future.handler.http.TaShuoDetailHandler;
import com.evlaria.app.future.handler.http.TaShuoSearchHandler;
import com.evlaria.app.future.handler.http.UnBindOtherAccountHandler;
import com.evlaria.app.future.handler.http.UpdateCartNumHandler;
import com.evlaria.app.future.handler.http.UpdateTotalFeeHandler;
import com.evlaria.app.future.handler.http.XQDefaultHandler;
import com.evlaria.app.future.handler.http.EvlariaSecurityHandler;
import com.evlaria.app.future.handler.local.AlbumPictureHandler;
import com.evlaria.app.future.handler.local.AlipayHandler;
import com.evlaria.app.future.handler.local.ClearCacheHandler;
import com.evlaria.app.future.handler.local.CompressPicHandler;
import com.evlaria.app.future.handler.local.DelaySplashHandler;
import com.evlaria.app.future.handler.local.ExitLoginHandler;
import com.evlaria.app.future.handler.local.GetShareProductImgNewHandler;
import com.evlaria.app.future.handler.upload.CommitApplyInfoHandler;
import com.evlaria.app.future.handler.upload.NewTopicHandler;
import com.evlaria.app.future.handler.upload.ProductEvalutionHandler;
import com.evlaria.app.future.handler.upload.PublishPicWordHandler;
import com.evlaria.app.future.handler.upload.UploadAvatarHandler;
import com.evlaria.app.future.handler.upload.UploadBgImgHandler;
import com.evlaria.app.future.handler.upload.UploadPostPicHandler;
import com.evlaria.app.sdk.core.anlysis.HotSpot;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EASM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvlaRiaFutureImpl implements IEvlaRiaFuture$HTTP, IEvlaRiaFuture$LOCAL, IEvlaRiaFuture$UPLOAD, IEvlaRiaFuture$DOWNLOAD {

	/**
	 * Context handed to every builder constructor in this class. It is set once, in the
	 * constructor, and never reassigned, so all tasks from one instance share it.
	 */
	private Context	            mContext;

	/**
	 * Application singleton read each time a header map is built. Because the device id, locale
	 * and user agent are fetched per request rather than cached here, a locale or user-agent
	 * change shows up on the next call.
	 */
	private EvlaRiaApplication			mApplication;

	/**
	 * Content-Type value sent by getSecurityProperties, used for the "_S" endpoints, the coupon
	 * exchange, the share-discount text and releaseProduct.
	 */
	private static final String	JSON	      = "application/json";

	/**
	 * Header name that carries the spm string. It is added only when the spm is not blank, so
	 * calls that pass null or "" send no such header at all.
	 */
	private static final String	MBUS_SPM	  = "MBus-spm";

	/**
	 * Header name paired with REFERER_URL. Both header builders put this header, so every request
	 * routed through them carries the same fixed Referer.
	 */
	private static final String	REFERER	      = "Referer";
	
	private static final String	REFERER_URL	      = "http://www.shop.example";

	/**
	 * Default Content-Type for getProperties, used by the form upload, GET and plain POST helpers
	 * alike.
	 */
	private static final String	FORM_URLENCODED	= "application/x-www-form-urlencoded";

	/**
	 * Stores the context for later builders and looks up the application singleton once. Header
	 * values are still read from that instance at request time, not here.
	 */
	public EvlaRiaFutureImpl(Context context) {
		mContext = context;
		mApplication = EvlaRiaApplication.getInstance();
	}

	/**
	 * Builds a fresh header map for the form-encoded routes. Five headers are always present; the
	 * sixth, MBus-spm, is added only for a non-blank spm. For example spm "home.banner" gives six
	 * entries, while null or "" gives five. A new HashMap per call means a caller's builder never
	 * shares a map with another request.
	 */
	private Map<String, String> getProperties(String spm){
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-DeviceId", mApplication.getDeviceID());
		headers.put("Content-Type", FORM_URLENCODED);
		headers.put("Accept-Language", mApplication.getLocale());
		headers.put("User-Agent", mApplication.getUA());
		headers.put(REFERER, REFERER_URL);
		// Leaves out the spm header for blank input, which is how calls passing null or "" opt out
		// of tracking the source.
		if (StringUtil.isNotBlank(spm)) {
			headers.put(MBUS_SPM, spm);
		}
		return headers;
	}

	/**
	 * Same header set as getProperties except that Content-Type is application/json. It backs
	 * execHttpSecurityFuture and releaseProduct, so those bodies are declared as JSON to the
	 * server while every other route stays form-encoded.
	 */
	private Map<String, String> getSecurityProperties(String spm){
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-DeviceId", mApplication.getDeviceID());
		headers.put("Content-Type", JSON);
		headers.put("Accept-Language", mApplication.getLocale());
		headers.put("User-Agent", mApplication.getUA());
		headers.put(REFERER, REFERER_URL);
		// Same blank check as in getProperties, so the security routes also drop MBus-spm when no
		// spm is given.
		if (StringUtil.isNotBlank(spm)) {
			headers.put(MBUS_SPM, spm);
		}
		return headers;
	}

	/**
	 * Deletes a post by id through the generic XQDefaultHandler. The capitalized name is kept as
	 * is; callers must use this exact spelling.
	 */
	public AgnettyFuture DelTaPost(String postId, EvlaRiaFutureListener listener) {
		DelTaPostReq req = new DelTaPostReq();
		req.setPostId(postId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.DEL_TA_SHUO,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Reports a post sending only the post id. topicPostReport builds the same request type but
	 * also sets the user id and posts to TOPIC_POST_REPORT instead of TA_POST_REPORT.
	 */
	public AgnettyFuture TaPostReport(String postId, EvlaRiaFutureListener listener) {
		TopicPostReportReq req = new TopicPostReportReq();
		req.setPostId(postId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.TA_POST_REPORT,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Sends a request the caller has already filled. It tags the call with HeatMap.getHotSpot()
	 * rather than getCurrentHotSpot(), the same source used by the checkout and payment calls.
	 */
	@Override
    public AgnettyFuture add2ShoppingCart(AddShopingCartReq req, EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.ADD_TO_SHOPPING_CART,
		                          AddShoppingCartHandler.class,
		                          req,
		                          HeatMap.getHotSpot(),
		                          listener);
	}

	/**
	 * Builds the follow request, records a follow stat event, then sends it.
	 */
	@Override
    public AgnettyFuture addFollow(String myId, String targetId, String myNick, EvlaRiaFutureListener listener) {
		AddFollowReq req = new AddFollowReq();
		req.setMyId(myId);
		req.setTargetId(targetId);
		req.setMyNick(myNick);
		// The stat event is logged before the request is even created, so a follow is counted even
		// if the network call later fails or is cancelled.
		EASM.onEvent(EvlaRiaApplication.getInstance(),
		                          EStatEvent.STAT_EVENT_FOLLOW.getEvtId(),
		                          EStatEvent.STAT_EVENT_FOLLOW.getEvtName());
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.ADD_FOLLOW,
		                          AddFollowHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Sends a private message. All four fields are set as given, with no blank checks, so empty
	 * content is passed straight to the server.
	 */
	@Override
    public AgnettyFuture addLetters(String targetId,
	                                String nick,
	                                String userId,
	                                String content,
	                                EvlaRiaFutureListener listener) {
		AddLettersReq req = new AddLettersReq();
		req.setTargetId(targetId);
		req.setUserId(userId);
		req.setNick(nick);
		req.setContent(content);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.ADD_LETTERS,
		                          AddLettersHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Adds a comment on a post. The three reply fields are optional, so a top-level comment passes
	 * blanks for them.
	 */
	public AgnettyFuture addPostComment(String myId,
	                                    String postId,
	                                    String comment,
	                                    String towardId,
	                                    String commentedUserId,
	                                    String commentedUserNick,
	                                    EvlaRiaFutureListener listener) {
		AddPostCommentReq req = new AddPostCommentReq();
		req.setMyId(myId);
		req.setPostId(postId);
		req.setComment(comment);
		// Each optional field is set only when it is not blank; otherwise the bean keeps whatever
		// default it was created with, so a blank reply target is never sent as an empty string.
		if (StringUtil.isNotBlank(towardId))
			req.setTowardId(towardId);
		if (StringUtil.isNotBlank(commentedUserId))
			req.setCommentedUserId(commentedUserId);
		if (StringUtil.isNotBlank(commentedUserNick))
			req.setCommentedUserNick(commentedUserNick);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.ADD_POST_COMMENT,
		                          AddPostCommentHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Adds a product comment. Unlike addPostComment, every field is set unconditionally, including
	 * the int towardId and possibly null commented-user fields.
	 */
	@Override
    public AgnettyFuture addProductComment(String myId,
	                                       String myNick,
	                                       int productId,
	                                       String comment,
	                                       int towardId,
	                                       String commentedUserId,
	                                       String commentedUserNick,
	                                       EvlaRiaFutureListener listener) {
		AddProductCommentReq req = new AddProductCommentReq();
		req.setMyId(myId);
		req.setMyNick(myNick);
		req.setProductId(productId);
		req.setComment(comment);
		req.setTowardId(towardId);
		req.setCommentedUserId(commentedUserId);
		req.setCommentedUserNick(commentedUserNick);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.PRODUCT_ADD_COMMENT,
		                          AddProductCommentHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Pass-through: the caller builds the full comment request, this method only picks the URL and
	 * handler.
	 */
	@Override
    public AgnettyFuture addTopicPostComment(AddTopicPostCommentReq req,
	                                         EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.TOPIC_POST_COMMENT,
		                          AddTopicPostCommentHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Loads a page of the all-users feed. The delay goes to the builder's setDelay, so the request
	 * starts only after that wait.
	 */
	@Override
    public AgnettyFuture allTrend(int page,
	                              int delay,
	                              String userId,
	                              EvlaRiaFutureListener listener) {
		AllTrendReq req = new AllTrendReq();
		req.setPage(page);
		req.setUserId(userId);
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.ALL_TREND,
		                               AllTrendHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * Downloads a file to path with download mode 1 and no handler or headers. imageDownload
	 * differs only in using mode 0.
	 */
	@Override
    public AgnettyFuture appDownload(String url, String path, EvlaRiaFutureListener listener) {
		return new DownloadFuture$Builder(mContext).setUrl(url)
		                                           .setDownloadMode(1)
		                                           .setPath(path)
		                                           .setListener(listener)
		                                           .execute();
	}

	/**
	 * Binds a third-party account. The five token fields are copied as given, all as strings,
	 * including the expiry time.
	 */
	@Override
    public AgnettyFuture bindOtherAccount(String authSite,
	                                      String authToken,
	                                      String expireTime,
	                                      String refreshToken,
	                                      String openId,
	                                      EvlaRiaFutureListener listener) {
		BindOtherAccountReq req = new BindOtherAccountReq();
		req.setAuthSite(authSite);
		req.setAuthToken(authToken);
		req.setExpireTime(expireTime);
		req.setOpenId(openId);
		req.setRefreshToken(refreshToken);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.BIND_OTHER_ACCOUNT,
		                          BindOtherAccountHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Binds a phone number to a user with the code the user received.
	 */
	@Override
    public AgnettyFuture bindPhone(String phone,
	                               String code,
	                               String userId,
	                               EvlaRiaFutureListener listener) {
		BindPhoneReq req = new BindPhoneReq();
		req.setPhone(phone);
		req.setCode(code);
		req.setUserId(userId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_BINDPHONE,
		                          BindPhoneHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Checks a phone during binding, using the generic handler. verifyPhoneByModify sends the same
	 * request type without a verify code to a different URL.
	 */
	@Override
    public AgnettyFuture bindPhoneVerifyPhone(String phone,
	                                          String userId,
	                                          String verifyCode,
	                                          EvlaRiaFutureListener listener) {
		BindPhoneVerifyPhoneReq req = new BindPhoneVerifyPhoneReq();
		req.setPhone(phone);
		req.setUserId(userId);
		req.setVerifyCode(verifyCode);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.BIND_PHONE_VERIFY_PHONE,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Asks for a contact-seller tip for an order. It reuses GetLeaveMsgReq only to carry the order
	 * id and parses the reply with KDDefaultHandler.
	 */
	public AgnettyFuture callSeller(String orderId, EvlaRiaFutureListener listener) {
		GetLeaveMsgReq req = new GetLeaveMsgReq();
		req.setOrderId(orderId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.CALL_SELLER_TIP,
		                          KDDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Cancels an order by id; the reply goes through the generic handler.
	 */
	@Override
    public AgnettyFuture cancelOrder(String orderId, EvlaRiaFutureListener listener) {
		CancelOrderReq req = new CancelOrderReq();
		req.setOrderId(orderId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.CANCEL_ORDER,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Queries a fixed update endpoint with GET and no request bean. The client version is written
	 * into the query string as zero, so the answer never depends on the installed version.
	 */
	@Override
    public AgnettyFuture checkKKKDApp(EvlaRiaFutureListener listener) {
		String url = "http://update.app.example/v2/update/check?clientVersion=0&osType=ANDROID";
		return execHttpGetFuture(url,
		                         CheckKKKDAppHandler.class,
		                         null,
		                         HeatMap.getCurrentHotSpot(),
		                         listener);
	}

	/**
	 * Checks the user's current phone before a change.
	 */
	@Override
    public AgnettyFuture checkPhone(String userId,
	                                String phone,
	                                String verifyCode,
	                                String code,
	                                String verifyType,
	                                EvlaRiaFutureListener listener) {
		CheckOldPhoneReq req = new CheckOldPhoneReq();
		req.setPhone(phone);
		// isNotEmpty here, not isNotBlank, so a verify code made only of spaces is still sent.
		if (StringUtil.isNotEmpty(verifyCode)) {
			req.setVerifyCode(verifyCode);
		}
		req.setCode(code);
		req.setUserId(userId);
		req.setVerifyType(verifyType);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.CHECK_OLD_PHONE,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Asks the server whether a newer client exists for the given version, OS type and channel.
	 */
	@Override
    public AgnettyFuture checkUpgrade(int clientVersion,
	                                  String osType,
	                                  String channel,
	                                  EvlaRiaFutureListener listener) {
		CheckUpgradeReq req = new CheckUpgradeReq();
		req.setClientVersion(clientVersion);
		req.setOsType(osType);
		req.setChannel(channel);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.CHEECK_UPGRADE,
		                          CheckUpgradeHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Runs ClearCacheHandler on the local task queue; no network request is made.
	 */
	@Override
    public AgnettyFuture clearCache(EvlaRiaFutureListener listener) {
		return new LocalFuture$Builder(mContext).setHandler(ClearCacheHandler.class)
		                                        .setListener(listener)
		                                        .execute();
	}

	/**
	 * Closes an order from the seller side; the order id is carried in OrderDetailReq's id field.
	 */
	public AgnettyFuture closeOrder(String orderId, EvlaRiaFutureListener listener) {
		OrderDetailReq req = new OrderDetailReq();
		req.setId(orderId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.SELLER_CLOSE_ORDER,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Uploads the applicant's details together with one image as a multipart form.
	 */
	public AgnettyFuture commitApplyInfo(String imagePath,
	                                     CommitApplyInfoReq req,
	                                     EvlaRiaFutureListener listener) {
		// A single FormUploadFile is built for the image; the first two arguments are both "image"
		// and the third is the local path.
		FormUploadFile file = new FormUploadFile("image", "image", imagePath);
		return execFormUploadPostFuture(EvlaRiaCst$REQUEST_API.COMMIT_APPLY_INXQ,
		                                CommitApplyInfoHandler.class,
		                                req,
		                                HeatMap.getCurrentHotSpot(),
		                                listener,
		                                file);
	}

	/**
	 * Registers the device's Baidu push ids with the server.
	 */
	@Override
    public AgnettyFuture commitBaiduInfo(String baiduUserId,
	                                     String baiduChannelId,
	                                     EvlaRiaFutureListener listener) {
		BaiduInfoReq req = new BaiduInfoReq();
		req.setBaiduUserId(baiduUserId);
		req.setBaiduChannelId(baiduChannelId);
		// A null spm is passed, so this request carries no MBus-spm header.
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.BAIDU_INFO,
		                          CommitBaiduInfoHandler.class,
		                          req,
		                          null,
		                          listener);
	}

	/**
	 * Submits the phone and SMS code during registration over the JSON security route with no
	 * delay.
	 */
	public AgnettyFuture commitCodePhone(String phone,
	                                     String verifyCode,
	                                     EvlaRiaFutureListener listener) {
		CodePhoneReq req = new CodePhoneReq();
		req.setPhone(phone);
		req.setVerifycode(verifyCode);
		return execHttpSecurityFuture(EvlaRiaCst$REQUEST_API.COMMIT_REGISTER_CODE_S,
		                              EvlariaSecurityHandler.class,
		                              req,
		                              0,
		                              HeatMap.getCurrentHotSpot(),
		                              listener);
	}

	/**
	 * Final registration step: sets nick and password, and may log in at once.
	 */
	public AgnettyFuture commitPsw(String phone,
	                               String verifyCode,
	                               String nick,
	                               String password,
	                               boolean login,
	                               EvlaRiaFutureListener listener) {
		PhonePswReq req = new PhonePswReq();
		req.setPhone(phone);
		// The verify code is optional here; an empty one is left off the request.
		if (StringUtil.isNotEmpty(verifyCode)) {
			req.setVerifycode(verifyCode);
		}
		req.setNick(nick);
		// The password is run through MD5Util.getStringMD5 before it is put on the request, so the
		// plain text is never set on the bean.
		req.setPassword(MD5Util.getStringMD5(password));
		req.setLogin(login);
		// The Baidu push ids come from stored preferences, not from the caller, and each is
		// attached only when not blank.
		String baiduUserId = EvlaRiaApplication.mPreferences.getBaiduUserId();
		String baiduChannelId = EvlaRiaApplication.mPreferences.getBaiduChannelId();
		if (StringUtil.isNotBlank(baiduUserId)) {
			req.setBaiduUserId(baiduUserId);
		}
		if (StringUtil.isNotBlank(baiduChannelId)) {
			req.setBaiduChannelId(baiduChannelId);
		}
		return execHttpSecurityFuture(EvlaRiaCst$REQUEST_API.COMMIT_REGISTER_PSW_S,
		                              LoginHandler.class,
		                              req,
		                              0,
		                              HeatMap.getCurrentHotSpot(),
		                              listener);
	}

	/**
	 * Compresses the given picture paths on the local queue; the path list is the task's data.
	 */
	public AgnettyFuture compressPics(List<String> paths, EvlaRiaFutureListener listener) {
		return new LocalFuture$Builder(mContext).setData(paths)
		                                        .setHandler(CompressPicHandler.class)
		                                        .setListener(listener)
		                                        .execute();
	}

	/**
	 * Marks an order as shipped with the carrier code, tracking number and carrier name.
	 */
	public AgnettyFuture confirmDelivery(String orderId,
	                                     String logisticsChar,
	                                     String logisticsOrderNo,
	                                     String logisticsCompanyName,
	                                     EvlaRiaFutureListener listener) {
		ConfirmDeliveryReq req = new ConfirmDeliveryReq();
		req.setOrderId(orderId);
		req.setLogisticsChar(logisticsChar);
		req.setLogisticsOrderNo(logisticsOrderNo);
		req.setLogisticsCompanyName(logisticsCompanyName);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.CONFIRM_DELIVERY,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Confirms receipt using phone, SMS code and order. It builds the same ConfirmDelayReq and
	 * uses the same handler as delayPay; only the URL differs.
	 */
	public AgnettyFuture confirmReceiveGoodsNew(String phone,
	                                            String userId,
	                                            String orderId,
	                                            String smsCode,
	                                            EvlaRiaFutureListener listener) {
		ConfirmDelayReq req = new ConfirmDelayReq();
		req.setUserId(userId);
		req.setOrderId(orderId);
		req.setSmsCode(smsCode);
		req.setPhone(phone);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.CONFIRM_RECEIVE_GOODS_NEW,
		                          ConfirmDelayHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Unfollows a user and logs an unfollow stat event first.
	 */
	@Override
    public AgnettyFuture delFollow(String myId, String targetId, EvlaRiaFutureListener listener) {
		DelFollowReq req = new DelFollowReq();
		req.setMyId(myId);
		req.setTargetId(targetId);
		// As in addFollow, the event is recorded before the request runs, whatever its outcome.
		EASM.onEvent(EvlaRiaApplication.getInstance(),
		                          EStatEvent.STAT_EVENT_DEFOLLOW.getEvtId(),
		                          EStatEvent.STAT_EVENT_DEFOLLOW.getEvtName());
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.DEL_FOLLOW,
		                          DelFollowHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * A local task with no handler: it only waits delay and then reports to the listener, useful
	 * as a timer.
	 */
	@Override
    public AgnettyFuture delay(int delay, EvlaRiaFutureListener listener) {
		return new LocalFuture$Builder(mContext).setDelay(delay).setListener(listener).execute();
	}

	/**
	 * Asks to extend the payment deadline for an order, verified by phone and SMS code.
	 */
	public AgnettyFuture delayPay(String phone,
	                              String userId,
	                              String orderId,
	                              String smsCode,
	                              EvlaRiaFutureListener listener) {
		ConfirmDelayReq req = new ConfirmDelayReq();
		req.setUserId(userId);
		req.setOrderId(orderId);
		req.setSmsCode(smsCode);
		req.setPhone(phone);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.DELAY_PAY,
		                          ConfirmDelayHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Runs DelaySplashHandler after the given delay on the local queue.
	 */
	@Override
    public AgnettyFuture delaySplash(int delay, EvlaRiaFutureListener listener) {
		return new LocalFuture$Builder(mContext).setHandler(DelaySplashHandler.class)
		                                        .setDelay(delay)
		                                        .setListener(listener)
		                                        .execute();
	}

	/**
	 * Seller request to extend the receiving deadline; the order id travels in OrderDetailReq's
	 * id.
	 */
	public AgnettyFuture delayTime(String orderId, EvlaRiaFutureListener listener) {
		OrderDetailReq req = new OrderDetailReq();
		req.setId(orderId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.SELLER_DELAY_RECIVE,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Deletes a saved address. It reuses setDefaultAddrReq and SetDefaultHandler, the same pair as
	 * setDefaultReceiveAddr; only the URL differs.
	 */
	@Override
    public AgnettyFuture deleteAddr(String id, EvlaRiaFutureListener listener) {
		setDefaultAddrReq req = new setDefaultAddrReq();
		req.setId(id);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.DELETE_RECEIVE_ADDR,
		                          SetDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Deletes an order by id with its own handler.
	 */
	@Override
    public AgnettyFuture deleteOrder(String orderId, EvlaRiaFutureListener listener) {
		DeleteOrderReq req = new DeleteOrderReq();
		req.setOrderId(orderId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.DELETE_ORDER,
		                          DeleteOrderHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Removes one cart line. Only cartId is set on UpdateShopCartNumReq, while updateShopCartNum
	 * fills id and amount on the same type.
	 */
	public AgnettyFuture deleteShopCartItem(String cartId, EvlaRiaFutureListener listener) {
		UpdateShopCartNumReq req = new UpdateShopCartNumReq();
		req.setCartId(cartId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.DELETE_SHOPCART_ITEM,
		                          UpdateCartNumHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Follows or unfollows depending on op, under the caller's spm.
	 */
	public AgnettyFuture doFollow(String myId,
	                              String targetId,
	                              int op,
	                              String spm,
	                              EvlaRiaFutureListener listener) {
		AddFollowReq req = new AddFollowReq();
		req.setMyId(myId);
		req.setTargetId(targetId);
		req.setOp(op);
		// The follow event is logged whatever op is passed, so an op meaning "unfollow" is still
		// counted under the follow event.
		EASM.onEvent(EvlaRiaApplication.getInstance(),
		                          EStatEvent.STAT_EVENT_FOLLOW.getEvtId(),
		                          EStatEvent.STAT_EVENT_FOLLOW.getEvtName());
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.DO_FOLLOW,
		                          AddFollowHandler.class,
		                          req,
		                          spm,
		                          listener);
	}

	/**
	 * Helper for multipart uploads. The files are varargs, so callers pass one file, an array, or
	 * a null array when there is nothing to attach. Headers use the form-encoded set from
	 * getProperties.
	 */
	protected AgnettyFuture execFormUploadPostFuture(String url,
	                                                 Class<? extends AgnettyHandler> handlerClass,
	                                                 BaseRequest request,
	                                                 String spm,
	                                                 EvlaRiaFutureListener listener,
	                                                 FormUploadFile... files) {
		return new FormUploadFuture$Builder(mContext).setUrl(url)
		                                             .setHandler(handlerClass)
		                                             .setData(request)
		                                             .setUploadFiles(files)
		                                             .setListener(listener)
		                                             .setProperties(getProperties(spm))
		                                             .execute();
	}
	
	/**
	 * GET helper that also waits delay before starting. It has the same shape as execHttpGetFuture
	 * plus setDelay.
	 */
	protected AgnettyFuture execHttpGetDelayFuture(String url,
	                                                Class<? extends AgnettyHandler> handlerClass,
	                                                BaseRequest request, int delay,
	                                                String spm,
	                                                EvlaRiaFutureListener listener) {
		return new HttpFuture$Builder(mContext, "GET").setUrl(url)
		                                              .setHandler(handlerClass)
		                                              .setData(request)
		                                              .setDelay(delay)
		                                              .setListener(listener)
		                                              .setProperties(getProperties(spm))
		                                              .execute();
	}
	
	/**
	 * GET helper. The request bean is passed as data like the POST helpers; how it is put on the
	 * wire is up to HttpFuture$Builder.
	 */
	protected AgnettyFuture execHttpGetFuture(String url,
	                                          Class<? extends AgnettyHandler> handlerClass,
	                                          BaseRequest request,
	                                          String spm,
	                                          EvlaRiaFutureListener listener) {
		return new HttpFuture$Builder(mContext, "GET").setUrl(url)
		                                              .setHandler(handlerClass)
		                                              .setData(request)
		                                              .setListener(listener)
		                                              .setProperties(getProperties(spm))
		                                              .execute();
	}

	/**
	 * POST helper with a start delay. The list and paging calls use it so callers can space out or
	 * postpone loads.
	 */
	protected AgnettyFuture execHttpPostDelayFuture(String url,
	                                                Class<? extends AgnettyHandler> handlerClass,
	                                                BaseRequest request,
	                                                int delay,
	                                                String spm,
	                                                EvlaRiaFutureListener listener) {
		return new HttpFuture$Builder(mContext, "POST").setUrl(url)
		                                               .setHandler(handlerClass)
		                                               .setData(request)
		                                               .setDelay(delay)
		                                               .setListener(listener)
		                                               .setProperties(getProperties(spm))
		                                               .execute();
	}

	/**
	 * Plain POST helper used by most calls: form-encoded headers, no delay.
	 */
	protected AgnettyFuture execHttpPostFuture(String url,
	                                           Class<? extends AgnettyHandler> handlerClass,
	                                           BaseRequest request,
	                                           String spm,
	                                           EvlaRiaFutureListener listener) {
		return new HttpFuture$Builder(mContext, "POST").setUrl(url)
		                                               .setHandler(handlerClass)
		                                               .setData(request)
		                                               .setListener(listener)
		                                               .setProperties(getProperties(spm))
		                                               .execute();
	}

	/**
	 * POST helper for the "_S" style endpoints. It differs from execHttpPostDelayFuture only in
	 * taking headers from getSecurityProperties, which sets the JSON content type.
	 */
	protected AgnettyFuture execHttpSecurityFuture(String url,
	                                               Class<? extends AgnettyHandler> handlerClass,
	                                               BaseRequest request,
	                                               int delay,
	                                               String spm,
	                                               EvlaRiaFutureListener listener) {
		return new HttpFuture$Builder(mContext, "POST").setUrl(url)
		                                               .setHandler(handlerClass)
		                                               .setData(request)
		                                               .setDelay(delay)
		                                               .setListener(listener)
		                                               .setProperties(getSecurityProperties(spm))
		                                               .execute();
	}

	/**
	 * Runs ExitLoginHandler locally. exitRequest is the separate server-side logout, so a full
	 * sign-out may need both.
	 */
	@Override
    public AgnettyFuture exitLogin(EvlaRiaFutureListener listener) {
		return new LocalFuture$Builder(mContext).setHandler(ExitLoginHandler.class)
		                                        .setListener(listener)
		                                        .execute();
	}

	/**
	 * Tells the server the user is logging out.
	 */
	@Override
    public AgnettyFuture exitRequest(String userId, EvlaRiaFutureListener listener) {
		ExitReq req = new ExitReq();
		req.setUserId(userId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.EXIT_REQUEST,
		                          ExitRequestHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Toggles a like on a post; op selects the action.
	 */
	public AgnettyFuture favorTaShuo(String id, int op, EvlaRiaFutureListener listener) {
		FavorTaShuoReq req = new FavorTaShuoReq();
		req.setId(id);
		req.setOp(op);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.FAVOR_TA_SHUO,
		                          FavorTaShuoHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Loads a page of users who liked a post, after the given delay.
	 */
	public AgnettyFuture favorTaShuoList(String postId,
	                                     int page,
	                                     int size,
	                                     int delay,
	                                     EvlaRiaFutureListener listener) {
		FavorTaShuoListReq req = new FavorTaShuoListReq();
		req.setPostId(postId);
		req.setPage(page);
		req.setSize(size);
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.FAVOR_TA_SHUO_LIST,
		                               FavorTaShuoListHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * Loads a page of the friends' feed, after the given delay.
	 */
	@Override
    public AgnettyFuture friendTrend(int page,
	                                 int delay,
	                                 String userId,
	                                 EvlaRiaFutureListener listener) {
		FriendTrendReq req = new FriendTrendReq();
		req.setPage(page);
		req.setUserId(userId);
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.FRIEND_TREND,
		                               FriendTrendHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * Fetches the category list used in the seller application form; no request bean is sent.
	 */
	public AgnettyFuture geApplyInXqtCategory(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_APPLY_CATEGORY_LIST,
		                          GetApplyCategoryHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Caller-built activities query, sent after the delay.
	 */
	@Override
    public AgnettyFuture getActivites(int delay,
	                                  GetActivitesListReq req,
	                                  EvlaRiaFutureListener listener) {
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_ACTIVITES,
		                               GetProductActivitesHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}
	
	/**
	 * Fetches activity image data with no request bean.
	 */
	@Override
    public AgnettyFuture getActivityImgInfo(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_ACTIVITY_IMG_INFO, 
								  GetActivityImgInfoHandler.class,
								  null,
								  HeatMap.getCurrentHotSpot(),
								  listener);
	}
	
	/**
	 * Sends a GetReceiveAddrReq with no fields set to GET_RECEIVE_ADDR.
	 */
	@Override
    public AgnettyFuture getAddressList(String userId, EvlaRiaFutureListener listener) {
		GetReceiveAddrReq req = new GetReceiveAddrReq();
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_RECEIVE_ADDR,
		                          GetAddressListHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Fetches areas for the given id.
	 */
	public AgnettyFuture getAreaList(String id, EvlaRiaFutureListener listener) {
		GetAreaReq req = new GetAreaReq();
		req.setId(id);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_AREA,
		                          GetAreaHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Loads posts from followed users using a caller-built request, after the delay.
	 */
	public AgnettyFuture getAttentionTaShuoList(int delay,
	                                            GetTaShuoReq req,
	                                            EvlaRiaFutureListener listener) {
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_ATTENTIONS_TA_SHUO,
		                               GetAttentionTaShuoHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * Fetches the bank list, tagged with getHotSpot() like the other payment calls.
	 */
	@Override
    public AgnettyFuture getBankList(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.BANK_LIST,
		                          GetBankListHandler.class,
		                          null,
		                          HeatMap.getHotSpot(),
		                          listener);
	}

	/**
	 * Gets the bank payment submit info for a trade. The reply is parsed by
	 * GetSubmitOrderResHandler, the same handler submitOrder uses.
	 */
	public AgnettyFuture getBankSubmitInfo(String payType,
	                                       String tradeNo,
	                                       EvlaRiaFutureListener listener) {
		GetUPaySubmitInfoReq req = new GetUPaySubmitInfoReq();
		req.setPayType(payType);
		req.setTradeNo(tradeNo);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.UPAY_SUBMIT_INFO,
		                          GetSubmitOrderResHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Fetches the buyer's default address with no request bean.
	 */
	@Override
    public AgnettyFuture getBuyerDefaultAddr(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_BUYER_DEFAULT_ADDR,
		                          GetBuyerDefaultAddrHandler.class,
		                          null,
		                          HeatMap.getHotSpot(),
		                          listener);
	}

	/**
	 * Prices a checkout before the order is placed, with lists sent as JSON strings.
	 */
	@Override
    public AgnettyFuture getCanBuySubmitOrderInfo(String addressId,
	                                              List<ProductSkuInfo> datas,
	                                              List<Coupon> coupons,
	                                              String fromBuy,
	                                              EvlaRiaFutureListener listener) {
		GetCanBuySubmitOrderInfoReq req = new GetCanBuySubmitOrderInfoReq();
		req.setAddressId(addressId);
		// The SKU list is serialized only when it has entries, so an empty or null list leaves
		// skuIdsJson unset.
		if (ListUtil.isNotEmpty(datas)) {
			req.setSkuIdsJson(new Gson().toJson(datas));
		}
		// Coupons are serialized unconditionally. Gson turns a null list into the string "null"
		// and an empty list into "[]", so the server gets one of those rather than a missing
		// field.
		req.setCouponsJson(new Gson().toJson(coupons));
		req.setFromBuy(fromBuy);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_CAN_BUY_SUBMIT_ORDER_INFO,
		                          GetCanBuySubmitOrderInfoHandler.class,
		                          req,
		                          HeatMap.getHotSpot(),
		                          listener);
	}

	/**
	 * Loads the child categories of the given id. It shares the URL with the no-argument overload
	 * but uses GetCategorySecondHandler.
	 */
	public AgnettyFuture getCategory(long id, EvlaRiaFutureListener listener) {
		CategoryReq req = new CategoryReq();
		req.setId(id);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_CATEGORY_LIST,
		                          GetCategorySecondHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}
	
	/**
	 * Loads the top-level categories with no request bean, parsed by GetCategoryHandler.
	 */
	public AgnettyFuture getCategory(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_CATEGORY_LIST,
		                          GetCategoryHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Loads a page of chat records after the given delay.
	 */
	public AgnettyFuture getChatRecords(int page,
	                                    int delay,
	                                    String userId,
	                                    EvlaRiaFutureListener listener) {
		// MessageReq as letterMessage sends it, with no type.
		MessageReq req = new MessageReq();
		req.setPage(page);
		req.setUserId(userId);
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.IM_ADDR,
		                               GetChatRecordsHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * Fetches app configuration with neither a request bean nor an spm, so no MBus-spm header is
	 * sent.
	 */
	public AgnettyFuture getConfig(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.APP_CONFIG,
		                          AppConfigHandler.class,
		                          null,
		                          null,
		                          listener);
	}

	/**
	 * Fetches contact info with no request bean.
	 */
	public AgnettyFuture getContactXqInfo(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_CONTACT_XQ,
		                          GetContactXqInfoHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Loads a page of coupons, valid or not.
	 */
	public AgnettyFuture getCoupon(int page,
	                               boolean valid,
	                               int delay,
	                               EvlaRiaFutureListener listener) {
		GetCouponReq req = new GetCouponReq();
		req.setPage(page);
		req.setValid(valid);
		// Page size is fixed at 20 here; callers cannot change it.
		req.setSize(20);
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.COUPONS_LIST,
		                               GetCouponsListHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getHotSpot(),
		                               listener);
	}

	/**
	 * Fetches a designer's detail by id from the newer detail endpoint.
	 */
	public AgnettyFuture getDesignerDetail(String id, EvlaRiaFutureListener listener) {
		GetDesignerDetailReq req = new GetDesignerDetailReq();
		req.setId(id);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_DESIGNER_DETAIL_NEW,
		                          GetDesignerDetailNewHandler.class,
		                          req,
		                          HeatMap.getHotSpot(),
		                          listener);
	}

	/**
	 * Loads a page of designers filtered by tag category and tag.
	 */
	public AgnettyFuture getDesignerList(int page,
	                                     int delay,
	                                     String tagCategoryId,
	                                     String tagId,
	                                     EvlaRiaFutureListener listener) {
		GetDesignerListReq req = new GetDesignerListReq();
		req.setPage(page);
		// Page size is fixed at 20 as in getCoupon.
		req.setSize(20);
		req.setTagCategoryId(tagCategoryId);
		req.setTagId(tagId);
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_DESIGNER_LIST,
		                               GetDesignerNewListHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getHotSpot(),
		                               listener);
	}
	
	/**
	 * Fetches designer tag types with no request bean.
	 */
	public AgnettyFuture getDesignerTag(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_DESIGNER_TAG,
								   GetDesignerTypeListHandler.class,
								   null,
								   HeatMap.getCurrentHotSpot(),
								   listener);
	}
	
	/**
	 * Fetches the data needed to start designer setup.
	 */
	public AgnettyFuture getDesignerInit(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_DESIGNER_INFO_INIT,
				   DesignerInitHandler.class,
				   null,
				   HeatMap.getCurrentHotSpot(),
				   listener);
	}
	
	/**
	 * Fetches the default designer type.
	 */
	public AgnettyFuture getDesignerDetaultType(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_DESIGNER_TYPE,
				DesignerDetaultTypeHandler.class,
				null,
				HeatMap.getCurrentHotSpot(),
				listener);
	}
	
	/**
	 * Copies a shop's profile from DesignerInfo into UpdateShopInfoReq and posts it.
	 */
	public AgnettyFuture updateShopInfo(DesignerInfo info, EvlaRiaFutureListener listener){
		UpdateShopInfoReq req = new UpdateShopInfoReq();
		// Twenty-two fields are copied one by one; info must not be null or the first getter
		// throws NullPointerException. A new field on DesignerInfo is not sent unless a line is
		// added here.
		req.setName(info.getName());
		req.setImage(info.getImage());
		req.setBulletin(info.getBulletin());
		req.setContactName(info.getContactName());
		req.setContactPhone(info.getContactPhone());
		req.setContactQQ(info.getContactQQ());
		req.setContactWeChat(info.getContactWeChat());
		req.setIdentityCardImgs(info.getIdentityCardImgs());
		req.setDesignerType(info.getDesignerType());
		req.setWorkRoomImgs(info.getWorkRoomImgs());
		req.setAuthorityImgs(info.getAuthorityImgs());
		req.setLicenseImgs(info.getLicenseImgs());
		req.setAuthentication(info.getAuthentication());
		req.setAuthenticationImgs(info.getAuthenticationImgs());
		req.setServicePhone(info.getServicePhone());
		req.setServiceQQ(info.getServiceQQ());
		req.setServiceWeChat(info.getServiceWeChat());
		req.setBrandName(info.getBrandName());
		req.setBrandPlace(info.getBrandPlace());
		req.setBrandStory(info.getBrandStory());
		req.setRefundAddress(info.getRefundAddress());
		req.setGuarantees(info.getGuarantees());
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.UPDATE_SHOP_INFO, 
				                  XQDefaultHandler.class, 
				                  req, 
				                  HeatMap.getCurrentHotSpot(), 
				                  listener);
	}
	
	/**
	 * Fetches recommended designers with no request bean.
	 */
	public AgnettyFuture getDesignerRecommend(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_DESIGNER_RECOMMEND, 
								   GetDesignerRecommendHandler.class,
								   null,
								   HeatMap.getCurrentHotSpot(),
								   listener);
	}
	
	/**
	 * Fetches a short recommendation list for one designer.
	 */
	public AgnettyFuture getDesignerRecommendList(String id, EvlaRiaFutureListener listener) {
		GetDesignerRecommendListReq req = new GetDesignerRecommendListReq();
		req.setId(id);
		// Paging is fixed at page 0 and 3 items, so only the first three results are ever
		// requested.
		req.setPage(0);
		req.setSize(3);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_DESIGNER_RECOMMEND_LIST, 
								   GetDesignerRecommendListHandler.class,
								   req,
								   HeatMap.getHotSpot(),
								   listener);
	}

	/**
	 * Loads designers by page, request type and sort type after the delay; an overload of the
	 * id-based getDesignerDetail.
	 */
	@Override
	public AgnettyFuture getDesignerDetail(int delay,
	                                       int page,
	                                       int requestType,
	                                       int sequenceType,
	                                       EvlaRiaFutureListener listener) {
		GetDesignerReq req = new GetDesignerReq();
		req.setPage(page);
		req.setRequestType(requestType);
		req.setSequenceType(sequenceType);
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_DESIGNER_DETAIL,
		                               GetDesignerDetailHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * Opens Douban's authorization page with GET. It bypasses the helpers, so no app headers are
	 * attached.
	 */
	@Override
	public AgnettyFuture getDouBanHtml(EvlaRiaFutureListener listener) {
		return new HttpFuture$Builder(mContext, "GET")
				.setUrl("https://www.douban.com/service/auth2/auth?client_id=YOUR_DOUBAN_CLIENT_ID&redirect_uri=http://www.app.example/douban_login/&response_type=token&scope=shuo_basic_r,shuo_basic_w,douban_basic_common")
				.setHandler(GetDouBanHtmlHandler.class)
				.setListener(listener)
				.execute();
	}

	/**
	 * Loads a page of a user's favourite products under the caller's spm, after the delay.
	 */
	public AgnettyFuture getFaverProducts(String userId,
	                                      String myId,
	                                      int page,
	                                      int size,
	                                      String spm,
	                                      int delay,
	                                      EvlaRiaFutureListener listener) {
		UserFaverProductsReq req = new UserFaverProductsReq();
		req.setUserId(userId);
		req.setMyId(myId);
		req.setPage(page);
		req.setSize(size);
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.FAVER_PRODUCTS,
		                               GetFaverProductsHandler.class,
		                               req,
		                               delay,
		                               spm,
		                               listener);
	}

	/**
	 * 指定二级分类，根据关键字获取相关的分类
	 * 
	 * @param outCategoryId 二级分类唯一标识
	 * @param keyword 关键字
	 * @param listener 处理结果监听器
	 * @return 任务
	 */
	public AgnettyFuture getFilterCategory(String outCategoryId,
	                                       String keyword,
	                                       EvlaRiaFutureListener listener) {
		// Both values are set as given, without blank checks.
		FilterCategoryReq req = new FilterCategoryReq();
		req.setOutCategoryId(outCategoryId);
		req.setKeyword(keyword);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_FILTER_CATEGORY_LIST,
		                          GetFilterCategoryHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 根据筛选条件重新获取商品列表
	 * 
	 * @param tagId 分类
	 * @param keyword 关键字
	 * @param sort 排序方式
	 * @param brandId 品牌id
	 * @param outCategoryId 二级分类
	 * @param maxPrice 最大价格
	 * @param minPrice 最小价格
	 * @param tags 促销标签
	 * @param listener 处理结果监听器
	 * @return 任务
	 */
	public AgnettyFuture getFilterInfo(String tagId,
	                                   String keyword,
	                                   String sort,
	                                   String brandId,
	                                   String outCategoryId,
	                                   String maxPrice,
	                                   String minPrice,
	                                   List<PromotionTag> tags,
	                                   EvlaRiaFutureListener listener) {
		// Each filter value is set as given, blank or not, so the server sees every field the
		// caller supplies.
		FilterInfoReq req = new FilterInfoReq();
		req.setTagid(tagId);
		req.setKeyword(keyword);
		req.setSort(sort);
		req.setBrandId(brandId);
		req.setOutCategoryId(outCategoryId);
		req.setMaxPrice(maxPrice);
		req.setMinPrice(minPrice);
		// The promotion tag list is attached as a list, not turned into a JSON string as the
		// checkout calls do.
		req.setPromotionTags(tags);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.PRODUCT_FILTER_INFO,
		                          ProductFilterInfoHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 获取热搜词列表
	 * 
	 * @param listener 处理结果监听器
	 * @return 任务
	 */
	@Override
	public AgnettyFuture getFilterWords(EvlaRiaFutureListener listener) {
		// No request bean is sent.
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_FILTER_WORDS,
		                          GetFilterWordsHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Fetches the paid-view content with no request bean.
	 */
	public AgnettyFuture getH5Image(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.APP_PAID_VIEW,
		                          GetPaidViewHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 获取热点数据
	 */
	@Override
    public AgnettyFuture getHotTopics(int delay,
	                                  GetHotTopicsReq req,
	                                  EvlaRiaFutureListener listener) {
		// Passes the caller's request and delay straight to the delayed POST helper.
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_HOT_TOPICS,
		                               GetHotTopicsHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * Fetches the user's invite code with no request bean.
	 */
	public AgnettyFuture getInviteCode(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.INVITATION_CODE,
		                          GetInviteCodeHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Fetches customer-service questions and answers.
	 */
	public AgnettyFuture getKeFuQa(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.KEFU_QA,
		                          KeFuQaHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Fetches a customer-service tip for a receiver and creator pair.
	 */
	public AgnettyFuture getKeFuTip(String receiver,
	                                String creator,
	                                EvlaRiaFutureListener listener) {
		KeFuTipReq req = new KeFuTipReq();
		req.setReceiver(receiver);
		req.setCreator(creator);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.KEFU_TIP,
		                          KeFuTipHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 获取快递公司列表
	 */
	public AgnettyFuture getKuaiDiCompany(EvlaRiaFutureListener listener) {
		// No request bean is sent.
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_KUAIDI_COMPANY,
		                          GetKuaiDiCompanyHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 根据物流编号和物流公司编码查询快递信息
	 * 
	 * @param shipperCode 物流公司CODE
	 * @param logisticsNo 物流编号
	 * @param listener 返回监听器
	 * @return
	 */
	public AgnettyFuture getKuaiDiMsg(String shipperCode,
	                                  String logisticsNo,
	                                  EvlaRiaFutureListener listener) {
		// Posts to a fixed external tracking endpoint instead of a REQUEST_API constant, yet still
		// attaches the usual app headers from getProperties. The request bean is built from the
		// two codes in one constructor call.
		return execHttpPostFuture("http://api.kdniao.cc/Ebusiness/EbusinessOrderHandle.aspx",
		                          GetKuaiDiHandler.class,
		                          new GetKuaiDiReq(shipperCode, logisticsNo),
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 获取留言列表
	 * 
	 * @param orderId
	 * @param listener
	 * @return
	 * @see IEvlaRiaFuture$HTTP#getLeaveMsg(String,
	 *      EvlaRiaFutureListener)
	 */
	@Override
    public AgnettyFuture getLeaveMsg(String orderId, EvlaRiaFutureListener listener) {
		// Only the order id is sent.
		GetLeaveMsgReq req = new GetLeaveMsgReq();
		req.setOrderId(orderId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_LEAVE_MSG,
		                          GetLeaveMsgHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 消息中心--私信
	 * 
	 * @param page 第几页
	 * @param targetId 对话目标id
	 * @param userId 用户id
	 * @return
	 */
	@Override
    public AgnettyFuture getLetters(int page,
	                                String targetId,
	                                String userId,
	                                EvlaRiaFutureListener listener) {
		// Sets page, user id and target id without blank checks.
		GetLettersReq req = new GetLettersReq();
		req.setPage(page);
		req.setUserId(userId);
		req.setTargetId(targetId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_LETTERS,
		                          GetLettersHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Fetches a magazine by id, tagged with HeatMap.getPendingHotSpot(), the same source as the
	 * product detail calls.
	 */
	@Override
    public AgnettyFuture getMagezine(String id, EvlaRiaFutureListener listener) {
		MagezineReq req = new MagezineReq();
		req.setId(id);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.MAGEZINE,
		                          GetMagezineHandler.class,
		                          req,
		                          HeatMap.getPendingHotSpot(),
		                          listener);
	}
	
	/**
	 * Fetches marketing categories with no request bean.
	 */
	public AgnettyFuture getMarketingCategory(EvlaRiaFutureListener listener){
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_MARKETING_CATEGORY,
		                          GetMarketingCategoryHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Loads a page of a user's shares after the delay.
	 */
	@Override
    public AgnettyFuture getMyShare(int page,
	                                int delay,
	                                String userId,
	                                String myId,
	                                int size,
	                                EvlaRiaFutureListener listener) {
		MyShareReq req = new MyShareReq();
		req.setPage(page);
		req.setUserId(userId);
		req.setMyId(myId);
		// Size is set only when positive; zero or a negative value leaves the bean's default page
		// size.
		if (size > 0) {
			req.setSize(size);
		}
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_MYSHARE,
		                               GetMyShareHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * 获取我的热点
	 * 
	 * @param req
	 * @param listener
	 * @return
	 */
	@Override
    public AgnettyFuture getMyTopics(int delay,
	                                 GetMyTopicsReq req,
	                                 EvlaRiaFutureListener listener) {
		// Passes the caller's request and delay to the delayed POST helper.
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_MY_TOPICS,
		                               GetMyTopicsHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * Fetches native payment settings, tagged with getHotSpot().
	 */
	public AgnettyFuture getNativePayConfig(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.NATIVE_PAY_CONFIG,
		                          NativePayConfigHandler.class,
		                          null,
		                          HeatMap.getHotSpot(),
		                          listener);
	}

	/**
	 * 获取用户未读消息
	 * 
	 * @param listener
	 * @return
	 * @see IEvlaRiaFuture$HTTP#getNewMsg(EvlaRiaFutureListener)
	 */
	@Override
    public AgnettyFuture getNewMsg(EvlaRiaFutureListener listener) {
		// No request bean is sent.
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_USER_UNREAD_MSG,
		                          GetNewMsgHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}
	/**
	 * 获取KKKD Sku 信息的 
	 * @param productId
	 * @param listener
	 * @return
	 */
	public AgnettyFuture getNewProductSku(String productId, EvlaRiaFutureListener listener){
		
		// Product SKUs are fetched with GET, unlike the POST product detail calls.
		String url = EvlaRiaCst$REQUEST_API.GET_NEW_KKKD_SKU_LIST;
		
		GetProductSkuReq req = new GetProductSkuReq();
		req.setProductId(productId);
		return execHttpGetFuture(url,
                GetNewProductSkuHandler.class,
                req,
                HeatMap.getHotSpot(),
                listener);
	}

	/**
	 * Loads a page of notices.
	 */
	public AgnettyFuture getNotices(int page,
	                                int size,
	                                EvlaRiaFutureListener listener) {
		NoticeReq req = new NoticeReq();
		req.setPage(page);
		// Only zero is treated as "no size"; a negative size such as -1 is still set on the
		// request.
		if (size != 0)
			req.setSize(size);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_NOTICES,
		                          NoticeHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture getOrderDetail(String orderId, EvlaRiaFutureListener listener) {
		// The order id is carried in OrderDetailReq's id field.
		OrderDetailReq req = new OrderDetailReq();
		req.setId(orderId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.ORDER_DETAIL,
		                          OrderDetailHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture getOrderList(int page,
	                                  int delay,
	                                  String userId,
	                                  EvlaRiaFutureListener listener) {
		// Loads a page of the user's orders after the delay.
		GetOrderListReq req = new GetOrderListReq();
		req.setPage(page);
		req.setUserId(userId);
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.ORDER_LIST,
		                               GetOrderListHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * Loads a page of orders in one status after the delay.
	 */
	public AgnettyFuture getOrderListByStatus(String status,
	                                          int page,
	                                          int delay,
	                                          String spm,
	                                          EvlaRiaFutureListener listener) {
		GetOrdersByStatusReq req = new GetOrdersByStatusReq();
		req.setOrderStatus(status);
		// The page number is sent as a string, e.g. page 2 becomes "2".
		req.setPage(page + "");
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_ORDERS_BY_STATUS,
		                               GetOrdersByStatusHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	
	/**
	 * Loads a page of seller orders; the keyword argument fills the order-status field of the
	 * request.
	 */
	public AgnettyFuture getOrderSellerList(int page,
	                                                          int delay,
	                                                          String keyword,
	                                                          EvlaRiaFutureListener listener) {
		GetOrdersByStatusReq req = new GetOrdersByStatusReq();
		req.setOrderStatus(keyword);
		req.setPage(page + "");
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.ORDER_SELLER_LIST,
		                               GetOrderSellerListHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	
	/**
	 * Same URL and handler as getOrderSellerList, but the keyword goes into the keywords field and
	 * no status is set.
	 */
	public AgnettyFuture getOrderSellerListByKeyword(String keyword,
	                                                                       int page,
	                                                                       int delay,
	                                                                       EvlaRiaFutureListener listener) {
		GetOrdersByStatusReq req = new GetOrdersByStatusReq();
		req.setPage(page + "");
		req.setKeywords(keyword);
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.ORDER_SELLER_LIST,
		                               GetOrderSellerListHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	
	/**
	 * Fetches counts per order status with no request bean.
	 */
	public AgnettyFuture getOrderStatusNum(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_ORDER_STATUS_NUM,
		                          OrderStatusNumHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture getPayWays(EvlaRiaFutureListener listener) {
		// Fetches available payment methods, tagged with getHotSpot().
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_PAY_WAYS,
		                          GetPayWaysHandler.class,
		                          null,
		                          HeatMap.getHotSpot(),
		                          listener);
	}

	/**
	 * Fetches personality tags under the caller's spm. It reuses SystemNotificationReq only to
	 * carry the user id.
	 */
	public AgnettyFuture getPersonalityTags(String userId,
	                                        String spm,
	                                        EvlaRiaFutureListener listener) {
		SystemNotificationReq req = new SystemNotificationReq();
		// A plain length check, not StringUtil: a user id of spaces is still sent, while null or
		// "" leaves it off.
		if (userId != null && userId.length() > 0) {
			req.setUserId(userId);
		}
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.PERSONALITY_TAG,
		                          GetPersonalityTagsHandler.class,
		                          req,
		                          spm,
		                          listener);
	}

	/**
	 * Asks for an SMS code for password recovery, passing the picture code the user typed.
	 */
	@Override
    public AgnettyFuture getPhoneVerfyCode(String phone,
	                                       String imgCode,
	                                       EvlaRiaFutureListener listener) {
		FindPswGetCodeReq req = new FindPswGetCodeReq();
		req.setPhone(phone);
		req.setImgCode(imgCode);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.FIND_PSW_GET_CODE,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 插件检测
	 * 
	 * @param apkId 插件id
	 * @param clientVersion 客户端版本
	 * @param listener 监听
	 * @return
	 */
	public AgnettyFuture getPluginInfo(int apkId,
	                                   int clientVersion,
	                                   EvlaRiaFutureListener listener) {
		// Checks a plugin for the given APK id and client version. A null spm means no MBus-spm
		// header.
		PluginReq req = new PluginReq();
		req.setApkId(apkId);
		req.setClientVersion(clientVersion);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_PLUGIN_INFO,
		                          GetPluginInfoHandler.class,
		                          req,
		                          null,
		                          listener);
	}

	/**
	 * Loads a page of a user's posts of one type under the caller's spm. It posts to the same URL
	 * with the same handler as getTaShuoList, but builds the request from arguments.
	 */
	public AgnettyFuture getPostList(String userId,
	                                 int type,
	                                 int page,
	                                 int size,
	                                 String spm,
	                                 int delay,
	                                 EvlaRiaFutureListener listener) {
		GetTaShuoReq req = new GetTaShuoReq();
		req.setUserId(userId);
		req.setPage(page);
		// Size is set only when positive, leaving the default otherwise.
		if (size > 0) {
			req.setSize(size);
		}
		req.setType(type);
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_TA_SHUO,
		                               GetTaShuoListHandler.class,
		                               req,
		                               delay,
		                               spm,
		                               listener);
	}

	/**
	 * Preview detail for a product, parsed with GetProductHandler like getProductDetailNew and
	 * tagged with the pending hot spot.
	 */
	public AgnettyFuture getPreViewProductDetail(String id, EvlaRiaFutureListener listener) {
		PreProductReq req = new PreProductReq();
		req.setId(id);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_PRE_PRODUCT_DETAIL,
		                          GetProductHandler.class,
		                          req,
		                          HeatMap.getPendingHotSpot(),
		                          listener);
	}

	/**
	 * Preview image info, parsed by the same ProductImgInfoHandler as getProductImgInfo.
	 */
	public AgnettyFuture getPreViewProductImgInfo(String productId,
	                                              EvlaRiaFutureListener listener) {
		PreProductReq req = new PreProductReq();
		req.setId(productId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_PRE_PRODUCT_IMG_INFO,
		                          ProductImgInfoHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Fetches privileges for a set of orders; ids is one string, sent as is.
	 */
	public AgnettyFuture getPrivileges(String ids, EvlaRiaFutureListener listener) {
		GetPrivilegesReq req = new GetPrivilegesReq();
		req.setOrderIds(ids);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_PRIVILEGE_BY_ORDER,
		                          GetCouponsListHandler.class,
		                          req,
		                          HeatMap.getHotSpot(),
		                          listener);
	}

	/**
	 * Fetches privileges for SKUs in a zone. Both overloads parse the reply with
	 * GetCouponsListHandler.
	 */
	@Override
    public AgnettyFuture getPrivileges(String skuIds,
	                                   String zoneId,
	                                   EvlaRiaFutureListener listener) {
		GetPrivilegesReq req = new GetPrivilegesReq();
		req.setSkuIds(skuIds);
		req.setZoneId(zoneId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_PRIVILEGE,
		                          GetCouponsListHandler.class,
		                          req,
		                          HeatMap.getHotSpot(),
		                          listener);
	}

	/**
	 * 获取商品评论列表
	 */
	@Override
    public AgnettyFuture getProductComments(GetProductCommentsReq req,
	                                        int delay,
	                                        EvlaRiaFutureListener listener) {
		// Caller-built comment query sent after the delay.
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_PRODUCT_COMMENT_LIST,
		                               GetProductCommentsHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	@Override
    public AgnettyFuture getProductDetailLikers(String productId,
	                                            int page,
	                                            int size,
	                                            EvlaRiaFutureListener listener) {
		// Fetches one page of likers for a product.
		ProductDetailLikersReq req = new ProductDetailLikersReq();
		req.setPage(page);
		req.setSize(size);
		req.setProductId(productId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_PRODUCT_DETAIL_LIKERS,
		                          ProductDetailLikersHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture getProductDetailMoreLikers(String productId,
	                                                int page,
	                                                int size,
	                                                EvlaRiaFutureListener listener) {
		// Same request and handler as getProductDetailLikers; only the URL differs.
		ProductDetailLikersReq req = new ProductDetailLikersReq();
		req.setPage(page);
		req.setSize(size);
		req.setProductId(productId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_PRODUCT_DETAIL_MORE_LIKERS,
		                          ProductDetailLikersHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture getProductDetailNew(String productId,
	                                         String type,
	                                         EvlaRiaFutureListener listener) {
		// Fetches product detail for the given type, tagged with the pending hot spot.
		NewProductReq req = new NewProductReq();
		req.setProductId(productId);
		req.setType(type);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_PRODUCT_DETAIL_NEW,
		                          GetProductHandler.class,
		                          req,
		                          HeatMap.getPendingHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture getProductImgInfo(String productId, EvlaRiaFutureListener listener) {
		// Fetches image info for a product.
		ProductDetailImgInfoReq req = new ProductDetailImgInfoReq();
		req.setProductId(productId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_PRODUCT_DETAIL_IMG_INFO,
		                          ProductImgInfoHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 商品列表
	 */
	@Override
    public AgnettyFuture getProductList(int delay,
	                                    GetProductListReq req,
	                                    EvlaRiaFutureListener listener) {
		// Caller-built product list query sent after the delay.
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_PRODUCT_LIST,
		                               GetProductListHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * 商品列表
	 */
	public AgnettyFuture getProducts(int delay,
	                                 GetProductListReq req,
	                                 EvlaRiaFutureListener listener) {
		// Identical in URL, handler and hot spot source to getProductList; this one has no
		// @Override and is reached through the concrete class.
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_PRODUCT_LIST,
		                               GetProductListHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	@Override
    public AgnettyFuture getRecommendProducts(int prodrId,
	                                          String kdProductId,
	                                          EvlaRiaFutureListener listener) {
		// Picks one of two URLs by which product id is present.
		GetRecommendProductReq req = new GetRecommendProductReq();
		String url;
		// A non-blank kdProductId wins: "A12" is sent to the KD recommendation URL. With a blank
		// one, prodrId 57 is sent as "57" to the other URL, so the int is always turned into text
		// first.
		if (StringUtil.isNotBlank(kdProductId)) {
			req.setProductId(kdProductId);
			url = EvlaRiaCst$REQUEST_API.GET_RECOMMEND_KD_PRODUCTS;
		} else {
			req.setProductId(String.valueOf(prodrId));
			url = EvlaRiaCst$REQUEST_API.GET_RECOMMEND_PRODUCTS;
		}
		return execHttpPostFuture(url,
		                          GetRecommendProductHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 获取规格推荐列表
	 * 
	 * @param listener
	 * @return 任务
	 */
	public AgnettyFuture getRecommendedSpecs(EvlaRiaFutureListener listener) {
		// Fetches recommended specs with no request bean.
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_RECOMMOND_SPECS,
		                          RecommendedSpecHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Posts to GET_RECOMMEND_DESIGNERS and parses with GetTaShuoRecommendHandler; no request bean
	 * is sent.
	 */
	public AgnettyFuture getRecommendTaShuoList(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_RECOMMEND_DESIGNERS,
		                          GetTaShuoRecommendHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}
	
	public AgnettyFuture getRefundList(int page,
	                                                     int delay,
	                                                     EvlaRiaFutureListener listener) {
		// Loads a page of seller refunds; only the page is set on GetOrderListReq.
		GetOrderListReq req = new GetOrderListReq();
		req.setPage(page);
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.SELLER_REFUND_PRODUCT,
		                               GetRefundListHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	public AgnettyFuture getRefunds(String userId,
	                                int page,
	                                int delay,
	                                EvlaRiaFutureListener listener) {
		// Loads a page of a buyer's refunds after the delay.
		GetRefundsReq req = new GetRefundsReq();
		req.setUserId(userId);
		// Page is sent as text, e.g. 0 becomes "0".
		req.setPage(String.valueOf(page));
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_REFUND_PRODUCT,
		                               GetRefundsHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * Requests a registration SMS over the JSON security route, with the picture code in code.
	 */
	public AgnettyFuture getRegisterCode(String phone,
	                                     String code,
	                                     EvlaRiaFutureListener listener) {
		BindPhoneSmsReq req = new BindPhoneSmsReq();
		req.setPhone(phone);
		req.setCode(code);
		return execHttpSecurityFuture(EvlaRiaCst$REQUEST_API.GET_REGISTER_CODE_S,
		                              EvlariaSecurityHandler.class,
		                              req,
		                              0,
		                              HeatMap.getCurrentHotSpot(),
		                              listener);
	}

	/**
	 * 获取搜索推荐词
	 */
	public AgnettyFuture getSearchRecoword(EvlaRiaFutureListener listener) {
		// Fetches default search words with GET, an empty request and no spm header.
		SearchSuggwordsReq req = new SearchSuggwordsReq();
		return execHttpGetFuture(EvlaRiaCst$REQUEST_API.GET_SEARCH_RECOWORD,
		                         GetSearchSuggestWordsHandler.class,
		                         req,
		                         null,
		                         listener);
	}

	/**
	 * 根据关键字获取搜索推荐词
	 */
	public AgnettyFuture getSearchSuggword(String keyword,
	                                       int size,
	                                       EvlaRiaFutureListener listener) {
		// Fetches search suggestions for a keyword, capped at size, with GET and no spm header.
		SearchSuggwordsReq req = new SearchSuggwordsReq();
		req.setKeyWord(keyword);
		req.setSize(size);
		return execHttpGetFuture(EvlaRiaCst$REQUEST_API.GET_SEARCH_SUGGWORD,
		                         GetSearchSuggestWordsHandler.class,
		                         req,
		                         null,
		                         listener);
	}

	public AgnettyFuture getSearchTaShuoList(int delay,
	                                         SearchTaShuoReq req,
	                                         EvlaRiaFutureListener listener) {
		// Caller-built search sent after the delay.
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_TA_SHUO_SEARCH,
		                               TaShuoSearchHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * Fetches seller categories under the given id.
	 */
	public AgnettyFuture getSellerCategories(long id, EvlaRiaFutureListener listener) {
		SellerCategoryReq req = new SellerCategoryReq();
		req.setId(id);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_SELLER_CATEGORY,
		                          GetSellerCategoryHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}
	
	/**
	 * Fetches one seller product by id.
	 */
	public AgnettyFuture getSellerGetProduct(String id, EvlaRiaFutureListener listener) {
		SellerProductReq req = new SellerProductReq();
		req.setId(id);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_SELLER_PRODUCT_INFO,
		                          SellerGetProductHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	
	/**
	 * Seller view of an order; the id goes in OrderDetailReq's id.
	 */
	public AgnettyFuture getSellerOrderDetail(String orderId,
	                                                            EvlaRiaFutureListener listener) {
		OrderDetailReq req = new OrderDetailReq();
		req.setId(orderId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_SELLER_ORDER,
		                          GetSellerOrderDetailHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	
	/**
	 * Loads a page of seller products filtered by state and keyword, sorted by the two type codes.
	 */
	public AgnettyFuture getSellerProducts(int queryState,
	                                                         int sortType,
	                                                         int orderType,
	                                                         String keyword,
	                                                         int page,
	                                                         int delay,
	                                                         EvlaRiaFutureListener listener) {
		GetSellerProductsReq req = new GetSellerProductsReq();
		req.setQueryState(queryState);
		req.setSortType(sortType);
		req.setOrderType(orderType);
		req.setKeyWord(keyword);
		req.setPage(page);
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_SELLER_PRODUCT,
		                               GetSellerProductsHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * Builds a share image for the product on the local queue; the product is the task data.
	 */
	public AgnettyFuture getShareProductImg(ShareProduct product,
	                                        EvlaRiaFutureListener listener) {
		return new LocalFuture$Builder(mContext).setData(product)
		                                        .setHandler(GetShareProductImgNewHandler.class)
		                                        .setListener(listener)
		                                        .execute();
	}

	/**
	 * 获取分享到第三方的文字
	 * 
	 * @param type 分享类型
	 * @param listener
	 * @return
	 * @see IEvlaRiaFuture$HTTP#getShareText(java.lang.String,
	 *      EvlaRiaFutureListener)
	 */
	@Override
    public AgnettyFuture getShareText(String type, EvlaRiaFutureListener listener) {
		// Fetches share texts.
		GetShareTextReq req = new GetShareTextReq();
		// A blank type is left off, so the server gets no type filter.
		if (StringUtil.isNotBlank(type)) {
			req.setType(type);
		}
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_SHARE_TEXT_LIST,
		                          GetShareTextHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Fetches the shopping cart with no request bean.
	 */
	public AgnettyFuture getShopCart(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_SHOPCART,
		                          ShopCartHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 店铺详情
	 */
	public AgnettyFuture getShopDetail(String userId,
	                                   int page,
	                                   int size,
	                                   String spm,
	                                   EvlaRiaFutureListener listener) {
		// Shop detail request; the type field is fixed at 1.
		ShopInfoReq req = new ShopInfoReq();
		req.setUserId(userId);
		req.setPage(page);
		// Size is set only when positive here, while getShopInfo sets it unconditionally.
		if (size > 0) {
			req.setSize(size);
		}
		req.setType(1);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.SHOP_DETAIL,
		                          GetShopInfoHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 店铺信息
	 * 
	 * @param userId
	 * @param listener
	 * @return
	 */
	public AgnettyFuture getShopInfo(String userId,
	                                 int page,
	                                 int size,
	                                 String spm,
	                                 EvlaRiaFutureListener listener) {
		// Shop info request; the type field is fixed at 2, and it shares GetShopInfoHandler with
		// getShopDetail though the URL differs.
		ShopInfoReq req = new ShopInfoReq();
		req.setUserId(userId);
		req.setPage(page);
		req.setSize(size);
		req.setType(2);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.SHOP_INFO,
		                          GetShopInfoHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Fetches the shop settings with no request bean.
	 */
	public AgnettyFuture getShopInfoSetting(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_SHOP_INFO_SETTING,
		                          GetShopSettingHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 获取购物车数量
	 * 
	 * @param listener
	 * @return
	 */
	@Override
    public AgnettyFuture getShoppingCartNum(EvlaRiaFutureListener listener) {
		// No request bean is sent.
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_SHOPPING_CART_NUMS,
		                          GetShoppingCartNumHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Asks the server to sign an IM conversation action.
	 */
	@Override
    public AgnettyFuture getSignature(String clientId,
	                                  String convId,
	                                  String members,
	                                  String action,
	                                  EvlaRiaFutureListener listener) {
		LcSignatureReq req = new LcSignatureReq();
		// Setter names use underscores, matching the field names the request type expects.
		req.setConv_id(convId);
		req.setClient_id(clientId);
		req.setMembers(members);
		req.setAction(action);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_LC_SIGNATURE,
		                          GetSignatureHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Fetches a short shop summary with no request bean.
	 */
	public AgnettyFuture getSimpleShopInfo(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.SIMPLE_SHOP_INFO,
		                          SimpleShopInfoHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Fetches system notices for a user.
	 */
	public AgnettyFuture getSystemNotice(String userId,
	                                     String spm,
	                                     EvlaRiaFutureListener listener) {
		SystemNotificationReq req = new SystemNotificationReq();
		req.setUserId(userId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.SYSTEM_NOTICE,
		                          GetSystemNoticeHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	public AgnettyFuture getTaShuoDetail(int delay,
	                                     GetPostReq req,
	                                     EvlaRiaFutureListener listener) {
		// Caller-built post detail query sent after the delay.
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_TA_SHUO_DETAIL,
		                               TaShuoDetailHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	public AgnettyFuture getTaShuoList(int delay,
	                                   GetTaShuoReq req,
	                                   EvlaRiaFutureListener listener) {
		// Caller-built post list query sent after the delay.
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_TA_SHUO,
		                               GetTaShuoListHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	public AgnettyFuture getTaShuoRecommendList(int delay,
	                                            GetTaShuoReq req,
	                                            EvlaRiaFutureListener listener) {
		// Caller-built recommended posts query sent after the delay.
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_TA_SHUO_RECOMMEND,
		                               GetRecommendTaShuoHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * Requests a token for this device.
	 */
	@Override
    public AgnettyFuture getToken(EvlaRiaFutureListener listener) {
		GetTokenReq req = new GetTokenReq();
		// The device serial comes from static application fields, not from a caller argument.
		req.setDeviceSN(EvlaRiaApplication.mUserAgnet.getDeviceSN(EvlaRiaApplication.mAppInfo));
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_TOKEN,
		                          GetTokenHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Fetches topics for a user.
	 */
	@Override
    public AgnettyFuture getTopic(String userId, EvlaRiaFutureListener listener) {
		TopicReq req = new TopicReq();
		req.setUserId(userId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.TOPIC,
		                          GetTopicHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}
	/**
	 * 获取热点或活动更多列表
	 * 
	 * @param req
	 * @param listener
	 * @return
	 */
	@Override
    public AgnettyFuture getTopicDetailList(int delay,
	                                        GetTopicDetailListReq req,
	                                        EvlaRiaFutureListener listener) {
		// Caller-built topic list sent after the delay.
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_TOPIC_DETAIL_LIST,
		                               GetTopicDetailListHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	@Override
    public AgnettyFuture getTopicItemDetail(GetTopicItemDetailReq req,
	                                        EvlaRiaFutureListener listener) {
		// Caller-built topic item query.
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_TOPIC_ITEM_DETAIL,
		                          GetTopicItemDetailHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture getTopicMore(int delay,
	                                  int keywordMode,
	                                  int fromType,
	                                  String userId,
	                                  int tagId,
	                                  String keyword,
	                                  int page,
	                                  String fromPage,
	                                  String brandId,
	                                  EvlaRiaFutureListener listener) {
		// Product list query scoped to a topic, posted to GET_PRODUCT_LIST but parsed by
		// GetTopicMoreHandler.
		TopicMoreReq req = new TopicMoreReq();
		req.setUserId(userId);
		req.setTagId(tagId);
		req.setPage(page);
		req.setFromType(fromType);
		// fromPage is sent only when not blank.
		if (StringUtil.isNotBlank(fromPage)) {
			req.setFromPage(fromPage);
		}
		// keywordMode 1 drops the keyword: mode 1 with "dress" sends no keyword, mode 0 with
		// "dress" sends it.
		if (keywordMode != 1) {
			req.setKeyword(keyword);
		}
		req.setBrandId(brandId);
		// Tagged with the pending hot spot, like the product detail calls.
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_PRODUCT_LIST,
		                               GetTopicMoreHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getPendingHotSpot(),
		                               listener);
	}

	@Override
    public AgnettyFuture getTopicPostComments(int delay,
	                                          GetTopicPostCommentsReq req,
	                                          EvlaRiaFutureListener listener) {
		// Caller-built comment list sent after the delay.
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_TOPIC_POST_COMMENT_LIST,
		                               GetTopicPostCommentsHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	@Override
    public AgnettyFuture getTopicPostLikes(int delay,
	                                       GetTopicPostLikesReq req,
	                                       EvlaRiaFutureListener listener) {
		// Caller-built like list sent after the delay.
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_TOPIC_POST_LIKE_LIST,
		                               GetTopicPostLikesHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	@Override
    public AgnettyFuture getUserInfo(int page,
	                                 int delay,
	                                 String userId,
	                                 String flag,
	                                 String myId,
	                                 EvlaRiaFutureListener listener) {
		// Paged user info for a flag, sent after the delay.
		UserInfoReq req = new UserInfoReq();
		req.setPage(page);
		req.setFlag(flag);
		req.setUserId(userId);
		req.setMyId(myId);
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.USER_INFO,
		                               GetUserInfoHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	@Override
    public AgnettyFuture getUserInfo(String userId,
	                                 String myId,
	                                 EvlaRiaFutureListener listener) {
		// Single-shot user info from the newer endpoint, with no page or delay.
		GetUserReq req = new GetUserReq();
		req.setMyId(myId);
		req.setUserId(userId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.USER_INFO_NEW,
		                          GetUserHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	public AgnettyFuture getUserLikes(String userId,
	                                  String myId,
	                                  int delay,
	                                  int page,
	                                  int size,
	                                  EvlaRiaFutureListener listener) {
		// Loads a page of items a user liked.
		GetUserLikesReq req = new GetUserLikesReq();
		req.setUserId(userId);
		// myId is sent only when not blank.
		if (StringUtil.isNotBlank(myId)) {
			req.setMyId(myId);
		}
		// Page 0 is kept, since 0 is a valid first page; negative pages leave the default.
		if (page >= 0) {
			req.setPage(page);
		}
		// Size is set only when positive.
		if (size > 0) {
			req.setSize(size);
		}
		// Negative delays are clamped to zero, e.g. -5 becomes 0, so this call never passes a
		// negative delay on.
		if (delay <= 0) {
			delay = 0;
		}
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.GET_USER_LIKES,
		                               GetUserLikesHandler.class,
		                               req,
		                               delay,
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * 获取多个用户头像及昵称
	 * 
	 * @param userIds
	 * @param listener
	 * @return
	 */
	@Override
    public AgnettyFuture getUsersNickAndAvatar(List<String> userIds,
	                                           EvlaRiaFutureListener listener) {
		// The user id list is passed to a GET request as the bean's data.
		GetUsersNickAndAvatarReq req = new GetUsersNickAndAvatarReq();
		req.setUserIds(userIds);
		return execHttpGetFuture(EvlaRiaCst$REQUEST_API.GET_USER_AVATAR_NICK,
		                         GetUsersNickAndAvatarHandler.class,
		                         req,
		                         HeatMap.getCurrentHotSpot(),
		                         listener);
	}
	
	/**
	 * Fetches shared WeChat info with no request bean.
	 */
	public AgnettyFuture getWeiXinInfo(EvlaRiaFutureListener listener){
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_COMMON_WEIXIN_INFO,
		                           GetWeiXinHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}
	/**
	 * 微信登录获取token
	 *
	 * @param code
	 * @param listener
	 * @return 
	 */
	@Override
	public AgnettyFuture getWeiXinToken(String code, EvlaRiaFutureListener listener) {
		// Fills the token URL template by plain string replacement and sends a GET with no app
		// headers.
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid={appId}&secret={secretId}&code={code}&grant_type=authorization_code";
		String appId = "YOUR_WECHAT_APP_ID";
		String secretId = "YOUR_WECHAT_APP_SECRET";
		// code is replaced last, so placeholder text inside the code cannot be expanded by the
		// earlier replacements. code must not be null, since String.replace throws
		// NullPointerException for a null replacement.
		url = url.replace("{secretId}", secretId);
		url = url.replace("{appId}", appId);
		url = url.replace("{code}", code);
		return new HttpFuture$Builder(mContext, "GET").setUrl(url)
                .setHandler(GetWeiXinTokenHandler.class)
                .setListener(listener)
                .execute();
	}

	/**
	 * Exchanges a coupon code over the JSON security route with no delay.
	 */
	public AgnettyFuture getEvlariaCoupon(String code, EvlaRiaFutureListener listener){
		GetEvlariaCouponReq req = new GetEvlariaCouponReq();
		req.setCode(code);
		return execHttpSecurityFuture(EvlaRiaCst$REQUEST_API.EXCHANGE_COUPONS_S,
                GetEvlariaCouponHandler.class,
                req,
                0,
                HeatMap.getCurrentHotSpot(),
                listener);
	}
	
	@Override
    public AgnettyFuture imageDownload(String url, String path, EvlaRiaFutureListener listener) {
		// Downloads with mode 0; see appDownload for the mode 1 variant.
		return new DownloadFuture$Builder(mContext).setUrl(url)
		                                           .setDownloadMode(0)
		                                           .setPath(path)
		                                           .setListener(listener)
		                                           .execute();
	}

	/**
	 * Asks whether a picture code is needed for this phone and purpose.
	 */
	public AgnettyFuture isNeedPicCode(String phone,
	                                   String verifyFrom,
	                                   EvlaRiaFutureListener listener) {
		EvlariaSimpleReq req = new EvlariaSimpleReq();
		req.setPhone(phone);
		req.setVerifyFrom(verifyFrom);
		// Empty spm, so no MBus-spm header; delay 0 starts the task at once.
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.NEED_PIC_CODE,
		                               EvlariaSimpleHandler.class,
		                               req,
		                               0,
		                               "",
		                               listener);
	}

	/**
	 * Checks whether the current user is new, with no request bean.
	 */
	public AgnettyFuture isNewUser(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.IS_NEW_USER,
		                          XQDefaultHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Checks whether a phone is registered.
	 */
	public AgnettyFuture isRegister(String phone, EvlaRiaFutureListener listener) {
		EvlariaSimpleReq req = new EvlariaSimpleReq();
		req.setPhone(phone);
		// Passes -1 as the delay, unlike the 0 used by the other EvlariaSimpleHandler calls.
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.APP_PHONE_ISREGISTER,
		                               EvlariaSimpleHandler.class,
		                               req,
		                               -1,
		                               "",
		                               listener);
	}

	/**
	 * 消息，系统消息和私信
	 * 
	 * @param page 第几页
	 * @param type 消息类型
	 * @param listener
	 * @return
	 */
	@Override
    public AgnettyFuture letterMessage(int page,
	                                   int delay,
	                                   int type,
	                                   String userId,
	                                   EvlaRiaFutureListener listener) {
		// Loads a page of messages of one type after the delay; getChatRecords builds the same
		// request without the type.
		MessageReq req = new MessageReq();
		req.setPage(page);
		req.setUserId(userId);
		req.setType(type);
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.MESSAGE,
		                               MessageLetterHandler.class,
		                               req,
		                               delay, 
		                               HeatMap.getCurrentHotSpot(),
		                               listener);
	}

	/**
	 * Likes a product and logs a like event before sending.
	 */
	@Override
    public AgnettyFuture likeProduct(String uid,
	                                 int productId,
	                                 EvlaRiaFutureListener listener) {
		ProductLikeReq req = new ProductLikeReq();
		req.setUid(uid);
		req.setProductId(productId);
		EASM.onEvent(EvlaRiaApplication.getInstance(),
		                          EStatEvent.STAT_EVENT_LIKE.getEvtId(),
		                          EStatEvent.STAT_EVENT_LIKE.getEvtName());
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.PRODUCT_LIKE,
		                          ProductLikeHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture loadAlbumPicture(GetAlbumPictureLocalReq req,
	                                      EvlaRiaFutureListener listener) {
		// The request is passed as the task's tag, not its data, so AlbumPictureHandler must read
		// it from there.
		return new LocalFuture$Builder(mContext).setHandler(AlbumPictureHandler.class)
		                                        .setTag(req)
		                                        .setListener(listener)
		                                        .execute();
	}

	/**
	 * Logs in by SMS over the JSON security route with an empty spm.
	 */
	public AgnettyFuture loginBuySms(String phone,
	                                 String sms,
	                                 String imgCode,
	                                 String baiduUserId,
	                                 String baiduChannelId,
	                                 EvlaRiaFutureListener listener) {
		LoginEvlariaReq req = new LoginEvlariaReq();
		req.setPhone(phone);
		// The picture code is sent only when not blank.
		if (StringUtil.isNotBlank(imgCode))
			req.setImgCode(imgCode);
		req.setSmsCode(sms);
		// Unlike commitPsw, the Baidu ids here come from the caller and are set even when blank.
		req.setBaiduUserId(baiduUserId);
		req.setBaiduChannelId(baiduChannelId);
		return execHttpSecurityFuture(EvlaRiaCst$REQUEST_API.APP_SMS_LOGIN,
		                              LoginHandler.class,
		                              req,
		                              0,
		                              "",
		                              listener);
	}

	@Override
    public AgnettyFuture loginNew(NewLoginReq req, EvlaRiaFutureListener listener) {
		// Caller-built login request on the plain form route.
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.LOGIN_NEW,
		                          LoginNewHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	public AgnettyFuture loginEvlaria(LoginEvlariaReq req,
	                                  EvlaRiaFutureListener listener) {
		// Caller-built login request on the JSON security route, parsed by LoginHandler like the
		// other login paths.
		return execHttpSecurityFuture(EvlaRiaCst$REQUEST_API.LOGIN_S,
		                              LoginHandler.class,
		                              req,
		                              0,
		                              HeatMap.getCurrentHotSpot(),
		                              listener);
	}

	@Override
    public AgnettyFuture modifyPassword(String oldPswd,
	                                    String newPswd,
	                                    EvlaRiaFutureListener listener) {
		// Both old and new passwords go through MD5Util.getStringMD5 so the server compares like
		// with like.
		ModifyPasswordReq req = new ModifyPasswordReq();
		req.setOldPwd(MD5Util.getStringMD5(oldPswd));
		req.setNewPwd(MD5Util.getStringMD5(newPswd));
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.MODIFY_PASSWORD,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	public AgnettyFuture modifyPersonalitys(String userId,
	                                        List<String> personalitys,
	                                        String spm,
	                                        EvlaRiaFutureListener listener) {
		// Updates only the personality tags; it shares URL and handler with modifyUser but leaves
		// nick, sex, description and birth unset.
		ModifyUserReq req = new ModifyUserReq();
		req.setUserId(userId);
		req.setPersonalitys(personalitys);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.MODIFY_USER,
		                          ModifyUserHandler.class,
		                          req,
		                          spm,
		                          listener);
	}

	@Override
    public AgnettyFuture modifyPhone(String phone,
	                                 String userId,
	                                 String code,
	                                 EvlaRiaFutureListener listener) {
		// Changes the bound phone after SMS verification.
		ModifyPhoneReq req = new ModifyPhoneReq();
		req.setPhone(phone);
		req.setUserId(userId);
		req.setCode(code);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.MODIFY_PHONE,
		                          ModifyPhoneHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture modifyUser(String userId,
	                                String nick,
	                                int sex,
	                                String description,
	                                long birth,
	                                List<String> personalitys,
	                                EvlaRiaFutureListener listener) {
		// Updates the profile; every field is set as given, so callers must pass the current value
		// for fields they do not mean to change.
		ModifyUserReq req = new ModifyUserReq();
		req.setUserId(userId);
		req.setNick(nick);
		req.setSex(sex);
		req.setDescription(description);
		req.setBirth(birth);
		req.setPersonalitys(personalitys);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.MODIFY_USER,
		                          ModifyUserHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture newTopic(NewTopicReq req, EvlaRiaFutureListener listener) {
		// The upload path comes from req.getField(), so the request must carry it before this
		// call.
		FormUploadFile file = new FormUploadFile("field", "upload", req.getField());
		return execFormUploadPostFuture(EvlaRiaCst$REQUEST_API.NEW_TOPIC,
		                                NewTopicHandler.class,
		                                req,
		                                HeatMap.getCurrentHotSpot(),
		                                listener,
		                                file);
	}

	@Override
    public AgnettyFuture payAgain(String orderId,
	                              String payType,
	                              String payAgreementId,
	                              EvlaRiaFutureListener listener) {
		// Retries payment for an order with a new pay type and agreement.
		PayAgainReq req = new PayAgainReq();
		req.setOrderId(orderId);
		req.setPayType(payType);
		req.setPayAgreementId(payAgreementId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.PAY_AGAIN,
		                          PayAgainHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	public AgnettyFuture payAgain(String orderId,
	                              String payType,
	                              String payAgreementId,
	                              String couponIds,
	                              EvlaRiaFutureListener listener) {
		// Same retry as the three-argument overload but also sends coupon ids as one string.
		PayAgainReq req = new PayAgainReq();
		req.setOrderId(orderId);
		req.setPayType(payType);
		req.setPayAgreementId(payAgreementId);
		req.setCoupons(couponIds);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.PAY_AGAIN,
		                          PayAgainHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Starts WeChat payment directly, not as a future: it runs on the caller's thread and returns
	 * nothing.
	 */
	public void weixinPay(SubmitOrderResult result, String payFrom) {
		// The app id is registered with the API object before the request is sent.
		result.getWxApi().registerApp("YOUR_WECHAT_APP_ID");
		result.getWxApi().sendReq(genPayReq(result,payFrom));
	}

	/**
	 * Copies the server's prepay fields into a WeChat SDK PayReq.
	 */
	private PayReq genPayReq(SubmitOrderResult result,String payFrom) {
		PayReq req = new PayReq();
		req.appId = result.getPayInfo().getAppid();
		req.partnerId = result.getPayInfo().getPartnerId();
		req.prepayId = result.getPayInfo().getPrepayId();
		req.packageValue = result.getPayInfo().getPackageValue();
		req.nonceStr = result.getPayInfo().getNoncestr();
		req.timeStamp = result.getPayInfo().getTimeStamp();
		// extData carries the pay source and order ids as JSON, so this context travels with the
		// payment request.
		SubmitOrderVO vo = new SubmitOrderVO();
		vo.setPayFrom(payFrom);
		vo.setOrderIds(result.getOrderIds());
		Gson gson = new Gson();
		req.extData = gson.toJson(vo);
		// The signature is taken from the server's pay info, not computed here, so every other
		// field must match what the server signed.
		req.sign = result.getPayInfo().getSign();
		return req;
	}

	public AgnettyFuture alipay(SubmitOrderResult result, EvlaRiaFutureListener listener) {
		// Hands the order result to AlipayHandler on the local queue.
		return new LocalFuture$Builder(mContext).setData(result)
		                                        .setHandler(AlipayHandler.class)
		                                        .setListener(listener)
		                                        .execute();
	}

	@Override
    public AgnettyFuture postHotSpot(String url,
	                                 List<HotSpot> list,
	                                 EvlaRiaFutureListener listener) {
		// Wraps the hot spot list in a request and calls commit on it before sending.
		HotSpotReq req = new HotSpotReq();
		req.setData(list);
		req.commit();
		// Posts to the fixed COMMIT_HOTSPOT_SPOT URL with a null spm, so no MBus-spm header.
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.COMMIT_HOTSPOT_SPOT,
		                          HotSpotHandler.class,
		                          req,
		                          null,
		                          listener);
	}

	/**
	 * Uploads local pictures to the upload URL suffixed with fileId.
	 */
	public AgnettyFuture postUploadPic(List<String> paths,
	                                   String fileId,
	                                   EvlaRiaFutureListener listener) {
		// Both locals start null, so an empty or null path list returns null and no task is
		// started; callers must check for it.
		FormUploadFile[] uploadFiles = null;
		AgnettyFuture agnettyFuture = null;
		if (!ListUtil.isEmpty(paths)) {
			List<String> lists = new ArrayList<String>();
			for (String path : paths) {
				if (StringUtil.isNotBlank(path)) {
					// 去掉 file:// 前缀，保留本地路径
					if (path.startsWith("file://"))
						lists.add(path.substring(7));
					else
						lists.add(path);
				}
			}
			// The array is sized from the filtered list, not the input list, so skipped blanks
			// leave no null slots.
			uploadFiles = new FormUploadFile[ListUtil.getCount(lists)];
			for (int index = 0; index < ListUtil.getCount(lists); index++) {
				// Each file takes the path as its first and third argument and its index as text,
				// e.g. "0", as the second.
				uploadFiles[index] = new FormUploadFile(lists.get(index),
				                                        index + "",
				                                        lists.get(index));
			}
			// The URL is the constant plus fileId as plain concatenation; no request bean is sent.
			agnettyFuture = execFormUploadPostFuture(EvlaRiaCst$REQUEST_API.POST_UPLOAD_PIC
			                                                 + fileId,
			                                         UploadPostPicHandler.class,
			                                         null,
			                                         HeatMap.getCurrentHotSpot(),
			                                         listener,
			                                         uploadFiles);
		}
		return agnettyFuture;
	}

	/**
	 * 取消商品定时上架
	 * 
	 * @param ids 商品id
	 * @param listener
	 * @return
	 */
	public AgnettyFuture productCancelShangjiaTime(List<String> ids,
	                                               EvlaRiaFutureListener listener) {
		// Cancels timed listing for products. The builder is set up by hand but matches
		// execHttpPostFuture with the current hot spot.
		ProductActionReq req = new ProductActionReq();
		req.setIds(ids);
		return new HttpFuture$Builder(mContext, "POST").setUrl(EvlaRiaCst$REQUEST_API.PRODUCT_CANCEL_TIME)
                .setHandler(XQDefaultHandler.class)
                .setData(req)
                .setListener(listener)
                .setProperties(getProperties(HeatMap.getCurrentHotSpot()))
                .execute();
	}
	
	/**
	 * 删除商品
	 *
	 * @param ids
	 * @param listener
	 * @return 
	 */
	public AgnettyFuture productDelete(List<String> ids,
            EvlaRiaFutureListener listener){
		// Deletes products by id list through the generic handler.
		ProductActionReq req = new ProductActionReq();
		req.setIds(ids);
		return new HttpFuture$Builder(mContext, "POST").setUrl(EvlaRiaCst$REQUEST_API.PRODUCT_DELETE)
                .setHandler(XQDefaultHandler.class)
                .setData(req)
                .setListener(listener)
                .setProperties(getProperties(HeatMap.getCurrentHotSpot()))
                .execute();
	}
	
	/**
	 * Fetches product counts per status.
	 */
	public AgnettyFuture productNumByStatus(EvlaRiaFutureListener listener) {
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.PRODUCT_STATUS_NUM,
		                          ProductStatusNumHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}
	
	/**
	 * 定时上架商品
	 *
	 * @param ids 商品ids
	 * @param orderSale 上架时间
	 * @param listener
	 * @return 
	 */
	public AgnettyFuture productShangjiaByTimeAction(List<String> ids, String orderSale,
            EvlaRiaFutureListener listener){
		// Schedules products to list at a time given as a string.
		ProductActionReq req = new ProductActionReq();
		req.setIds(ids);
		req.setForsaleAt(orderSale);
		return new HttpFuture$Builder(mContext, "POST").setUrl(EvlaRiaCst$REQUEST_API.PRODUCT_FOR_SALE)
                .setHandler(XQDefaultHandler.class)
                .setData(req)
                .setListener(listener)
                .setProperties(getProperties(HeatMap.getCurrentHotSpot()))
                .execute();
	}
	
	public AgnettyFuture productXiajia(List<String> ids,
            EvlaRiaFutureListener listener){
		// Takes products off sale by id list.
		ProductActionReq req = new ProductActionReq();
		req.setIds(ids);
		return new HttpFuture$Builder(mContext, "POST").setUrl(EvlaRiaCst$REQUEST_API.PRODUCT_XIA_JIA)
                .setHandler(XQDefaultHandler.class)
                .setData(req)
                .setListener(listener)
                .setProperties(getProperties(HeatMap.getCurrentHotSpot()))
                .execute();
	}

	/**
	 * 图文发表
	 * 
	 * @param topicId
	 * @param userId
	 * @param desc
	 * @param images
	 * @param listener
	 * @return
	 */
	@Override
    public AgnettyFuture publishPicWord(String topicId,
	                                    String userId,
	                                    String desc,
	                                    List<String> images,
	                                    EvlaRiaFutureListener listener) {
		// Publishes text and images to a topic as a multipart upload.
		PublishPicWordReq req = new PublishPicWordReq();
		req.setUserId(userId);
		req.setDesc(desc);
		req.setTopicId(topicId);
		// images must not be null; an empty list gives an empty file array and only the text is
		// sent.
		FormUploadFile[] lists = new FormUploadFile[images.size()];
		for (int i = 0; i < images.size(); i++) {
			// Every file uses the "images" name with keys "upload0", "upload1" and so on by
			// position.
			FormUploadFile file = new FormUploadFile("images", "upload" + i, images.get(i));
			lists[i] = file;
		}
		return execFormUploadPostFuture(EvlaRiaCst$REQUEST_API.PUBLISH_PIC_WORD,
		                                PublishPicWordHandler.class,
		                                req,
		                                HeatMap.getCurrentHotSpot(),
		                                listener,
		                                lists);
	}
	public AgnettyFuture publishPost(String data,String fileId,List<UploadPostItem> list,EvlaRiaFutureListener listener){
		// The data argument fills the post id and fileId fills the title, as the setters are
		// named.
		UploadPostReq req = new UploadPostReq();
		req.setPostId(data);
		req.setTitle(fileId);
		Gson gson = new Gson();
		// The item list is sent as a JSON string; a null list becomes the text "null".
		req.setItems(gson.toJson(list));
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.PUBLISH_POST,
				                  XQDefaultHandler.class,
				                  req,
				                  HeatMap.getCurrentHotSpot(),
				                  listener);
	}

	/**
	 * 发表商品评价
	 * 
	 * @param listener
	 * @return
	 */
	@Override
    public AgnettyFuture publishProductEvalution(ProductEvalutionReq req,
	                                             EvlaRiaFutureListener listener) {
		// Stays null when the review has no images, so the upload helper gets a null file array.
		FormUploadFile[] lists = null;
		if (ListUtil.isNotEmpty(req.getImages())) {
			lists = new FormUploadFile[req.getImages().size()];
			// Files are keyed "upload0", "upload1" and so on, in the order of req.getImages().
			for (int i = 0; i < req.getImages().size(); i++) {
				FormUploadFile file = new FormUploadFile("images", "upload" + i, req.getImages()
				                                                                    .get(i));
				lists[i] = file;
			}
		}
		return execFormUploadPostFuture(EvlaRiaCst$REQUEST_API.ORDER_PRODUCT_EVALUTION,
		                                ProductEvalutionHandler.class,
		                                req,
		                                HeatMap.getCurrentHotSpot(),
		                                listener,
		                                lists);
	}

	/**
	 * 商家端发布商品
	 * 
	 * @param listener
	 * @return
	 */
	public AgnettyFuture releaseProduct(SellerReleaseProduct data,
	                                    EvlaRiaFutureListener listener) {
		// Releases a seller product with JSON headers and the product object as data, built by
		// hand with the security header set.
		return new HttpFuture$Builder(mContext, "POST")
				.setUrl(EvlaRiaCst$REQUEST_API.RELEASE_PRODUCT)
                .setHandler(ReleaseProductHandler.class)
                .setData(data).setListener(listener)
                .setProperties(getSecurityProperties(HeatMap.getCurrentHotSpot()))
                .execute();
	}

	@Override
    public AgnettyFuture saveGoodsReceiveAddr(String id,
	                                          String zoneName,
	                                          String consignee,
	                                          String phone,
	                                          String zipcode,
	                                          String zoneId,
	                                          String street,
	                                          boolean isDefault,
	                                          EvlaRiaFutureListener listener) {
		// Saves a delivery address; an empty or null id is passed through as is.
		ReceiveAddrReq req = new ReceiveAddrReq();
		req.setConsignee(consignee);
		req.setPhone(phone);
		req.setZipcode(zipcode);
		req.setStreet(street);
		req.setZoneId(zoneId);
		req.setId(id);
		req.setDefault(isDefault);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.SAVE_RECEIVE_ADDR,
		                          ReceiveAddrHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}
	
	@Override
    public AgnettyFuture schedule(int scheduleType,
	                              int scheduleValue,
	                              int scheduleCount,
	                              EvlaRiaFutureListener listener) {
		// Local repeating task; type, value and count are passed straight to the builder.
		return new LocalFuture$Builder(mContext).setSchedule(scheduleType,
		                                                     scheduleValue,
		                                                     scheduleCount)
		                                        .setListener(listener)
		                                        .execute();
	}

	public AgnettyFuture sellerModifyPrice(String orderId, String totalPrice, String postageFee, EvlaRiaFutureListener listener){
		// Changes an order's product total and postage, both as strings.
		SellerModifyPriceReq req = new SellerModifyPriceReq();
		req.setOrderId(orderId);
		req.setTotalProductPrice(totalPrice);
		req.setTotalLogisticsFee(postageFee);
	return execHttpPostFuture(EvlaRiaCst$REQUEST_API.SELLER_MODIFY_PRICE,
	           XQDefaultHandler.class,
	           req,
	           HeatMap.getCurrentHotSpot(),
	           listener);
	}
	
	/**
	 * 发送留言
	 * 
	 * @param orderId
	 * @param msg
	 * @param listener
	 * @return
	 */
	@Override
    public AgnettyFuture sendLeaveMsg(String orderId,
	                                  String msg,
	                                  String userId,
	                                  int userType,
	                                  EvlaRiaFutureListener listener) {
		SendLeaveMsgReq req = new SendLeaveMsgReq();
		req.setOrderId(orderId);
		req.setContent(msg);
		req.setUserId(userId);
		req.setUserType(userType);
		// The group id is fixed at "0" for every message sent here.
		req.setGroupId("0");
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.SEND_LEAVE_MSG,
		                          SendLeaveMsgHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                         listener);
	}
	
	/**
	 * 发送手机验证码
	 *
	 * @param userType 用户类型
	 * @param userId
	 * @param phone
	 * @param listener
	 * @return 
	 */
	@Override
	public AgnettyFuture sendPhoneAuthSms(String userType, String userId, String phone, EvlaRiaFutureListener listener){
		// Sends a phone auth SMS; userType fills the request's type field.
		SendSmsAuthCodeReq req = new SendSmsAuthCodeReq();
		req.setType(userType);
		req.setUserId(userId);
		req.setPhone(phone);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.GET_PHONE_AUTH_SMS_CODE, 
                XQDefaultHandler.class, 
                req, 
                HeatMap.getCurrentHotSpot(), 
                listener);
	}

	public AgnettyFuture sendSms(String phone,
	                             String source,
	                             String imgCode,
	                             String sign,
	                             EvlaRiaFutureListener listener) {
		// Sends an SMS for the given source with picture code and sign.
		EvlariaSimpleReq req = new EvlariaSimpleReq();
		req.setPhone(phone);
		req.setSource(source);
		req.setImgCode(imgCode);
		req.setSign(sign);
		// Delay 0 and an empty spm, so it starts at once with no MBus-spm header.
		return execHttpPostDelayFuture(EvlaRiaCst$REQUEST_API.SEND_SMS,
		                               EvlariaSimpleHandler.class,
		                               req,
		                               0,
		                               "",
		                               listener);
	}

	/**
	 * 用户的反馈
	 * 
	 * @param userId
	 * @param content
	 * @param tag
	 * @param listener
	 * @return
	 * @see IEvlaRiaFuture$HTTP#sendSuggest(String,
	 *      String,
	 *      String,
	 *      EvlaRiaFutureListener)
	 */
	@Override
    public AgnettyFuture sendSuggest(String userId,
	                                 String content,
	                                 String tag,
	                                 EvlaRiaFutureListener listener) {
		// Sends user feedback with a tag.
		SuggestReq req = new SuggestReq();
		req.setUserId(userId);
		req.setContent(content);
		req.setTag(tag);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.SEND_SUGGEST,
		                          SuggestHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture sendWeibo(int type,
	                               String userId,
	                               String content,
	                               String url,
	                               EvlaRiaFutureListener listener) {
		// Posts to Weibo; the url argument fills the image field.
		SendWeiboReq req = new SendWeiboReq();
		req.setType(type);
		req.setUserId(userId);
		req.setContent(content);
		req.setImage(url);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.SEND_WEIBO,
		                          SendWeiboHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture setDefaultReceiveAddr(String id, EvlaRiaFutureListener listener) {
		// Marks an address as default; deleteAddr sends the same request to another URL.
		setDefaultAddrReq req = new setDefaultAddrReq();
		req.setId(id);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.SET_DEFAULT_ADDR,
		                          SetDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture shareLog(String userId, String postId) {
		// Logs a share with no listener, so the caller gets no result callback.
		ShareLogReq req = new ShareLogReq();
		// Each id is sent only when not blank.
		if (StringUtil.isNotBlank(userId)) {
			req.setUserId(userId);
		}
		if (StringUtil.isNotBlank(postId)) {
			req.setPostId(postId);
		}
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.SHARE_POST_LOG,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          null);
	}

	@Override
    public AgnettyFuture shareNotifiy(String url, EvlaRiaFutureListener listener) {
		// Posts to a caller-supplied URL with the usual headers and no request bean.
		return execHttpPostFuture(url,
		                          ActivityLotteryShareHandler.class,
		                          null,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}
	
	public AgnettyFuture shareSuccessTxt(String productId, EvlaRiaFutureListener listener){
		LikeSuccessShareTxtReq req = new LikeSuccessShareTxtReq();
		req.setProductId(productId);
		// Fetches the discount text shown after a share, over the JSON security route.
		return  execHttpSecurityFuture(EvlaRiaCst$REQUEST_API.SHARE_SUCCESS_DISCOUNTTXT, 
                ShareSuccessTxtHandler.class, 
                req, 
                0, 
                HeatMap.getCurrentHotSpot(), 
                listener);
	}

	@Override
    public AgnettyFuture submitAppInfo(String androidId,
	                                   String imei,
	                                   String imsi,
	                                   String mac,
	                                   EvlaRiaFutureListener listener) {
		// Reports device identifiers to the server.
		SubmitAppInfoReq req = new SubmitAppInfoReq();
		req.setAndroidId(androidId);
		req.setImei(imei);
		req.setImsi(imsi);
		req.setMac(mac);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.SUBMIT_APPINFO,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	public AgnettyFuture submitNewPsw(String phone,
	                                  String code,
	                                  String pwd,
	                                  EvlaRiaFutureListener listener) {
		// Resets the password with the SMS code; the new one goes through MD5Util.getStringMD5
		// first.
		SubmitNewPswReq req = new SubmitNewPswReq();
		req.setSmsCode(code);
		req.setPhone(phone);
		req.setPassword(MD5Util.getStringMD5(pwd));
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.FIND_PSW_SUBMIT_NEW_PSW,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture submitOrder(String fromBuy,
	                                 List<ShopInfo> shopInfos,
	                                 String addrId,
	                                 Map<String, String> remarks,
	                                 String payType,
	                                 String payAgreementId,
	                                 List<Coupon> coupons,
	                                 EvlaRiaFutureListener listener) {
		// Places an order from shops, remarks, address, pay method and coupons.
		SubmitOrderReq req = new SubmitOrderReq();
		List<ProductSkuInfo> skuInfos = new ArrayList<ProductSkuInfo>();
		// SKUs from all shops are flattened into one list: two shops with 2 and 1 SKUs give 3
		// entries. shopInfos must not be null.
		for (ShopInfo shopInfo : shopInfos) {
			skuInfos.addAll(shopInfo.getSkus());
		}
		// Remarks are sent only when the map has entries; each key becomes the shop id of one
		// Remark.
		if (remarks != null && remarks.size() > 0) {
			List<Remark> result = new ArrayList<Remark>();
			for (String shopId : remarks.keySet()) {
				Remark remark = new Remark();
				remark.setRemark(remarks.get(shopId));
				remark.setShopId(shopId);
				result.add(remark);
			}
			Gson gson = new Gson();
			req.setRemarks(gson.toJson(result));
		}
		// Coupons and flattened SKUs are sent as JSON strings; a null coupon list becomes "null".
		req.setCouponIds(new Gson().toJson(coupons));
		req.setSkuIds(new Gson().toJson(skuInfos));
		req.setAddrId(addrId);
		req.setPayAgreementId(payAgreementId);
		req.setPayType(payType);
		req.setFromBuy(fromBuy);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.SUBMIT_ORDER_INFO,
		                          GetSubmitOrderResHandler.class,
		                          req,
		                          HeatMap.getHotSpot(),
		                          listener);
	}

	/**
	 * 关注热点
	 *
	 * @param req
	 * @param listener
	 * @return 
	 */
	@Override
    public AgnettyFuture topicFollow(TopicFollowReq req, EvlaRiaFutureListener listener) {
		// Follows a topic with GET, using the caller's request.
		return execHttpGetFuture(EvlaRiaCst$REQUEST_API.TOPIC_FOLLOWED, 
                XQDefaultHandler.class, 
                req, 
                HeatMap.getCurrentHotSpot(), 
                listener);
	}

	@Override
    public AgnettyFuture topicPostDelLike(TopicPostDelLikeReq req,
	                                      EvlaRiaFutureListener listener) {
		// Caller-built request to remove a like from a post.
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.TOPIC_POST_DEL_LIKE,
		                          PostDelikeHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture topicPostLike(TopicPostLikeReq req, EvlaRiaFutureListener listener) {
		// Caller-built request to like a post.
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.TOPIC_POST_LIKE,
		                          PostLikeHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 举报功能
	 *
	 * @param userId 用户ID
	 * @param postId 帖子Id
	 * @param listener
	 * @return 
	 */
	@Override
    public AgnettyFuture topicPostReport(String userId,
	                                     String postId,
	                                     EvlaRiaFutureListener listener) {
		TopicPostReportReq req = new TopicPostReportReq();
		req.setUserId(userId);
		req.setPostId(postId);
		// Sends both user and post id, unlike TaPostReport.
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.TOPIC_POST_REPORT,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
	public AgnettyFuture uPayByCode(String outTradeNo,
	                                String tradeNo,
	                                String authCode,
	                                String agreementId,
	                                EvlaRiaFutureListener listener) {
		// Confirms a bank payment with the SMS code; authCode fills verifyCode.
		UPayByCodeReq req = new UPayByCodeReq();
		req.setOutTradeNo(outTradeNo);
		req.setTradeNo(tradeNo);
		req.setPayAgreementId(agreementId);
		req.setVerifyCode(authCode);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.UPAY_BY_CODE,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture unBindOtherAccount(String authId,
	                                        String authSite,
	                                        EvlaRiaFutureListener listener) {
		// Unbinds a third-party account by id and site.
		UnBindOtherAccountReq req = new UnBindOtherAccountReq();
		req.setAuthId(authId);
		req.setAuthSite(authSite);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.UNBIND_OTHER_ACCOUNT,
		                          UnBindOtherAccountHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture unLikeProduct(String uid,
	                                 int productId,
	                                 EvlaRiaFutureListener listener) {
		// Unlikes a product and logs an unlike event before sending.
		ProductLikeReq req = new ProductLikeReq();
		req.setUid(uid);
		req.setProductId(productId);
		EASM.onEvent(EvlaRiaApplication.getInstance(),
		                          EStatEvent.STAT_EVENT_UNLIKE.getEvtId(),
		                          EStatEvent.STAT_EVENT_UNLIKE.getEvtName());
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.PRODUCT_UNLIKE,
		                          ProductUnlikeHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 重新发送银联支付短信验证码
	 * 
	 * @param outTradeNo
	 * @param tradeNo
	 * @param payAgreementId
	 * @param listener
	 * @return
	 */
	public AgnettyFuture upaySendSmsAgain(String outTradeNo,
	                                      String tradeNo,
	                                      String payAgreementId,
	                                      EvlaRiaFutureListener listener) {
		// Resends the bank payment SMS for a trade.
		UPaySendSmsReq req = new UPaySendSmsReq();
		req.setOutTradeNo(outTradeNo);
		req.setTradeNo(tradeNo);
		req.setPayAgreementId(payAgreementId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.UPAY_SEND_SMS,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	public AgnettyFuture updateShopCartNum(String id,
	                                       String amount,
	                                       EvlaRiaFutureListener listener) {
		// Sets the quantity of a cart line; amount is a string.
		UpdateShopCartNumReq req = new UpdateShopCartNumReq();
		req.setAmount(amount);
		req.setId(id);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.UPDATE_SHOPCART_NUM,
		                          UpdateCartNumHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture updateTotalFee(List<ShopInfo> shopInfos,
	                                    String zoneId,
	                                    List<Coupon> coupons,
	                                    EvlaRiaFutureListener listener) {
		// Recomputes the checkout total. Unlike submitOrder, the whole ShopInfo list is serialized
		// into skuIds without flattening.
		UpdateTotalFeeReq req = new UpdateTotalFeeReq();
		Gson gson = new Gson();
		req.setSkuIds(gson.toJson(shopInfos));
		req.setZoneId(zoneId);
		req.setCouponIds(gson.toJson(coupons));
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.UPDATE_TOTAL_FEE,
		                          UpdateTotalFeeHandler.class,
		                          req,
		                          HeatMap.getHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture uploadAvatar(String userId, String path, EvlaRiaFutureListener listener) {
		// Uploads a new avatar with field name "image".
		UploadAvatarReq req = new UploadAvatarReq();
		req.setUserId(userId);
		FormUploadFile file = new FormUploadFile("image", "upload", path);
		return execFormUploadPostFuture(EvlaRiaCst$REQUEST_API.UPLOAD_AVATAR,
		                                UploadAvatarHandler.class,
		                                req,
		                                HeatMap.getCurrentHotSpot(),
		                                listener,
		                                file);
	}

	public AgnettyFuture uploadUserBgImg(String userId, String path, EvlaRiaFutureListener listener) {
		// Uploads a background image to the same URL as uploadAvatar, told apart by the "bgImg"
		// field name and its own handler.
		UploadBgImgReq req = new UploadBgImgReq();
		req.setUserId(userId);
		FormUploadFile file = new FormUploadFile("bgImg", "upload", path);
		return execFormUploadPostFuture(EvlaRiaCst$REQUEST_API.UPLOAD_AVATAR,
		                                UploadBgImgHandler.class,
		                                req,
		                                HeatMap.getCurrentHotSpot(),
		                                listener,
		                                file);
	}

	public AgnettyFuture userSetPsw(String userId,
	                                String phone,
	                                String pswd,
	                                EvlaRiaFutureListener listener) {
		// Sets a password for a phone account; it goes through MD5Util.getStringMD5 first.
		UserSetPswReq req = new UserSetPswReq();
		req.setUserId(userId);
		req.setPhone(phone);
		req.setPassword(MD5Util.getStringMD5(pswd));
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.USER_SET_PSW,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	@Override
    public AgnettyFuture validPhoneVerfyCode(String phone,
	                                         String code,
	                                         EvlaRiaFutureListener listener) {
		// Checks a recovery SMS code for a phone.
		ValidPhoneCodeReq req = new ValidPhoneCodeReq();
		req.setCode(code);
		req.setPhone(phone);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.FIND_PSW_VALID_CODE,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 验证邀请码或者邀请人手机号码是否正确
	 * 
	 * @param source 邀请码,邀请人手机号码
	 * @param listener
	 * @return
	 * @see IEvlaRiaFuture$HTTP#verifyCode(String, EvlaRiaFutureListener)
	 */
	@Override
    public AgnettyFuture verifyCode(String source, EvlaRiaFutureListener listener) {
		// Sends the invite code or phone as one code field.
		InviteCodeReq req = new InviteCodeReq();
		req.setCode(source);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.INVERIFY_CODE,
		                          InviteCodeHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * 修改手机号码时检测新手机号
	 * 
	 * @param phone
	 * @param userId
	 * @return
	 */
	@Override
	public AgnettyFuture verifyPhoneByModify(String phone,
	                                         String userId,
	                                         EvlaRiaFutureListener listener) {
		// Same request type as bindPhoneVerifyPhone but with no verify code, sent to the
		// modify-phone URL.
		BindPhoneVerifyPhoneReq req = new BindPhoneVerifyPhoneReq();
		req.setPhone(phone);
		req.setUserId(userId);
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.MODIFY_PHONE_VERIFY_PHONE,
		                          XQDefaultHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

	/**
	 * Signs in with a Weibo token; the two Baidu push ids are sent only when not blank.
	 */
	public AgnettyFuture weiboAuthToken(String token,
	                                    long expiresTime,
	                                    String baiduUid,
	                                    String baiduCid,
	                                    EvlaRiaFutureListener listener) {
		// The expiry is sent as a long, unlike bindOtherAccount where it is a string.
		WBAuthTokenReq req = new WBAuthTokenReq();
		req.setAuthToken(token);
		req.setExpireTime(expiresTime);
		if (StringUtil.isNotBlank(baiduCid)) {
			req.setBaiduChannelId(baiduCid);
		}
		if (StringUtil.isNotBlank(baiduUid)) {
			req.setBaiduUserId(baiduUid);
		}
		return execHttpPostFuture(EvlaRiaCst$REQUEST_API.AUTH_TOKEN,
		                          AuthInfoHandler.class,
		                          req,
		                          HeatMap.getCurrentHotSpot(),
		                          listener);
	}

}
