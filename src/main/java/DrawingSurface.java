import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

public class DrawingSurface extends JPanel
// The drawing area
{
    public Dimension preferredSize = new Dimension(500,300);
    public Dimension getPreferredSize()
    { return preferredSize; }
    // overridden to set the preferred Size to 500 x 300

    private double xPos = 150;
    private double yPos = 150;
    private double dx, dy;  // x and y components
                            // of the velocity vector
    private double ang;     // angle in degrees of the vector
    private double mag;     // magnitude of velocity vector
    private double ws, wd;  // speed and direction of water
    private double sp, dr;  // speed and direction of swimmer
    private int x, y;
    private Image pic;
    private Color color;

    public DrawingSurface(Image i)
    {
        pic = i;
        color = new Color(0x9999FF);
        dr = Math.PI;
        wd = Math.PI;
        sp = 10;
        ws = 5;
        x = (int)Math.round(xPos);
        y = (int)Math.round(yPos);
        // Sum of the current and swimmer vectors; with both at pi radians and speeds 5 and 10 it
        // points west with length 15, so ang ends at 180.
        dx = rnd(ws*Math.cos(wd) + sp*Math.cos(dr));
        dy = rnd(ws*Math.sin(wd) + sp*Math.sin(dr));
        // atan only returns -90 to 90 degrees, so a vector with negative x gets 180 added to reach
        // the left half.
        ang = rnd(Math.atan(dy/dx)*180/Math.PI);
        if (dx < 0) ang += 180;
        mag =rnd(Math.sqrt(dx*dx + dy*dy));
        // resulting velocity vector
    }

    public void setXPos(double x)
    { xPos = x; this.x = (int)Math.round(x); repaint(); }

    public void setYPos(double y)
    { yPos = y; this.y = (int)Math.round(y); repaint(); }
    
    public double getXPos()
    { return xPos; }
    
    public void setDirection(double d)
    // set the direction in degrees
    { dr = ((450-d)%360)/180*Math.PI; }
    
    public void setWaterDirection(double w)
    // set the direction in degrees
    { wd = ((450-w)%360)/180*Math.PI; }
    
    public void setWaterSpeed(double s)
    // set the speed
    { ws = s; }

    public void setSpeed(double s)
    // set the speed
    { sp = s; }

    public void sailAway()
    {
        dx = ws*Math.cos(wd) + sp*Math.cos(dr);
        dy = ws*Math.sin(wd) + sp*Math.sin(dr);
        xPos = xPos + dx*1;
        // Motion uses the unrounded components; screen y grows downward, so a positive dy moves
        // the swimmer up.
        yPos = yPos - dy*1;
        // wrap around when leaving the visible area
        if (xPos < -50) xPos = 480;
        if (xPos > 480) xPos = -40;
        if (yPos > 350) yPos = 0;
        if (yPos < -90) yPos = 350;
        x = (int)Math.round(xPos);
        y = (int)Math.round(yPos);
        // Rounded copies for the readouts only: current 2 at compass 90 and swimmer 5 at compass 0
        // give 2.0i + 5.0j, speed 5.3852, polar angle 68.1986, compass 21.8014.
        dx = rnd(ws*Math.cos(wd) + sp*Math.cos(dr));
        dy = rnd(ws*Math.sin(wd) + sp*Math.sin(dr));
        ang = rnd(Math.atan(dy/dx)*180/Math.PI);
        if (dx < 0) ang += 180;
        mag =rnd(Math.sqrt(dx*dx + dy*dy));
        // resulting velocity vector
    }

    private double rnd(double d)
    // utility for rounding a double to 4 decimal places
    { return Math.round(10000*d)/10000.0; }

    public void paintComponent(Graphics g)
    // draw the water, the swimmer and the readouts
    {
        Graphics2D g2D = (Graphics2D)g;
        super.paintComponent(g2D);
        g2D.setColor(color);
        g2D.fillRect(0, 0, 500, 300);
        if (dy >= 0) // not moving downward
            g2D.drawImage(pic, x, y, this);
        else
            g2D.drawImage(pic, x, y+pic.getHeight(this),
                           x+pic.getWidth(this), y, 0, 0,
                           pic.getWidth(this), pic.getHeight(this),
                           this);
        // using flipped bounds when moving downward so that the
        // image is mirrored vertically
        g2D.setColor(Color.black); // drawing colors
        g2D.drawString("(x,y)=("+x+","+y+")",30,20);
        g2D.drawString("Vector:"+dx+"i + "+dy+"j ",30,275);
        g2D.drawString("speed:" + mag + " " + "polar angle:" + ang +
                       " " + "compass direction:" + rnd((450 - ang)%360) , 30, 295);
    }
}
