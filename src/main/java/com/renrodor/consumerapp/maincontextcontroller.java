/*
 * Holds one Android Context that callers store with setContext and read back with getContext.
 */
package com.renrodor.consumerapp;

import android.content.Context;

public class maincontextcontroller {
    Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
