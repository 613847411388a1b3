import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//ボタン用のリスナクラス
class StanButtonListener implements ActionListener{
    StanMain sapp;
    int ButtonID;

    public StanButtonListener(StanMain app, int id){
	sapp = app;
	ButtonID = id;
    }
    
    public void actionPerformed(ActionEvent e){
	//Random でランダム描画
	if(ButtonID==0){
	    // Adds orbits over the current picture unless clearpix is set.
	    sapp.stan.randommode = true;
	    sapp.stan.startthread();
    
	}//Clear で画面消去
	else if(ButtonID==1){
	    // Dropped while a drawing thread runs, as startthread drops its requests.
	    if(sapp.stan.threadActive) return;
	    sapp.stan.clearPixel();
	    // drawAll only redraws while threadActive is true, and the flag also blocks mouse input
	    // until the redraw ends.
	    sapp.stan.threadActive=true;
	    sapp.stan.drawAll();
	    sapp.stan.threadActive=false;
	}//Resize で元の範囲に戻す
	else{
	    if(sapp.stan.autorandommode){
		// Set before resize so the thread it starts draws random orbits.
		sapp.stan.randommode = true;
	    }
	    sapp.stan.resize();
	}
    }//actionPerform
}
