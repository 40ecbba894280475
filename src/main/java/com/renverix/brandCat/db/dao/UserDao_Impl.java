/*
 * Implements UserDao against the user table with prepared SQLite statements. The constructor
 * builds one insertion adapter and one update adapter, and their bind methods copy UserEntity
 * fields into positional parameters. insertAll, updateUserInfo and updateLoginTime each wrap an
 * adapter call in a transaction, so a batch commits or rolls back as a whole. getUserEntityByAppid
 * binds its argument into a pooled query, maps the first cursor row back to a UserEntity, then
 * closes the cursor and releases the statement.
 */
package com.renverix.brandCat.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renverix.brandCat.db.entity.UserEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Database whose connection and transactions every method here uses.
  private final RoomDatabase __db;

  // Reusable INSERT OR ABORT statement wrapper; its bind fills all twelve columns.
  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  // Update statement wrapper shared by both update methods; rows are matched by userId.
  private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the parameter indices used by bind, from userId at 1 to
        // latelyLoginTime at 12.
        return "INSERT OR ABORT INTO `user` (`userId`,`mobile`,`app_id`,`code`,`brand_id`,`token`,`nickname`,`avatar_url`,`gender`,`password`,`department_id`,`lately_login_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // Each nullable String field binds SQL NULL explicitly when null and its text otherwise.
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        if (value.mobile == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mobile);
        }
        if (value.appId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.appId);
        }
        if (value.code == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.code);
        }
        if (value.brandId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.brandId);
        }
        if (value.token == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.token);
        }
        if (value.nickname == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.nickname);
        }
        if (value.avatarUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.avatarUrl);
        }
        // gender is a primitive int, so it is bound as a long with no null branch; an entity that
        // never set it stores 0.
        stmt.bindLong(9, value.gender);
        if (value.password == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.password);
        }
        if (value.departmentId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.departmentId);
        }
        // latelyLoginTime is likewise primitive and is always bound, with 0 on a fresh entity.
        stmt.bindLong(12, value.latelyLoginTime);
      }
    };
    this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten from the entity. The WHERE parameter takes the same userId as
        // the SET, so the key never changes, and an entity with no matching row updates nothing.
        return "UPDATE OR ABORT `user` SET `userId` = ?,`mobile` = ?,`app_id` = ?,`code` = ?,`brand_id` = ?,`token` = ?,`nickname` = ?,`avatar_url` = ?,`gender` = ?,`password` = ?,`department_id` = ?,`lately_login_time` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        if (value.mobile == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mobile);
        }
        if (value.appId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.appId);
        }
        if (value.code == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.code);
        }
        if (value.brandId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.brandId);
        }
        if (value.token == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.token);
        }
        if (value.nickname == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.nickname);
        }
        if (value.avatarUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.avatarUrl);
        }
        stmt.bindLong(9, value.gender);
        if (value.password == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.password);
        }
        if (value.departmentId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.departmentId);
        }
        stmt.bindLong(12, value.latelyLoginTime);
        // Parameter 13 feeds the WHERE clause by repeating userId, so each entity updates the row
        // with its own key.
        if (value.userId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.userId);
        }
      }
    };
  }

  @Override
  public void insertAll(final UserEntity... userEntities) {
    // Fails fast if this blocking call is made inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts each entity in order. A duplicate userId aborts and the exception passes through
      // the finally, skipping setTransactionSuccessful, so the whole batch rolls back.
      __insertionAdapterOfUserEntity.insert(userEntities);
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only if it was marked successful.
      __db.endTransaction();
    }
  }

  @Override
  public void updateUserInfo(final UserEntity... userEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per entity; entities with no matching row change nothing and raise no
      // error.
      __updateAdapterOfUserEntity.handleMultiple(userEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLoginTime(final UserEntity... userEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same statement as updateUserInfo, so every column of each row is overwritten from
      // the entity, not only lately_login_time. Null fields on the passed entity therefore become
      // NULL in the row.
      __updateAdapterOfUserEntity.handleMultiple(userEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserEntity getUserEntityByAppid(final String appid) {
    // Table and column names must match UserEntity's mapping.
    final String _sql = "select * from user where app_id = ?";
    // Takes a pooled statement sized for one argument; release in the finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null appid binds NULL, and app_id = NULL is never true in SQL, so the method then returns
    // null.
    if (appid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appid);
    }
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading, and a missing column throws
      // rather than reading the wrong field.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "department_id");
      final int _cursorIndexOfLatelyLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lately_login_time");
      final UserEntity _result;
      // Only the first row is read: with two users sharing an app_id the second is ignored, and
      // with none the result is null.
      if(_cursor.moveToFirst()) {
        _result = new UserEntity();
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.mobile = _cursor.getString(_cursorIndexOfMobile);
        _result.appId = _cursor.getString(_cursorIndexOfAppId);
        _result.code = _cursor.getString(_cursorIndexOfCode);
        _result.brandId = _cursor.getString(_cursorIndexOfBrandId);
        _result.token = _cursor.getString(_cursorIndexOfToken);
        _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _result.gender = _cursor.getInt(_cursorIndexOfGender);
        _result.password = _cursor.getString(_cursorIndexOfPassword);
        _result.departmentId = _cursor.getString(_cursorIndexOfDepartmentId);
        _result.latelyLoginTime = _cursor.getLong(_cursorIndexOfLatelyLoginTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
