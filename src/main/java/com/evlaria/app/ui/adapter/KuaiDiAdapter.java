/*
 * Shows delivery tracking entries, with each row's message and time taken from a KuaiDiResult. Row
 * 0 is marked differently from the rest: it shows the round image and hides the spacer view, and
 * every later row does the reverse. Rows are recycled through ViewHolder, so each bind sets both
 * visibilities and both texts explicitly. refresh swaps in a new list only when that list is
 * non-empty.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.KuaiDiResult;
import com.evlaria.app.ui.widget.RoundImageView;

import java.util.List;

public class KuaiDiAdapter extends BaseAdapter {

    private List<KuaiDiResult> mKuaiDiLists;
	private Activity mAct;
	
    public KuaiDiAdapter(Activity act, List<KuaiDiResult> list) {
        mKuaiDiLists = list;
        mAct = act;
    }
    
    @Override
    public int getCount() {
        return ListUtil.getCount(mKuaiDiLists);
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, with no bounds or null check.
        return mKuaiDiLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final ViewHolder mHolder;
    	if (convertView == null) {
    		mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mAct).inflate(R.layout.layout_kuaidi_item, null);
            mHolder.firstView = convertView.findViewById(R.id.kuaidi_first_view);
            mHolder.firstImg = (RoundImageView) convertView.findViewById(R.id.kuaidi_first_img);
            
            mHolder.mKuaiDiMsg = (TextView) convertView.findViewById(R.id.kuaidi_msg);
            mHolder.mKuaiDiTime = (TextView) convertView.findViewById(R.id.kuaidi_time);

            convertView.setTag(mHolder);
        } else {
        	mHolder = (ViewHolder) convertView.getTag();
        }
    	
    	if (ListUtil.isNotEmpty(mKuaiDiLists)) {
    		KuaiDiResult bean = mKuaiDiLists.get(position);
    		if(bean != null){
    			if(position == 0){
    				// INVISIBLE keeps the spacer's space in the layout, so the first row stays
    				// aligned with the others while its image takes the place of the marker.
    				mHolder.firstView.setVisibility(View.INVISIBLE);
    				mHolder.firstImg.setVisibility(View.VISIBLE);
    			}else{
    				mHolder.firstView.setVisibility(View.VISIBLE);
    				mHolder.firstImg.setVisibility(View.GONE);
    			}
    			
    			// Text is set only when the value is not blank; otherwise the view is cleared so a
    			// recycled row does not keep the previous entry's text.
    			if(StringUtil.isNotBlank(bean.getAcceptStation())){
    				mHolder.mKuaiDiMsg.setText(bean.getAcceptStation());
    			} else {
    				mHolder.mKuaiDiMsg.setText("");
    			}
    			
    			if(StringUtil.isNotBlank(bean.getAcceptTime())){
    				mHolder.mKuaiDiTime.setText(bean.getAcceptTime());
    			} else {
    				mHolder.mKuaiDiTime.setText("");
    			}
    		}
    	}
    	
        return convertView;
    }
    
	/**
     * 刷新数据
     * @param kuaiDiList
     */
    public void refresh(List<KuaiDiResult> kuaiDiList) {
        // A null or empty list is ignored, so the previously shown entries stay on screen.
        if (ListUtil.isNotEmpty(kuaiDiList)) {
        	mKuaiDiLists = kuaiDiList;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    public List<KuaiDiResult> getShopCartProducts() {
        return mKuaiDiLists;
    }

    /**
     * Holds the row's four views; it is stored as the row's tag so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
    	public View firstView;
    	public RoundImageView firstImg;
    	
        public TextView mKuaiDiMsg;
        public TextView mKuaiDiTime;
    }
    
}
