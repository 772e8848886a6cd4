// Stand-in for the native engine's end of an HTTP request (see ShadowGame).
package com.briverio.game.natives;

import static com.briverio.game.natives.ShadowGame.record;

import com.briverio.game.AsyncHttpRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AsyncHttpRequest.class)
public class ShadowAsyncHttpRequest {
    @Implementation
    protected static void RequestEnded(String StrResult, int index) {
        record("AsyncHttpRequest.RequestEnded", StrResult, index);
    }
}
