/*
 * Declares delivery of the AdInfo list through a ResultCallback, string parameter setting, and
 * application of a PositionConfigBean.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public interface AdConfigSource {
    void loadAdList(ResultCallback<List<AdInfo>> callback);

    void putParam(String key, String value);

    void applyPositionConfig(PositionConfigBean config);
}
