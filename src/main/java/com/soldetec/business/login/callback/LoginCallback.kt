package com.soldetec.business.login.callback

interface LoginCallback {

    /**
     * onSuccess carries the nickname and head image URL, and onFail carries no detail.
     */
    interface Listener {
        fun onStart()

        fun onSuccess(nickname: String, headImgUrl: String)

        fun onFail()
    }

}
