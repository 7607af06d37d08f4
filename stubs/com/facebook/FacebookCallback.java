// Stand-in for Facebook's FacebookCallback: told of a successful sign-in (the app implements only onSuccess).
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);
}
