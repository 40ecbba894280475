/*
 * Lazily builds one process-wide Room database named by DBNAME and hands it out. getInstance calls
 * initAppDataBase on first use, and double-checked locking on a volatile field means concurrent
 * first callers build it only once.
 */
package com.renverix.brandCat.db;

import android.content.Context;

import androidx.room.Room;

public class DbHelper {
    private static final String DBNAME = "database-zexvideo";
    private static volatile AppDataBase INSTANCE;

    public static AppDataBase getInstance(Context context){
        if (INSTANCE == null) {
            initAppDataBase(context);
        }
        return INSTANCE;
    }

    public static void initAppDataBase(Context context) {
        if (INSTANCE == null) {
            synchronized (DbHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(
                            context,
                            AppDataBase.class,
                            DBNAME
                    ).allowMainThreadQueries()
                            .build();
                }
            }
        }
    }
}
