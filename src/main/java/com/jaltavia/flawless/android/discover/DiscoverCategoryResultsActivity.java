/*
 * Hosts a CategoryResultsFragment for the category passed in the launching intent under
 * "flawless.category". The enter transition is postponed before the content view is set, and the
 * fragment starts it once its header image is about to draw. Each creation pushes this class onto
 * the static classStack, and the toolbar's home item pops it before finishing.
 */
package com.jaltavia.flawless.android.discover;

import android.os.Bundle;
import android.view.MenuItem;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.main.BaseActivity;
import com.jaltavia.flawless.android.model.LayoutCollection;

import java.util.Stack;

public class DiscoverCategoryResultsActivity extends BaseActivity {

    private static final String TAG = DiscoverCategoryResultsActivity.class
            .getSimpleName();

    /**
     * Static, so it outlives each instance: every onCreate pushes, and only the home item pops.
     */
    public static Stack<Class<?>> classStack = new Stack<Class<?>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classStack.push(getClass());
        supportPostponeEnterTransition();
        setContentView(R.layout.activity_single_fragment);

        // Only on first creation. After a re-creation the fragment manager restores the fragment
        // it already holds, so adding here again would stack a second copy.
        if (savedInstanceState == null) {
            LayoutCollection category = getIntent().getParcelableExtra(
                    "flawless.category");
            CategoryResultsFragment fragment = CategoryResultsFragment
                    .newInstance(category);

            // Attach the fragment to the container
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Return to the screen that opened this one, popping this screen's own entry
                classStack.pop();
                finish();
                result = true;
                break;
            default:
                // Any other item is left to the base class, and its result is returned.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
