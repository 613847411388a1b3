/*
 * Black panel that paints myK as white text; whoever changes myK must call repaint.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;

//Kの値を表示するパネル
public class KPanel extends Panel{
    public double myK;
    public KPanel(double myK){

	this.myK = myK;
	setBackground(Color.black);
    }

    // Paint
    public void paint(Graphics g){
	g.setColor(Color.white);
	g.drawString(myK+"", 10, 20);
    }
}
