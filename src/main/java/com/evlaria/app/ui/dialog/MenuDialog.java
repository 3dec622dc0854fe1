package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ProductDetail;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.bean.base.ShareProduct;
import com.evlaria.app.data.enums.EShareType;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.im.ChatConversation;
import com.evlaria.app.ui.activity.ChatListActivity;
import com.evlaria.app.ui.adapter.MenuDialogAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends Dialog {

    private MenuSelectListener listener;

    Context context;

    private MenuDialogAdapter adapter;

    private ProductDetail product;

    protected MenuDialog() {
        super(null);
    }

    protected void initMenuList() {
        ListView listView = (ListView) findViewById(R.id.menu_dialog_list);
        List<MenuDialogItem> menuItems = new ArrayList<MenuDialogItem>();
        MenuDialogItem chatItem = new MenuDialogItem(this);
        chatItem.text = context.getString(R.string.chat_list_title);
        chatItem.id = R.drawable.product_detail_msg_icon;
        if (null != EvlaRiaApplication.mUser) {
            Type type = new TypeToken<List<ChatConversation>>() {
            }.getType();
            List<ChatConversation> conversations = EvlaRiaApplication.mCacheFactory
                    .getConversationsCache().get(ChatListActivity.CONVERSATION_KEY + EvlaRiaApplication.mUser.getUserId(), type);

            if (ListUtil.isNotEmpty(conversations)) {
                int num = 0;
                for (ChatConversation conversation : conversations) {
                    num += EvlaRiaApplication.mPreferences.getChatUnReadNum(conversation.getToUserId());
                }
                chatItem.index = num;
            }
        }
        MenuDialogItem shareItem = new MenuDialogItem(this);
        shareItem.text = context.getString(R.string.common_share);
        shareItem.id = R.drawable.common_share_ic;
        shareItem.index = 0;

        menuItems.add(chatItem);
        menuItems.add(shareItem);

        adapter = new MenuDialogAdapter(context, menuItems);
        if (null == listener) {
            listener = new MenuSelectListener() {

                @Override
                public void onMenuSelect(int position, String text) {
                    dismiss();
                    if (position == 0) {
                        if (null == EvlaRiaApplication.mUser) {
                            IntentManager.goLoginActivity((Activity) context);
                            return;
                        }
                        IntentManager.goChatListActivity(context);
                    }
                    if (position == 1) {
                        shareProduct();
                    }

                }
            };
        }
        adapter.setListener(listener);
        listView.setAdapter(adapter);
        float density = DeviceUtil.getDevice(context).getDensity();

        int offsetX = (int) (DeviceUtil.getDevice(context).getWidth() / 2 - 96 * density);
        int offsetY = (int) (DeviceUtil.getDevice(context).getHeight() / 2 - DeviceUtil.getDevice(context).getStatusBarHeight() - 88 * density);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = offsetX; // 新位置X坐标
        lp.y = -offsetY; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_menu);
        setCanceledOnTouchOutside(true);
        initMenuList();
    }

    final void shareProduct() {
        if (null != product) {
            ShareMessage shareMessage = new ShareMessage();
            shareMessage.setShowTitle(context.getString(R.string.product_detail_share_title));
            shareMessage.setTitle(product.getTitle());
            shareMessage.setDescription(product.getBrandStory());
            shareMessage.setImgUrl(product.getImage());
            shareMessage.setTargetUrl(product.getProductURL());
            shareMessage.setShareType(EShareType.WEB);
            shareMessage.setShareFrom("app:product");
            ShareProduct shareProduct = new ShareProduct();
            shareProduct.setTitle(product.getTitle());
            shareProduct.setBrandStroy(product.getBrandStory());
            shareProduct.setTargetUrl(product.getProductURL());
            shareProduct.setImgUrl(product.getImage());
            shareMessage.setProduct(shareProduct);
            IntentManager.goShareActivity(context, shareMessage);
        }
    }

    public void refreshMenuItems() {

        List<MenuDialogItem> menuItems = new ArrayList<MenuDialogItem>();
        MenuDialogItem chatItem = new MenuDialogItem(this);
        chatItem.text = context.getString(R.string.chat_list_title);
        chatItem.id = R.drawable.product_detail_msg_icon;
        if (null != EvlaRiaApplication.mUser) {
            Type type = new TypeToken<List<ChatConversation>>() {
            }.getType();
            List<ChatConversation> conversations = EvlaRiaApplication.mCacheFactory.getConversationsCache().get(
                    ChatListActivity.CONVERSATION_KEY + EvlaRiaApplication.mUser.getUserId(), type);

            if (ListUtil.isNotEmpty(conversations)) {
                int num = 0;
                for (ChatConversation conversation : conversations) {
                    num += EvlaRiaApplication.mPreferences.getChatUnReadNum(conversation.getToUserId());
                }
                chatItem.index = num;
            }
        }

        MenuDialogItem shareItem = new MenuDialogItem(this);
        shareItem.text = context.getString(R.string.common_share);
        shareItem.id = R.drawable.common_share_ic;
        shareItem.index = 0;

        menuItems.add(chatItem);
        menuItems.add(shareItem);

        if (null != adapter) {
            adapter.setItems(menuItems);
        }
    }

}
