package com.jaltavia.flawless.android.productdetail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.jaltavia.flawless.android.R;

import java.util.Stack;

/**
 * Activity that hosts the nearby stores fragment
 */
public class NearbyStoresActivity extends AppCompatActivity {

    private static final String TAG = NearbyStoresActivity.class.getSimpleName();
    /**
     * Static, so the stack is shared by every instance in the process. Each onCreate, including a
     * recreation, pushes one entry.
     */
    public static Stack<Class<?>> classStack = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_fragment);
        classStack.push(getClass());

        // create the fragment only on first launch
        if (savedInstanceState == null) {
            NearbyStoresFragment fragment =
                    NearbyStoresFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Pops this screen's own entry and returns to the screen below, which keeps its
                // extras. An empty stack throws EmptyStackException.
                classStack.pop();
                finish();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
