/*
 * Wraps the device-admin component so the rest of the app can ask for activation, check it, remove
 * it and lock the screen. Every helper builds the same ComponentName for this receiver and talks
 * to the system DevicePolicyManager.
 */
package com.elriro.app.ui.lockout

import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/** Device admin that lets "Stay locked" lock the screen (strict lock). */
class LockoutAdmin : DeviceAdminReceiver() {
    companion object {
        private fun component(context: Context) = ComponentName(context, LockoutAdmin::class.java)

        private fun policy(context: Context) = context.getSystemService(DevicePolicyManager::class.java)!!

        /**
         * Intent for the system screen that asks the user to activate this admin, showing
         * explanation there.
         */
        fun buildEnableIntent(context: Context, explanation: String): Intent =
            Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, component(context))
                .putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, explanation)

        fun isEnabled(context: Context) = policy(context).isAdminActive(component(context))

        fun disable(context: Context) = policy(context).removeActiveAdmin(component(context))

        /** Locks the screen when strict lock is enabled; returns whether it did. */
        fun lockNow(context: Context): Boolean = isEnabled(context).also { if (it) policy(context).lockNow() }
    }
}
