/*
 * Local-side user-auth contract; it declares no methods yet.
 */
package com.renverix.brandCat.Repository.userAuth;

public interface IUserAuthLocalDataSource {
}
