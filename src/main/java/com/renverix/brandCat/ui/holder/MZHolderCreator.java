/*
 * Factory contract that produces view holders of type VH.
 */
package com.renverix.brandCat.ui.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
