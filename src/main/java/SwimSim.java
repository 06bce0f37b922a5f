/*
 * Builds a Swing panel where the user enters the current's speed and compass direction and the
 * swimmer's speed and direction, then animates the swimmer on a DrawingSurface. Start parses the
 * four fields into the surface's setters and starts a 60 ms timer. Each tick moves the swimmer one
 * step and repaints. Stop halts the timer, and Reset stops it, restores the default field text and
 * puts the swimmer back at (150,150).
 */
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class SwimSim extends JPanel implements ActionListener
{
    private JTextField wSpeed;
    private JTextField wDirection;
    private JTextField speed;
    private JTextField direction;
    private JButton resetButton;
    private JButton startButton;
    private JLabel wsLabel;
    private JLabel wdLabel;
    private JLabel sLabel;
    private JLabel dLabel;
    private Container container;
    private JPanel controlPanel;
    private DrawingSurface ds;
    private Timer timer;

    private Image swimmer;

    /**
     * Only BOTTOM and RIGHT are read here: main sizes the frame to 650 by 430.
     */
    public static int BOTTOM = 400, TOP = 0, LEFT = 0, RIGHT = 650;

    public SwimSim()
    {

        try {
            // The leading slash looks the image up from the classpath root. On failure the stack
            // trace is printed and construction goes on with swimmer still null.
            swimmer = ImageIO.read(this.getClass().getResource("/Swimmer.gif"));
        }
        catch(Exception e){
            e.printStackTrace();
        }

        ds = new DrawingSurface(swimmer);

        wsLabel = new JLabel("Speed of Current:",JLabel.RIGHT);
        wdLabel = new JLabel("Compass Direction:", JLabel.RIGHT);
        sLabel = new JLabel("Knots:",JLabel.RIGHT);
        dLabel = new JLabel("Direction:",JLabel.RIGHT);

        wSpeed = new JTextField("2",8);
        wDirection = new JTextField("90",8);

        speed = new JTextField("5",8);
        direction = new JTextField("0",8);

        ds.setXPos(150);
        ds.setYPos(150);

        // This panel is the timer's listener, so every 60 ms actionPerformed runs. The timer is
        // only started by the Start button.
        timer = new Timer(60, this);

        resetButton = new JButton("Reset");

        resetButton.addActionListener(new ActionListener() {
            @Override 
            public void actionPerformed(ActionEvent ev) {
                if (timer.isRunning())
                {
                    // The timer is stopped before the position is reset, so a later tick cannot
                    // move the swimmer away from (150,150).
                    timer.stop();
                    startButton.setText("Start");
                }
                wSpeed.setText("2");
                wDirection.setText("90");
                speed.setText("5");
                direction.setText("0");
                direction.selectAll();
                // Only the text and the position are reset. The surface keeps the speeds and
                // directions from the last Start until Start is pressed again.
                ds.setXPos(150);
                ds.setYPos(150);
                ds.repaint();
            }
        });

        startButton = new JButton("Start");

        startButton.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent ev) {
                if (timer.isRunning())
                {
                    timer.stop();
                    startButton.setText("Start");
                }
                else
                {
                    try {
                        // All four values are parsed before any setter runs. If one field is not a
                        // number, none of the setters are applied, and the timer still starts with
                        // the earlier values.
                        double wp = Double.parseDouble(wSpeed.getText());
                        double wd = Double.parseDouble(wDirection.getText());
                        double sp = Double.parseDouble(speed.getText());
                        double dr = Double.parseDouble(direction.getText());

                        ds.setWaterSpeed(wp);
                        ds.setWaterDirection(wd);
                        ds.setSpeed(sp);
                        ds.setDirection(dr);
                    }
                    catch (NumberFormatException e) {
                    }
                    direction.selectAll();

                    timer.start();
                    startButton.setText("Stop");
                }
            }
        });

        container = this;

        container.setLayout(new FlowLayout());
        controlPanel = new JPanel();
        // Ten components go into two rows, so GridLayout makes (10+2-1)/2 = 5 columns. Current
        // speed, swimmer speed and Start are on the first row; both directions and Reset are on
        // the second.
        controlPanel.setLayout(new GridLayout(2,6));
        controlPanel.add(wsLabel);
        controlPanel.add(wSpeed);
        controlPanel.add(sLabel);
        controlPanel.add(speed);
        controlPanel.add(startButton);
        controlPanel.add(wdLabel);
        controlPanel.add(wDirection);
        controlPanel.add(dLabel);
        controlPanel.add(direction);
        controlPanel.add(resetButton);
        container.add(controlPanel);
        container.add(ds);
    }

    public static void main(String[] arguments)
    {
        SwimSim app = new SwimSim();
        JFrame window = new JFrame("Swimming Simulation");
        window.setSize(RIGHT,BOTTOM+30);
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        window.getContentPane().add(app);
        window.setVisible(true);
    }

    public void actionPerformed(ActionEvent ev)
    {
        Object source = ev.getSource();
        if (source == timer)
        {
            ds.sailAway();
            // sailAway changes position without repainting, so this repaint of the panel is what
            // redraws the child surface.
            repaint();
        }
    }
}
