/*
 * Share sheet that reads share content from the starting intent and sends it to Weibo, Weixin, QQ,
 * the clipboard or a browser, depending on the tapped row. init copies each non-blank string extra
 * into a ShareMessage and reads an optional serialized ShareWrapper from the data extra. When a
 * wrapper is present, its per-platform texts are used instead of the message fields. onClick
 * dispatches on the view id and in most cases finishes the activity after acting. initViews wires
 * the rows and sets the optional heading.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.QQShareText;
import com.torbeno.android.evlaria.data.bean.base.ShareMessage;
import com.torbeno.android.evlaria.data.bean.base.ShareWrapper;
import com.torbeno.android.evlaria.data.bean.base.WBShareText;
import com.torbeno.android.evlaria.data.bean.base.WXShareText;
import com.torbeno.android.evlaria.ui.base.BaseFullActvity;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.ShareUtils;
import com.evlaria.app.R;

public class ShareActivity extends BaseFullActvity
{

    /**
     * Flat share content built from individual intent extras. Copy and browser use it, and so do
     * the platform shares when no wrapper was passed.
     */
    private ShareMessage  mShareMessage;
    /**
     * Optional per-platform share texts from the data extra. When non-null, the wrapper drives the
     * Weibo, Weixin and QQ shares, and its object's url overrides the message url.
     */
    private ShareWrapper mShareWrapper;
    private String mShowTitle;
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void init()
    {
        super.init();
        // The message is created only inside this branch, so the null check below finishes the
        // activity when there was no intent.
        if (getIntent() != null)
        {
            mShowTitle = getIntent().getStringExtra("share_show_title");
            String title = getIntent().getStringExtra("title");
            String imgUrl = getIntent().getStringExtra("imgurl");
            String url = getIntent().getStringExtra("url");
            String imgPath = getIntent().getStringExtra("path");
            String weiboContent = getIntent().getStringExtra("weibo_content");
            String wxContent = getIntent().getStringExtra("wx_content");
            String qqContent = getIntent().getStringExtra("qq_content");
            mShareMessage = new ShareMessage();
            // Blank extras are not set, so those fields keep whatever a new ShareMessage starts
            // with.
            if (StringUtil.isNotBlank(title))
            {
                mShareMessage.setTitle(title);
            }
            if (StringUtil.isNotBlank(imgUrl))
            {
                mShareMessage.setImgUrl(imgUrl);
            }
            if (StringUtil.isNotBlank(url))
            {
                mShareMessage.setUrl(url);
            }
            if (StringUtil.isNotBlank(imgPath))
            {
                mShareMessage.setImgPath(imgPath);
            }
            if (StringUtil.isNotBlank(weiboContent))
            {
                mShareMessage.setWeiboContent(weiboContent);
            }
            if (StringUtil.isNotBlank(wxContent))
            {
                mShareMessage.setWeixinContent(wxContent);
            }
            if (StringUtil.isNotBlank(qqContent))
            {
                mShareMessage.setQqContent(qqContent);
            }
            mShareWrapper = (ShareWrapper) getIntent().getSerializableExtra("data");
            // Each step of the chain is null-checked. A non-blank url from the wrapper's object
            // replaces the url extra, which also changes what copy and browser use.
            if(mShareWrapper != null && mShareWrapper.getObj() != null && StringUtil.isNotBlank(mShareWrapper.getObj().getUrl())){
                mShareMessage.setUrl(mShareWrapper.getObj().getUrl());
            }
        }
        if (mShareMessage == null)
        {
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.share_sina_weibo_ll:
            if (mShareMessage != null)
            {
                // With a wrapper but no Weibo text, nothing is shared, yet the activity still
                // finishes after this block.
                if(mShareWrapper != null){//新的分享
                    WBShareText sWeibo =  mShareWrapper.getWeibo();
                    if(sWeibo != null){
                        ShareUtils.share2Weibo(ShareActivity.this, 2, 0, sWeibo.getContent(), sWeibo.getImageUrl());
                    }
                }else{//旧的分享
                    ShareUtils.share2Weibo(ShareActivity.this, 2, 0, mShareMessage.getWeiboContent(),
                            mShareMessage.getImgUrl());
                }
            }
            else
            {
                // Without a message, this break skips the finish and leaves the sheet open.
                LogUtil.d("------> 分享条件不满足");
                break;
            }
            finish();
            break;
        case R.id.share_weixin_ll:
            String wxTransationId = null;
            if (mShareMessage != null)
            {
                if(mShareWrapper != null){//新的分享
                    WXShareText sWeixin = mShareWrapper.getWeixin();
                    if(sWeixin != null){
                        // share2Wx returns a transaction id. The false flag here and the true flag
                        // in the next case are the only difference between the two Weixin rows.
                        wxTransationId = ShareUtils.share2Wx(ShareActivity.this, false, sWeixin.getTitle(), sWeixin.getContent(), sWeixin.getPageUrl(), sWeixin.getImageUrl());
                    }
                }else{//旧的分享
                    wxTransationId = ShareUtils.share2Wx(ShareActivity.this, false, mShareMessage.getTitle(), mShareMessage.getWeixinContent(),
                            mShareMessage.getUrl(), mShareMessage.getImgUrl());
                }
                
            }
            else
            {
                LogUtil.d("------> 分享条件不满足");
            }
            // The sheet closes only when a non-blank transaction id came back. If no share was
            // attempted or share2Wx returned blank, it stays open.
            if (StringUtil.isNotBlank(wxTransationId))
            {
                finish();
            }
            break;
        case R.id.share_weixin_friend_ll:
            String wxFriendTransaction = null;
            if (mShareMessage != null)
            {
              if(mShareWrapper != null){//新的分享
                  WXShareText sWeixin = mShareWrapper.getWeixin();
                  if(sWeixin != null){
                      wxFriendTransaction = ShareUtils.share2Wx(ShareActivity.this, true, sWeixin.getTitle(), sWeixin.getContent(), sWeixin.getPageUrl(), sWeixin.getImageUrl());
                  }
              }else{//旧的分享
                  wxFriendTransaction = ShareUtils.share2Wx(ShareActivity.this, true, mShareMessage.getTitle(), mShareMessage.getWeixinContent(),
                          mShareMessage.getUrl(), mShareMessage.getImgUrl());
              }
            }
            else
            {
                LogUtil.d("------> 分享条件不满足");
            }
            if (StringUtil.isNotBlank(wxFriendTransaction))
            {
                finish();
            }
            break;
        case R.id.share_qq_ll:
            if (mShareMessage != null)
            {
                if(mShareWrapper != null){//新的分享
                    QQShareText qq = mShareWrapper.getQq();
                    if(qq != null){
                        ShareUtils.share2QQ(ShareActivity.this, qq.getTitle(), qq.getContent(), qq.getPageUrl(), qq.getImageUrl());
                    }
                }else{//旧的分享
                    // Without a wrapper, the QQ summary comes from the Weixin content field, not
                    // from the qq_content extra.
                    ShareUtils.share2QQ(ShareActivity.this, mShareMessage.getTitle(), mShareMessage.getWeixinContent(), mShareMessage.getUrl(), mShareMessage.getImgUrl());
                }
            }
            else
            {
                LogUtil.d("------> QQ分享条件不足");
                break;
            }

            // This is the only share row that also passes the click to the base class, after
            // finish has already been called.
            finish();
            super.onClick(v);
            break;
        case R.id.share_copy_url_ll:// 拷贝链接
            // Copy uses the message url directly, then toasts and finishes in every case.
            AustriaUtil.copy(mShareMessage.getUrl(), ShareActivity.this);
            AustriaUtil.toast(ShareActivity.this, R.string.topic_share_copied_tip);
            finish();
            break;
        case R.id.share_browser_open_ll:// 浏览器打开
            // With no url, this row does nothing and the sheet stays open.
            if (mShareMessage.getUrl() == null)
            {
                break;
            }
            Uri uri = Uri.parse(mShareMessage.getUrl());
            Intent i = new Intent();
            i.setData(uri);
            i.setAction(Intent.ACTION_VIEW);
            // The view intent targets only browsable activities. EXTRA_APPLICATION_ID names this
            // package so a browser can reuse one window for later links from this app.
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
            startActivity(i);
            finish();
            break;
        case R.id.share_cancal_tv:
            finish();
            break;
        // Ids not matched above fall through to the base class's click handling.
        default:
            super.onClick(v);
            break;
        }

    }

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.activity_share);

    }

    @Override
    protected void initViews()
    {
        findViewById(R.id.share_sina_weibo_ll).setOnClickListener(this);
        findViewById(R.id.share_weixin_ll).setOnClickListener(this);
        findViewById(R.id.share_weixin_friend_ll).setOnClickListener(this);
        findViewById(R.id.share_qq_ll).setOnClickListener(this);
        findViewById(R.id.share_browser_open_ll).setOnClickListener(this);
        findViewById(R.id.share_copy_url_ll).setOnClickListener(this);
        findViewById(R.id.share_cancal_tv).setOnClickListener(this);
        // The heading is replaced only when a non-blank share_show_title extra was given.
        // Otherwise the layout's own heading text stays.
        if(StringUtil.isNotBlank(mShowTitle)){
            ((TextView) findViewById(R.id.share_id_title)).setText(mShowTitle);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
