package com.a.a.bi;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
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
public class j {
    static final int WIDTH = 240, HEIGHT = 320;
    private static final Map<MIDlet, j> displays = new HashMap<>();
    private final p screen = p.j(WIDTH, HEIGHT);
    private volatile k current;
    private Frame window;

    public static synchronized j a(MIDlet midlet) {
        return displays.computeIfAbsent(midlet, m -> new j());
    }

    public k getCurrent() {
        return current;
    }

    /** Shows the screen, telling the canvas it replaces that it is hidden and the new one that it is shown. */
    public void b(k next) {
        k previous = current;
        current = next;
        if (previous instanceof c) {
            ((c) previous).hideNotify();
        }
        if (window == null && !GraphicsEnvironment.isHeadless()) {
            openWindow();
        }
        if (next instanceof c) {
            ((c) next).display = this;
            ((c) next).showNotify();
        }
    }

    void paint(c canvas) {
        canvas.paint(screen.jM());
        if (window != null) {
            window.getComponent(0).repaint();
        }
    }

    private void openWindow() {
        Canvas view = new Canvas() {
            @Override
            public void paint(Graphics g) {
                g.drawImage(screen.image, 0, 0, null);
            }

            @Override
            public void update(Graphics g) {
                paint(g);
            }
        };
        view.setPreferredSize(new Dimension(WIDTH, HEIGHT));
        view.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int code = keyCode(e);
                if (code != 0 && current instanceof c) {
                    ((c) current).keyPressed(code);
                }
            }
        });
        window = new Frame("MIDlet");
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowIconified(WindowEvent e) {
                if (current instanceof c) {
                    ((c) current).hideNotify();
                }
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
                if (current instanceof c) {
                    ((c) current).showNotify();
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
