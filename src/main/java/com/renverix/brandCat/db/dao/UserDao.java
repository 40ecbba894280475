/*
 * Declares the user-table operations that Room implements: batch insert and update that abort on
 * constraint conflicts, and lookup by app_id.
 */
package com.renverix.brandCat.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.renverix.brandCat.db.entity.UserEntity;

@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public void insertAll(UserEntity... userEntities);

    @Update(onConflict = OnConflictStrategy.ABORT)
    public void updateUserInfo(UserEntity... userEntities);

    @Update(onConflict = OnConflictStrategy.ABORT)
    public void updateLoginTime(UserEntity... userEntities);

    /**
     * Returns null when no row matches, and only the first row when several do.
     */
    @Query("select * from user where app_id = :appid")
    public UserEntity getUserEntityByAppid(String appid);
}
