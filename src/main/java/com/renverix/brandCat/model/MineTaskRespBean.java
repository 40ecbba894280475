package com.renverix.brandCat.model;

/**
 * 我的任务视频列表的返回（没有调用方读取其内容）
 */
public class MineTaskRespBean {
}
