/*
 * Opens the MMKV instance stored under the given id.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public final class MmkvHelper {

    public static MMKV getMmkv(String name) {
        return MMKV.mmkvWithID(name);
    }
}
