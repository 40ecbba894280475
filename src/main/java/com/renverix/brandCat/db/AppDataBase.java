/*
 * Room database holding only the user table, schema version 1, exposing UserDao for its rows.
 */
package com.renverix.brandCat.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.renverix.brandCat.db.dao.UserDao;
import com.renverix.brandCat.db.entity.UserEntity;

@Database(entities = {UserEntity.class},version = 1)
public abstract class AppDataBase extends RoomDatabase {
    public abstract UserDao userDao();
}
