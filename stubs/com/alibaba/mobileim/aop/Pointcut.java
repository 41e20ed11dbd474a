// Stand-in for Alibaba IM's Pointcut: the constructor argument of the customisation classes.
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
