// Stand-in for the support library's SearchView (android.support.v7.widget.SearchView): the framework SearchView with the app's no-argument listeners.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

    /** OnQueryTextListener: told when a query is submitted; false lets the search go on. */
    public interface c_2 {
        boolean a();
    }

    /** OnSuggestionListener: told when a suggestion is clicked; false lets it go on. */
    public interface d {
        boolean a();
    }

    /** OnCloseListener: told when the view closes; false lets it close. */
    public interface b_2 {
        boolean a();
    }

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQueryTextListener(final c_2 listener) {
        setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.a();
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    public void setOnSuggestionListener(final d listener) {
        setOnSuggestionListener(new OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                return listener.a();
            }
        });
    }

    public void setOnCloseListener(final b_2 listener) {
        setOnCloseListener(new OnCloseListener() {
            @Override
            public boolean onClose() {
                return listener.a();
            }
        });
    }
}
