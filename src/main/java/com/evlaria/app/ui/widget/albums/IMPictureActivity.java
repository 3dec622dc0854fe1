/*
 * Shows album pictures in a grid for selection and returns the chosen file paths to the caller
 * under the "datas" extra. init reads the limit and bucket id from the launching intent. initViews
 * builds the adapter and calls initDatas, which runs a cache load and, once that completes, a
 * fresh album load that merges into the same adapter. Picking another album (request 200) clears
 * the adapter and repeats that chain for the new bucket. Camera results (requests 3 and 201) read
 * a shared temporary photo file and return one path, while the send button returns the selected
 * keys in their numbered order.
 */
package com.evlaria.app.ui.widget.albums;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.future.local.LocalFuture$Builder;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.req.GetAlbumPictureLocalReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.future.handler.local.LoadImagesFromCacheHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.albums.adapter.PictureAdapter;
import com.evlaria.app.utils.BitmapUtils;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * onScroll callbacks only record grid position into the paging fields below. onRight is wired to
 * the top bar through setOnRightListener in initTop.
 */
public class IMPictureActivity extends BaseTopActivity 
		implements AbsListView.OnScrollListener, OnRightSwipeListener {
	
	/**
	 * Dialog ids for showDialog and onCreateDialog. DIALOG_FIRST_USE has no case of its own, so it
	 * goes to the superclass.
	 */
	private final static int DIALOG_FIRST_USE = 0x000200;
	private final static int DIALOG_UPLOAD_PIC = 0x000201;
	private final static int DIALOG_PROCESS = 0x000202;
	private final static int DIALOG_LOADING = 0x000203;
	
	/**
	 * File name of the temporary camera photo. getImageURI turns it into a path that request codes
	 * 3 and 201 read back.
	 */
	public static final String TMP_TAKEPHOTO_NAME = "takephoto_name.jpg";
	/**
	 * Default selection limit, used when the intent carries no MAX_IMAGE extra.
	 */
	public static final int MAX_FILES = 9;
	/**
	 * JPEG quality for Bitmap.compress on its 0 to 100 scale, so 100 is the highest quality.
	 */
	public static final int PICTURE_COMPRESS_RATE = 100;

	/**
	 * Created with the activity on the main thread, so posts from onRight's worker thread run
	 * there.
	 */
	Handler mHandler = new Handler();
	PictureAdapter mAdapter;

	/**
	 * 0 is the default when the intent gives no album id; initDatas treats it as the case that
	 * needs the total image count.
	 */
	private long lastBucketId = 0;
	private int lastBucketCount = 0;
	private String lastBucketName = "所有图片";
	private int maxImages = MAX_FILES;

	private GridView mGridView;
	private View mLoadingView;

	/**
	 * Handle of the running cache load, kept so loadData can cancel it before starting another.
	 */
	private AgnettyFuture mLoadImagesCacheFuture;

	/**
	 * Paging state: onScroll fills the position fields, and an album change resets
	 * mCurrentPageIndex to 0.
	 */
	protected final int MAX_ROWS = 100;
	protected int mCurrentPageIndex = 0;
	protected int mCurrentItemCount = 0;
	protected int mLastVisibleIndex;
	protected int mVisiableItemCount = 0;
	protected int mScrollState;

	/**
	 * Runs the application-wide album load for lastBucketId and merges its list into the adapter.
	 * loadData calls it only after the cache load completes, so the adapter may already hold
	 * cached items.
	 */
	final void getAlbumPicture() {
		
		GetAlbumPictureLocalReq tempObj = new GetAlbumPictureLocalReq();
		tempObj.setBucketId( lastBucketId );
		
		EvlaRiaApplication.mEvlaRiaFuture.loadAlbumPicture( tempObj, new EvlaRiaFutureListener( this ) {
			
			@Override
			public void onComplete( final AgnettyResult result ) {
				
				super.onComplete( result );
				
				// The bottom loading view is hidden on both completion and exception, pairing with
				// the show in onStart.
				loading( false );

				List items = (List) result.getAttach();
				if ( ListUtil.isNotEmpty( items )) {
					
					// An empty adapter takes the whole list as it is.
					if ( mAdapter.getCount() == 0 ) {
						mAdapter.updateItems( items );
					} else {
						
						// Otherwise only the surplus is added. With 20 items shown and 23
						// returned, newCount is 3, and the first three entries are inserted at
						// position 0, so new pictures are taken to be at the head of the list. A
						// result no longer than the adapter adds nothing.
						int newCount = items.size() - mAdapter.getCount();
						if ( newCount > 0 ) {
							LogUtil.d( "------> 增量的记录数量【" + newCount + "】" );
							List newItems = items.subList( 0, newCount );
							mAdapter.addItems( 0, newItems );
						}
					}
				}
			}
			
			@Override
			public void onException( final AgnettyResult result ) {
				
				super.onException( result );
				
				loading( false );
				
				// The exception attachment is cast to a String and shown as a toast.
				String error = (String) result.getAttach();
				EvlaRiaUtil.toast( mContext, error );
			}
			
			@Override
			public void onStart( final AgnettyResult result ) {
				
				super.onStart( result );

				loading( true );
			}
		});
	}
	/**
	 * Resolves the fixed temporary photo file and makes sure its directory exists. Every call
	 * yields the same file, which the camera result cases read and delete.
	 */
	private Uri getImageURI() {
		
		File file = new File( StorageUtil.getFilePath( this, TMP_TAKEPHOTO_NAME ));
		StorageUtil.createFileDir( this, TMP_TAKEPHOTO_NAME );
		
		return Uri.fromFile( file );
	}
	/**
	 * Starts the local cache load for lastBucketId and chains the album load after it.
	 */
	private void loadData() {
		
		// Any earlier cache load is canceled and dropped first, so only the latest load's handle
		// is kept.
		if ( mLoadImagesCacheFuture != null ) {
			mLoadImagesCacheFuture.cancel();
			mLoadImagesCacheFuture = null;
		}
		
		mLoadImagesCacheFuture = new LocalFuture$Builder( this )
			.setHandler( LoadImagesFromCacheHandler.class )
			.setTag( lastBucketId )
			.setListener( new EvlaRiaFutureListener( this ) {
				
				@Override
				public void onComplete( final AgnettyResult result ) {
					
					super.onComplete( result );
					
					hideLoading();

					List items = (List) result.getAttach();
					if ( ListUtil.isNotEmpty( items )) {
						// Cached items are appended here; the later album load then adds only what
						// goes beyond this count.
						mAdapter.addItems( items );
					}
				
					// Runs after every completed cache load, whether or not the cache returned
					// items.
					getAlbumPicture();
				}
				
				@Override
				public void onStart( final AgnettyResult result ) {
					
					super.onStart( result );
					
					showLoading();
				}
			}).execute();
	}
	/**
     * 显示或隐藏底部Loading
     * @param loading
     */
    final void loading( boolean loading ){
    	
        // Nothing happens without a loading view. Showing checks visibility first, while hiding
        // sets GONE so the view takes no space.
        if( mLoadingView != null ){
        	
            if( loading ) {
            	
	            if( mLoadingView.getVisibility() != View.VISIBLE  ){
	            	mLoadingView.setVisibility( View.VISIBLE );
	            }
            } else {
            	mLoadingView.setVisibility( View.GONE );
            }
        }
    }
	/**
	 * 获取外部存储中的图片总数量
	 * @param activity
	 * @return
	 */
	public int getCount(Activity activity) {
		
		int result = 0;
		Cursor cur = null;
		try {
			
			ContentResolver cr = activity.getContentResolver();
			// Counts rows in the external image MediaStore through a single COUNT(1) column. The
			// loop keeps the last row's value, which for one aggregate row is the total. Any
			// failure, including a null cursor, is logged and yields 0.
			String[] projection = { "COUNT(1) AS count" };
			cur = cr.query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
						projection, null, null, null );
			if ( cur.moveToFirst() ) {

				final int countIdx = cur.getColumnIndex( "count" );
				do {
					
					result = cur.getInt( countIdx );
					
				} while ( cur.moveToNext() );
			}
		} catch ( Exception e ) {
			LogUtil.e( e.getMessage() );
		} finally {
			// Closed in finally so the cursor is released even when the query or a read throws.
			if ( cur != null ) {
				cur.close();
			}
		}
		
		return result;
	}

	/********************************
	 * @Title: 		init
	 * @Description:初始化参数
	 ********************************/
	@Override
	protected void init() {
		super.init();
		
		if ( getIntent() != null ) {
			
			// Both extras fall back: MAX_IMAGE to MAX_FILES (9) and id to 0.
			maxImages = getIntent().getIntExtra( "MAX_IMAGE", MAX_FILES );
			lastBucketId = getIntent().getLongExtra( "id", 0 );
		}
	}
	/********************************
	 * @Title: 		initDatas
	 * @Description:初始化数据
	 ********************************/
	@Override
	public void initDatas() {
		
		// The total image count is fetched only for bucket 0; a specific album keeps its previous
		// count.
		if ( lastBucketId == 0 ) {
			
			lastBucketCount = this.getCount( this );
		}
		
		loadData();
	}

	/********************************
	 * @Title: 		initLayout
	 * @Description:初始化布局内容，引入具体内容布局文件
	 ********************************/
	@Override
	protected void initLayout() {
		
		setContentView( R.layout.components_activity_picture );
	}
	/********************************
	 * @Title: 		initTop
	 * @Description:初始化顶部导航条
	 ********************************/
	@Override
	protected void initTop() {
		
		showTitle(R.string.components_album_choose_images);
		showLeft( R.drawable.common_back_arrow );
		showRight(R.string.common_send);
		setOnRightListener(this);
	}
	/********************************
	 * @Title: 		initViews
	 * @Description:初始化控件
	 ********************************/
	@Override
	public void initViews() {
		
		mLoadingView = findViewById( R.id.grid_bottom_loading );
		mGridView = (GridView) findViewById( R.id.picture_grid );
		
		// The adapter needs maxImages, so init must already have run; initDatas then starts
		// loading into the adapter.
		mAdapter = new PictureAdapter( this, maxImages );
		mGridView.setAdapter(mAdapter);
		initDatas();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch ( requestCode ) {
		
			// Camera photo returned unchanged. If the temporary file exists, its path is returned
			// and the activity finishes; if not, the result is canceled but the activity stays
			// open.
			case 3:
				
				if ( resultCode == RESULT_OK ) {
					
					File file = new File( getImageURI().getPath() );
					if ( file.exists() ) {
						
						LogUtil.d(">>>>>> 文件绝对路径＝" + file.getAbsolutePath() + ",文件大小=" + file.length() );
						ArrayList<String> datas = new ArrayList<String>();
						datas.add( file.getAbsolutePath() );
						
						Intent intent = new Intent();
						intent.putStringArrayListExtra( "datas", datas );
						setResult( RESULT_OK, intent );
						finish();
						
					} else {
						setResult( RESULT_CANCELED );
					}
				}
			break;
			
			// Album list result from onShowAlbumList. The chosen bucket id, count and name are
			// saved to preferences and shown in the title, then the grid is cleared and reloaded.
			case 200:
				
				if ( resultCode == RESULT_OK ) {

					mCurrentPageIndex = 0;
					if ( data != null ) {
					
						Bundle bundle = data.getExtras();
						if ( bundle != null ) {

							lastBucketId = bundle.getLong("LAST_BUCKET_ID");
							lastBucketCount = bundle.getInt("LAST_ALBUM_ITEM_COUNT");
							lastBucketName = bundle.getString("LAST_BUCKET_NAME");
							
							EvlaRiaApplication.mPreferences.saveData( "LAST_BUCKET_ID", lastBucketId );
							EvlaRiaApplication.mPreferences.saveData( "LAST_ALBUM_ITEM_COUNT", lastBucketCount );
							EvlaRiaApplication.mPreferences.saveData( "LAST_BUCKET_NAME", lastBucketName );
							
							showTitle( lastBucketName );
							
							// Cleared before reloading so the old album's pictures are not mixed
							// with the new ones.
							mAdapter.clear();
							initDatas();
						}
					}
				}
			break;
			
			// Camera photo that is downsampled, rotated and copied to a new timestamped JPEG
			// before its path is returned.
			case 201:
					
				if ( resultCode == RESULT_OK ) {

					File sourceFile = new File( getImageURI().getPath() );
					if( sourceFile == null || !sourceFile.exists()){
						return;
					}
					
					//旋转图片
	    			int rotate = BitmapUtils.getBitmapDegree( sourceFile.getAbsolutePath());
	    			
	    			//写入文件
					File tmpFile = new File( StorageUtil.getFilePath( this, System.currentTimeMillis() + ".jpg") );
					if ( !tmpFile.exists() ) {
						
						try {
							tmpFile.createNewFile();
						} catch (IOException e) {
							
							e.printStackTrace();
						}
					}
					
					//处理照片
					BitmapFactory.Options opts = new BitmapFactory.Options();				
	    			int[] size = BitmapUtils.getImageInfo( sourceFile.getAbsolutePath());
	    			// Sample size is the larger of width/800 and height/800. A 3264x2448 photo
	    			// gives 4 and 3, so 4, decoding at 816x612. Images under 800 on both sides
	    			// give 0, which BitmapFactory treats as 1.
	    			int widthRatio = size[0] / 800;
	    			int heightRatio = size[1] / 800;
	    			opts.inSampleSize = ( widthRatio > heightRatio ? widthRatio : heightRatio );
	    			Bitmap mBitmap = BitmapFactory.decodeFile( sourceFile.getAbsolutePath(), opts );
	    			// A failed decode cancels and leaves the switch; the source file stays and the
	    			// activity stays open.
	    			if ( mBitmap == null ) {
	    				setResult( RESULT_CANCELED );
	    				break;
	    			}
	    			
	    			// Rotated only for a positive degree read from the source file.
	    			if ( rotate > 0 ) {
	    				mBitmap = BitmapUtils.rotateBitmapByDegree( mBitmap, rotate );
                    }
	    			
	    			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
	    			mBitmap.compress( Bitmap.CompressFormat.JPEG, PICTURE_COMPRESS_RATE, arrayOutputStream );
	    			
					// Set only after the bytes are written and both streams are closed. It gates
					// deleting the source photo and finishing.
					boolean written = false;
					FileOutputStream outStream = null;
					try {
						
						outStream = new FileOutputStream( tmpFile, false );
						outStream.write( arrayOutputStream.toByteArray());
						outStream.flush();
						arrayOutputStream.close();
						outStream.close();
						written = true;
						
						// On success the new file's path is returned; the source file is deleted
						// further down.
						if ( tmpFile != null && tmpFile.exists()) {
							
							ArrayList<String> datas = new ArrayList<String>();
							datas.add( tmpFile.getAbsolutePath() );
							
							Intent intent = new Intent();
							intent.putStringArrayListExtra( "datas", datas );
							setResult( RESULT_OK, intent );
							
						} else {
							
							FileUtil.deleteFile( sourceFile.getAbsolutePath() );
							setResult( RESULT_CANCELED );
						}
						
					} catch ( FileNotFoundException e ) {
						
						e.printStackTrace();
					} catch ( IOException e ) {
						
						e.printStackTrace();
					} finally {
						if ( outStream != null ) {
							try {
								outStream.close();
							} catch ( IOException e ) {
								e.printStackTrace();
							}
						}
					}

					// The bitmap is recycled whether or not the write succeeded.
					if ( mBitmap != null && !mBitmap.isRecycled()) {
						 mBitmap.recycle();
					}
					
					System.gc();	//回收内存
					
					//如果图片存在，删除图片
					if ( written && sourceFile.exists() && sourceFile.length() > 0 ) {
						
						LogUtil.d( "------> delete file from local=" + sourceFile.getAbsolutePath());
						FileUtil.deleteFile(sourceFile.getAbsolutePath());
					}
					
					// A failed write leaves the activity open with whatever result was last set.
					if ( written ) {
						finish();
					}
					
				} else if ( resultCode == RESULT_CANCELED ) {
					
					// When the camera is canceled, a non-empty leftover temporary file is deleted.
					LogUtil.d( "------> delete from carme when cancel " );
					String sourceFile = getImageURI().getPath();
					File outFile = new File( sourceFile );
					if ( outFile.exists() && outFile.length() > 0 ) {
						
						FileUtil.deleteFile( sourceFile );
					}
				}
			break;
			
			default:
			break;
		}
		
		// Reached for every request code, including after a failed decode.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
	
		super.onBackPressed();
		
		// finish runs after super; the reported result is whatever was last set, which onResume
		// resets to canceled.
		finish();
	}
	/**
	 * Builds non-cancelable waiting dialogs with their own messages for the three ids handled
	 * here; other ids go to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog( final int id, final Bundle args ) {

		Dialog dialog = null;
		switch ( id ) {
			case DIALOG_UPLOAD_PIC:
				dialog = new WaitingDialog( this, getString( R.string.components_album_dialog_uploading ));
				dialog.setCancelable( false );
			break;
			
			case DIALOG_PROCESS:
				dialog = new WaitingDialog( this, getString( R.string.components_album_dialog_process ));
				dialog.setCancelable( false );
			break;
			
			case DIALOG_LOADING:
				dialog = new WaitingDialog( this, getString( R.string.components_album_dialog_loading ));
				dialog.setCancelable( false );
			break;
			
			default:
				
				dialog = super.onCreateDialog( id, args );
			break;
		}
		
		return dialog;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The adapter is cleared when the activity is destroyed.
		mAdapter.clear();
	}
    @Override
    protected void onResume() {
    	super.onResume();

    	// Each resume resets the pending result to canceled, so only paths that later call
    	// setResult with OK return items to the caller.
    	setResult( RESULT_CANCELED );
    }
    @Override
    public void onRight() {
		
		// The adapter's map from key to number holds the selection. An empty map shows a toast;
		// otherwise a worker thread orders the keys by their numbers and the main thread delivers
		// them.
		final TreeMap<String, Integer> maps = mAdapter.getMaps();
		if ( maps.size() == 0 ) {
			
			EvlaRiaUtil.toast(this, R.string.components_album_need_choose_picture_tip );
			
		} else {
			
			showDialog( DIALOG_PROCESS );
			
			new Thread( new Runnable() {
				
				@Override
				public void run() {
					
					ArrayList<Entry<String, Integer>> list = new ArrayList<Entry<String, Integer>>( maps.entrySet() );
					Collections.sort( list, new Comparator<Entry<String, Integer>>() {
						
					    @Override
					    public int compare( Entry<String, Integer> o1, Entry<String, Integer> o2 ) {
					        
					        // Ascending by value, so {b=2, a=1} gives [a, b], unlike the TreeMap's
					        // own key order.
					        return ( o1.getValue() - o2.getValue() );
					    }
					});

					final List<String> datas = new ArrayList<String>();
					for ( Entry<String, Integer> entry : list ) {
					    
						String key = entry.getKey();
						datas.add( key );
					}
					
					// mHandler was created with the activity on the main thread. Clearing the
					// adapter, dialog removal, setResult and finish therefore run there.
					mHandler.post( new Runnable() {
						
						@Override
						public void run() {
							
							// The process dialog is removed rather than only dismissed, so
							// showDialog builds a new one next time.
							mAdapter.clear();
							removeDialog( DIALOG_PROCESS );
							
							Intent intent = new Intent();
							intent.putStringArrayListExtra("datas", (ArrayList<String>) datas );
							setResult(RESULT_OK, intent);
							finish();
						}
					});
				}
			}).start();
		}
    }
	@Override
	public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount ) {
		
		mVisiableItemCount = visibleItemCount;
		// Index one past the last visible item: first 12 with 9 visible gives 21.
		mLastVisibleIndex  = firstVisibleItem + visibleItemCount;
		mCurrentItemCount  = totalItemCount;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// Only the scroll state is recorded here.
		mScrollState = scrollState;
	}
	public void onShowAlbumList(View v) {
		
		// Opens the album list with request code 200, which onActivityResult handles.
		startActivityForResult( new Intent(this, AlbumActivity.class), 200 );
	}
}
