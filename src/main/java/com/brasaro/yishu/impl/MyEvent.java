/*
 * Plain holder pairing an integer event type with any payload object.
 */
package com.brasaro.yishu.impl;

public class MyEvent
{
    public int eventType;
    public Object data;
}
