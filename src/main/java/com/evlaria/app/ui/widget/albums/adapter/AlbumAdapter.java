/*
 * Binds a list of AlbumItem entries to album rows, each showing a name, a count and a cover image
 * loaded from a local file. update replaces the whole list and clearAll empties it, and both
 * refresh the list view through notifyDataSetChanged. getView then reads the current list by
 * position. Covers are fetched through the shared loader in EvlaRiaApplication, using options
 * built once in the constructor, and fade in from transparent when loading finishes.
 */
package com.evlaria.app.ui.widget.albums.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.albums.domain.AlbumItem;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    /**
     * Assigned once in the constructor and never reassigned, so update and clearAll change its
     * contents in place; the null checks in getCount and getItem therefore never succeed.
     */
    private final List<AlbumItem>  datas;                       //内容list
    private final Activity         mActivity;
    private DisplayImageOptions    mImageoptions;

    public AlbumAdapter(Activity activity){
        datas = new ArrayList<AlbumItem>();
        mActivity = activity;
        // Options are built once here and reused for every row; createDefaultOption calls new
        // Handler(), which needs a thread with a looper, normally the UI thread.
        mImageoptions = createDefaultOption(R.drawable.default_img_bg);
    }

    @Override
    public int getCount() {
        return datas != null && datas.size() > 0 ? datas.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        // On an empty list this returns null; otherwise an index outside 0..size-1 throws
        // IndexOutOfBoundsException from ArrayList.get.
        return datas != null && datas.size() > 0 ? datas.get(pos) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A row view is inflated only when there is nothing to recycle; the Holder stored in its
        // tag keeps the child views, so recycled rows skip findViewById.
        if (convertView == null) {
          LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          convertView = inflater.inflate(R.layout.components_album_item, null);
           
          holder = new Holder();
          holder.mItemName  = (TextView) convertView.findViewById(R.id.components_album_name);
          holder.mItemImage = (ImageView) convertView.findViewById(R.id.components_album_image);
          holder.mItemCount = (TextView) convertView.findViewById(R.id.components_album_count);
          convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final AlbumItem item = datas.get(pos);
        if(item != null){
            holder.mItemName.setText(item.getmBulletName());
            // The count is converted with String.valueOf so that setText receives a CharSequence
            // and does not treat the int as a string resource id.
            holder.mItemCount.setText(String.valueOf(item.getmCount()));

            // Items with a blank image path load nothing, so the ImageView is left as it was.
            if(!StringUtil.isBlank(item.getmImagePath())){
                String testImagPath = "file://"+item.getmImagePath();
                EvlaRiaApplication.mImageLoader.displayImage(testImagPath, holder.mItemImage, mImageoptions, new XQImageLoadingListener (mActivity){
                    @Override
                    public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if(view != null && view instanceof ImageView && loadedImage != null){
                            // Layer 0 is transparent and layer 1 is the decoded bitmap;
                            // startTransition(300) cross-fades between them over 300 ms.
                            TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(android.graphics.Color.TRANSPARENT), new BitmapDrawable(view.getResources(), loadedImage)});
                            if(view instanceof ImageView)
                                ((ImageView)view).setImageDrawable (td);
                            else 
                                view.setBackgroundDrawable (td);
                            td.startTransition(300);
                        }
                    }
                });
            }
        }
       return convertView;
    }
    
    /**
     * 更新数据
     */
    public void update(List<AlbumItem> list){
        // A null or empty list is ignored and the current rows stay; clearAll is the way to empty
        // the adapter.
        if(list != null && list.size() > 0 ){
            datas.clear();
            datas.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * 删除所有
     */
    public void clearAll() {
        datas.clear();
        notifyDataSetChanged();
    }
    
    /***
     * 创建默认的配置
     * 
     * @return
     */
    private DisplayImageOptions createDefaultOption(int default_image) {
        // The same placeholder shows while loading, after a failure and for an empty URI. Bitmaps
        // are cached in memory only, scaled down by an integer sample factor and decoded as
        // RGB_565, which uses two bytes per pixel and has no alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .resetViewBeforeLoading(false)
        .showImageOnFail(default_image) // 设置图片下载失败后的图片
        .showImageOnLoading(default_image) // 设置图片在下载期间显示的图片
        .showImageForEmptyUri(default_image) // 设置图片Uri为空或是错误的时候显示的图片
        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
        .cacheOnDisk(false) // 设置下载的图片是否缓存在SD卡中
        .considerExifParams(false)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .displayer(new FadeInBitmapDisplayer(500)) //设置图片渐显的时间
        .handler(new Handler())
        .build();
        return options;
    }
    
    /**
     * Per-row cache of child views, kept in the row view's tag.
     */
    class Holder{
        TextView    mItemName;
        TextView    mItemCount;
        ImageView   mItemImage;
    }
}
