// Example: does an applet viewer's part for StanApp (creates it, calls init() and start(), and
// shows it in a window), since no JDK here ships an applet viewer.
// Run after the build: java -cp target/classes examples/StanAppViewer.java
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class StanAppViewer{
    public static void main(String[] args){
	StanApp applet = new StanApp();
	applet.init();
	applet.start();
	JFrame f = new JFrame("Standard Map (applet)");
	f.getContentPane().add(applet);
	f.setSize(560+160, 500+50);
	f.addWindowListener( new WindowAdapter(){
		public void windowClosing(WindowEvent e){
		    System.exit(0);
		}
	    });
	f.setVisible(true);
    }
}
