/*
 * Opens SurveyActivity with a page URL in its intent. It checks that the WebView loads that URL
 * and that the page's answers reach ResponseHub's listener. The bridge is taken from the WebView's
 * registered JavaScript interfaces and called directly. Two showDescription calls and a pause must
 * yield exactly false then true.
 */
package com.talrora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.crypto.util.StringDecryptor;
import app.payload.ResponseHub;

import android.content.Intent;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    // The url extra's name and the page's "finished" answer are hidden strings ("" by the stand-in).
    @Test
    public void opensThePageAndTheAnswerReachesResponseHub() {
        List<Boolean> answers = new ArrayList<>();
        // ResponseHub is a shared singleton, so the listener is cleared at the end to keep later
        // tests from filling this list.
        ResponseHub.getInstance().setListener(answers::add);
        String page = "http://127.0.0.1:8080/survey.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class)
                .putExtra(StringDecryptor.decryptToString(new byte[]{}, 194), page);
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class, intent).setup();
        SurveyActivity survey = controller.get();
        // The shadow WebView records the last URL loaded, which shows onCreate read the extra.
        assertEquals(page, shadowOf(survey.webView).getLastLoadedUrl());

        SurveyActivity.JsBridge js = (SurveyActivity.JsBridge) shadowOf(survey.webView).getJavascriptInterface("");
        js.showDescription("later");
        js.showDescription("");
        // The pause is part of the sequence that must produce the two answers asserted below.
        controller.pause();
        assertEquals(List.of(false, true), answers);
        ResponseHub.getInstance().setListener(null);
    }
}
