package com.torviza.seeyou.view;

/**
 * 通讯录按拼音首字母排序用的比较器；现在的列表不调它的方法。
 */
public class PinyinComparator {
}
