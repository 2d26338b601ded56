package com.evvolin.findCarAndGoods.model;

/**
 * desc： 找货——货源（货主发布的货物信息），字段同 FindGoodsMyReceivedModel
 */
public class SearchGoodsModel extends FindGoodsMyReceivedModel {
}
