package com.brasaro.yishu.entity;

/**
 * 分享帖子关联的商品。
 */
public class EntityLinkGoods {

}
