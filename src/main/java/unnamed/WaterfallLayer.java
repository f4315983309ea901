package unnamed;

/**
 * The layer the manager builds: a LayeredAdLoader that loads the next layer once all its loads
 * failed.
 */
public class WaterfallLayer extends LayeredAdLoader {

    public WaterfallLayer(LayerConfig config) {
        super(config);
    }

    @Override
    public void checkComplete() {
        if (finished || timedOut || filled || isLoading(Integer.MIN_VALUE)) {
            return;
        }
        timeoutHandler.removeCallbacksAndMessages(null);
        setFinished(true);
        AdLogger.log(tag, logPrefix + "当前分层全部加载失败，加载下一分层", logTarget);
        loadNextLayer();
    }

    @Override
    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
