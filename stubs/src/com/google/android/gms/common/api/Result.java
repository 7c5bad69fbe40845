/* Stand-in for the Play services result type (not this project's code). */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
