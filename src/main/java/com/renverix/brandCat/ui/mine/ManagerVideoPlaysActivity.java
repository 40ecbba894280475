/*
 * Declares an activity extending the raw BaseActivity type, with no members of its own.
 */
package com.renverix.brandCat.ui.mine;

import com.renverix.brandCat.base.BaseActivity;

public class ManagerVideoPlaysActivity extends BaseActivity {
}
