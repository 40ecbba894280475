/*
 * Maps one row of the user table: userId is the non-null text primary key, ColumnInfo gives four
 * fields snake_case column names, and gender and latelyLoginTime are primitives that default to 0.
 */
package com.renverix.brandCat.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "user")
public class UserEntity {
    @NonNull
    @PrimaryKey
    public String userId;

    public String mobile;

    @ColumnInfo(name = "app_id")
    public String appId;

    public String code;

    @ColumnInfo(name = "brand_id")
    public String brandId;

    public String token;

    public String nickname;

    @ColumnInfo(name = "avatar_url")
    public String avatarUrl;

    public int gender;

    public String password;

    @ColumnInfo(name = "department_id")
    public String departmentId;

    @ColumnInfo(name = "lately_login_time")
    public long latelyLoginTime;
}
