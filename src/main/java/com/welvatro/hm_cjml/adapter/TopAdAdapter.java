package com.welvatro.hm_cjml.adapter;

/**
 * 顶部广告轮播适配器。代码只声明这一类型的字段，从不创建它。
 */
public class TopAdAdapter {
}
