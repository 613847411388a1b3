/*
 * Draws a plot with a frame, ticks and axis labels on the left and bottom around a plot area whose
 * pixels come from the int array pixel, and turns a left-button drag inside that area into a new
 * display range. Subclasses supply the drawing: paint calls setup while offimageALL is null,
 * pixeldraw calls ImageSet to fill pixel and then wraps the buffer as piximage, and a drag with
 * nonzero width and height calls myMouseUPEvent once the drag points are stored. The conversions
 * between values and pixels use the current range, so their results change whenever xmin..ymax
 * change. Right-button presses bypass the listeners and only call cancelCalc.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.MemoryImageSource;

import javax.swing.SwingUtilities;

/**
 * Graph canvas with axes around a plot area drawn from the pixel buffer. Dragging a rectangle in the
 * plot area zooms to it (myMouseUPEvent); a right-click stops a drawing (cancelCalc).
 */
public abstract class GraphCanvasDrag extends Canvas implements MouseListener, MouseMotionListener{

    // キャンバスの大きさ
    int mywidth, myheight;
    // 表示範囲（現在, 元の範囲, ひとつ前の範囲）
    double xmin, xmax, ymin, ymax;
    /**
     * The original range is set once here; this class itself reads only the current range
     * xmin..ymax.
     */
    double xminorg, xmaxorg, yminorg, ymaxorg;
    double xminold, xmaxold, yminold, ymaxold;
    // 軸ラベルと目盛の分割数
    String axisLabelX, axisLabelY;
    int num_segmentx, num_segmenty;

    // 描画エリア：左端 yaxispos, 上端 0, 大きさ xpix x ypix
    int yaxispos = 60;
    int xpix, ypix, pixelnum;
    int[] pixel;          // 描画エリアの ARGB 値 pixel[j*xpix+i]

    Image offimageALL;    // キャンバス全体の画像
    Image piximage;       // pixel から作る描画エリアの画像

    // ドラッグの始点・終点（キャンバス座標）
    int xstart_pxl, ystart_pxl, xstop_pxl, ystop_pxl;
    boolean isDragging = false;
    Color rectColor = Color.black;

    public GraphCanvasDrag(int mywidth,  int myheight,
			   double xmin, double xmax, double ymin, double ymax,
			   String axisLabelX, String axisLabelY,
			   int num_segmentx, int num_segmenty){
	this.mywidth = mywidth; this.myheight = myheight;
	this.xmin = xminorg = xmin; this.xmax = xmaxorg = xmax;
	this.ymin = yminorg = ymin; this.ymax = ymaxorg = ymax;
	this.axisLabelX = axisLabelX; this.axisLabelY = axisLabelY;
	this.num_segmentx = num_segmentx; this.num_segmenty = num_segmenty;

	// 右に 20, 下に 50 の余白（x の目盛の値と軸ラベル）
	xpix = mywidth - yaxispos - 20;
	// For example, a 560x500 canvas gives a 480x450 plot area with pixelnum 216000.
	ypix = myheight - 50;
	pixelnum = xpix*ypix;
	pixel = new int[pixelnum];

	setSize(mywidth, myheight);
	addMouseListener(this);
	addMouseMotionListener(this);
    }

    // サブクラスの処理：最初の描画, pixel の計算, ドラッグ終了, 描画の中断
    public abstract void setup();
    public abstract void ImageSet();
    public abstract void myMouseUPEvent();
    public abstract void cancelCalc();

    // ドラッグ中の四角の色
    public void setrectColor(Color c){
	rectColor = c;
    }

    // 値 → 描画エリアのピクセル（y は上向き）
    public int x2pix(double x){
	// Both ends of the range land inside the buffer: xmin gives 0 and xmax gives xpix-1; with a
	// range of 0..1 and xpix 480, x=0.5 gives round(239.5)=240.
	return (int)Math.round((x-xmin)/(xmax-xmin)*(xpix-1));
    }
    public int y2pix(double y){
	// The row is flipped so that ymax maps to row 0 and ymin to row ypix-1.
	return ypix-1 - (int)Math.round((y-ymin)/(ymax-ymin)*(ypix-1));
    }

    // 描画エリアのピクセル → 値
    public double pix2x(int i){
	return xmin + (xmax-xmin)*i/(xpix-1);
    }
    public double pix2y(int j){
	return ymin + (ymax-ymin)*(ypix-1-j)/(ypix-1);
    }

    // ドラッグの始点と終点（キャンバス座標）から表示範囲を決める
    public void pix2xminmax(int x1, int x2){
	// The canvas x is shifted by yaxispos into plot-area columns, and the new minimum is computed
	// before xmax is overwritten, because pix2x reads the old xmax and xmin.
	double xnewmin = pix2x(Math.min(x1,x2)-yaxispos);
	xmax = pix2x(Math.max(x1,x2)-yaxispos);
	xmin = xnewmin;
    }
    public void pix2yminmax(int y1, int y2){
	// The screen y grows downward, so the larger row gives the new minimum.
	double ynewmin = pix2y(Math.max(y1,y2));
	ymax = pix2y(Math.min(y1,y2));
	ymin = ynewmin;
    }

    // キャンバスの点が描画エリアにあるか
    public boolean inArea(int x, int y){
	// The test is half-open, matching columns yaxispos..yaxispos+xpix-1 and rows 0..ypix-1.
	return x>=yaxispos && x<yaxispos+xpix && y>=0 && y<ypix;
    }

    // 枠・目盛・現在の範囲の値・軸ラベル
    public void drawAxis(Graphics g){
	g.setColor(Color.black);
	// The frame lies one pixel outside the area on the left, right and bottom.
	g.drawRect(yaxispos-1, 0, xpix+1, ypix);
	FontMetrics fm = g.getFontMetrics();
	for(int n=0; n<=num_segmentx; n++){
	    // num_segmentx and num_segmenty must be positive, or these divisions fail; the last tick
	    // lands exactly on column xpix-1.
	    int px = yaxispos + n*(xpix-1)/num_segmentx;
	    String s = tickLabel(xmin+(xmax-xmin)*n/num_segmentx, (xmax-xmin)/num_segmentx);
	    g.drawLine(px, ypix, px, ypix+5);
	    g.drawString(s, px-fm.stringWidth(s)/2, ypix+20);
	}
	for(int n=0; n<=num_segmenty; n++){
	    int py = ypix-1 - n*(ypix-1)/num_segmenty;
	    String s = tickLabel(ymin+(ymax-ymin)*n/num_segmenty, (ymax-ymin)/num_segmenty);
	    g.drawLine(yaxispos-6, py, yaxispos-1, py);
	    // The baseline is kept at least one ascent down so the top label is not cut off at y=0.
	    g.drawString(s, yaxispos-8-fm.stringWidth(s), Math.max(py+5, fm.getAscent()));
	}
	g.drawString(axisLabelX, yaxispos+(xpix-fm.stringWidth(axisLabelX))/2, ypix+40);
	// y の軸ラベルは縦書き
	Graphics2D g2 = (Graphics2D)g.create();
	// After rotating by -90 degrees, a point (u, v) lands at canvas (v, -u), so the label runs
	// upward at x=14, centred over rows 0..ypix.
	g2.rotate(-Math.PI/2);
	g2.drawString(axisLabelY, -(ypix+fm.stringWidth(axisLabelY))/2, 14);
	g2.dispose();
    }

    // 目盛の値（刻み幅に合わせた桁数）
    String tickLabel(double v, double step){
	// The number of decimals follows the tick step: a step of 0.25 gives floor(-0.60)=-1 and 2
	// decimals, while steps of 2 or 50 both give 1.
	int digits = Math.max(1, 1-(int)Math.floor(Math.log10(step)));
	return String.format("%."+digits+"f", v);
    }

    // pixel を計算して描画エリアの画像にする
    public void pixeldraw(){
	ImageSet();
	// ImageSet must finish filling pixel first; the scan width xpix matches the pixel[j*xpix+i]
	// layout.
	piximage = createImage(new MemoryImageSource(xpix, ypix, pixel, 0, xpix));
    }

    // 最初は setup, その後は全体の画像を表示
    public void paint(Graphics g){
	if(offimageALL == null) setup();
	else g.drawImage(offimageALL, 0, 0, this);
    }

    // 右ボタンは描画の中断だけに使う
    protected void processMouseEvent(MouseEvent e){
	if(SwingUtilities.isRightMouseButton(e)){
	    // Returning here keeps right-button events away from mousePressed and mouseReleased, so a
	    // right-click never starts or ends a drag.
	    if(e.getID() == MouseEvent.MOUSE_PRESSED) cancelCalc();
	    return;
	}
	super.processMouseEvent(e);
    }

    // マウスが押されたときの処理（描画エリアならドラッグ開始）
    public void mousePressed(MouseEvent e){
	xstart_pxl = xstop_pxl = e.getX();
	ystart_pxl = ystop_pxl = e.getY();
	isDragging = inArea(xstart_pxl, ystart_pxl);
    }

    // ドラッグ中は選択している四角を表示
    public void mouseDragged(MouseEvent e){
	if(!isDragging) return;
	setStop(e);
	Graphics g = getGraphics();
	// Redrawing the whole canvas image first erases the previous rectangle.
	g.drawImage(offimageALL, 0, 0, this);
	g.setColor(rectColor);
	g.drawRect(Math.min(xstart_pxl,xstop_pxl), Math.min(ystart_pxl,ystop_pxl),
		   Math.abs(xstop_pxl-xstart_pxl), Math.abs(ystop_pxl-ystart_pxl));
    }

    // 幅と高さのある四角ならドラッグ終了の処理
    public void mouseReleased(MouseEvent e){
	if(!isDragging) return;
	isDragging = false;
	setStop(e);
	// A plain click, or a drag flattened by the clamp in setStop, only repaints to remove any
	// outline.
	if(xstop_pxl != xstart_pxl && ystop_pxl != ystart_pxl) myMouseUPEvent();
	else repaint();
    }

    // ドラッグの終点は描画エリアの中に収める
    void setStop(MouseEvent e){
	// Clamping keeps the end point inside the plot area, so pix2xminmax and pix2yminmax stay
	// within the current range.
	xstop_pxl = Math.max(yaxispos, Math.min(yaxispos+xpix-1, e.getX()));
	ystop_pxl = Math.max(0, Math.min(ypix-1, e.getY()));
    }

    public void mouseClicked(MouseEvent e){}
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}
    public void mouseMoved(MouseEvent e){}
}
