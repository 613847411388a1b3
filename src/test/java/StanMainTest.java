/*
 * Opens the real Standard Map window through StanMain.main and checks its behaviour by sending
 * synthetic AWT events to its own components on the event thread, then polling until the drawing
 * thread finishes. Each test gets a fresh window, which is disposed afterwards, and reads the
 * result straight from the canvas fields: the pixel buffer, the ranges and the map state. The
 * helpers build press/drag/release sequences, button and choice events, and pixel counts by colour
 * that the assertions compare.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The jobs of the Standard Map window, driven by AWT events on its own components (run under Xvfb).
class StanMainTest{
    /**
     * Cleared pixels are white; drawn() also skips 0, which no colour in the buffer is expected to
     * have.
     */
    static final int WHITE = Color.white.getRGB();
    JFrame f;
    StanMain app;
    GCD_Standard stan;

    // StanMain.main() opens the window; wait until the canvas is set up and drawn
    @BeforeEach
    void start() throws Exception{
	// Frames from earlier tests are disposed, so only the displayable one with this title is
	// taken.
	EventQueue.invokeAndWait(() -> StanMain.main(new String[0]));
	for(Frame fr : Frame.getFrames())
	    if(fr.isDisplayable() && fr.getTitle().equals("Standard Map")) f = (JFrame)fr;
	app = (StanMain)f.getContentPane().getComponent(0);
	stan = app.stan;
	// The canvas image exists first, then the initial drawing thread must stop before a test
	// starts.
	waitFor(() -> stan.piximage != null);
	waitDrawn();
    }

    @AfterEach
    void close() throws Exception{
	EventQueue.invokeAndWait(f::dispose);
    }

    void waitFor(BooleanSupplier done) throws Exception{
	// Polls every 10 ms for up to about 10 seconds, then checks once more so that a timeout fails
	// the test.
	for(int i=0; i<1000 && !done.getAsBoolean(); i++) Thread.sleep(10);
	assertTrue(done.getAsBoolean(), "timed out");
    }
    void waitDrawn() throws Exception{
	waitFor(() -> !stan.threadActive);
    }
    void send(Component c, AWTEvent e) throws Exception{
	EventQueue.invokeAndWait(() -> c.dispatchEvent(e));
    }
    void mouse(int id, int x, int y, int button) throws Exception{
	int mask = button==MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
	// Press and drag events carry the held button in the mask; the release has an empty mask
	// because the button is no longer down.
	if(id == MouseEvent.MOUSE_RELEASED) mask = 0;
	// invokeAndWait makes the listeners run before this returns; dispatchEvent goes through
	// processMouseEvent, so BUTTON3 presses reach cancelCalc.
	send(stan, new MouseEvent(stan, id, System.currentTimeMillis(), mask, x, y, 1, false, button));
    }
    void click(int x, int y) throws Exception{
	// A press and release at the same point give the zero-size branch of mouseReleased.
	mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1);
	mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1);
    }
    void drag(int x1, int y1, int x2, int y2) throws Exception{
	mouse(MouseEvent.MOUSE_PRESSED, x1, y1, MouseEvent.BUTTON1);
	mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, MouseEvent.NOBUTTON);
	mouse(MouseEvent.MOUSE_RELEASED, x2, y2, MouseEvent.BUTTON1);
    }
    void press(java.awt.Button b) throws Exception{
	send(b, new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }
    void choose(java.awt.Choice c, String item) throws Exception{
	send(c, new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }
    long count(int rgb){
	return Arrays.stream(stan.pixel).filter(v -> v == rgb).count();
    }
    long drawn(){
	return Arrays.stream(stan.pixel).filter(v -> v != WHITE && v != 0).count();
    }
    void assertRange(double xmin, double xmax, double ymin, double ymax){
	assertArrayEquals(new double[]{xmin, xmax, ymin, ymax}, new double[]{stan.xmin, stan.xmax, stan.ymin, stan.ymax}, 1e-12);
    }

    @Test
    void startSetsUpTheCanvasOverTheUnitSquare(){
	assertNotNull(stan.offimageALL);
	assertRange(0, 1, 0, 1);
    }

    @Test
    void appletInitHostsTheSamePanel() throws Exception{
	StanApp applet = new StanApp();
	EventQueue.invokeAndWait(applet::init);
	assertTrue(applet.getContentPane().getComponent(0) instanceof StanMain);
    }

    @Test
    void clickDrawsOneOrbitInTheChosenColour() throws Exception{
	int x = stan.yaxispos+200, y = 100;
	click(x, y);
	waitDrawn();
	long n = count(stan.colorint);
	assertTrue(n > 1 && n <= GCD_Standard.ITERATENUM+1, "points: "+n);
	// The buffer index is the canvas point shifted left by yaxispos; the clicked point itself is
	// expected to be coloured.
	assertEquals(stan.colorint, stan.pixel[y*stan.xpix + x-stan.yaxispos]);
	// outside the plot area nothing is drawn
	click(stan.yaxispos/2, 100);
	assertFalse(stan.threadActive);
	assertEquals(n, count(stan.colorint));
    }

    @Test
    void dragZoomsAndDrawsRandomOrbitsUnlessAutoRandomIsOff() throws Exception{
	int x1 = stan.yaxispos+100, x2 = stan.yaxispos+300;
	// The expected range is taken before the drag, from the 0..1 range; row 300 is lower on
	// screen, so it gives ymin.
	double xmin = stan.pix2x(100), xmax = stan.pix2x(300), ymin = stan.pix2y(300), ymax = stan.pix2y(100);
	drag(x1, 300, x2, 100);
	waitDrawn();
	assertRange(xmin, xmax, ymin, ymax);
	// The previous range must hold the exact start values, so no tolerance is used.
	assertArrayEquals(new double[]{0, 1, 0, 1}, new double[]{stan.xminold, stan.xmaxold, stan.yminold, stan.ymaxold});
	assertTrue(drawn() > 0);

	choose(app.randchoice, "AutoRandom:OFF");
	// This drag runs downward, the opposite way to the first one.
	drag(x1, 100, x2, 300);
	waitDrawn();
	assertEquals(0, drawn());
    }

    @Test
    void randomButtonDrawsOrbitsInSeveralColours() throws Exception{
	press(app.randbtn);
	waitDrawn();
	assertTrue(Arrays.stream(stan.pixel).filter(v -> v != WHITE && v != 0).distinct().count() > 10);
    }

    @Test
    void clearButtonWhitensEveryPixelButNotMidDrawing() throws Exception{
	click(stan.yaxispos+200, 100);
	waitDrawn();
	press(app.clearbtn);
	assertEquals(stan.pixelnum, count(WHITE));

	// Clear pressed while Random draws leaves that one drawing running alone
	boolean[] active = new boolean[1];
	// Both presses run in one event-thread task, so Clear arrives while the Random drawing is
	// still active.
	EventQueue.invokeAndWait(() -> {
	    app.randbtn.dispatchEvent(new ActionEvent(app.randbtn, ActionEvent.ACTION_PERFORMED, "Random"));
	    app.clearbtn.dispatchEvent(new ActionEvent(app.clearbtn, ActionEvent.ACTION_PERFORMED, "Clear"));
	    active[0] = stan.threadActive;
	});
	assertTrue(active[0]);
	waitDrawn();
	// The surviving drawing may leave at most INITNUM distinct colours.
	assertTrue(Arrays.stream(stan.pixel).filter(v -> v != WHITE).distinct().count() <= GCD_Standard.INITNUM);
    }

    @Test
    void resizeButtonRestoresTheOriginalRange() throws Exception{
	drag(stan.yaxispos+100, 100, stan.yaxispos+300, 300);
	waitDrawn();
	press(app.resizebtn);
	waitDrawn();
	assertRange(0, 1, 0, 1);
    }

    @Test
    void kChoiceAndScrollBarSetK() throws Exception{
	choose(app.mychoice, "4.0");
	assertEquals(4.0, stan.Kparam);
	assertEquals(4.0, app.mykpnl.myK);
	// AWT Scrollbar.setValue fires no AdjustmentEvent, so the test sends one itself; it expects
	// the value 250 to mean K = 2.5.
	app.bar.setValue(250);
	send(app.bar, new AdjustmentEvent(app.bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 250));
	assertEquals(2.5, stan.Kparam, 1e-12);
	assertEquals(2.5, app.mykpnl.myK, 1e-12);
    }

    @Test
    void colourChoiceColoursTheNextOrbit() throws Exception{
	choose(app.colchoice, "blue");
	click(stan.yaxispos+200, 100);
	waitDrawn();
	assertTrue(count(Color.blue.getRGB()) > 1);
    }

    @Test
    void rightClickStopsADrawingAndRevertsTheZoom() throws Exception{
	drag(stan.yaxispos+100, 100, stan.yaxispos+300, 300);
	// The image reference is kept so the test can tell whether the cancelled zoom replaced it.
	Image shown = stan.offimageALL;
	mouse(MouseEvent.MOUSE_PRESSED, 200, 200, MouseEvent.BUTTON3);
	waitDrawn();
	assertSame(shown, stan.offimageALL);   // not redrawn: the drawing stopped
	assertRange(0, 1, 0, 1);

	// a right-click when idle does not cut the next orbit short
	mouse(MouseEvent.MOUSE_PRESSED, 200, 200, MouseEvent.BUTTON3);
	mouse(MouseEvent.MOUSE_RELEASED, 200, 200, MouseEvent.BUTTON3);
	click(stan.yaxispos+200, 100);
	waitDrawn();
	assertTrue(count(stan.colorint) > 1);
    }

    @Test
    void mapStepWrapsIntoTheUnitSquare(){
	// With the starting K, theta becomes 0.9+0.3 = 1.2, which wraps to 0.2; p then uses the new
	// theta, and the expected value implies K = 0.1.
	stan.iterate_dynamics(0.9, 0.3);
	assertEquals(0.2, stan.theta, 1e-12);
	assertEquals(0.3 + 0.1/(2*Math.PI)*Math.sin(2*Math.PI*0.2), stan.p, 1e-12);
	stan.Kparam = 4.0;
	// theta is 0.26+0.99 = 1.25, which wraps to 0.25; p is 0.99+4/(2pi)*sin(pi/2), about 1.6266,
	// which wraps to about 0.6266.
	stan.iterate_dynamics(0.26, 0.99);   // both pass 1 and wrap
	assertEquals(0.25, stan.theta, 1e-12);
	assertEquals(0.99 + 4.0/(2*Math.PI) - 1, stan.p, 1e-12);
    }

    @Test
    void coordinatesKeepTheRangeInTheBufferAndMapBack(){
	stan.xmin = 0.2; stan.xmax = 0.3; stan.ymin = 0.5; stan.ymax = 0.9;
	assertEquals(0, stan.x2pix(0.2));
	assertEquals(stan.xpix-1, stan.x2pix(0.3));
	assertEquals(stan.ypix-1, stan.y2pix(0.5));
	assertEquals(0, stan.y2pix(0.9));
	// A round trip may move a value by up to one pixel width, 0.1/(xpix-1).
	assertEquals(0.2345, stan.pix2x(stan.x2pix(0.2345)), 0.1/(stan.xpix-1));
	assertEquals(0.77, stan.pix2y(stan.y2pix(0.77)), 0.4/(stan.ypix-1));
	// a drag gives the same range whichever way it went
	stan.pix2xminmax(stan.yaxispos+300, stan.yaxispos+100);
	double lo = stan.xmin, hi = stan.xmax;
	// The x range is reset so that both drags start from the same 0.2..0.3 range; y is untouched,
	// so the test compares it with itself.
	stan.xmin = 0.2; stan.xmax = 0.3;
	stan.pix2xminmax(stan.yaxispos+100, stan.yaxispos+300);
	assertRange(lo, hi, stan.ymin, stan.ymax);
	assertTrue(lo < hi);
    }
}
