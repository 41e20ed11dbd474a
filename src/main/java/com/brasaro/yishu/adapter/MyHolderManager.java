/*
 * Holds a single public ManagerItemView reference and has no behavior of its own.
 */
package com.brasaro.yishu.adapter;

class MyHolderManager {

    public ManagerItemView itemView;

}
