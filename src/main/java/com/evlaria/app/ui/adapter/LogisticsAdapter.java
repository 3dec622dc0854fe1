/*
 * Renders a list of KuaiDiResult tracking entries, each row showing an accept-station text and an
 * accept-time text. Rows are recycled through a LogisticsViewHolder kept in the view tag. Position
 * 0 is drawn differently from the rest: it shows firstImage and hides firstView, while every other
 * row does the reverse. The list is taken as given in the constructor and is not replaced
 * afterwards.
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

/**
 * 物流信息
 */
public class LogisticsAdapter extends BaseAdapter {

    private Activity activity;

    private List<KuaiDiResult> results;

    public LogisticsAdapter(Activity activity, List<KuaiDiResult> results) {
        this.results = results;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(results);
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogisticsViewHolder logisticsViewHolder;
    	// Child views are looked up only on first inflation; later calls reuse the holder from the
    	// tag.
    	if (convertView == null) {
    		convertView = LayoutInflater.from(activity).inflate(R.layout.layout_kuaidi_item, null);
    		logisticsViewHolder = new LogisticsViewHolder(this);
        	logisticsViewHolder.firstView = convertView.findViewById(R.id.kuaidi_first_view);
        	logisticsViewHolder.firstImage = (RoundImageView) convertView.findViewById(R.id.kuaidi_first_img);
        	logisticsViewHolder.messageView = (TextView) convertView.findViewById(R.id.kuaidi_msg);
        	logisticsViewHolder.timeView = (TextView) convertView.findViewById(R.id.kuaidi_time);
        	convertView.setTag(logisticsViewHolder);
		} else {
			logisticsViewHolder = (LogisticsViewHolder) convertView.getTag();
		}
                
        // A null entry leaves the row unbound, so a recycled view keeps whatever it last showed.
        if (ListUtil.isNotEmpty(results)) {
            KuaiDiResult result = results.get(position);
            if (result != null) {
                // Both visibilities are set in each branch because the view may be recycled from a
                // row at another position. firstView uses INVISIBLE on the first row so it keeps
                // its layout space, whereas firstImage uses GONE on later rows and takes no space.
                if (position == 0) {
                	logisticsViewHolder.firstView.setVisibility(View.INVISIBLE);
                	logisticsViewHolder.firstImage.setVisibility(View.VISIBLE);
                } else {
                	logisticsViewHolder.firstView.setVisibility(View.VISIBLE);
                	logisticsViewHolder.firstImage.setVisibility(View.GONE);
                }
                if (StringUtil.isNotBlank(result.getAcceptStation())) {
                	logisticsViewHolder.messageView.setText(result.getAcceptStation());
                } else {
                	// Blank values are cleared explicitly so a recycled row does not show the
                	// previous row's text.
                	logisticsViewHolder.messageView.setText("");
                }
                if (StringUtil.isNotBlank(result.getAcceptTime())) {
                	logisticsViewHolder.timeView.setText(result.getAcceptTime());
                } else {
                	logisticsViewHolder.timeView.setText("");
                }
                
            }
        }
        
        return convertView;
    }

}
