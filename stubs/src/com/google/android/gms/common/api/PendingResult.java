/*
 * Stand-in for the Play services pending result (not this project's code): the loopback answers
 * at once, so the result is already there when it is handed out.
 */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(ResultCallbacks<? super R> callback) {
        if (result.getStatus().isSuccess()) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(result.getStatus());
        }
    }
}
