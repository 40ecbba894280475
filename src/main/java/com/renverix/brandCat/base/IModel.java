/*
 * Package-private interface declaring the single onCleared callback that BaseModel implements.
 */
package com.renverix.brandCat.base;

interface IModel {

    void onCleared();

}
