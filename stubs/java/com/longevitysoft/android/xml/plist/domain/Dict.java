// Stand-in for android-plist-parser's Dict.
package com.longevitysoft.android.xml.plist.domain;
import java.util.*;
public class Dict {
    final Map<String, Object> map = new HashMap<>();
    public Map.Entry<String, String> getConfiguration(String key) {
        return map.get(key) instanceof String v ? Map.entry(key, v) : null;
    }
}
