/*
 * A single shared factory. getDao creates the directory when needed, opens or creates the database
 * file, instantiates the DAO class reflectively and calls init, so the table exists before the DAO
 * is returned. Each call opens its own database handle, which the caller releases through the
 * DAO's close.
 */
package com.example.lemonlibrary.db;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 打开（没有时创建）dbDir 下的数据库 dbName，返回绑定到实体表的 Dao；用完调用 close
 */
public class DaoManager {

    private static final DaoManager instance = new DaoManager();

    public static DaoManager getInstance() {
        return instance;
    }

    public <T, D extends BaseDao<T>> D getDao(Class<D> daoClass, Class<T> entityClass, String dbDir, String dbName) {
        File dir = new File(dbDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, dbName), null);
        try {
            D dao = daoClass.newInstance();
            dao.init(db, entityClass);
            return dao;
        } catch (InstantiationException | IllegalAccessException e) {
            // Closed here because no DAO exists to close it later.
            db.close();
            throw new IllegalStateException(e);
        }
    }
}
