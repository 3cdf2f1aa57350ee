package dalbelio.tam;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MoneyGameCanvas;

public class Midlet extends MIDlet{
    public static Midlet instance = null;
	public MoneyGameCanvas canvas;

        public int SPEED_PARAM = 3;
	
	
        public Midlet() {
            // Set before the canvas is built so the canvas and the static helpers can reach this
            // MIDlet through instance.
            instance = this;
            canvas = new MoneyGameCanvas();
        }

        public final void startApp() {
            // The canvas is made current first, then runs its own loop on a new thread; each call
            // to startApp starts another one.
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(canvas).start();
        }

        public final void pauseApp() {}

        public final void destroyApp(boolean unconditional) {
            canvas.stop();
        }

	public static void quitApp() {
		// Nulls instance after notifying, so a second call fails on the null reference.
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}
	public static void goToURL(String url){
		try {
			// Quits only when platformRequest returns true, meaning the platform needs the MIDlet
			// to exit before it can handle the URL.
			if((instance.platformRequest(url))){
				Midlet.quitApp();
			}
                } catch(Exception cne) {
                        
                }
	}

}
