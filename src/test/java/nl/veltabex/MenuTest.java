/*
 * Drives the launched app through each main-menu screen with Robolectric, one screen per test. The
 * @Before boot must land on WelcomeActivity and the @After close ends the host, so every test
 * starts from the menu of a fresh boot. Most checks do one of two things: click a button and
 * inspect the Intent the top activity recorded, or move between screens through the host and read
 * a label back from the menu.
 */
package nl.veltabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.veltabex.pacf.ChooseSideActivity;
import nl.veltabex.pacf.GamePreferencesActivity;
import nl.veltabex.pacf.PickMonetizeActivity;
import nl.veltabex.pacf.SingleMissionActivity;
import nl.veltabex.pacf.SoundTestActivity;
import nl.veltabex.pacf.WelcomeActivity;
import nl.veltabex.render.SoundPlayer;
import nl.veltabex.render.SoundPlayerFactory;
import nl.veltabex.render.SoundPlayers;
import nl.veltabex.resources.effects.EffectsManager;
import nl.veltabex.resources2.Ids;
import nl.veltabex.resources2.StringResources;

/** The menu jobs, each from the launcher's main menu or from the screen's own start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MenuTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own host and no
     * activity stack carries over between tests.
     */
    private final AppHost host = new AppHost();
    private Activity menu;

    @Before
    public void boot() {
        // Boots with the same time budget StartupTest uses, so the splash screen has time to reach
        // the menu.
        menu = host.launch(StartupTest.BOOT_MS);
        assertTrue(menu instanceof WelcomeActivity);
    }

    @After
    public void close() {
        host.close();
    }

    /**
     * Reads a label from whichever activity is on top, so it follows the host from screen to
     * screen. It assumes the view is a TextView; a Button is one.
     */
    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the next Intent the top activity started, as Robolectric
     * recorded it. The result is null when the click starts nothing, so callers that read its
     * component or data need the click to start something.
     */
    private Intent click(int id) {
        host.top().findViewById(id).performClick();
        return shadowOf(host.top()).getNextStartedActivity();
    }

    @Test
    public void mainMenuCyclesDifficultyLeadsOnAndQuitsOnBack() {
        // Three labels are read and three clicks made. Three distinct labels, with the first label
        // back after the third click, means the difficulty cycles through exactly three values.
        String first = text(Ids.ButtonDifficulty);
        Set<String> labels = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            labels.add(text(Ids.ButtonDifficulty));
            click(Ids.ButtonDifficulty);
        }
        assertEquals(3, labels.size());
        assertEquals(first, text(Ids.ButtonDifficulty));
        // The buy-full button stays hidden in this setup.
        assertEquals(View.GONE, menu.findViewById(Ids.ButtonBuyFull).getVisibility());
        // click only records the started Intent and does not bring up the new screen, so the menu
        // stays on top and the next button can still be found on it.
        assertEquals(SingleMissionActivity.class.getName(), click(Ids.ButtonSingleMission).getComponent().getClassName());
        assertEquals(ChooseSideActivity.class.getName(), click(Ids.ButtonChooseSide).getComponent().getClassName());
        assertEquals(GamePreferencesActivity.class.getName(), click(Ids.ButtonSettings).getComponent().getClassName());
        // Only the manual's URI scheme and the help button's action are checked, not their
        // targets.
        assertEquals("http", click(Ids.ButtonManual).getData().getScheme());
        assertEquals(Intent.ACTION_VIEW, click(Ids.ButtonHelpGeneral).getAction());
        // Back on the root menu finishes it rather than opening another screen.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void chooseSideSetsTheSideTheMenuShows() {
        // Unlike click, host.tap lets the started screen come to the top, as the next assertion
        // checks.
        host.tap("ButtonChooseSide");
        assertTrue(host.top() instanceof ChooseSideActivity);
        host.tap("ButtonSideIJN");
        // Choosing a side closes the chooser and returns to the same menu instance, whose button
        // then names the chosen side.
        assertSame(menu, host.top());
        assertEquals(menu.getString(StringResources.side_i_j_n_), text(Ids.ButtonChooseSide));
        // A second round with the other side checks that the label is updated each time, not only
        // set once.
        host.tap("ButtonChooseSide");
        host.tap("ButtonSideUSN");
        assertEquals(menu.getString(StringResources.side_u_s_n_), text(Ids.ButtonChooseSide));
    }

    /** With the licence refused, every listed mission shows the licence text and Play, where it shows, starts no flight. */
    @Test
    public void missionPickerCyclesAndTheRefusedLicenceStartsNoMission() {
        host.tap("ButtonSingleMission");
        String first = text(Ids.TextViewMissionDescription);
        // Next followed by Prev must give back the first description, so the two buttons step
        // through the same list in opposite directions.
        host.tap("ButtonNext");
        assertNotEquals(first, text(Ids.TextViewMissionDescription));
        host.tap("ButtonPrev");
        assertEquals(first, text(Ids.TextViewMissionDescription));
        // Fourteen steps forward must show fourteen different descriptions and then wrap round to
        // the first, so the list holds exactly fourteen missions.
        Set<String> missions = new HashSet<>();
        for (int i = 0; i < 14; i++) {
            missions.add(text(Ids.TextViewMissionDescription));
            // Every mission shows the refused-licence message, whether or not it offers Play.
            assertEquals("License not found. Connect to the internet and restart.", text(Ids.TextViewFullVersionOnly));
            View play = host.top().findViewById(Ids.ButtonPlay);
            // Play is pressed only where it is visible. settle must still report the picker on top
            // afterwards, so no flight screen opens.
            if (play.getVisibility() == View.VISIBLE)
                click(Ids.ButtonPlay);
            assertTrue(host.settle() instanceof SingleMissionActivity);
            host.tap("ButtonNext");
        }
        assertEquals(14, missions.size());
        assertEquals(first, text(Ids.TextViewMissionDescription));
    }

    @Test
    public void settingsShowTheirScreensAndTheMenuReadsAChangeOnResume() {
        host.tap("ButtonSettings");
        // The cast fails unless the settings button opened a PreferenceActivity. The bomb-marker
        // checkbox being present shows its preference screen loaded.
        PreferenceActivity settings = (PreferenceActivity) host.top();
        assertNotNull(settings.findPreference("checkboxBombMarker"));
        ((CheckBoxPreference) settings.findPreference("effectsHigh")).setChecked(false);
        // Leaving with back brings the same menu to the top. The static EffectsManager.effectsHigh
        // must then be false, matching the box unchecked above.
        host.tap("back");
        assertSame(menu, host.top());
        assertFalse(EffectsManager.effectsHigh);
    }

    @Test
    public void storeChooserOpensTwoSearches() {
        // The store chooser is started directly, not from a menu button.
        host.start(new Intent(menu, PickMonetizeActivity.class), 0);
        List<String> searches = new ArrayList<>();
        // The first three buttons are for the full version and the last three for the token,
        // clicked in that order. Indexes 0 to 2 and 3 to 5 therefore hold one group each.
        for (int id : new int[] { Ids.buttonGetFullImage, Ids.buttonGetFullText1, Ids.buttonGetFullText2,
                Ids.buttonGetTokenImage, Ids.buttonGetTokenText1, Ids.buttonGetTokenText2 })
            searches.add(click(id).getData().toString());
        // Only the first search is checked for the market scheme. Each group must open one
        // identical search, and the two groups must search for different things.
        assertTrue(searches.get(0).startsWith("market://search?q="));
        assertEquals(List.of(searches.get(0), searches.get(0), searches.get(0)), searches.subList(0, 3));
        assertEquals(List.of(searches.get(3), searches.get(3), searches.get(3)), searches.subList(3, 6));
        assertNotEquals(searches.get(0), searches.get(3));
    }

    @Test
    public void soundTestCreatesAndReleasesItsSounds() throws Exception {
        List<String> calls = new ArrayList<>();
        // The real factory is kept so the wrapper can delegate to it and the finally block can put
        // it back. SoundPlayers.provider is static, so a wrapper left in place would leak into
        // later tests.
        SoundPlayerFactory real = SoundPlayers.provider;
        // Each player the activity creates is wrapped in a dynamic proxy. The proxy logs every
        // method name before passing the call on, so the test sees every SoundPlayer call made on
        // the created players.
        SoundPlayers.provider = n -> {
            SoundPlayer player = real.create(n);
            return (SoundPlayer) Proxy.newProxyInstance(SoundPlayer.class.getClassLoader(), new Class[] { SoundPlayer.class },
                    (p, m, a) -> { calls.add(m.getName()); return m.invoke(player, a); });
        };
        try {
            // The whole lifecycle, up to destroy, runs in one chain before anything is checked.
            SoundTestActivity test = Robolectric.buildActivity(SoundTestActivity.class).setup().pause().stop().destroy().get();
            // soundHandles is private, so it is read by reflection. Every entry must be non-null
            // once the activity has run.
            Field handles = SoundTestActivity.class.getDeclaredField("soundHandles");
            handles.setAccessible(true);
            for (Object h : (Object[]) handles.get(test))
                assertNotNull(h);
            // The proxied players saw exactly two calls, both release. Nothing else reached them,
            // not even play or stop.
            assertEquals(List.of("release", "release"), calls);
        } finally {
            // This runs in finally, so the real factory is restored even when an assertion fails.
            SoundPlayers.provider = real;
        }
    }
}
