// Stand-in for android-plist-parser's parsing, done with dd-plist: NSArray -> Array, NSDictionary -> Dict, others -> String.
package com.longevitysoft.android.xml.plist.domain;
import com.dd.plist.*;
import java.io.InputStream;
import java.util.Map;
public class PListParser {
    // Parses a plist whose root is an array; unreadable or malformed input throws IllegalArgumentException.
    public static Array parse(InputStream in) {
        NSObject root;
        try {
            root = PropertyListParser.parse(in);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        if (root == null) throw new IllegalArgumentException("empty plist");
        return (Array) convert(root);
    }
    private static Object convert(NSObject o) {
        if (o instanceof NSArray) {
            Array a = new Array();
            for (NSObject e : ((NSArray) o).getArray()) a.add(convert(e));
            return a;
        }
        if (!(o instanceof NSDictionary)) return o.toString();
        Dict d = new Dict();
        for (Map.Entry<String, NSObject> e : ((NSDictionary) o).entrySet()) d.map.put(e.getKey(), convert(e.getValue()));
        return d;
    }
}
