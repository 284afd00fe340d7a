/*
 * The contract BaseDao implements: insert maps an entity's fields to a row, the other operations
 * run SQL supplied by the caller, and close releases the database.
 */
package com.example.lemonlibrary.db;

import java.util.List;

/**
 * 单表操作。insert 按实体字段写入；query/update/delete/executeSql 执行调用方给出的 SQL
 */
public interface Dao<T> {

    long insert(T entity);

    List<T> query(String sql, Class<T> entityClass);

    void update(String sql);

    void delete(String sql);

    void executeSql(String sql);

    void close();
}
