// Stand-in for Alibaba IM's AdviceBinder: records which class customises which point.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;

public class AdviceBinder {
    public static final EnumMap<PointCutEnum, Class<?>> bound = new EnumMap<>(PointCutEnum.class);

    public static void bindAdvice(PointCutEnum pointCut, Class<?> advice) {
        bound.put(pointCut, advice);
    }
}
