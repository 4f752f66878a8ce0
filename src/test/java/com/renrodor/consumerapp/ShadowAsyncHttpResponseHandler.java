package com.renrodor.consumerapp;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

/**
 * android-async-http 1.4.4 holds each response handler only weakly while its reply waits in the
 * main looper's queue, so a garbage collection in that moment drops the reply. The tests idle the
 * looper in steps while the stand-in answers; this keeps every handler of a test reachable until
 * the test ends, so a reply that has arrived is always delivered.
 */
@Implements(AsyncHttpResponseHandler.class)
public class ShadowAsyncHttpResponseHandler {
    private static final List<Object> HANDLERS = Collections.synchronizedList(new ArrayList<>());

    @RealObject
    private AsyncHttpResponseHandler real;

    @Implementation
    protected void __constructor__() {
        Shadow.invokeConstructor(AsyncHttpResponseHandler.class, real);
        HANDLERS.add(real);
    }

    @Resetter
    public static void reset() {
        HANDLERS.clear();
    }
}
