/*
 * Single-method callback that receives one result value of the chosen type.
 */
package com.ly.service.uc;

public interface ApiCallback<Result> {
    void callback(Result result);
}
