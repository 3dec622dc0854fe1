/*
 * Shows one evaluation row per order item, with product image, name, text input, share button and
 * a button for adding pictures. Typed text is saved in evaluationTexts keyed by SKU id, so it
 * survives row recycling and stays readable by the owning activity. The SKU id stored as the
 * input's tag is the current binding for a row, and the watcher and add-picture handler both read
 * it when they run. Picture picking is handed to OrderEvaluationActivity: the handler stores the
 * row's image container and SKU on the activity before opening the picker.
 */
package com.evlaria.app.ui.adapter;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.DeviceUtil.Device;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.OrderItem;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.enums.EShareType;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.OrderEvaluationActivity;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * ClassName: OrderEvaluationAdapter
 * </p>
 * <p>
 * Description: 评价晒单ListView Adapter
 * </p>
 */
public class OrderEvaluationAdapter extends BaseAdapter {
	
	private List<OrderItem> orderItems;
	OrderEvaluationActivity activity;
	private LayoutInflater inflater;
	private Device device;
	/**
	 * SKU id to typed text; getView restores from it and the watchers write to it, so it must be
	 * keyed the same way as the tag set on the input.
	 */
	public Map<String,String> evaluationTexts = new HashMap<String,String>();
	
	/**
	 * The placeholder is replaced with the item's product id when sharing.
	 */
	String shareUrlTemplate = "http://www.store.example/dtl/{orderId}.html";
	
	public OrderEvaluationAdapter(OrderEvaluationActivity activity,List<OrderItem> orderItems){
		this.activity = activity;
		this.orderItems = orderItems;
		inflater = LayoutInflater.from(activity);
		// Kept for the screen density used to size the add-picture button.
		device =  DeviceUtil.getDevice(activity);
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(orderItems);
	}

	@Override
	public Object getItem(int position) {
		return orderItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final because the image, watcher and click callbacks capture the holder.
		final EvaluationViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_evalution_item, null);
			holder = new EvaluationViewHolder();	
			holder.productImage = (ImageView)convertView.findViewById(R.id.order_evalution_id_product_img);
			holder.productDesc = (TextView)convertView.findViewById(R.id.order_evalution_id_product_desc);
			holder.shareButton = (ImageView)convertView.findViewById(R.id.order_evalution_id_share);	
			holder.textInput = (EditText)convertView.findViewById(R.id.order_evalution_id_text);
			holder.imageContainer = (LinearLayout)convertView.findViewById(R.id.order_evalution_id_img_container);
			convertView.setTag(holder);
		} else {
			holder = (EvaluationViewHolder) convertView.getTag();
		}
		if(ListUtil.isNotEmpty(orderItems)){
			if(orderItems.get(position) != null){
				final OrderItem item = orderItems.get(position);
				// The field is tagged with its current SKU. A recycled row drops the watcher of its
				// earlier item and shows the text saved for the current SKU; the watcher writes only
				// while this tag matches its own SKU.
				holder.textInput.setTag(item.getSkuId());
				final EditText editText = holder.textInput;
				// The watcher is kept under the input's own view id as a keyed tag, separate from
				// the plain tag holding the SKU; removing it first stops each rebind from stacking
				// another watcher on the same field.
				TextWatcher oldWatcher = (TextWatcher) editText.getTag(R.id.order_evalution_id_text);
				if (oldWatcher != null) {
					editText.removeTextChangedListener(oldWatcher);
				}
				// Restored before the new watcher is added, so this setText writes nothing back; a
				// SKU with no saved text gets null, which a TextView shows as empty.
				editText.setText(evaluationTexts.get(item.getSkuId()));
				TextWatcher watcher = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						String currentTag = (String) editText.getTag();
						if (item.getSkuId().equals(currentTag)) {
							LogUtil.d("position:" + position + "---skuId:" + item.getSkuId() + "----inputStr:" + s.toString());
							evaluationTexts.put(item.getSkuId(), s.toString());
						}
					}
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
					public void afterTextChanged(Editable s) {}
				};
				editText.addTextChangedListener(watcher);
				// Storing the watcher lets the next bind of this row find and remove it.
				editText.setTag(R.id.order_evalution_id_text, watcher);
				EvlaRiaApplication.mImageLoader.displayImage(item.getProductImgUrl(), holder.productImage,EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(activity){
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if(view != null && view instanceof ImageView){
							// Once the image has loaded it is drawn centered without scaling.
							holder.productImage.setScaleType(ImageView.ScaleType.CENTER);
						}
					}
				});				
				holder.productDesc.setText(item.getProductName());
				holder.shareButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//处理分享
						ShareMessage message = new ShareMessage();
						message.setTitle(item.getProductName());
						message.setDescription(item.getProductName());
						// The product id is substituted for the placeholder to build the shared
						// page link.
						message.setTargetUrl(shareUrlTemplate.replace("{orderId}", item.getProductId()));
						message.setImgUrl(item.getProductImgUrl());
						message.setShareType(EShareType.WEB);
						message.setShareFrom("app:order_evalution");
						IntentManager.goShareActivity(activity, message);
					}
				});
				// The add-picture button is created only when the container is empty, which holds
				// on a freshly inflated row; a recycled row keeps its existing button and
				// listener.
				if (holder.imageContainer.getChildCount() == 0) {
					ImageView addPicView = new ImageView(activity);
					// A 65-density-unit square converted to pixels, for example 130 by 130 at
					// density 2.0.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(65 * device.getDensity()), (int)(65 * device.getDensity()));			 
					addPicView.setLayoutParams(lp);
					addPicView.setImageResource(R.drawable.add_post_pic);
					addPicView.setOnClickListener(new View.OnClickListener() {		
						@Override
						public void onClick(View v) {
							// Read at tap time, so a button created for one item acts on whatever
							// SKU the row is bound to now.
							String skuId = (String) holder.textInput.getTag();
							// Stops when this SKU already has 3 pictures in the activity's map;
							// fewer lets the picker open.
							if (ListUtil.getCount(activity.mEvalutionPics.get(skuId)) == 3) {
								EvlaRiaUtil.toast(activity, R.string.publish_picword_max_pic_tip);
								return;
							}
							//跳转到相册
							activity.mLlEvalutionImgs = holder.imageContainer;
							// The activity later finds the target row through this container and
							// its SKU tag.
							activity.mLlEvalutionImgs.setTag(skuId);
							IntentManager.goPictureIndexActivity(activity, 1,1, 1,
									203);
						}
					});
					holder.imageContainer.addView(addPicView);				
				}			
			}
		}
		return convertView;
	}
}
