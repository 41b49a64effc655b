/*
 * Hosts HuaweiRefundLoadingFragment in a GeneralActivity with no toolbar, no action bar color or
 * status, and no balance retrieval.
 */
package com.brabeto.tourist.ui.huawei.refund.activities

import android.app.Activity
import androidx.fragment.app.Fragment
import com.brabeto.tourist.ui.general.activities.GeneralActivity
import com.brabeto.tourist.ui.huawei.refund.fragment.HuaweiRefundLoadingFragment

open class HuaweiRefundLoadingActivity : GeneralActivity() {

    override fun getFragmentClass(): Class<out Fragment?> {
        return HuaweiRefundLoadingFragment::class.java
    }

    override fun getActionBarColor(): ActionBarColor? {
        return null
    }

    override fun getActionBarStatus(): ActionBarStatus? {
        return null
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun onDeleteHuawei() {
        // The OK result is set before delegating so it is already in place if the base class
        // finishes the activity.
        setResult(Activity.RESULT_OK)
        super.onDeleteHuawei()

    }

    /**
     * Overridden empty so this screen never fetches the Huawei balance.
     */
    override fun retrieveHuaweiBalance() {
        //DO NOTHING
    }
}
