/*
 * Drives MainActivity under Robolectric against a SlithiceServer that is started on port 9899
 * before each test and stopped after it. Replies arrive asynchronously, so tests that need data
 * poll with idleUntil, which alternates short sleeps with draining the main looper. Expected urls
 * are built from HOST, so they hold only while the app's requests resolve to this server.
 */
package valnofen.wdit.com.valnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import slithice.SlithiceServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Must agree with the port passed to SlithiceServer.start, because expected article and list
     * urls are built from it.
     */
    private static final String HOST = "http://127.0.0.1:9899/slithice/";
    private SlithiceServer server;

    @Before
    public void startServer() throws Exception {
        // The port is fixed, so a server left running would make the next test's start fail to
        // bind; stopServer after every test prevents that.
        server = SlithiceServer.start(9899);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs at most 200 rounds, 25 ms apart (about 5 s). Each round drains pending main-looper
     * tasks so that callbacks posted from other threads get delivered. On timeout it returns
     * quietly, and the asserts that follow are what fail.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before sleeping, so an already-true condition costs no wait.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void startRunsAppThenLauncherWithCustomActionBar() {
        // Robolectric creates the manifest's application class before the test body runs, so App
        // has already run and set up ImageLoader.
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup drives create, start and resume, so the custom action bar exists when it is read.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertNotNull(home.getSupportActionBar().getCustomView().findViewById(R.id.title));
    }

    @Test
    public void homeDataFillsHeadlinesRowsAndThumbnails() throws Exception {
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final int[] images = {R.id.health_image1, R.id.health_image2, R.id.health_image3, R.id.smoking_image1,
                R.id.smoking_image2, R.id.smoking_image3, R.id.eat_image1, R.id.eat_image2, R.id.eat_image3};
        // Waits on all nine thumbnails. Their urls come from the home JSON, so once they all have
        // drawables the JSON has already been handled.
        idleUntil(() -> {
            for (int id : images) {
                if (((ImageView) home.findViewById(id)).getDrawable() == null) return false;
            }
            return true;
        });
        assertEquals("春季养肝正当时", text(home, R.id.health_title));
        assertEquals("每天走路六千步", text(home, R.id.health_title1));
        assertEquals("睡眠不足的危害", text(home, R.id.health_title3));
        assertEquals("室内公共场所全面禁烟", text(home, R.id.smoking_title));
        assertEquals("戒烟门诊为您服务", text(home, R.id.smoking_title2));
        assertEquals("秋冬进补有讲究", text(home, R.id.eat_title));
        assertEquals("多吃粗粮好处多", text(home, R.id.eat_title3));
        for (int id : images) {
            assertNotNull(((ImageView) home.findViewById(id)).getDrawable());
        }
    }

    @Test
    public void failedRequestLeavesLayoutTexts() throws Exception {
        // Stopping before the activity is built makes the home request fail to connect.
        server.stop();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A condition that is never true spends all 200 rounds, giving any failure handler time to
        // run before the texts are read.
        idleUntil(() -> false);
        assertEquals("健康", text(home, R.id.health_title));
        assertEquals("暂无文章", text(home, R.id.eat_title3));
    }

    @Test
    public void sectionTapOpensArticleOnlyOnceDataArrived() throws Exception {
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapped before any data has arrived, so no activity starts yet.
        home.findViewById(R.id.smoking_layout2).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        // The smoking headline leaving its initial text is the sign that the home data has been
        // applied.
        idleUntil(() -> !"控烟".equals(text(home, R.id.smoking_title)));
        home.findViewById(R.id.smoking_layout2).performClick();
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), article.getComponent().getClassName());
        assertEquals("戒烟门诊为您服务", article.getStringExtra("title"));
        // The url is HOST plus weixinForm with the article id, and the title matches the one shown
        // in smoking_title2.
        assertEquals(HOST + "f/lb/weixinForm?id=203", article.getStringExtra("url"));

        // A headline text view is clickable too, not only the row layouts.
        home.findViewById(R.id.eat_title).performClick();
        assertEquals(HOST + "f/lb/weixinForm?id=301", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row holds the view id, then the expected title, then the expected url. The
        // questionnaire and weather shortcuts carry an empty url string.
        Object[][] pages = {
                {R.id.wjdc_view, "问卷调查", ""},
                {R.id.wxh_view, "微信号", HOST + "f/lb/weixinList?name=zj_12320"},
                {R.id.xlwb_view, "新浪微博", HOST + "f/lb/weiboList"},
                {R.id.shky_view, "上海控烟", HOST + "f/lb/weixinList?name=shky_409"},
                {R.id.ysys_view, "养生饮食", HOST + "f/lb/weixinList?name=shanghaifabu"},
                {R.id.shtq_view, "上海天气", ""}};
        for (Object[] page : pages) {
            home.findViewById((Integer) page[0]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(CommonWebView.class.getName(), intent.getComponent().getClassName());
            assertEquals(page[1], intent.getStringExtra("title"));
            assertEquals(page[2], intent.getStringExtra("url"));
            // Only the weather shortcut gives true here; all the others read as false.
            assertEquals(page[1].equals("上海天气"), intent.getBooleanExtra("weather", false));
        }
        home.findViewById(R.id.cl_view).performClick();
        assertEquals(BMIActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.jksh_view).performClick();
        // Tapping this shortcut starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
