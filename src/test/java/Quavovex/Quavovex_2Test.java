package Quavovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Each test starts Quavovex_2 in MicroEmulator's Headless device, sends it keys and taps as the
 * phone does, and reads the screen by painting it into a Graphics that records each string drawn.
 */
public class Quavovex_2Test {

    private DisplayAccess display;
    private Canvas canvas;
    private int width, height;
    private final TimeZone zone = TimeZone.getDefault();

    /** One string the screen drew, where and in which colour. */
    static class Drawn {
        String text; int x, y, color;
    }

    @Before
    public void start() throws Exception {
        start("--appclassloader", "system", "Quavovex.Quavovex_2");
    }

    /** Starts the MIDlet in Headless with these arguments, and waits for its canvas. */
    private void start(String... args) throws Exception {
        Object previous = MIDletBridge.getCurrentMIDlet();
        Headless.main(args);
        for (int i = 0; i < 100 && (MIDletBridge.getCurrentMIDlet() == previous
                || !(MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() instanceof FontCanvas)); i++) {
            Thread.sleep(50);
        }
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        canvas = (Canvas) display.getCurrent();
        width = canvas.getWidth();
        height = canvas.getHeight();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    // ---------------------------------------------------------------- helpers

    /** Runs the given code on the host's event thread, after the events sent so far. */
    private void onEventThread(final Runnable code) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        display.getDisplay().callSerially(() -> { code.run(); done.countDown(); });
        assertTrue("events not handled", done.await(5, TimeUnit.SECONDS));
    }

    /** Paints the screen, as the host does, into a Graphics that records the strings drawn. */
    private List<Drawn> paint() throws InterruptedException {
        J2SEMutableImage image = new J2SEMutableImage(width, height);
        Graphics2D g2 = (Graphics2D) image.getImage().getGraphics();
        g2.setClip(0, 0, width, height);
        final List<Drawn> drawn = new ArrayList<Drawn>();
        final J2SEDisplayGraphics g = new J2SEDisplayGraphics(g2, image) {
            public void drawString(String text, int x, int y, int anchor) {
                Drawn d = new Drawn();
                d.text = text; d.x = x; d.y = y; d.color = getColor();
                drawn.add(d);
                super.drawString(text, x, y, anchor);
            }
        };
        onEventThread(() -> display.paint(g));
        return drawn;
    }

    /** The screen's text, each outlined line once, lines joined by a space. */
    private String screen() throws InterruptedException {
        StringBuilder s = new StringBuilder();
        String last = null;
        for (Drawn d : paint()) {
            if (!d.text.equals(last)) s.append(d.text).append(' ');
            last = d.text;
        }
        return s.toString();
    }

    private Drawn find(String text) throws InterruptedException {
        Drawn found = null;
        for (Drawn d : paint()) if (d.text.equals(text)) found = d;
        assertNotNull(text + " not shown", found);
        return found;
    }

    /** Presses and releases a game key, after the app's 200 ms window. */
    private void key(int gameAction) throws InterruptedException {
        raw(canvas.getKeyCode(gameAction));
    }

    private void raw(int keyCode) throws InterruptedException {
        onEventThread(() -> { });
        Thread.sleep(210);
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
    }

    private void tap(int x, int y) {
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
    }

    /** Taps the left soft button (slot 1: Next, OK-typed) or the right one (slot 0: Exit). */
    private void tapLeft() { tap(width / 4, height - 16); }
    private void tapRight() { tap(width * 3 / 4, height - 16); }

    private void swipe(int fromX, int toX) {
        display.pointerPressed(fromX, height / 2);
        display.pointerReleased(toX, height / 2);
    }

    /** From the logo to the picker, with Next tapped. */
    private void toPicker() {
        tap(width / 2, height / 2);
        tapLeft(); tapLeft(); tapLeft();
    }

    /** Picks the cloud shown after the given number of Next taps, then North: the compass page. */
    private void toCompass(int nexts, boolean south) {
        toPicker();
        for (int i = 0; i < nexts; i++) tapLeft();
        tapRight();                       // OK
        tapLeft();                        // Next: hemisphere
        if (south) tapRight(); else tapLeft();
        tapLeft();                        // Next: the compass
    }

    private void toForecast(int nexts, boolean blue) {
        toCompass(nexts, false);
        tapLeft(); tapLeft();             // the explanation, then the wind choice
        if (blue) tapLeft(); else tapRight();
    }

    private boolean ended() throws InterruptedException {
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof Quavovex_2; i++) Thread.sleep(50);
        return !(MIDletBridge.getCurrentMIDlet() instanceof Quavovex_2);
    }

    // ---------------------------------------------------------------- the jobs the app offers

    @Test
    public void startShowsTheLogoWithTheDemoNotice() throws Exception {
        String s = screen();
        assertTrue(s, s.contains("This is a demo (limited) version. To download the full version, please visit skyapp.example"));
        assertTrue(s, s.contains("skyapp.example \u00a92011 Skyapp"));
    }

    @Test
    public void anArrowKeyLeavesTheLogoForTheWelcomePage() throws Exception {
        key(Canvas.DOWN);
        assertTrue(screen().startsWith("Quavovex (demo) "));
    }

    @Test
    public void fireWalksTheIntroPagesToThePicker() throws Exception {
        key(Canvas.FIRE);
        String[] titles = {"How to use Quavovex", "Step 1: The Sky", "1. Cirrus"};
        for (String title : titles) {
            key(Canvas.FIRE);
            assertTrue(screen().startsWith(title + " "));
        }
        // On a device whose FIRE is the Enter key, one release still takes one step.
        start("--appclassloader", "system", "--device", "org/microemu/device/default/fire-is-enter.xml", "Quavovex.Quavovex_2");
        key(Canvas.FIRE);
        key(Canvas.FIRE);
        assertTrue(screen().startsWith("How to use Quavovex "));
    }

    @Test
    public void softButtonsShowNextFocusedOnTheLeftAndExitOnTheRight() throws Exception {
        key(Canvas.FIRE);
        Drawn next = find("Next"), exit = find("Exit");
        assertTrue(next.x < width / 2 && exit.x > width / 2);
        assertEquals(0x000000, next.color);   // focused: black on orange
        assertEquals(0xFFFFFF, exit.color);   // unfocused: white on black
    }

    @Test
    public void pickerStepsThroughTheCloudsAndWraps() throws Exception {
        toPicker();
        for (int i = 0; i < 7; i++) tapLeft();
        assertTrue(screen().startsWith("8. Cumulonimbus "));
        tapLeft();
        assertTrue(screen().startsWith("1. Cirrus "));
        swipe(width - 10, 10);
        assertTrue(screen().startsWith("2. Cirrostratus "));
        swipe(10, width - 10);
        swipe(10, width - 10);
        assertTrue(screen().startsWith("8. Cumulonimbus "));
        tapRight();
        assertTrue(screen().startsWith("Step 2: The Wind "));
        swipe(10, width - 10);            // back to the picker, with its own buttons
        String s = screen();
        assertTrue(s, s.startsWith("8. Cumulonimbus ") && s.contains("OK Next"));
    }

    @Test
    public void hemisphereChoiceLeadsToThePointToTheSunPage() throws Exception {
        toPicker();
        tapRight();
        tapLeft();
        String s = screen();
        assertTrue(s, s.startsWith("Select Hemisphere ") && s.contains("South North"));
        tapLeft();
        assertTrue(screen().startsWith("Point to the Sun Please hold you phone"));
        swipe(10, width - 10);            // back to the choice, with its own buttons
        s = screen();
        assertTrue(s, s.startsWith("Select Hemisphere ") && s.contains("South North"));
    }

    @Test
    public void compassShowsTheFourLabels() throws Exception {
        toCompass(0, false);
        String s = screen();
        for (String label : new String[] {"N", "S", "E", "W"}) {
            assertTrue(s, (" " + s).contains(" " + label + " "));
        }
    }

    @Test
    public void windChoiceShowsRedAndBlue() throws Exception {
        toCompass(0, false);
        tapLeft();
        assertTrue(screen().contains("please press the Blue button"));
        tapLeft();
        String s = screen();
        assertTrue(s, s.startsWith("Select wind direction ") && s.contains("Red Blue"));
    }

    @Test
    public void forecastFollowsTheCloudAndWindPicked() throws Exception {
        toForecast(1, true);
        String s = screen();
        assertTrue(s, s.startsWith("Forecast Overcast, fair weather Hunting and Fishing predictions are not available in demo version."));
        assertTrue(s, s.contains("Thank you for using Quavovex! www.skyapp.example Exit Visit"));
        start();
        toForecast(0, false);
        assertTrue(screen().startsWith("Forecast Precipitation likely within 20-30 hours "));
    }

    @Test
    public void exitOpensThePromoAndExitThereEndsTheMIDlet() throws Exception {
        tap(width / 2, height / 2);
        tapRight();
        String s = screen();
        assertTrue(s, s.startsWith("Purchase the full version today for only $2.99 ") && s.contains("Exit Visit"));
        tapRight();
        assertTrue(ended());
    }

    @Test
    public void visitAsksTheHostToOpenTheSiteAndEndsTheMIDlet() throws Exception {
        final List<String> messages = new ArrayList<String>();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.add(text);
            }
        });
        toForecast(0, true);
        tapLeft();                        // Visit
        assertTrue(ended());
        for (int i = 0; i < 40 && messages.isEmpty(); i++) Thread.sleep(50);
        assertTrue(messages.toString(), messages.contains(
                "MIDlet requests that the device handle the following URL: http://www.skyapp.example/"));
    }

    // ---------------------------------------------------------------- the rules the jobs rest on

    @Test
    public void arrowKeysMoveTheFocusAndWrap() throws Exception {
        key(Canvas.FIRE);
        int[] keys = {Canvas.RIGHT, Canvas.RIGHT, Canvas.LEFT, Canvas.UP, Canvas.DOWN};
        int[] focusedOnExit = {1, 0, 1, 0, 1};
        for (int i = 0; i < keys.length; i++) {
            key(keys[i]);
            assertEquals("after key " + i, focusedOnExit[i] == 1 ? 0x000000 : 0xFFFFFF, find("Exit").color);
        }
        raw(32);                          // space selects the focused Exit
        assertTrue(screen().startsWith("Purchase the full version"));
    }

    @Test
    public void aPressFocusesAButtonAndSwipesStepButNeverBelowWelcome() throws Exception {
        tap(width / 2, height / 2);
        display.pointerPressed(width * 3 / 4, height - 16);
        assertEquals(0x000000, find("Exit").color);
        assertTrue(screen().startsWith("Quavovex (demo) "));
        display.pointerReleased(width / 2, height / 3);   // released off the buttons: nothing
        assertTrue(screen().startsWith("Quavovex (demo) "));
        swipe(width - 10, width - 10 - width / 5);        // not longer than a fifth
        assertTrue(screen().startsWith("Quavovex (demo) "));
        swipe(width - 10, 10);
        assertTrue(screen().startsWith("How to use Quavovex "));
        swipe(10, width - 10);
        swipe(10, width - 10);
        assertTrue(screen().startsWith("Quavovex (demo) "));
    }

    @Test
    public void aReleaseWithin200msOfTheLastIsIgnored() throws Exception {
        key(Canvas.FIRE);
        key(Canvas.FIRE);
        display.keyReleased(canvas.getKeyCode(Canvas.FIRE));   // too soon: ignored
        assertTrue(screen().startsWith("How to use Quavovex "));
        raw(13);
        assertTrue(screen().startsWith("Step 1: The Sky "));
    }

    /**
     * The compass at half past the given local hour, read for the place of one label. The half
     * hour keeps the calls apart from the turn of the hour, and their minutes alike.
     */
    private Drawn compassLabel(int localHour, boolean south, String label) throws Exception {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int minutes = (localHour * 60 + 30 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE) + 24 * 60) % (24 * 60);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", minutes / 60, minutes % 60)));
        start();
        toCompass(0, south);
        return find(label);
    }

    @Test
    public void compassLabelsSwapWithTheHemisphereAndAtNoon() throws Exception {
        // 3 and 15 o'clock put the hands in the same places; N lies on the reference line before
        // noon in the North, S after noon or in the South.
        Drawn north = compassLabel(3, false, "N");
        Drawn[] swapped = {compassLabel(15, false, "S"), compassLabel(3, true, "S")};
        for (Drawn s : swapped) {
            assertTrue(s.x + "," + s.y + " vs " + north.x + "," + north.y,
                    Math.abs(s.x - north.x) <= 2 && Math.abs(s.y - north.y) <= 2);
        }
    }
}
