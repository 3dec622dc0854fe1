/*
 * Configures one disk-backed CacheManager under the app cache directory and hands out typed cache
 * objects that all share it. getInstance keeps a single factory. Its constructor first configures
 * the global CacheManager with the directory, then keeps a reference to that same manager. Each
 * getXxxCache method builds its cache on its first call and returns the same object afterwards, so
 * every cache reads and writes through one store. The clearInDisk methods act on that store
 * directly, so clearing without a key wipes the entries of every cache type at once.
 */
package com.evlaria.app.data.cache;

import android.content.Context;

import com.evlaria.app.sdk.core.cache.CacheConfig;
import com.evlaria.app.sdk.core.cache.CacheConfigBuilder;
import com.evlaria.app.sdk.core.cache.CacheManager;

import java.io.File;

/** 
 * @ClassName: CacheFactory 
 *  
 */
public class CacheFactory {

	/**
	 * The factory shared across callers. It is set by the first getInstance call and is never
	 * reset in this class.
	 */
	private static CacheFactory mInstance;

	/**
	 * Handed to every cache built below. It is the CacheManager singleton, taken after initCache
	 * has configured it.
	 */
	private CacheManager mCacheManager;

	/**
	 * Declared apart from the other cache fields, but it works the same way:
	 * getProductCommentCache fills it on first use.
	 */
	private ProductCommentCache mProductCommentCache;

	/**
	 * @param context
	 */
	public CacheFactory(Context context) {
		// initCache runs first so the manager is already configured when this factory stores it
		// and hands it out. Calling new directly instead of getInstance runs init again on the
		// same singleton manager and creates a second, separate set of cache objects.
		initCache(context);
		mCacheManager = CacheManager.getInstance();
	}

	/**
	 * @param context
	 */
	public static synchronized CacheFactory getInstance(Context context) {
		// Only the first call's context is used; later calls return the existing factory and
		// ignore their argument. The synchronized method stops two threads from each building a
		// factory and initializing the manager twice.
		if (mInstance == null) {
			mInstance = new CacheFactory(context);
		}

		return mInstance;
	}

	private void initCache(Context context) {
		// The directory sits under the app cache dir, for example cacheDir/evlaria. Android may
		// delete files there when storage runs low, so any cached entry can disappear between
		// reads.
		String sDir = context.getCacheDir() + File.separator + "evlaria";
		// Only the directory is set here; every other setting comes from the CacheConfigBuilder
		// defaults.
		CacheConfig config = new CacheConfigBuilder().setDirectory(sDir).build();
		// Initializes the global CacheManager singleton, not a field of this class, so the config
		// applies to every caller of CacheManager.getInstance.
		CacheManager.getInstance().init(config);
	}

	/**
	 * 删除磁盘中所有文件
	 */
	public void clearInDisk() {
		// Wipes the whole shared store, which removes the entries of every cache type, not just
		// one kind.
		if (mCacheManager != null) {
			mCacheManager.clearCache();
		}
	}

	/**
	 * 删除指定文件
	 */
	public void clearInDisk(String key) {
		// Removes a single entry by key from the shared store, whichever cache object wrote it.
		if (mCacheManager != null) {
			mCacheManager.removeCache(key);
		}
	}

	// 活动缓存
	private ActivitiesCache mActivitesCache;

	/**
	 * Every getter in this class follows this pattern: the first call creates the cache with
	 * mCacheManager, and later calls return that same instance. Nothing here ever sets these
	 * fields back to null.
	 */
	public ActivitiesCache getActivitiesCache() {
		if (mActivitesCache == null) {
			mActivitesCache = new ActivitiesCache(mCacheManager);
		}

		return mActivitesCache;
	}

	// 交易动态
	private AllTrendCache mAllTrendCache;

	public AllTrendCache getAllTrendCache() {
		if (mAllTrendCache == null) {
			mAllTrendCache = new AllTrendCache(mCacheManager);
		}

		return mAllTrendCache;
	}

	// 根据需求创建不同类型的缓存类

	private PostItemsCache mPostItemsCache;

	/**
	 * Same pattern as the other getters; the PostItemsCache it returns shares its store with every
	 * other cache built here.
	 */
	public PostItemsCache getPostItemsCache() {
		if (mPostItemsCache == null) {
			mPostItemsCache = new PostItemsCache(mCacheManager);
		}

		return mPostItemsCache;
	}

	private MagezineCache mMagezineCache;

	public MagezineCache getMagezineCache() {
		if (mMagezineCache == null) {
			mMagezineCache = new MagezineCache(mCacheManager);
		}

		return mMagezineCache;
	}

	private ProductCatalogCache mCateCache;

	/**
	 * Returns a ProductCatalogCache. getCategoryCache is a separate method that returns a
	 * CategoryCache, and the two are distinct objects.
	 */
	public ProductCatalogCache getCateCache() {
		if (mCateCache == null) {
			mCateCache = new ProductCatalogCache(mCacheManager);
		}

		return mCateCache;
	}

	public ProductCommentCache getProductCommentCache() {
		if (mProductCommentCache == null) {
			mProductCommentCache = new ProductCommentCache(mCacheManager);
		}

		return mProductCommentCache;
	}

	private ProductListCache mProductListCache;

	public ProductListCache getProductListCache() {
		if (mProductListCache == null) {
			mProductListCache = new ProductListCache(mCacheManager);
		}

		return mProductListCache;
	}

	private SellerProductsCache mSellerProductCache;

	public SellerProductsCache getSellerProductCache() {
		if (mSellerProductCache == null) {
			mSellerProductCache = new SellerProductsCache(mCacheManager);
		}

		return mSellerProductCache;
	}

	private MyLikesCache mMyLikesCache;

	public MyLikesCache getMyLikesCache() {
		if (mMyLikesCache == null) {
			mMyLikesCache = new MyLikesCache(mCacheManager);
		}

		return mMyLikesCache;
	}

	private MySharesCache mMyShareCache;

	public MySharesCache getMySharesCache() {
		if (mMyShareCache == null) {
			mMyShareCache = new MySharesCache(mCacheManager);
		}

		return mMyShareCache;
	}

	private OrderListCache mOrderListCache;

	public OrderListCache getOrderListCache() {
		if (mOrderListCache == null) {
			mOrderListCache = new OrderListCache(mCacheManager);
		}

		return mOrderListCache;
	}

	private NewCompradorCache mNewCompradorCache;

	public NewCompradorCache getNewCompradorCache() {
		if (mNewCompradorCache == null) {
			mNewCompradorCache = new NewCompradorCache(mCacheManager);
		}

		return mNewCompradorCache;
	}

	private NoticeCache mNoticeCache;

	public NoticeCache getNoticeCache() {
		if (mNoticeCache == null) {
			mNoticeCache = new NoticeCache(mCacheManager);
		}

		return mNoticeCache;
	}

	private AllLeaveMsgCache mAllLeaveMsgCache;

	public AllLeaveMsgCache getAllLeaveMsgCache() {
		if (mAllLeaveMsgCache == null) {
			mAllLeaveMsgCache = new AllLeaveMsgCache(mCacheManager);
		}

		return mAllLeaveMsgCache;
	}

	private FriendTrendCache mFriendTrendCache;

	public FriendTrendCache getFriendTrendCache() {
		if (mFriendTrendCache == null) {
			mFriendTrendCache = new FriendTrendCache(mCacheManager);
		}

		return mFriendTrendCache;
	}

	private CategoryCache mCategoryCache;

	/**
	 * Builds a CategoryCache, which is not the ProductCatalogCache returned by getCateCache,
	 * though both use the same manager.
	 */
	public CategoryCache getCategoryCache() {
		if (mCategoryCache == null) {
			mCategoryCache = new CategoryCache(mCacheManager);
		}

		return mCategoryCache;
	}

	private AlbumPictureCache mAlbumPictureCache;

	public AlbumPictureCache getAlbumPictureCache() {
		if (mAlbumPictureCache == null) {
			mAlbumPictureCache = new AlbumPictureCache(mCacheManager);
		}

		return mAlbumPictureCache;
	}

	private TaShuoListCache mTaShuoListCache;

	public TaShuoListCache getTaShuoListCache() {
		if (mTaShuoListCache == null) {
			mTaShuoListCache = new TaShuoListCache(mCacheManager);
		}

		return mTaShuoListCache;
	}

	private TopicPostCommentWrapperCache mTopicPostCommentWrapperCache;

	public TopicPostCommentWrapperCache getTopicPostCommentWrapperCache() {
		if (mTopicPostCommentWrapperCache == null) {
			mTopicPostCommentWrapperCache = new TopicPostCommentWrapperCache(mCacheManager);
		}

		return mTopicPostCommentWrapperCache;
	}

	private TopicPostLikeWrapperCache mTopicPostLikeWrapperCache;

	public TopicPostLikeWrapperCache getTopicPostLikeWrapperCache() {
		if (mTopicPostLikeWrapperCache == null) {
			mTopicPostLikeWrapperCache = new TopicPostLikeWrapperCache(mCacheManager);
		}

		return mTopicPostLikeWrapperCache;
	}

	private TalksListCache mMyTopicListCache;

	/**
	 * The field and getter names mention a topic list, but the type built and returned is
	 * TalksListCache.
	 */
	public TalksListCache getMyTopicListCache() {
		if (mMyTopicListCache == null) {
			mMyTopicListCache = new TalksListCache(mCacheManager);
		}

		return mMyTopicListCache;
	}

	private TopicItemDetailCache mTopicItemDetailCache;

	public TopicItemDetailCache getTopicItemDetailCache() {
		if (mTopicItemDetailCache == null) {
			mTopicItemDetailCache = new TopicItemDetailCache(mCacheManager);
		}

		return mTopicItemDetailCache;
	}

	/**
	 * These fields back getters further down; each stays null until its getter first runs.
	 */
	private ConversationsCache mConversationsCache;
	private ChatMessagesCache mChatMessagesCache;
	private NewDesignerCache mNewDesignerCache;
	private HotDesignerCache mHotDesignerCache;
	private DeleteConversationCache mDeleteConversationCache;
	private MarketingCategoryCache mMarketingCategoryCache;
	private MessageCommentCache mMessageCommentCache;
	private MessageLetterCache mMessageLetterCache;
	private TopicDetailListCache mTopicDetailListCache;
	private TopicMoreCache mTopicMoreCache;

	public TopicMoreCache getTopicMoreCache() {
		if (mTopicMoreCache == null) {
			mTopicMoreCache = new TopicMoreCache(mCacheManager);
		}

		return mTopicMoreCache;
	}

	private DesignerNewListCache mDesignerNewListCache;

	/**
	 * @return DesignerNewListCache
	 */
	public DesignerNewListCache getDesignerListCache() {
		// Named getDesignerListCache, but it builds and returns a DesignerNewListCache.
		if (mDesignerNewListCache == null) {
			mDesignerNewListCache = new DesignerNewListCache(mCacheManager);
		}
		return mDesignerNewListCache;
	}

	/**
	 * @return HotDesignerCache
	 */
	public HotDesignerCache getHotDesignerCache() {
		if (mHotDesignerCache == null) {
			mHotDesignerCache = new HotDesignerCache(mCacheManager);
		}
		return mHotDesignerCache;
	}

	private DesignerTagCache mDesignerTagCache;

	/**
	 * @Description:获取默认标签缓存
	 * @return DesignerTagCache
	 */
	public DesignerTagCache getDesignerTagCache() {
		if (mDesignerTagCache == null) {
			mDesignerTagCache = new DesignerTagCache(mCacheManager);
		}
		return mDesignerTagCache;
	}

	/**
	 * @Description: 获取手工党的新宠缓存
	 * @return NewHandWorkCache
	 */
	public NewHandWorkCache getNewHandWorkCache() {
		if (mNewHandWorkCache == null) {
			mNewHandWorkCache = new NewHandWorkCache(mCacheManager);
		}
		return mNewHandWorkCache;
	}

	/**
	 * Declared after getNewHandWorkCache, which reads it; field order in Java does not affect
	 * method access, and like the rest it starts null.
	 */
	private NewHandWorkCache mNewHandWorkCache;
	private HotCompradorCache mHotCompradorCache;

	public HotCompradorCache getHotCompradorCache() {
		if (mHotCompradorCache == null) {
			mHotCompradorCache = new HotCompradorCache(mCacheManager);
		}
		return mHotCompradorCache;
	}

	/**
	 * @Description: 获取设计者的新宠缓存
	 * @return NewDesignerCache
	 */
	public NewDesignerCache getNewDesignerCache() {
		if (mNewDesignerCache == null) {
			mNewDesignerCache = new NewDesignerCache(mCacheManager);
		}
		return mNewDesignerCache;
	}

	private HotHandWorkCache mHotHandWorkCache;

	/**
	 * @Description: 获取手工党的热卖缓存
	 * @return HotHandWorkCache
	 */
	public HotHandWorkCache getHotHandWorkCache() {
		if (mHotHandWorkCache == null) {
			mHotHandWorkCache = new HotHandWorkCache(mCacheManager);
		}
		return mHotHandWorkCache;
	}

	/**
	 * @Description: 获取消息列表里面的对话列表缓存
	 * @return ConversationsCache
	 */
	public ConversationsCache getConversationsCache() {
		if (mConversationsCache == null) {
			mConversationsCache = new ConversationsCache(mCacheManager);
		}
		return mConversationsCache;
	}

	/**
	 * @Description: 获取消息列表里面的对话详细内容缓存
	 * @return ChatMessagesCache
	 */
	public ChatMessagesCache getChatMessagesCache() {
		if (mChatMessagesCache == null) {
			mChatMessagesCache = new ChatMessagesCache(mCacheManager);
		}
		return mChatMessagesCache;
	}

	private HotTopicListCache mHotTopicListCache;

	/**
	 * @Description: 热门话题列表缓存
	 * @return HotTopicListCache
	 */
	public HotTopicListCache getHotTopicListCache() {
		if (mHotTopicListCache == null) {
			mHotTopicListCache = new HotTopicListCache(mCacheManager);
		}
		return mHotTopicListCache;
	}

	private TopicCache mTopicCache;
	private TopFanCache mTopFanCache;

	/**
	 * @Description: 话题列表缓存
	 * @return TopicCache
	 */
	public TopicCache getTopicCache() {
		if (mTopicCache == null) {
			mTopicCache = new TopicCache(mCacheManager);
		}
		return mTopicCache;
	}

	/**
	 * @Description: 图文详情页
	 * @return TopicDetailListCache
	 */
	public TopicDetailListCache getTopicDetailListCache() {

		if (mTopicDetailListCache == null) {
			mTopicDetailListCache = new TopicDetailListCache(mCacheManager);
		}
		return mTopicDetailListCache;
	}

	public TopFanCache getTopFanCache() {
		if (mTopFanCache == null) {
			mTopFanCache = new TopFanCache(mCacheManager);
		}
		return mTopFanCache;
	}

	public MarketingCategoryCache getMarketingCategoryCache() {
		if (mMarketingCategoryCache == null) {
			mMarketingCategoryCache = new MarketingCategoryCache(mCacheManager);
		}
		return mMarketingCategoryCache;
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

	public DeleteConversationCache getDeleteConversationCache() {
		if (mDeleteConversationCache == null) {
			mDeleteConversationCache = new DeleteConversationCache(mCacheManager);
		}
		return mDeleteConversationCache;
	}

	private ChatRecordsCache mChatRecordsCache;

	/**
	 * Follows the same pattern; ChatRecordsCache, ChatMessagesCache and ConversationsCache are
	 * three distinct objects over the one manager.
	 */
	public ChatRecordsCache getChatRecordsCache() {
		if (mChatRecordsCache == null) {
			mChatRecordsCache = new ChatRecordsCache(mCacheManager);
		}
		return mChatRecordsCache;
	}

}
