/*
 * After the parent listener handles a finished load, switches the target ImageView to FIT_CENTER
 * so the bitmap keeps its proportions inside the square cell.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;

class TopicPicLoadingListener extends XQImageLoadingListener{

	final TopicPicAdapter owner;
	
	TopicPicLoadingListener(TopicPicAdapter owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onLoadingComplete(String imgUrl, View view, Bitmap bitmap) {
		super.onLoadingComplete(imgUrl, view, bitmap);
		if(null != view && view instanceof ImageView) {
			((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
	}
	
}
