// Stand-in for the support library's Fragment (android.support.v4.b.p), built on android.app.Fragment.
package android.support.v4.b;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * The framework drives the lifecycle; each callback is handed on to the shortened name the app
 * overrides, and the shortened accessors call the framework ones.
 */
public class p extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        d();
    }

    @Override
    public void onResume() {
        super.onResume();
        w();
    }

    @Override
    public void onPause() {
        x();
        super.onPause();
    }

    @Override
    public void onStop() {
        e();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        y();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        f();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        d(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, grantResults);
    }

    // Callbacks the app overrides (onCreate, onCreateView, onStart, onResume, onPause, onStop,
    // onDestroyView, onDestroy, onSaveInstanceState, onActivityResult, options menu, permissions).
    public void a(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void d() {
    }

    public void w() {
    }

    public void x() {
    }

    public void e() {
    }

    public void y() {
    }

    public void f() {
    }

    public void d(Bundle outState) {
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    public void a(Menu menu, MenuInflater inflater) {
    }

    public boolean a(MenuItem item) {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
    }

    // Accessors.
    public final q l() {
        return (q) getActivity();
    }

    public final android.content.Context k() {
        return getContext();
    }

    public final Resources m() {
        return getResources();
    }

    public final u n() {
        return new u(getChildFragmentManager());
    }

    public final Bundle h() {
        return getArguments();
    }

    public final void e(Bundle args) {
        setArguments(args);
    }

    public final View c() {
        return getView();
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public final String a(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }

    public final void a(Intent intent, Bundle options) {
        startActivity(intent, options);
    }

    /** Asks for the permissions with request code 1, which the app's result handlers check. */
    public final void a(String[] permissions) {
        requestPermissions(permissions, 1);
    }

    public final void q() {
        setHasOptionsMenu(true);
    }

    public final void r() {
        setHasOptionsMenu(true);
    }

    public final void a(p target, int requestCode) {
        setTargetFragment(target, requestCode);
    }

    public final p i() {
        return (p) getTargetFragment();
    }

    public final int j() {
        return getTargetRequestCode();
    }
}
