/*
 * Base model whose onCleared does nothing, so subclasses override it only when needed.
 */
package com.renverix.brandCat.base;

public class BaseModel implements IModel {

    @Override
    public void onCleared() {
    }
}
