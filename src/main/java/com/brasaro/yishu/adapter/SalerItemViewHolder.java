/*
 * Keeps the custom row view so a recycled row can reuse it.
 */
package com.brasaro.yishu.adapter;

import com.brasaro.yishu.entity.SalerSpecialManager;

class SalerItemViewHolder {
    SalerSpecialManager itemView;
}
