/*
 * Plots orbits of a two-dimensional map on the unit square into a pixel buffer on a background
 * thread, then composites that buffer with the axes onscreen. A click seeds one orbit (point
 * mode), while a drag zoom with autorandommode on, or a caller setting randommode, seeds INITNUM
 * random orbits, each in its own colour. The UI thread and the drawing thread share theta, p, the
 * mode flags and the view range. startthread refuses a second thread while threadActive is set,
 * and the mouse handlers return early then; a stop is asked for through shouldStop, which is
 * polled once per map step.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class GCD_Standard extends GraphCanvasDrag implements Runnable{

    // PhaseSpace用 Parameter
    double Kparam = 0.1;
    /**
     * Current orbit point, seeded by a click or a random draw and advanced in place by
     * iterate_dynamics on the drawing thread.
     */
    double theta, p;

    //計算過程の調整
    static final int INITNUM    = 50;   //画面を埋める軌道の数
    static final int ITERATENUM =500;   //画面に描く点の数
    /**
     * An orbit stops after ITERATEMAX steps, or once more than ITERATENUM in-view points are
     * plotted, so an orbit that stays in view plots 501 points.
     */
    static final int ITERATEMAX =10000;  //軌道を何点ごまで描くか

    //描画スレッド用
    Thread rbthread;
    /**
     * volatile because the UI thread sets these flags while the drawing thread polls and clears
     * them.
     */
    volatile boolean threadActive = false;
    volatile boolean shouldStop = false;

    // 描画色
    public int colorint = Color.red.getRGB();
    /**
     * Defers the wipe: the next ImageSet pass or a click clears the buffer before plotting.
     */
    public boolean clearpix = false;
    public boolean autorandommode = true;
    /**
     * Each flag asks ImageSet for one pass and is reset to false when that pass ends or is
     * stopped.
     */
    public  boolean randommode = false;
    public  boolean pointmode = false;


    public GCD_Standard(int mywidth,  int myheight,
                        double xmin, double xmax, double ymin, double ymax,
                        String axisLabelX, String axisLabelY,
                        int num_segmentx, int num_segmenty){

        super(mywidth,myheight,
              xmin, xmax, ymin, ymax,
              axisLabelX,   axisLabelY,
              num_segmentx, num_segmenty);

        //背景色
        this.setrectColor(Color.black);
    }

    // パネルの初期設定
    public void setup(){
	// 現在のxmin,xmaxなどを一つ前の値として保存する
	xminold = xmin;
	// Kept so cancelCalc can return to the range in force before this reset.
	xmaxold = xmax;
	yminold = ymin;
	ymaxold = ymax;

        // 軸画像の作成
        xmin = xminorg; xmax = xmaxorg; ymin = yminorg; ymax = ymaxorg;
        // The axis image is built only on the first call; later calls reuse it.
        if (offimageALL == null){
	    offimageALL = createImage(mywidth,myheight);
            drawAxis(offimageALL.getGraphics());
	    getGraphics().drawImage(offimageALL,0,0,this);
        }
	// 点描画のスレッド開始
	startthread();
    }

    // スレッドのスタート
    public void startthread(){
	// A call while a drawing runs does nothing.
	if (threadActive) return;
	if (rbthread!=null)
	    rbthread = null;
	rbthread = new Thread(this);
	// A stop asked for while no drawing ran (a right-click when idle) is dropped.
	shouldStop = false;
	// Set before start so the new thread and drawAll see it true from the first step.
	threadActive = true;
	rbthread.start();
    }

    //スレッドの定義
    public void run(){
	//描画メイン
	drawAll();
	// Cleared after drawAll so startthread accepts the next request and a stop that arrives late
	// does not carry over.
	shouldStop = false;
	threadActive = false;
    }

    //  全て描く
    public void drawAll(){

	//ピクセルの描画
	pixeldraw();
	// The composite runs only while threadActive holds; ImageSet clears it on a stop, so a stopped
	// pass skips it. A caller running drawAll directly must set threadActive itself.
	if(threadActive){

	    //背景を塗りつぶす
	    offimageALL = createImage(mywidth,myheight);
	    Graphics gg = offimageALL.getGraphics();
	    // White background, then axes, then the pixel image shifted right by yaxispos past the
	    // y-axis strip.
	    gg.setColor(Color.white);
	    gg.fillRect(0,0,mywidth,myheight);
	    //軸意・マーク・ラベルの描画
	    drawAxis(gg);
	    //ピクセルの描画
	    gg.drawImage(piximage,yaxispos,0,this);
	    Graphics g = getGraphics();
	    g.drawImage(offimageALL,0,0,this);
	}
    }

    //  ランダムモードか点モード
    public void ImageSet(){
	// A pending clear is done first so this pass starts on a blank buffer.
	if(clearpix){
	    clearPixel();
	    clearpix = false;
	}
	//---------- 点モードのとき ----------
	if(pointmode){
	    // Follows one orbit from the current theta, p in colorint; out-of-view steps are iterated
	    // but not plotted, so a pass can end after ITERATEMAX steps with fewer points.
	    int cnt=0;
	    for( int i=0; i<ITERATEMAX;i++){ //最大ITERATEMAX回まで反復し、ITERATENUM点を超えたら終了
		if ( theta>=xmin && theta<=xmax &&
		     p>=ymin && p<=ymax ){
		    //軌道の記録
		    int i_pix, j_pix;
		    i_pix = x2pix(theta);
		    j_pix = y2pix(p);
		    // Row-major index, xpix pixels per row.
		    pixel[j_pix*xpix + i_pix] = colorint;
		    cnt++;
		    if(cnt>ITERATENUM) break;
		}
		// Advances the fields theta and p themselves.
		iterate_dynamics(theta, p);
		// Polled once per step; clearing threadActive makes drawAll skip the composite, and
		// clearing the mode flag keeps the pass from rerunning.
		if(shouldStop){
		    shouldStop = false;
		    threadActive = false;
		    pointmode = false;
		    return;
		}
	    }
	    pointmode = false;
	}
	//--------- ランダムモードのとき ---------
	if(randommode){
	    int cnt=0;
	    int colori;
	    for( int m=0; m<INITNUM;m++){
		//パーセント表示   
		if(mypercent(m-1)%10 != 0 && mypercent(m)%10 == 0){
		    // Reached when the percentage crosses a multiple of ten: with INITNUM 50 mypercent(m)
		    // is 2m and mypercent(-1) is -2, so m = 0, 5, ... 45 show 0%, 10% ... 90%.
		    Graphics g = getGraphics();
		    g.setColor(Color.red);
		    // Redraws the last composite to erase the previous percentage before writing the new
		    // one.
		    g.drawImage(offimageALL,0,0,this);
		    try { Thread.sleep(10); }catch(InterruptedException e){}
		    g.drawString(mypercent(m)+"%", 16, myheight/2+10);
		    try { Thread.sleep(10); }catch(InterruptedException e){}
		}
		// ランダムに選択する
		theta = xmin+(xmax-xmin)*Math.random();
		// Uniform random start inside the current view, so after a zoom the orbits are seeded
		// inside the zoomed area.
		p = ymin+(ymax-ymin)*Math.random();
		// Each orbit gets its own 501-point budget.
		cnt=0;
		// Random RGB in the low 24 bits; the OR with 255<<24 that follows sets alpha to fully
		// opaque.
		colori = (int)(16777215*Math.random());
		//カラーのmaskoutput
		colori = 255<<24 | colori;	    
		// 点の描画開始
		for( int i=0; i<ITERATEMAX;i++){ //最大ITERATEMAX回まで反復し、ITERATENUM点を超えたら終了
		    if ( theta>=xmin && theta<=xmax &&
			 p>=ymin && p<=ymax ){
			//軌道の記録
			int i_pix, j_pix;
			i_pix = x2pix(theta);
			j_pix = y2pix(p);
			pixel[j_pix*xpix + i_pix] = colori;
			cnt++;
			if(cnt>ITERATENUM) break;
		    }
		    iterate_dynamics(theta, p);
		    if(shouldStop){
			shouldStop = false;
			threadActive = false;
			randommode = false;
			return;
		    }
		}
	    }
	    randommode = false;
	}
    }

    // Phasespace 計算
    public void iterate_dynamics(double x, double y){
	// One step: theta' = theta + p, then p' = p + (K/2π)·sin(2π·theta'), each wrapped into [0,1]
	// by whole units. Example with K 0.1, theta 0.8, p 0.5: theta' = 1.3 → 0.3, p' = 0.5 +
	// 0.0159·sin(0.6π) ≈ 0.5151.
	double xnew, ynew;
	
	xnew = x + y;
	while(xnew>1) xnew = xnew - 1;
	while(xnew<0) xnew = xnew + 1;
	
	// The sine uses the new theta, not the old one.
	x = xnew;
	ynew = y + (Kparam/(2.0*Math.PI))*Math.sin(2.0*Math.PI*x);
	while(ynew>1) ynew = ynew - 1;
	while(ynew<0) ynew = ynew + 1;
	
	y = ynew;

	// Results leave only through the fields, since x and y are local copies.
	p = y;
	theta = x;
    }

    // マウスが押されたときの処理
    public void mousePressed(MouseEvent e){
	if(threadActive) return;
	super.mousePressed(e);
    }

    // マウスがリリースされたときの処理
    public void mouseReleased(MouseEvent e){
	// A release within 2 pixels of the press on both axes counts as a click that seeds point mode;
	// the superclass release runs in both cases.
	if(threadActive) return;
	//マウスの初期位置が一定以下ならダグ処理にいかず、点を描く処理にいく
	if( Math.abs(xstart_pxl - e.getX()) < 2 &&
	    Math.abs(ystart_pxl - e.getY()) < 2 ){
	    if (inArea(e.getX(),e.getY())){
		if(clearpix){
		    clearPixel();
		    clearpix = false;
		}
		// Subtracts yaxispos because the pixel image is drawn at that x offset.
		theta = pix2x(e.getX()-yaxispos);
		p = pix2y(e.getY());
		pointmode=true;
		isDragging=false;
		startthread();
	    }
	}
	super.mouseReleased(e);
    }

    // マウスがドラッグされたときの処理（オーバーライド）
    public void mouseDragged(MouseEvent e){
	if(threadActive) return;
	super.mouseDragged(e);
    }

    // ドラッグ終了時の処理（選択領域を新しい表示範囲にする）
    public void myMouseUPEvent(){
	// 現在のxmin,xmaxなどを一つ前の値として保存する
	xminold = xmin;
	// Saves the range for cancelCalc, then turns the dragged pixel corners into the new view
	// range.
	xmaxold = xmax;
	yminold = ymin;
	ymaxold = ymax;
	pix2xminmax(xstart_pxl, xstop_pxl);
	pix2yminmax(ystart_pxl, ystop_pxl);
	// Points plotted for the old range are wiped before the next plot.
	clearpix = true;
	// With autorandommode off, this call sets no mode flag before starting the thread.
	if(autorandommode) randommode=true;
	startthread();
    }
    
    //パーセント表示
    public int mypercent(int k){
	// Integer percentage of k against INITNUM in random mode or ITERATENUM in point mode, else 0;
	// e.g. k 7 in random mode gives 700/50 = 14.
	if(randommode) return (100*k)/INITNUM;
	else if(pointmode) return (100*k)/ITERATENUM;
	else return 0;
    }

    // 描いている処理を中断する（オーバーライドメソッド）
    public void cancelCalc(){
	// The drawing thread stops at its next step, and the range goes back to the one saved by the
	// last setup or myMouseUPEvent.
	shouldStop = true;
	xmin = xminold; xmax = xmaxold;
	ymin = yminold; ymax = ymaxold;
    }
    //ピクセル情報の消去
    public void clearPixel(){
	// Nothing to clear before the buffer exists.
	if (pixel == null) return;
	for(int i=0; i<pixelnum;i++)
	    pixel[i]=Color.white.getRGB();
    }
    
    // 元の表示範囲に戻す
    public void resize(){
	// Back to the construction range; randommode is not set here, so a random redraw needs the
	// caller to set it.
	xmin = xminorg; xmax = xmaxorg;
	ymin = yminorg; ymax = ymaxorg;
	clearpix=true;
	startthread();
    }
}
