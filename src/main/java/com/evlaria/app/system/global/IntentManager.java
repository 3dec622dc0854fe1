/*
 * Builds the Intents the app uses to open its screens, pick, shoot or crop images, send in-process
 * broadcasts and start its background service, so callers pass typed values instead of writing
 * extra keys themselves. Each launcher creates a fresh Intent and writes its arguments under fixed
 * string keys, which the target screen must read back under the same names. It then calls
 * startActivity, or startActivityForResult with the caller's request code or a fixed one, so the
 * outcome reaches the caller's onActivityResult. Many launchers do nothing on a null Context or
 * Activity, and several first record an analytics event through EASM. Broadcast senders go through
 * LocalBroadcastManager, and some actions carry more than one payload shape, told apart by a
 * "type" extra.
 */
package com.evlaria.app.system.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Address;
import com.evlaria.app.data.bean.base.BackAddrReq;
import com.evlaria.app.data.bean.base.CanBuySubmitOrderInfo;
import com.evlaria.app.data.bean.base.ChatProductLink;
import com.evlaria.app.data.bean.base.Comment;
import com.evlaria.app.data.bean.base.DesignerInfo;
import com.evlaria.app.data.bean.base.GoodsListItem;
import com.evlaria.app.data.bean.base.OrderItemList;
import com.evlaria.app.data.bean.base.PostItem;
import com.evlaria.app.data.bean.base.ProductDetail;
import com.evlaria.app.data.bean.base.ProductDetailItem;
import com.evlaria.app.data.bean.base.SellerCategory;
import com.evlaria.app.data.bean.base.SellerGetProduct;
import com.evlaria.app.data.bean.base.SellerOrderItem;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.bean.base.ShareSuccessTxt;
import com.evlaria.app.data.bean.base.ShopInfo;
import com.evlaria.app.data.bean.base.Sku;
import com.evlaria.app.data.bean.base.SkuListWrapper;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.data.bean.base.TaShuoItemNew;
import com.evlaria.app.data.bean.base.TopicPost;
import com.evlaria.app.data.bean.base.TopicPostComment;
import com.evlaria.app.data.bean.base.UserCoupon;
import com.evlaria.app.data.bean.table.Message;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.system.im.ChatMessage;
import com.evlaria.app.system.service.EvlaRiaService;
import com.evlaria.app.ui.activity.AdminiAreaActivity;
import com.evlaria.app.ui.activity.ApplyInXqActivity;
import com.evlaria.app.ui.activity.ApplyInXqCategoryActivity;
import com.evlaria.app.ui.activity.AuthedWebActivity;
import com.evlaria.app.ui.activity.BackAddressActivity;
import com.evlaria.app.ui.activity.BankActivity;
import com.evlaria.app.ui.activity.BindOtherAccountActivity;
import com.evlaria.app.ui.activity.BindPhone1Activity;
import com.evlaria.app.ui.activity.BindPhone2Activity;
import com.evlaria.app.ui.activity.CategoryDetailActivity;
import com.evlaria.app.ui.activity.ChatActivity;
import com.evlaria.app.ui.activity.ChatListActivity;
import com.evlaria.app.ui.activity.ConfirmDeliveryActivity;
import com.evlaria.app.ui.activity.ContactXqActivity;
import com.evlaria.app.ui.activity.CouponActivity;
import com.evlaria.app.ui.activity.CouponOrderActivity;
import com.evlaria.app.ui.activity.CouponOverdueActivity;
import com.evlaria.app.ui.activity.DesignerDetailActivity;
import com.evlaria.app.ui.activity.DesignerInfoInputActivity;
import com.evlaria.app.ui.activity.DesignerListActivity;
import com.evlaria.app.ui.activity.DeviceInfoActivity;
import com.evlaria.app.ui.activity.DouBanBindActivity;
import com.evlaria.app.ui.activity.DouBanLoginActivity;
import com.evlaria.app.ui.activity.FansActivity;
import com.evlaria.app.ui.activity.FastLoginActivity;
import com.evlaria.app.ui.activity.FastNewTaShuoActivity;
import com.evlaria.app.ui.activity.FollowActivity;
import com.evlaria.app.ui.activity.HomeActivity;
import com.evlaria.app.ui.activity.ImageActivity;
import com.evlaria.app.ui.activity.InputBrandStoryActivity;
import com.evlaria.app.ui.activity.InviteActivity;
import com.evlaria.app.ui.activity.KaiDianHelpActivity;
import com.evlaria.app.ui.activity.KuaiDiActivity;
import com.evlaria.app.ui.activity.LeaveMessageActivity;
import com.evlaria.app.ui.activity.ModifyPasswordActivity;
import com.evlaria.app.ui.activity.ModifyPhone1Activity;
import com.evlaria.app.ui.activity.ModifyPhone2Activity;
import com.evlaria.app.ui.activity.ModifyPriceActivity;
import com.evlaria.app.ui.activity.MongoliaActivity;
import com.evlaria.app.ui.activity.MyLikedTaShuoActivity;
import com.evlaria.app.ui.activity.MyLikesActivity;
import com.evlaria.app.ui.activity.MyPublishTaShuoActivity;
import com.evlaria.app.ui.activity.MySharesActivity;
import com.evlaria.app.ui.activity.NewImageActivity;
import com.evlaria.app.ui.activity.NewTopicActivity;
import com.evlaria.app.ui.activity.OrderActivity;
import com.evlaria.app.ui.activity.OrderDetailActivity;
import com.evlaria.app.ui.activity.OrderEvaluationActivity;
import com.evlaria.app.ui.activity.OrderRefundsActivity;
import com.evlaria.app.ui.activity.OrderSellerActivity;
import com.evlaria.app.ui.activity.OrderSellerDetailActivity;
import com.evlaria.app.ui.activity.NewLoginActivity;
import com.evlaria.app.ui.activity.PasswordGetBack1Activity;
import com.evlaria.app.ui.activity.PasswordGetBack2Activity;
import com.evlaria.app.ui.activity.PasswordGetBack3Activity;
import com.evlaria.app.ui.activity.PaySuccessActivity;
import com.evlaria.app.ui.activity.PhotoFilterActivity;
import com.evlaria.app.ui.activity.PostMoreLikeActivity;
import com.evlaria.app.ui.activity.ProductCommentListActivity;
import com.evlaria.app.ui.activity.ProductDesActivity;
import com.evlaria.app.ui.activity.ProductDetailActivityA;
import com.evlaria.app.ui.activity.ProductList2SecondActivity;
import com.evlaria.app.ui.activity.ProductList2ThirdActivity;
import com.evlaria.app.ui.activity.ProductManageActivity;
import com.evlaria.app.ui.activity.ProductManageSearchActivity;
import com.evlaria.app.ui.activity.ProductMoreLikerActivity;
import com.evlaria.app.ui.activity.ProductPreViewActivity;
import com.evlaria.app.ui.activity.ProductSKUActivity;
import com.evlaria.app.ui.activity.ProductSearchActivity;
import com.evlaria.app.ui.activity.ProductSellerCategoryActivity;
import com.evlaria.app.ui.activity.ProductSpecActivity;
import com.evlaria.app.ui.activity.PublishPicWordActivity;
import com.evlaria.app.ui.activity.ReceiveAddressActivity;
import com.evlaria.app.ui.activity.RefundActivity;
import com.evlaria.app.ui.activity.Register1Activity;
import com.evlaria.app.ui.activity.Register2Activity;
import com.evlaria.app.ui.activity.Register3Activity;
import com.evlaria.app.ui.activity.RegisterActivity;
import com.evlaria.app.ui.activity.RegisterNewActivity;
import com.evlaria.app.ui.activity.RegisterPswActivity;
import com.evlaria.app.ui.activity.ReleasePictureWatchActivity;
import com.evlaria.app.ui.activity.ReleaseProductActivity;
import com.evlaria.app.ui.activity.ReplayCommentActivity;
import com.evlaria.app.ui.activity.SearchSellerOrderActivity;
import com.evlaria.app.ui.activity.SearchTalksActivity;
import com.evlaria.app.ui.activity.SelectAddressActivity;
import com.evlaria.app.ui.activity.SendLetterActivity;
import com.evlaria.app.ui.activity.SellerStoreActivity;
import com.evlaria.app.ui.activity.SettingAboutActivity;
import com.evlaria.app.ui.activity.SettingActivity;
import com.evlaria.app.ui.activity.SettingPasswordActivity;
import com.evlaria.app.ui.activity.SettingSuggestActivity;
import com.evlaria.app.ui.activity.ShareActivity;
import com.evlaria.app.ui.activity.ShopInfoInputActivity;
import com.evlaria.app.ui.activity.ShopManageActivity;
import com.evlaria.app.ui.activity.ShopNoticeEditActivity;
import com.evlaria.app.ui.activity.ShopSettingActivity;
import com.evlaria.app.ui.activity.ShoppingCartActivity;
import com.evlaria.app.ui.activity.SpecSettingActivity;
import com.evlaria.app.ui.activity.SplashActivity;
import com.evlaria.app.ui.activity.SubmitOrderActivity;
import com.evlaria.app.ui.activity.SystemNoticeActivity;
import com.evlaria.app.ui.activity.TaShuoAddProductActivity;
import com.evlaria.app.ui.activity.TaShuoDetailActivity;
import com.evlaria.app.ui.activity.TaShuoEditsActivity;
import com.evlaria.app.ui.activity.TaShuoSearchActivity;
import com.evlaria.app.ui.activity.TalksActivity;
import com.evlaria.app.ui.activity.TestActivity;
import com.evlaria.app.ui.activity.TopicDetailImageActivity;
import com.evlaria.app.ui.activity.TopicDetailListActivity;
import com.evlaria.app.ui.activity.TopicItemDetailActivity;
import com.evlaria.app.ui.activity.TopicMoreActivity;
import com.evlaria.app.ui.activity.TopicPostCommentListActivity;
import com.evlaria.app.ui.activity.TopicPostLikeListActivity;
import com.evlaria.app.ui.activity.TopicPostReportActivity;
import com.evlaria.app.ui.activity.UfuSmsActivity;
import com.evlaria.app.ui.activity.UserEditActivity;
import com.evlaria.app.ui.activity.UserEmailActivity;
import com.evlaria.app.ui.activity.UserNickActivity;
import com.evlaria.app.ui.activity.UserPersonalitysActivity;
import com.evlaria.app.ui.activity.UserSexActivity;
import com.evlaria.app.ui.activity.UserShowActivity;
import com.evlaria.app.ui.activity.UserSignActivity;
import com.evlaria.app.ui.activity.VideoActivity;
import com.evlaria.app.ui.activity.WebActivity;
import com.evlaria.app.ui.activity.WeiBoSharePreActivity;
import com.evlaria.app.ui.activity.XQLoginActivity;
import com.evlaria.app.ui.widget.albums.AlbumActivity;
import com.evlaria.app.ui.widget.albums.AlbumNewActivity;
import com.evlaria.app.ui.widget.albums.IMAlbumActivity;
import com.evlaria.app.ui.widget.albums.IMPictureActivity;
import com.evlaria.app.ui.widget.albums.IMPictureIndexActivity;
import com.evlaria.app.ui.widget.albums.PictureActivity;
import com.evlaria.app.ui.widget.albums.PictureCropperActivity;
import com.evlaria.app.ui.widget.albums.PictureIndexActivity;
import com.evlaria.app.ui.widget.albums.PictureNewActivity;
import com.evlaria.app.ui.widget.albums.PicturePreviewActivity;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.view.vo.SimpleViewVO;
import com.evlaria.sdk.qrcodescanner.QRCodeScannerActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static methods and three constant keys and keeps no state that changes, so no
 * instance is needed and its methods can be called from any screen in any order. Its one outside
 * dependency on shared state is EvlaRiaApplication.mUser, which goUserShowActivity reads to
 * recognise the logged-in user.
 */
public class IntentManager {

    /**
     * Extra keys of ProductServiceTipsActivity: the page to show, its title and the product's
     * isApp flag.
     */
    public static final String INTENT_EXTRA_URL = "url";
    /**
     * No launcher in this class references these constants; they all write literal keys.
     * goWebActivity's "url" matches INTENT_EXTRA_URL only because the strings are equal, so
     * editing a constant does not change any key written below.
     */
    public static final String INTENT_EXTRA_CONTENT = "content";
    public static final String INTENT_EXTRA_APP = "isApp";

    /**
     * Opens the about screen with no extras. There is no null check, so a null context fails with
     * a NullPointerException when the Intent is built; callers must pass a live context.
     */
    public static void goAboutActivity(Context context) {
        context.startActivity(new Intent(context, SettingAboutActivity.class));
    }

    /**
     * Opens the region picker for a result. tag is the request code the caller's onActivityResult
     * receives, and a null activity makes the call a no-op.
     */
    public static void goAdminiAreaActivity(Activity context, int tag) {
        if (context != null) {
            context.startActivityForResult(new Intent(context, AdminiAreaActivity.class), tag);
        }
    }

    /**
     * Opens NewLoginActivity directly. goLoginActivity takes a different route through
     * FastLoginActivity and asks for a result, so the two are not interchangeable.
     */
    public static void goAppLoginActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, NewLoginActivity.class));
        }
    }

    /**
     * Opens ApplyInXqActivity with no extras. A null context makes the call a no-op, which is the
     * guard most launchers here use.
     */
    public static void goApplyInXqActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, ApplyInXqActivity.class));
        }
    }

    /**
     * Category picker started for a result, with tag as the request code, so the caller learns the
     * outcome in onActivityResult.
     */
    public static void goApplyInXqCategoryActivity(Activity context, int tag) {
        if (context != null) {
            context.startActivityForResult(new Intent(context, ApplyInXqCategoryActivity.class), tag);
        }
    }

    /**
     * Opens DesignerInfoInputActivity with nothing prefilled and asks for no result. The overload
     * below opens the same screen with a DesignerInfo and does wait for a result.
     */
    public static void goApplyInXqInfoActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, DesignerInfoInputActivity.class));
        }
    }

    /**
     * The DesignerInfo goes under "data", the key goShopInfoInputActivity also uses for its
     * DesignerInfo. A null data is still written, so the screen finds the key with a null value.
     */
    public static void goApplyInXqInfoActivity(Activity context, DesignerInfo data, int tag) {
        if (context != null) {
            Intent intent = new Intent(context, DesignerInfoInputActivity.class);
            intent.putExtra("data", data);
            context.startActivityForResult(intent, tag);
        }
    }

    /**
     * url and title are both written unconditionally. goWebActivity, by contrast, leaves "title"
     * out when it is blank.
     */
    public static void goAuthWebActivity(Context context, String url, String title) {
        if (context != null) {
            // AuthedWebActivity fetches a login token before it loads url.
            Intent intent = new Intent(context, AuthedWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            context.startActivity(intent);
        }
    }

    /**
     * There is no null check on activity. The BackAddrReq goes under "address" and the addr string
     * under "addrFrom", the same "addrFrom" key that goSelectAddressActivity writes.
     */
    public static void goBackAddressActivity(Activity activity, String addr, BackAddrReq backAddr, int tag) {
        Intent intent = new Intent(activity, BackAddressActivity.class);
        intent.putExtra("address", backAddr);
        intent.putExtra("addrFrom", addr);
        activity.startActivityForResult(intent, tag);
    }

    /**
     * The order result goes under "submitOrderResult" and from under "payFrom". goUfuSmsActivity
     * writes the same two keys, so both payment screens read their inputs under identical names.
     */
    public static void goBankActivity(Context context, SubmitOrderResult result, String from) {
        if (context != null) {
            Intent intent = new Intent(context, BankActivity.class);
            intent.putExtra("submitOrderResult", result);
            intent.putExtra("payFrom", from);
            context.startActivity(intent);
        }
    }

    /**
     * There is no null check here, so context must be non-null.
     */
    public static void goBindOtherAccountActivity(Context context) {
        context.startActivity(new Intent(context, BindOtherAccountActivity.class));
    }

    /**
     * b is stored as "is_allow_skip" and fromType as an int under "fromType". goBindPhoneActivity
     * calls this with fromType 0.
     */
    public static void goBindPhone1Activity(Context context, boolean b, int fromType) {
        if (context != null) {
            Intent intent = new Intent(context, BindPhone1Activity.class);
            intent.putExtra("is_allow_skip", b);
            intent.putExtra("fromType", fromType);
            context.startActivity(intent);
        }
    }

    /**
     * Second binding step, opened with no extras; it receives no phone number from this launcher.
     */
    public static void goBindPhone2Activity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, BindPhone2Activity.class));
        }
    }

    /**
     * Shorthand that fixes fromType at 0. For example, goBindPhoneActivity(ctx, true) builds
     * exactly the Intent that goBindPhone1Activity(ctx, true, 0) builds.
     */
    public static void goBindPhoneActivity(Context context, boolean b) {
        goBindPhone1Activity(context, b, 0);
    }

    /**
     * id is written as a long under "id" and name under "catalog". goProductList2SecondActivity
     * and goProductList2ThirdActivity write the same pair of keys, so readers must fetch a long,
     * not an int.
     */
    public static void goCategoryDetailActivity(Context context, long id, String name) {
        if (context != null) {
            Intent intent = new Intent(context, CategoryDetailActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("catalog", name);
            context.startActivity(intent);
        }
    }

    /**
     * uid goes under "userId" and the link under "productDetail". goLetterSendActivity puts a
     * ProductDetail under that same key name, so each screen must expect its own type. nickName
     * and the link may be null and are written as null.
     */
    public static void goChatActivity(Context context, String uid, String nickName, ChatProductLink chatProductLink, boolean isKefu) {
        if (context != null) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("nickName", nickName);
            intent.putExtra("userId", uid);
            intent.putExtra("productDetail", chatProductLink);
            intent.putExtra("isKefu", isKefu);
            context.startActivity(intent);
        }
    }

    public static void goChatListActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, ChatListActivity.class));
        }
    }

    /**
     * The product and toward ids are ints, while the commented user's id is a String. That id and
     * the nickname go under "commentedUserId" and "commentedUserNick", not under the parameter
     * names.
     */
    public static void goCommentReplayActivity(Context context, int productId, int towardId, String fromId, String fromNick) {
        if (context != null) {
            Intent intent = new Intent(context, ReplayCommentActivity.class);
            intent.putExtra("productId", productId);
            intent.putExtra("towardId", towardId);
            intent.putExtra("commentedUserId", fromId);
            intent.putExtra("commentedUserNick", fromNick);
            context.startActivity(intent);
        }
    }

    /**
     * There is no null check. zone_id is written under "num" and remark under upper-case "REMARK".
     * The third goQRCodeScannerActivity overload sends the same order data but puts zone_id under
     * "type", so code that reads one screen's extras can't be reused unchanged for the other.
     */
    public static void goConfirmDeliveryActivity(Context context, String orderId, String zone_id, ArrayList<SellerOrderItem> list, String remark) {
        Intent intent = new Intent(context, ConfirmDeliveryActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("num", zone_id);
        intent.putExtra("list", list);
        intent.putExtra("REMARK", remark);
        context.startActivity(intent);
    }

    public static void goContactXqActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, ContactXqActivity.class));
        }
    }

    /**
     * Takes an Activity but only starts the coupon list, with no extras and no result request.
     */
    public static void goCouponActivity(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, CouponActivity.class));
        }
    }

    /**
     * Coupon choice for an existing order. It carries orderId, the user's coupons and the order
     * total as a double, and is started with tag so the caller gets the outcome in
     * onActivityResult.
     */
    public static void goCouponOrderActivity(Activity activity, String orderId, ArrayList<UserCoupon> coupon, double totalFee, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, CouponOrderActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("userCoupon", coupon);
            intent.putExtra("totalFee", totalFee);
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * Opens the same screen with the same "userCoupon" and "totalFee" keys as the overload above.
     * It identifies the purchase by skuids and "zoneId" instead of orderId, and neither overload
     * writes the other's identifying keys.
     */
    public static void goCouponOrderActivity(Activity activity, ArrayList<ShopInfo> skuids, String zote_id, ArrayList<UserCoupon> coupon, double totalFee, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, CouponOrderActivity.class);
            intent.putExtra("skuids", skuids);
            intent.putExtra("zoneId", zote_id);
            intent.putExtra("userCoupon", coupon);
            intent.putExtra("totalFee", totalFee);
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * Expired-coupon list, opened with no extras; a null activity makes the call a no-op.
     */
    public static void goCouponOverdueActivity(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, CouponOverdueActivity.class));
        }
    }

    /**
     * The publish-topic event is logged before the screen starts. It therefore counts every call,
     * including ones where the user backs out right away.
     */
    public static void goCreateTopicActivity(Activity activity) {
        if (activity != null) {
            EASM.onEvent(activity, EStatEvent.STAT_EVENT_ONPUBLISHTOPIC.getEvtId(),
                    EStatEvent.STAT_EVENT_ONPUBLISHTOPIC.getEvtName());
            activity.startActivity(new Intent(activity, NewTopicActivity.class));
        }
    }

    /**
     * designerId is a String under "id", while goCategoryDetailActivity puts a long under the same
     * key; each target reads its own type.
     */
    public static void goDesignerDetailActivity(Context context, String designerId) {
        if (context != null) {
            Intent intent = new Intent(context, DesignerDetailActivity.class);
            intent.putExtra("id", designerId);
            context.startActivity(intent);
        }
    }

    /**
     * categoryId goes under "categoryID" and categoryName under "tagName", the same name key
     * goTopicMoreActivity uses for its name value.
     */
    public static void goDesignerListActivity(Context context, String designerId, String categoryId, String categoryName) {
        if (context != null) {
            Intent intent = new Intent(context, DesignerListActivity.class);
            intent.putExtra("id", designerId);
            intent.putExtra("categoryID", categoryId);
            intent.putExtra("tagName", categoryName);
            context.startActivity(intent);
        }
    }

    public static void goDeviceInfoActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, DeviceInfoActivity.class));
        }
    }

    /**
     * There is no null check on activity. The bind screen's outcome comes back under request code
     * tag.
     */
    public static void goDouBanBindActivity(Activity activity, int tag) {
        activity.startActivityForResult(new Intent(activity, DouBanBindActivity.class), tag);
    }

    /**
     * Login counterpart of goDouBanBindActivity, started without asking for a result.
     */
    public static void goDouBanLoginActivity(Activity context) {
        if (context != null) {
            context.startActivity(new Intent(context, DouBanLoginActivity.class));
        }
    }

    /**
     * The user id goes under "userId", the same key goFollowActivity writes, so the fans and
     * follow lists read their user the same way.
     */
    public static void goFansActivity(Context context, String id) {
        if (context != null) {
            Intent intent = new Intent(context, FansActivity.class);
            intent.putExtra("userId", id);
            context.startActivity(intent);
        }
    }

    /**
     * The request code is fixed at 10000 rather than passed in. Code that calls this or
     * goLoginActivity must check for 10000 in onActivityResult.
     */
    public static void goFastLoginActivity(Activity activity) {
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, FastLoginActivity.class), 10000);
        }
    }

    /**
     * The item goes under "TaShuoItem", and a null data is written as null.
     */
    public static void goFastNewTaShuoActivity(Context context, TaShuoItemNew data) {
        if (context != null) {
            Intent intent = new Intent(context, FastNewTaShuoActivity.class);
            intent.putExtra("TaShuoItem", data);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the same screen as goForget2Activity but without the "type" extra, so that screen sees
     * no type value on this path.
     */
    public static void goFindPswEnterCodeActivity(Context context, String phone) {
        if (context != null) {
            Intent intent = new Intent(context, PasswordGetBack2Activity.class);
            intent.putExtra("phone", phone);
            context.startActivity(intent);
        }
    }

    /**
     * Same target as goForget1Activity; this one accepts any Context, that one requires an
     * Activity.
     */
    public static void goFindPswEnterPhoneActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, PasswordGetBack1Activity.class));
        }
    }

    /**
     * Carries phone and code under their own names. goForget3Activity reaches the same screen and
     * also sets "type".
     */
    public static void goFindPswSetActivity(Context context, String phone, String code) {
        if (context != null) {
            Intent intent = new Intent(context, PasswordGetBack3Activity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("code", code);
            context.startActivity(intent);
        }
    }

    /**
     * Mirror of goFansActivity for the follow list, using the same "userId" key.
     */
    public static void goFollowActivity(Context context, String userId) {
        if (context != null) {
            Intent intent = new Intent(context, FollowActivity.class);
            intent.putExtra("userId", userId);
            context.startActivity(intent);
        }
    }

    public static void goForget1Activity(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, PasswordGetBack1Activity.class));
        }
    }

    /**
     * Adds an int "type" next to "phone". Use goFindPswEnterCodeActivity when no type should be
     * sent.
     */
    public static void goForget2Activity(Activity activity, String phone, int type) {
        if (activity != null) {
            Intent intent = new Intent(activity, PasswordGetBack2Activity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("type", type);
            activity.startActivity(intent);
        }
    }

    /**
     * Same phone, code and type keys as goRegister3Activity, but this one opens the password-reset
     * screen.
     */
    public static void goForget3Activity(Activity activity, String phone, String code, int type) {
        if (activity != null) {
            Intent intent = new Intent(activity, PasswordGetBack3Activity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("code", code);
            intent.putExtra("type", type);
            activity.startActivity(intent);
        }
    }

    /**
     * The three goHomeActivity overloads build the same Intent and differ only in extras: none,
     * "index", or "index" plus "is_first_login".
     */
    public static void goHomeActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, HomeActivity.class));
        }
    }

    /**
     * For example, goHomeActivity(ctx, 2) sends index 2 and no "is_first_login" key at all.
     */
    public static void goHomeActivity(Context context, int index) {
        if (context != null) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("index", index);
            context.startActivity(intent);
        }
    }

    /**
     * b is stored under "is_first_login". For example, goHomeActivity(ctx, 2, true) sends index 2
     * and is_first_login true.
     */
    public static void goHomeActivity(Context context, int index, boolean b) {
        if (context != null) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("index", index);
            intent.putExtra("is_first_login", b);
            context.startActivity(intent);
        }
    }

    /**
     * Writes the "MUTI_CHECK" and "MAX_IMAGE" keys that every album and picture-grid launcher in
     * this class writes, with tag as the request code.
     */
    public static void goIMPictureAlbumComponentsActivity(Activity activity, boolean muti, int maxImage, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, IMAlbumActivity.class);
            intent.putExtra("MUTI_CHECK", muti);
            intent.putExtra("MAX_IMAGE", maxImage);
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * 即时通信
     */

    public static void goIMPictureComponentsActivity(Activity activity, long bucket_id, boolean muti, int maxImage, int tag) {
        if (activity != null) {
            // bucket_id goes under "id" as a long. Apart from the target class, the extras match
            // goPictureComponentsActivity key for key.
            Intent intent = new Intent(activity, IMPictureActivity.class);
            intent.putExtra("MUTI_CHECK", muti);
            intent.putExtra("MAX_IMAGE", maxImage);
            intent.putExtra("id", bucket_id);
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * width and height become ASPECT_RATIO_X and ASPECT_RATIO_Y only when positive, and each axis
     * is checked on its own. Width 0 with height 3 writes only ASPECT_RATIO_Y = 3, and both 0
     * writes neither.
     */
    public static void goIMPictureIndexActivity(Activity activity, int maxImage, int width, int height, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, IMPictureIndexActivity.class);
            intent.putExtra("MAX_IMAGE", maxImage);
            if (width > 0) {
                intent.putExtra("ASPECT_RATIO_X", width);
            }

            if (height > 0) {
                intent.putExtra("ASPECT_RATIO_Y", height);
            }
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * The big-image event is logged before the list is checked, so a null or empty urls still
     * counts and still opens NewImageActivity, just without extras. The request code is fixed at
     * 1, the same code goTAshuoDetailActivity uses, so a caller using both must tell their results
     * apart some other way.
     */
    public static void goImageActivity(Activity context, ArrayList<String> urls, int position) {
        if (context != null) {
            EASM.onEvent(context, EStatEvent.STAT_EVENT_ONNEWBIGIMAGE.getEvtId(),
                    EStatEvent.STAT_EVENT_ONNEWBIGIMAGE.getEvtName());
            Intent intent = new Intent(context, NewImageActivity.class);
            // The list and position travel together. When ListUtil.isNotEmpty rejects the list,
            // both are dropped, so a position is never sent on its own.
            if (ListUtil.isNotEmpty(urls)) {
                intent.putStringArrayListExtra("imgurl", urls);
                intent.putExtra("position", position);
            }
            context.startActivityForResult(intent, 1);
        }
    }

    public static void goImageActivity(Context context, String imgurl) {
        if (context != null) {
            EASM.onEvent(context, EStatEvent.STAT_EVENT_ONBIGIMAGE.getEvtId(),
                    EStatEvent.STAT_EVENT_ONBIGIMAGE.getEvtName());
            // Unlike the list overload, a blank imgurl opens nothing. The event above has already
            // been logged by then.
            if (StringUtil.isNotBlank(imgurl)) {
                Intent intent = new Intent(context, ImageActivity.class);
                intent.putExtra("imgurl", imgurl);
                context.startActivity(intent);
            }
        }
    }

    /**
     * The current text goes under "brandStory", and the edited outcome comes back for request code
     * tag.
     */
    public static void goInputBrandStoryActivity(Activity context, String txt, int tag) {
        if (context != null) {
            Intent intent = new Intent(context, InputBrandStoryActivity.class);
            intent.putExtra("brandStory", txt);
            context.startActivityForResult(intent, tag);
        }
    }

    public static void goInviteActivity(Activity context) {
        if (context != null) {
            context.startActivity(new Intent(context, InviteActivity.class));
        }
    }

    public static void goKaiDianHelpActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, KaiDianHelpActivity.class));
        }
    }

    /**
     * All four courier extras are written even when null; count travels as an int.
     */
    public static void goKuaiDiActivity(Context context, String kuaidiId, String kuaidiName, int count, String img) {
        if (context != null) {
            Intent intent = new Intent(context, KuaiDiActivity.class);
            intent.putExtra("kuaidiId", kuaidiId);
            intent.putExtra("kuaidiName", kuaidiName);
            intent.putExtra("count", count);
            intent.putExtra("img", img);
            context.startActivity(intent);
        }
    }

    /**
     * The order id goes under "msgOrderId", not under the "orderId" key the other order screens
     * use.
     */
    public static void goLeaveMessageActivity(Activity context, int tag, String orderId) {
        if (context != null) {
            Intent intent = new Intent(context, LeaveMessageActivity.class);
            intent.putExtra("msgOrderId", orderId);
            context.startActivityForResult(intent, tag);
        }
    }

    /**
     * productDetail here is a full ProductDetail under "productDetail", the key under which
     * goChatActivity puts a ChatProductLink.
     */
    public static void goLetterSendActivity(Context context, String targetId, String nickName, ProductDetail productDetail) {
        if (context != null) {
            Intent intent = new Intent(context, SendLetterActivity.class);
            intent.putExtra("targetId", targetId);
            intent.putExtra("nickName", nickName);
            intent.putExtra("productDetail", productDetail);
            context.startActivity(intent);
        }
    }

    /**
     * Delegates to goFastLoginActivity, so a login opened this way returns with request code
     * 10000. The null check repeats the one inside that method.
     */
    public static void goLoginActivity(Activity activity) {
        if (activity != null) {
            goFastLoginActivity(activity);
        }
    }

    public static void goModifyPassword(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, ModifyPasswordActivity.class));
        }
    }

    public static void goModifyPhone1Activity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, ModifyPhone1Activity.class));
        }
    }

    public static void goModifyPhone2Activity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, ModifyPhone2Activity.class));
        }
    }

    /**
     * price, kuaidiFee and totalFee are all Strings. kuaidiFee uses the snake-case key
     * "kuaidi_fee" while totalFee stays camel-case, and no result is requested.
     */
    public static void goModifyPriceActivity(Context context, String orderId, String price, String kuaidiFee, String totalFee) {
        if (context != null) {
            Intent intent = new Intent(context, ModifyPriceActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("price", price);
            intent.putExtra("kuaidi_fee", kuaidiFee);
            intent.putExtra("totalFee", totalFee);
            context.startActivity(intent);
        }
    }

    public static void goMongoliaActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, MongoliaActivity.class));
        }
    }

    public static void goMyLikedTaShuoActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, MyLikedTaShuoActivity.class));
        }
    }

    /**
     * userId is written under "id" only when StringUtil.isNotBlank accepts it, so a blank id sends
     * no "id" extra at all.
     */
    public static void goMyLikesActivity(Context context, String userId) {
        if (context != null) {
            Intent intent = new Intent(context, MyLikesActivity.class);
            if (StringUtil.isNotBlank(userId)) {
                intent.putExtra("id", userId);
            }
            context.startActivity(intent);
        }
    }

    public static void goMyPublishTaShuoActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, MyPublishTaShuoActivity.class));
        }
    }

    /**
     * Logs the user-share event first, then applies the same optional "id" rule as
     * goMyLikesActivity.
     */
    public static void goMySharesActivity(Context context, String userId) {
        if (context != null) {
            EASM.onEvent(context, EStatEvent.STAT_EVENT_ONUSERSHARE.getEvtId(),
                    EStatEvent.STAT_EVENT_ONUSERSHARE.getEvtName());
            Intent intent = new Intent(context, MySharesActivity.class);
            if (StringUtil.isNotBlank(userId)) {
                intent.putExtra("id", userId);
            }
            context.startActivity(intent);
        }
    }

    /**
     * All three overloads open ProductSKUActivity for a result and send "type" only when it is
     * non-blank. The first identifies the product by a SkuListWrapper under "data" and skips that
     * key when the wrapper is null.
     */
    public static void goNewProductSkuBuy(Activity activity, String type, SkuListWrapper skuList, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, ProductSKUActivity.class);
            if (skuList != null) {
                intent.putExtra("data", skuList);
            }
            if (StringUtil.isNotBlank(type)) {
                intent.putExtra("type", type);
            }
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * This overload writes data, imageURL and price even when they are null, unlike the first one,
     * which skips a null skuList.
     */
    public static void goNewProductSkuBuy(Activity activity, String type, SkuListWrapper skuList, int tag, String imageURL, String price) {
        if (activity != null) {
            Intent intent = new Intent(activity, ProductSKUActivity.class);
            intent.putExtra("data", skuList);
            intent.putExtra("imageURL", imageURL);
            intent.putExtra("price", price);
            if (StringUtil.isNotBlank(type)) {
                intent.putExtra("type", type);
            }
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * Identifies the product by a productId String only; no "data" key is written, so the screen
     * has to obtain the SKUs itself.
     */
    public static void goNewProductSkuBuy(Activity activity, String type, String productId, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, ProductSKUActivity.class);
            intent.putExtra("productId", productId);
            if (StringUtil.isNotBlank(type)) {
                intent.putExtra("type", type);
            }
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * There is no null check, and the event is sent before the Intent is built, so context must be
     * non-null.
     */
    public static void goOrderActivity(Context context) {
        EASM.onEvent(context, EStatEvent.STAT_EVENT_ONORDERLIST.getEvtId(),
                EStatEvent.STAT_EVENT_ONORDERLIST.getEvtName());
        context.startActivity(new Intent(context, OrderActivity.class));
    }

    /**
     * Logs the order-detail event, then passes orderId. goOrderSellerDetailActivity sends the same
     * "orderId" key to the seller's screen, without the event or a null check.
     */
    public static void goOrderDetailActivity(Context context, String orderId) {
        if (context != null) {
            EASM.onEvent(context, EStatEvent.STAT_EVENT_ONORDERDETAIL.getEvtId(),
                    EStatEvent.STAT_EVENT_ONORDERDETAIL.getEvtName());
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("orderId", orderId);
            context.startActivity(intent);
        }
    }

    /**
     * The OrderItemList goes under "order_items". goPaySuccessActivity uses that key for an
     * ArrayList<String>, so the same name carries different types on different screens.
     */
    public static void goOrderEvalutionActivity(Context context, OrderItemList itemList, String orderId) {
        if (context != null) {
            EASM.onEvent(context, EStatEvent.STAT_EVENT_ONORDEREVALUATION.getEvtId(),
                    EStatEvent.STAT_EVENT_ONORDEREVALUATION.getEvtName());
            Intent intent = new Intent(context, OrderEvaluationActivity.class);
            intent.putExtra("order_items", itemList);
            intent.putExtra("orderId", orderId);
            context.startActivity(intent);
        }
    }

    public static void goOrderRefundsActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, OrderRefundsActivity.class));
        }
    }

    /**
     * There is no null check, so context must be non-null.
     */
    public static void goOrderSellerActivity(Context context) {
        context.startActivity(new Intent(context, OrderSellerActivity.class));
    }

    /**
     * There is no null check, and orderId is written under "orderId" even when null.
     */
    public static void goOrderSellerDetailActivity(Context context, String orderId) {
        Intent intent = new Intent(context, OrderSellerDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * The list of order strings goes under "order_items" and payFrom under "payFrom", the key
     * goBankActivity and goUfuSmsActivity also write.
     */
    public static void goPaySuccessActivity(Context context, ArrayList<String> orderList, String payFrom) {
        if (context != null) {
            Intent intent = new Intent(context, PaySuccessActivity.class);
            intent.putExtra("order_items", orderList);
            intent.putExtra("payFrom", payFrom);
            context.startActivity(intent);
        }
    }

    /**
     * The image string goes under "imgurl", the key most image launchers here use, and the outcome
     * comes back for request code tag.
     */
    public static void goPhotoFilterActivity(Activity activity, String uri, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, PhotoFilterActivity.class);
            intent.putExtra("imgurl", uri);
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * The old and new album launchers write identical extras; switching a caller between them
     * changes only the class that opens.
     */
    public static void goPictureAlbumComponentsActivity(Activity activity, boolean muti, int maxImage, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, AlbumActivity.class);
            intent.putExtra("MUTI_CHECK", muti);
            intent.putExtra("MAX_IMAGE", maxImage);
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * Same extras as goPictureAlbumComponentsActivity, but the target is AlbumNewActivity.
     */
    public static void goPictureAlbumComponentsNewActivity(Activity activity, boolean muti, int maxImage, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, AlbumNewActivity.class);
            intent.putExtra("MUTI_CHECK", muti);
            intent.putExtra("MAX_IMAGE", maxImage);
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * One album bucket: bucket_id goes under "id" as a long, alongside the shared picker keys.
     */
    public static void goPictureComponentsActivity(Activity activity, long bucket_id, boolean muti, int maxImage, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, PictureActivity.class);
            intent.putExtra("MUTI_CHECK", muti);
            intent.putExtra("MAX_IMAGE", maxImage);
            intent.putExtra("id", bucket_id);
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * Same extras as goPictureComponentsActivity, but the target is PictureNewActivity.
     */
    public static void goPictureComponentsNewActivity(Activity activity, long bucket_id, boolean muti, int maxImage, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, PictureNewActivity.class);
            intent.putExtra("MUTI_CHECK", muti);
            intent.putExtra("MAX_IMAGE", maxImage);
            intent.putExtra("id", bucket_id);
            activity.startActivityForResult(intent, tag);
        }
    }

    public static void goPictureCropActivity(Activity activity, Uri data, int aspectX, int aspectY, int outputX, int outputY, Uri out, int tag) {
        if (activity != null) {
            // Targets the crop action by its string rather than a class, so whichever installed
            // app handles it does the work. No resolveActivity check is made here, so
            // startActivityForResult throws ActivityNotFoundException when no app handles the
            // action.
            Intent intent = new Intent("com.android.camera.action.CROP");
            // With a null data, no source image or MIME type is set, but the crop extras below are
            // still added.
            if (data != null) {
                intent.setDataAndType(data, "image/*");
            }
            intent.putExtra("crop", "true");
            // The aspect extras are written independently: aspectX 1 with aspectY 0 sends only
            // aspectX.
            if (aspectX > 0) {
                intent.putExtra("aspectX", aspectX);
            }

            if (aspectY > 0) {
                intent.putExtra("aspectY", aspectY);
            }
            intent.putExtra("scale", true);
            // The output size needs both sides. outputX 300 with outputY 0 sends neither, while
            // 300 and 300 send both.
            if (outputX > 0 && outputY > 0) {
                intent.putExtra("outputX", outputX);
                intent.putExtra("outputY", outputY);
            }
            // The format is sent as the enum's name string, "JPEG".
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("setWallpaper", false);
            // With an output Uri, the cropped image is requested at that Uri and return-data is
            // false. Without one, return-data is true, which asks for the image inside the result
            // Intent.
            if (out != null) {
                intent.putExtra("output", out);
                intent.putExtra("return-data", false);
            } else {
                intent.putExtra("return-data", true);
            }
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * Uses the in-app PictureCropperActivity. It sends "url" and applies the same positive-only
     * aspect rule as goPictureIndexActivity, so width 16 with height 9 sends both keys and width 0
     * sends only Y.
     */
    public static void goPictureCropActivity(Activity activity, String url, int width, int height, boolean isFromCamera, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, PictureCropperActivity.class);
            intent.putExtra("url", url);
            if (width > 0) {
                intent.putExtra("ASPECT_RATIO_X", width);
            }

            if (height > 0) {
                intent.putExtra("ASPECT_RATIO_Y", height);
            }
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * Same extras and aspect rule as goIMPictureIndexActivity, but the target is
     * PictureIndexActivity.
     */
    public static void goPictureIndexActivity(Activity activity, int maxImage, int width, int height, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, PictureIndexActivity.class);
            intent.putExtra("MAX_IMAGE", maxImage);
            if (width > 0) {
                intent.putExtra("ASPECT_RATIO_X", width);
            }

            if (height > 0) {
                intent.putExtra("ASPECT_RATIO_Y", height);
            }
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * urlList goes under "specList1" and pictureList under "specList2", the same keys
     * goSpecSettingActivity fills from its url and picture lists. maxImage and position are plain
     * ints.
     */
    public static void goPicturePreviewActivity(Activity activity, ArrayList<String> urlList, ArrayList<String> pictureList, int maxImage, int position, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, PicturePreviewActivity.class);
            intent.putStringArrayListExtra("specList1", urlList);
            intent.putStringArrayListExtra("specList2", pictureList);
            intent.putExtra("position", position);
            intent.putExtra("MAX_IMAGE", maxImage);
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * A productId that StringUtil.isBlank accepts opens nothing; otherwise it is passed under
     * "productId".
     */
    public static void goPostMoreLikerActivity(Context context, String productId) {
        if (context != null && !StringUtil.isBlank(productId)) {
            Intent intent = new Intent(context, PostMoreLikeActivity.class);
            intent.putExtra("productId", productId);
            context.startActivity(intent);
        }
    }

    /**
     * id is sent only when positive, so 0 or a negative id opens the list with no "id" extra.
     */
    public static void goProductCommentListActivity(Activity context, int id) {
        if (context != null) {
            Intent intent = new Intent(context, ProductCommentListActivity.class);
            if (id > 0) {
                intent.putExtra("id", id);
            }
            context.startActivity(intent);
        }
    }

    /**
     * The description items go under "productDetail", and the edited outcome returns for request
     * code tag.
     */
    public static void goProductDesActivity(Activity activity, int tag, ArrayList<ProductDetailItem> description) {
        if (activity != null) {
            Intent intent = new Intent(activity, ProductDesActivity.class);
            intent.putExtra("productDetail", description);
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * spm is written under "type", not under "spm" as goSellerStoreActivity writes it. The
     * product-detail event is logged before the screen opens.
     */
    public static void goProductDetailActivityA(Context context, String productId, String spm) {
        if (context != null) {
            EASM.onEvent(context, EStatEvent.STAT_EVENT_ONPRODUCTDETAIL.getEvtId(),
                    EStatEvent.STAT_EVENT_ONPRODUCTDETAIL.getEvtName());
            Intent intent = new Intent(context, ProductDetailActivityA.class);
            intent.putExtra("productId", productId);
            intent.putExtra("type", spm);
            context.startActivity(intent);
        }
    }

    /**
     * Same long "id" and "catalog" keys as goCategoryDetailActivity.
     */
    public static void goProductList2SecondActivity(Context context, long id, String catalog) {
        if (context != null) {
            Intent intent = new Intent(context, ProductList2SecondActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("catalog", catalog);
            context.startActivity(intent);
        }
    }

    /**
     * Same extras as goProductList2SecondActivity, but the target is the third-level list.
     */
    public static void goProductList2ThirdActivity(Context context, long id, String catalog) {
        if (context != null) {
            Intent intent = new Intent(context, ProductList2ThirdActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("catalog", catalog);
            context.startActivity(intent);
        }
    }

    /**
     * tag is stored as the "index" extra and the screen opens through startActivity, so no request
     * code is involved despite the parameter name.
     */
    public static void goProductManageActivity(Activity activity, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, ProductManageActivity.class);
            intent.putExtra("index", tag);
            activity.startActivity(intent);
        }
    }

    public static void goProductManageSearchActivity(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, ProductManageSearchActivity.class));
        }
    }

    /**
     * Same blank-id rule as goPostMoreLikerActivity, but the target is the product likers list.
     */
    public static void goProductMoreLikerActivity(Context context, String productId) {
        if (context != null && !StringUtil.isBlank(productId)) {

            Intent intent = new Intent(context, ProductMoreLikerActivity.class);
            intent.putExtra("productId", productId);
            context.startActivity(intent);
        }
    }

    /**
     * productId is written under "productId" even when null.
     */
    public static void goProductPreViewActivity(Context context, String productId) {
        if (context != null) {
            Intent intent = new Intent(context, ProductPreViewActivity.class);
            intent.putExtra("productId", productId);
            context.startActivity(intent);
        }
    }

    /**
     * The child list goes under "seller_category" and the selected parent under "parent_category".
     */
    public static void goProductSellerCategoryActivity(Activity context, int tag, SellerCategory category, ArrayList<SellerCategory> list) {
        if (context != null) {
            Intent intent = new Intent(context, ProductSellerCategoryActivity.class);
            intent.putExtra("seller_category", list);
            intent.putExtra("parent_category", category);
            context.startActivityForResult(intent, tag);
        }
    }

    /**
     * specList goes under "specName" and the SKUs under "productSku", the keys
     * goSpecSettingActivity also writes.
     */
    public static void goProductSpecActivity(Activity activity, int tag, ArrayList<String> specList, ArrayList<Sku> productSkuList) {
        if (activity != null) {
            Intent intent = new Intent(activity, ProductSpecActivity.class);
            intent.putExtra("specName", specList);
            intent.putExtra("productSku", productSkuList);
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * uniqueId goes under "id" and the image under "imgurl", and the outcome returns for request
     * code tag.
     */
    public static void goPublishPicWordActivity(Activity activity, String uniqueId, String uri, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, PublishPicWordActivity.class);
            intent.putExtra("id", uniqueId);
            intent.putExtra("imgurl", uri);
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * Plain scan with no extras and no result.
     */
    public static void goQRCodeScannerActivity(Activity context) {
        if (context != null) {
            context.startActivity(new Intent(context, QRCodeScannerActivity.class));
        }
    }

    /**
     * orderId and type are sent, and the scan outcome comes back for request code tag.
     */
    public static void goQRCodeScannerActivity(Activity context, String orderId, String type, int tag) {
        if (context != null) {
            Intent intent = new Intent(context, QRCodeScannerActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("type", type);
            context.startActivityForResult(intent, tag);
        }
    }

    /**
     * Started without a result. zone_id goes under "type" here, while goConfirmDeliveryActivity
     * puts it under "num".
     */
    public static void goQRCodeScannerActivity(Context context, String orderId, String zone_id, ArrayList<SellerOrderItem> list, String remark) {
        if (context != null) {
            Intent intent = new Intent(context, QRCodeScannerActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("type", zone_id);
            intent.putExtra("list", list);
            intent.putExtra("REMARK", remark);
            context.startActivity(intent);
        }
    }

    /**
     * There is no null check. b goes under "isEmpty", and address under "address", the key
     * goBackAddressActivity uses for a BackAddrReq.
     */
    public static void goReceiveAddressActivity(Activity activity, boolean b, Address address, int tag) {
        Intent intent = new Intent(activity, ReceiveAddressActivity.class);
        intent.putExtra("isEmpty", b);
        intent.putExtra("address", address);
        activity.startActivityForResult(intent, tag);
    }

    /**
     * There is no null check, and no extras or result are involved.
     */
    public static void goReceiveAddressActivity(Context context) {
        context.startActivity(new Intent(context, ReceiveAddressActivity.class));
    }

    /**
     * There is no null check, so context must be non-null.
     */
    public static void goRefundActivity(Context context) {
        context.startActivity(new Intent(context, RefundActivity.class));
    }

    public static void goRegister1Activity(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, Register1Activity.class));
        }
    }

    /**
     * phone and an int type go under their own names, matching goForget2Activity's keys.
     */
    public static void goRegister2Activity(Activity activity, String phone, int type) {
        if (activity != null) {
            Intent intent = new Intent(activity, Register2Activity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("type", type);
            activity.startActivity(intent);
        }
    }

    /**
     * Same phone, code and type keys as goForget3Activity, but this opens the registration screen.
     */
    public static void goRegister3Activity(Activity activity, String phone, String code, int type) {
        if (activity != null) {
            Intent intent = new Intent(activity, Register3Activity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("code", code);
            intent.putExtra("type", type);
            activity.startActivity(intent);
        }
    }

    /**
     * phone goes under "key_phone", not the "phone" key the other registration screens use.
     */
    public static void goRegisterActivity(Activity activity, String phone) {
        if (activity != null) {
            Intent intent = new Intent(activity, RegisterActivity.class);
            intent.putExtra("key_phone", phone);
            activity.startActivity(intent);
        }
    }

    public static void goRegisterNewActivity(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, RegisterNewActivity.class));
        }
    }

    /**
     * Carries phone and code without a "type" extra, unlike goRegister3Activity.
     */
    public static void goRegisterPswActivity(Activity activity, String phone, String code) {
        if (activity != null) {
            Intent intent = new Intent(activity, RegisterPswActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("code", code);
            activity.startActivity(intent);
        }
    }

    /**
     * The list goes under "list" and postion under "position", and the outcome returns for request
     * code tag.
     */
    public static void goReleasePictureWatchActivity(Activity activity, ArrayList<String> urls, int postion, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, ReleasePictureWatchActivity.class);
            intent.putStringArrayListExtra("list", urls);
            intent.putExtra("position", postion);
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * position is stored under "type", and the product under "seller_get_product"; no result is
     * requested.
     */
    public static void goReleaseProductActivity(Activity activity, SellerGetProduct product, int position) {
        if (activity != null) {
            Intent intent = new Intent(activity, ReleaseProductActivity.class);
            intent.putExtra("seller_get_product", product);
            intent.putExtra("type", position);
            activity.startActivity(intent);
        }
    }

    public static void goSearchProductActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, ProductSearchActivity.class));
        }
    }

    public static void goSearchSellerOrderActivity(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, SearchSellerOrderActivity.class));
        }
    }

    public static void goSearchTalksActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, SearchTalksActivity.class));
        }
    }

    /**
     * addrId and addr go under "addrId" and "addrFrom", and the chosen outcome returns for request
     * code tag.
     */
    public static void goSelectAddressActivity(Activity activity, int tag, String addrId, String addr) {
        if (activity != null) {
            Intent intent = new Intent(activity, SelectAddressActivity.class);
            intent.putExtra("addrId", addrId);
            intent.putExtra("addrFrom", addr);
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * There is no null check. userId goes under "id", and spm under its own name.
     */
    public static void goSellerStoreActivity(Context context, String userId, String nickName, String spm) {
        Intent intent = new Intent(context, SellerStoreActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("spm", spm);
        context.startActivity(intent);
    }

    public static void goSettingActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, SettingActivity.class));
        }
    }

    /**
     * phone goes under "phone" even when null.
     */
    public static void goSettingPasswordActivity(Context context, String phone) {
        if (context != null) {
            Intent intent = new Intent(context, SettingPasswordActivity.class);
            intent.putExtra("phone", phone);
            context.startActivity(intent);
        }
    }

    /**
     * Both context and msg must be non-null, otherwise nothing happens. goWeiboSharePreActivity
     * checks neither.
     */
    public static void goShareActivity(Context context, ShareMessage msg) {
        if (context != null && msg != null) {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("share", msg);
            context.startActivity(intent);
        }
    }

    /**
     * The DesignerInfo goes under "data", as in goApplyInXqInfoActivity, but no result is
     * requested here.
     */
    public static void goShopInfoInputActivity(Context context, DesignerInfo data) {
        if (context != null) {
            Intent intent = new Intent(context, ShopInfoInputActivity.class);
            intent.putExtra("data", data);
            context.startActivity(intent);
        }
    }

    /**
     * b goes under "isSettle".
     */
    public static void goShopManageActivity(Activity activity, boolean b) {
        if (activity != null) {
            Intent intent = new Intent(activity, ShopManageActivity.class);
            intent.putExtra("isSettle", b);
            activity.startActivity(intent);
        }
    }

    /**
     * The current notice text goes under "data", and the edited outcome returns for request code
     * tag.
     */
    public static void goShopNoticeEditActivity(Activity activity, String msg, int tag) {
        if (activity != null) {
            Intent intent = new Intent(activity, ShopNoticeEditActivity.class);
            intent.putExtra("data", msg);
            activity.startActivityForResult(intent, tag);
        }
    }

    /**
     * b goes under "flag".
     */
    public static void goShopSettingActivity(Activity activity, boolean b) {
        if (activity != null) {
            Intent intent = new Intent(activity, ShopSettingActivity.class);
            intent.putExtra("flag", b);
            activity.startActivity(intent);
        }
    }

    public static void goShoppingCartActivity(Activity context) {
        if (context != null) {
            // The cart event is logged before the cart opens, so each call counts once.
            EASM.onEvent(context, EStatEvent.STAT_EVENT_ONCART.getEvtId(), EStatEvent.STAT_EVENT_ONCART.getEvtName());
            context.startActivity(new Intent(context, ShoppingCartActivity.class));
        }
    }

    /**
     * The keys don't follow the parameter order: url goes to "specList1", picture to "specList2",
     * specList to "specName" and sku to "productSku".
     */
    public static void goSpecSettingActivity(Activity activity, int tag, ArrayList<String> specList, ArrayList<String> url, ArrayList<String> picture, ArrayList<Sku> sku) {
        if (activity != null) {
            Intent intent = new Intent(activity, SpecSettingActivity.class);
            intent.putStringArrayListExtra("specList1", url);
            intent.putStringArrayListExtra("specList2", picture);
            intent.putStringArrayListExtra("specName", specList);
            intent.putExtra("productSku", sku);
            activity.startActivityForResult(intent, tag);
        }
    }

    public static void goSplashActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, SplashActivity.class));
        }
    }

    /**
     * fromType here is a String under "fromType", while goBindPhone1Activity writes an int under
     * the same key name.
     */
    public static void goSubmitOrderActivity(Context context, ArrayList<ShopInfo> skuids, CanBuySubmitOrderInfo canBuySubmitOrderInfo, String fromType) {
        if (context != null) {
            Intent intent = new Intent(context, SubmitOrderActivity.class);
            intent.putExtra("skuids", skuids);
            intent.putExtra("fromType", fromType);
            intent.putExtra("canBuySubmitOrderInfo", canBuySubmitOrderInfo);
            context.startActivity(intent);
        }
    }

    /**
     * There is no null check, so context must be non-null.
     */
    public static void goSuggestActivity(Context context) {
        context.startActivity(new Intent(context, SettingSuggestActivity.class));
    }

    public static void goSystemNoticeActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, SystemNoticeActivity.class));
        }
    }

    /**
     * The request code is fixed at 1, shared with goImageActivity's list overload. isRecomment is
     * written under its own name.
     */
    public static void goTAshuoDetailActivity(Activity activity, String id, boolean isRecomment) {
        if (activity != null) {
            Intent intent = new Intent(activity, TaShuoDetailActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("isRecomment", isRecomment);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * requestTopic is the request code, and the post items go under "postItems".
     */
    public static void goTAshuoEditActivity(Activity activity, String id, String title, ArrayList<PostItem> postItems, int requestTopic) {
        if (activity != null) {
            Intent intent = new Intent(activity, TaShuoEditsActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("postItems", postItems);
            activity.startActivityForResult(intent, requestTopic);
        }
    }

    public static void goTaShuoAddProductActivity(Activity activity, int requestCode) {
        if (activity != null) {
            // Uses requestCode as the request code and sends no extras.
            activity.startActivityForResult(new Intent(activity, TaShuoAddProductActivity.class), requestCode);
        }
    }

    public static void goTaShuoSearchActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, TaShuoSearchActivity.class));
        }
    }

    public static void goTakePicture(Activity activity, Uri output, int tag) {
        // There is no null check on activity. With an output Uri, EXTRA_OUTPUT asks the camera app
        // to write the full image there; without one, ACTION_IMAGE_CAPTURE returns a small bitmap
        // in the result's "data" extra.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        }
        // resolveActivity returns null when no app handles image capture. Nothing is started then,
        // and no result ever arrives for tag.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, tag);
        }
    }

    public static void goTalks(Context context) {
        if (context != null) {
            // Logs the talks event before opening. goTopicTalkActivity opens the same
            // TalksActivity without the event or a null check.
            EASM.onEvent(context, EStatEvent.STAT_EVENT_ONTALKS.getEvtId(), EStatEvent.STAT_EVENT_ONTALKS.getEvtName());
            context.startActivity(new Intent(context, TalksActivity.class));
        }
    }

    /**
     * Opens TestActivity with no extras.
     */
    public static void goTestActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, TestActivity.class));
        }
    }

    /**
     * id goes under "id" as a String.
     */
    public static void goTopicDetailImageActivity(Context context, String id) {
        if (context != null) {
            Intent intent = new Intent(context, TopicDetailImageActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }
    }

    public static void goTopicDetailListActivity(Context context, String id) {
        if (context != null) {
            // Logs the topic-detail-list event, then opens the list with the same "id" key as
            // goTopicDetailImageActivity.
            EASM.onEvent(context, EStatEvent.STAT_EVENT_ONTOPICDETAILLIST.getEvtId(),
                    EStatEvent.STAT_EVENT_ONTOPICDETAILLIST.getEvtName());
            Intent intent = new Intent(context, TopicDetailListActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }
    }

    public static void goTopicItemDetailActivity(Activity activity, String id) {
        if (activity != null) {
            Intent intent = new Intent(activity, TopicItemDetailActivity.class);
            // id is sent only when non-blank, so a blank id opens the screen with no extras.
            if (StringUtil.isNotBlank(id)) {
                intent.putExtra("id", id);
            }
            activity.startActivity(intent);
        }
    }

    public static void goTopicItemDetailActivity(Activity context, String title, TopicPost postItem) {
        if (context != null) {
            Intent intent = new Intent(context, TopicItemDetailActivity.class);
            // Both values are optional: postItem goes under "data" when non-null, and title goes
            // under "title" when non-blank. With both missing, the screen gets no extras, as with
            // a blank id in the overload above.
            if (postItem != null) {
                intent.putExtra("data", postItem);
            }
            if (StringUtil.isNotBlank(title)) {
                intent.putExtra("title", title);
            }
            context.startActivity(intent);
        }
    }

    public static void goTopicMoreActivity(Context context, int topicId, String name, String value, int type, int fromType, String fromPage, String fromId, String isSuper, int listExtType, HashMap<String, String> listExt, String listExtDesc) {
        if (context != null) {
            // Eleven values besides context reach TopicMoreActivity, several under keys unlike
            // their names: topicId goes to "tagid", name to "tagName", value to "keyword", fromId
            // to "brandId", isSuper to "topic-id" and listExt to "listExtMap".
            EASM.onEvent(context, EStatEvent.STAT_EVENT_ONMORETOPICPRODUCT.getEvtId(),
                    EStatEvent.STAT_EVENT_ONMORETOPICPRODUCT.getEvtName());
            // Fall back to "0" when the id is not a number
            try {
                // The string is parsed only to test it; the Long is discarded and the original
                // text is sent, so "007" goes out as "007". null, "", "abc" or
                // 9223372036854775808, which is beyond the long range, throw NumberFormatException
                // and are replaced by "0".
                Long.valueOf(isSuper);
            } catch (Exception e) {
                isSuper = "0";
                // After the trace is printed, execution continues with "0", and no other handling
                // takes place.
                e.printStackTrace();
            }
            Intent intent = new Intent(context, TopicMoreActivity.class);
            intent.putExtra("tagid", topicId);
            intent.putExtra("tagName", name);
            intent.putExtra("keyword", value);
            intent.putExtra("type", type);
            intent.putExtra("fromType", fromType);
            intent.putExtra("fromPage", fromPage);
            intent.putExtra("brandId", fromId);
            intent.putExtra("topic-id", isSuper);
            intent.putExtra("listExtType", listExtType);
            intent.putExtra("listExtDesc", listExtDesc);
            // The map is stored through the Serializable putExtra overload, so the screen reads it
            // back as a Serializable that it has to cast.
            intent.putExtra("listExtMap", listExt);
            context.startActivity(intent);
        }
    }

    public static void goTopicPostCommentActivity(Activity activity, int index, String topicPostId, String postId, int tag) {
        if (activity != null) {
            // topicPostId goes under "id", postId under "topic_post_id" and index under "index",
            // with tag as the request code.
            Intent intent = new Intent(activity, TopicPostCommentListActivity.class);
            intent.putExtra("id", topicPostId);
            intent.putExtra("topic_post_id", postId);
            intent.putExtra("index", index);
            activity.startActivityForResult(intent, tag);
        }
    }

    public static void goTopicPostCommentActivity(Activity activity, String topicId, String postId) {
        if (activity != null) {
            // Uses the same two keys as the overload above, but sends no "index" and requests no
            // result.
            Intent intent = new Intent(activity, TopicPostCommentListActivity.class);
            intent.putExtra("id", topicId);
            intent.putExtra("topic_post_id", postId);
            activity.startActivity(intent);
        }
    }

    public static void goTopicPostLikeActivity(Context context, String id) {
        if (context != null) {
            // id goes under "id", and no result is requested.
            Intent intent = new Intent(context, TopicPostLikeListActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }
    }

    public static void goTopicPostReportActivity(Activity context, String id) {
        if (context != null) {
            // The report event is logged first, and id is sent only when non-blank.
            EASM.onEvent(context, EStatEvent.STAT_EVENT_ONREPORTTOPIC.getEvtId(),
                    EStatEvent.STAT_EVENT_ONREPORTTOPIC.getEvtName());
            Intent intent = new Intent(context, TopicPostReportActivity.class);
            if (StringUtil.isNotBlank(id)) {
                intent.putExtra("id", id);
            }
            context.startActivity(intent);
        }
    }

    public static void goTopicTalkActivity(Context context) {
        // There is no null check and no analytics event, unlike goTalks.
        context.startActivity(new Intent(context, TalksActivity.class));
    }

    public static void goUfuSmsActivity(Context context, SubmitOrderResult result, String type) {
        if (context != null) {
            // Same "submitOrderResult" and "payFrom" keys as goBankActivity, but the target is the
            // SMS payment screen.
            Intent intent = new Intent(context, UfuSmsActivity.class);
            intent.putExtra("submitOrderResult", result);
            intent.putExtra("payFrom", type);
            context.startActivity(intent);
        }
    }

    public static void goUserEditActivity(Context context) {
        if (context != null) {
            // Opens the profile editor with no extras.
            context.startActivity(new Intent(context, UserEditActivity.class));
        }
    }

    public static void goUserEmailActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, UserEmailActivity.class));
        }
    }

    public static void goUserNickActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, UserNickActivity.class));
        }
    }

    public static void goUserPersonalitysActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, UserPersonalitysActivity.class));
        }
    }

    public static void goUserSexActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, UserSexActivity.class));
        }
    }

    public static void goUserShowActivity(Context context, String id, int isMy) {

        // The launch is skipped when id equals the logged-in user's id. A null id, or no logged-in
        // user, passes this check, and the screen then opens with whatever id was given, null
        // included. context is not null-checked.
        if (EvlaRiaApplication.mUser != null && id != null && id.equals(EvlaRiaApplication.mUser.getUserId())) {
            // Uses the logged-in user held by EvlaRiaApplication.mUser for the comparison above.
            EvlaRiaUtil.toast(context, "你自己");
            return;
        }

        // isMy picks the event: 1 logs STAT_EVENT_TA_SHUO_TOUCH, 2 logs STAT_EVENT_LIKE_PRODUCT
        // and 3 logs STAT_EVENT_LIKE_TA_SHUO. Any other value, such as 0, logs nothing but still
        // opens the screen.
        if (isMy == 1) {
            EASM.onEvent(context, EStatEvent.STAT_EVENT_TA_SHUO_TOUCH.getEvtId(),
                    EStatEvent.STAT_EVENT_TA_SHUO_TOUCH.getEvtName());
        } else if (isMy == 2) {
            EASM.onEvent(context, EStatEvent.STAT_EVENT_LIKE_PRODUCT.getEvtId(),
                    EStatEvent.STAT_EVENT_LIKE_PRODUCT.getEvtName());
        } else if (isMy == 3) {
            EASM.onEvent(context, EStatEvent.STAT_EVENT_LIKE_TA_SHUO.getEvtId(),
                    EStatEvent.STAT_EVENT_LIKE_TA_SHUO.getEvtName());
        }
        Intent intent = new Intent(context, UserShowActivity.class);
        intent.putExtra("id", id);
        // spm is written as a fixed empty string here, while goSellerStoreActivity passes the
        // caller's value.
        intent.putExtra("spm", "");
        context.startActivity(intent);
    }

    public static void goUserSignActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, UserSignActivity.class));
        }
    }

    public static void goVideoActivity(Activity activity, String type, String imgUrl, String imageURL) {
        if (activity != null) {
            Intent intent = new Intent(activity, VideoActivity.class);
            intent.putExtra("type", type);
            // imgUrl goes under "url" and imageURL under "imgurl". Swapping the two arguments
            // therefore swaps what the screen reads under each key.
            intent.putExtra("url", imgUrl);
            intent.putExtra("imgurl", imageURL);
            activity.startActivity(intent);
            // overridePendingTransition applies to the transition just requested, so it must
            // follow startActivity directly. Its first argument animates the incoming
            // VideoActivity and its second the outgoing caller.
            activity.overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);
        }
    }

    public static void goWebActivity(Context context, String url, String title) {
        if (context != null) {
            // url is always written, and title only when non-blank, so a blank title leaves the
            // screen without a "title" extra.
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", url);
            if (StringUtil.isNotBlank(title)) {
                intent.putExtra("title", title);
            }
            context.startActivity(intent);
        }
    }

    public static void goWeiboSharePreActivity(Context context, ShareMessage msg) {
        Intent intent = new Intent(context, WeiBoSharePreActivity.class);
        // Neither context nor msg is null-checked. The caller's ShareMessage is changed in place:
        // its bitmap, and its product's bitmap when a product is set, are nulled before it goes
        // into the intent, so the caller no longer has them afterwards.
        msg.setBitmap(null);
        if (msg.getProduct() != null) {
            msg.getProduct().setBitmap(null);
        }
        intent.putExtra("share", msg);
        context.startActivity(intent);
    }

    public static void goXQLoginActivity(Activity activity) {
        if (activity != null) {
            // Opens XQLoginActivity with no extras and no result.
            activity.startActivity(new Intent(activity, XQLoginActivity.class));
        }
    }

    /**
     * BROADCAST
     */

    public static void sendAccountBindBroadcast(Context context, String bindType, String authType, String authId) {
        if (context != null) {
            // Every sender below uses LocalBroadcastManager, so only receivers registered with it
            // in this process get the intent, and delivery happens later on the main thread rather
            // than inside this call. Action strings mix a dot and an underscore after
            // BROADCAST_ACTION, so a receiver's filter must copy the exact string. Here authType
            // uses the snake-case key "auth_type".
            Intent intent = new Intent();
            intent.setAction("com.evlaria.app.BROADCAST_ACTION_ACCOUNT_BIND_ACTION");
            intent.putExtra("bindType", bindType);
            intent.putExtra("auth_type", authType);
            intent.putExtra("authId", authId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendAddFaverBroadcast(Context context, int faver) {
        // A negative faver sends nothing, while 0 and above are sent as an int "productId" with
        // "type" 1. sendPostLikeBroadcast uses the same ADD_FAVER action with "type" 2 and String
        // ids, so receivers must read "type" before choosing which extras to read.
        if (context != null && faver >= 0) {
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            intent.putExtra("productId", faver);
            intent.setAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendAddFollowBroadcast(Context context, String userId) {
        // A userId that StringUtil.isBlank accepts sends nothing.
        if (context != null && !StringUtil.isBlank(userId)) {
            Intent intent = new Intent();
            intent.putExtra("userId", userId);
            intent.setAction("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendBindPhoneSuccessBroadcast(Context context) {
        if (context != null) {
            // No extras; the action alone carries the event.
            Intent intent = new Intent();
            intent.setAction("com.evlaria.app.BROADCAST_ACTION_BIND_PHONE_SUCCESS_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendChatMessageHaveReadBroadcast(Context context, String id) {
        if (context != null) {
            // id goes under "userId".
            Intent intent = new Intent();
            intent.putExtra("userId", id);
            intent.setAction("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_HAVE_READ_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendChatMessageReceiveBroadcast(Context context, ChatMessage msg) {
        if (context != null) {
            // The receive and send-ok broadcasts put the message under the same "chatMessage" key
            // and differ only in action.
            Intent intent = new Intent();
            intent.putExtra("chatMessage", msg);
            intent.setAction("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_RECEIVE_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendChatMessageSendOkBroadcast(Context context, ChatMessage msg) {
        if (context != null) {
            // Same payload as the receive broadcast, but on the SEND_OK action.
            Intent intent = new Intent();
            intent.putExtra("chatMessage", msg);
            intent.setAction("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_SEND_OK_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendCommentReplyBroadcast(Context context, Comment comment) {
        if (context != null) {
            // The comment goes under "comment".
            Intent intent = new Intent();
            intent.setAction("com.evlaria.app.BROADCAST_ACTION.REPLY_COMMENT_ACTION");
            intent.putExtra("comment", comment);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendDelFaverBroadcast(Context context, int faver) {
        // Mirror of sendAddFaverBroadcast on DEL_FAVER: a negative faver sends nothing, and "type"
        // is 1. sendPostDelikeBroadcast shares this action with "type" 2.
        if (context != null && faver >= 0) {
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            intent.putExtra("productId", faver);
            intent.setAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendDelFollowBroadcast(Context context, String userId) {
        // A blank userId sends nothing; otherwise the id goes under "userId" on the DEL_FOLLOW
        // action.
        if (context != null && !StringUtil.isBlank(userId)) {
            Intent intent = new Intent();
            intent.putExtra("userId", userId);
            intent.setAction("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendDelMessageBroadcast(Context context, Message message) {
        if (context != null) {
            // sendMessageBroadcast uses the same "message" key on a different action, so one
            // receiver can read both the same way.
            Intent intent = new Intent();
            intent.putExtra("message", message);
            intent.setAction("com.evlaria.app.BROADCAST_ACTION.DEL_MESSAGE_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendDeletTaShuoBroadcast(Context context) {
        if (context != null) {
            // No extras are sent, so receivers learn only that a delete happened.
            Intent intent = new Intent();
            intent.setAction("com.evlaria.app.BROADCAST_ACTION.DELETE_TA_SHUO_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendDesignerTouchBroadcast(Context context) {
        if (context != null) {
            // No extras are sent.
            Intent intent = new Intent();
            intent.setAction("com.evlaria.app.BROADCAST_ACTION.DESIGNER_TOUCH_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendFaverTaShuoBroadcast(Context context, String taShuoId, int faver) {
        // A blank taShuoId sends nothing. faver 0 picks LIKE_TA_SHUO, and any other value, such as
        // 1 or -1, picks DISLIKE_TA_SHUO; the raw value is also sent under "type".
        if (context != null && !StringUtil.isBlank(taShuoId)) {
            Intent intent = new Intent();
            intent.putExtra("type", faver);
            intent.putExtra("id", taShuoId);
            if (faver == 0) {
                intent.setAction("com.evlaria.app.BROADCAST_ACTION.LIKE_TA_SHUO_ACTION");
            } else {
                intent.setAction("com.evlaria.app.BROADCAST_ACTION.DISLIKE_TA_SHUO_ACTION");
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendHotTopicUpdateBroadcast(Context context) {
        if (context != null) {
            // Passing the action to the Intent constructor has the same effect as setAction on an
            // empty Intent, as the other senders do.
            Intent intent = new Intent("com.evlaria.app.BROADCAST_ACTION.HOT_TOPIC_UPDATE_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendLoginBroadcast(Context context) {
        if (context != null) {
            // No extras; sendUnloginBroadcast is the logout counterpart on its own action.
            Intent intent = new Intent();
            intent.setAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendMessageBroadcast(Context context, Message message) {
        if (context != null) {
            // message goes under "message" on the MESSAGE action.
            Intent intent = new Intent();
            intent.putExtra("message", message);
            intent.setAction("com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendModifyPasswordSuccessBroadcast(Context context) {
        if (context != null) {
            // No extras are sent.
            Intent intent = new Intent();
            intent.setAction("com.evlaria.app.BROADCAST_ACTION_MODIFY_PASSWORD_SUCCESS_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendModifyPhoneSuccessBroadcast(Context context) {
        if (context != null) {
            // No extras are sent.
            Intent intent = new Intent();
            intent.setAction("com.evlaria.app.BROADCAST_ACTION_MODIFY_PHONE_SUCCESS_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendModifyUserInfoBroadcast(Context context) {
        if (context != null) {
            // No extras are sent.
            Intent intent = new Intent();
            intent.setAction("com.evlaria.app.BROADCAST_ACTION_MODIFY_USER_INFO_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendOrderStatusBroadcast(Context context, String orderId, String status) {
        // A blank orderId sends nothing. status is written even when null.
        if (context != null && !StringUtil.isBlank(orderId)) {
            Intent intent = new Intent();
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderStatus", status);
            intent.setAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendPostCommentReplyBroadcast(Context context, TopicPostComment comment) {
        // There is no null check, so context must be non-null for
        // LocalBroadcastManager.getInstance.
        Intent intent = new Intent();
        intent.putExtra("data", comment);
        intent.setAction("com.evlaria.app.BROADCAST_ACTION_TOPIC_POST_COMMENT_REPLY_ACTION");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendPostDelikeBroadcast(Context context, String topicId, String postId) {
        if (context != null) {
            // "type" is 2 with topicId under "id" and postId under "topic_post_id" on DEL_FAVER.
            // Unlike the product senders, there is no check on the ids.
            Intent intent = new Intent();
            intent.putExtra("type", 2);
            intent.putExtra("id", topicId);
            intent.putExtra("topic_post_id", postId);
            intent.setAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendPostLikeBroadcast(Context context, String topicId, String postId) {
        if (context != null) {
            // Same payload as sendPostDelikeBroadcast, but on ADD_FAVER.
            Intent intent = new Intent();
            intent.putExtra("type", 2);
            intent.putExtra("id", topicId);
            intent.putExtra("topic_post_id", postId);
            intent.setAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendPublishTaShuoBroadcast(Context context) {
        if (context != null) {
            // No extras are sent.
            Intent intent = new Intent();
            intent.setAction("com.evlaria.app.BROADCAST_ACTION.PUBLISH_TA_SHUO_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendSellerOrderStatusBroadcast(Context context) {
        if (context != null) {
            // No extras are sent, so receivers refresh from their own source.
            Intent intent = new Intent();
            intent.setAction("com.evlaria.app.BROADCAST_ACTION_SELLER_ORDER_STATUS_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendShareProductSuccessBroadcast(Context context, ShareSuccessTxt message) {
        if (context != null) {
            // The text goes under "share_product_txt".
            Intent intent = new Intent();
            intent.putExtra("share_product_txt", message);
            intent.setAction("com.evlaria.app.BROADCAST_ACTION_SHARE_PRODUCT_SUCCESS_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendShopInfoCommitSuccessBroadcast(Context context) {
        if (context != null) {
            // No extras are sent.
            Intent intent = new Intent();
            intent.setAction("com.evlaria.app.BROADCAST_ACTION_SHOP_INFO_COMMIT_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendSystemViewActionBroadcast(Context context, SimpleViewVO vo) {
        if (context != null) {
            // The view object goes under "view_object".
            Intent intent = new Intent();
            intent.putExtra("view_object", vo);
            intent.setAction("com.evlaria.app.BROADCAST_ACTION_SYSTEM_VIEW_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendTopicUpdateBroadcast(Context context) {
        if (context != null) {
            // MY_TOPIC_UPDATE is a separate action from HOT_TOPIC_UPDATE; a receiver registered
            // for one does not get the other.
            Intent intent = new Intent("com.evlaria.app.BROADCAST_ACTION.MY_TOPIC_UPDATE_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendUnloginBroadcast(Context context) {
        if (context != null) {
            // No extras are sent.
            Intent intent = new Intent();
            intent.setAction("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendUpdateProductStatus(Context context, ArrayList<GoodsListItem> list) {
        if (context != null) {
            // The list goes under "seller_get_product", the key goReleaseProductActivity uses for
            // a single SellerGetProduct.
            Intent intent = new Intent();
            intent.putExtra("seller_get_product", list);
            intent.setAction("com.evlaria.app.BROADCAST_ACTION_UPDATE_PRODUCT_STATUS_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendUpdateShopCartNumBroadcast(Context context) {
        if (context != null) {
            // No extras are sent.
            Intent intent = new Intent();
            intent.setAction("com.evlaria.app.BROADCAST_ACTION_UPDATE_SHOPCART_NUM_ACTION_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendUpdateTotalFeeBroadcast(Context context) {
        if (context != null) {
            // No extras are sent.
            Intent intent = new Intent();
            intent.setAction("com.evlaria.app.BROADCAST_ACTION_UPDATE_TOTAL_FEE_ACTION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * SERVICE
     */
    public static void startEvlaRiaService(Context context) {
        if (context != null) {
            // startService on a service that is already running does not create a second instance.
            // Calling this again delivers another start request to the same instance.
            context.startService(new Intent(context, EvlaRiaService.class));
        }
    }
}
