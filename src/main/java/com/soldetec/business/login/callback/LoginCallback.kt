package com.soldetec.business.login.callback

/**
 * A login or bind result callback: the members of [LoginResultCallback], which serves every caller.
 */
interface LoginCallback : LoginResultCallback {

    /**
     * onSuccess carries the nickname and head image URL, and onFail carries no detail.
     */
    interface Listener {
        fun onStart()

        fun onSuccess(nickname: String, headImgUrl: String)

        fun onFail()
    }

}
