/*
 * Builds a rotated, and for non-back cameras mirrored, bitmap from the newest frame that
 * CameraView publishes in its static mData and mDataOld. It then runs the analysis chosen by the
 * static mFunction (face, color, movement or line detection) on that bitmap. Results go into
 * static fields (mDetectedArea, mDetectedColorIndex, mObjMidPoint), which every instance and the
 * static mRunnable share, so analysis can run with or without drawing. onDraw runs a pass, draws
 * its debug overlay, then calls invalidate so it keeps redrawing. mProcessFlag is set while a pass
 * runs and both entry points skip work while it is true. Areas are grid cells numbered row by row
 * from 1, with 0 meaning nothing was found.
 */
package com.prinotra.smart2;

import static com.prinotra.smart2.db.ControlTable.GRID_SIZE;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.prinotra.play700.R;
import com.prinotra.smart2.db.ControlTable.COLORS;

import java.util.Calendar;

public class CameraDataView extends View {
	/**
	 * Gates all debug drawing; it stays true unless the two-argument constructor passes false.
	 */
	private boolean mDebugMode = true;
	/**
	 * Set only by the static init(Context); mRunnable returns at once while it is still null.
	 */
	private static Context mContext = null;
	/**
	 * Default display size in pixels, read by either init; face and line detection scale bitmap
	 * coordinates to screen coordinates with these.
	 */
	private static int mWidth = 0;
	private static int mHeight = 0;
	/**
	 * With one slot, findFaces reports at most one face.
	 */
	private static final int mMaxfaces = 1;
	private static FaceDetector.Face mDetectedFace[];
	private static FaceDetector myFaceDetector;
	private static int mNumberOfObj = 0;
	/**
	 * Centre of the last detected object in screen coordinates, reset to (-1, -1) when a face pass
	 * finds nothing.
	 */
	public static PointF mObjMidPoint;
	/**
	 * After face detection this holds 2.5 times the eye distance, scaled to screen width.
	 */
	public static float mEyesDistance;
	private static float mFaceWidth = 0;
	private static float mFaceHeight = 0;
	private static FaceDetector.Face mTempFace;
	private Paint mPnt;
	/**
	 * Copied from CameraView at the start of every pass, so the view never reads CameraView's
	 * fields mid-analysis.
	 */
	private static CameraData mData = null;
	private static CameraData mDataOld = null;
	public static int mDetectedColorIndex = COLORS.UNKNOWN.index;
	private static Bitmap mBitmap = null;
	private static Bitmap mBitmapOld = null;
	/**
	 * Milliseconds timestamp; the previous-frame bitmap is rebuilt only when at least 200 ms have
	 * passed since it.
	 */
	private static long mDataOldUpdatedTime = 0;
	/**
	 * One-based grid cell of the last detection, or 0 when nothing was found.
	 */
	public static int mDetectedArea = 0;
	
	/**
	 * Codes compared against mFunction; mFunction starts at FUNCTION_NULL, so no analysis runs
	 * until setFunction picks one.
	 */
	public static int FUNCTION_NULL = 0;
	public static int FUNCTION_FACE_DETECT = 1;
	public static int FUNCTION_COLOR_DETECT = 2;
	public static int FUNCTION_MOVEMENT_DETECT = 3;
	public static int FUNCTION_LINE_DETECT = 4;
	public static int FUNCTION_LANE_DETECT = 5;
	
	public static int mFunction = 0;
	
	/**
	 * True while a pass is in progress; onDraw and mRunnable both leave frames alone while it is
	 * set.
	 */
	public static boolean mProcessFlag = false;
	
	/**
	 * When true, the face overlay also draws the face drawable scaled over the detected face.
	 */
	public static boolean mAutoDisplayFg = false;
	
	public CameraDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CameraDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CameraDataView(Context context) {
		super(context);
		init();
	}
	
	public CameraDataView(Context context, boolean debugMode) {
		super(context);
		
		mDebugMode = debugMode;
		
		init();
	}

	/**
	 * Sets up the red, 30 px, stroke-style paint, then resets the static face slots and midpoint
	 * and rereads the display size; because these are static, building any instance resets state
	 * shared with the others.
	 */
	private void init() {
		mPnt = new Paint();
		mPnt.setColor(Color.RED);
		mPnt.setTextSize(30);
		mPnt.setStyle(Style.STROKE);
		mPnt.setStrokeWidth(3);
		mPnt.setAntiAlias(true);
		
		mDetectedFace = new FaceDetector.Face[mMaxfaces];
		mObjMidPoint = new PointF();
		mObjMidPoint.set(-1, -1);
		
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		mWidth = wm.getDefaultDisplay().getWidth();
		mHeight = wm.getDefaultDisplay().getHeight();
	}
	
	/**
	 * Same static reset as the instance init, without the paint, and also stores the context;
	 * mRunnable does nothing until this has been called.
	 */
	public static void init(Context context) {
		mContext = context;
		mDetectedFace = new FaceDetector.Face[mMaxfaces];
		mObjMidPoint = new PointF();
		mObjMidPoint.set(-1, -1);
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		mWidth = wm.getDefaultDisplay().getWidth();
		mHeight = wm.getDefaultDisplay().getHeight();
	}
	
	public static void setFunction(int function) {
		mFunction = function;
	}
	
	public static void autoDisplayFg(boolean autoDisplayFg) {
		mAutoDisplayFg = autoDisplayFg;
	}
	
	/**
	 * Draws from the static results left by runFunctionFaceDetect, so it must run after it: a box
	 * of mFaceWidth by mFaceHeight centred on mObjMidPoint and the area number centred on the same
	 * point.
	 */
	private void runFunctionFaceDetectDebugView(Canvas canvas) {

		if( mNumberOfObj <= 0 ) {
			mObjMidPoint.set(-1, -1);
		}
		for (int i = 0; i < mNumberOfObj; i++) {	
			
			if( mDebugMode ) {
				mPnt.setStrokeWidth(10.0f);
				canvas.drawRect((int) (mObjMidPoint.x - mFaceWidth/2), (int) (mObjMidPoint.y - mFaceHeight/2), (int) (mObjMidPoint.x + mFaceWidth/2), (int) (mObjMidPoint.y + mFaceHeight/2), mPnt);
				mPnt.setStrokeWidth(3.0f);
				
				String strArea1 = Integer.toString( mDetectedArea );
				Rect 		rcText1 = new Rect();
				mPnt.getTextBounds(strArea1, 0, strArea1.length(), rcText1);
				int			textWidth1 = rcText1.right - rcText1.left;
				// getTextBounds is relative to the baseline, with top negative, so this value is
				// used to shift the text down to centre it vertically.
				int			textHeight1 = Math.abs(rcText1.bottom + rcText1.top);
				
				if(mAutoDisplayFg){
										
					Bitmap drawableBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.face);
					// Only the x factor is used for both axes below, so the drawable keeps its
					// aspect ratio with its width matched to the face; a 200x100 drawable over a
					// 300-wide face gives factor 1.5 and a 300x150 rectangle.
					PointF  pDrawableBitmap = calculateInSampleSize(drawableBitmap, mFaceWidth, mFaceHeight);					
					canvas.drawBitmap(
							drawableBitmap,
							null,
							new Rect((int)(mObjMidPoint.x - ((drawableBitmap
									.getWidth() / 2) * pDrawableBitmap.x)),
									(int) (mObjMidPoint.y - ((drawableBitmap
											.getHeight() / 2) * pDrawableBitmap.x)),
									(int) (mObjMidPoint.x + ((drawableBitmap
											.getWidth() / 2) * pDrawableBitmap.x)),
									(int) (mObjMidPoint.y + ((drawableBitmap
											.getHeight() / 2) * pDrawableBitmap.x))),
							null);
				}
				canvas.drawText(strArea1, mObjMidPoint.x - textWidth1/2, mObjMidPoint.y + textHeight1/2, mPnt);
			}
		}
	}
	
	/**
	 * Returns the per-axis ratio of target size to image size; an image of 100x200 and a target of
	 * 50x50 gives (0.5, 0.25).
	 */
	public static PointF calculateInSampleSize(Bitmap image, float faceWidth, float faceHeight){
		float X, Y;
		X = image.getWidth();
		Y = image.getHeight();
		return new PointF(faceWidth/X, faceHeight/Y);
	}
	
	/**
	 * Builds a detector sized to this bitmap on every call, then converts the face found into a
	 * screen-space midpoint, box size and grid area.
	 */
	public static void runFunctionFaceDetect(Bitmap bitmap) {

		myFaceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), mMaxfaces);		
		mNumberOfObj = myFaceDetector.findFaces(bitmap, mDetectedFace);
		// No face: clear the midpoint and area so stale results are not reported.
		if( mNumberOfObj <= 0 ) {
			mObjMidPoint.set(-1, -1);
			mDetectedArea = 0;
		}
				
		for (int i = 0; i < mNumberOfObj; i++) {
			
			mTempFace = mDetectedFace[i];
			// An empty slot ends the loop with area 0.
			if( mTempFace == null ) {
				mDetectedArea = 0;
				break;
			}
			
			mTempFace.getMidPoint(mObjMidPoint);
			mEyesDistance = mTempFace.eyesDistance();

			// Scale the image to the screen's dimensions
			mObjMidPoint.x *= (float) mWidth / bitmap.getWidth();
			// Each axis is scaled separately: for a 480-wide bitmap on a 1080-wide screen the
			// factor is 2.25, so x 200 becomes 450.
			mObjMidPoint.y *= (float) mHeight / bitmap.getHeight();

			// The face box is 2.5 eye distances on each axis; an eye distance of 40 with factor
			// 2.25 gives a width of 225.
			mFaceWidth = mEyesDistance * 2.5f * ((float) mWidth / bitmap.getWidth());
			mFaceHeight = mEyesDistance * 2.5f * ((float) mHeight / bitmap.getHeight());
			mEyesDistance = mEyesDistance * 2.5f * ((float) mWidth / bitmap.getWidth());
			
			mDetectedArea = getAreaFromPoint(mObjMidPoint, mWidth, mHeight);
		}
	}
		
	/**
	 * Classifies the colour of a central region one grid cell in size: each pixel is counted as
	 * black, red, green or blue, and the class that wins is stored in mDetectedColorIndex. For a
	 * 400x300 bitmap and a grid of 5 the region is x 160..240, y 120..180 and minPixels is 1600.
	 */
	public static void runFunctionColorDetect(Bitmap bitmap) {

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int midx = w/2;
		int midy = h/2;
		int xmin = midx - (w/GRID_SIZE)/2;
		int xmax = midx + (w/GRID_SIZE)/2;
		int ymin = midy - (h/GRID_SIZE)/2;
		int ymax = midy + (h/GRID_SIZE)/2;
		
		Rect rcRoi = new Rect(xmin, ymin, xmax, ymax);
		
		// A class must cover more than a third of the region's pixels to be reported.
		int minPixels = (w/GRID_SIZE)*(h/GRID_SIZE)/3;
		int blackColorPixels = 0;
		int redColorPixels = 0;
		int greenColorPixels = 0;
		int blueColorPixels = 0;
		
		int pixels[] = new int[bitmap.getWidth() * bitmap.getHeight()];

		try {
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
					bitmap.getWidth(), bitmap.getHeight());
		} catch (Exception e) {
			// If the pixels cannot be read, the previous colour index is kept.
			return;
		}
		
		int pixel, v1, v2, v3;
		
        for (int y = rcRoi.top; y < rcRoi.bottom; y++) {
            for (int x = rcRoi.left; x < rcRoi.right; x++) {
            	pixel = y * w + x;            	
            	
            	v1 = Color.red(pixels[pixel]);
            	v2 = Color.green(pixels[pixel]);
            	v3 = Color.blue(pixels[pixel]);
            	
            	//
            	// Color detection.
            	//
            	if( v1 < CameraData.sThresholdColor && v2 < CameraData.sThresholdColor && v3 < CameraData.sThresholdColor && 
            		Math.abs(v1 - v2) < CameraData.sThresholdDiff && Math.abs(v1 - v3) < CameraData.sThresholdDiff ) blackColorPixels++;
            	// Green needs green above the threshold, as the largest channel, beating each
            	// other channel by more than sThresholdDiff; blue and red follow the same pattern.
            	// Since black needs every channel below the threshold and the others need one
            	// above it, each pixel adds to at most one count.
            	if( v2 > CameraData.sThresholdColor && v2 > v1 && v2 > v3 && 
            		Math.abs(v2 - v1) > CameraData.sThresholdDiff && Math.abs(v2 - v3) > CameraData.sThresholdDiff ) greenColorPixels++;
            	if( v3 > CameraData.sThresholdColor && v3 > v2 && v3 > v1 && 
            		Math.abs(v3 - v1) > CameraData.sThresholdDiff && Math.abs(v3 - v2) > CameraData.sThresholdDiff ) blueColorPixels++;
            	if( v1 > CameraData.sThresholdColor && v1 > v2 && v1 > v3 && 
            		Math.abs(v1 - v2) > CameraData.sThresholdDiff && Math.abs(v1 - v3) > CameraData.sThresholdDiff ) redColorPixels++;
            }
        }        
        
        // The winner must strictly beat all three other counts and minPixels, so a tie between the
        // two largest counts yields UNKNOWN.
        if( blackColorPixels > redColorPixels && blackColorPixels > greenColorPixels && blackColorPixels > blueColorPixels && blackColorPixels > minPixels ) 
        	mDetectedColorIndex = COLORS.BLACK.index;
        else if( redColorPixels > blackColorPixels && redColorPixels > greenColorPixels && redColorPixels > blueColorPixels && redColorPixels > minPixels ) 
        	mDetectedColorIndex = COLORS.RED.index;
        else if( greenColorPixels > blackColorPixels && greenColorPixels > redColorPixels && greenColorPixels > blueColorPixels && greenColorPixels > minPixels ) 
        	mDetectedColorIndex = COLORS.GREEN.index;
        else if( blueColorPixels > blackColorPixels && blueColorPixels > redColorPixels && blueColorPixels > greenColorPixels && blueColorPixels > minPixels ) 
        	mDetectedColorIndex = COLORS.BLUE.index;
        else
        	mDetectedColorIndex = COLORS.UNKNOWN.index;
	}
	
	/**
	 * Redraws the same central region at view size, outlined in the detected colour, with the
	 * colour name centred just above it.
	 */
	private void runFunctionColorDetectDebugView(Canvas canvas) {
				
		int color = COLORS.WHITE.value;
		if (mDebugMode) {
			
			int w = getWidth();
			int h = getHeight();
			int midx = w/2;
			int midy = h/2;
			int xmin = midx - (w/GRID_SIZE)/2;
			int xmax = midx + (w/GRID_SIZE)/2;
			int ymin = midy - (h/GRID_SIZE)/2;
			int ymax = midy + (h/GRID_SIZE)/2;
			
			Rect rcRoi = new Rect(xmin, ymin, xmax, ymax);
			
			String text = null;
			
			if( mDetectedColorIndex == COLORS.BLACK.index ) {
				text = getContext().getString(R.string.color_black);
				color = COLORS.BLACK.value;
			}
			else if( mDetectedColorIndex == COLORS.RED.index ) {
				text = getContext().getString(R.string.color_red);
				color = COLORS.RED.value;
			}
			else if( mDetectedColorIndex == COLORS.GREEN.index ) {
				text = getContext().getString(R.string.color_green);
				color = COLORS.GREEN.value;
			}
			else if( mDetectedColorIndex == COLORS.BLUE.index ) {
				text = getContext().getString(R.string.color_blue);
				color = COLORS.BLUE.value;
			}
			else {
				text = getContext().getString(R.string.color_unknow);
				color = COLORS.WHITE.value;
			}
			Rect rcText = new Rect();
			mPnt.getTextBounds(text, 0, text.length(), rcText);
			int textWidth = Math.abs(rcText.right - rcText.left);
			int textHeight = Math.abs(rcText.bottom + rcText.top);
			
			mPnt.setColor(color);
			mPnt.setStrokeWidth(10);
			canvas.drawRect(rcRoi, mPnt);
			mPnt.setStrokeWidth(3.0f);
			// The baseline sits textHeight above the region's top edge, midy minus half a cell
			// height.
			canvas.drawText(text, midx-textWidth/2, midy-h/GRID_SIZE/2-textHeight, mPnt);
			// The paint is left white, not red, for whatever draws next.
			mPnt.setColor(Color.WHITE);
		}
	}
	
	/**
	 * Finds the grid cell that changed most between the two frames by summing absolute RGB
	 * differences over a sample rectangle in each cell. The winner is stored one-based in
	 * mDetectedArea only if its sum exceeds 40000. A null previous frame leaves the area
	 * unchanged.
	 */
	public static void runFunctionMovementDetect(Bitmap bitmap, Bitmap oldBitmap) {

		if( oldBitmap == null ) return;
		
		int w = bitmap.getWidth();
		
		int pixels[] = new int[bitmap.getWidth() * bitmap.getHeight()];
		int pixelsOld[] = new int[oldBitmap.getWidth() * bitmap.getHeight()];

		try {
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
					bitmap.getWidth(), bitmap.getHeight());
			oldBitmap.getPixels(pixelsOld, 0, oldBitmap.getWidth(), 0, 0,
					oldBitmap.getWidth(), oldBitmap.getHeight());
		} catch (Exception e) {
			return;
		}
		
		// Entry i holds the centre of column i in x and of row i in y, so one array serves both
		// axes.
		Point[] pointArea = new Point[GRID_SIZE];
		int[] resultMaxValue = new int[GRID_SIZE*GRID_SIZE];
		
		int widthPixels = bitmap.getWidth()/GRID_SIZE;
		int heightPixels = bitmap.getHeight()/GRID_SIZE;

		for(int i=0; i<GRID_SIZE; i++) {
			Point temp = new Point();
			temp.x = ((widthPixels*i)+(widthPixels/2));
			temp.y = ((heightPixels*i)+(heightPixels/2));
			pointArea[i] = temp;
		}
		
		int tempMaxValue = 0;
		int maxIndex  = 0;
		for(int a=0; a<GRID_SIZE; a++) {
			for(int i=0; i<GRID_SIZE; i++) {
				int pixel;
				int diffTotal = 0;
				
				// Samples a quarter cell either side of the cell centre, half a cell on each axis;
				// with 96-pixel columns, column 1 is centred at 144 and sampled from 120 to 168.
				Rect rc = new Rect(pointArea[i].x-(widthPixels/4), pointArea[a].y-(heightPixels/4), pointArea[i].x+(widthPixels/4), pointArea[a].y+(heightPixels/4));

		        for (int y = rc.top; y < rc.bottom; y++) {
		            for (int x = rc.left; x < rc.right; x++) {
		            	pixel = y * w + x;
		            	
		            	// A pixel outside the arrays is reported and skipped, and the rest of the
		            	// cell is still summed.
		            	try {
			            	diffTotal += Math.abs(Color.red(pixels[pixel]) - Color.red(pixelsOld[pixel]))
		            						+ Math.abs(Color.green(pixels[pixel]) - Color.green(pixelsOld[pixel]))
		            						+ Math.abs(Color.blue(pixels[pixel]) - Color.blue(pixelsOld[pixel]));
		            	} catch (Exception e) {
		            		e.printStackTrace();
		            	}
					}
				}
		        // Row-major index: row a, column i.
		        resultMaxValue[i+(a*GRID_SIZE)] = diffTotal;
			}
		}
		
		// Strict comparison keeps the first of equal maxima; maxIndex is one-based and stays 0 if
		// every sum is 0.
		for (int x = 0; x < GRID_SIZE*GRID_SIZE; x++) {
			if (tempMaxValue < resultMaxValue[x]) {
				tempMaxValue = resultMaxValue[x];
				maxIndex = x + 1;
			}
		}

		if (tempMaxValue > 40000)
			mDetectedArea = maxIndex;
		else
			mDetectedArea = 0;
	}

	/**
	 * Outlines the winning cell at view size and writes its number in the middle; nothing is drawn
	 * for area 0.
	 */
	private void runFunctionMovementDetectDebugView(Canvas canvas) {
		
		if( mDebugMode && mDetectedArea > 0 ) {
			
			String strArea = "" + mDetectedArea;
			int widthArea = getWidth()/GRID_SIZE;
			int heightArea = getHeight()/GRID_SIZE;
			 
			Point ptMid = getCenterPositionFromArea(mDetectedArea, widthArea, heightArea);
			Rect rcMove = new Rect(ptMid.x-(widthArea/2), ptMid.y-(heightArea/2), ptMid.x+(widthArea/2), ptMid.y+(heightArea/2));
			
			Rect 		rcText = new Rect();
			mPnt.getTextBounds(strArea, 0, strArea.length(), rcText);
			int			textWidth = Math.abs(rcText.right - rcText.left);
			int			textHeight = Math.abs(rcText.bottom + rcText.top);
			
			mPnt.setStrokeWidth(10);
			canvas.drawRect(rcMove, mPnt);
			mPnt.setStrokeWidth(3.0f);							
			canvas.drawText(strArea, ptMid.x - textWidth/2, ptMid.y + textHeight/2, mPnt);
		}
	}
	
	/**
	 * Same centre computation as the movement detector, but for the given cell size: entry i is
	 * column i's centre in x and row i's in y.
	 */
	private Point[] getCenterPositionsByArea(int widthArea, int heightArea) {
		
		Point[] ptArea = new Point[GRID_SIZE];
		
		for(int i=0; i<GRID_SIZE; i++) {
			Point temp = new Point();
			temp.x = ((widthArea*i)+(widthArea/2));
			temp.y = ((heightArea*i)+(heightArea/2));
			ptArea[i] = temp;
		}
		
		return ptArea;
	}
	
	/**
	 * Inverts the one-based row-major numbering, so area must be between 1 and the cell count;
	 * with a grid of 4, area 7 becomes index 6, row 1 and column 2.
	 */
	private Point getCenterPositionFromArea(int area, int widthArea, int heightArea) {
		
		Point ptRetun = new Point();

		Point[] ptArea = getCenterPositionsByArea(widthArea, heightArea);
		
		area--;
		
		int a = area/GRID_SIZE;
		int i = area%GRID_SIZE;		

		ptRetun.x = ptArea[i].x;
		ptRetun.y = ptArea[a].y;
		
		return ptRetun;
	}
	
	/**
	 * Scans rows 0, 50, 100 and so on within the top fifth of the bitmap for runs of pixels whose
	 * low byte, the blue channel, is not 255. It keeps the run whose half width is closest to half
	 * of that fifth. The result is scaled to screen size and its midpoint becomes mObjMidPoint and
	 * mDetectedArea.
	 */
	public static void runFunctionLineDetect(Bitmap bitmap) {

		int w = bitmap.getWidth();
				
		int h = bitmap.getHeight();
		
		int hh = h/5;		// search range
		int pixels[] = new int[bitmap.getWidth() * bitmap.getHeight()];
		int	leftx = -1;
		int	rightx = -1;
		int	hPos = -1;
		
		try {
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
					bitmap.getWidth(), bitmap.getHeight());
		} catch (Exception e) {
			return;
		}
		
		int pixel,r,v;	
		int tmpx = -1;
		int thr = 255;
		
        for (int y=0; y<hh; y+=50) {
            for (int x=0; x<w; x++) {
            	pixel = y * w + x;
    			v = pixels[pixel];
    			r = v & 0x00ff;
    			if (r != thr) {
    				if (tmpx == -1) {
    					tmpx = x;
    				}
    				else {
    					if (tmpx+6 < x) {
    						// Every x past six pixels into a run is a candidate, and leftx and
    						// rightx start at -1, so the first bar is hh/2. With h 500, hh is 100
    						// and a run from x 100 is taken at x 200, where half width 50 matches
    						// exactly.
    						if (Math.abs(((x-tmpx)/2)-hh/2) < Math.abs(((rightx-leftx)/2)-hh/2)) {
    							leftx = tmpx;
    							rightx = x;
    							hPos = y;
    						}
    					}
    				}
    			}
    			else {
    				// A pixel with blue at 255 ends the current run.
    				tmpx = -1;
    			}
            }
        }        
        
        //
        // Convert search range to screen range.
        //
        if( leftx > -1 ) leftx *= (float)mWidth/(float)bitmap.getWidth();
        // The compound assignment truncates back to int; for 200 at factor 2.25 the result is 450.
        if( rightx > -1 ) rightx *= (float)mWidth/(float)bitmap.getWidth();
        if( hPos > -1 ) hPos *= (float)mHeight/(float)bitmap.getHeight();
        
        // All three values must have been found; hPos can be 0, the first row, and still counts.
        // If nothing was found, mObjMidPoint keeps its previous value.
        if (leftx > -1 && rightx > -1 && hPos > -1) {
        	
        	mObjMidPoint.set((rightx+leftx)/2, hPos);
			mDetectedArea = getAreaFromPoint(mObjMidPoint, mWidth, mHeight);
        }
        else {
        	mDetectedArea = 0;
        }
	}
	
	/**
	 * Repeats the line scan on the same bitmap and draws the segment in bitmap coordinates. It
	 * then scales the points by the view size, not the display size, and overwrites mObjMidPoint
	 * and mDetectedArea from that. Finally it overlays the bitmap itself, partly transparent, at
	 * the origin.
	 */
	public void runFunctionLineDetectDebugView(Canvas canvas, Bitmap bitmap) {
		
		int w = bitmap.getWidth();				
		int h = bitmap.getHeight();
		
		int hh = h/5;		// search range
		int pixels[] = new int[bitmap.getWidth() * bitmap.getHeight()];
		int	leftx = -1;
		int	rightx = -1;
		int	hPos = -1;
		
		try {
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
					bitmap.getWidth(), bitmap.getHeight());
		} catch (Exception e) {
			return;
		}
		
		int pixel,r,v;	
		int tmpx = -1;
		int thr = 255;
		
        for (int y=0; y<hh; y+=50) {
            for (int x=0; x<w; x++) {
            	pixel = y * w + x;
    			v = pixels[pixel];
    			r = v & 0x00ff;
    			if (r != thr) {
    				if (tmpx == -1) {
    					tmpx = x;
    				}
    				else {
    					if (tmpx+6 < x) {
    						if (Math.abs(((x-tmpx)/2)-hh/2) < Math.abs(((rightx-leftx)/2)-hh/2)) {
    							leftx = tmpx;
    							rightx = x;
    							hPos = y;
    						}
    					}
    				}
    			}
    			else {
    				tmpx = -1;
    			}
            }
        }        
       
        if( leftx > -1 && rightx > -1 && hPos > -1 ) {

    		if( mDebugMode ) {
    			mPnt.setAlpha(0xff);
    			mPnt.setStrokeWidth(10);
    			canvas.drawLine(leftx, hPos, rightx, hPos, mPnt);
    			mPnt.setStrokeWidth(3.0f);
    		}
    		
            //
            // Convert search range to screen range.
            //
            leftx *= (float)getWidth()/(float)bitmap.getWidth();
            // Scaling happens after the segment is drawn, so the segment stays in bitmap
            // coordinates while the label uses view coordinates.
            rightx *= (float)getWidth()/(float)bitmap.getWidth();
            hPos *= (float)getHeight()/(float)bitmap.getHeight();
            
			mObjMidPoint.set((leftx+rightx)/2, hPos);
			mDetectedArea = getAreaFromPoint(mObjMidPoint, getWidth(), getHeight());
			
    		if( mDebugMode ) {
    			String strArea = Integer.toString(mDetectedArea);
    			Rect rcText = new Rect();
    			mPnt.getTextBounds(strArea, 0, strArea.length(), rcText);
    			int textWidth = rcText.right - rcText.left;
    			int textHeight = Math.abs(rcText.bottom + rcText.top);
    			
    			// The label uses the frame's colour, with black shown as light grey; setColor also
    			// resets the paint's alpha to the colour's own.
    			mPnt.setColor(mData.getColorIndex()==COLORS.BLACK.index ? Color.LTGRAY : COLORS.getValue(mData.getColorIndex()));
    			canvas.drawText(strArea, mObjMidPoint.x - textWidth / 2, mObjMidPoint.y + textHeight, mPnt);
    			mPnt.setColor(Color.RED);
    		}
        }
        
        if( mDebugMode ) {
			// 130 of 255 lets the drawn overlay show the bitmap only partly.
			mPnt.setAlpha(130);
			canvas.drawBitmap(bitmap, 0, 0, mPnt);
        }
	}
	
	/**
	 * Maps a point to its one-based, row-major cell: row is y divided by the integer cell height,
	 * column likewise. With 1080x1920 and a grid of 3, cells are 360x640 and (450, 700) gives 1*3
	 * + 1 + 1 = 5.
	 */
	public static int getAreaFromPoint(PointF obj, int width, int height) {
		
		int returnPos = ((int) (obj.y/(height/GRID_SIZE))*GRID_SIZE) + ((int) (obj.x/(width/GRID_SIZE)) + 1);
		return returnPos;
	}
		
	/**
	 * Runs a detection pass without drawing, using the same frame copy, bitmap build and flag
	 * guard as onDraw; the timestamp is recorded at the end of every call, including calls that
	 * skip work.
	 */
	public static Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {

			if( mContext == null ) {
				return;
			}
			
			if( !mProcessFlag ) {
				mData = CameraView.mData;
				mDataOld = CameraView.mDataOld;
				if( mData != null && !mProcessFlag ) {
					mProcessFlag = true;
					mBitmap = createBitmap(mContext, mData);
					// The previous-frame bitmap is rebuilt only in movement mode and only after
					// 200 ms.
					if( mFunction == FUNCTION_MOVEMENT_DETECT && Calendar.getInstance().getTimeInMillis()-mDataOldUpdatedTime >= 200 ) {
						mBitmapOld = createBitmap(mContext, mDataOld);
					}
					
					// If the bitmap could not be built, analysis is skipped and the flag is still
					// cleared.
					if (mBitmap != null) {
						if( mFunction == FUNCTION_FACE_DETECT ) runFunctionFaceDetect(mBitmap);
						else if( mFunction == FUNCTION_COLOR_DETECT ) runFunctionColorDetect(mBitmap);
						else if( mFunction == FUNCTION_MOVEMENT_DETECT ) runFunctionMovementDetect(mBitmap, mBitmapOld);
						else if( mFunction == FUNCTION_LINE_DETECT ) runFunctionLineDetect(mBitmap);
					}
					
					mProcessFlag = false;					
				}				
			}
			mDataOldUpdatedTime = Calendar.getInstance().getTimeInMillis();
		}
	};
	
	/**
	 * Back-camera frames are rotated by the display-dependent angle; any other facing is first
	 * mirrored horizontally, then rotated. Any failure is printed and null returned. The angle
	 * comes from getDisplayRotationDegree(context), which reads the camera of mData, so mData must
	 * be set.
	 */
	public static Bitmap createBitmap(Context context, CameraData data) {
		Matrix matrix = new Matrix();
		if( CameraView.getCameraInfoFacing(data.mCameraId) == Camera.CameraInfo.CAMERA_FACING_BACK ) {
			matrix.postRotate(getDisplayRotationDegree(context));
			try {
				Bitmap bitmap2 = Bitmap.createBitmap(data.getbitmap(), 0, 0,
						data.getbitmap().getWidth(), data.getbitmap().getHeight(),
						matrix, true);						
				return bitmap2;
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		else {
			matrix.preScale(-1, 1);				/* mirror */
			matrix.postRotate(getDisplayRotationDegree(context));
			try {
				Bitmap bitmap2 = Bitmap.createBitmap(data.getbitmap(), 0, 0,
							data.getbitmap().getWidth(), data.getbitmap().getHeight(),
							matrix, true);			
				return bitmap2;
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}	
		return null;
	}
	
	/**
	 * Processes a frame only when CameraView marked it renewed and no pass is running; otherwise
	 * it falls back to default View drawing. A pass builds the bitmap, refreshes the previous
	 * frame at most every 200 ms, clears the area, then runs the chosen detector followed by its
	 * overlay.
	 */
	protected void onDraw(Canvas canvas) {
		
		boolean bProcess = false;
		
		mData = CameraView.mData;
		mDataOld = CameraView.mDataOld;
		if( mData != null && mData.mRenewFlag && !mProcessFlag ) {
			
			bProcess = true;
		}
		else {
			super.onDraw(canvas);
		}
		
		if( bProcess && !mProcessFlag ) {
			mProcessFlag = true;
						
			mBitmap = createBitmap(getContext(), mData);
			if( mFunction == FUNCTION_MOVEMENT_DETECT && Calendar.getInstance().getTimeInMillis()-mDataOldUpdatedTime >= 200 ) {
				mBitmapOld = createBitmap(getContext(), mDataOld);
				mDataOldUpdatedTime = Calendar.getInstance().getTimeInMillis();
			}
						
			if (mBitmap == null) {
				return;
			}

			// Cleared before detection so detectors that find nothing, and colour mode which never
			// sets it, report 0.
			mDetectedArea = 0;
			
			if( mFunction == FUNCTION_FACE_DETECT ) {
				runFunctionFaceDetect(mBitmap);
				runFunctionFaceDetectDebugView(canvas);
			}
			else if( mFunction == FUNCTION_COLOR_DETECT ) {
				runFunctionColorDetect(mBitmap);
				runFunctionColorDetectDebugView(canvas);
			}
			else if( mFunction == FUNCTION_MOVEMENT_DETECT ) {
				runFunctionMovementDetect(mBitmap, mBitmapOld);
				runFunctionMovementDetectDebugView(canvas);
			}
			else if( mFunction == FUNCTION_LINE_DETECT ) {
				runFunctionLineDetect(mBitmap);
				runFunctionLineDetectDebugView(canvas, mBitmap);
			}
			
			mProcessFlag = false;
		}
		
		// Schedules another onDraw, keeping frames flowing continuously.
		invalidate();
	}
	
	/**
	 * Frees the pixel memory of the last two frame bitmaps when the view leaves the window.
	 */
	protected void onDetachedFromWindow() {
		if (mBitmap != null) {
			mBitmap.recycle();
		}
		if (mBitmapOld != null) {
			mBitmapOld.recycle();
		}
		
		super.onDetachedFromWindow();
	}

	/**
	 * Returns a Surface.ROTATION_ constant, not degrees.
	 */
	public static int getDisplayRotation(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return  wm.getDefaultDisplay().getRotation();
	}
	
	/**
	 * Looks up the camera of the current mData, so mData must not be null.
	 */
	public static int getDisplayRotationDegree(Context context) {
		int angle;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo((mData.mCameraId), cameraInfo);

		angle = getDisplayRotationDegree(context, cameraInfo);
		
		return angle;
	}	
	
	public static int getDisplayRotationDegree(Context context, int cameraId) {
		int angle;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, cameraInfo);

		angle = getDisplayRotationDegree(context, cameraInfo);
		
		return angle;
	}
	
	/**
	 * Converts the display rotation to degrees and combines it with the sensor orientation. A
	 * front camera with orientation 270 and display 0 gives 270, then 90 after mirroring. A back
	 * camera with orientation 90 and display 90 gives 0.
	 */
	public static int getDisplayRotationDegree(Context context, Camera.CameraInfo cameraInfo) {
		int angle;
		
		int displayRotation = getDisplayRotation(context);				

		switch (displayRotation) {
		case Surface.ROTATION_0:
			angle = 0;
			break;

		case Surface.ROTATION_90:
			angle = 90;
			break;

		case Surface.ROTATION_180:
			angle = 180;
			break;

		case Surface.ROTATION_270:
			angle = 270;
			break;

		default:
			angle = 0;
			break;
		}
		
  		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
  			angle = (cameraInfo.orientation + angle) % 360;
  			angle = (360 - angle) % 360; // compensate the mirror
  		} else { // back-facing
  			angle = (cameraInfo.orientation - angle + 360) % 360;
  		}

		return angle;
	}
}
