/*
 * An anonymous subclass can handle only, say, onTransitionEnd, and the other four callbacks stay
 * no-ops.
 */
package com.jaltavia.flawless.android.helpers;

import android.transition.Transition;

/**
 * Transition listener whose callbacks do nothing, so users override only the ones they need.
 */
public class TransitionListenerAdapter implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
