/*
 * Callbacks a reward dialog sends when its close or go-on control is tapped.
 */
package com.soldetec.common.callback

interface RewardDialogListener {
    fun onClickClose()
    fun onClickGoOn()
}
