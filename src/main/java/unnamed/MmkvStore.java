package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * The same store as MmkvHelper, under another name.
 */
public final class MmkvStore {

    public static MMKV get(String name) {
        return MmkvHelper.getMmkv(name);
    }
}
