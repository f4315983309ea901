/*
 * Declares building a String query from a non-null string map.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;

public interface UrlParamBuilder {
    String buildQuery(@NonNull Map<String, String> params);
}
