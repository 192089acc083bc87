/*
 * Tests the home, exit and choice screens under Robolectric against a stub server run as a
 * separate process, which answers with a tab-separated catalogue file that tests rewrite through
 * serve. Activities are opened through open, which waits in real time while the home screen's
 * fetch shows a progress dialog. The home screen keeps fetched lists in static fields that outlive
 * an activity, so reset restores a default catalogue and clears them before each test.
 */
package com.talteno.webseries.freemovie.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talteno.webseries.freemovie.R;

import java.io.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.stream.Stream;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static Process server;
    static Path catalogue;

    /** Starts stubs/MoreAppServer.java on a catalogue that each test writes, once it listens. */
    @BeforeClass
    public static void start() throws IOException {
        catalogue = Files.createTempFile("catalogue", ".tsv");
        // Runs the stub as a single-file source program with the tests' own Java, passing the
        // catalogue path; stderr is merged into the stream read below.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/MoreAppServer.java", catalogue.toString())
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        System.out.println(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
    }

    static void serve(String update, String apiUrl, String hide) throws IOException {
        // A header, then this app's own row with the given update flag, address and hide flag and
        // com.example.new as the package to update to, then two other apps with zero flags; only
        // those two get listed.
        Files.writeString(catalogue, "header\ncom.talteno.webseries.freemovie\tFree Movie\t" + update + "\t" + apiUrl
                + "\tcom.example.new\t" + hide + "\ncom.example.notepad\tNotepad\t0\t\t\t0\ncom.example.weather\tWeather\t0\t\t\t0\n");
    }

    @Before
    public void reset() throws IOException {
        // Defaults are no update, no address and Web Series shown; clearing the static lists makes
        // the next home screen fetch again instead of reusing the last test's.
        serve("0", "", "0");
        ActivityHome.arrayMore.clear();
        ActivityHome.arrayBanner.clear();
    }

    static void idle() {
        // Advances the main looper clock by 100 ms, running main-thread work due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens an activity and waits until its fetch, if any, has ended. */
    static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Polls up to 500 times, about 5 s of real sleep, while a progress dialog shows: the fetch
        // talks to a real process, so sleep gives it time to answer and idle runs the main-thread
        // work that follows.
        for (int i = 0; i < 500 && progress().anyMatch(Dialog::isShowing); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
        return activity;
    }

    static ActivityHome home() throws InterruptedException {
        return open(ActivityHome.class, null);
    }

    static Stream<Dialog> progress() {
        // Includes closed dialogs, so a count taken before and after tells whether another fetch
        // started.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    static String ppa() {
        // The null default tells a missing address apart from a stored empty one.
        return app().getSharedPreferences("webUrl", Context.MODE_PRIVATE).getString("ppa", null);
    }

    static boolean privacyAccepted() {
        return app().getSharedPreferences("Prnacy", Context.MODE_PRIVATE).getBoolean("pp", false);
    }

    static int listed(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rvMoreapp)).getAdapter().getItemCount();
    }

    @Test
    public void homeListsOtherAppsStoresAddressAndReusesListsWhenRecreated() throws Exception {
        // The own row's address is stored as ppa and its hide flag lands in the static
        // HideWebSeries.
        serve("0", "http://series.test/a", "0");
        assertEquals(2, listed(home()));
        assertEquals("http://series.test/a", ppa());
        assertEquals("0", ActivityHome.HideWebSeries);

        // The catalogue changes but no new progress dialog appears and ppa keeps the first
        // address, so the recreated home reused the static lists.
        serve("0", "http://series.test/b", "1");
        long posts = progress().count();
        assertEquals(2, listed(home()));
        assertEquals(posts, progress().count());
        assertEquals("http://series.test/a", ppa());

        // After an empty response, no progress dialog is left showing.
        reset();
        Files.writeString(catalogue, "");
        home();
        assertFalse(progress().anyMatch(Dialog::isShowing));
    }

    @Test
    public void updateDialogOffersTryLaterOnlyWhenOptionalAndPrivacyCancelOnlyCloses() throws Exception {
        // Update flag 1 gives a dialog whose negative button closes it; the privacy popup's cancel
        // button then closes it without setting the accepted flag.
        serve("1", "", "0");
        home();
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(optional.isShowing());
        PopupWindow privacy = popup();
        privacy.getContentView().findViewById(R.id.btnCacel).performClick();
        assertFalse(privacy.isShowing() || privacyAccepted());

        reset();
        // Flag 2 gives a dialog that cannot be cancelled and hides its negative button; the
        // positive one opens the store page of com.example.new and finishes home.
        serve("2", "", "0");
        ActivityHome home = home();
        AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.example.new", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void privacyAcceptIsRemembered() throws Exception {
        home();
        PopupWindow privacy = popup();
        privacy.getContentView().findViewById(R.id.btnInstall).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(privacyAccepted());

        reset();
        home();
        // The latest popup is still the first one, so the second home screen showed none.
        assertSame(privacy, popup());
    }

    @Test
    public void tappingAListedAppOpensItsStorePage() throws Exception {
        ActivityHome home = home();
        // Row 0 comes from the catalogue's first row after this app's own, so clicking it should
        // open Notepad's store page.
        TextView row = (TextView) ((RecyclerView) home.findViewById(R.id.rvMoreapp)).getChildAt(0);
        assertEquals("Notepad", row.getText().toString());
        row.performClick();
        assertEquals("market://details?id=com.example.notepad", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOpensExitScreenWhereYesClosesHomeAndNoKeepsIt() throws Exception {
        // No reset between passes, so the second pass reuses the lists fetched by the first.
        for (boolean yes : new boolean[] {true, false}) {
            ActivityHome home = home();
            home.onBackPressed();
            Intent intent = shadowOf(home).getNextStartedActivity();
            ActivityMoreAppAds exit = open(ActivityMoreAppAds.class, intent);
            assertEquals(2, listed(exit));
            exit.findViewById(yes ? R.id.tvYes : R.id.tvNo).performClick();
            assertTrue(exit.isFinishing());
            // Hands the exit screen's result code to home for the intent that opened it; home
            // finishes only after Yes.
            shadowOf(home).receiveResult(intent, shadowOf(exit).getResultCode(), null);
            assertEquals(yes, home.isFinishing());
        }
    }

    @Test
    public void vpnSkipsTheFetch() throws Exception {
        // With a VPN transport on the active network, the home screen shows no progress dialog and
        // fills no list.
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
        home();
        assertEquals(0, progress().count() + ActivityHome.arrayMore.size());
    }

    @Test
    public void homeShowsNativeAdAndAnInterstitialEachTimeItIsRecreated() throws Exception {
        // The ad view is the first child of rl_adview, with the sponsored text as its own first
        // child.
        ViewGroup ad = (ViewGroup) ((ViewGroup) home().findViewById(R.id.rl_adview)).getChildAt(0);
        assertEquals("Sponsored: native_placeholder", ((TextView) ad.getChildAt(0)).getText().toString());

        for (int i = 0; i < 2; i++) {
            home();
            // Each recreated home shows an interstitial, which a click on its content's first
            // child closes.
            Dialog interstitial = ShadowDialog.getLatestDialog();
            assertTrue(interstitial.isShowing());
            ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0).performClick();
            idle();
            assertFalse(interstitial.isShowing());
        }
    }

    @Test
    public void startOpensChoiceScreenThatOpensOrHidesWebSeries() throws Exception {
        for (String hide : new String[] {"0", "1"}) {
            reset();
            serve("0", "", hide);
            ActivityHome home = home();
            // With an empty address column, the stored address equals what WebSeriesMainExtra
            // returns.
            assertEquals(home.WebSeriesMainExtra(), ppa());
            home.findViewById(R.id.cvStart).performClick();
            ChooesActivity choose = open(ChooesActivity.class, shadowOf(home).getNextStartedActivity());
            View webSeries = choose.findViewById(R.id.btnWebSeries);
            // isShown also needs every ancestor visible; for hide 0 the button must be shown and
            // open the stored address.
            assertEquals(hide.equals("0"), webSeries.isShown());
            if (webSeries.isShown()) {
                webSeries.performClick();
                assertEquals(ppa(), shadowOf(choose).getNextStartedActivity().getDataString());
            }
        }
    }

    /** The README's start: opens the launcher activity and prints what it shows. */
    @Test
    public void launch() throws Exception {
        // Serves the file named by the catalogue system property, or stubs/catalogue.tsv, in place
        // of what serve wrote.
        Files.copy(Path.of(System.getProperty("catalogue", "stubs/catalogue.tsv")), catalogue, StandardCopyOption.REPLACE_EXISTING);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        String launcher = app().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        System.out.println("== " + launcher);
        print(open(Class.forName(launcher).asSubclass(Activity.class), main).getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        print(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null);
        print(popup() != null && popup().isShowing() ? popup().getContentView() : null);
    }

    static void print(View view) {
        // Walks depth first, printing each shown TextView, subclasses such as Button included, by
        // class name and text.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
