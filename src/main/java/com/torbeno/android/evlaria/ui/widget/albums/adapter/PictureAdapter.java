/*
 * Shows local images in a grid of square cells and lets the user tick up to maxImages of them,
 * tracking ticks by image path. Items arrive through addItems, which keeps only files that exist,
 * or through updateItems. getView binds each cell: it prefers an item's thumbnail file, and
 * otherwise loads the full image and afterwards looks up a MediaStore thumbnail for later binds.
 * Image clicks go to mImageViewClick, which toggles the mask and records paths in the static maps
 * that getMaps exposes.
 */
package com.torbeno.android.evlaria.ui.widget.albums.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.widget.albums.PictureActivity;
import com.torbeno.android.evlaria.ui.widget.albums.domain.AlbumItem;
import com.evlaria.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class PictureAdapter extends BaseAdapter {

    protected static final String  TAG            = PictureAdapter.class.getSimpleName();

    private final List<AlbumItem>  datas          = new ArrayList<AlbumItem>();
    /**
     * Static, so the selected paths are shared by every PictureAdapter instance and outlive any
     * one adapter. Keys are image paths; the value stored is always 1, so only the key set
     * matters.
     */
    private static TreeMap<String, Integer> maps  = new TreeMap<String, Integer>();                       //map用于记录状态
    /**
     * Holders of cells ticked by clicks, in click order; clearCheck uses them to hide masks when a
     * single-choice tick is replaced.
     */
    private LinkedList<Holder>     mCheckHolders  = new LinkedList<Holder>();
    
    private DisplayImageOptions    mImageoptions;
    private final PictureActivity  mActivity;

    private int                    mImageWidth;
    /**
     * The default of 9 applies to the one-argument constructor; the two-argument constructor
     * replaces it.
     */
    private int                    maxImages      = 9;
    
    public PictureAdapter(PictureActivity activity){
        mActivity = activity;
        initScreenInfo();
    }

    public PictureAdapter(PictureActivity activity , int maxImages){
        mActivity = activity;
        this.maxImages = maxImages;
        initScreenInfo();
        // Uses the same placeholder while loading and after a failure, caches in memory only and
        // decodes as RGB_565; new Handler() needs a thread with a looper, normally the UI thread.
        mImageoptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
                .showImageOnFail(R.drawable.default_img_bg)
                .showImageOnLoading(R.drawable.default_img_bg)
                .cacheInMemory(true) 
                .cacheOnDisk(false) 
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
    }

    @Override
    public int getCount() {
        return datas != null && datas.size() > 0 ? datas.size() : 0;
    }

    @Override
    public AlbumItem getItem(int pos) {
        return datas != null && datas.size() > 0 ? datas.get(pos) : null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup arg2) {
        Holder holder = null;
        if (convertView == null) {
          LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          convertView = inflater.inflate(R.layout.components_picture_item, null);
           
          holder = new Holder();
          holder.mItemImage       = (ImageView) convertView.findViewById(R.id.components_picture_image);
          holder.mItemImageMask   = (ImageView) convertView.findViewById(R.id.components_picture_image_mask);
          
          // The image and its overlay mask get the same square side so the mask covers the image
          // exactly; this, and the click listener, are set only when a view is inflated.
          ViewGroup.LayoutParams params = holder.mItemImage.getLayoutParams();
          params.height   = mImageWidth;
          params.width    = mImageWidth;
          
          holder.mItemImage.setLayoutParams(params);
          
          params = holder.mItemImageMask.getLayoutParams();
          params.height   = mImageWidth;
          params.width    = mImageWidth;
          
          holder.mItemImageMask.setLayoutParams(params);
          holder.mItemImage.setOnClickListener(mImageViewClick);
          convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        
        // Skips positions past the end of the list, e.g. pos 5 with 5 items, and returns the view
        // unbound.
        if(pos <= datas.size() - 1){
            final AlbumItem item = datas.get(pos);
            // Items without a path are returned without binding, because the path is needed both
            // to load the image and as the selection key.
            if(item == null || item == null || StringUtil.isBlank(item.getmImagePath())){
                return convertView;
            }

            // The image's tag gives the click listener the whole holder, and the mask's tag
            // carries the path used as the key in maps.
            holder.mItemImage.setTag(holder);
            holder.mItemImageMask.setTag(item.getmImagePath());
            
            // When the item has a thumbnail path, that file is loaded if it still exists;
            // otherwise the full image is used.
            if(!StringUtil.isBlank(item.getThumbPath())){
                Log.d(TAG, "------> thumbPath="+item.getThumbPath());
                File f = new File(item.getThumbPath());
                if(f.exists()){
                    String thunmPath = "file://"+item.getThumbPath();
                    AustriaApplication.mImageLoader.displayImage(thunmPath, holder.mItemImage, mImageoptions, new XQImageLoadingListener(mActivity));
                }else{
                    String testImagePath = "file://"+item.getmImagePath();
                    AustriaApplication.mImageLoader.displayImage(testImagePath, holder.mItemImage, mImageoptions, new XQImageLoadingListener(mActivity));
                }
            }else{
                String testImagPath = item.getmImagePath();
                if(!testImagPath.startsWith("file://")){
                    testImagPath = "file://"+item.getmImagePath();
                }
                
                AustriaApplication.mImageLoader.displayImage(testImagPath, holder.mItemImage, mImageoptions, new XQImageLoadingListener (mActivity){
                    @Override
                    public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // After the full image loads, the MediaStore thumbnail for the item's id
                        // is stored on the item so later binds load the smaller file. The check
                        // skips this when pos no longer holds this item since loading started.
                        if(pos <= datas.size() - 1 && datas.get(pos) == item){
                            // getThumbnail returns null when MediaStore has no existing thumbnail
                            // file for this id; the item then keeps loading the full image.
                            String thumbPath = getThumbnail(item.getId());
                            if(StringUtil.isNotBlank(thumbPath)){
                                item.setThumbPath(thumbPath);
                                // item is already the element at pos, so set stores the same
                                // reference again; the change that matters is setThumbPath on the
                                // shared object.
                                datas.set(pos, item);
                            }
                        }
                    }
                });
            }
            // Mask visibility is recomputed from maps on every bind, so a recycled cell shows the
            // tick of the item it now holds rather than that of its previous one.
            if(maps.containsKey(item.getmImagePath())){
                holder.mItemImageMask.setVisibility(View.VISIBLE);
            }else{
                holder.mItemImageMask.setVisibility(View.GONE);
            }
        }
       return convertView;
    }
    
    /**
     * An item is kept only if its path is non-blank and the file exists on disk;
     * notifyDataSetChanged runs even when no item passes.
     */
    public void addItems(List<AlbumItem> list){
        if(list != null && list.size() > 0){
            for(AlbumItem item : list){
                if(StringUtil.isBlank(item.getmImagePath())){
                    continue;
                }
                
                File f = new File(item.getmImagePath());
                if(f.exists()){
                    datas.add(item);
                }
            }
            notifyDataSetChanged();
        }
    }
    
    public void addItems(int index,List<AlbumItem> list){
        if(list != null && list.size() > 0){
            // Inserts without the path and file checks; an index outside 0..size throws
            // IndexOutOfBoundsException from ArrayList.addAll.
            datas.addAll(index,list);
            notifyDataSetChanged();
        }
    }
    
    public void updateItems(List<AlbumItem> list){
        // A null or empty list leaves the current items in place.
        if(ListUtil.isNotEmpty(list)){
            datas.clear();
            datas.addAll(list);
            notifyDataSetChanged();
        }
    }
    
    public void clear(){
        // Also drops all selections, but sends no notification, so visible cells keep their masks
        // until they are next bound.
        datas.clear();
        maps.clear();
    }
    
    public TreeMap<String, Integer> getMaps() {
        // Returns the live static map, so callers see later clicks, and their changes affect the
        // ticks drawn in getView.
        return maps;
    }

    /**
     * 删除所有
     */
    public void clearAll() {
        // Unlike clear, this keeps the selections in maps.
        datas.clear();
        notifyDataSetChanged();
    }
    
    class Holder{
        ImageView   mItemImage;
        ImageView   mItemImageMask;
    }
    
    private void initScreenInfo() {
        DeviceUtil.Device dev = DeviceUtil.getDevice(mActivity);
        int screenWidth = dev.getWidth();
        // Three cells per row with about 14.66dp of total spacing: on a 1080 px screen at density
        // 3.0, (1080 − 43.98) / 3 ≈ 345.3, truncated to 345 px.
        mImageWidth = (int) ((screenWidth - 14.66 * dev.getDensity()) / 3.0);
    }
    
    private View.OnClickListener mImageViewClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // The tag is set only when a cell is bound to an item with a path; a cell without one
            // ignores clicks.
            if(v.getTag() == null){
                return;
            }
            final Holder holder = (Holder) v.getTag();
            if(holder != null){
                String imgPath = (String)holder.mItemImageMask.getTag();
                // A visible mask means the cell is ticked, so this click unticks it: the path
                // leaves maps and the holder leaves mCheckHolders.
                if(holder.mItemImageMask.getVisibility() == View.VISIBLE){
                    if(StringUtil.isNotBlank(imgPath)){
                        maps.remove(imgPath);
                    }
                    if(holder.mItemImageMask.getVisibility() != View.GONE){
                        holder.mItemImageMask.setVisibility(View.GONE);
                    }
                    mCheckHolders.remove(holder);
                    return;
                }

                // At the limit, a single-choice adapter (maxImages 1) replaces the current tick by
                // clearing maps and hiding tracked masks; any larger limit ignores the click, e.g.
                // with 9 of 9 ticked a tenth click does nothing.
                if(maps.size() >= maxImages){
                    if(maxImages == 1){
                        maps.clear();
                        clearCheck();
                    }else{
                        return;
                    }
                }

                if(holder.mItemImageMask.getVisibility() != View.VISIBLE){
                    holder.mItemImageMask.setVisibility(View.VISIBLE);
                }
                // The tick is stored by path, so it survives view recycling through the check in
                // getView.
                maps.put(imgPath, 1);
                mCheckHolders.add(holder);
            }
        }
    };
    
    /**
     * Only hides masks; mCheckHolders itself is not emptied, and maps is cleared by the caller.
     */
    private void clearCheck(){
        if (ListUtil.isNotEmpty(mCheckHolders)) {
            for (Holder holder : mCheckHolders) {
                if (holder.mItemImageMask.getVisibility() != View.GONE) {
                    holder.mItemImageMask.setVisibility(View.GONE);
                }
            }
        }
    }
    
    private String getThumbnail(int imageId){
        ContentResolver cr = mActivity.getContentResolver();
        String thunbPath = null;
        Cursor cursor = null;
        
        if(cr == null){
            return thunbPath;
        }

        try{
            String[] projection = new String[]{
                MediaStore.Images.Thumbnails._ID, 
                MediaStore.Images.Thumbnails.IMAGE_ID, 
                MediaStore.Images.Thumbnails.DATA, };
        
            // Selects thumbnail rows whose IMAGE_ID equals the item's id, formed by concatenating
            // the int into the clause, e.g. id 42 gives IMAGE_ID=42.
            String selection = MediaStore.Images.Thumbnails.IMAGE_ID + "=" + String.valueOf(imageId);

            cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, selection,null, null);
            
            String thumb_path = null;
        
            if(cursor != null && cursor.moveToFirst()) {
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                String image_path = null;
              // Reads rows until one has a non-blank DATA path or the rows run out; thumb_path
              // ends as the last path read, which may be blank.
              do {
                  image_path = cursor.getString(dataColumn);
                  thumb_path = image_path;
              }while (!StringUtil.isNotBlank(image_path) && cursor.moveToNext()); 
            }
            // The path is returned only when it is non-blank and the file exists; otherwise, and
            // after any exception, the result is null.
            if (StringUtil.isNotBlank(thumb_path) && FileUtil . isFileExist(thumb_path) ) {
                thunbPath = thumb_path ;
            }
        }catch(Exception e){
            LogUtil.e("------> getThumbnail exception:"+e.getMessage());
        }finally{
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if(cursor != null){
                cursor.close();
            }
        }
        return thunbPath;
    }
}
