// Stand-in for android-plist-parser's Dict: a plist dictionary read by key.
package com.longevitysoft.android.xml.plist.domain;
import java.util.*;
public class Dict {
    final Map<String, Object> map = new HashMap<>();
    // The key and its string value (getValue()), or null when absent or not a string.
    public Map.Entry<String, String> getConfiguration(String key) {
        Object v = map.get(key);
        return v instanceof String ? new AbstractMap.SimpleImmutableEntry<>(key, (String) v) : null;
    }
}
