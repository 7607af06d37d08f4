/*
 * Builds one onboarding page from a parceled Page and records the user's picks into the hosting
 * pager activity's surveyData. newInstance stores the page in the arguments, onCreate reads it
 * back, and onCreateView chooses a layout by pageType: "questions" gets a vertical list of
 * QuestionAdapter rows, and any other type gets a three-column grid of OptionAdapter tiles. Both
 * listeners cast the result of l() to OnboardingPagerActivity. They pick a surveyData list by the
 * page's pageHeading, so the fragment only works inside that activity.
 */
package com.jaltavia.flawless.android.onboarding;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.parcel.IdentifiedValue;
import com.jaltavia.flawless.android.parcel.Page;
import com.jaltavia.flawless.android.parcel.PageOption;
import com.jaltavia.flawless.android.parcel.TitledValue;
import com.jaltavia.flawless.android.main.BaseProductFragment;
import com.jaltavia.flawless.android.onboarding.adapters.OptionAdapter;
import com.jaltavia.flawless.android.onboarding.adapters.QuestionAdapter;

import java.util.ArrayList;

public class OnboardingFragment extends BaseProductFragment {
    private static final String TAG = OnboardingFragment.class.getSimpleName();

    /**
     * Set in onCreateView; question pages replace its grid layout manager with a vertical list.
     */
    RecyclerView pageRecyclerView;
    /**
     * Stays null until onCreate finds arguments; the listeners read its pageHeading when a tap
     * arrives, not when they are built.
     */
    Page page;

    /**
     * The page travels in the arguments bundle under "arg_pages" and is read back in onCreate.
     */
    public static OnboardingFragment newInstance(Page page) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("arg_pages", page);

        OnboardingFragment fragment = new OnboardingFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public OnboardingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When getArguments() returns null, page stays null and the view is built with no title or list.
        if (getArguments() != null)
            page = getArguments().getParcelable("arg_pages");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_onboarding_list, container, false);

        TextView headingView = (TextView) rootView.findViewById(R.id.onb_text_title);
        pageRecyclerView = (RecyclerView) rootView.findViewById(R.id.onb_recycler_view);
        // The three-column grid is the default; the "questions" branch below swaps in a vertical
        // linear manager before setting its adapter.
        pageRecyclerView.setLayoutManager(new GridLayoutManager(l(), 3));

        if (page != null) {
            headingView.setText(page.pageTitle);
            // Only the exact string "questions" selects the question list; any other pageType
            // falls through to the option grid.
            if (page.pageType.equals("questions")) {
                // Every selection is logged, but only pages headed "about_me" record anything;
                // other headings on a questions page store nothing.
                QuestionAdapter adapter = new QuestionAdapter(page, option -> {
                    OnboardingPagerActivity activity = (OnboardingPagerActivity) l();
                    String pageHeading = OnboardingFragment.this.page.pageHeading;
                    Log.e(OnboardingPagerActivity.TAG, "onOnboardingQuestionSelected with question = " + option.question + " selected index = " + option.order +
                            ", page title = " + pageHeading);

                    if (pageHeading.equals("about_me")) {
                        // ChoiceAdapter sets order to the tapped index before this callback runs,
                        // so order 2 picks the third choice string, which is stored lowercased.
                        String choice = option.choices.get(option.order);
                        TitledValue value = new TitledValue(option.question, choice.toLowerCase());
                        // Each selection appends a new pair; this code does not remove an earlier
                        // pair for the same question.
                        activity.surveyData.aboutMe.add(value);
                    }
                });
                pageRecyclerView.setLayoutManager(new LinearLayoutManager(l(), LinearLayoutManager.VERTICAL, false));
                pageRecyclerView.setAdapter(adapter);
            } else {
                // The cast needs page.options to be an ArrayList at runtime, or it throws
                // ClassCastException here.
                OptionAdapter adapter = new OptionAdapter((ArrayList<PageOption>) page.options, option -> {
                    OnboardingPagerActivity activity = (OnboardingPagerActivity) l();
                    String pageHeading = OnboardingFragment.this.page.pageHeading;
                    // OptionAdapter toggles the option before calling back, so true means the tile
                    // was just turned on and false means it was just turned off.
                    if (option.selected) {
                        if (pageHeading.equals("favorite_brands"))
                            activity.surveyData.favoriteBrands.add(new IdentifiedValue(option.id, option.title, option.value));
                        else if (pageHeading.equals("favorite_stores"))
                            activity.surveyData.favoriteStores.add(new IdentifiedValue(option.id, option.title, option.value));
                        else if (pageHeading.equals("survey_questions"))
                            activity.surveyData.surveyQuestions.add(new IdentifiedValue(option.id, option.title, option.value));
                    } else {
                        // List.remove matches by equals on a freshly built IdentifiedValue, so
                        // whether the stored entry is removed depends on how IdentifiedValue
                        // compares id, title and value.
                        if (pageHeading.equals("favorite_brands"))
                            activity.surveyData.favoriteBrands.remove(new IdentifiedValue(option.id, option.title, option.value));
                        else if (pageHeading.equals("favorite_stores"))
                            activity.surveyData.favoriteStores.remove(new IdentifiedValue(option.id, option.title, option.value));
                        else if (pageHeading.equals("survey_questions"))
                            activity.surveyData.surveyQuestions.remove(new IdentifiedValue(option.id, option.title, option.value));
                    }
                });
                pageRecyclerView.setAdapter(adapter);
            }
        }

        return rootView;
    }
}
