/*
 * Scrollbar listener that maps the bar position to K, shows it, and marks the plot for clearing.
 */
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

//スクロールバーのイベント処理
class StanBarListener implements AdjustmentListener{
    StanMain sapp;
    int BarID;

    public StanBarListener(StanMain app, int id){
	sapp = app;
	BarID = id;
    }

    public void adjustmentValueChanged(AdjustmentEvent e){
    
	if(BarID==0){
	    // Linear map from bar range 0..1000 to K 0.0..10.0; e.g. value 500 gives 5.0. No drawing
	    // starts here.
	    sapp.stan.Kparam = (sapp.Kmax-sapp.Kmin)*(sapp.bar.getValue()-sapp.barmin)/(sapp.barmax-sapp.barmin) + sapp.Kmin;
	    sapp.mykpnl.myK = sapp.stan.Kparam;
	    sapp.mykpnl.repaint();
	    sapp.stan.clearpix = true;
	}
    }
}
