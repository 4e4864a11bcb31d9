// Stand-in for android-plist-parser's parser, using dd-plist.
package com.longevitysoft.android.xml.plist.domain;
import com.dd.plist.*;
public class PListParser {
    public static Array parse(java.io.InputStream in) {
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
        if (o instanceof NSArray x) {
            var a = new Array();
            for (NSObject e : x.getArray()) a.add(convert(e));
            return a;
        }
        if (!(o instanceof NSDictionary x)) return o.toString();
        var d = new Dict();
        x.forEach((k, v) -> d.map.put(k, convert(v)));
        return d;
    }
}
