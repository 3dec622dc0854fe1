/*
 * Routes a deep link to a screen of the app. onCreate parses the URI fragment as JSON into a
 * TransferInfo and falls back to the home page when parsing yields null. goActivity then maps the
 * numeric destination page to a target activity and copies the needed keys from the param map into
 * extras. Every target is started for a result, and onActivityResult finishes this activity, first
 * opening home unless the target was home itself. Missing required keys, unknown pages and a blank
 * page just finish.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.TransferInfo;
import com.evlaria.app.system.global.IntentManager;

import java.util.Map;

public class TransferActivity extends Activity{
	/**
	 * One Gson instance per activity, used only in onCreate.
	 */
	Gson mGson = new Gson();
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		// Home was started with this code, so returning from it just closes this activity without
		// opening home again.
		case 10001:
			finish();
			break;
		// Every non-home target uses this code, so backing out of the linked screen lands on home.
		case 10002:
			IntentManager.goHomeActivity(TransferActivity.this);
			finish();
			break;
		// Any other request code simply closes.
		default:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Uri uri = getIntent().getData();
		String assembleInfoString = uri.getFragment();
		// Gson returns null for a null fragment, which the check below turns into the home page.
		TransferInfo transferInfo  = mGson.fromJson(assembleInfoString, TransferInfo.class) ;
		if (transferInfo == null) {
			// a link without a fragment (a push notification's tap) opens home
			transferInfo = new TransferInfo();
			transferInfo.setDestinationPage("0");
		}
		goActivity(transferInfo.getIsInApp(), transferInfo.getDestinationPage(), transferInfo.getParam(), transferInfo.getRootPageTabIndex());
	}
	
	private void goActivity(String inApp, String destinationPage, Map<String, String> param, String rootPageTabIndex) {
		// A blank page finishes at once; otherwise the string must be a decimal integer or
		// parseInt throws NumberFormatException, e.g. "3" picks the search results branch.
		if(StringUtil.isNotBlank(destinationPage)){
			switch (Integer.parseInt(destinationPage)) {
			case 0:			//首页
				Intent home=new Intent(TransferActivity.this, HomeActivity.class);
				if(StringUtil.isNotBlank(rootPageTabIndex)){
					// The tab index must also be an integer string, e.g. "2" is passed as the int
					// extra "index" with value 2.
					home.putExtra("index", Integer.parseInt(rootPageTabIndex));
				}
				startActivityForResult(home, 10001);
				break;
			case 1:			//商品详情
				// Branches that read param need the link to carry a param object; the fallback
				// built in onCreate only reaches case 0, which never touches param.
				if(param.containsKey("productId")){
					Intent productDetail=new Intent(TransferActivity.this, ProductDetailActivityA.class);
					productDetail.putExtra("productId", param.get("productId"));
					// The type extra is fixed here rather than taken from the link.
					productDetail.putExtra("type", "evlaria");
					startActivityForResult(productDetail, 10002);
				}else {
					finish();
				}
				break;
			case 2:			//用户主页
				if(param.containsKey("userId")){
					Intent userInfo=new Intent(TransferActivity.this, UserShowActivity.class);
					userInfo.putExtra("id", param.get("userId"));
					if(param.containsKey("type")){
						// The optional type value must be an integer string; it becomes the int
						// extra "index".
						userInfo.putExtra("index", Integer.parseInt(param.get("type")));
					}
					startActivityForResult(userInfo, 10002);
				}else {
					finish();
				}
				break;
			case 3:			//搜索结果
				// The link key keyWord is delivered under the extra name keyword, while the three
				// optional filters keep their names.
				if(param.containsKey("keyWord")){
					Intent topicMore=new Intent(TransferActivity.this, TopicMoreActivity.class);
					topicMore.putExtra("keyword", param.get("keyWord"));
					if(param.containsKey("tagName")){
						topicMore.putExtra("tagName", param.get("tagName"));
					}
					if(param.containsKey("brandId")){
						topicMore.putExtra("brandId", param.get("brandId"));
					}
					if(param.containsKey("itemTitle")){
						topicMore.putExtra("itemTitle", param.get("itemTitle"));
					}
					startActivityForResult(topicMore, 10002);
				}else {
					finish();
				}
				break;
			case 4:			//订单列表
				Intent order=new Intent(TransferActivity.this, OrderActivity.class);
				startActivityForResult(order, 10002);
				break;
			case 5:			//订单详情
				if(param.containsKey("orderId")){
					Intent orderDetail=new Intent(TransferActivity.this, OrderDetailActivity.class);
					orderDetail.putExtra("orderId", param.get("orderId"));
					startActivityForResult(orderDetail, 10002);
				}else {
					finish();
				}
				break;
			case 6:			//优惠券
				Intent coupon=new Intent(TransferActivity.this, CouponActivity.class);
				startActivityForResult(coupon, 10002);
				break;
			case 7:			//邀请好友
				Intent invite=new Intent(TransferActivity.this, InviteActivity.class);
				startActivityForResult(invite, 10002);
				break;
			case 8:			//收货地址
				Intent address=new Intent(TransferActivity.this, SelectAddressActivity.class);
				// The address screen gets a null addrId and addrFrom set to userInfo.
				address.putExtra("addrId",(String) null);
				address.putExtra("addrFrom", "userInfo");
				startActivityForResult(address, 10002);
				break;
			case 9:			//村长申请
				Intent applyInXqActivity=new Intent(TransferActivity.this, ApplyInXqActivity.class);
				startActivityForResult(applyInXqActivity, 10002);
				break;
			case 10:		//手机认证
				Intent bindphone=new Intent(TransferActivity.this, BindPhone1Activity.class);
				// The phone binding screen is opened with is_allow_skip set to false.
				bindphone.putExtra("is_allow_skip",false);
				startActivityForResult(bindphone, 10002);
				break;
			case 11:		//购物车
				Intent shoppingCart=new Intent(TransferActivity.this, ShoppingCartActivity.class);
				startActivityForResult(shoppingCart, 10002);
				break;
			case 12:		//基本资料
				Intent editUser=new Intent(TransferActivity.this, UserEditActivity.class);
				startActivityForResult(editUser, 10002);
				break;
			case 13:		//会话窗口
				if(param.containsKey("toUserId")){
					Intent chat=new Intent(TransferActivity.this, ChatActivity.class);
					chat.putExtra("userId", param.get("toUserId"));
					// Only the target user id comes from the link; the nickname and product detail
					// extras are null.
					chat.putExtra("nickName", (String) null);
					chat.putExtra("productDetail", (String) null);
					startActivityForResult(chat, 10002);
				}else {
					finish();
				}
				break;
			case 14:		//聊天列表
				Intent chatList=new Intent(TransferActivity.this, TalksActivity.class);
				startActivityForResult(chatList, 10002);
				break;
			case 15:		//话题单品列表
				if(param.containsKey("topicId")){
					Intent topicDetailList=new Intent(TransferActivity.this, TopicDetailListActivity.class);
					topicDetailList.putExtra("id", param.get("topicId"));
					startActivityForResult(topicDetailList, 10002);
				}else {
					finish();
				}
				break;
			case 16:			//话题单品详情
				if(param.containsKey("postId")){
					Intent topicDetail=new Intent(TransferActivity.this, TopicItemDetailActivity.class);
					topicDetail.putExtra("id", param.get("postId"));
					startActivityForResult(topicDetail, 10002);
				}else {
					finish();
				}
				break;
			// Page 17 has no target and closes like an unknown page.
			case 17:
				finish();
				break;
			case 18:		//话题晒单详情
				if(param.containsKey("themeId")){
					Intent topicDetailImage=new Intent(TransferActivity.this, TopicDetailImageActivity.class);
					topicDetailImage.putExtra("id", param.get("themeId"));
					startActivityForResult(topicDetailImage, 10002);
				}else {
					finish();
				}
				break;
			case 19:		//话题晒单详情-me
				if(param.containsKey("postId")){
					Intent taShuoDetail=new Intent(TransferActivity.this, TaShuoDetailActivity.class);
					taShuoDetail.putExtra("id", param.get("postId"));
					startActivityForResult(taShuoDetail, 10002);
				}else {
					finish();
				}
				break;
			default:
				finish();
				break;
			}
		}else {
			// No destination page means nothing to open, so close.
			finish();
		}
	}
}
