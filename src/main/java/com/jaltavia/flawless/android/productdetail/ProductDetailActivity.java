package com.jaltavia.flawless.android.productdetail;

import android.os.Bundle;
import android.view.MenuItem;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.main.BaseActivity;

import java.util.Stack;

/**
 * Activity that hosts the product detail fragment
 */
public class ProductDetailActivity extends BaseActivity {

    private static final String TAG = ProductDetailActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance in the process. Each onCreate, including
     * recreation after a configuration change, pushes another entry.
     */
    public static Stack<Class<?>> classStack = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_fragment);
        classStack.push(getClass());

        // create the fragment only on first launch
        if (savedInstanceState == null) {
            String productId = getIntent().getStringExtra("flawless.extra_product_id");
            // Defaults to 0 when the extra is absent. Missing string extras arrive as null.
            int color = getIntent().getIntExtra("flawless.extra_color", 0);
            String inspirationUrl = getIntent().getStringExtra("flawless.extra_picture_url");
            ProductDetailFragment productFragment =
                    ProductDetailFragment.newInstance(productId, color, inspirationUrl);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, productFragment)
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
