/*
 * Checks the secondary screens under Robolectric without a server. It covers CommonWebView's bar
 * title and loaded url, the back-button close on three screens, BMIActivity's input checks and
 * hand-off, and BMIResultActivity's value, coloured state and band edges. Screens are built
 * through open, which packs string extras in pairs into the launching intent and runs the full
 * setup lifecycle.
 */
package valnofen.wdit.com.valnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Extras alternate key and value. An odd count makes extras[i + 1] throw
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static <A extends AppCompatActivity> A open(Class<A> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String barTitle(AppCompatActivity screen) {
        return ((TextView) screen.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void webViewShowsTitleAndLoadsUrl() {
        String url = "http://127.0.0.1:9899/slithice/f/lb/weixinList?name=zj_12320";
        CommonWebView page = open(CommonWebView.class, "title", "微信号", "url", url);
        assertEquals("微信号", barTitle(page));
        // The shadow only records the url handed to loadUrl; no page is fetched.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void weatherLoadsTheWeatherPage() {
        // Built by hand because open takes only strings and "weather" is a boolean. The url is
        // given as empty to show that the flag wins over it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebView.class)
                .putExtra("title", "上海天气").putExtra("url", "").putExtra("weather", true);
        CommonWebView page = Robolectric.buildActivity(CommonWebView.class, intent).setup().get();
        assertEquals("上海天气", barTitle(page));
        assertEquals(page.getString(R.string.weather_url),
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void backButtonClosesEachScreenWithTransition() {
        // BMIResultActivity computes from sgStr and tzStr as it opens, so it needs both extras
        // even here.
        AppCompatActivity[] screens = {open(BMIActivity.class),
                open(BMIResultActivity.class, "sgStr", "170", "tzStr", "65"),
                open(CommonWebView.class, "title", "微信号", "url", "")};
        for (AppCompatActivity screen : screens) {
            screen.getSupportActionBar().getCustomView().findViewById(R.id.backbutton).performClick();
            ShadowActivity shadow = shadowOf(screen);
            assertTrue(screen.isFinishing());
            // The same enter/exit pair is expected on all three screens.
            assertEquals(R.anim.push_alpha_out, shadow.getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.push_left_out, shadow.getPendingTransitionExitAnimationResourceId());
        }
    }

    /**
     * Returns the text of the newest toast, or null if none has been shown since the last reset.
     */
    private static String submit(BMIActivity bmi, String height, String weight) {
        ((TextView) bmi.findViewById(R.id.sgView)).setText(height);
        ((TextView) bmi.findViewById(R.id.tzView)).setText(weight);
        bmi.findViewById(R.id.submitView).performClick();
        // Drains whatever the click posted before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bmiInputIsCheckedBeforeTheResultOpens() {
        BMIActivity bmi = open(BMIActivity.class);
        // A single space already counts as empty, so blank-only input is rejected like empty
        // input.
        assertEquals("身高不能为空", submit(bmi, " ", "65"));
        assertEquals("请输入整数或者浮点数", submit(bmi, "170", "6x"));
        assertEquals("体重不能为空", submit(bmi, "170", ""));
        assertNull(shadowOf(bmi).getNextStartedActivity());
        assertFalse(bmi.isFinishing());

        // Without the reset, a stale toast from the earlier submits would hide whether the valid
        // submit showed one.
        ShadowToast.reset();
        assertNull(submit(bmi, "170", "65"));
        Intent result = shadowOf(bmi).getNextStartedActivity();
        assertEquals(BMIResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("170", result.getStringExtra("sgStr"));
        assertEquals("65", result.getStringExtra("tzStr"));
    }

    @Test
    public void bmiResultShowsValueColouredStateAndBands() {
        BMIResultActivity result = open(BMIResultActivity.class, "sgStr", "170", "tzStr", "65");
        // 65 / 1.70² = 65 / 2.89 = 22.49, shown rounded to one decimal as 22.5.
        assertEquals("22.5", ((TextView) result.findViewById(R.id.valueView)).getText().toString());
        Spanned state = (Spanned) ((TextView) result.findViewById(R.id.stateView)).getText();
        assertEquals("身体状态:正常", state.toString());
        // The colour is an opaque ARGB value covering only the state word.
        ForegroundColorSpan colour = state.getSpans(0, state.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xffff6600, colour.getForegroundColor());
        // "身体状态:" is five characters, so the span from 5 to 7 covers exactly the two-character
        // state.
        assertEquals(5, state.getSpanStart(colour));
        assertEquals(7, state.getSpanEnd(colour));
        assertEquals("<=18.4", ((TextView) result.findViewById(R.id.pianshouView)).getText().toString());
        assertEquals(">=28.0", ((TextView) result.findViewById(R.id.feipangView)).getText().toString());
    }

    @Test
    public void bmiStatesChangeAtTheBandEdges() {
        // A height of 100 makes the BMI equal the weight (w / 1.00²), so each weight is the BMI
        // under test. The bands flip between 18.4 and 18.5, between 23.9 and 24, and between 27.9
        // and 28.
        String[][] cases = {{"100", "18.4", "偏瘦"}, {"100", "18.5", "正常"}, {"100", "23.9", "正常"},
                {"100", "24", "过重"}, {"100", "27.9", "过重"}, {"100", "28", "肥胖"}, {"170", "90", "肥胖"}};
        for (String[] c : cases) {
            BMIResultActivity result = open(BMIResultActivity.class, "sgStr", c[0], "tzStr", c[1]);
            // The weight is the message, so a failure names the case that broke.
            assertEquals(c[1], "身体状态:" + c[2], ((TextView) result.findViewById(R.id.stateView)).getText().toString());
        }
        BMIResultActivity heavy = open(BMIResultActivity.class, "sgStr", "170", "tzStr", "90");
        // 90 / 2.89 = 31.14, shown as 31.1.
        assertEquals("31.1", ((TextView) heavy.findViewById(R.id.valueView)).getText().toString());
    }
}
