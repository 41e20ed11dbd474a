package com.brasaro.yishu.entity;

/**
 * 推荐品牌专场：专场 id、名称和图片地址。
 */
public class YSimpleSpecialEntity extends YSimpleKeyValueEntity {
}
