/*
 * Lazily created singleton that stores and reads the user name and password as strings through
 * SPUtils under fixed keys.
 */
package com.renverix.brandCat.Repository.source;

import com.renverix.brandCat.utils.SPUtils;

/**
 * mine 本地数据：用户名和密码保存在 SharedPreferences。
 */
public class MineLocalDataSourceImpl implements IMineLocalDataSource {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile MineLocalDataSourceImpl INSTANCE;

    private MineLocalDataSourceImpl() {
    }

    public static MineLocalDataSourceImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (MineLocalDataSourceImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MineLocalDataSourceImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void saveUserName(String userName) {
        // The same key literal is used when reading, so changing it here alone would lose values
        // already saved.
        SPUtils.getInstance().put("userName", userName);
    }

    @Override
    public String getUserName() {
        return SPUtils.getInstance().getString("userName");
    }

    @Override
    public void savePassword(String passWord) {
        SPUtils.getInstance().put("passWord", passWord);
    }

    @Override
    public String getPassword() {
        return SPUtils.getInstance().getString("passWord");
    }
}
