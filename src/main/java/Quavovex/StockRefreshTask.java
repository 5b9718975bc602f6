package Quavovex;

import java.util.TimerTask;

// Timer task that sends the refresh event to the midlet
class StockRefreshTask extends TimerTask {
	Quavovex_2 myTestlet;
	
	StockRefreshTask(Quavovex_2 myTestlet) {
		this.myTestlet = myTestlet;
	}
	
	public void run() {
		// Runs on the Timer thread; 100 shares keyEventHandler with key events.
		myTestlet.keyEventHandler( 100 );
	}
}
