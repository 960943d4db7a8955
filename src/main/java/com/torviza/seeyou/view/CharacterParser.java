package com.torviza.seeyou.view;

/**
 * 通讯录按拼音排序用的汉字解析器；现在的列表不调它的方法。
 */
public class CharacterParser {
}
