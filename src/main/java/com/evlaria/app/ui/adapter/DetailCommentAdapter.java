package com.evlaria.app.ui.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Comment;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.TaShuoDetailActivity;
import com.evlaria.app.ui.widget.RoundImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DetailCommentAdapter extends BaseAdapter {

    private Gson gson = new Gson();
    /**
     * The hosting activity serves as the Context for inflation and resources and receives
     * recommentTo when a row is tapped.
     */
    TaShuoDetailActivity activity;

    private LayoutInflater inflater;
    private List<Comment> comments;

    public DetailCommentAdapter(TaShuoDetailActivity activity, List<Comment> comments) {
        this.activity = activity;
        this.comments = comments;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Renders content with one clickable span over [start, end) and wires the TextView so the span
     * responds to touch.
     */
    private void setLinkSpan(TextView textView, ClickableSpan clickableSpan, String content, int start, int end) {
        SpannableString ss = new SpannableString(content);
        // 设置超链接
        ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        // 设置链接颜色
        textView.setLinkTextColor(Color.parseColor("#4099FF"));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // 不让TextView自身获取焦点和点击
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setLongClickable(false);
    }

    /**
     * Same as setLinkSpan, but it also greys the first occurrence of replyToName; in a reply line
     * that is normally the nick right after the 3-character prefix, so nick "Amy" gets [3, 6).
     */
    private void setHighlightedLinkSpan(TextView textView, ClickableSpan clickableSpan, String content, String replyToName, int start, int end) {
        SpannableString ss = new SpannableString(content);
        // 设置超链接
        ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置高亮文本样式
        ForegroundColorSpan highlightedSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.suggest_stroke_gray));
        int index = content.indexOf(replyToName);
        ss.setSpan(highlightedSpan, index, index + replyToName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        // 设置链接颜色
        textView.setLinkTextColor(Color.parseColor("#4099FF"));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // 不让TextView自身获取焦点和点击
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setLongClickable(false);
    }

    public Comment getComment(int position) {
        return comments.get(position);
    }

    /**
     * Swaps in a new list reference and redraws; the list is not copied, so the caller keeps
     * sharing it.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
        this.notifyDataSetChanged();
    }

    /**
     * True when s holds at least one character in U+4E00..U+9FA5; getView calls it one character
     * at a time to find where a link ends.
     */
    public boolean containsChinese(String s) {
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        return m.find();
    }

    /**
     * The checks run in order: a URL containing "tagid" goes to the topic screen even if it also
     * contains "post" or "detail?", and a URL matching none of the three markers does nothing.
     */
    public void handleLink(String url) {
        if (url.contains("tagid")) {
            // Skips the 6 chars of "tagid=" and takes the rest of the URL: "...?tagid=42" gives
            // "42". Only the leading digits after "tagid=" are kept.
            String id = url.substring(url.indexOf("tagid=") + 6, url.length());
            Matcher idMatcher = Pattern.compile("^\\d+").matcher(id);
            id = idMatcher.find() ? idMatcher.group() : "";
            if (StringUtil.isNotBlank(id)) {
                IntentManager.goTopicMoreActivity(activity, Integer.parseInt(id), "", "", 0, -1, null, "", "", 0, null, null);
            }
        } else if (url.contains("post")) {
            // Skips the 7 chars of "detail/" and stops at ".html": "detail/88.html" gives "88".
            // Links without both markers are ignored.
            int detailStart = url.indexOf("detail/");
            int detailEnd = detailStart >= 0 ? url.indexOf(".html", detailStart + 7) : -1;
            if (detailEnd >= 0) {
                String detailid = url.substring(detailStart + 7, detailEnd);
                IntentManager.goTAshuoDetailActivity(activity, detailid, false);
            }
        } else if (url.contains("detail?")) {
            // For product links, an id query parameter wins, so "...detail?id=7" opens product
            // "7"; otherwise the id is cut from the path between "product/detail/" and ".html".
            Uri uri = Uri.parse(url);
            final String productId = uri.getQueryParameter("id");
            if (StringUtil.isNotBlank(productId)) {
                IntentManager.goProductDetailActivityA(activity, productId, "evlaria");
            } else if (url.contains("product/detail/")) {
                int length = "product/detail/".length();
                final String pathProductId = url.substring(url.indexOf("product/detail/") + length, url.indexOf(".html"));
                IntentManager.goProductDetailActivityA(activity, pathProductId, "evlaria");
            }
        }
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(comments);
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids change when comments are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The comment is final so the avatar listener created below can read it.
        final Comment comment = comments.get(position);
        DetailViewHolder2 viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_ta_shuo_detail_comment, null);
            viewHolder = new DetailViewHolder2();
            viewHolder.avatar = (RoundImageView) view.findViewById(R.id.avatar_img);
            viewHolder.name = (TextView) view.findViewById(R.id.comment_name);
            viewHolder.time = (TextView) view.findViewById(R.id.comment_time);
            viewHolder.content = (TextView) view.findViewById(R.id.comment_content);
            view.setTag(viewHolder);
        } else {// 重用
            viewHolder = (DetailViewHolder2) view.getTag();
        }
        // Every field is rebound on each call so a recycled row cannot keep the previous comment's
        // avatar, name or time; a blank avatar path passes a null URI to the loader.
        if (StringUtil.isNotBlank(comment.getAvaPath())) {
            EvlaRiaApplication.mImageLoader.displayImage(comment.getAvaPath(), viewHolder.avatar, EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(activity));
        } else {
            EvlaRiaApplication.mImageLoader.displayImage(null, viewHolder.avatar, EvlaRiaApplication.mImageAvatarDefaultOptions);
        }
        // A new listener is built on each bind and captures the current comment, replacing the one
        // the recycled avatar carried before.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goUserShowActivity(activity, comment.getUserId(), 1);
            }
        });
        if (StringUtil.isNotBlank(comment.getNick())) {
            viewHolder.name.setText(comment.getNick());
        } else {
            viewHolder.name.setText("");
        }
        if (StringUtil.isNotBlank(comment.getTime())) {
            viewHolder.time.setText(comment.getTime());
        } else {
            viewHolder.time.setText("");
        }
        String content = comment.getContent();
        if (StringUtil.isNotBlank(comment.getTowardNick())) {
            // Reply lines always get some text, because the prefix and nick make comment_content
            // non-blank even when content is blank.
            String comment_content = "回复 " + comment.getTowardNick() + ": " + content;
            if (StringUtil.isNotBlank(comment_content)) {
                if (comment_content.contains("http://") && comment_content.contains("evlaria")) {// 包含http://,说明有链接,要高亮显示链接部分
                    int start = comment_content.indexOf("http://");// 取出链接开始的位置
                    int end = comment_content.length();
                    for (int i = start; i < comment_content.length(); i++) {
                        String substring = comment_content.substring(i, i + 1);
                        if (containsChinese(substring) || comment_content.charAt(i) == ' ') {// 遇到中文或空格,链接到此结束
                            end = i;
                            break;
                        }
                    }
                    String url = comment_content.substring(start, end);
                    // LinkSpan is paired with the nick highlight, so a reply shows both the greyed
                    // target nick and the link.
                    setHighlightedLinkSpan(viewHolder.content, new LinkSpan(url), comment_content, comment.getTowardNick(), start, end);
                } else {
                    // With no link, only the target nick is greyed, found by its first occurrence,
                    // normally right after the reply prefix.
                    SpannableStringBuilder spannable = new SpannableStringBuilder(comment_content);
                    ForegroundColorSpan highlightedSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.suggest_stroke_gray));
                    int index = comment_content.indexOf(comment.getTowardNick());
                    spannable.setSpan(highlightedSpan, index, index + comment.getTowardNick().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.content.setText(spannable);
                }
            }
        } else {
            if (StringUtil.isNotBlank(content)) {
                if (content.contains("http://") && content.contains("evlaria")) {// 包含http://,说明有链接,要高亮显示链接部分
                    // Same bounds rule as the reply branch, but the offsets count from the raw
                    // content's first character.
                    int start = content.indexOf("http://");// 取出链接开始的位置
                    int end = content.length();
                    for (int i = start; i < content.length(); i++) {
                        String substring = content.substring(i, i + 1);
                        if (containsChinese(substring) || content.charAt(i) == ' ') {// 遇到中文或空格,链接到此结束
                            end = i;
                            break;
                        }
                    }
                    String url = content.substring(start, end);
                    setLinkSpan(viewHolder.content, new ContentLinkSpan(url), content, start, end);
                } else {
                    viewHolder.content.setText(content);
                }
            } else {
                viewHolder.content.setText("");
            }
        }
        // Tapping the row starts a reply to this comment; like the avatar listener, it is rebuilt
        // on each bind so it targets the current comment.
        view.setOnClickListener(new ReplyClickListener(comment));
        return view;
    }

    /**
     * Span used for links in plain comments; clicking it forwards the captured URL to handleLink.
     */
    class ContentLinkSpan extends ClickableSpan {

        final String url;

        ContentLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            handleLink(url);
        }

    }

    /**
     * Span used for links in reply comments; clicking it likewise forwards the captured URL to
     * handleLink.
     */
    class LinkSpan extends ClickableSpan {

        final String url;

        LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            handleLink(url);
        }

    }

    /**
     * Row listener that passes this comment's id, author id and nick, plus true, to the activity's
     * recommentTo.
     */
    class ReplyClickListener implements View.OnClickListener {
        final Comment comment;

        ReplyClickListener(Comment comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(final View v) {
            activity.recommentTo(comment.getId(), comment.getUserId(), comment.getNick(), true);
        }
    }

}
