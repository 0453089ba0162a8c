package javax.microedition.lcdui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the phone's display (MIDP Display): one for each MIDlet, with a 240 x 320 screen.
 * It shows one screen at a time. Unless the JVM is headless the screen is shown in a window, which
 * sends key presses to the shown canvas as MIDP key codes (arrows -1 to -4, Enter -5, F1 and F2
 * the left and right soft keys -6 and -7, digits their character codes) and hides and shows the
 * canvas when the window is minimised and restored.
 */
public class Display {
    static final int WIDTH = 240, HEIGHT = 320;
    private static final Map<MIDlet, Display> displays = new HashMap<>();
    private final Image screen = Image.createImage(WIDTH, HEIGHT);
    private volatile Displayable current;
    private Frame window;

    public static synchronized Display getDisplay(MIDlet midlet) {
        return displays.computeIfAbsent(midlet, m -> new Display());
    }

    public Displayable getCurrent() {
        return current;
    }

    /** Shows the screen, telling the canvas it replaces that it is hidden and the new one that it is shown. */
    public void setCurrent(Displayable next) {
        Displayable previous = current;
        current = next;
        if (previous instanceof Canvas) {
            ((Canvas) previous).hideNotify();
        }
        if (window == null && !GraphicsEnvironment.isHeadless()) {
            openWindow();
        }
        if (next instanceof Canvas) {
            ((Canvas) next).display = this;
            ((Canvas) next).showNotify();
        }
    }

    void paint(Canvas canvas) {
        canvas.paint(screen.getGraphics());
        if (window != null) {
            window.getComponent(0).repaint();
        }
    }

    private void openWindow() {
        java.awt.Canvas view = new java.awt.Canvas() {
            @Override
            public void paint(java.awt.Graphics g) {
                g.drawImage(screen.image, 0, 0, null);
            }

            @Override
            public void update(java.awt.Graphics g) {
                paint(g);
            }
        };
        view.setPreferredSize(new Dimension(WIDTH, HEIGHT));
        view.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int code = keyCode(e);
                if (code != 0 && current instanceof Canvas) {
                    ((Canvas) current).keyPressed(code);
                }
            }
        });
        window = new Frame("MIDlet");
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowIconified(WindowEvent e) {
                if (current instanceof Canvas) {
                    ((Canvas) current).hideNotify();
                }
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
                if (current instanceof Canvas) {
                    ((Canvas) current).showNotify();
                }
            }

            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        window.add(view);
        window.setResizable(false);
        window.pack();
        window.setVisible(true);
        view.requestFocus();
    }

    private static int keyCode(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_UP: return -1;
            case KeyEvent.VK_DOWN: return -2;
            case KeyEvent.VK_LEFT: return -3;
            case KeyEvent.VK_RIGHT: return -4;
            case KeyEvent.VK_ENTER: return -5;
            case KeyEvent.VK_F1: return -6;
            case KeyEvent.VK_F2: return -7;
            default:
                char typed = e.getKeyChar();
                return typed >= '0' && typed <= '9' ? typed : 0;
        }
    }
}
