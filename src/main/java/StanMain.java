/*
 * Builds the window: the map drawing area sits in the centre, and a control column on the east
 * holds the choices, buttons, K scrollbar and K display in nested BorderLayout panels. Each
 * control gets a listener holding a reference to this panel and an integer id that picks its
 * action; the listeners write straight into public fields of stan and mykpnl. It runs as a
 * standalone frame through main or inside StanApp.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class StanMain extends Panel{

    Panel mypnl0, mypnl1, mypnl2;
    KPanel mykpnl;         //Kの値の表示

    Button randbtn, clearbtn, resizebtn;    // ランダムボタン, クリアボタン, リサイズボタン

    Choice randchoice;     // ランダムモード:ON/OFF  
    Choice mychoice;       // K：切り替え
    Choice colchoice;      // Color：切り替え
    GCD_Standard  stan;    // Standard Map          ---- 描画エリア
    Scrollbar bar;         // K変更用スクロールバー
    
    //スクロールバー関連
    final static double Kmin = 0.0;
    final static double Kmax = 10.0;
    /**
     * The scrollbar maximum is barmax + barsize, so with a 100-wide thumb the highest reachable
     * value is barmax, 1000.
     */
    final static int barsize = 100;
    final static int barmin = 0;
    final static int barmax = 1000;
    
    // アプリケーションの場合のmain()
    public static void main(String[] args){
	Component winapp = new StanMain();
	Dimension dim = new Dimension(560+160, 500+50);
	winapp.setPreferredSize(dim);
	JFrame f = new JFrame("Standard Map");
	f.getContentPane().add(winapp);
	f.addWindowListener( new WindowAdapter(){
		public void windowClosing(WindowEvent e){
		    // Closing the frame ends the whole JVM.
		    System.exit(0);
		}
	    });
	f.pack();
	f.setVisible(true);
    }
    
    public StanMain(){
	    
	setLayout(new BorderLayout());
	// Standard Map
	stan  = new GCD_Standard( 500, 500, 0.0, 1.0, 0.0, 1.0, "theta/2pi", "p/2pi", 6, 6);
        mypnl0 = new Panel();
        mypnl0.setLayout(new BorderLayout(0,1));
       
        mypnl1 = new Panel();
        mypnl1.setLayout(new BorderLayout(0,1));
       
        mypnl2 = new Panel();
        mypnl2.setLayout(new BorderLayout(0,1));
        // KPanel
	mykpnl = new KPanel(stan.Kparam);
        // ボタン
	randbtn  = new Button("Random");
	clearbtn = new Button("Clear");
  	resizebtn = new Button("Resize");
 	//ボタンをリスナ登録
	randbtn.addActionListener(new StanButtonListener(this,0));
	clearbtn.addActionListener(new StanButtonListener(this,1));
 	resizebtn.addActionListener(new StanButtonListener(this,2));
	// 自動ランダムモード ON/OFF
	randchoice = new Choice();
	// These labels must match the strings StanItemListener compares against.
	randchoice.addItem("AutoRandom:ON");
	randchoice.addItem("AutoRandom:OFF");
	randchoice.addItemListener(new StanItemListener(this,0));
	// K 選択
	mychoice = new Choice();
	mychoice.addItem("0.1");
	mychoice.addItem("0.5");
	mychoice.addItem("1.0");
	mychoice.addItem("4.0");
	mychoice.addItemListener(new StanItemListener(this,1));
	// 色　選択
	colchoice = new Choice();
	colchoice.addItem("red");
	colchoice.addItem("green");
	colchoice.addItem("blue");
	colchoice.addItem("cyan");
	colchoice.addItem("magenta");
	colchoice.addItem("orange");
	colchoice.addItem("pink");
	colchoice.addItem("yellow");
	colchoice.addItemListener(new StanItemListener(this,2));
	
	//初期値 -- 0.0 < Kparam < 10.0
	int yinit = (int)((barmax-barmin)*(stan.Kparam - Kmin)/(Kmax-Kmin)) + barmin;
	// On a vertical AWT bar the minimum is at the top, so K grows as the thumb moves down.
	bar = new Scrollbar(Scrollbar.VERTICAL, yinit, barsize, barmin, barmax+barsize);
	bar.addAdjustmentListener(new StanBarListener(this,0));
	
	//メインパネルの機能の追加
        mypnl2.add("North", colchoice);
        mypnl2.add("South",randbtn);
	mypnl2.add("East",bar);
	mypnl2.add("Center", mykpnl);
	mypnl1.add("North",mychoice);
	mypnl1.add("South", clearbtn);
	mypnl1.add("Center", mypnl2);
	mypnl0.add("North", randchoice);
	mypnl0.add("South", resizebtn);
	mypnl0.add("Center", mypnl1);
	// パネルの配置
	add("East", mypnl0);
	add("Center",stan);
    }

    // Paint
    public void paint(Graphics g){
    }
}
