package com.zenbetro.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * This class paints small rectangle into up-left corner of button
 * when flash property is set to <code>true</code>. Colors of
 * rectangle take two colors from colorA to colorB properties
 * with flashTime period, so properties flashTime, colorA
 * and colorB are flash period and flash colors.
 */
public class JFlashButton extends JButton {
    protected static final long DEFAULT_FLASH_TIME = 500L;
    /**
     * Phase length in milliseconds. With the default flash time of 500, the color count is
     * (500+99)/100 = 5.
     */
    protected static final long DEFAULT_PHASE_TIME = 100L;
    
    /** This timer is used to update phase value */
    protected static final Timer timer = new Timer(true);
    protected static long phase = 0L;

    /** List of active flashers */
    private static ArrayList flashers = new ArrayList();
    
    // Timer that updates current phase:
    static {
        // Here schedule timer task with PHASE_TIME milliseconds period
        timer.schedule(new PhaseTimerTask(), new Date(0L), DEFAULT_PHASE_TIME);
    }
    
    /**
     * Runs on the daemon timer thread once per phase, starting at once because its first run time
     * lies in the past. It only asks flashing buttons to repaint their rectangle.
     */
    protected static class PhaseTimerTask extends TimerTask {
        public void run() {
            // Get current phase as current time rounded to PHASE_TIME
            phase = System.currentTimeMillis()/DEFAULT_PHASE_TIME;
            // This lock is shared with addFlasher and removeFlasher, which run on other threads.
            synchronized(flashers) {
                // Update rectangles in flashed buttons:
                for(Iterator ii = flashers.iterator(); ii.hasNext();) {
                    JFlashButton b = (JFlashButton)ii.next();
                    // Here we check status again since button may
                    // change status during last phase
                    if(b.flash)
                        b.repaint(b.flaspoint.x, b.flaspoint.y, b.flaspoint.width, b.flaspoint.height);
                }
            };
        }
    }
    
    /**
     * Each button is kept at most once. The static list keeps every flashing button until
     * setFlash(false) removes it.
     */
    protected final void addFlasher(JFlashButton b) {
        synchronized(flashers) {
            if(!flashers.contains(b))
                flashers.add(b);
        };
    }
    protected final void removeFlasher(JFlashButton b) {
        synchronized(flashers) {
            flashers.remove(b);
        };
    }

    /** Flashing rectangle */
    protected Rectangle flaspoint = null;
    /** Flash colors */
    protected Color[] colorArr = null;
    /** Flash switch */
    protected boolean flash = false;
    /** Flash time */
    protected long ftime = 0L;

    public JFlashButton() {
        super();
        initButton();
    }
    public JFlashButton(Action a) {
        super(a);
        initButton();
    }
    public JFlashButton(Icon icon) {
        super(icon);
        initButton();
    }
    public JFlashButton(String text, Icon icon) {
        super(text, icon);
        initButton();
    }
    public JFlashButton(String text) {
        super(text);
        initButton();
    }

    /**
     * Set flash status of button.
     * @param flash New flash status.
     */
    public void setFlash(boolean flash) {
        boolean old = this.flash;
        this.flash = flash;
        // The event, the list change and the repaint all happen only when the status really
        // changes.
        if(old!=flash) {
            firePropertyChange("flash", old, flash);
            if(flash)
                this.addFlasher(this);
            else
                this.removeFlasher(this);
            // TODO - rewrite here to repaint only flaspoint area:
            repaint();
        }
    }
    public boolean getFlash() {
        return this.flash;
    }
    
    /**
     * Set first of two colors used to flash with.
     * @param a New value of colorA property.
     */
    public void setColorA(Color a) {
        // The current color count is kept, so the inner colors are rebuilt between the new
        // endpoints.
        this.setColors(prepareColorSplit(a, getColorB(), colorArr.length));
    }
    public Color getColorA() {
        return colorArr[0];
    }
    /**
     * Set second of two colors used to flash with.
     * @param b New value of colorB property.
     */
    public void setColorB(Color b) {
        this.setColors(prepareColorSplit(getColorA(), b, colorArr.length));
    }
    public Color getColorB() {
        return colorArr[colorArr.length-1];
    }
    /**
     * Paint needs at least two colors, because with one the ping-pong period 2*1-2 is zero and the
     * modulo throws.
     */
    public void setColors(Color[] colors) {
        Color[] oldVal = this.colorArr;
        this.colorArr = colors;
        firePropertyChange("colors", oldVal, colors);
    }

    /**
     * Set time in millis for each state period of flashing.
     * @param flashTime New flashTime value in millis.
     */
    public void setFlashTime(long flashTime) {
        long oldVal = this.ftime;
        this.ftime = flashTime;
        // Flashing color count will be it's flashTime into computed precision:
        // here precision is PHASE_TIME value
        int count = (int)((flashTime+(DEFAULT_PHASE_TIME-1))/(DEFAULT_PHASE_TIME));
        // Now count is an integer number of phases on flashTime phase
        // Do not allow it to be less then 2
        if(count<2)
            count = 2;
        // The count is flash time rounded up to whole phases, at least 2: 500 gives 5, 250 gives
        // 3, 0 gives 2. Colors are rebuilt between the current endpoints only when the count
        // changes.
        if(count!=colorArr.length)
            setColors(prepareColorSplit(getColorA(), getColorB(), count));
        firePropertyChange("flashTime", oldVal, flashTime);
    }
    public long getFlashTime() {
        return ftime;
    }

    /**
     * Initialize button with default properties.
     */
    protected void initButton() {
        // colorArr must exist before setFlashTime runs, since it reads the array length and both
        // endpoints.
        this.colorArr = prepareColorSplit(Color.red, Color.green, 2);
        this.flaspoint = new Rectangle(3, 3, 7, 5);
        setFlashTime(DEFAULT_FLASH_TIME);
    }
    
    /**
     * Paint buttons and it's flash rectangle if need.
     * @param g Graphics to paint with.
     */
    public void paint(Graphics g) {
        super.paint(g);
        // Painting the rectangle is skipped when the repaint clip misses it.
        if(this.flash && g.getClip().intersects(this.flaspoint)) {
            Color old = getForeground();
            Color c = Color.gray;
            if(isEnabled()) {
                // Colors ping-pong with a period of 2n-2 phases. For n = 5 the phases map to
                // 0,1,2,3,4,3,2,1 and then repeat. A disabled button stays gray.
                int idx = (int)(phase%(colorArr.length*2-2));
                if(idx>=colorArr.length)
                    idx = colorArr.length*2-2-idx;
                c = colorArr[idx];
            };
            g.setColor(c);
            g.fillRoundRect(flaspoint.x, flaspoint.y, flaspoint.width, flaspoint.height, 2, 2);
            // The outline uses the foreground color, which stays set on the graphics afterwards.
            g.setColor(old);
            g.drawRoundRect(flaspoint.x, flaspoint.y, flaspoint.width, flaspoint.height, 2, 2);
        }
    }

    /**
     * Prepare array of colors spread between two limit colors.
     * @param start Start color of spread.
     * @param end End color of spread.
     * @param count Count of colors.
     * @return Created array of colors spread from start to end colors
     */
    protected static Color[] prepareColorSplit(Color start, Color end, int count) {
        // Splits colors from start to end color into count quantity:
        int r1 = start.getRed(), g1 = start.getGreen(), b1 = start.getBlue();
        int r2 = end.getRed(), g2 = end.getGreen(), b2 = end.getBlue();
        Color[] result = new Color[count];
        for(int idx=0; idx<count; idx++) {
            // Steps are linear and truncated toward zero. Red to green in 5 steps gives red
            // 255,192,128,64,0 and green 0,63,127,191,255, so the last entry equals end exactly.
            // With count 1, f is NaN, which casts to 0, so the single entry is start.
            float f = (float)idx/(count-1);
            result[idx] = new Color(
                r1+(int)(r2*f-r1*f),
                g1+(int)(g2*f-g1*f),
                b1+(int)(b2*f-b1*f)
            );
        };
        return result;
    }

}
