/*
 * Base for fragments that need a loading dialog and request subscriptions tied to their life. The
 * dialog is built in onCreateView and cannot be cancelled by the user. In onDestroy it is
 * dismissed and the subscriptions are cleared.
 */
package com.jaltavia.flawless.android.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltavia.flawless.android.FlawlessApplication;
import com.jaltavia.flawless.android.R;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Lighter base than BaseProductFragment: a progress dialog and subscriptions that end with the
 * fragment.
 */
public abstract class BaseFragment extends Fragment {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new dialog is built every time the view is created; subclasses that override
        // onCreateView must call super for progressDialog to exist.
        progressDialog = new ProgressDialog(l());
        progressDialog.setMessage(a(R.string.loading));
        progressDialog.setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Dismissed before the fragment is destroyed so a dialog that is still showing does not
        // stay on screen.
        dismissProgressDialog();
        subscriptions.clear();
        super.onDestroy();
    }

    public final FlawlessApplication getFlawlessApplication() {
        // Casts the application of whatever l() returns; the cast fails if that application is not
        // a FlawlessApplication.
        return (FlawlessApplication) l().getApplication();
    }

    public final void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public final void dismissProgressDialog() {
        // A null or hidden dialog is skipped, so this may be called before onCreateView or more
        // than once.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
