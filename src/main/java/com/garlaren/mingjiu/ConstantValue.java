/*
 * Holds app-wide constants: the debug flag, the local database name, version and model list, and a
 * token key.
 */
package com.garlaren.mingjiu;

/**
 * 常量参数配置
 *
 */
public class ConstantValue {
    public static final boolean IS_SHOW_DEBUG = true;
    // 本地数据库名字
    public static final String DB_NAME = "parking_"
            + ".db";
    // 本地数据库版本
    public static final int VERSION = 1;
    // 本地数据库 表
    public static final Class<?>[] MODELS = new Class[]{
    };

    public static final String TOKEN = "TOKEN";
}
