/*
 * Row holder kept in a view's tag so that recycled rows reuse their item view.
 */
package com.brasaro.yishu.adapter;

class HolderManager{
    public MyManagerItemView itemView;
}
