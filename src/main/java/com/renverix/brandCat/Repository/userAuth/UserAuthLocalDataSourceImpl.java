/*
 * Empty local-side implementation of the user-auth data source.
 */
package com.renverix.brandCat.Repository.userAuth;

public class UserAuthLocalDataSourceImpl implements IUserAuthLocalDataSource {
}
