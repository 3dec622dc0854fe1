/*
 * Hands out typed caches that all sit on one CacheManager: getInstance builds a single factory,
 * whose constructor first points the CacheManager singleton at an "evlaria" folder in the app's
 * cache directory and then keeps that manager. Each getter creates its DataCache subclass on first
 * call and returns the same object afterwards. Because DataCache passes keys to the manager
 * unchanged, all typed caches share one key space, so two of them saving under the same key remove
 * each other's entry, and both clearInDisk forms act on entries from every typed cache.
 */
package com.torbeno.android.evlaria.data.cache;

import android.content.Context;

import com.torbeno.android.evlaria.cache.CacheConfig;
import com.torbeno.android.evlaria.cache.CacheManager;

import java.io.File;

public class CacheFactory {

	/**
	 * Set by the first getInstance call and never reset, so the Context given on later calls is
	 * ignored.
	 */
	private static CacheFactory mInstance;

	/**
	 * The CacheManager singleton captured after init; every typed cache below receives this same
	 * reference.
	 */
	private CacheManager mCacheManager;
	
	/**
	 * Each typed cache field stays null until its getter first runs, then holds that one instance
	 * for the factory's lifetime.
	 */
	private TopicCache mTopicCache;
	
	private MagezineCache mMagezineCache;
	
	private AllTrendCache mAllTrendCache;
	
	private FriendTrendCache mFriendTrendCache;
	
	private MessageLetterCache mMessageLetterCache;
	
	private MessageCommentCache mMessageCommentCache;
	
	private NewDesignerCache mNewDesignerCache;
	
	private HotDesignerCache mHotDesignerCache;
	
	private NewHandWorkCache mNewHandWorkCache;
	
	private HotHandWorkCache mHotHandWorkCache;
	
	private NewCompradorCache mNewCompradorCache;
	
	private HotCompradorCache mHotCompradorCache;
	
	private TopicMoreCache mTopicMoreCache;
	
	private ProductListCache mProductListCache;

	private ProductCatalogCache mCateCache;
	
	private OrderListCache mOrderListCache;
	
	private TopFanCache mTopFanCache;
	
	private ActivitiesCache mActivitesCache;
	
	private TalksListCache mMyTopicListCache;

	private HotTopicListCache mHotTopicListCache;
	
	private TopicDetailListCache mTopicDetailListCache;
	
	private TopicItemDetailCache mTopicItemDetailCache;
	
	private TopicPostCommentWrapperCache mTopicPostCommentWrapperCache;
	
	private TopicPostLikeWrapperCache mTopicPostLikeWrapperCache;
	
	private AllLeaveMsgCache mAllLeaveMsgCache;
	
	private AlbumPictureCache mAlbumPictureCache;
	
	private NoticeCache mNoticeCache;
	
	private ProductCommentCache mProductCommentCache;
	
	private MySharesCache mMyShareCache;
	
	private MyLikesCache mMyLikesCache;
	
	private ChatRecordsCache mChatRecordsCache;
	
	/**
	 * Order matters: initCache configures the CacheManager singleton before the instance is
	 * stored, so the stored manager has already received its CacheConfig when any typed cache is
	 * built.
	 */
	public CacheFactory(Context ctx) {
		initCache(ctx);
		mCacheManager = CacheManager.getInstance();
	}
	
	/**
	 * Builds a CacheConfig whose cacheDir is the "evlaria" folder and passes it to the manager
	 * singleton's init.
	 */
	private void initCache(Context ctx) {
		// getCacheDir() is a File and is concatenated through its path; for example, a cache dir
		// of /x/cache gives /x/cache/evlaria.
		String path = ctx.getCacheDir() + File.separator + "evlaria";
		CacheConfig config = new CacheConfig.Builder().cacheDir(path).build();
		CacheManager.getInstance().init(config);
	}
	
	/**
	 * Synchronized so two threads calling at once cannot both see null and build two factories;
	 * ctx is used only on the very first call.
	 */
	public static synchronized CacheFactory getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new CacheFactory(ctx);
		}
		return mInstance;
	}
	
	/**
	 * 清除在Disk中所有的缓存
	 */
	public void clearInDisk() {
		// Empties the whole store through clearCache; does nothing when mCacheManager is null.
		if (mCacheManager != null) {
			mCacheManager.clearCache();
		}
	}

	/**
	 * Removes just the entry under key; the key is passed to remove without any blank check.
	 */
	public void clearInDisk(String key) {		
		if (mCacheManager != null) {
			mCacheManager.remove(key);
		}
	}
	
	/**
	 * Lazy getter pattern repeated below: create on first call with the shared manager, then
	 * return the stored object; unlike getInstance, these getters take no lock.
	 */
	public TopicCache getTopicCache() {
		if (mTopicCache == null) {
			mTopicCache = new TopicCache(mCacheManager);
		}
		return mTopicCache;
	}
	
	public MagezineCache getMagezineCache() {
		if (mMagezineCache == null) {
			mMagezineCache = new MagezineCache(mCacheManager);
		}
		return mMagezineCache;
	}
	
	public AllTrendCache getAllTrendCache() {
		if (mAllTrendCache == null) {
			mAllTrendCache = new AllTrendCache(mCacheManager);
		}
		return mAllTrendCache;
	}
	
	public FriendTrendCache getFriendTrendCache() {
		if (mFriendTrendCache == null) {
			mFriendTrendCache = new FriendTrendCache(mCacheManager);
		}
		return mFriendTrendCache;
	}
	
	public MessageCommentCache getMessageCommentCache() {
		if (mMessageCommentCache == null) {
			mMessageCommentCache = new MessageCommentCache(mCacheManager);
		}
		return mMessageCommentCache;
	}
	
	public MessageLetterCache getMessageLetterCache() {
		if (mMessageLetterCache == null) {
			mMessageLetterCache = new MessageLetterCache(mCacheManager);
		}
		return mMessageLetterCache;
	}
	
	public NewDesignerCache getNewDesignerCache() {
		if (mNewDesignerCache == null) {
			mNewDesignerCache = new NewDesignerCache(mCacheManager);
		}
		return mNewDesignerCache;
	}
	
	public HotDesignerCache getHotDesignerCache() {
		if (mHotDesignerCache == null) {
			mHotDesignerCache = new HotDesignerCache(mCacheManager);
		}
		return mHotDesignerCache;
	}
	
	public NewHandWorkCache getNewHandWorkCache() {
		if (mNewHandWorkCache == null) {
			mNewHandWorkCache = new NewHandWorkCache(mCacheManager);
		}
		return mNewHandWorkCache;
	}
	
	public HotHandWorkCache getHotHandWorkCache() {
		if (mHotHandWorkCache == null) {
			mHotHandWorkCache = new HotHandWorkCache(mCacheManager);
		}
		return mHotHandWorkCache;
	}
	
	public NewCompradorCache getNewCompradorCache() {
		if (mNewCompradorCache == null) {
			mNewCompradorCache = new NewCompradorCache(mCacheManager);
		}
		return mNewCompradorCache;
	}
	
	public HotCompradorCache getHotCompradorCache() {
		if (mHotCompradorCache == null) {
			mHotCompradorCache = new HotCompradorCache(mCacheManager);
		}
		return mHotCompradorCache;
	}
	
	public TopicMoreCache getTopicMoreCache() {
		if (mTopicMoreCache == null) {
			mTopicMoreCache = new TopicMoreCache(mCacheManager);
		}
		return mTopicMoreCache;
	}
	
	public ProductListCache getProductListCache() {
		if (mProductListCache == null) {
			mProductListCache = new ProductListCache(mCacheManager);
		}
		return mProductListCache;
	}
	
	/**
	 * Returns the ProductCatalogCache held in mCateCache, built on the shared manager at first
	 * call.
	 */
	public ProductCatalogCache getCateCache(){
		if (mCateCache == null) {
			mCateCache = new ProductCatalogCache(mCacheManager);
		}
		return mCateCache;
	}
	
	public OrderListCache getOrderListCache(){
		if (mOrderListCache == null) {
			mOrderListCache = new OrderListCache(mCacheManager);
		}
		return mOrderListCache;
	}
	
	public TopFanCache getTopFanCache(){
		if (mTopFanCache == null) {
			mTopFanCache = new TopFanCache(mCacheManager);
		}
		return mTopFanCache;
	}
	
	/**
	 * Stores its ActivitiesCache in mActivitesCache, built on the shared manager at first call.
	 */
	public ActivitiesCache getActivitiesCache(){
		if(mActivitesCache == null) {
			mActivitesCache =new ActivitiesCache(mCacheManager);
		}
		return mActivitesCache;
	}
	
	/**
	 * Returns a TalksListCache, stored in mMyTopicListCache, built on the shared manager at first
	 * call.
	 */
	public TalksListCache getMyTopicListCache() {
		if (mMyTopicListCache == null) {
			mMyTopicListCache = new TalksListCache(mCacheManager);
		}
		return mMyTopicListCache;
	}
	
	public HotTopicListCache getHotTopicListCache() {
		if (mHotTopicListCache == null) {
			mHotTopicListCache = new HotTopicListCache(mCacheManager);
		}
		return mHotTopicListCache;
	}
	
	public TopicDetailListCache getTopicDetailListCache() {
		if (mTopicDetailListCache == null) {
			mTopicDetailListCache = new TopicDetailListCache(mCacheManager);
		}
		return mTopicDetailListCache;
	}
	
	public TopicItemDetailCache getTopicItemDetailCache() {
		if (mTopicItemDetailCache == null) {
			mTopicItemDetailCache = new TopicItemDetailCache(mCacheManager);
		}
		return mTopicItemDetailCache;
	}
	
	public TopicPostCommentWrapperCache getTopicPostCommentWrapperCache() {
		if (mTopicPostCommentWrapperCache == null) {
			mTopicPostCommentWrapperCache = new TopicPostCommentWrapperCache(mCacheManager);
		}
		return mTopicPostCommentWrapperCache;
	}
	
	public TopicPostLikeWrapperCache getTopicPostLikeWrapperCache() {
		if (mTopicPostLikeWrapperCache == null) {
			mTopicPostLikeWrapperCache = new TopicPostLikeWrapperCache(mCacheManager);
		}
		return mTopicPostLikeWrapperCache;
	}
	
	public AllLeaveMsgCache getAllLeaveMsgCache() {
		if (mAllLeaveMsgCache == null) {
			mAllLeaveMsgCache = new AllLeaveMsgCache(mCacheManager);
		}
		return mAllLeaveMsgCache;
	}
	
	public AlbumPictureCache getAlbumPictureCache() {
		if (mAlbumPictureCache == null) {
			mAlbumPictureCache = new AlbumPictureCache(mCacheManager);
		}
		return mAlbumPictureCache;
	}
	
	public NoticeCache getNoticeCache() {
		if (mNoticeCache == null) {
			mNoticeCache = new NoticeCache(mCacheManager);
		}
		return mNoticeCache;
	}
	
	public ProductCommentCache getProductCommentCache() {
		if (mProductCommentCache == null) {
			mProductCommentCache = new ProductCommentCache(mCacheManager);
		}
		return mProductCommentCache;
	}
	
	public MySharesCache getMySharesCache() {
		if (mMyShareCache == null) {
			mMyShareCache = new MySharesCache(mCacheManager);
		}
		return mMyShareCache;
	}
	
	public MyLikesCache getMyLikesCache() {
		if (mMyLikesCache == null) {
			mMyLikesCache = new MyLikesCache(mCacheManager);
		}
		return mMyLikesCache;
	}
	
	/**
	 * Last of the lazy getters; a new typed cache added here needs its own field and the same
	 * create-once check so it shares the manager.
	 */
	public ChatRecordsCache getChatRecordsCache() {
		if (mChatRecordsCache == null) {
			mChatRecordsCache = new ChatRecordsCache(mCacheManager);
		}
		return mChatRecordsCache;
	}

}
