/*
 * Static helpers that turn a screen, a service or an app-wide event into an Android Intent and
 * dispatch it, so callers never assemble these intents themselves. Screen methods build an
 * explicit Intent for one activity class and attach their arguments as string-keyed extras. They
 * then call startActivity, or startActivityForResult when given an Activity and request code, so
 * the result returns to that Activity's onActivityResult. Many of them first pass an EStatEvent id
 * and name to EASM.onEvent. The send methods near the end build action-only broadcasts for
 * listening components, and one method starts AustriaService; the class keeps no state, so calls
 * need no set-up or order.
 */
package com.torbeno.android.evlaria.system.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.Comment;
import com.torbeno.android.evlaria.data.bean.base.OrderItemList;
import com.torbeno.android.evlaria.data.bean.base.ShareWrapper;
import com.torbeno.android.evlaria.data.bean.base.SkuListWrapper;
import com.torbeno.android.evlaria.data.bean.base.TopicPost;
import com.torbeno.android.evlaria.data.bean.table.Message;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.system.service.AustriaService;
import com.torbeno.android.evlaria.ui.activity.AdminiAreaActivity;
import com.torbeno.android.evlaria.ui.activity.AuthedWebActivity;
import com.torbeno.android.evlaria.ui.activity.BindPhoneActivity;
import com.torbeno.android.evlaria.ui.activity.DeviceInfoActivity;
import com.torbeno.android.evlaria.ui.activity.DouBanLoginActivity;
import com.torbeno.android.evlaria.ui.activity.DynamicActivity;
import com.torbeno.android.evlaria.ui.activity.FansActivity;
import com.torbeno.android.evlaria.ui.activity.FollowActivity;
import com.torbeno.android.evlaria.ui.activity.HomeActivity;
import com.torbeno.android.evlaria.ui.activity.ImageActivity;
import com.torbeno.android.evlaria.ui.activity.InviteWeiBoActivity;
import com.torbeno.android.evlaria.ui.activity.LeaveMessageActivity;
import com.torbeno.android.evlaria.ui.activity.MyLikesActivity;
import com.torbeno.android.evlaria.ui.activity.MySharesActivity;
import com.torbeno.android.evlaria.ui.activity.MyUserActivity;
import com.torbeno.android.evlaria.ui.activity.NewImageActivity;
import com.torbeno.android.evlaria.ui.activity.NewLoginActivity;
import com.torbeno.android.evlaria.ui.activity.NewTopicActivity;
import com.torbeno.android.evlaria.ui.activity.NormalUserActivity;
import com.torbeno.android.evlaria.ui.activity.OrderActivity;
import com.torbeno.android.evlaria.ui.activity.OrderDetailActivity;
import com.torbeno.android.evlaria.ui.activity.OrderEvaluationActivity;
import com.torbeno.android.evlaria.ui.activity.PhotoFilterActivity;
import com.torbeno.android.evlaria.ui.activity.ProductActivitesListActivity;
import com.torbeno.android.evlaria.ui.activity.ProductCatalogActivity;
import com.torbeno.android.evlaria.ui.activity.ProductCommentListActivity;
import com.torbeno.android.evlaria.ui.activity.ProductDetailActivityA;
import com.torbeno.android.evlaria.ui.activity.ProductMoreLikerActivity;
import com.torbeno.android.evlaria.ui.activity.ProductSKUActivity;
import com.torbeno.android.evlaria.ui.activity.PublishPicWordActivity;
import com.torbeno.android.evlaria.ui.activity.QQLoginActivity;
import com.torbeno.android.evlaria.ui.activity.ReceiveAddressActivity;
import com.torbeno.android.evlaria.ui.activity.RegisterActivity;
import com.torbeno.android.evlaria.ui.activity.RegisterNewActivity;
import com.torbeno.android.evlaria.ui.activity.RegisterPswActivity;
import com.torbeno.android.evlaria.ui.activity.ReplayCommentActivity;
import com.torbeno.android.evlaria.ui.activity.SearchTalksActivity;
import com.torbeno.android.evlaria.ui.activity.SendLetterActivity;
import com.torbeno.android.evlaria.ui.activity.SettingAboutActivity;
import com.torbeno.android.evlaria.ui.activity.SettingActivity;
import com.torbeno.android.evlaria.ui.activity.SettingSuggestActivity;
import com.torbeno.android.evlaria.ui.activity.ShareActivity;
import com.torbeno.android.evlaria.ui.activity.ShoppingCartActivity;
import com.torbeno.android.evlaria.ui.activity.SinaLoginActivity;
import com.torbeno.android.evlaria.ui.activity.SplashActivity;
import com.torbeno.android.evlaria.ui.activity.TalksActivity;
import com.torbeno.android.evlaria.ui.activity.TestActivity;
import com.torbeno.android.evlaria.ui.activity.TopicDetailActivity;
import com.torbeno.android.evlaria.ui.activity.TopicDetailImageActivity;
import com.torbeno.android.evlaria.ui.activity.TopicDetailListActivity;
import com.torbeno.android.evlaria.ui.activity.TopicItemDetailActivity;
import com.torbeno.android.evlaria.ui.activity.TopicMoreActivity;
import com.torbeno.android.evlaria.ui.activity.TopicPostCommentListActivity;
import com.torbeno.android.evlaria.ui.activity.TopicPostLikeListActivity;
import com.torbeno.android.evlaria.ui.activity.TopicPostReportActivity;
import com.torbeno.android.evlaria.ui.activity.UnbindPhoneActivity;
import com.torbeno.android.evlaria.ui.activity.UserEditActivity;
import com.torbeno.android.evlaria.ui.activity.UserNickActivity;
import com.torbeno.android.evlaria.ui.activity.UserSexActivity;
import com.torbeno.android.evlaria.ui.activity.UserSignActivity;
import com.torbeno.android.evlaria.ui.activity.WebActivity;
import com.torbeno.android.evlaria.ui.activity.WeiboAuthActivity;
import com.torbeno.android.evlaria.ui.activity.XQLoginActivity;
import com.torbeno.android.evlaria.ui.widget.albums.AlbumActivity;
import com.torbeno.android.evlaria.ui.widget.albums.PictureActivity;
import com.torbeno.android.evlaria.ui.widget.albums.PictureCropperActivity;
import com.torbeno.android.evlaria.ui.widget.albums.PictureIndexActivity;
import com.torbeno.android.evlaria.utils.EASM;

import java.util.ArrayList;

/**
 * Every member is static and there are no fields, so each call is independent; most methods do
 * nothing at all when handed a null Context.
 */
public class IntentManager {
	
	/** 启动欢迎界面 */
	
	public static void goSplashActivity(Context ctx) {
		// A null Context turns the call into a no-op rather than a crash; the same guard wraps
		// most methods below.
		if(ctx != null) {
			Intent intent = new Intent(ctx, SplashActivity.class);
	    	ctx.startActivity(intent);
		}
	}

	/** 主页面 */
	public static void goHomeActivity(Context ctx) {
		if (ctx != null) {
			Intent intent = new Intent(ctx, HomeActivity.class);
			ctx.startActivity(intent);
		}
	}
	
	/** 碎碎念 */
	public static void goTalks(Context ctx) {
		if (ctx != null) {
			
			// The event is reported before the Intent is built, using the id and name held by the
			// EStatEvent constant, so it is counted on every request to open the screen.
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONTALKS.getEvtId(), EStatEvent.STAT_EVENT_ONTALKS.getEvtName());
			
			Intent intent = new Intent(ctx, TalksActivity.class);
			ctx.startActivity(intent);
		}
	}
	
	/** 调试信息界面 */
	public static void goDeviceInfoActivity(Context ctx) {
		if (ctx != null) {
			Intent intent = new Intent(ctx, DeviceInfoActivity.class);
			ctx.startActivity(intent);
		}
	}
	
	/** 主页面 - 并指定初始化展示 */
	public static void goHomeActivity(Context ctx, int index) {
		if (ctx != null) {
			Intent intent = new Intent(ctx, HomeActivity.class);
			// The "index" extra is the only difference from the one-argument overload; with that
			// overload the key is absent and the receiver falls back to whatever default it reads
			// for a missing int.
			intent.putExtra("index", index);
			ctx.startActivity(intent);
		}
	}
	
	/** 话题详情 */
	public static void goTopicDetailActivity(Context ctx, String id) {
		if (ctx != null) {
			Intent intent = new Intent(ctx, TopicDetailActivity.class);
			// The topic id is passed as given, even null, under the generic key "id", which many
			// screens in this class reuse with different meanings.
			intent.putExtra("id", id);
			ctx.startActivity(intent);
		}
	}
	
	/** 话题图片详情 */
	public static void goTopicDetailImageActivity(Context ctx, String id) {
		if (ctx != null) {
			Intent intent = new Intent(ctx, TopicDetailImageActivity.class);
			intent.putExtra("id", id);
			ctx.startActivity(intent);
		}
	}
	
	public static void goOrderEvalutionActivity(Context ctx, OrderItemList orderItems, String orderId) {
		if (ctx != null) {
			
			// The evaluation event is reported first, then the order items and the order id travel
			// as two separate extras on the same intent.
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONORDEREVALUATION.getEvtId(), EStatEvent.STAT_EVENT_ONORDEREVALUATION.getEvtName());
			
			Intent intent = new Intent(ctx, OrderEvaluationActivity.class);
			intent.putExtra("order_items", orderItems);
			intent.putExtra("orderId", orderId);
			ctx.startActivity(intent);
		}
	}
	
	/** 订单列表 */
	public static void goOrderActivity(Context ctx) {
		
		// Records the order-list event, then opens OrderActivity with no extras.
		EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONORDERLIST.getEvtId(), EStatEvent.STAT_EVENT_ONORDERLIST.getEvtName());
		
		Intent intent = new Intent(ctx, OrderActivity.class);
		ctx.startActivity(intent);
	}
	
	public static void goTopicMoreActivity(Context ctx, int tagid, String tagName, String keyword, int type,int fromType,String fromPage) {
		if (ctx != null) {
			
			// All six arguments are forwarded unchanged, null strings included, so the receiver
			// always finds every key; tagid, type and fromType are int extras and must be read
			// back as ints.
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONMORETOPICPRODUCT.getEvtId(), EStatEvent.STAT_EVENT_ONMORETOPICPRODUCT.getEvtName());
			
			Intent intent = new Intent(ctx, TopicMoreActivity.class);
			intent.putExtra("tagid", tagid);
			intent.putExtra("tagName", tagName);
			intent.putExtra("keyword", keyword);
			intent.putExtra("type",type);
			intent.putExtra("fromType", fromType);
			intent.putExtra("fromPage", fromPage);
			ctx.startActivity(intent);
		}
	}
	
	/** 跳转登录界面 */
	public static void goLoginActivity(Context ctx) {
		if(ctx != null) {
			Intent intent = new Intent(ctx, NewLoginActivity.class);
			ctx.startActivity(intent);
		}
	}
	
	/** 微博登录界面 */
	public static void goWeiboLoginActivity (Activity ctx, boolean share, int requestCode) {
		if ( ctx != null ) {
			// Delegates to goWeiboAuthActivity, so the login and auth entry points open the same
			// screen with the same "share" flag and request code.
			goWeiboAuthActivity(ctx, share, requestCode);
		}
	}
	
	/** 微博授权界面 */
	public static void goWeiboAuthActivity(Activity ctx, boolean share, int requestCode) {
		if(ctx != null) {
			Intent intent = new Intent(ctx, WeiboAuthActivity.class);
			intent.putExtra("share", share);
			// startActivityForResult needs an Activity, which is why this method takes one instead
			// of a Context; requestCode comes back to ctx's onActivityResult so the caller can
			// tell this result apart from others.
			ctx.startActivityForResult(intent, requestCode);
		}
	}
	
	/** 意见反馈界面 */
	public static void goSuggestActivity(Context ctx) {
		Intent intent = new Intent(ctx, SettingSuggestActivity.class);
		ctx.startActivity(intent);
	}
	
	/** 关于界面 */
	public static void goAboutActivity(Context ctx) {
		Intent intent = new Intent(ctx, SettingAboutActivity.class);
		ctx.startActivity(intent);
	}
	
	/** 邀请第三方好友界面 */
	public static void goWeiboInvitectivity(Context ctx, int type, String imgurl,int resid,String content) {
		Intent intent = new Intent(ctx, InviteWeiBoActivity.class);
		// All four values are put without checks, so a null content or imgurl still creates its
		// key; resid is an int and imgurl a string, and both may be present at once.
		intent.putExtra("content", content);
		intent.putExtra("resid", resid);
		intent.putExtra("imgurl",imgurl);
		intent.putExtra("type",type);
		ctx.startActivity(intent);
	}
	
	/** 收货地址界面 */
	public static void goReceiveAddressActivity(Context ctx) {
		Intent intent = new Intent(ctx, ReceiveAddressActivity.class);
		ctx.startActivity(intent);
	}
	
	public static void goXQLoginActivity(Activity context, int requestCode) {
		
		if ( context != null ) {
			Intent intent = new Intent( context, XQLoginActivity.class );
			
			// Opens the screen for a result with no extras; the caller recognises the answer only
			// by requestCode.
			context.startActivityForResult(intent, requestCode);
		}
	}
	
	/** 设置界面 */
	public static void goSettingActivity(Context ctx) {
		if(ctx != null) {
			Intent intent = new Intent(ctx, SettingActivity.class);
			ctx.startActivity(intent);
		}
	}
	
	/** 用户地区管理界面 */
	public static void goAdminiAreaActivity(Activity ctx, int requestCode) {
		if(ctx != null) {
			Intent intent = new Intent(ctx, AdminiAreaActivity.class);
			// Launched for a result, so the chosen area comes back through ctx's onActivityResult
			// under requestCode rather than through an extra sent here.
			ctx.startActivityForResult(intent, requestCode);
		}
	}
	
	/** 用户资料编辑 */
	public static void goUserEditActivity(Context ctx) {
		if(ctx != null) {
			Intent intent = new Intent(ctx, UserEditActivity.class);
			ctx.startActivity(intent);
		}
	}
	
	/** 用户昵称修改界面 */
	public static void goUserNickActivity(Context ctx) {
		if(ctx != null) {
			Intent intent = new Intent(ctx, UserNickActivity.class);
			ctx.startActivity(intent);
		}
	}
	
	/** 用户性别修改界面 */
	public static void goUserSexActivity(Context ctx) {
		if(ctx != null) {
			Intent intent = new Intent(ctx, UserSexActivity.class);
			ctx.startActivity(intent);
		}
	}
	
	/** 用户签名修改界面 */
	public static void goUserSignActivity(Context ctx) {
		if(ctx != null) {
			Intent intent = new Intent(ctx, UserSignActivity.class);
			ctx.startActivity(intent);
		}
	}
	
	/** 普通用户详情 */
	public static void goNormalUserActivity(Context ctx, String userId) {
		// When StringUtil.isBlank reports the userId blank, the method returns before reporting
		// the event, so no event is counted for a profile that cannot open.
		if(ctx != null && !StringUtil.isBlank(userId)) {
			
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONNORMALUSER.getEvtId(), EStatEvent.STAT_EVENT_ONNORMALUSER.getEvtName());
			
			Intent intent = new Intent(ctx, NormalUserActivity.class);
			intent.putExtra("userId", userId);
			ctx.startActivity(intent);
		}
	}
	
	/** 普通用户详情 */
	public static void goNormalUserActivity (Context ctx, String userId, int index) {
		if ( ctx != null && !StringUtil.isBlank(userId)) {
			
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONNORMALUSER.getEvtId(), EStatEvent.STAT_EVENT_ONNORMALUSER.getEvtName());
			
			Intent intent = new Intent(ctx, NormalUserActivity.class);
			intent.putExtra("userId", userId);
			// Same as the two-argument form plus an "index" int; both overloads record the same
			// STAT_EVENT_ONNORMALUSER event.
			intent.putExtra("index", index);
			ctx.startActivity(intent);
		}
	}
	
	/** 更多点赞用户 */
	public static void goProductMoreLikerActivity(Context ctx, String productId){
		// No event is recorded here, and a blank productId means no screen opens.
		if (ctx != null && !StringUtil.isBlank(productId)) {
			Intent intent = new Intent(ctx, ProductMoreLikerActivity.class);
			intent.putExtra("productId", productId);
			ctx.startActivity(intent);
		}
	}
	
	/** 产品检查购买界面 */
	public static void goNewProductSkuBuy(Activity ctx, String btnTip, SkuListWrapper wrapper, int requestCode, String imageURL) {
		if(ctx != null) {
			Intent i = new Intent(ctx, ProductSKUActivity.class);
			
			// This overload puts "data" even when wrapper is null and always adds imageURL; "type"
			// carries btnTip only when StringUtil.isNotBlank accepts it, so a blank tip leaves the
			// key out.
			i.putExtra("data", wrapper);
			i.putExtra("imageURL", imageURL);
			if(StringUtil.isNotBlank(btnTip))
				i.putExtra("type", btnTip);
			
			ctx.startActivityForResult(i, requestCode);
		}
	}
	
	/** 分类选择界面 */
	public static void goProductCatalogActivity(Activity ctx, int requestCode) {
		if(ctx != null) {
			
			// Records the catalog event, then launches for a result with no extras.
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONPRODUCTCATALOG.getEvtId(), EStatEvent.STAT_EVENT_ONPRODUCTCATALOG.getEvtName());
			
			Intent i = new Intent(ctx, ProductCatalogActivity.class);
			ctx.startActivityForResult(i, requestCode);
		}
	}
	
	/** 产品检查购买界面 */
	public static void goNewProductSkuBuy(Activity ctx, String btnTip, String productId, int requestCode) {
		if(ctx != null) {
			Intent i = new Intent(ctx, ProductSKUActivity.class);
			
			// This overload sends a "productId" instead of "data"; none of the three SKU overloads
			// puts both keys, so ProductSKUActivity receives one or the other depending on which
			// the caller used.
			i.putExtra("productId", productId);
			if(StringUtil.isNotBlank(btnTip))
				i.putExtra("type", btnTip);
			
			ctx.startActivityForResult(i, requestCode);
		}
	}
	
	/** 产品检查购买界面 */
	public static void goNewProductSkuBuy(Activity ctx, String btnTip, SkuListWrapper wrapper, int requestCode) {
		if(ctx != null) {
			Intent i = new Intent(ctx, ProductSKUActivity.class);
			
			// Here "data" is added only for a non-null wrapper and no imageURL is sent; with a
			// null wrapper and a blank tip the intent carries no extras at all.
			if(wrapper != null)
				i.putExtra("data", wrapper);
			if(StringUtil.isNotBlank(btnTip))
				i.putExtra("type", btnTip);
			
			ctx.startActivityForResult(i, requestCode);
		}
	}
	
	/** 产品详情页面 */
	public static void goProductDetailActivityA(Context ctx, String productId, String type){
		if(ctx != null) {
			
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONPRODUCTDETAIL.getEvtId(), EStatEvent.STAT_EVENT_ONPRODUCTDETAIL.getEvtName());
			
			Intent i = new Intent(ctx, ProductDetailActivityA.class);
			// productId and type are put unconditionally, so null values still create the keys.
			i.putExtra("productId", productId);
			i.putExtra("type", type);
			ctx.startActivity(i);
		}
	}
	
	/** 订单详情页 */
	public static void goOrderDetailActivity(Context ctx, String orderId) {
		if ( ctx != null ) {
			
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONORDERDETAIL.getEvtId(), EStatEvent.STAT_EVENT_ONORDERDETAIL.getEvtName());
			
			Intent i = new Intent(ctx, OrderDetailActivity.class);
			
			// orderId is passed as given with no blank check, unlike sendOrderStatusBroadcast,
			// which sends nothing for a blank id.
			i.putExtra("orderId", orderId);
			
			ctx.startActivity(i);
			
		}
	}
	
	/** 授权H5界面 */
	public static void goAuthWebActivity(Context ctx, String url, String title) {
		if ( ctx != null ) {
			Intent i = new Intent(ctx, AuthedWebActivity.class);
			// AuthedWebActivity always receives a "title" key, while goWebActivity below adds it
			// only when the title is not blank.
			i.putExtra("url", url);
			i.putExtra("title", title);
			ctx.startActivity(i);
		}
	}
	
	/** H5页面 */
	public static void goWebActivity(Context ctx, String url, String title) {
		if ( ctx != null ) {
			Intent i = new Intent(ctx, WebActivity.class);
			i.putExtra("url", url);
			// Leaving "title" out for a blank title means Intent.hasExtra("title") is false on the
			// receiving side, so "no title given" can be told apart from a supplied one.
			if(StringUtil.isNotBlank(title))
				i.putExtra("title", title);
			ctx.startActivity(i);
		}
	}
	
	/** 发消息 */
	public static void goLetterSendActivity(Context ctx, String targetId, String nick) {
		if(ctx != null)
		{
			Intent intent = new Intent(ctx, SendLetterActivity.class);
			intent.putExtra("targetId", targetId);
			// The parameter nick travels under the key "nickName", so the receiver must read that
			// exact key.
			intent.putExtra("nickName", nick);
			ctx.startActivity(intent);
		}
	}
	
	/** 评论回复界面 */
	public static void goCommentReplayActivity(Context ctx, int productId, int towardId, String commentedUserId, String commentedUserNick)
	{
		if(ctx != null)
		{
			Intent intent = new Intent(ctx, ReplayCommentActivity.class);
			// productId and towardId are int extras while the two user fields are strings; all
			// four go in unchecked.
			intent.putExtra("productId", productId);
			intent.putExtra("towardId", towardId);
			intent.putExtra("commentedUserId", commentedUserId);
			intent.putExtra("commentedUserNick", commentedUserNick);
			ctx.startActivity(intent);
		}
	}
	
	/** 我的界面 - 单独打开起始位置是后退界面 */
	public static void goUserActivity(Context ctx, boolean showBack)
	{
		if(ctx != null)
		{
			Intent intent = new Intent(ctx, MyUserActivity.class);
			// The flag is always sent, so MyUserActivity gets an explicit true or false rather
			// than a default.
			intent.putExtra("showBack", showBack);
			ctx.startActivity(intent);
		}
	}
	
	/** 产品活动列表页面 */
	public static void goProductActivitesActivity(Activity ctx, int activitesId){
		if(ctx != null){
			
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONACTIVITY.getEvtId(), EStatEvent.STAT_EVENT_ONACTIVITY.getEvtName());
			
			Intent i = new Intent(ctx, ProductActivitesListActivity.class);
			// The parameter activitesId travels under the key "activityId"; the parameter's
			// spelling does not carry into the key.
			i.putExtra("activityId", activitesId);
			ctx.startActivity(i);
		}
	}
	
	/** 碎碎念页面 */
	public static void goTopicTalkActivity(Context ctx){
		// Opens the same TalksActivity as goTalks but reports no event.
		Intent i = new Intent(ctx, TalksActivity.class);
		ctx.startActivity(i);
	}
	
	/** 发布碎碎念页面 */
	public static void goCreateTopicActivity(Activity ctx){
		if (ctx != null) {
			
			// Records the publish event each time the compose screen is requested.
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONPUBLISHTOPIC.getEvtId(), EStatEvent.STAT_EVENT_ONPUBLISHTOPIC.getEvtName());
			
			Intent i = new Intent(ctx, NewTopicActivity.class);
			ctx.startActivity(i);
		}
	}
	
	/** 搜索碎碎念界面 */
	public static void goSearchTalksActivity (Context ctx) {
		
		if ( ctx != null ) {
			Intent i = new Intent(ctx, SearchTalksActivity.class);
			ctx.startActivity(i);
		}
	}

	/** 发图文页面 */
	public static void goPublishPicWordActivity(Activity ctx, String topicId, String imagePath, int requestCode){
		if (ctx != null) {
			Intent i = new Intent(ctx, PublishPicWordActivity.class);
			// topicId goes under "id" and the image path under "imgurl"; the result comes back to
			// ctx under requestCode.
			i.putExtra("id", topicId);
			i.putExtra("imgurl", imagePath);
			ctx.startActivityForResult(i, requestCode);
		}
	}
	
	/** 订单消息 */
	public static void goLeaveMessageActivity(Activity ctx, int code, String orderId) {
		if (ctx != null) {
			Intent intent = new Intent(ctx, LeaveMessageActivity.class);
			// The request code comes before the order id in this signature, unlike most methods
			// here where requestCode is last; orderId travels as "msgOrderId".
			intent.putExtra("msgOrderId", orderId);
			ctx.startActivityForResult(intent, code);
		}
	}
	
	/** 话题详情 */
	public static void goTopicDetailListActivity(Context ctx, String id) {
		if (ctx != null) {
			
			// This topic-detail variant records an event, whereas goTopicDetailActivity and
			// goTopicDetailImageActivity send the same "id" key without one.
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONTOPICDETAILLIST.getEvtId(), EStatEvent.STAT_EVENT_ONTOPICDETAILLIST.getEvtName());
			
			Intent i = new Intent(ctx, TopicDetailListActivity.class);
			i.putExtra("id", id);
			ctx.startActivity(i);
		}
	}
	
	/** 拍照 */
	public static void goTakePicture(Activity ct, Uri destUri, int requestCode) {
		// An implicit intent on the system image-capture action, so any installed camera app may
		// answer rather than a screen of this app.
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
        if (destUri != null)
        {
            // With destUri set, MediaStore.EXTRA_OUTPUT asks the camera app to write the full-size
            // image to that Uri; without it, camera apps generally return only a small thumbnail
            // in the result data.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, destUri);
        }
        // resolveActivity returns null when no installed app handles the capture action; then
        // nothing is launched and no result ever arrives for requestCode, so callers should not
        // wait on one.
        if (takePictureIntent.resolveActivity(ct.getPackageManager()) != null)
        {
            ct.startActivityForResult(takePictureIntent, requestCode);
        }
	}
	
	/** 图片索引页面 */
	public static void goPictureIndexActivity(Activity ct, int maxImage, int aspectX, int aspectY, int requestCode) {
		if (ct != null) {
			Intent i = new Intent(ct, PictureIndexActivity.class);
			// MAX_IMAGE is always sent, but each aspect extra only when positive: aspectX 4 with
			// aspectY 0 sends ASPECT_RATIO_X = 4 and no ASPECT_RATIO_Y.
			i.putExtra("MAX_IMAGE", maxImage);
			if(aspectX > 0) {
				i.putExtra("ASPECT_RATIO_X", aspectX);
			}
			if(aspectY > 0) {
				i.putExtra("ASPECT_RATIO_Y", aspectY);
			}
			ct.startActivityForResult(i, requestCode);
		}
	}
	
	/** 相册图片选择界面 */
	public static void goPictureComponentsActivity(Activity ct, long bucketId, boolean isMuticheck, int maxImage, int requestCode) {
		if (ct != null) {
			Intent i = new Intent(ct, PictureActivity.class);
			i.putExtra("MUTI_CHECK", isMuticheck);
			i.putExtra("MAX_IMAGE", maxImage);
			// The bucket id is a long under "id", so the receiver must read it with getLongExtra;
			// reading it as an int yields the default instead.
			i.putExtra("id", bucketId);
			ct.startActivityForResult(i, requestCode);
		}
	}
	
	/** 相册列表界面 */
	public static void goPictureAlbumComponentsActivity(Activity ct, boolean isMuticheck, int maxImage, int requestCode) {
		if (ct != null) {
			// The album list takes the same MUTI_CHECK and MAX_IMAGE keys as the picture grid
			// above, but no bucket id.
			Intent i = new Intent(ct, AlbumActivity.class);
			i.putExtra("MUTI_CHECK", isMuticheck);
			i.putExtra("MAX_IMAGE", maxImage);
			ct.startActivityForResult(i, requestCode);
		}
	}
	
	/** 图片裁剪界面 */
	public static void goPictureCropActivity(Activity ct, String filePath, int aspectX, int aspectY, 
			boolean isFixableAspect, int requestCode) {
		if (ct != null) {
			Intent i = new Intent(ct, PictureCropperActivity.class);
			// The file path travels under "url"; the aspect keys follow the same positive-only
			// rule as goPictureIndexActivity.
			i.putExtra("url", filePath);
			if(aspectX > 0) {
				i.putExtra("ASPECT_RATIO_X", aspectX);
			}
			if(aspectY > 0) {
				i.putExtra("ASPECT_RATIO_Y", aspectY);
			}
			ct.startActivityForResult(i, requestCode);
		}
	}
	

	/** 照片进行裁剪 */
	public static void goPictureCropActivity(Activity ct, Uri uri, int aspectX, int aspectY, int outX, int outY, Uri destUri, int requestCode) {
		if (ct != null) {
			// This overload uses an implicit crop action rather than PictureCropperActivity, so
			// the crop is done by whichever app answers that action.
			Intent intent = new Intent("com.android.camera.action.CROP");
			// A null uri leaves the data and type unset, while every other extra below is still
			// added.
			if(uri != null) {
				intent.setDataAndType(uri, "image/*");
			}
			
			intent.putExtra("crop", "true");

			if(aspectX > 0) {
				intent.putExtra("aspectX", aspectX);
			}
			if(aspectY > 0) {
				intent.putExtra("aspectY", aspectY);
			}
			
			intent.putExtra("scale", true);
			
			// Output size is sent only as a pair: outX 300 with outY 0 sends neither key, while
			// 300 and 300 send both.
			if(outX > 0 && outY > 0) {
				intent.putExtra("outputX", outX);
				intent.putExtra("outputY", outY);
			}
			
			// The format goes in as the enum constant's name string, "JPEG", from
			// CompressFormat.toString().
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("setWallpaper", false);

			// return-data follows destUri: with a destination the cropped image is written there
			// and return-data is false; without one, return-data true asks for the image inside
			// the result intent.
			if (destUri != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, destUri);
				intent.putExtra("return-data", false);
			}
			else
			{
				intent.putExtra("return-data", true);
			}
			
			ct.startActivityForResult(intent, requestCode);
		}
	}
	
	
	public static void goTestActivity(Context ctx)
	{
		if(ctx != null)
		{
			// Opens TestActivity with no extras.
			Intent intent = new Intent(ctx, TestActivity.class);
			ctx.startActivity(intent);
		}
	}
	
	/** 关注列表界面 */
	public static void goFollowActivity(Context ctx, String userId)
	{
		if(ctx != null)
		{
			Intent intent = new Intent(ctx, FollowActivity.class);
			// userId is put as given, null or blank included; goFansActivity below does the same
			// for FansActivity.
			intent.putExtra("userId", userId);
			ctx.startActivity(intent);
		}
	}
	
	/** 粉丝列表界面 */
	public static void goFansActivity(Context ctx, String userId)
	{
		if(ctx != null)
		{
			Intent intent = new Intent(ctx, FansActivity.class);
			intent.putExtra("userId", userId);
			ctx.startActivity(intent);
		}
	}
	
	/** 绑定手机界面 */
	public static void goBindPhoneActivity(Context ctx)
	{
		if(ctx != null)
		{
			Intent intent = new Intent(ctx, BindPhoneActivity.class);
			ctx.startActivity(intent);
		}
	}
	
	/** 绑定手机界面 - 自定义标题和弹出描述 */
	public static void goBindPhoneActivity (Context ctx, String title, String bindTip, final boolean isAllowSkip) {
		if ( ctx != null ) {
			Intent intent = new Intent(ctx, BindPhoneActivity.class);
			
			// Title and tip are sent only when not blank, but is_allow_skip is always sent, so the
			// receiver gets an explicit skip choice; the one-argument overload sends no extras.
			if ( StringUtil.isNotBlank(title) )
				intent.putExtra("title", title);
			
			if ( StringUtil.isNotBlank(bindTip) )
				intent.putExtra("bind_phone_tip", bindTip);
			
			intent.putExtra("is_allow_skip", isAllowSkip);
			
			ctx.startActivity(intent);
		}
	}
	
	/** 话题评论列表界面 */
	public static void goTopicPostCommentActivity (Activity ctx, String topicId, String postId) {
		if ( ctx != null ) {
			Intent i = new Intent(ctx, TopicPostCommentListActivity.class);
			
			i.putExtra("id", topicId);
			i.putExtra("topic_post_id", postId);
			
			ctx.startActivity(i);
		}
	}
	
	/** 话题评论列表界面 */
	public static void goTopicPostCommentActivity (Activity ctx, int listIndex, String topicId, String postId, int requestCode) {
		if ( ctx != null ) {
			Intent i = new Intent(ctx, TopicPostCommentListActivity.class);
			
			// Same keys as the two-id overload plus "index"; this form launches for a result under
			// requestCode, the other uses startActivity.
			i.putExtra("id", topicId);
			i.putExtra("topic_post_id", postId);
			i.putExtra("index", listIndex);
			
			ctx.startActivityForResult(i, requestCode);
		}
	}
	
	/** 话题点赞列表界面 */
	public static void goTopicPostLikeActivity (Context ctx, String postId) {
		if ( ctx != null ) {
			Intent i = new Intent(ctx, TopicPostLikeListActivity.class);
			
			// Here "id" carries the post id, whereas the comment list above sends the topic id as
			// "id" and the post id as "topic_post_id", so "id" means different things on different
			// screens.
			i.putExtra("id", postId);
			
			ctx.startActivity(i);
		}
	}
	
	/** 分享界面 */
	public static void goShareActivity ( Context ctx, ShareWrapper wrapper ) {
		if ( ctx != null ) {
			Intent i = new Intent(ctx, ShareActivity.class);
			
			// A null wrapper still opens ShareActivity, just without a "data" extra.
			if ( wrapper != null )
				i.putExtra("data", wrapper);
			
			ctx.startActivity(i);
		}
	}
	
	/** 分享界面 */
	public static void goShareActivity ( Context ctx, String showTitle, String title, String weiboContent, String wxContent, String content, String imgUrl, String url, String path ) {
		if ( ctx != null ) {
			Intent i = new Intent(ctx, ShareActivity.class);
			
			// Each field is put only when not blank, so a call with all blanks opens ShareActivity
			// with no extras; key order differs from parameter order, e.g. weiboContent, the
			// fourth argument, lands under "weibo_content".
			if ( StringUtil.isNotBlank(showTitle) )
				i.putExtra("share_show_title", showTitle);
			
			if ( StringUtil.isNotBlank(title) )
				i.putExtra("title", title);
			
			if ( StringUtil.isNotBlank(content) )
				i.putExtra("content", content);
			
			if ( StringUtil.isNotBlank(imgUrl) )
				i.putExtra("imgurl", imgUrl);
			
			if ( StringUtil.isNotBlank(url) )
				i.putExtra("url", url);
			
			if ( StringUtil.isNotBlank(path) )
				i.putExtra("path", path);
			
			if ( StringUtil.isNotBlank(weiboContent) )
				i.putExtra("weibo_content", weiboContent);
			
			if ( StringUtil.isNotBlank(wxContent) )
				i.putExtra("wx_content", wxContent);
			
			ctx.startActivity(i);
		}
	}
	
	/** 照片滤镜界面 */
	public static void goPhotoFilterActivity (Activity ctx, String imgUri, int requestCode) {
		if ( ctx != null) {
			Intent i = new Intent(ctx, PhotoFilterActivity.class);
			
			// imgUri is a String and goes under "imgurl", the same key the publishing and
			// single-image screens use.
			i.putExtra("imgurl", imgUri);
			
			ctx.startActivityForResult(i, requestCode);
		}
	}
	
	public static void goUnbindPhoneActivity (Context ctx, String phone) {
		if ( ctx != null) {
			Intent i = new Intent(ctx, UnbindPhoneActivity.class);
			
			// The phone number travels under the generic key "data".
			i.putExtra("data", phone);
			
			ctx.startActivity(i);
		}
	}
	
	public static void goImageActivity (Context ctx, String imgPath) {
		if ( ctx != null) {
			
			// The event is reported before the blank check, so a blank imgPath still counts an
			// event but opens nothing.
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONBIGIMAGE.getEvtId(), EStatEvent.STAT_EVENT_ONBIGIMAGE.getEvtName());
			
			if ( StringUtil.isNotBlank(imgPath) ) {
				Intent i = new Intent(ctx, ImageActivity.class);
				
				i.putExtra("imgurl", imgPath);
				
				ctx.startActivity(i);
			}
		}
	}
	
	public static void goImageActivity (Activity ctx, ArrayList<String> imgPaths, int position) {
		if ( ctx != null) {
			
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONNEWBIGIMAGE.getEvtId(), EStatEvent.STAT_EVENT_ONNEWBIGIMAGE.getEvtName());
			
			Intent i = new Intent(ctx, NewImageActivity.class);
			
			// For a null or empty list the event is still reported and NewImageActivity still
			// opens, only without "imgurl" and "position".
			if ( ListUtil.isNotEmpty(imgPaths) ) {
				i.putStringArrayListExtra("imgurl", imgPaths);
				i.putExtra("position", position);
			}
			
			// The request code is fixed at 1, so a caller's onActivityResult must treat code 1 as
			// the return from this viewer and avoid using 1 for its own launches.
			ctx.startActivityForResult(i, 1);
		}
	}
	
	/** 投诉界面 */
	public static void goTopicPostReportActivity (Activity ctx, String postId) {
		if ( ctx != null) {
			
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONREPORTTOPIC.getEvtId(), EStatEvent.STAT_EVENT_ONREPORTTOPIC.getEvtName());
			
			Intent i = new Intent(ctx, TopicPostReportActivity.class);
			
			// A blank postId leaves "id" out while the report screen still opens, after the event
			// is recorded.
			if ( StringUtil.isNotBlank(postId) )
				i.putExtra("id", postId);
			
			ctx.startActivity(i);
		}
	}
	
	/** 新浪微博登陆 */
	public static void goSinaLoginActivity (Activity ctx, int requestCode) {
		if ( ctx != null) {
			// Each third-party login screen here opens for a result with no extras; callers tell
			// them apart only by requestCode.
			Intent i = new Intent(ctx, SinaLoginActivity.class);
			
			ctx.startActivityForResult(i, requestCode);
		}
	}
	
	/** QQ登陆 */
	public static void goQQLoginActivity (Activity ctx, int requestCode) {
		if ( ctx != null) {
			Intent i = new Intent(ctx, QQLoginActivity.class);
			
			ctx.startActivityForResult(i, requestCode);
		}
	}
	
	/** 豆瓣登陆 */
	public static void goDouBanLoginActivity (Activity ctx, int requestCode) {
		if ( ctx != null) {
			Intent i = new Intent(ctx, DouBanLoginActivity.class);
			
			ctx.startActivityForResult(i, requestCode);
		}
	}
	
	/** 话题详情 */
	public static void goTopicItemDetailActivity (Activity ctx, String topicPostId) {
		if ( ctx != null) {
			Intent i = new Intent(ctx, TopicItemDetailActivity.class);
			
			// TopicItemDetailActivity may receive just "id" from this overload or "data" plus
			// "title" from the next; each key is added only when its value is present.
			if ( StringUtil.isNotBlank(topicPostId) )
				i.putExtra("id", topicPostId);
			
			ctx.startActivity(i);
		}
	}
	
	/** 话题详情 */
	public static void goTopicItemDetailActivity (Activity ctx, String title, TopicPost topicPost) {
		if ( ctx != null) {
			Intent i = new Intent(ctx, TopicItemDetailActivity.class);
			
			if ( topicPost != null )
				i.putExtra("data", topicPost);
			
			if ( StringUtil.isNotBlank(title) )
				i.putExtra("title", title);
			
			ctx.startActivity(i);
		}
	}
	
	/** 商品评论列表 */
	public static void goProductCommentListActivity(Activity ctx, int productId) {
		if ( ctx != null) {
			Intent intent = new Intent(ctx, ProductCommentListActivity.class);
			
			// Only a positive productId is sent: 0 or below leaves "id" out, a stricter test than
			// the favourite broadcasts, which accept 0.
			if ( productId > 0 )
				intent.putExtra("id", productId);
			
			ctx.startActivity(intent);
		}
	}
	
	/** 个人喜欢列表 */
	public static void goMyLikesActivity(Context ctx, String uid) {
		if ( ctx != null) {
			Intent intent = new Intent(ctx, MyLikesActivity.class);
			
			// uid is added only when not blank, so a blank uid opens the list with no "id".
			if ( StringUtil.isNotBlank(uid))
				intent.putExtra("id", uid);
			
			ctx.startActivity(intent);
		}
	}
	
	/** 个人分享列表 */
	public static void goMySharesActivity(Context ctx, String uid) {
		if ( ctx != null) {
			
			// The shares list records an event, while goMyLikesActivity above does not.
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONUSERSHARE.getEvtId(), EStatEvent.STAT_EVENT_ONUSERSHARE.getEvtName());
			
			Intent intent = new Intent(ctx, MySharesActivity.class);
			
			if ( StringUtil.isNotBlank(uid))
				intent.putExtra("id", uid);
			
			ctx.startActivity(intent);
		}
	}
	
	/** 购物车 */
	public static void goShoppingCartActivity(Activity ctx) {
		if (ctx != null) {
			
			EASM.onEvent(ctx,EStatEvent.STAT_EVENT_ONCART.getEvtId(),EStatEvent.STAT_EVENT_ONCART.getEvtName());
			
			Intent i = new Intent(ctx,ShoppingCartActivity.class);
			ctx.startActivity(i);
		}
	}
	
	public static void goDynamicActivity(Activity ctx, int num) {
		if (ctx != null) {
			
			EASM.onEvent(ctx,EStatEvent.STAT_EVENT_ONDYNAMIC.getEvtId(),EStatEvent.STAT_EVENT_ONDYNAMIC.getEvtName());
			
			Intent i = new Intent(ctx,DynamicActivity.class);
			// "num" is always sent as an int.
			i.putExtra("num", num);
			ctx.startActivity(i);
		}
	}
	
	/** 注册界面之验证码界面 */
	public static void goRegisterActivity(Activity ctx, String phone){
		if(ctx!=null){
			Intent intent = new Intent(ctx,RegisterActivity.class);
			// The phone goes under "key_phone" here, while goRegisterPswActivity sends it as
			// "phone".
			intent.putExtra("key_phone", phone);
			ctx.startActivity(intent);
		}
	}
	
	public static void goRegisterNewActivity(Activity ctx,  int requestCode){
		if(ctx!=null){
			Intent intent = new Intent(ctx,RegisterNewActivity.class);
			// RegisterNewActivity opens for a result with no extras.
			ctx.startActivityForResult(intent, requestCode);
		}
	}
	
	/** 注册界面之设置密码界面 */
	public static void goRegisterPswActivity(Activity ctx,String phone, String code){
		if(ctx!=null){
			Intent intent = new Intent(ctx,RegisterPswActivity.class);
			intent.putExtra("phone", phone);
			intent.putExtra("code", code);
			ctx.startActivity(intent);
		}
	}

	public static void startAustriaService(Context ctx) {
		if ( ctx != null ) {
			Intent serviceIntent = new Intent(ctx, AustriaService.class);
			// startService starts AustriaService if it is not running; if it already runs, the
			// platform delivers this intent to the running instance instead of creating another.
			ctx.startService(serviceIntent);
		}
	}
	
	public static void sendLoginBroadcast(Context ctx) {
		if (ctx != null) {
			Intent intent = new Intent();
			// Receivers match action strings exactly, separators included: this one uses
			// "BROADCAST_ACTION." while the shop-cart, need-login and login-state actions use
			// "BROADCAST_ACTION_".
			intent.setAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
			ctx.sendBroadcast(intent);
		}
	}
	
	public static void sendMessageBroadcast(Context ctx, Message m) {
		if (ctx != null) {
			Intent intent = new Intent();
			// The message travels under "message"; the delete broadcast below uses the same key
			// with a different action, so one receiver can read both and branch on the action.
			intent.putExtra("message", m);
			intent.setAction("com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION");
			ctx.sendBroadcast(intent);
		}
	}
	
	public static void sendUpdateShopCartNumBroadcast(Context ctx) {
		if (ctx != null) {
			Intent intent = new Intent();
			intent.setAction("com.evlaria.app.BROADCAST_ACTION_UPDATE_SHOPCART_NUM_ACTION_ACTION");
			ctx.sendBroadcast(intent);
		}
	}
	
	public static void sendDelMessageBroadcast(Context ctx, Message m) {
		if (ctx != null) {
			Intent intent = new Intent();
			intent.putExtra("message", m);
			intent.setAction("com.evlaria.app.BROADCAST_ACTION.DEL_MESSAGE_ACTION");
			ctx.sendBroadcast(intent);
		}
	}

	public static void sendOrderStatusBroadcast(Context ctx, String orderId, String orderStatus) {
		// A blank orderId drops the broadcast entirely, while orderStatus is sent even when null.
		if (ctx != null && !StringUtil.isBlank(orderId)) {
			Intent intent = new Intent();
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderStatus", orderStatus);
			intent.setAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
			ctx.sendBroadcast(intent);
		}
	}
	
	public static void sendUnloginBroadcast(Context ctx) {
		if (ctx != null) {
			Intent intent = new Intent();
			intent.setAction("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION");
			ctx.sendBroadcast(intent);
		}
	}
	
	public static void sendAddFollowBroadcast(Context ctx, String userId) {
		// Follow and unfollow broadcasts both require a non-blank userId and send it under
		// "userId".
		if (ctx != null && !StringUtil.isBlank(userId)) {
			Intent intent = new Intent();
			intent.putExtra("userId", userId);
			intent.setAction("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
			ctx.sendBroadcast(intent);
		}
	}
	
	public static void sendDelFollowBroadcast(Context ctx, String userId) {
		if (ctx != null && !StringUtil.isBlank(userId)) {
			Intent intent = new Intent();
			intent.putExtra("userId", userId);
			intent.setAction("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");
			ctx.sendBroadcast(intent);
		}
	}
	
	public static void sendAddFaverBroadcast(Context ctx, int productId) {
		// Only negative ids are dropped, so 0 is broadcast and -1 sends nothing; "type" 1
		// accompanies "productId", while the post-like broadcasts reuse this same action with
		// "type" 2.
		if (ctx != null && productId >= 0) {
			Intent intent = new Intent();
			intent.putExtra("type", 1);
			intent.putExtra("productId", productId);
			intent.setAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
			ctx.sendBroadcast(intent);
		}
	}
	
	public static void sendDelFaverBroadcast(Context ctx, int productId) {
		if (ctx != null && productId >= 0) {
			Intent intent = new Intent();
			intent.putExtra("type", 1);
			intent.putExtra("productId", productId);
			intent.setAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
			ctx.sendBroadcast(intent);
		}
	}
	
	public static void sendPostLikeBroadcast(Context ctx, String topicId, String postId) {
		if (ctx != null) {
			Intent intent = new Intent();
			// Post likes share ADD_FAVER_ACTION with product favourites, so a listener tells them
			// apart by "type" 2 and reads "id" and "topic_post_id"; neither id is checked for
			// blank.
			intent.putExtra("type", 2);
			intent.putExtra("id", topicId);
			intent.putExtra("topic_post_id", postId);
			intent.setAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
			ctx.sendBroadcast(intent);
		}
	}
	
	public static void sendPostDelikeBroadcast(Context ctx, String topicId, String postId) {
		if (ctx != null) {
			Intent intent = new Intent();
			// Undoing a post like mirrors the method above on DEL_FAVER_ACTION with the same
			// "type" 2 and keys.
			intent.putExtra("type", 2);
			intent.putExtra("id", topicId);
			intent.putExtra("topic_post_id", postId);
			intent.setAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
			ctx.sendBroadcast(intent);
		}
	}
	
	public static void sendCommentReplyBroadcast(Context ctx, Comment c) {
		if ( ctx != null ) {
			Intent i = new Intent();
			i.setAction("com.evlaria.app.BROADCAST_ACTION.REPLY_COMMENT_ACTION");
			// The Comment travels under "comment" on the reply action.
			i.putExtra("comment", c);
			ctx.sendBroadcast(i);
		}
	}
	
	public static void sendTopicUpdateBroadcast(Context ctx) {
		if ( ctx != null ) {
			// The single-argument Intent constructor sets the action directly, the same result as
			// new Intent() followed by setAction used above.
			ctx.sendBroadcast(new Intent("com.evlaria.app.BROADCAST_ACTION.MY_TOPIC_UPDATE_ACTION"));
		}
	}
	
	public static void sendHotTopicUpdateBroadcast(Context ctx) {
		if ( ctx != null ) {
			ctx.sendBroadcast(new Intent("com.evlaria.app.BROADCAST_ACTION.HOT_TOPIC_UPDATE_ACTION"));
		}
	}
	
	public static void sendNeedLoginBroadcast(Context ctx) {
		if (ctx != null) {
			Intent intent = new Intent();
			intent.setAction("com.evlaria.app.BROADCAST_ACTION_NEED_LOGIN_ACTION");
			ctx.sendBroadcast(intent);
		}
	}
	
	public static void sendLoginActivityStateBroadcast(Context ctx, boolean isAlive) {
		if (ctx != null) {
			Intent intent = new Intent();
			intent.setAction("com.evlaria.app.BROADCAST_ACTION_LOGIN_ACTIVITY_STATE_CHANGE_ACTION");
			// is_alive carries the given true or false with the login-state action.
			intent.putExtra("is_alive", isAlive);
			ctx.sendBroadcast(intent);
		}
	}
}
