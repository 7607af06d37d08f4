// Stand-in for Facebook's FacebookCallback (com.facebook.j): told of a successful sign-in.
package com.facebook;

public interface j<T> {
    void a(T result);
}
