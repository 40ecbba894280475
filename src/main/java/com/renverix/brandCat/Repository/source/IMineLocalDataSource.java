/*
 * Declares save and read pairs for a stored user name and password.
 */
package com.renverix.brandCat.Repository.source;

//mine本地数据类

public interface IMineLocalDataSource {

    void saveUserName(String userName);

    String getUserName();

    void savePassword(String passWord);

    String getPassword();

}
