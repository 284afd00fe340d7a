/*
 * Runtime retention lets BaseDao.init read the table name reflectively from the DAO subclass.
 */
package com.example.lemonlibrary.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表名，标在 BaseDao 的子类上；没有时表名为实体类名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DbTable {
    String value();
}
