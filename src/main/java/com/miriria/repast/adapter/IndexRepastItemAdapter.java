package com.miriria.repast.adapter;

/**
 * 首页打卡记录. BlankFragment1 only declares a field of this type and lays the records out itself
 * (addDataToScroll), so the class has no members.
 */
public class IndexRepastItemAdapter {
}
