// Stand-in for okhttputils' Callback (com.zhy:okhttputils, not served by any Maven registry).
// parseNetworkResponse runs on OkHttp's background thread; the other methods on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Download progress (0..1) of a body of total bytes; main thread. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Turns a successful response into the result; background thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
