/* Stand-in for the Play services result callbacks (not this project's code). */
package com.google.android.gms.common.api;

public abstract class ResultCallbacks<R extends Result> {
    public abstract void onSuccess(R result);

    public abstract void onFailure(Status status);
}
