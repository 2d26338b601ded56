package com.evvolin.findCarAndGoods.model;

/**
 * desc： 找货——我的发布（司机发布的车源），字段同 SearchCarModel
 */
public class FindGoodsMyPublicModel extends SearchCarModel {
}
