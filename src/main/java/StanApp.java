/*
 * Applet entry point that puts one StanMain panel in its content pane.
 */
import javax.swing.JApplet;

public class StanApp extends JApplet{
    StanMain m;
    
    public void init(){
	m = new StanMain();
	this.getContentPane().add(m);
    }
}
