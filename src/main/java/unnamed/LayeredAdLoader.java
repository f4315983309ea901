/*
 * Runs one layer of a waterfall of ad loaders, linked to later layers through nextLayer. startLoad
 * starts every loader in the layer and arms a main-thread timeout. Each loader then reports
 * through onLoadSuccess or onLoadFailed into handleLoadResult, which caches loaded ads, tracks the
 * heaviest one in bestAd, and either selects an ad for the layer or hands over to the next layer
 * via loadNextLayer. When the timeout fires first, onLoadTimeout sets timedOut and falls back to
 * the cache and then to the layers' timeout lists. When a bidding observer is attached, outcomes
 * are sent as CompareEvent notifications instead of loadListener callbacks. The paths share
 * filled, timedOut, bestAd and groupFilled, so the order in which those flags are set matters.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Observer;

public abstract class LayeredAdLoader extends AdLayerBase {

    /**
     * Created lazily by addObserver. While it has observers, every outcome goes out as a
     * CompareEvent and the listener-callback branches are skipped.
     */
    public BiddingObservable biddingNotifier;
    /**
     * Candidate and selected loaders, recomputed by refreshChain and seeded by startLoad.
     * findChainHead may return a later layer's chain instead of this one.
     */
    public final LoaderChain loaderChain = new LoaderChain();
    /**
     * Bound to the main looper; its only posted task is the layer timeout, so
     * removeCallbacksAndMessages(null) cancels exactly that timeout.
     */
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * -1 means startLoad never reached a loader. Otherwise it holds the ecpm of the last loader in
     * the chain, and loadNextLayer only reports it when it is >= 0.
     */
    public double lastEcpm = -1.0;
    public AdLoader bestAd;
    public volatile boolean finished = false;
    /**
     * Set once this layer has committed to an ad, or after the last layer dispatched its result.
     * While set, handleLoadResult and fallbackToBest stop selecting further ads.
     */
    public boolean groupFilled;

    public LayeredAdLoader(LayerConfig config) {
        super(config);
    }

    /**
     * Reports total failure to the tracker and the listener; dispatchResult posts it through
     * TaskRunner.
     */
    private void notifyAllFailed() {
        if (tracker != null) {
            tracker.log("所有广告源加载失败");
        }
        AdLogger.log(tag, logPrefix + "回调无填充，触发监听", logTarget);
        if (loadListener != null) {
            loadListener.onAdFailed("所有广告源加载失败");
        }
    }

    /**
     * getFilledAd is read once for tracker details and again for the log. A null ad logs an empty
     * id instead of failing.
     */
    private void notifyAdLoaded() {
        if (tracker != null) {
            AdLoader filledAd = getFilledAd();
            if (filledAd != null) {
                tracker.log("广告源：" + filledAd.getSource().getName());
                tracker.log("策略中的优先级：" + priority);
                tracker.log("优先级中的权重：" + filledAd.getWeight());
                tracker.log("是否从缓存获取：" + tracker.isFromCache());
                tracker.log("广告源ID：" + filledAd.getAdId());
            }
        }
        final AdLoader adLoader = getFilledAd();
        final String adId = adLoader != null ? adLoader.getAdId() : "";
        AdLogger.log(tag, logPrefix + "11回调有填充[" + adId + "]，触发监听", logTarget);
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }

    private void notifyAdReady(AdLoader adLoader) {
        AdLogger.log(tag, logPrefix + "回调有填充[" + adLoader.getAdId() + "]，触发监听", logTarget);
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }

    /**
     * Runs on the main thread after timeoutDelay unless a fill cancelled it. timedOut is set first
     * so that later loader callbacks skip requestFill and send late-loaded ads into
     * onLayerTimeout.
     */
    private void onLoadTimeout() {
        timedOut = true;
        filled = false;
        AdLoader adLoader = pollCache(slotId, 0);
        // An ad the tracker already holds takes precedence over the polled cache entry, but only
        // when its ad type matches this layer's.
        AdLoader cachedAd = tracker != null ? tracker.getLoadedAd() : null;
        if (cachedAd != null && cachedAd.getAdType().equals(adType)) {
            AdLogger.log(tag, logPrefix + "showCache已使用实时加载的广告", logTarget);
            adLoader = cachedAd;
        }
        if (adLoader != null) {
            AdLogger.log(tag, logPrefix + "从缓存获取成功，" + adLoader.getAdId(), logTarget);
            setSelected(adLoader);
            filled = true;
            notifyBidResult(adLoader);
            AdLogger.debug(tag, logPrefix + "瀑布流超时，保底调用一次Unit上报");
            requestFill();
        } else {
            AdLogger.log(tag, logPrefix + "加载失败，失败原因：超时 & 从缓存获取失败", logTarget);
            // Only the last layer searches the timeout lists. The search walks from the first
            // layer and takes the first list that yields an ad, then clears this layer's own list.
            // requestFill runs whether or not the search succeeded.
            if (nextLayer == null) {
                AdLayerBase first = getManager().getFirstLayer();
                while (first != null) {
                    if (first.timeoutList.size() > 0) {
                        AdLoader controlTimeoutAd = pickFromList(first.timeoutList);
                        if (controlTimeoutAd != null) {
                            AdLogger.log(tag, logPrefix + "从超时列表获取成功，" + controlTimeoutAd.getAdId(), logTarget);
                            setSelected(controlTimeoutAd);
                            filled = true;
                            timeoutList.clear();
                            notifyBidResult(controlTimeoutAd);
                            break;
                        }
                    }
                    first = first.getNext();
                }
                AdLogger.debug(tag, logPrefix + "最后一层瀑布流超时，保底调用一次Unit上报");
                requestFill();
            }
        }
        // More layers are loaded even after a fill when the count is short. For example, with
        // fillCount 3 and a count of 1, loadNextLayer still runs.
        if (!filled || fillCounter.getCount() < fillCount) {
            loadNextLayer();
        }
    }

    /**
     * Called only by the last layer. With observers it emits a single compare event. Otherwise it
     * tries addFallback, then reports the filled ad or total failure on TaskRunner, and reports
     * fill to the tracker. onAfterLoad runs on both branches.
     */
    public void dispatchResult() {
        if (hasObservers()) {
            CompareEvent event = new CompareEvent("COMPARE_BIDDING_GROUP_ECPM_TYPE");
            biddingNotifier.notifyObservers(event);
        } else {
            if (addFallback(null)) {
                filled = true;
            }
            final AdLoader filledAd = getFilledAd();
            if (filledAd != null) {
                fallbackUsed = true;
                filled = true;
                AdLogger.log(tag, logPrefix + "实时加载无广告返回，从共享池/兜底池补充了一个", logTarget);
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyAdReady(filledAd);
                    }
                });
            } else {
                AdLogger.log(tag, logPrefix + "所有分层加载失败，回调无填充", logTarget);
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyAllFailed();
                    }
                });
            }
            if (tracker != null) {
                tracker.reportFill(slotId);
            }
        }
        onAfterLoad();
    }

    /**
     * Cancelled by any path that calls timeoutHandler.removeCallbacksAndMessages(null); if not
     * cancelled it triggers onLoadTimeout.
     */
    public void scheduleTimeout() {
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadTimeout();
            }
        }, timeoutDelay);
    }

    /**
     * Tells observers the ecpm of the layer being left, then starts the next layer. On the last
     * layer it dispatches the final result and marks the group filled.
     */
    public void loadNextLayer() {
        if (hasObservers() && lastEcpm >= 0.0) {
            CompareEvent event = new CompareEvent("COMPARE_GROUP_LOAD_NEXT");
            event.ecpm = lastEcpm;
            biddingNotifier.notifyObservers(event);
        }
        if (nextLayer != null) {
            AdLogger.log(tag, logPrefix + "开始下一分层加载", logTarget);
            logBuffer.setLength(0);
            nextLayer.startLoad();
        } else {
            AdLogger.log(tag, logPrefix + "当前分层为最后分层，无下一分层", logTarget);
            dispatchResult();
            groupFilled = true;
        }
    }

    @Override
    public AdLoader findFilledAd(boolean isTopLayer) {
        AdLoader cached = getCachedAd(isTopLayer);
        if (cached != null) {
            return cached;
        }
        if (nextLayer != null) {
            return nextLayer.findFilledAd(isTopLayer);
        }
        return null;
    }

    /**
     * Walks the leading run of sequential loaders. The first one becomes the candidate, and a
     * later valid loader replaces the candidate while the current one is not loaded. The candidate
     * persists across calls.
     */
    public void refreshChain() {
        AdLoader loader = headLoader;
        while (loader != null && loader.sequential) {
            if (loaderChain.candidate != null) {
                if (!loaderChain.candidate.loaded && !loader.isInvalid()) {
                    loaderChain.candidate = loader;
                }
            } else {
                loaderChain.candidate = loader;
            }
            loader = loader.getNextLoader();
        }
        // selected is bestAd when one exists. Otherwise it is the loader after the candidate, or
        // the next layer's head when the candidate is last.
        if (loaderChain.candidate != null) {
            if (bestAd != null) {
                loaderChain.selected = bestAd;
            } else {
                AdLoader next = loaderChain.candidate.getNextLoader();
                if (next != null) {
                    loaderChain.selected = next;
                } else if (nextLayer != null && nextLayer.headLoader != null) {
                    loaderChain.selected = nextLayer.headLoader;
                }
            }
        }
    }

    @Override
    public void startLoad() {
        timeoutList.clear();
        if (isEmpty()) {
            loadNextLayer();
        } else {
            AdLoader loader = headLoader;
            while (loader != null) {
                AdLogger.log(tag, logPrefix + "子位置[" + loader.getPosition() + "]，" + loader.getAdId() + "，" + loader.getSource().getName() + " 开始加载", logTarget);
                logBuffer.append("第[").append(getLayerIndex()).append("]层开始执行; ");
                loader.startRequest();
                getManager().onLayerStart(adType);
                AdLoader nextLoader = loader.getNextLoader();
                if (nextLoader == null) {
                    lastEcpm = loader.getEcpm();
                }
                loader = nextLoader;
            }
            // When shouldSkipTimeout holds, the layer is collecting several fills and runs without
            // a timeout, so only loader callbacks can end it.
            if (!shouldSkipTimeout()) {
                scheduleTimeout();
            } else {
                AdLogger.debug(tag, logPrefix + "瀑布流需要填充多个，当前组不需要设置组内超时");
            }
            loaderChain.selected = headLoader;
        }
    }

    @Override
    public void onLoadFailed(AdLoader adLoader) {
        AdLogger.log(tag, logPrefix + "子位置[" + adLoader.getPosition() + "]，" + adLoader.getAdId() + " 加载失败", logTarget);
        logBuffer.append("第[").append(adLoader.getLayerIndex()).append("]层.").append("onAdFailed([").append(adLoader.getAdId()).append(", ").append(adLoader.getWeight()).append("]); ");
        handleLoadResult(adLoader);
        if (!timedOut) {
            if (headLoader != null) {
                requestFill();
            } else if (hasObservers()) {
                CompareEvent event = new CompareEvent("COMPARE_GROUP_COMPARE_ECPM");
                biddingNotifier.notifyObservers(event);
            }
        }
    }

    @Override
    public void onLoadSuccess(AdLoader adLoader) {
        AdLogger.log(tag, logPrefix + "子位置[" + adLoader.getPosition() + "]，" + adLoader.getAdId() + " 加载成功，ecpm：" + adLoader.getEcpm(), logTarget);
        logBuffer.append("第[").append(adLoader.getLayerIndex()).append("]层.").append("onAdLoaded([").append(adLoader.getAdId()).append(", ").append(adLoader.getWeight()).append("]); ");
        handleLoadResult(adLoader);
        if (!timedOut) {
            if (headLoader != null) {
                requestFill();
            } else if (hasObservers()) {
                CompareEvent event = new CompareEvent("COMPARE_GROUP_COMPARE_ECPM");
                biddingNotifier.notifyObservers(event);
            }
        }
    }

    @Override
    public void addObserver(Observer observer) {
        if (biddingNotifier == null) {
            biddingNotifier = new BiddingObservable();
        }
        biddingNotifier.addObserver(observer);
    }

    @Override
    public void requestFill() {
        if (hasObservers()) {
            CompareEvent event = new CompareEvent("UPLOAD_AD_UNIT_REQUEST_EVENT_TYPE");
            biddingNotifier.notifyObservers(event);
            return;
        }
        if (isFillEnabled()) {
            if (nextLayer == null) {
                getManager().notifyFill(adType);
            }
        } else {
            if (needsFill() && !filled) {
                if (nextLayer == null) {
                    getManager().notifyFill(adType);
                }
                return;
            }
            if (timedOut) {
                AdLoader candidate = getFilledAd();
                if (candidate != null) {
                    getManager().notifyFill(adType);
                    return;
                } else if (nextLayer == null) {
                    getManager().notifyFill(adType);
                    return;
                }
            }
            if (needsFill()) {
                getManager().notifyFill(adType);
            }
        }
    }

    /**
     * Returns nothing unless the layer is filled. Without a head loader, only the top layer
     * retries by peeking the cache, selecting the hit and rerunning the lookup.
     */
    public AdLoader getCachedAd(boolean isTopLayer) {
        if (filled) {
            if (headLoader != null) {
                return headLoader.tryGetCached();
            }
            if (!isTopLayer) {
                return null;
            }
            AdLoader adLoader = peekCache(false);
            if (adLoader != null) {
                AdLogger.log(tag, logPrefix + "重新从缓存获取成功，" + adLoader.getAdId(), logTarget);
                filled = true;
                setSelected(adLoader);
                return getCachedAd(isTopLayer);
            }
        }
        return null;
    }

    /**
     * Prefers the deepest later layer whose chain has a candidate and falls back to this layer's
     * chain.
     */
    public LoaderChain findChainHead() {
        if (nextLayer != null && nextLayer instanceof LayeredAdLoader) {
            LoaderChain nextChain = ((LayeredAdLoader) nextLayer).findChainHead();
            if (nextChain.candidate != null) {
                return nextChain;
            }
        }
        return loaderChain;
    }

    /**
     * Strictly greater weight, so equal weights return false.
     */
    public boolean hasHigherWeight(AdLoader a, AdLoader b) {
        return a.getWeight() > b.getWeight();
    }

    public StringBuffer getLog() {
        return logBuffer;
    }

    /**
     * With fillCount 3 and a count of 2, the next layer loads. With a count of 3 it only logs
     * completion. A fillCount of 1 or less just logs that multiple fill is not configured.
     */
    public void logFillStatus(AdLoader adLoader) {
        if (fillCounter.getCount() < fillCount && needsFill()) {
            AdLogger.warn(tag, logPrefix + "当前填充个数为：" + fillCounter.getCount() + "，不满足服务器配置的填充个数：" + fillCount + "，继续下一层填充");
            loadNextLayer();
        } else if (needsFill() && fillCount > 1 && fillCounter.getCount() >= fillCount) {
            AdLogger.warn(tag, logPrefix + "当前填充个数为：" + fillCounter.getCount() + "，已满足服务器配置的填充个数：" + fillCount + "，【填充完成】");
        } else if (needsFill() && fillCount <= 1) {
            AdLogger.info(tag, logPrefix + "当前广告位没有配置瀑布流填充多个缓存");
        }
    }

    public boolean hasObservers() {
        return biddingNotifier != null && biddingNotifier.countObservers() > 0;
    }

    /**
     * Handles an ad that loaded after the layer timed out. It is cached and added to timeoutList,
     * which the last layer's onLoadTimeout may later pick from. checkComplete runs whether or not
     * an ad was given.
     */
    public void onLayerTimeout(AdLoader adLoader) {
        if (adLoader != null) {
            AdLogger.log(tag, logPrefix + "子位置[" + adLoader.getPosition() + "]，" + adLoader.getAdId() + " 分层已超时，放缓存池，id是： " + adLoader.getAdId(), logTarget);
            logBuffer.append("call deleteAdLoader in checkIsLoadTimeout(); ");
            removeLoader(adLoader);
            cacheAd(slotId, adLoader);
            logBuffer.append("call addAdLoader in checkIsLoadTimeout(); ");
            addLoader(adLoader);
            timeoutReported = true;
            timeoutList.add(adLoader);
            if (shouldNotify()) {
                tracker.reportFill(slotId);
            }
        } else {
            AdLogger.log(tag, logPrefix + "分层超时，不处理", logTarget);
        }
        checkComplete();
    }

    /**
     * For example, a total of 2 with priority 3 skips the timeout. A total of 0 never does.
     */
    public final boolean shouldSkipTimeout() {
        return fillCounter.getTotal() > 0 && fillCounter.getTotal() <= priority;
    }

    /**
     * Called for every loader result. addRecord and the fill count run before the timeout check,
     * so late fills are still counted.
     */
    public void handleLoadResult(AdLoader adLoader) {
        // With no loaders left, a loaded ad that canCache rejects is still moved into the slot
        // cache before returning.
        if (isEmpty()) {
            AdLogger.log(tag, logPrefix + "adLoadersIsEmpty", logTarget);
            if (adLoader.loaded && !adLoader.canCache()) {
                removeLoader(adLoader);
                cacheAd(slotId, adLoader);
                if (shouldNotify()) {
                    tracker.reportFill(slotId);
                }
            }
            return;
        }

        refreshChain();
        logBuffer.append("on checkStatus: [");
        logBuffer.append(adLoader.getAdId());
        logBuffer.append(", ");
        logBuffer.append(adLoader.getWeight());
        logBuffer.append("]; ");

        if (adLoader.loaded) {
            addRecord(adLoader);
            fillCounter.increment();
            if (timedOut) {
                onLayerTimeout(adLoader);
                return;
            }
            // True when a nonzero total differs from priority, for example total 2 and priority 1.
            // Each loaded ad is then cached and selected without notifyBidResult, and the timeout
            // is cancelled.
            if (hasMultipleFill()) {
                AdLogger.info(tag, logPrefix + "配置了多个填充[" + fillCount + "]，后续有填充直接放缓存池，当前已填充个数：" + fillCounter.getCount());
                timeoutHandler.removeCallbacksAndMessages(null);
                filled = true;
                removeLoader(adLoader);
                cacheAd(slotId, adLoader);
                setSelected(adLoader);
                bestAd = adLoader;
                if (shouldNotify()) {
                    tracker.reportFill(slotId);
                }
            } else if (!groupFilled && hasHigherWeightThanBest(adLoader)) {
                timeoutHandler.removeCallbacksAndMessages(null);
                filled = true;
                logBuffer.append("call deleteAdLoader in checkStatus() 1; ");
                removeLoader(adLoader);
                cacheAd(slotId, adLoader);
                setSelected(adLoader);
                AdLogger.log(tag, logPrefix + "子位置[" + adLoader.getPosition() + "]，" + adLoader.getAdId() + " 回调加载成功，id是： " + adLoader.getAdId(), logTarget);
                bestAd = adLoader;
                notifyBidResult(adLoader);
                groupFilled = true;
                fillCounter.add(priority);
            } else {
                // bestAd is replaced when the new loader's weight exceeds its. Ties keep the
                // earlier ad.
                if (bestAd == null || hasHigherWeight(adLoader, bestAd)) {
                    bestAd = adLoader;
                }
                AdLogger.log(tag, logPrefix + "子位置[" + adLoader.getPosition() + "]，" + adLoader.getAdId() + " 放缓存池，id是： " + adLoader.getAdId(), logTarget);
                logBuffer.append("call deleteAdLoader in checkStatus() 2; ");
                removeLoader(adLoader);
                cacheAd(slotId, adLoader);
            }
            // Runs after every successful load that did not time out, which may start the next
            // layer when the fill count is still short.
            logFillStatus(adLoader);
        } else {
            AdLogger.log(tag, logPrefix + "子位置[" + adLoader.getPosition() + "]，" + adLoader.getAdId() + " 广告加载失败，id是： " + adLoader.getAdId(), logTarget);
            AdLogger.info(tag, logPrefix + "配置了多个填充[" + fillCount + "]，代码位[" + adLoader.getAdId() + "]加载失败，当前已填充个数：" + fillCounter.getCount());
            if (timedOut) {
                AdLogger.log(tag, logPrefix + "分层超时，不处理", logTarget);
                return;
            }
            // Failures after a timeout are ignored; otherwise the best loaded ad may still be
            // promoted.
            fallbackToBest(adLoader);
        }
    }

    @Override
    public void release() {
        timeoutHandler.removeCallbacksAndMessages(null);
        if (biddingNotifier != null) {
            biddingNotifier.deleteObservers();
        }
        super.release();
    }

    /**
     * A total of 0 or a total equal to priority means single fill.
     */
    public boolean hasMultipleFill() {
        return fillCounter.getTotal() > 0 && fillCounter.getTotal() != priority;
    }

    @Override
    public LoaderChain getLoaderChain() {
        return findChainHead();
    }

    /**
     * Promotes bestAd if the group is unfilled and it passes hasHigherWeightThanBest, then
     * rechecks the fill count. If fill is enabled and nothing has loaded, the layer is finished
     * and, unless timed out, the next layer starts. checkComplete runs on every path except the
     * promotion.
     */
    public void fallbackToBest(AdLoader adLoader) {
        if (bestAd != null && !groupFilled && hasHigherWeightThanBest(bestAd)) {
            timeoutHandler.removeCallbacksAndMessages(null);
            filled = true;
            AdLogger.log(tag, logPrefix + "子位置[" + bestAd.getPosition() + "]，" + bestAd.getAdId() + " 回调加载成功，id是： " + bestAd.getAdId(), logTarget);
            setSelected(bestAd);
            notifyBidResult(bestAd);
            groupFilled = true;
            fillCounter.add(priority);
            logFillStatus(adLoader);
            return;
        } else if (isFillEnabled() && bestAd == null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            filled = false;
            onBeforeLoad();
            setFinished(true);
            if (!timedOut) {
                AdLogger.log(tag, logPrefix + "当前分层已完成加载，准备加载下一分层广告", logTarget);
                loadNextLayer();
            }
        }
        checkComplete();
    }

    /**
     * With observers, the event carries this layer as its source. Otherwise the filled ad is
     * marked no-bid, passed to addFallback, reported on TaskRunner and to the tracker. onAfterLoad
     * runs in both cases.
     */
    public void notifyBidResult(AdLoader adLoader) {
        if (hasObservers()) {
            if (fillCount > 1) {
                AdLogger.debug(tag, logPrefix + "服务器配置填充个数：" + fillCount + ", 当前瀑布流填充个数为：" + fillCounter.getCount());
            }
            CompareEvent event = new CompareEvent("COMPARE_BIDDING_GROUP_ECPM_TYPE");
            event.source = this;
            biddingNotifier.notifyObservers(event);
        } else {
            AdLoader loader = getFilledAd();
            if (loader != null) {
                loader.markNoBid();
            }
            addFallback(loader);
            AdLogger.log(tag, logPrefix + "回调有填充 CB_NoBid", logTarget);
            TaskRunner.post(new Runnable() {
                @Override
                public void run() {
                    notifyAdLoaded();
                }
            });
            if (tracker != null) {
                tracker.reportFill(slotId);
            }
        }
        onAfterLoad();
    }

    /**
     * Empty hook that fallbackToBest calls before setFinished(true) when a layer ends with nothing
     * loaded.
     */
    public void onBeforeLoad() {
    }

    /**
     * Empty hook called at the end of dispatchResult and notifyBidResult.
     */
    public void onAfterLoad() {
    }
}
