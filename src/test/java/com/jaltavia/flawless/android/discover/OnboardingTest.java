/*
 * Robolectric tests for the For Me survey reached from the home screen. survey opens the section,
 * checks its prompt and taps Get started. The tests then page through OnboardingPagerActivity and
 * check what the local server recorded in onboardingAnswers, which is keyed by user id.
 */
package com.jaltavia.flawless.android.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jaltavia.flawless.android.AppDriver;
import com.jaltavia.flawless.android.main.HomeTest;
import com.jaltavia.flawless.android.main.MainActivity;
import com.jaltavia.flawless.android.onboarding.OnboardingPagerActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * The section shows this prompt until answers are sent. One test expects it gone after
     * finishing and the other expects it still there after skipping.
     */
    static final String PROMPT = "Jane, tell us about yourself and we will pick products for you. | Get started";

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /**
     * The server is restarted before every test, which lets skipReturnsWithoutSending expect an
     * empty answer map even after the other test has sent answers.
     */
    @Before
    public void noAnswersYet() throws Exception {
        AppDriver.startServer();
    }

    /** On the "For Me" section, past its prompt, in the survey's first page. */
    private static AppDriver survey() {
        AppDriver d = HomeTest.home().click("For Me");
        assertTrue(d.texts(), d.texts().contains(PROMPT));
        d.click("Get started");
        assertTrue(d.current() instanceof OnboardingPagerActivity);
        return d;
    }

    @Test
    public void finishSendsTheAnswersAndTheSectionShowsItsPicks() {
        AppDriver d = survey();
        assertTrue(d.texts(), d.texts().startsWith("Tell us about you | Skin tone | Fair | Medium | Deep | Eye colour"));
        // Only Medium is chosen on the first page, so about_me carries that single answer.
        d.click("Medium").click("onb_button_next");
        assertTrue(d.texts(), d.texts().startsWith("Pick your favourite brands"));
        d.click("onb_option_image").click("onb_button_next");
        assertTrue(d.texts(), d.texts().startsWith("Where do you shop? | Skip | Finish"));
        d.click("Finish");

        assertTrue(d.current() instanceof MainActivity);
        JsonObject sent = ApiServer.instance().onboardingAnswers.get("u1");
        // The chosen label is sent in lower case as the value, paired with its question's title.
        assertEquals("[{\"title\":\"Skin tone\",\"value\":\"medium\"}]", sent.get("about_me").toString());
        // Tapping the brand option image sends the brand b1 as the first favourite.
        assertEquals("b1", sent.getAsJsonArray("favorite_brands").get(0).getAsJsonObject().get("value").getAsString());
        String texts = d.texts();
        assertTrue(texts, texts.contains("For Me | Ruby Kiss Lipstick | $18.00 | Rose Petal Blush"));
        assertTrue(texts, !texts.contains(PROMPT));
    }

    @Test
    public void skipReturnsWithoutSending() {
        AppDriver d = survey().click("Skip");
        assertTrue(d.current() instanceof MainActivity);
        assertTrue(d.texts(), d.texts().contains(PROMPT));
        // Skip returns home without sending, so the server holds no answers and the prompt
        // remains.
        assertTrue(ApiServer.instance().onboardingAnswers.isEmpty());
    }
}
