/*
 * Both checks return false for null as well as empty input, so callers need no separate null test.
 */
package com.jalvolio.cwf.util;

import java.util.List;
import java.util.Map;

/**
 * Null-safe emptiness checks for collections.
 */
public class ArrayUtils {

    public static boolean isNotEmptyList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotEmptMap(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}
