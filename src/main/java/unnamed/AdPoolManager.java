/*
 * Keeps cached ad loaders for each ad-group key in a concurrent map of sorted concurrent sets, so
 * a loader that has been filled once can be served again later. The public methods are thin
 * wrappers around a few private ones. Cache calls go through storeLoader, which skips null,
 * non-cacheable or already-shown loaders, stores the loader's toCache() result and renumbers
 * impression order. Take and peek calls go through pollLoader, which prunes stale entries and
 * returns the set's first entry. High-value entries live in the same map under keys prefixed
 * "AD_POOL_HIGH_ECPM_". getInstance returns one shared manager, createFlat builds separate ones,
 * and mergeFrom moves a separate manager's entries into this one.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

//广告池
public class AdPoolManager
{
	/**
	 * Not final so the createFlat constructor can append "$flat$" plus its suffix, which keeps
	 * each separate pool's log lines apart from the shared pool's.
	 */
	private       String                                     logTag    = "xmscenesdk_" + "AD_LOAD_AD_CACHE_POOL";
	/**
	 * Keys are ad-group names, with or without the high-value prefix. Each value is a sorted set
	 * whose first() is what pollLoader hands out, so the set's ordering decides which cached
	 * loader is served next.
	 */
	private final Map<String, ConcurrentSkipListSet<AdCacheEntry>> cachePool = new ConcurrentHashMap<>();

	/**
	 * Take and peek share this method. It returns null when the key is absent, or when the set is
	 * empty before or after pruning. isPeek false counts one use through addCacheQuoteCount, while
	 * true leaves the count alone. In both cases the returned entry stays in the set.
	 */
	private AdLoader pollLoader(String adComposition, boolean isPeek)
	{
		if (!cachePool.containsKey(adComposition))
		{
			return null;
		}
		else
		{
			ConcurrentSkipListSet<AdCacheEntry> adPool = cachePool.get(adComposition);
			if (adPool == null || adPool.isEmpty())
			{
				return null;
			}
			else
			{
				//移除已经展示的或者过期的
				removeExpired(adPool);

				if (adPool.isEmpty())
				{
					return null;
				}
				else
				{
					// first() throws NoSuchElementException on an empty ConcurrentSkipListSet,
					// which is why emptiness is checked again right after pruning.
					AdCacheEntry     adInfo     = adPool.first();
					AdLoader cacheAdLoader = adInfo.loader;

					// removeExpired already ran, so this branch only catches an entry that turned
					// stale or shown since. It removes the entry and retries, recursing until a
					// usable head or an empty set is found; a retry keeps the outer call's peek
					// or take.
					if (adInfo.isExpired())
					{
						if (SceneAdSdk.isDebug())
						{
							if (adComposition.startsWith("AD_POOL_HIGH_ECPM_"))
							{
								LogUtils.logi(logTag, "[高价值广告位缓存池]，广告组[" + adComposition + "]，从缓存池获取，缓存已过期，" + cacheAdLoader.getPositionId());
							}
							else
							{
								LogUtils.logi(logTag, "[缓存池]，广告组[" + adComposition + "]，从缓存池获取，缓存已过期，" + cacheAdLoader.getPositionId());
							}
						}

						adPool.remove(adInfo);
						return pollLoader(adComposition, isPeek);
					}
					else if (cacheAdLoader.isHasTransferShow())
					{
						if (SceneAdSdk.isDebug())
						{
							if (adComposition.startsWith("AD_POOL_HIGH_ECPM_"))
							{
								LogUtils.logi(logTag, "[高价值广告位缓存池]，广告组[" + adComposition + "]，从缓存池获取，该广告已经展示，" + cacheAdLoader.getPositionId());
							}
							else
							{
								LogUtils.logi(logTag, "[缓存池]，广告组[" + adComposition + "]，从缓存池获取，该广告已经展示，" + cacheAdLoader.getPositionId());
							}
						}

						adPool.remove(adInfo);
						return pollLoader(adComposition, isPeek);
					}
					else
					{
						if (SceneAdSdk.isDebug())
						{
							if (adComposition.startsWith("AD_POOL_HIGH_ECPM_"))
							{
								LogUtils.logi(logTag, "[高价值广告位缓存池]，广告组[" + adComposition + "]，从缓存池获取，" + cacheAdLoader.getPositionId());
							}
							else
							{
								LogUtils.logi(logTag, "[缓存池]，广告组[" + adComposition + "]，从缓存池获取，" + cacheAdLoader.getPositionId());
							}
						}
						if (SceneAdSdk.isDebug())
						{
							if (adComposition.startsWith("AD_POOL_HIGH_ECPM_"))
							{
								LogUtils.logi(logTag, "[高价值广告位缓存池]，广告组[" + adComposition + "]，" + adPool.toString());
							}
							else
							{
								LogUtils.logi(logTag, "[缓存池]，广告组[" + adComposition + "]，" + adPool.toString());
							}
						}

						// Only a real take counts as a use of the cached loader. A peek lets
						// callers inspect the head without changing that count.
						if (!isPeek)
						{
							cacheAdLoader.addCacheQuoteCount();
						}
						// Runs for every loader handed out, peeked or taken.
						cacheAdLoader.getStatisticsAdBean().setAdPoolCachePlacementEcpm(-1.0);
						return cacheAdLoader;
					}
				}
			}
		}
	}

	/**
	 * Initialization-on-demand holder. Class loading creates INSTANCE once, on the first
	 * getInstance call, with no explicit locking.
	 */
	private static class Holder
	{
		private static final AdPoolManager INSTANCE = new AdPoolManager();
	}

	public static AdPoolManager getInstance()
	{
		return Holder.INSTANCE;
	}

	private AdPoolManager()
	{

	}

	/**
	 * Each call returns a new manager with its own empty map, independent of getInstance. For
	 * example, createFlat("A") logs under "xmscenesdk_AD_LOAD_AD_CACHE_POOL$flat$A".
	 */
	public static AdPoolManager createFlat(String suffix)
	{
		return new AdPoolManager(suffix);
	}

	private AdPoolManager(String suffix)
	{
		// The field initializer runs before this body, so logTag already holds the base tag when
		// the suffix is appended.
		logTag = logTag + "$flat$" + suffix;
	}

	/**
	 * 移除缓存过期的或者广告已经展示的缓存
	 */
	private void removeExpired(ConcurrentSkipListSet<AdCacheEntry> concurrentSkipListSet)
	{
		if (concurrentSkipListSet == null)
		{
			return;
		}

		// Iteration over a ConcurrentSkipListSet is weakly consistent, so removing entries inside
		// this loop throws no ConcurrentModificationException. An entry is dropped when it reports
		// isExpired() or its loader reports isHasTransferShow().
		for (AdCacheEntry adInfo : concurrentSkipListSet)
		{
			if (adInfo.isExpired())
			{
				concurrentSkipListSet.remove(adInfo);
			}
			else
			{
				AdLoader loader = adInfo.loader;
				if (loader.isHasTransferShow())
				{
					concurrentSkipListSet.remove(adInfo);
				}
			}
		}
	}

	/**
	 * 重设加载器的展示顺序
	 *
	 * @param concurrentSkipListSet 广告缓存池
	 * @param impressionOrder       展示顺序
	 */
	private void resetImpressionOrder(ConcurrentSkipListSet<AdCacheEntry> concurrentSkipListSet, int impressionOrder)
	{
		if (concurrentSkipListSet == null)
		{
			return;
		}
		// Renumbers every entry in set order, starting at the given value. With three entries and
		// a start of 1, they get 1, 2 and 3.
		for (AdCacheEntry adInfo : concurrentSkipListSet)
		{
			adInfo.loader.setImpressionOrder(impressionOrder);
			impressionOrder++;
		}
	}

	/**
	 * 缓存广告
	 *
	 * @param adComposition 所属广告组
	 * @param adLoader      广告加载器
	 */
	private void storeLoader(String adComposition, AdLoader adLoader)
	{
		// Null, non-cacheable and already-shown loaders each return before the pool is touched.
		if (adLoader == null)
		{
			return;
		}else if (!adLoader.isSupportCache())
		{
			if (SceneAdSdk.isDebug())
			{
				if (adComposition.startsWith("AD_POOL_HIGH_ECPM_"))
				{
					LogUtils.logi(logTag, "[高价值广告位缓存池]，广告组[" + adComposition + "]，此广告类型不支持缓存，" + adLoader.getPositionId());
				}
				else
				{
					LogUtils.logi(logTag, "[缓存池]，广告组[" + adComposition + "]，此广告类型不支持缓存，" + adLoader.getPositionId());
				}
			}
			return;
		}

		if (adLoader.isHasTransferShow())
		{
			if (SceneAdSdk.isDebug())
			{
				if (adComposition.startsWith("AD_POOL_HIGH_ECPM_"))
				{
					LogUtils.logi(logTag, "[高价值广告位缓存池]，广告组[" + adComposition + "]，此广告类型已经展示过了，" + adLoader.getPositionId());
				}
				else
				{
					LogUtils.logi(logTag, "[缓存池]，广告组[" + adComposition + "]，此广告类型已经展示过了，" + adLoader.getPositionId());
				}
			}
			return;
		}else {
			AdWorker adWorker = adLoader.getTargetWorker();
			if (adWorker != null)
			{
				//是否填充AdPositionId缓存池的广告
				boolean isFillVADMode = adWorker.isFillVAdPosIdCacheMode();
				//是否是填充AdPositionId缓存池的广告的Host/AdPositionId
				boolean isFillVADHostAdId = adWorker.isLoadVAdPosIdHostRequest();
				// Either variant-position flag wins, so the high-value cache flag is set only when
				// neither holds. With no target worker, neither flag is set.
				if (isFillVADMode || isFillVADHostAdId) {
					adLoader.setVADPosIdRequest();
				} else if (adWorker.isFillHighEcpmPoolMode())
				{
					//设置信息流的高价值广告位缓存
					adLoader.setHighEcpmPoolCache();
				}
			}
			// The pool stores this toCache() result rather than adLoader itself, and the later log
			// lines report it.
			AdLoader cacheLoader = adLoader.toCache();

			int impressionOrder = 0;
			//加载器的展示顺序
			ConcurrentSkipListSet<AdCacheEntry> concurrentSkipListSet;
			if (cachePool.containsKey(adComposition))
			{
				concurrentSkipListSet = cachePool.get(adComposition);
				if (concurrentSkipListSet == null)
				{
					//广告位类型-对应的广告还没缓存过
					concurrentSkipListSet = new ConcurrentSkipListSet<>();
				}
			}
			else
			{
				// A new key gets its set registered at once. The put further down registers the
				// set again on every path, including the set created for a null lookup.
				concurrentSkipListSet = new ConcurrentSkipListSet<>();
				cachePool.put(adComposition, concurrentSkipListSet);
			}

			// Set membership goes by comparison, so an entry that compares equal to one already
			// present is not added a second time.
			concurrentSkipListSet.add(AdCacheEntry.of(cacheLoader));

			//本次广告加载的唯一深拷贝Loader的展示顺序，已经缓存池中存在加载器，展示顺序需要+1
			if (adWorker != null && adWorker.isNormalMode() && adLoader.getSucceedLoader() != null) {
				impressionOrder = 1;
			}
			//重设加载器的展示顺序
			resetImpressionOrder(concurrentSkipListSet, impressionOrder);

			if (SceneAdSdk.isDebug())
			{
				if (adComposition.startsWith("AD_POOL_HIGH_ECPM_"))
				{
					LogUtils.logi(logTag, "[高价值广告位缓存池]，广告组[" + adComposition + "]，添加到缓存池，" + cacheLoader.getPositionId());
				}
				else
				{
					LogUtils.logi(logTag, "[缓存池]，广告组[" + adComposition + "]，添加到缓存池，" + cacheLoader.getPositionId());
				}
			}
			cachePool.put(adComposition, concurrentSkipListSet);

			if (SceneAdSdk.isDebug())
			{
				if (adComposition.startsWith("AD_POOL_HIGH_ECPM_"))
				{
					LogUtils.logi(logTag, "[高价值广告位缓存池]，广告组[" + adComposition + "]，" + concurrentSkipListSet.toString());
				}
				else
				{
					LogUtils.logi(logTag, "[缓存池]，广告组[" + adComposition + "]，" + concurrentSkipListSet.toString());
				}
			}
		}

	}

	/**
	 * 移除已经被使用的广告或者AdPositionId缓存池中的广告
	 * @param adComposition 所属广告组
	 * @param adLoader      广告加载器
	 */
	private void removeCached(String adComposition, AdLoader adLoader)
	{
		if (adComposition == null)
		{
			return;
		}

		if (cachePool.containsKey(adComposition))
		{
			ConcurrentSkipListSet<AdCacheEntry> adPool = cachePool.get(adComposition);
			if (!adPool.isEmpty())
			{
				// The lookup wraps adLoader in a fresh AdCacheEntry, so removal succeeds only if
				// the set holds an entry comparing equal to that wrapper. This log line is written
				// whether or not debug mode is on.
				if (adPool.remove(AdCacheEntry.of(adLoader)))
				{
					if (adComposition.startsWith("AD_POOL_HIGH_ECPM_"))
					{
						LogUtils.logi(logTag, "[高价值广告位缓存池]，广告组[" + adComposition + "]，从缓存池移除，" + adLoader.getPositionId());
					}
					else
					{
						LogUtils.logi(logTag, "[缓存池]，广告组[" + adComposition + "]，从缓存池移除，" + adLoader.getPositionId());
					}
				}
				if (SceneAdSdk.isDebug())
				{
					if (adComposition.startsWith("AD_POOL_HIGH_ECPM_"))
					{
						LogUtils.logi(logTag, "[高价值广告位缓存池]，广告组[" + adComposition + "]，" + adPool.toString());
					}
					else
					{
						LogUtils.logi(logTag, "[缓存池]，广告组[" + adComposition + "]，" + adPool.toString());
					}
				}
			}
		}
	}

	/**
	 * 根据广告组的唯一key值获取缓存set，此方法内不做任何处理，获取加载器前必须要判断这个set中是否还有相应缓存
	 * @return 1， 不在缓存池数组中，直接返回null ，， 2， 在缓存池中，但是缓存池是空的，返回空
	 */
	private ConcurrentSkipListSet<AdCacheEntry> getCacheSet(String adComposition) {
		// Returns the live set stored in the map, not a copy. That is why mergeFrom clearing the
		// result empties the other manager's stored set.
		if (adComposition == null)
		{
			return null;
		}else if (!cachePool.containsKey(adComposition))
		{
			return null;
		}else
		{
			return cachePool.get(adComposition);
		}
	}

	//取出广告
	private AdLoader takeLoader(String adComposition)
	{
		return pollLoader(adComposition, false);
	}

	//广告池中是否有广告
	private boolean hasAvailable(String adComposition)
	{
		if (adComposition == null)
		{
			return false;
		}

		if (cachePool.containsKey(adComposition))
		{
			ConcurrentSkipListSet<AdCacheEntry> adPool = cachePool.get(adComposition);
			// Checking has a side effect: it prunes expired and shown entries, so the set can
			// shrink. A null set returns from pruning, and the result is then false.
			removeExpired(adPool);

			return adPool != null && !adPool.isEmpty();
		}
		else
		{
			return false;
		}
	}

	//通过sessionId找到loader
	public AdLoader findLoaderBySession(String adComposition, String sessionId, int type) {
		if (sessionId == null)
		{
			return null;
		}

		// type 1 selects the high-value key; any other value selects the plain key.
		String logicPosition = type == 1 ? "AD_POOL_HIGH_ECPM_" + adComposition : adComposition;

		if (!cachePool.containsKey(logicPosition))
		{
			return null;
		}

		ConcurrentSkipListSet<AdCacheEntry> adPool = cachePool.get(logicPosition);
		if (adPool == null) {
			return null;
		}

		// Linear scan that skips expired, null-loader and shown entries without removing them. It
		// returns the first session match in set order and does not add a cache quote count the
		// way a take does.
		for (AdCacheEntry adInfo : adPool)
		{
			if (adInfo.isExpired())
			{
				continue;
			}

			AdLoader loader = adInfo.loader;
			if (loader == null) {
				continue;
			}

			if (loader.isHasTransferShow()) {
				continue;
			}

			String adPoolSessionId = loader.getSessionId();

			if (sessionId.equals(adPoolSessionId)) {
				return loader;
			}
		}

		return null;
	}

	/**
	 * 将另一个池子里的广告移动到本缓存池
	 */
	public void mergeFrom(
		int type,
		String adComposition,
		AdPoolManager adPoolManager)
	{
		// The argument manager is the source and this manager is the destination, both looked up
		// under the same computed key.
		String logicPosition = type == 1 ? "AD_POOL_HIGH_ECPM_" + adComposition : adComposition;

		LogUtils.logi(logTag, "广告组[" + logicPosition + "]执行 [临时缓存池] 广告位转移 [公用缓存池]");

		ConcurrentSkipListSet<AdCacheEntry> temporaryPool = adPoolManager.getCacheSet(logicPosition);
		if (temporaryPool != null) {
			LogUtils.logi(logTag, "[临时缓存池]，广告组[" + logicPosition + "]，" + temporaryPool.toString());

			ConcurrentSkipListSet<AdCacheEntry> commonPool = cachePool.get(logicPosition);
			if (commonPool == null)
			{
				commonPool = new ConcurrentSkipListSet<>();
				cachePool.put(logicPosition, commonPool);
			}
			// addAll keeps a single copy of entries that compare equal, and merged entries keep
			// the impression order they already had. clear() then empties the source set but
			// leaves its key in the source map.
			commonPool.addAll(temporaryPool);
			LogUtils.logi(logTag, "[缓存池]，广告组[" + logicPosition + "]，" + commonPool.toString());

			//清空临时池子
			temporaryPool.clear();
			LogUtils.logi(logTag, "[临时缓存池]，广告组[" + logicPosition + "]，" + temporaryPool.toString());
		} else {
			LogUtils.logi(logTag, "广告组[" + logicPosition + "] [临时缓存池] 空空如也，不用转移");
		}
	}

	/**
	 * 根据广告位类型将广告放入对应缓存池
	 */
	public void cacheForType(String adComposition, int type, AdLoader adLoader)
	{
		// type 1 routes to the high-value key; every other value goes to the plain key.
		if (type == 1)
		{
			cacheHighEcpm(adComposition, adLoader);
		}
		else
		{
			cacheLoader(adComposition, adLoader);
		}
	}

	public void remove(String adComposition, AdLoader adLoader)
	{
		removeCached(adComposition, adLoader);
	}

	public boolean hasCache(String adComposition)
	{
		return hasAvailable(adComposition);
	}

	public void cacheHighEcpm(String adComposition, AdLoader adLoader)
	{
		String logicPosition = "AD_POOL_HIGH_ECPM_" + adComposition;
		storeLoader(logicPosition, adLoader);
	}

	public boolean hasHighEcpm(String adComposition)
	{
		String logicPosition = "AD_POOL_HIGH_ECPM_" + adComposition;
		return hasAvailable(logicPosition);
	}

	/**
	 * A take: counts one use on the returned loader.
	 */
	public AdLoader obtainLoader(String adComposition)
	{
		return takeLoader(adComposition);
	}

	public void cacheLoader(String adComposition, AdLoader adLoader)
	{
		storeLoader(adComposition, adLoader);
	}

	/**
	 * A peek: returns the same head a take would, without counting a use.
	 */
	public AdLoader peekLoader(String adComposition) {
		return pollLoader(adComposition, true);
	}

	public AdLoader peekHighEcpm(String adComposition) {
		String logicPosition = "AD_POOL_HIGH_ECPM_" + adComposition;
		return pollLoader(logicPosition, true);
	}

	public AdLoader takeHighEcpm(String adComposition)
	{
		String logicPosition = "AD_POOL_HIGH_ECPM_" + adComposition;
		return takeLoader(logicPosition);
	}
}
