/*
 * Reuses the Huawei refund loading screen under a separate activity class.
 */
package com.brabeto.tourist.ui.huawei.refund.activities

class HuaweiRefundInAppLoadingActivity : HuaweiRefundLoadingActivity()
