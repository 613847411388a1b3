/*
 * Handles the three choice boxes, told apart by the id given in StanMain: id 0 switches
 * autorandommode, id 1 sets K from a fixed list and shows it in the K panel, any other id sets the
 * colour for click-started orbits. Only SELECTED events act. Each item is compared against the
 * exact labels StanMain adds, and an unmatched label leaves the value unchanged.
 */
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//選択ボックス用のイベントリスナ
class StanItemListener implements ItemListener{
    StanMain sapp;
    int ItemID;

    public StanItemListener(StanMain app, int id){
	sapp = app;
	ItemID = id;
    }
    
    public void itemStateChanged(ItemEvent e){
	if(e.getStateChange()==ItemEvent.SELECTED){
	    //自動ランダムモード:ON/OFF
	    if(ItemID==0){
		// Any label other than "AutoRandom:ON" turns the mode off.
		if(e.getItem().equals("AutoRandom:ON")){
		    sapp.stan.autorandommode = true;
		}
		else{
		    sapp.stan.autorandommode = false;
		}
	    }//K 選択
	    else if(ItemID==1){
		if(e.getItem().equals("0.1")){
	    	    sapp.stan.Kparam = 0.1;
	    	    sapp.mykpnl.myK = sapp.stan.Kparam;
	    	    sapp.mykpnl.repaint();
		}
		else if(e.getItem().equals("0.5")){
	    	    sapp.stan.Kparam = 0.5;
	    	    sapp.mykpnl.myK = sapp.stan.Kparam;
	    	    sapp.mykpnl.repaint();
		}
		else if(e.getItem().equals("1.0")){
	    	    sapp.stan.Kparam = 1.0;
	    	    sapp.mykpnl.myK = sapp.stan.Kparam;
	    	    sapp.mykpnl.repaint();
		}
		else if(e.getItem().equals("4.0")){
	    	    sapp.stan.Kparam = 4.0;
	    	    sapp.mykpnl.myK = sapp.stan.Kparam;
	    	    sapp.mykpnl.repaint();
		}
		// Set for every K selection, even an unmatched one; the wipe happens at the next drawing
		// pass, not now.
		sapp.stan.clearpix = true;
	    }//描画色選択
	    else{
		// Only point mode plots in colorint; random orbits pick their own colours.
		if(e.getItem().equals("red")){
		    sapp.stan.colorint = Color.red.getRGB();
		}
		else if(e.getItem().equals("green")){
		    sapp.stan.colorint = Color.green.getRGB();
		}
		else if(e.getItem().equals("blue")){
		    sapp.stan.colorint = Color.blue.getRGB();
		}
		else if(e.getItem().equals("cyan")){
		    sapp.stan.colorint = Color.cyan.getRGB();
		}
		else if(e.getItem().equals("magenta")){
		    sapp.stan.colorint = Color.magenta.getRGB();
		}
		else if(e.getItem().equals("orange")){
		    sapp.stan.colorint = Color.orange.getRGB();
		}
		else if(e.getItem().equals("pink")){
		    sapp.stan.colorint = Color.pink.getRGB();
		}
		else if(e.getItem().equals("yellow")){
		    sapp.stan.colorint = Color.yellow.getRGB();
		}
	    }
	}
    }//itemStateChanged
}
