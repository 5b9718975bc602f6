package Quavovex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class FontCanvas extends Canvas {
	Quavovex_2 myTestlet;
	private int key1 = 0; // The KeyCode for a key being pressed
	private int key2 = 0; // The KeyCode for a key being released
	private long time1 = 0; // The time of a key press
	private long time2 = 0; // The time of a key release
	private long time0 = 0; // The time of the last key release
	private int x, y;

	FontCanvas(Quavovex_2 myTestlet) {
		this.myTestlet = myTestlet;
	}

	void init() {

	}

	void destroy() {
	}

	protected void paint(Graphics g) {
		myTestlet.paint(g);
	}

	public void pointerPressed(int px, int py) {
		// Kept so pointerReleased can measure the swipe.
		x = px;
		y = py;
		myTestlet.drawCmds(null, 1, 0, x, y);
	}

	public void pointerReleased(int px, int py) {
		// Swipe detection runs only when drawCmds returns false for the release.
		if (!myTestlet.drawCmds(null, 0, 1, px, py)){
			// A mostly horizontal swipe longer than a fifth of the width is a drag
			if((Math.abs(py - y) < Math.abs(px - x))) {
				// On a 240 px wide screen, the swipe must exceed 48 px.
				if (px > x + getWidth()/5)
					myTestlet.dragHandler(0);
				else if (px < x - getWidth()/5)
					myTestlet.dragHandler(1);
			}
		}

	}

	public void pointerDragged(int px, int py) {

	}

	protected void keyPressed(int keyCode) {
		key1 = keyCode;
		time1 = System.currentTimeMillis();
	}

	protected void keyReleased(int keyCode) {

		key2 = keyCode;
		time2 = System.currentTimeMillis();

		// Ignore releases that follow the previous one too closely
		if (time2 - time0 < 200)
			return;

		if (getKeyCode(RIGHT) == key2) {
			myTestlet.keyEventHandler(1);
		}


		if (getKeyCode(LEFT) == key2) {
			myTestlet.keyEventHandler(2);
		}

		if (getKeyCode(FIRE) == key2) {
			myTestlet.keyEventHandler(3);
		} else if ((32 == key2) || (-8 == key2) || (10 == key2) || (13 == key2)) {
			// These raw key codes also map to event 3, the same as FIRE, when FIRE has another code.
			myTestlet.keyEventHandler(3);
		}

		if (getKeyCode(UP) == key2) {
			myTestlet.keyEventHandler(4);
		}

		if (getKeyCode(DOWN) == key2) {
			myTestlet.keyEventHandler(5);
		}

		// Only accepted releases reset the 200 ms window; ignored ones do not extend it.
		time0 = time2;
		repaint();
	}
}
