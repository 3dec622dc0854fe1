/*
 * Feeds a list of Address objects to an AdapterView, with one inflated row per address showing the
 * consignee, the phone, the zone names followed by the street, and a marker for the default
 * address. A second marker shows whether the address is selected, but only when the source string
 * equals "submitOrder". Rows are recycled through a holder stored as the view's tag. setAddresses
 * swaps the list and the source together and triggers a redraw, and getSelectedAddress scans the
 * current list for the flagged address.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Address;
import com.evlaria.app.data.bean.base.Zone;

import java.util.List;

public class AddressAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<Address> addresses;
    /**
     * Compared against "submitOrder" in getView to decide whether the selection marker is shown,
     * and replaced together with the list by setAddresses.
     */
    private String source;

    public AddressAdapter(Context context, List<Address> addresses, String source) {
        super();
        this.context = context;
        this.addresses = addresses;
        this.inflater = LayoutInflater.from(context);
        this.source = source;
    }

    /**
     * 获得已经被选中的地址
     */
    public Address getSelectedAddress() {
        // Returns the first address whose getIsSeleted is true, or null when ListUtil reports the
        // list empty or no address is flagged; any later flagged addresses are ignored.
        if (ListUtil.isNotEmpty(this.addresses)) {
            for (Address address : addresses) {
                if (address.getIsSeleted())
                    return address;
            }
            return null;
        }
        return null;
    }

    public Address getAddressAt(final int position) {
        return this.addresses.get(position);
    }

    /**
     * Replaces the list and the source together and redraws, so every row is rebound under the new
     * source's marker rule.
     */
    public void setAddresses(final List<Address> addresses,String source) {
        this.addresses = addresses;
        this.source = source;
        notifyDataSetChanged();
    }

    public List<Address> getAddresses(){
        return addresses;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(this.addresses);
    }

    @Override
    public Object getItem(int position) {
        return getAddressAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than address identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Address address = this.addresses.get(position);
        DetailViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent; the holder is stored as the view's tag so that recycled
            // rows skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.layout_address_item, null);
            holder = new DetailViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_address_default);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_address);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone_number);
            holder.secondImage = (ImageView) convertView.findViewById(R.id.seleted_icon);
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }
        holder.addressId = address.getId();

        holder.titleView.setText("收货人：" + address.getConsignee());

        //判断地址列表的地址是否是默认地址
        if (address.isDefault()) {
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.INVISIBLE);
            }

        // Only the "submitOrder" source shows the selection marker. INVISIBLE keeps the icon's
        // space in the row, while GONE for other sources removes it from the layout.
        if ("submitOrder".equals(this.source)) {
            if (address.getIsSeleted()) {
                holder.secondImage.setVisibility(View.VISIBLE);
            } else {
                holder.secondImage.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.secondImage.setVisibility(View.GONE);
        }

        holder.phoneView.setText(address.getPhone());

        // Each zone name is followed by a space and the street comes last: zones "A" and "B" with
        // street "C" give "A B C".
        String tmp = "";
        for (Zone zone : address.getZones()) {
            tmp += (zone.getName() + " ");
        }
        holder.descView.setText(tmp + address.getStreet());
        holder.zoneId = address.getZoneId();
        return convertView;
    }
}
