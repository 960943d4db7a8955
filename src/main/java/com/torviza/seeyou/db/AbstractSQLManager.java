package com.torviza.seeyou.db;

/**
 * 应用的数据库操作基类：与云通讯 IM 组件共用其数据库。
 */
public abstract class AbstractSQLManager extends com.yuntongxun.kitsdk.db.AbstractSQLManager {
}
