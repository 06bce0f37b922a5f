/*
 * Exercises the SwimSim panel end to end on the Swing event thread, checking what it shows and
 * where its swimmer sits. Each test builds a fresh panel, types into its four text fields, clicks
 * its buttons and calls tick to stand in for one timer firing. Results are read back either
 * through the DrawingSurface's position, or by painting the surface into an image and comparing
 * pixels. Private state such as the timer and the y position is reached by reflection through
 * field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

// Drives a SwimSim panel as a user would, without a window: buttons are clicked and fields typed
// on the event thread, and the timer's ticks are fired by hand.
public class SwimSimTest
{
    /**
     * Background colour as 0xRRGGBB; pixel reads are masked with 0xFFFFFF before comparing,
     * because getRGB puts alpha in the top byte.
     */
    private static final int WATER = 0x9999FF;

    @Test
    public void startShowsTheDefaultsAndTheSwimmer() throws Exception
    {
        onEdt(() ->
        {
            SwimSim app = new SwimSim();
            assertEquals("Start", find(app, JButton.class).get(0).getText());
            assertEquals("Reset", find(app, JButton.class).get(1).getText());
            assertFields(app, "2", "5", "90", "0");
            assertSwimmerDrawnAt(surface(app), 150, 150);
        });
    }

    @Test
    public void startMovesTheSwimmerByTheSumOfCurrentAndSwimmer() throws Exception
    {
        onEdt(() ->
        {
            SwimSim app = new SwimSim();
            JButton start = find(app, JButton.class).get(0);
            start.doClick();
            assertEquals("Stop", start.getText());
            assertTrue(timer(app).isRunning());
            // The start button is expected to leave the timer running with a 60 millisecond delay.
            assertEquals(60, timer(app).getDelay());
            tick(app);
            DrawingSurface ds = surface(app);
            // With defaults current 2 toward compass 90 and swimmer 5 toward 0, one tick adds 2 to
            // x and takes 5 from y, so (150,150) becomes (152,145).
            assertTrue(shows(ds, "(x,y)=(152,145)", 20));
            assertTrue(shows(ds, "Vector:2.0i + 5.0j ", 275));
            // Speed is sqrt(2*2 + 5*5) = 5.3852, the polar angle atan2(5,2) is 68.1986 degrees,
            // and the compass direction is 90 minus that, 21.8014.
            assertTrue(shows(ds, "speed:5.3852 polar angle:68.1986 compass direction:21.8014", 295));
        });
    }

    @Test
    public void aFieldThatIsNoNumberLeavesEveryPreviousSetting() throws Exception
    {
        onEdt(() ->
        {
            SwimSim app = new SwimSim();
            // The knots field holds "abc", so the valid numbers typed beside it must not take
            // effect either.
            type(app, "2", "abc", "90", "180");
            JButton start = find(app, JButton.class).get(0);
            start.doClick();
            assertEquals("Stop", start.getText());
            assertTrue(timer(app).isRunning());
            tick(app);
            // the surface's own first vector: current 5 and swimmer 10, both heading west
            assertAt(surface(app), 135, 150);
        });
    }

    @Test
    public void stopLeavesTheSwimmerWhereItIs() throws Exception
    {
        onEdt(() ->
        {
            SwimSim app = new SwimSim();
            JButton start = find(app, JButton.class).get(0);
            start.doClick();
            tick(app);
            start.doClick();
            assertEquals("Start", start.getText());
            assertFalse(timer(app).isRunning());
            // One tick with the defaults gives (152,145); stopping afterwards must not move it.
            assertAt(surface(app), 152, 145);
        });
    }

    @Test
    public void resetStopsAndRestoresFieldsAndSwimmer() throws Exception
    {
        onEdt(() ->
        {
            SwimSim app = new SwimSim();
            type(app, "3", "9", "45", "120");
            find(app, JButton.class).get(0).doClick();
            tick(app);
            find(app, JButton.class).get(1).doClick();
            assertEquals("Start", find(app, JButton.class).get(0).getText());
            assertFalse(timer(app).isRunning());
            assertFields(app, "2", "5", "90", "0");
            assertAt(surface(app), 150, 150);
        });
    }

    @Test
    public void theSwimmerWrapsAtEachEdge() throws Exception
    {
        onEdt(() ->
        {
            // With both speeds 5 in the same direction each tick moves 10 pixels. So 478 becomes
            // -40, -48 becomes 480, y 348 becomes 0 and y -88 becomes 350.
            assertAt(moved("90", 478, 150), -40, 150);
            assertAt(moved("270", -48, 150), 480, 150);
            assertAt(moved("180", 150, 348), 150, 0);
            assertAt(moved("0", 150, -88), 150, 350);
        });
    }

    @Test
    public void movingDownwardTheSwimmerIsStillDrawn() throws Exception
    {
        onEdt(() ->
        {
            SwimSim app = new SwimSim();
            type(app, "2", "5", "90", "180");
            find(app, JButton.class).get(0).doClick();
            tick(app);
            // Direction 180 points down the screen, so y grows by 5 to 155 while x still gains 2.
            assertSwimmerDrawnAt(surface(app), 152, 155);
        });
    }

    // Current and swimmer both at speed 5 toward the given compass direction, from (x,y); one tick.
    private static DrawingSurface moved(String direction, double x, double y)
    {
        SwimSim app = new SwimSim();
        type(app, "5", "5", direction, direction);
        find(app, JButton.class).get(0).doClick();
        surface(app).setXPos(x);
        surface(app).setYPos(y);
        tick(app);
        return surface(app);
    }

    private static void assertAt(DrawingSurface ds, double x, double y)
    {
        assertEquals(x, ds.getXPos(), 1e-9);
        // y is read straight from the yPos field by reflection, while x comes from getXPos.
        assertEquals(y, (Double)field(ds, "yPos"), 1e-9);
    }

    // The swimmer covers 40 by 60 pixels from (x,y): its opposite corners are not water, just past
    // its edges is.
    private static void assertSwimmerDrawnAt(DrawingSurface ds, int x, int y)
    {
        BufferedImage seen = paint(ds);
        assertNotEquals(WATER, seen.getRGB(x, y) & 0xFFFFFF);
        assertNotEquals(WATER, seen.getRGB(x + 39, y + 59) & 0xFFFFFF);
        assertEquals(WATER, seen.getRGB(x - 1, y) & 0xFFFFFF);
        assertEquals(WATER, seen.getRGB(x, y - 1) & 0xFFFFFF);
        assertEquals(WATER, seen.getRGB(x + 40, y + 59) & 0xFFFFFF);
        assertEquals(WATER, seen.getRGB(x + 39, y + 60) & 0xFFFFFF);
    }

    // Whether the band around the baseline matches the text drawn alone on the water, at the
    // readouts' margin.
    private static boolean shows(DrawingSurface ds, String text, int baseline)
    {
        BufferedImage seen = paint(ds);
        BufferedImage meant = new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = meant.createGraphics();
        g.setColor(new Color(WATER));
        g.fillRect(0, 0, 500, 300);
        g.setColor(Color.black);
        g.setFont(ds.getFont());
        g.drawString(text, 30, baseline);
        // Every pixel across the full width in rows baseline-15 through baseline+4 must match. Any
        // other drawing in that band, or text at a different margin, makes this false.
        for (int y = baseline - 15; y < baseline + 5; y++)
            for (int x = 0; x < 500; x++)
                if (seen.getRGB(x, y) != meant.getRGB(x, y))
                    return false;
        return true;
    }

    private static BufferedImage paint(DrawingSurface ds)
    {
        // The surface is sized to its preferred size before painting; the image is fixed at 500 by
        // 300, the extent shows compares against.
        ds.setSize(ds.getPreferredSize());
        BufferedImage image = new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB);
        ds.paint(image.createGraphics());
        return image;
    }

    // The fields in the grid's order: speed of current, knots, compass direction, direction.
    private static void type(SwimSim app, String... values)
    {
        // Expects at least four values, in the order the fields are found.
        for (int i = 0; i < 4; i++)
            find(app, JTextField.class).get(i).setText(values[i]);
    }

    private static void assertFields(SwimSim app, String... values)
    {
        for (int i = 0; i < 4; i++)
            assertEquals(values[i], find(app, JTextField.class).get(i).getText());
    }

    private static DrawingSurface surface(SwimSim app)
    {
        return find(app, DrawingSurface.class).get(0);
    }

    /**
     * Searches depth first in getComponents order, so index 0 is the first match in layout order.
     * A component that already matches is not searched further.
     */
    private static <T> List<T> find(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                found.add(type.cast(child));
            else if (child instanceof Container)
                found.addAll(find((Container)child, type));
        }
        return found;
    }

    private static void tick(SwimSim app)
    {
        // Passes the timer as the event's source, as a real tick would, so the panel handles the
        // call the way it handles timer events without waiting on real time.
        app.actionPerformed(new ActionEvent(timer(app), ActionEvent.ACTION_PERFORMED, null));
    }

    private static Timer timer(SwimSim app)
    {
        return (Timer)field(app, "timer");
    }

    private static Object field(Object o, String name)
    {
        try
        {
            // getDeclaredField looks only at the object's own runtime class, so a field declared
            // in a superclass is not found and surfaces as IllegalStateException.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static void onEdt(Runnable r) throws Exception
    {
        try
        {
            // invokeAndWait blocks until the test body finishes on the event thread and wraps
            // anything it throws in InvocationTargetException.
            SwingUtilities.invokeAndWait(r);
        }
        catch (InvocationTargetException e)
        {
            // A Runnable can throw only unchecked throwables, so the cause is either an Error,
            // such as a failed assertion, or a RuntimeException. Rethrowing it unwrapped lets
            // JUnit report the original failure.
            if (e.getCause() instanceof Error)
                throw (Error)e.getCause();
            throw (RuntimeException)e.getCause();
        }
    }
}
