/*
 * Tracks across launches whether the is_predict user attribute has been uploaded, keeping the flag
 * and a launch counter in the MMKV store USER; this class only reads the counter. uploadPredict
 * sets the in-memory flag before sending, so repeated calls do not start a second upload. A
 * successful upload persists the flag through setPredictUploaded, while a failure only clears the
 * in-memory flag, which lets a later call retry.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class PredictAttributeManager {

    public final AtomicLong launchCount = new AtomicLong(0L);
    public final AtomicBoolean predictUploaded = new AtomicBoolean(false);

    /**
     * Values are loaded once at construction; missing keys default to 0 and false.
     */
    public PredictAttributeManager() {
        MMKV mmkv = MmkvHelper.getMmkv("USER");
        launchCount.set(mmkv.decodeLong("KEY_OPERATION_COUNT", 0L));
        predictUploaded.set(mmkv.decodeBool("KEY_UPLOAD_PREDICT", false));
    }

    public static PredictAttributeManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void setPredictUploaded(boolean uploaded) {
        predictUploaded.set(uploaded);
        MMKV mmkv = MmkvHelper.getMmkv("USER");
        mmkv.encode("KEY_UPLOAD_PREDICT", uploaded);
        AdLog.d("ygsdk_USER", "已上传自动算法策略用户属性");
    }

    public long getLaunchCount() {
        AdLog.d("ygsdk_USER", "获取启动次数：" + launchCount);
        return launchCount.get();
    }

    public boolean isPredictUploaded() {
        return predictUploaded.get();
    }

    /**
     * The check reads the singleton's flag and the set writes this instance's flag, which are the
     * same object when called through getInstance(). A JSONException is rethrown as an unchecked
     * RuntimeException.
     */
    public void uploadPredict() {
        if (!PredictAttributeManager.getInstance().isPredictUploaded()) {
            predictUploaded.set(true);
            JSONObject attributes = new JSONObject();
            try {
                attributes.put("is_predict", true);
                UserAttributeApi.getInstance().upload(attributes, PredictAttributeManager::onUploadSuccess, this::onUploadError);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static class SingletonHolder {
        public static final PredictAttributeManager INSTANCE = new PredictAttributeManager();

        public static PredictAttributeManager getInstance() {
            return INSTANCE;
        }
    }

    public static void onUploadSuccess(JSONObject response) {
        PredictAttributeManager.getInstance().setPredictUploaded(true);
    }

    private void onUploadError(VolleyError error) {
        predictUploaded.set(false);
    }
}
