/*
 * Caches the views of one inflated post row, plus the CommentAdapter last set on its comment list,
 * so a reused row is refilled without looking its views up again.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlaria.app.ui.widget.NoScrollListView;

class TaShuoViewHolder{
	final TaShuoListAdapter owner;
	TaShuoViewHolder(TaShuoListAdapter owner){
		this.owner = owner;
	}

	RelativeLayout authorLayout;
	TextView title;
	LinearLayout contentContainer;
	NoScrollListView commentList;
	CommentAdapter commentAdapter;
	ImageView unlikeImage;
	ImageView likedImage;
	TextView likeNum;
	TextView commentNum;
	TextView time;
}
