/*
 * Adds nothing to ThirdBindManager beyond passing the context to its constructor, so bind()
 * behaves the same under either name.
 */
package com.soldetec.business.login.request;

import android.content.Context;

import com.soldetec.business.login.bind.ThirdBindManager;

/** The task centre's name for {@link ThirdBindManager}: binds a WeChat login to the account. */
public class BindAccountRequest extends ThirdBindManager {
    public BindAccountRequest(Context context) {
        super(context);
    }
}
