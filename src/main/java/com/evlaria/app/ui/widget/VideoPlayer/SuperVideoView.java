/*
 * A VideoView subclass that adds nothing of its own; each of its three constructors passes
 * straight through to VideoView.
 */
package com.evlaria.app.ui.widget.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class SuperVideoView extends VideoView{ 


	 
	public SuperVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public SuperVideoView(Context context,AttributeSet attrs) {
		super(context, attrs);
		
	}

	public SuperVideoView(Context context) {
		super(context);
		
	}
}
