// Stand-in for the support library's SearchView (android.support.v7.widget.SearchView): the framework SearchView with the support library's listener types; without the system search service a submitted query goes to the app's ACTION_SEARCH activity.
package android.support.v7.widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;

import java.util.List;

public class SearchView extends android.widget.SearchView {
    private SearchableInfo searchable;

    /** Told when a query is submitted; false lets the search go on. */
    public interface OnQueryTextListener {
        /**
         * The support library's interface also declares onQueryTextChange; here text changes
         * always return false.
         */
        boolean onQueryTextSubmit(String query);
    }

    /** Told when a suggestion is clicked; false lets it go on. */
    public interface OnSuggestionListener {
        /**
         * The support library's interface also declares onSuggestionSelect; here selection always
         * returns false.
         */
        boolean onSuggestionClick(int position);
    }

    /** Told when the view closes; false lets it close. */
    public interface OnCloseListener {
        boolean onClose();
    }

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSearchableInfo(SearchableInfo searchable) {
        this.searchable = searchable;
        super.setSearchableInfo(searchable);
    }

    /**
     * A null listener here makes a submit throw NullPointerException; the support library takes
     * null to clear the listener.
     */
    public void setOnQueryTextListener(final OnQueryTextListener listener) {
        setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (listener.onQueryTextSubmit(query)) {
                    return true;
                }
                if (searchable == null) {
                    // A host without the system search service gives no searchable info: the query
                    // goes to the app's own ACTION_SEARCH activity, as its manifest declares it.
                    searchInApp(query);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    public void setOnSuggestionListener(final OnSuggestionListener listener) {
        setOnSuggestionListener(new android.widget.SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                return listener.onSuggestionClick(position);
            }
        });
    }

    public void setOnCloseListener(final OnCloseListener listener) {
        setOnCloseListener(new android.widget.SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return listener.onClose();
            }
        });
    }

    private void searchInApp(String query) {
        Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(getContext().getPackageName());
        List<ResolveInfo> found = getContext().getPackageManager().queryIntentActivities(search, 0);
        if (!found.isEmpty()) {
            getContext().startActivity(search.setComponent(new ComponentName(getContext().getPackageName(),
                    found.get(0).activityInfo.name)).putExtra(SearchManager.QUERY, query));
        }
    }
}
