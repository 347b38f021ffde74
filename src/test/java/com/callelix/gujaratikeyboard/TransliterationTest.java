/*
 * Runs the keyboard against a local transliteration server to check suggestions, Gujarati
 * transliteration, the offline cache, voice input and the two word stores. Before each test the
 * server is started and the app's static transliteration URL points at it; after each test the
 * server is stopped. Tests type through ImeHost and wait for asynchronous replies to show up in
 * the suggestion strip or in the committed text. Offline cases take away the active network and
 * rely on pairs put into the cache table beforehand.
 */
package com.callelix.gujaratikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callelix.gujaratikeyboard.database.ALSHDVPR_DatabaseManager;
import com.callelix.gujaratikeyboard.db.ALSHDVPR_DataBaseAdapter;
import com.callelix.gujaratikeyboard.utils.ALSHDVPR_Constants;
import com.android.volley.NetworkDispatcher;

import inputtools.TransliterationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransliterationTest extends AppTestBase {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;
    /**
     * A new server is started for each test, so no state carries over from one test to the next.
     */
    private TransliterationServer server;

    @Before
    public void startServer() {
        server = TransliterationServer.start();
        // The URL is static, so it must be set before the keyboard is built and sends its first
        // request.
        ALSHDVPR_Constants.transliterationUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the first strip entry whose text starts with the prefix, or null if none does. Every
     * child is cast to TextView.
     */
    private static TextView suggestion(ImeHost ime, String prefix) {
        LinearLayout strip = ime.find(R.id.ll_suggessions);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView candidate = (TextView) strip.getChildAt(i);
            if (candidate.getText().toString().startsWith(prefix)) {
                return candidate;
            }
        }
        return null;
    }

    // Each keystroke sends its own request and replies may arrive out of order, so the next key
    // waits until the strip shows the reply to this one.
    private static void typeAwaitingEachReply(ImeHost ime, String text) {
        LinearLayout strip = ime.find(R.id.ll_suggessions);
        for (char c : text.toCharArray()) {
            // An empty strip counts as "". The wait ends only when the strip is non-empty and its
            // first entry differs from this value, so a reply that leaves the first entry
            // unchanged would not end it.
            String before = strip.getChildCount() == 0 ? "" : ((TextView) strip.getChildAt(0)).getText().toString();
            ime.type(String.valueOf(c));
            ImeHost.waitFor(() -> strip.getChildCount() > 0
                    && !((TextView) strip.getChildAt(0)).getText().toString().equals(before));
        }
    }

    @Test
    public void suggestsEnglishWordsAndATapPutsOneWithASpace() {
        ImeHost ime = new ImeHost(TEXT, 0);
        ime.type("hel");
        ImeHost.waitFor(() -> suggestion(ime, "hel") != null);
        assertEquals(View.VISIBLE, ime.find(R.id.sv_suggessions).getVisibility());
        TextView word = suggestion(ime, "hel");
        word.performClick();
        // The tapped word is committed with one trailing space.
        assertEquals(word.getText() + " ", ime.text());
    }

    @Test
    public void aWordWithoutSuggestionsLeavesNoStaleOnesInTheStrip() {
        ImeHost ime = new ImeHost(TEXT, 0);
        ime.type("q");
        ImeHost.waitFor(() -> suggestion(ime, "q") != null);
        // The word becomes "qzx", which has no suggestions, so the strip must empty rather than
        // keep the candidates for "q".
        ime.type("zx");
        LinearLayout strip = ime.find(R.id.ll_suggessions);
        ImeHost.waitFor(() -> strip.getChildCount() == 0);
    }

    /**
     * Counts live threads that are Volley NetworkDispatcher instances.
     */
    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void transliterationShowsGujaratiCandidatesAndATapCommitsOne() {
        session.setTransliteration(true);
        ImeHost ime = new ImeHost(TEXT, 0);
        // Typing "n" first makes the request queue exist, so the count taken next is the baseline.
        typeAwaitingEachReply(ime, "n");
        long dispatchers = volleyDispatchers();
        typeAwaitingEachReply(ime, "amaste");
        // Six more keystrokes leave the dispatcher count unchanged, so the queue is reused rather
        // than created again for each key.
        assertEquals(dispatchers, volleyDispatchers());
        suggestion(ime, "નમસ્તે").performClick();
        assertEquals("નમસ્તે ", ime.text());
    }

    @Test
    public void spaceOnlinePutsTheTransliterationInPlaceOfTheWordAndCachesIt() {
        session.setTransliteration(true);
        ImeHost ime = new ImeHost(TEXT, 0);
        ime.type("namaste ");
        ImeHost.waitFor(() -> ime.text().equals("નમસ્તે "));
        // After the online replacement, the cache table holds the pair "namaste" to "નમસ્તે".
        assertEquals("નમસ્તે", new ALSHDVPR_DataBaseAdapter(app).open().getSinlgeEntry("namaste"));
    }

    @Test
    public void spaceOfflinePutsTheCachedGujaratiInPlaceAndLeavesAnUncachedWord() {
        session.setTransliteration(true);
        new ALSHDVPR_DataBaseAdapter(app).open().insertEntry("kem", "કેમ");
        // A null active network is how these tests go offline. Space then uses only the cache:
        // "kem" is cached and replaced, while "xyz" is not and stays as typed.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ImeHost ime = new ImeHost(TEXT, 0);
        ime.type("kem xyz ");
        assertEquals("કેમ xyz ", ime.text());
    }

    @Test
    public void spaceOfflineAfterADeleteStillReplacesTheWholeWord() {
        session.setTransliteration(true);
        new ALSHDVPR_DataBaseAdapter(app).open().insertEntry("ghar", "ઘર");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ImeHost ime = new ImeHost(TEXT, 0);
        ime.type("ok gharr");
        // The delete turns "gharr" into "ghar", and the following space must replace all of "ghar"
        // with the cached Gujarati.
        ime.tap(Keyboard.KEYCODE_DELETE);
        ime.type(" ");
        assertEquals("ok ઘર ", ime.text());
    }

    private static void speak(String text) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        // Delivers a single recognition result to the latest recognizer, as if it had been spoken.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    @Test
    public void voiceCommitsWhatWasSaidAndAnErrorAsksToTryAgain() {
        session.setSpeechToText(true);
        ImeHost ime = new ImeHost(TEXT, 0);
        ime.find(R.id.btn_mic).performClick();
        assertEquals(View.VISIBLE, ime.find(R.id.ll_mic).getVisibility());
        speak("hello world");
        assertEquals("hello world ", ime.text());
        assertEquals(View.GONE, ime.find(R.id.ll_mic).getVisibility());

        ime.find(R.id.btn_mic).performClick();
        // ERROR_NO_MATCH is expected to show the "Try Again." toast and hide the mic panel.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("Try Again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ime.find(R.id.ll_mic).getVisibility());
    }

    @Test
    public void voiceWithTransliterationArrivesInGujarati() {
        session.setSpeechToText(true);
        session.setTransliteration(true);
        ImeHost ime = new ImeHost(TEXT, 0);
        ime.find(R.id.btn_mic).performClick();
        speak("namaste");
        ImeHost.waitFor(() -> ime.text().equals("નમસ્તે "));
    }

    @Test
    public void wordQueryMatchesPrefixesOnlyAndReturnsAtMostFive() {
        ALSHDVPR_DatabaseManager words = new ALSHDVPR_DatabaseManager(app);
        List<String> found = words.getAllRow("th", "english");
        // "th" returns exactly five words, each starting with "th".
        assertEquals(5, found.size());
        for (String word : found) {
            assertTrue(word, word.startsWith("th"));
        }
        // "%" finds nothing, so the input is not treated as a pattern that matches every word.
        assertTrue(words.getAllRow("%", "english").isEmpty());
        assertTrue(words.getAllRow("zqx", "english").isEmpty());
    }

    @Test
    public void cacheReplacesAPairAndAnswersAnUnknownWordWithItself() {
        ALSHDVPR_DataBaseAdapter cache = new ALSHDVPR_DataBaseAdapter(app).open();
        cache.insertEntry("ghar", "ઘર");
        // A second insert for the same key replaces the first, and a word that was never cached
        // comes back unchanged.
        cache.insertEntry("ghar", "ઘરે");
        assertEquals("ઘરે", cache.getSinlgeEntry("ghar"));
        assertEquals("paani", cache.getSinlgeEntry("paani"));
    }
}
