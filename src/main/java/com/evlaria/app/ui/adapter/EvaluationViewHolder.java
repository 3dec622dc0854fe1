/*
 * Holds the views of one evaluation row so OrderEvaluationAdapter can find them once and reuse
 * them on recycled rows.
 */
package com.evlaria.app.ui.adapter;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class EvaluationViewHolder {
	
	public ImageView productImage;
	public TextView productDesc;
	public EditText textInput;
	public LinearLayout imageContainer;
	public ImageView shareButton;

}
