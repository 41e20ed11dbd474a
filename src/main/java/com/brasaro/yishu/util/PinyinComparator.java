/*
 * Orders maps by their firstletter entry: "@" sorts before everything, "#" after everything, and
 * other values compare as strings, so "@" < "A" < "Z" < "#".
 */
package com.brasaro.yishu.util;

import java.util.Comparator;
import java.util.Map;

public class PinyinComparator implements Comparator<Map<String, String>> {

    @Override
    public int compare(Map<String, String> o1, Map<String, String> o2) {
        // Equal letters, including two "@", return 0 first.
        if (o1.get("firstletter").equals(o2.get("firstletter"))) {
            return 0;
        } else if (o1.get("firstletter").equals("@") || o2.get("firstletter").equals("#")) {
            return -1;
        } else if (o1.get("firstletter").equals("#") || o2.get("firstletter").equals("@")) {
            return 1;
        } else {
            return o1.get("firstletter").compareTo(o2.get("firstletter"));
        }
    }

}
