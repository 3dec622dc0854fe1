/*
 * Renders search results for posts, highlighting every occurrence of the search keyword in each
 * title. A post with any content piece of type 1 gets the image layout, with an image loaded from
 * that piece; other posts get the text-only layout, and only one of the two layouts is visible per
 * row. Views are cached per row in a TaShuoSearchHolder tag, and setKeyword has to be called
 * before rows are bound because the highlight loop reads the keyword's length. Tapping a row opens
 * the post's detail screen.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TaShuoItem;
import com.evlaria.app.data.bean.base.TaShuoListContent;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class TaShuoSearchAdapter extends BaseAdapter {

    Activity activity;
    private List<TaShuoItem> items;
    private LayoutInflater inflater;
    /**
     * Matched case-insensitively against each title to choose the highlighted ranges.
     */
    private String keyword;

    public TaShuoSearchAdapter(Activity activity, List<TaShuoItem> items) {
        super();
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
    }

    /**
     * Returns null instead of throwing for an index past the end or for an empty or null list;
     * getItem relies on this, while getView reads the list directly.
     */
    public TaShuoItem getItemAt(int position) {
        if (null != items && items.size() > 0 && position <= (items.size() - 1)) {
            return items.get(position);
        }
        return null;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setItems(List<TaShuoItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(items);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TaShuoItem item = items.get(position);
        TaShuoSearchHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.layout_ta_shuo_search, null);
            holder = new TaShuoSearchHolder(this);
            holder.lineView = convertView.findViewById(R.id.line);
            holder.likeView = (TextView) convertView.findViewById(R.id.like_text);
            holder.commentsView = (TextView) convertView.findViewById(R.id.comments_text);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.layout_img);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.imageTitleView = (TextView) convertView.findViewById(R.id.title_img);
            holder.imageContentView = (TextView) convertView.findViewById(R.id.content_img);
            holder.textLayout = (RelativeLayout) convertView.findViewById(R.id.layout_text);
            holder.textTitleView = (TextView) convertView.findViewById(R.id.title_text);
            holder.textContentView = (TextView) convertView.findViewById(R.id.content_text);
            convertView.setTag(holder);
        } else {
            holder = (TaShuoSearchHolder) convertView.getTag();
        }
        // Starts as the text-only layout and switches to the image layout as soon as any content
        // piece reports type 1; later pieces cannot switch it back.
        int type = 2;
        for (TaShuoListContent content : item.getContents()) {
            if (1 == content.getType()) {
                type = 1;
            }
        }
        if (1 == type) {
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.textLayout.setVisibility(View.GONE);
            SpannableStringBuilder style = new SpannableStringBuilder(item.getPostTitle());
            ForegroundColorSpan span = new ForegroundColorSpan(
                    activity.getResources().getColor(R.color.common_yellow));
            // Slides a window of the keyword's length over the title, one character at a time, and
            // colours each window that matches when case is ignored. For the title "Abab" and the
            // keyword "ab", i runs from 0 to 2 and matches at 0 and 2, giving spans 0-2 and 2-4.
            // Overlapping matches each get their own span.
            for (int i = 0; i <= (item.getPostTitle().length() - keyword.length()); i++) {
                if (item.getPostTitle().substring(i, keyword.length() + i).equalsIgnoreCase(keyword)) {
                    // Each range needs a fresh span object, because a span instance set again on
                    // the same text is moved rather than duplicated; the first span only supplies
                    // the colour.
                    style.setSpan(new ForegroundColorSpan(span.getForegroundColor()), i, (i + keyword.length()),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.imageTitleView.setText(style);
            // Each piece overwrites the content text, so the last piece's text is the one that
            // stays visible; every type 1 piece also starts an image load into the single image
            // view.
            for (TaShuoListContent content : item.getContents()) {
                if (1 == content.getType()) {
                    holder.imageContentView.setText(content.getContent());
                    EvlaRiaApplication.mImageLoader
                            .displayImage(content.getContent(), holder.imageView,
                                    EvlaRiaApplication.mImageDefaultOptions,
                                    new XQImageLoadingListener(activity));
                } else {
                    holder.imageContentView.setText(content.getContent());
                }
            }
        } else {
            holder.imageLayout.setVisibility(View.GONE);
            holder.textLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder style = new SpannableStringBuilder(item.getPostTitle());
            ForegroundColorSpan span = new ForegroundColorSpan(
                    activity.getResources().getColor(R.color.common_yellow));
            for (int i = 0; i <= (item.getPostTitle().length() - keyword.length()); i++) {
                if (item.getPostTitle().substring(i, keyword.length() + i).equalsIgnoreCase(keyword)) {
                    style.setSpan(new ForegroundColorSpan(span.getForegroundColor()), i, (i + keyword.length()),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.textTitleView.setText(style);
            // As in the image branch, each piece replaces the text and the last one remains.
            for (TaShuoListContent content : item.getContents()) {
                holder.textContentView.setText(content.getContent());
            }
        }
        // The divider line is hidden only under the final row.
        if ((getCount() - 1) == position) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // A blank count or time clears that view.
        if (StringUtil.isNotBlank(item.getFavorNum())) {
            holder.likeView.setText(item.getFavorNum());
        } else {
            holder.likeView.setText("");
        }
        if (StringUtil.isNotBlank(item.getCommentNum())) {
            holder.commentsView.setText(item.getCommentNum());
        } else {
            holder.commentsView.setText("");
        }
        if (StringUtil.isNotBlank(item.getCreateAt())) {
            holder.timeView.setText(item.getCreateAt());
        } else {
            holder.timeView.setText("");
        }
        // The listener is rebuilt on each bind so that a recycled row opens the post now bound to
        // it; false is passed as the detail screen's third argument.
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentManager.goTAshuoDetailActivity(activity, item.getId(), false);
            }
        });
        return convertView;
    }
}
