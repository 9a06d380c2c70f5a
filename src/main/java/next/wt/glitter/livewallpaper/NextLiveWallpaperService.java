/*
 * Runs an Android live wallpaper that draws a panning background image and a set of animated
 * bubble objects on the wallpaper surface. The service only hands out MyEngine instances. Each
 * engine applies its settings from a shared-preferences file when its surface is created and again
 * on every later change, rebuilding the bubble list and reloading the background each time. A
 * NextRenderer, created whenever the wallpaper becomes visible, drives render(), which eases the
 * drawn offset toward the launcher's offset, copies a window of the background and draws every
 * bubble under a shared lock. When the launcher reports no usable page offsets, horizontal swipes
 * on a portrait surface move the offset in fixed steps instead, while helpers outside the engine
 * pick bubble drawables by color and size and scale custom bubble images by screen density.
 */
package next.wt.glitter.livewallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class NextLiveWallpaperService extends WallpaperService {
	
	/**
	 * Name of the preferences file. onSurfaceCreated registers the engine on this file and
	 * onSurfaceDestroyed unregisters from it, so both must use this same name or the listener is
	 * never removed.
	 */
	public static final String SHARED_PREFS_NAME="wallpapersettingsprefs";
        
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Each call returns a new MyEngine, so engines share no instance state. The only state shared
     * between them here is the static NextBubbleParent.speedOfBubble.
     */
    @Override
    public Engine onCreateEngine() {
        return new MyEngine();
    }
    
    /**
     * render() is the NextRenderer.RendererCallback method. Locking, drawing and posting the
     * surface happen under mHolderLock. Preference changes rebuild the bubbles and reload the
     * background under the same lock, so no frame meets them half done.
     */
    class MyEngine extends Engine implements NextRenderer.RendererCallback, 
            SharedPreferences.OnSharedPreferenceChangeListener {
        private final boolean DEBUG = false;
    	  /**
    	   * Created anew by initThread each time the wallpaper becomes visible, and null until
    	   * that first happens.
    	   */
    	  private NextRenderer mRenderer;
    	  /**
    	   * Only render and onSharedPreferenceChanged take this lock. Any new code that swaps
    	   * mSwimmingObjects or background while a renderer may be drawing needs it as well, or a
    	   * frame may meet a partly built list.
    	   */
    	  private final Object mHolderLock = new Object();

    	  /**
    	   * Set in onSurfaceCreated and onSurfaceChanged and cleared in onSurfaceDestroyed. render
    	   * and setBackgroundEnabled check it for null before using it.
    	   */
    	  private SurfaceHolder mSurfaceHolder;
    	  /**
    	   * Sized by getScaleDimension so that its width is usually twice the surface width. That
    	   * leaves room to pan one surface width as mDrawOffset runs from 0 to 1.
    	   */
    	  private Bitmap background;
    	  /** Screen width/height used to scale the background */
    	  private int mSurfaceHeight;
    	  private int mSurfaceWidth;

    	  /**
    	   * Target horizontal offset. Launcher reports put it in the 0 to 1 range; swipes in
    	   * onTouchEvent also set it while launcher offsets are not in use.
    	   */
    	  private float mOffset;
    	  /**
    	   * Offset actually drawn. render moves it a third of the remaining gap toward mOffset on
    	   * each frame, so panning eases in rather than jumping.
    	   */
    	  private float mDrawOffset;

    	  /**
    	   * Every object drawn each frame. onSharedPreferenceChanged replaces this list with a new
    	   * one rather than clearing it.
    	   */
    	  private ArrayList<NextBubbleParent> mSwimmingObjects = new ArrayList<NextBubbleParent>();

    	  /**
    	   * Changed only through setBackgroundEnabled. onSharedPreferenceChanged always passes
    	   * true, so once preferences have been read, the background is drawn whenever a bitmap is
    	   * loaded.
    	   */
    	  private boolean mDrawBackground;

    	  /**
    	   * Lets the first usable onOffsetsChanged set mDrawOffset straight to the reported
    	   * offset, exactly once.
    	   */
    	  private boolean mInitDrawOffsetOnce = true;

    	  /**
    	   * Frame-rate value handed to the constructor of each bubble object.
    	   */
    	  private int mObjectFps = 12;

    	  /** Used to save the rects for background rendering */
    	  private Rect mDestinationBackgroundRect = new Rect();
    	  private Rect mSourceBackgroundRect = new Rect();
    	  
    	  /**
    	   * Background choice read from the bgpref preference. In loadBackground, 1 to 10 select
    	   * wallpaper1 to wallpaper10, and any other value falls through to wallpaper11.
    	   */
    	  private int bgNum=1;
    	  private String sizeOfBubble;
    	  private String directionBubble;
    	  /**
    	   * Total number of objects to create. Because the current value is passed as the getInt
    	   * default, preferences without totalbubbles keep it unchanged.
    	   */
    	  private int numberOfBubbles;
    	  /**
    	   * Read from velocitybubble. Divided by 4, it is stored in the static
    	   * NextBubbleParent.speedOfBubble, which every engine shares.
    	   */
    	  private int bubbleSpeed;
    	  private String bubbleColor;
    	  /**
    	   * Turns true the first time onOffsetsChanged reports an xOffset other than 0.0 and 0.5,
    	   * and never turns back. While it is false, swipes in onTouchEvent drive mOffset.
    	   */
    	  private boolean offsetChangedWorking=false;
    	  /**
    	   * x position of the last ACTION_DOWN. On ACTION_UP it is compared with x2 to measure a
    	   * horizontal swipe.
    	   */
    	  private float x1;
    	  private float x2;
    	  /**
    	   * Offset built up from swipes while launcher offsets are not in use. It moves in steps
    	   * of offsetIncreseDecrese.
    	   */
    	  private float offsetValueforNotWorkoing;
    	  /**
    	   * Smallest horizontal travel, in event pixels, between down and up that counts as a
    	   * swipe.
    	   */
    	  static final int MIN_DISTANCE=150;
    	  /**
    	   * File path of a user-chosen bubble image, from the picuri preference. When it is null
    	   * in custom mode, the bundled panda drawable is decoded instead.
    	   */
    	  private String savedUri=null;
    	  /**
    	   * Scratch field reused for each decoded bubble. In the single-image branches, one bitmap
    	   * held here is shared by every object made in that call.
    	   */
    	  Bitmap bitmapBubble=null;
    	  /**
    	   * When true, bubbles are built from a single source image (the file at savedUri, or the
    	   * panda drawable). When false, they come from the per-color drawables chosen by
    	   * getRsourceIdForBubble.
    	   */
    	  boolean customImageForBubble=true;
    	  /**
    	   * Starts from default settings. The real values arrive from preferences in
    	   * onSurfaceCreated.
    	   */
    	  public MyEngine() {
    		  super();
    		  sizeOfBubble=Next_Constants.DEFAULT_BUBBLE_SIZE;
    		  directionBubble="bottom";
    		  numberOfBubbles=Next_Constants.DEFAULT_BUBBLE_COUNT;
    		  bubbleSpeed=Next_Constants.DEFAULT_BUBBLE_SPEED;
    		  bubbleColor=Next_Constants.DEFAULT_BUBBLE_COLOR;
    		  offsetValueforNotWorkoing=0.0f;
    		  // A count of 0 fails the objectCount >= 1 check, so both calls add nothing. The list
    		  // stays empty until preferences are applied.
    		  addGeneratedSwimingObjects("bubble_", 0, "white", "mixedsize");
    		  addGeneratedSwimingObjects("top_", 0, "white", "mixedsize");
    			  }
    	  
    	  /**
    	   * Offset change per accepted swipe, so ten swipes cover the 0 to 1 range.
    	   */
    	  private float offsetIncreseDecrese=0.1f;
    	  /**
    	   * A report of 0.0 or 0.5 alone never switches the engine into launcher mode. Until some
    	   * other xOffset arrives, mOffset still follows every report, but swipes in onTouchEvent
    	   * can override it, and the superclass is not notified.
    	   */
    	  @Override
    	  public void onOffsetsChanged(float xOffset, float yOffset,
    	    float xStep, float yStep, int xPixels, int yPixels) {
    	    // Remember offset to render it next time we render
    		  if(offsetChangedWorking==false)
    		  {
    			  if(xOffset!=0.0f)
    			  {
    				  if(xOffset!=0.5f)
    				  {
    					  offsetChangedWorking=true;
    				  }
    			  }
    		  }
    		  // Stored even before launcher mode is on, so a plain 0.0 or 0.5 report still moves
    		  // the drawn position.
    		  mOffset = xOffset;
    	    // If this is the first onOffsetsChanged event, set the drawOffset so
    	    // we don't swipe around from 0.0 to the first reported xOffset
    	          		  if(offsetChangedWorking==true)
    	          		  {
    	          		      if (mInitDrawOffsetOnce) {
    	          		          mInitDrawOffsetOnce = false;
    	          		          mDrawOffset = xOffset;
    	          		        }

    	          		        super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);


    	          		  }
    	                  		       
    	    
    	  }

    	  /**
    	   * Appends objectCount objects of the kind named by imgGroupName (bubble_, top_, left_ or
    	   * right_) to mSwimmingObjects; any other name adds nothing. There are three image
    	   * sources: drawables picked per object when customImageForBubble is false, the file at
    	   * savedUri, or the panda drawable. With one fixed color and size, a single bitmap is
    	   * built and shared; with allltype or mixedsize, each object gets its own.
    	   */
    	  private void addGeneratedSwimingObjects(String imgGroupName, int objectCount, String bubbleColor, String bubbleSize){
    		
              // Zero or negative counts add nothing. This lets the constructor and small
              // mixed-direction splits skip a group.
              if(objectCount >= 1){
            	  int resourceID=0;
            	  if(customImageForBubble==false)
            	  {
            		  // Drawables are fetched through the shared NextBitmapManager instance, which
            		  // takes the service as its context.
            		  NextBitmapManager bm = NextBitmapManager.getInstance(NextLiveWallpaperService.this);
                      for(int i=1;i <= objectCount;i++){
            			  // A fresh lookup for each object. With mixedsize or an unrecognized
            			  // color, each object may therefore get a different, randomly chosen
            			  // drawable.
            			  resourceID=getRsourceIdForBubble(bubbleColor,bubbleSize);
            			  // A zero id ends the loop, leaving fewer objects than requested.
            			  if(resourceID == 0)
            			  {
            			   break;
            			  }
	                      if(imgGroupName.equals("bubble_"))
	                      	mSwimmingObjects.add(new NextVerticalBubbles(bm.getBitmap(resourceID),mObjectFps,1,"bubble_"));
	                      else if(imgGroupName.equals("top_"))
							mSwimmingObjects.add(new NextTopBubbles(bm.getBitmap(resourceID),mObjectFps,1,"top_"));
	                      else if(imgGroupName.equals("left_"))
							mSwimmingObjects.add(new NextLeftBubbles(bm.getBitmap(resourceID),mObjectFps,1,"left_"));
	                      else if(imgGroupName.equals("right_"))
							mSwimmingObjects.add(new NextRightBubbles(bm.getBitmap(resourceID),mObjectFps,1,"left_"));
							
	                      }
            	  }
            	  else
            	  { 
            		  if(savedUri != null)
            			  {
            			  // A fixed color together with a fixed size makes every object look
            			  // alike. The file is therefore decoded, styled and scaled once.
            			  if(!bubbleColor.equalsIgnoreCase("allltype") && !bubbleSize.equalsIgnoreCase("mixedsize"))
            			  {
            			  		// One image for all objects: same color and size everywhere
            			  		FileInputStream fis=null;
								try {
						            fis = new FileInputStream(new File(savedUri));
						            bitmapBubble= BitmapFactory.decodeStream(fis);
					            	// Color and size styling by Next_Utils comes before the
					            	// density scaling in getScaledCustomBitmap. Every branch below
					            	// follows the same order.
					            	bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, bubbleColor, bubbleSize);
						            bitmapBubble=getScaledCustomBitmap(bitmapBubble, bubbleSize);
						            
						        } catch (FileNotFoundException e) {
						            e.printStackTrace();
						        }
						        finally{
						            // Closed in finally, so the stream is released whether or not
						            // decoding succeeded.
						            if(fis!=null)
										try {
											fis.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
	
								    }
                		  for(int i=1;i <= objectCount;i++){
                			  
                			  // A failed decode or scale leaves no bitmap, and the loop stops
                			  // without adding any objects.
                			  if(bitmapBubble==null)
                				  break;
                			  
		                      if(imgGroupName.equals("bubble_"))
		                      	mSwimmingObjects.add(new NextVerticalBubbles(bitmapBubble,mObjectFps,1,"bubble_"));
		                      else if(imgGroupName.equals("top_"))
								mSwimmingObjects.add(new NextTopBubbles(bitmapBubble,mObjectFps,1,"top_"));
		                      else if(imgGroupName.equals("left_"))
								mSwimmingObjects.add(new NextLeftBubbles(bitmapBubble,mObjectFps,1,"left_"));
		                      else if(imgGroupName.equals("right_"))
								mSwimmingObjects.add(new NextRightBubbles(bitmapBubble,mObjectFps,1,"left_"));
                		  }
            			  }
            			  else
            			  {
                		  // Random color or size: decode a separate image for every object
                		  FileInputStream fisAll=null;
            				  // Each pass reopens and decodes the file. N objects cost N decodes,
            				  // but each can get its own random color or size.
            				  for(int i=1;i <= objectCount;i++){
            					  try {
							            fisAll = new FileInputStream(new File(savedUri));
							            bitmapBubble= BitmapFactory.decodeStream(fisAll);
							            if(bubbleColor.equalsIgnoreCase("allltype") )
						            	{
							            	 Random  rand=new Random();
								            // nextInt(7) yields 0 to 6. Values 0 to 5 pick one of
								            // six named colors and 6 picks mixcolor, so each comes
								            // up about one time in seven.
								            int ranDomColor=rand.nextInt(7);
								            if(ranDomColor == 0)
								            {
								            	bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "white", bubbleSize);
								            	
								            }
								            else if(ranDomColor == 1)
								            {
								            	bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "blue", bubbleSize);
								            	
								            }
								            else if(ranDomColor == 2)
								            {
								            	bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "green", bubbleSize);
								            	
								            }
								            else 	if(ranDomColor == 3)
								            {
								            	bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "pink", bubbleSize);
								            	
								            }
								            else 		if(ranDomColor == 4)
								            {
								            	bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "purple", bubbleSize);
								            	
								            }
								            else 		if(ranDomColor == 5)
								            {
								            	bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "yellow", bubbleSize);
								            	
								            }
								            else 
								            {
								            	bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "mixcolor", bubbleSize);
								            	
								            }
								     
						            	}
						            	else
							        	 bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, bubbleColor, bubbleSize);
							            
							        	 // For mixedsize, getScaledCustomBitmap picks the factor
							        	 // at random on each call, so sizes vary from object to
							        	 // object.
							        	 bitmapBubble=getScaledCustomBitmap(bitmapBubble, bubbleSize);
							        	 
							        	 // Unlike the single-image branches, a null here returns
							        	 // from the whole method. Objects already added stay, but
							        	 // no later ones are made.
							        	 if(bitmapBubble==null)
							        		 return;
							            
				                      if(imgGroupName.equals("bubble_"))
				                      	mSwimmingObjects.add(new NextVerticalBubbles(bitmapBubble,mObjectFps,1,"bubble_"));
				                      else if(imgGroupName.equals("top_"))
										mSwimmingObjects.add(new NextTopBubbles(bitmapBubble,mObjectFps,1,"top_"));
				                      else if(imgGroupName.equals("left_"))
										mSwimmingObjects.add(new NextLeftBubbles(bitmapBubble,mObjectFps,1,"left_"));
				                      else if(imgGroupName.equals("right_"))
										mSwimmingObjects.add(new NextRightBubbles(bitmapBubble,mObjectFps,1,"left_"));
							        } catch (FileNotFoundException e) {
							            e.printStackTrace();
							        }catch (Exception e) {
							            e.printStackTrace();
							        }
							        finally{
							            // Closes the stream opened in the current pass before
							            // fisAll is reassigned at the top of the next pass.
							            if(fisAll!=null)
											try {
												fisAll.close();
											} catch (IOException e) {
												e.printStackTrace();
											}
									}
            				  }
            			  }
                		  
                		  
            			  }
            		  else
            		  {
            			  // With no file path set, the bundled panda drawable is the source image.
            			  // A random color or size again needs one bitmap per object.
            			  if(bubbleColor.equalsIgnoreCase("allltype") || bubbleSize.equalsIgnoreCase("mixedsize"))
			            	{
            				  bitmapBubble=BitmapFactory.decodeResource(getResources(),R.drawable.panda);
            				  for(int i=1;i <= objectCount;i++){
            					  // Each pass starts from a fresh decode of the drawable, so
            					  // styling and scaling in one pass work on their own bitmap.
            					  bitmapBubble=BitmapFactory.decodeResource(getResources(),R.drawable.panda);
						            if(bubbleColor.equalsIgnoreCase("allltype") )
					            	{
						            	 Random  rand=new Random();
							            int ranDomColor=rand.nextInt(7);
							            if(ranDomColor == 0)
							            {
							            	bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "white", bubbleSize);
							            	
							            }
							            else if(ranDomColor == 1)
							            {
							            	bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "blue", bubbleSize);
							            	
							            }
							            else if(ranDomColor == 2)
							            {
							            	bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "green", bubbleSize);
							            	
							            }
							            else 	if(ranDomColor == 3)
							            {
							            	bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "pink", bubbleSize);
							            	
							            }
							            else 		if(ranDomColor == 4)
							            {
							            	bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "purple", bubbleSize);
							            	
							            }
							            else 		if(ranDomColor == 5)
							            {
							            	bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "yellow", bubbleSize);
							            	
							            }
							            else 
							            {
							            	bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "mixcolor", bubbleSize);
							            	
							            }
							     
					            	}
					            	else
						        	 bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, bubbleColor, bubbleSize);
						            
						        	 bitmapBubble=getScaledCustomBitmap(bitmapBubble, bubbleSize);
						        	 
						        	 if(bitmapBubble==null)
						        		 return;
            				  
			                      if(imgGroupName.equals("bubble_"))
			                      	mSwimmingObjects.add(new NextVerticalBubbles(bitmapBubble,mObjectFps,1,"bubble_"));
			                      else if(imgGroupName.equals("top_"))
									mSwimmingObjects.add(new NextTopBubbles(bitmapBubble,mObjectFps,1,"top_"));
			                      else if(imgGroupName.equals("left_"))
									mSwimmingObjects.add(new NextLeftBubbles(bitmapBubble,mObjectFps,1,"left_"));
			                      else if(imgGroupName.equals("right_"))
									mSwimmingObjects.add(new NextRightBubbles(bitmapBubble,mObjectFps,1,"left_"));
            				  }
                			  
			            	}
            			  else
            			  {
                				  // Fixed color and size: decode, style and scale once, then share
                				  // the one bitmap across all objects of the call.
                				  bitmapBubble=BitmapFactory.decodeResource(getResources(),R.drawable.panda);
				        		 
				        		 bitmapBubble=Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, bubbleColor, bubbleSize);
				        		
				        		 bitmapBubble=getScaledCustomBitmap(bitmapBubble, bubbleSize);
				        		 for(int i=1;i <= objectCount;i++){
				        			 if(bitmapBubble==null)
                        				  break;
                        			  
				        			 if(imgGroupName.equals("bubble_"))
				                     	mSwimmingObjects.add(new NextVerticalBubbles(bitmapBubble,mObjectFps,1,"bubble_"));
				                     else if(imgGroupName.equals("top_"))
										mSwimmingObjects.add(new NextTopBubbles(bitmapBubble,mObjectFps,1,"top_"));
				                     else if(imgGroupName.equals("left_"))
										mSwimmingObjects.add(new NextLeftBubbles(bitmapBubble,mObjectFps,1,"left_"));
				                     else if(imgGroupName.equals("right_"))
										mSwimmingObjects.add(new NextRightBubbles(bitmapBubble,mObjectFps,1,"left_"));
				        		 }
				        		
                    		     
            		        
            		  }

            		  
            		  
            		  
            	  }
            	  
               
              }
              
          }
    	  }

    	 

    	  /**
    	   * Helper method to scale the given dimension.
    	   * 
    	   * @param pw image width
    	   * @param ph image height
    	   * @return scale factor for the background image
    	   */
    	  float getScaleDimension(int pw, int ph) {

    	    // To scale the background image according to the edge of the screen
    	    // we need the ratio from a size that is greater between the surface
    	    // size and the
    	    // image size, because one side will be smaller then the surface.
    	    float scale;

    	    // First check which side is smaller.
    	    // If its the width we need to use a scale that will increase the
    	    // width to over the surface width size
    	    // and if its the height, then we need to use a scale that will increase
    	    // the height to over it.
    	    scale = (float) mSurfaceHeight / (float) ph;
    	    // Example: a 1080x1920 surface and a 1440x2560 image give a height fit of 0.75. The
    	    // scaled width, 1080, is below 2160, so scale becomes 2160/1440 = 1.5 and the bitmap
    	    // is requested at 2160x3840.
    	    if (pw * scale < mSurfaceWidth*2) {
    	      scale = (float) (mSurfaceWidth*2) / (float) pw;
    	    } else if (mSurfaceWidth*2 < pw) {
    	      // Reached when the height fit already reaches at least twice the surface width and
    	      // the image is wider than that. The width is brought down to exactly twice the
    	      // surface width: for example, 4000x2000 on 1080x1920 gives 2160/4000 = 0.54, which
    	      // leaves a height of 1080.
    	      scale = (float) (mSurfaceWidth*2) / (float) pw;
    	    }

    	    // When neither branch runs, the height fit stands. In that case the image is no wider
    	    // than twice the surface width, yet its height fit already stretches it to at least
    	    // that width.
    	    return scale;
    	  }

    	  /**
    	   * Reads only the resource's pixel size, computes a target size from the surface, then
    	   * asks NextBitmapManagerBackground for the bitmap at that size. Call it only after
    	   * onSurfaceChanged has set the size; with zero sizes, getScaleDimension returns 0 and
    	   * the request becomes 0x0.
    	   */
    	  public Bitmap getBackgroundBitmap(int resId) {
    	        
    	        BitmapFactory.Options options = new BitmapFactory.Options();
    	        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
    	        // inScaled set to false keeps those numbers in the resource's own pixels rather
    	        // than density-adjusted ones.
    	        options.inJustDecodeBounds = true;
    	        options.inScaled = false;
    	        BitmapFactory.decodeResource(getResources(), resId, options);

    	        float scale = getScaleDimension(options.outWidth, options.outHeight);
    	         int reqWidth= (int)(options.outWidth * scale);
    	         int reqHeight=(int)(options.outHeight * scale);
    	     
    	        // A new manager is made on each call, and it performs the actual decode at
    	        // reqWidth by reqHeight.
    	        NextBitmapManagerBackground bm=new NextBitmapManagerBackground(NextLiveWallpaperService.this);
    	        
    	        return bm.getBitmap(resId, reqWidth, reqHeight);
    	    }
    	  
    	  
    	  /**
    	   * On becoming visible, waits for a renderer that is still stopping, then always starts a
    	   * new NextRenderer. On hiding, it only switches off a running one and leaves mRenderer
    	   * in place, so the next show can join it.
    	   */
    	  @Override
    	  public void onVisibilityChanged(boolean visible) {
    	    if (visible == true) {

    	      // Start (or resume) the renderer.
    	      if (mRenderer != null && mRenderer.isStopping()) {
    	        try {
    	          // Waiting here lets a renderer that is winding down finish before its
    	          // replacement starts drawing.
    	          mRenderer.join();
    	        } catch (InterruptedException e) {
    	          e.printStackTrace();
    	        }
    	      }

    	   
    	        initThread();
    	        mRenderer.switchOn();
    	  
    	    } else {

    	      // Pause or stop the renderer.
    	      if (mRenderer != null && mRenderer.isRunning()) {
    	        mRenderer.switchOff();
    	      }

    	    }
    	    super.onVisibilityChanged(visible);
    	  }

    	 
    	  public void initThread() {
    	    // The engine itself is passed in as the callback whose render() the renderer drives.
    	    mRenderer = new NextRenderer(this);
    	  }

    	  /**
    	   * Records the new size and, when drawing is enabled, reloads the background scaled for
    	   * that size. It then resets every bubble for the new bounds, using the same translation
    	   * render applies, so objects line up with the current pan.
    	   */
    	  @Override
    	  public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
    	    int height) {
    	    super.onSurfaceChanged(holder, format, width, height);

    	    mSurfaceHolder = holder;
    	    mSurfaceWidth = width;
    	    mSurfaceHeight = height;

    	    // Background changes with width/height change
    	    if(mDrawBackground)
    	     loadBackground(bgNum);

    	    // Example: a 1080-wide surface at mDrawOffset 0.5 gives -1080, one full screen to the
    	    // left.
    	    float translateX=-(mSurfaceWidth*2) * mDrawOffset;
    	    for (NextBubbleParent o : mSwimmingObjects) {
    	    o.resetSwimmingObject(translateX,mSurfaceWidth,mSurfaceHeight);
    	    }

    	  }

    	  /**
    	   * Drops the old bitmap reference and asks the VM to collect before decoding the new one,
    	   * so two large backgrounds are less likely to be held at once.
    	   */
    	  private void loadBackground(int num)
    	  {
    		  background=null;
    		  System.gc();
    		  if(num==1)
					 background=getBackgroundBitmap(R.drawable.wallpaper1);
    			 else if(num==2)
    				 background=getBackgroundBitmap(R.drawable.wallpaper2);
    			 else if(num==3)
    				 background=getBackgroundBitmap(R.drawable.wallpaper3);
    			 else if(num==4)
    				 background=getBackgroundBitmap(R.drawable.wallpaper4);
    			 else if(num==5)
    				 background=getBackgroundBitmap(R.drawable.wallpaper5);
    			 else if(num==6)
    				 background=getBackgroundBitmap(R.drawable.wallpaper6);
    			 else if(num==7)
    				 background=getBackgroundBitmap(R.drawable.wallpaper7);
    			 else if(num==8)
    				 background=getBackgroundBitmap(R.drawable.wallpaper8);
    			 else if(num==9)
    				 background=getBackgroundBitmap(R.drawable.wallpaper9);
    			 else if(num==10)
    				 background=getBackgroundBitmap(R.drawable.wallpaper10);
    			 else
    				 background=getBackgroundBitmap(R.drawable.wallpaper11);
    		    // The destination is the surface, and render copies a surface-wide window of the
    		    // bitmap into it.
    		    mDestinationBackgroundRect.set(0, 0,
    	              mSurfaceWidth,
    	              mSurfaceHeight);
    		    
    		  
    	      
    	  }
    	 
    	  /**
    	   * Registers for preference changes, then applies the stored settings at once by calling
    	   * the listener with a null key. The listener ignores the key and rereads every setting.
    	   */
    	  @Override
    	  public void onSurfaceCreated(SurfaceHolder holder) {
    	    super.onSurfaceCreated(holder);

    	    mSurfaceHolder = holder;
    	    mPrefs=getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
    		mPrefs.registerOnSharedPreferenceChangeListener(this);
    		
    		// The holder is still creating at this point, so setBackgroundEnabled only sets the
    		// flag. The background is first loaded in onSurfaceChanged, once the size is known.
    		onSharedPreferenceChanged(mPrefs, null);
    	  }

    	  /**
    	   * Clears the holder so render stops drawing, and removes the preference listener. The
    	   * renderer itself is stopped only through onVisibilityChanged.
    	   */
    	  @Override
    	  public void onSurfaceDestroyed(SurfaceHolder holder) {
    	    super.onSurfaceDestroyed(holder);

    	    mSurfaceHolder = null;
    	    // Looks up the same file by name, so the listener registered in onSurfaceCreated is
    	    // removed from it.
    	    SharedPreferences sp= getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
    	    sp.unregisterOnSharedPreferenceChangeListener(this);
    	    
    	  }

    	  /**
    	   * Loading is put off while the surface is still being created, because the size needed
    	   * for scaling may not be set yet. onSurfaceChanged loads it later because the flag is
    	   * set.
    	   */
    	  public void setBackgroundEnabled(Boolean isEnable) {
    	    mDrawBackground = isEnable;

    	    if (isEnable && mSurfaceHolder != null
    	      && !mSurfaceHolder.isCreating()) {
    	    	loadBackground(bgNum);
    	    }
    	  }

    	  /**
    	   * Draws one frame: lock, clear to black, ease mDrawOffset, copy the background window,
    	   * then draw and update every bubble under a translation, and post. mHolderLock is held
    	   * for the whole frame.
    	   */
    	  @Override
    	  public void render() {

    	    if (mSurfaceHolder != null) {
    	      // Start drawing to this surfaceHolders surface
    	      Canvas canvas = null;

    	      // Locking and unlocking the holder surface should be treated as
    	      // a block and therefore must also be synchronized so we don't
    	      // create race conditions
    	      synchronized (mHolderLock) {
    	        try {
    	          canvas = mSurfaceHolder.lockCanvas();
    	          if (canvas != null) {
    	            // Clear background
    	            canvas.drawRGB(0, 0, 0);
    	            // Work out how far we should "swipe" the background image into
    	            // the visible area
    	            // (if there's an image)
    	            float diff = mOffset - mDrawOffset;
    	            // Example: with mOffset 0.5 and mDrawOffset 0, successive frames give 0.1667,
    	            // 0.2778 and 0.3519, each time shrinking the gap to two thirds of what it was.
    	            if (diff != 0) {
    	              // If we're not moving straight to the next page, drop
    	              // mDrawOffset down to quickly catch up with mOffset and move
    	              // that way.
    	              mDrawOffset += diff / 3;
    	            }

    	            // Only draw background image if there is one loaded
    	            // (and if the background is "enabled"
    	            if (mDrawBackground && background != null
  	              && !background.isRecycled()) {
  	            // Calculate which part of the image we are showing and store
    	            // in mSourceBackgroundRect
    	            final int xStart = (int) (mSurfaceWidth* mDrawOffset);
    	            // The window is one surface width wide, starts at surface width times
    	            // mDrawOffset, spans the full bitmap height and is stretched onto the surface.
    	            // With a bitmap twice the surface width, offset 0 shows the left half and
    	            // offset 1 the right half.
    	            mSourceBackgroundRect.set(xStart, 0, mSurfaceWidth
    	              + xStart, background.getHeight());

    	            // Draw the background image stored in mSourceBackgroundRect
    	            // onto the whole canvas (mDestinationBackgroundRect is set to
    	            // the whole surface in loadBackground)
    	            canvas.drawBitmap(background, mSourceBackgroundRect,
    	              mDestinationBackgroundRect, null);
  	          }

    	            // Work out how far we should "drag" the swimming objects when
    	            // moving from page to page
    	            final float translateX = -(mSurfaceWidth*2) * mDrawOffset;

    	            // save and restore bracket the translation so that it applies only to the
    	            // bubbles.
    	            canvas.save();
    	            // Over the full 0 to 1 offset range the bubbles pan twice the surface width,
    	            // twice as far as the background window moves, so they slide faster than the
    	            // background.
    	            canvas.translate(translateX, 0);
    	            // One timestamp serves the whole frame, so every object advances against the
    	            // same time.
    	            final long curTime = System.currentTimeMillis();

    	            // Go through swimming objects and render their bitmaps
    	            for (NextBubbleParent o : mSwimmingObjects) {
    	              o.render(canvas, curTime);
    	              // Each object is checked right after it is drawn and may be reset, using the
    	              // current translation and surface size.
    	              o.resetSwimmingObjectIfNeeded(translateX,mSurfaceWidth, mSurfaceHeight);
    	            }

    	            canvas.restore();
    	          }
    	        } finally {
    	          // Posting is skipped when lockCanvas returned null, since nothing was locked.
    	          if (canvas != null && mSurfaceHolder != null) {
    	            mSurfaceHolder.unlockCanvasAndPost(canvas);
    	          }
    	        }
    	      }
    	    }
    	  }
    	private SharedPreferences mPrefs;
		/**
		 * Rereads every setting whatever the key, then rebuilds all bubbles from scratch, all
		 * under mHolderLock so render never sees a half-filled list. Any write to this file, even
		 * one unrelated to bubbles, causes a full rebuild.
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		  synchronized (mHolderLock) {
			 String bg=sharedPreferences.getString("bgpref", "1");
			  // bgpref is stored as a string, and Integer.valueOf throws NumberFormatException if
			  // it is not a whole number.
			  bgNum=Integer.valueOf(bg);
			  // Also loads the new background at once when the surface already exists and is not
			  // being created.
			  setBackgroundEnabled(true);
			  sizeOfBubble=sharedPreferences.getString("bubblesize", Next_Constants.DEFAULT_BUBBLE_SIZE);
			  directionBubble=sharedPreferences.getString("floatingdirection","bottom");
			  bubbleColor=sharedPreferences.getString("bubblecolor",Next_Constants.DEFAULT_BUBBLE_COLOR);
			  numberOfBubbles = sharedPreferences.getInt("totalbubbles", numberOfBubbles);
			  bubbleSpeed  = sharedPreferences.getInt("velocitybubble", bubbleSpeed);
			  // A missing picuri gives null, which sends custom mode to the panda drawable.
			  savedUri=sharedPreferences.getString("picuri", null);
			  customImageForBubble=sharedPreferences.getBoolean("custombubblechceckbox", true);
			  // Integer division: a speed of 10 gives 2, and anything below 4 gives 0. Since the
			  // field is static, the engine that last read preferences sets the speed for all of
			  // them.
			  NextBubbleParent.speedOfBubble=bubbleSpeed/4;
					  if(directionBubble.equalsIgnoreCase("bottom"))
					  {
						  // The old list is dropped before the new one is filled, so objects from
						  // the previous settings never mix with the new ones.
						  mSwimmingObjects=null;
				    	  System.gc();
				    	  mSwimmingObjects = new ArrayList<NextBubbleParent>();
						  addGeneratedSwimingObjects("bubble_", numberOfBubbles, bubbleColor, sizeOfBubble);	
					  }
					  else 	  if(directionBubble.equalsIgnoreCase("top"))
							  {
						  		mSwimmingObjects=null;
						  		System.gc();
						  		mSwimmingObjects = new ArrayList<NextBubbleParent>();
						  		addGeneratedSwimingObjects("top_", numberOfBubbles, bubbleColor, sizeOfBubble);
							  }
					  else 	  	if(directionBubble.equalsIgnoreCase("left"))
					  			{
						  		mSwimmingObjects=null;
					    		System.gc();
					    		mSwimmingObjects = new ArrayList<NextBubbleParent>();
					    		addGeneratedSwimingObjects("left_", numberOfBubbles, bubbleColor, sizeOfBubble);
					  			}
					  else	 if(directionBubble.equalsIgnoreCase("right"))
							{
								  	mSwimmingObjects=null;
							    	System.gc();
							    	mSwimmingObjects = new ArrayList<NextBubbleParent>();
							    	addGeneratedSwimingObjects("right_", numberOfBubbles, bubbleColor, sizeOfBubble);
							}
					  else
				        {
				      	  // Any direction other than the four names spreads the total across
				      	  // several directions.
				      	  mSwimmingObjects=null;
				    	  System.gc();
				    	  mSwimmingObjects = new ArrayList<NextBubbleParent>();
				    	  if(numberOfBubbles >= 4)
				    	  {
				    		  // Example: 10 bubbles give 10/4 = 2 each to top, right and left, and
				    		  // 10 - 6 = 4 to bubble_. bubble_ therefore always takes the
				    		  // remainder of the division.
				    		  int bubbleOneDirection=numberOfBubbles/4;
					    	  addGeneratedSwimingObjects("bubble_", numberOfBubbles-bubbleOneDirection*3, bubbleColor, sizeOfBubble);
					    	  addGeneratedSwimingObjects("top_", bubbleOneDirection, bubbleColor, sizeOfBubble);
					    	  addGeneratedSwimingObjects("right_", bubbleOneDirection, bubbleColor, sizeOfBubble);
					    	  addGeneratedSwimingObjects("left_", bubbleOneDirection, bubbleColor, sizeOfBubble);
				    	  }
				    	  else
				    	  {
				    		  // Example: 3 bubbles give 1 to top and 2 to bubble_. With 1 bubble,
				    		  // top gets 0, which adds nothing.
				    		  int topBubbles=numberOfBubbles/2;
				    		  addGeneratedSwimingObjects("bubble_", numberOfBubbles-topBubbles, bubbleColor, sizeOfBubble);
					    	  addGeneratedSwimingObjects("top_", topBubbles, bubbleColor, sizeOfBubble);
				    	  }
				    	 
					  }
		  }
		}
	
		 /**
		  * Down events go to every bubble and start a swipe; up events finish it. Swipe panning
		  * applies only on a surface at least as tall as it is wide, and only while the launcher
		  * has not been seen to pan.
		  */
		 @Override
	        public void onTouchEvent(MotionEvent event) {
		       
	            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN: {
	            	 for (NextBubbleParent o : mSwimmingObjects) 
	       	      {
	       				// Each object is also passed as the second argument of its own handler.
	       				o.onTouchEvent(event,o);    
	       	      }
	                x1 = event.getX();
	                break;
	            }
	            case MotionEvent.ACTION_UP: {
	                x2 = event.getX();
	                float deltaX = x2 - x1;
	                // Only horizontal travel counts. For example, down at 600 and up at 400 gives
	                // -200, which is larger than 150 in size and counts as a right-to-left swipe.
	                if (Math.abs(deltaX) > MIN_DISTANCE)
	                {
	                		if(mSurfaceHeight>=mSurfaceWidth)
	                 			{
	                			if(offsetChangedWorking==false)
	                				{
	                						// left to right
	                						if(x2 > x1)
	                						{
	                							// Steps back only while at least 0.1 remains, so a
	                							// step from 0.1 lands near 0 and later left-to-right
	                							// swipes change nothing.
	                							if(offsetValueforNotWorkoing >=0.1)
	                							{
	                								offsetValueforNotWorkoing=offsetValueforNotWorkoing-offsetIncreseDecrese;
	                								mOffset=offsetValueforNotWorkoing;
	                							}
	                						}
	                						else
	                						{
	                							// At 1.0 or more the swipe is ignored. break leaves
	                							// only the switch, so super.onTouchEvent still runs.
	                							if(offsetValueforNotWorkoing >= 1.0f)
	                								break;
	                							else
	                							offsetValueforNotWorkoing=offsetValueforNotWorkoing+offsetIncreseDecrese;
	                							mOffset=offsetValueforNotWorkoing;
	                						}
	                					
	                				}
	                			}
	                	
	                }

	                break;
	            }

	            }
	          
	            // Runs for every action, including swipes that were ignored.
	            super.onTouchEvent(event);
	        }
    }
    /**
     * Maps a color name (white, blue, green, pink, purple, yellow or mixcolor, in any case) and a
     * size to one of four drawables of that color. large, medium and small pick 1, 2 and 3;
     * mixedsize picks 1 to 4 at random; any other size picks 4. Any other color, such as allltype,
     * is passed to getAllBubbleID.
     */
    public int getRsourceIdForBubble(String bubbleColor , String buubleSize)
    {
    	int resourceId;
    	Random  rand=new Random();
        // A value from 0 to 3. Only mixedsize uses it, mapping 0 to 3 onto drawables 1 to 4.
        int num=rand.nextInt(4);
        if(bubbleColor.equalsIgnoreCase("white"))
        {
              if(buubleSize.equalsIgnoreCase("mixedsize"))
              {
  	        	  if(num == 0)
  		       {
  	        		resourceId= R.drawable.white_bubble_1;
  		        }
  	        	  else if(num == 1)
    		       {
  	        		  resourceId=R.drawable.white_bubble_2;
    		        }
  	        	else if(num == 2)
	       		{
  	        		resourceId=R.drawable.white_bubble_3;
	       		}
  	        	else
	       		{
  	        		resourceId=R.drawable.white_bubble_4;
	       		}
              }
              else if(buubleSize.equalsIgnoreCase("large"))
  	         {
            	  resourceId=R.drawable.white_bubble_1;
  		         }
  		    else if(buubleSize.equalsIgnoreCase("medium"))
  		         {
  		    	resourceId=R.drawable.white_bubble_2;
  		         }
  		    else if(buubleSize.equalsIgnoreCase("small"))
  		         {
  		    	resourceId=R.drawable.white_bubble_3;
  		         }
  		    else
  		         {
  		    	resourceId=R.drawable.white_bubble_4;
  		         }
        }
        else if(bubbleColor.equalsIgnoreCase("blue"))
        {
        	 if(buubleSize.equalsIgnoreCase("mixedsize"))
             {
 	        	  if(num == 0)
 		       {
 	        		 resourceId=R.drawable.blue_bubble_1;
 		        }
 	        	  else if(num == 1)
   		       {
 	        		resourceId=R.drawable.blue_bubble_2;
   		        }
 	        	else if(num == 2)
      		{
 	        	resourceId=R.drawable.blue_bubble_3;
      		}
 	        	else
      		{
 	        		resourceId=R.drawable.blue_bubble_4;
      		}
             }
             else if(buubleSize.equalsIgnoreCase("large"))
 	        {
 	        	resourceId=R.drawable.blue_bubble_1;
 		        }
 		    else if(buubleSize.equalsIgnoreCase("medium"))
 		        {
 		    	resourceId=R.drawable.blue_bubble_2;
 		    }
 		    else if(buubleSize.equalsIgnoreCase("small"))
 		        {
 		    	resourceId=R.drawable.blue_bubble_3;
 		         }
 		    else
 		        {
 		    	resourceId=R.drawable.blue_bubble_4;
 		      }
        }
        else if(bubbleColor.equalsIgnoreCase("green"))
        {
        	 if(buubleSize.equalsIgnoreCase("mixedsize"))
             {
 	        	  if(num == 0)
 		       {
 	        		  resourceId=R.drawable.green_bubble_1;
 		        }
 	        	  else if(num == 1)
   		       {
 	        		  resourceId=R.drawable.green_bubble_2;
   		        }
 	        	else if(num == 2)
      		{
 	        		resourceId=R.drawable.green_bubble_3;
      		}
 	        	else
      		{
 	        		resourceId=R.drawable.green_bubble_4;
      		}
             }
             else if(buubleSize.equalsIgnoreCase("large"))
 	         {
 	        	 resourceId=R.drawable.green_bubble_1;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("medium"))
 		         {
 		    	resourceId=R.drawable.green_bubble_2;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("small"))
 		         {
 		    	resourceId=R.drawable.green_bubble_3;
 		         }
 		    else
 		         {
 		    	resourceId=R.drawable.green_bubble_4;
 		         }
        }
        else if(bubbleColor.equalsIgnoreCase("pink"))
        {
        	 if(buubleSize.equalsIgnoreCase("mixedsize"))
             {
 	        	  if(num == 0)
 		       {
 	        		 resourceId=R.drawable.pink_bubble_1;
 		        }
 	        	  else if(num == 1)
   		       {
 	        		 resourceId=R.drawable.pink_bubble_2;
   		        }
 	        	else if(num == 2)
      		{
 	        		 resourceId=R.drawable.pink_bubble_3;
      		}
 	        	else
      		{
 	        		 resourceId=R.drawable.pink_bubble_4;
      		}
             }
             else if(buubleSize.equalsIgnoreCase("large"))
 	         {
 	        	 resourceId=R.drawable.pink_bubble_1;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("medium"))
 		         {
 		    	resourceId=R.drawable.pink_bubble_2;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("small"))
 		         {
 		    	resourceId=R.drawable.pink_bubble_3;
 		         }
 		    else
 		         {
 		    	resourceId=R.drawable.pink_bubble_4;
 		         }
        }
        else if(bubbleColor.equalsIgnoreCase("purple"))
        {
        	 if(buubleSize.equalsIgnoreCase("mixedsize"))
             {
 	        	  if(num == 0)
 		       {
 	        		  resourceId=R.drawable.purple_bubble_1;
 		        }
 	        	  else if(num == 1)
   		       {
 	        		resourceId=R.drawable.purple_bubble_2;
   		        }
 	        	else if(num == 2)
      		{
 	        		resourceId=R.drawable.purple_bubble_3;
      		}
 	        	else
      		{
 	        		resourceId=R.drawable.purple_bubble_4;
	      		}
             }
             else if(buubleSize.equalsIgnoreCase("large"))
 	         {
 	        	 resourceId=R.drawable.purple_bubble_1;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("medium"))
 		         {
 		    	resourceId=R.drawable.purple_bubble_2;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("small"))
 		         {
 		    	resourceId=R.drawable.purple_bubble_3;
 	         }
 		    else
 		         {
 		    	resourceId=R.drawable.purple_bubble_4;
 	         }
        }
        else if(bubbleColor.equalsIgnoreCase("yellow"))
        {
        	 if(buubleSize.equalsIgnoreCase("mixedsize"))
             {
 	        	  if(num == 0)
 		       {
 	        		  resourceId=R.drawable.yellow_bubble_1;
 		        }
 	        	  else if(num == 1)
   		       {
 	        		 resourceId=R.drawable.yellow_bubble_2;
   		        }
 	        	else if(num == 2)
      		{
 	        		resourceId=R.drawable.yellow_bubble_3;
      		}
 	        	else
      		{
 	        		resourceId=R.drawable.yellow_bubble_4;
     		}
             }
             else if(buubleSize.equalsIgnoreCase("large"))
 	         {
 	        	 resourceId=R.drawable.yellow_bubble_1;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("medium"))
 		         {
 		    	resourceId=R.drawable.yellow_bubble_2;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("small"))
 		         {
 		    	resourceId=R.drawable.yellow_bubble_3;
 	         }
 		    else
 		         {
 		    	resourceId=R.drawable.yellow_bubble_4;
 	         }
        }
        else if(bubbleColor.equalsIgnoreCase("mixcolor"))
        {
        	 if(buubleSize.equalsIgnoreCase("mixedsize"))
             {
 	        	  if(num == 0)
 		       {
 	        		  resourceId=R.drawable.mix_color_bubble_1;
 		        }
 	        	  else if(num == 1)
   		       {
 	        		 resourceId=R.drawable.mix_color_bubble_2;
   		        }
 	        	else if(num == 2)
      		{
 	        		resourceId=R.drawable.mix_color_bubble_3;
      		}
 	        	else
      		{
 	        		resourceId=R.drawable.mix_color_bubble_4;
      		}
             }
             else if(buubleSize.equalsIgnoreCase("large"))
 	         {
 	        	 resourceId=R.drawable.mix_color_bubble_1;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("medium"))
 		         {
 		    	resourceId=R.drawable.mix_color_bubble_2;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("small"))
 		         {
 		    	resourceId=R.drawable.mix_color_bubble_3;
 		         }
 		    else
 		         {
 		    	resourceId=R.drawable.mix_color_bubble_4;
 		         }
        }
        else
        {
        	resourceId=getAllBubbleID(buubleSize);
        }
   	
    	return resourceId;
    }
    /**
     * Picks one of seven color families at random: 0 to 5 give the six named colors and 6 gives
     * mixcolor. It then applies the same size rule as getRsourceIdForBubble.
     */
    private int getAllBubbleID(String buubleSize)
    {
    	int resourceId;
    	Random  rand=new Random();
        int num=rand.nextInt(4);
        // Drawn separately from num, so color and size vary independently of each other.
        int ranDomColor=rand.nextInt(7);
        if(ranDomColor == 0)
        {
              if(buubleSize.equalsIgnoreCase("mixedsize"))
              {
  	        	  if(num == 0)
  		       {
  	        		resourceId= R.drawable.white_bubble_1;
  		        }
  	        	  else if(num == 1)
    		       {
  	        		  resourceId=R.drawable.white_bubble_2;
    		        }
  	        	else if(num == 2)
	       		{
  	        		resourceId=R.drawable.white_bubble_3;
	       		}
  	        	else
	       		{
  	        		resourceId=R.drawable.white_bubble_4;
	       		}
              }
              else if(buubleSize.equalsIgnoreCase("large"))
  	         {
            	  resourceId=R.drawable.white_bubble_1;
  		         }
  		    else if(buubleSize.equalsIgnoreCase("medium"))
  		         {
  		    	resourceId=R.drawable.white_bubble_2;
  		         }
  		    else if(buubleSize.equalsIgnoreCase("small"))
  		         {
  		    	resourceId=R.drawable.white_bubble_3;
  		         }
  		    else
  		         {
  		    	 resourceId=R.drawable.white_bubble_4;
  		         }
        }
        else if(ranDomColor == 1)
        {
        	 if(buubleSize.equalsIgnoreCase("mixedsize"))
             {
 	        	  if(num == 0)
 		       {
 	        		 resourceId=R.drawable.blue_bubble_1;
 		        }
 	        	  else if(num == 1)
   		       {
 	        		 resourceId=R.drawable.blue_bubble_2;
   		        }
 	        	else if(num == 2)
      		{
 	        	 resourceId=R.drawable.blue_bubble_3;
      		}
 	        	else
      		{
 	        		 resourceId=R.drawable.blue_bubble_4;
      		}
             }
             else if(buubleSize.equalsIgnoreCase("large"))
 	        {
 	        	 resourceId=R.drawable.blue_bubble_1;
 		        }
 		    else if(buubleSize.equalsIgnoreCase("medium"))
 		        {
 		    	 resourceId=R.drawable.blue_bubble_2;
 		    }
 		    else if(buubleSize.equalsIgnoreCase("small"))
 		        {
 		    	 resourceId=R.drawable.blue_bubble_3;
 		         }
 		    else
 		        {
 		    	 resourceId=R.drawable.blue_bubble_4;
 		      }
        }
        
        else if(ranDomColor == 2)
        {
        	 if(buubleSize.equalsIgnoreCase("mixedsize"))
             {
 	        	  if(num == 0)
 		       {
 	        		 resourceId=R.drawable.green_bubble_1;
 		        }
 	        	  else if(num == 1)
   		       {
 	        		  resourceId=R.drawable.green_bubble_2;
   		        }
 	        	else if(num == 2)
      		{
 	        		resourceId=R.drawable.green_bubble_3;
      		}
 	        	else
      		{
 	        		resourceId=R.drawable.green_bubble_4;
      		}
             }
             else if(buubleSize.equalsIgnoreCase("large"))
 	         {
 	        	 resourceId=R.drawable.green_bubble_1;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("medium"))
 		         {
 		    	resourceId=R.drawable.green_bubble_2;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("small"))
 		         {
 		    	resourceId=R.drawable.green_bubble_3;
 		         }
 		    else
 		         {
 		    	resourceId=R.drawable.green_bubble_4;
 		         }
        }
        else if(ranDomColor == 3)
        {
        	 if(buubleSize.equalsIgnoreCase("mixedsize"))
             {
 	        	  if(num == 0)
 		       {
 	        		 resourceId=R.drawable.pink_bubble_1;
 		        }
 	        	  else if(num == 1)
   		       {
 	        		 resourceId=R.drawable.pink_bubble_2;
   		        }
 	        	else if(num == 2)
      		{
 	        		 resourceId=R.drawable.pink_bubble_3;
      		}
 	        	else
      		{
 	        		 resourceId=R.drawable.pink_bubble_4;
      		}
             }
             else if(buubleSize.equalsIgnoreCase("large"))
 	         {
 	        	 resourceId=R.drawable.pink_bubble_1;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("medium"))
 		         {
 		    	resourceId=R.drawable.pink_bubble_2;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("small"))
 		         {
 		    	resourceId=R.drawable.pink_bubble_3;
 		         }
 		    else
 		         {
 		    	resourceId=R.drawable.pink_bubble_4;
 		         }
        }
        else if(ranDomColor == 4)
        {
        	 if(buubleSize.equalsIgnoreCase("mixedsize"))
             {
 	        	  if(num == 0)
 		       {
 	        		  resourceId=R.drawable.purple_bubble_1;
 		        }
 	        	  else if(num == 1)
   		       {
 	        		resourceId=R.drawable.purple_bubble_2;
   		        }
 	        	else if(num == 2)
      		{
 	        		resourceId=R.drawable.purple_bubble_3;
      		}
 	        	else
      		{
 	        		resourceId=R.drawable.purple_bubble_4;
	      		}
             }
             else if(buubleSize.equalsIgnoreCase("large"))
 	         {
 	        	 resourceId=R.drawable.purple_bubble_1;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("medium"))
 		         {
 		    	resourceId=R.drawable.purple_bubble_2;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("small"))
 		         {
 		    	resourceId=R.drawable.purple_bubble_3;
 	         }
 		    else
 		         {
 		    	resourceId=R.drawable.purple_bubble_4;
 	         }
        }
        else if(ranDomColor == 5)
        {
        	 if(buubleSize.equalsIgnoreCase("mixedsize"))
             {
 	        	  if(num == 0)
 		       {
 	        		  resourceId=R.drawable.yellow_bubble_1;
 		        }
 	        	  else if(num == 1)
   		       {
 	        		  resourceId=R.drawable.yellow_bubble_2;
   		        }
 	        	else if(num == 2)
      		{
 	        		 resourceId=R.drawable.yellow_bubble_3;
      		}
 	        	else
      		{
 	        		resourceId=R.drawable.yellow_bubble_4;
     		}
             }
             else if(buubleSize.equalsIgnoreCase("large"))
 	         {
 	        	 resourceId=R.drawable.yellow_bubble_1;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("medium"))
 		         {
 		    	resourceId=R.drawable.yellow_bubble_2;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("small"))
 		         {
 		    	resourceId=R.drawable.yellow_bubble_3;
 	         }
 		    else
 		         {
 		    	resourceId=R.drawable.yellow_bubble_4;
 	         }
        }
        else 
        {
        	 if(buubleSize.equalsIgnoreCase("mixedsize"))
             {
 	        	  if(num == 0)
 		       {
 	        		  resourceId=R.drawable.mix_color_bubble_1;
 		        }
 	        	  else if(num == 1)
   		       {
 	        		 resourceId=R.drawable.mix_color_bubble_2;
   		        }
 	        	else if(num == 2)
      		{
 	        		 resourceId=R.drawable.mix_color_bubble_3;
      		}
 	        	else
      		{
 	        		resourceId=R.drawable.mix_color_bubble_4;
      		}
             }
             else if(buubleSize.equalsIgnoreCase("large"))
 	         {
 	        	 resourceId=R.drawable.mix_color_bubble_1;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("medium"))
 		         {
 		    	resourceId=R.drawable.mix_color_bubble_2;
 		         }
 		    else if(buubleSize.equalsIgnoreCase("small"))
 		         {
 		    	resourceId=R.drawable.mix_color_bubble_3;
 		         }
 		    else
 		         {
 		    	resourceId=R.drawable.mix_color_bubble_4;
 		         }
        }
	return resourceId;
    }
    /**
     * Scales a bubble bitmap by a factor chosen from the screen density bucket and a size name.
     * Each bucket has four factors, for large, medium, small and verysmall; mixedsize or any other
     * name picks one of the four at random. Densities without a case here, such as DENSITY_400,
     * use the default row, which matches the DENSITY_HIGH row.
     */
    public Bitmap getScaledCustomBitmap(Bitmap bitmap, String bubbleSize)
    {
    	// Drawn on every call, but only used for size names that match none of the four listed.
    	int randonNum=new Random().nextInt(4);
    	float bitmapDecreasePersentage;
        // The bitmap must not be null, because its size is read before anything else.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
 	   int density = metrics.densityDpi;
 	  // Example: DENSITY_XHIGH with medium gives 0.7, so a 200x200 bitmap becomes 140x140.
 	  switch (density)
       {
           case DisplayMetrics.DENSITY_XXXHIGH:
               // In this bucket, large doubles the size and medium and small share a factor of 1.
               if(bubbleSize.equalsIgnoreCase("large"))
               {
               	bitmapDecreasePersentage=2;
               }
               else if(bubbleSize.equalsIgnoreCase("medium"))
               {
               	bitmapDecreasePersentage=1f;
               }
               else if(bubbleSize.equalsIgnoreCase("small"))
               {
               	bitmapDecreasePersentage=1f;
               }
               else if(bubbleSize.equalsIgnoreCase("verysmall"))
               {
               	bitmapDecreasePersentage=.9f;
               }
               else 
               {
               	if(randonNum==0)
               		bitmapDecreasePersentage=2f;
               	else if(randonNum==1)
               		bitmapDecreasePersentage=1f;
               	else if(randonNum==2)
               		bitmapDecreasePersentage=1f;
               	else
               		bitmapDecreasePersentage=.9f;
               }
               break;
               
        case DisplayMetrics.DENSITY_XHIGH:
            if(bubbleSize.equalsIgnoreCase("large"))
            {
            	bitmapDecreasePersentage=1f;
            }
            else if(bubbleSize.equalsIgnoreCase("medium"))
            {
            	bitmapDecreasePersentage=.7f;
            }
            else if(bubbleSize.equalsIgnoreCase("small"))
            {
            	bitmapDecreasePersentage=.55f;
            }
            else if(bubbleSize.equalsIgnoreCase("verysmall"))
            {
            	bitmapDecreasePersentage=.45f;
            }
            else 
            {
            	if(randonNum==0)
            		bitmapDecreasePersentage=1f;
            	else if(randonNum==1)
            		bitmapDecreasePersentage=.7f;
            	else if(randonNum==2)
            		bitmapDecreasePersentage=.55f;
            	else
            		bitmapDecreasePersentage=.45f;
            }
            break;
        
            // The TV row is the XHIGH row times 0.66; for example, 0.7 * 0.66 = 0.462 for medium.
            case DisplayMetrics.DENSITY_TV:
                if(bubbleSize.equalsIgnoreCase("large"))
                {
                	bitmapDecreasePersentage=.66f;
                }
                else if(bubbleSize.equalsIgnoreCase("medium"))
                {
                	bitmapDecreasePersentage=.462f;
                }
                else if(bubbleSize.equalsIgnoreCase("small"))
                {
                	bitmapDecreasePersentage=.363f;
                }
                else if(bubbleSize.equalsIgnoreCase("verysmall"))
                {
                	bitmapDecreasePersentage=.297f;
                }
                else 
                {
                	if(randonNum==0)
                		bitmapDecreasePersentage=.66f;
                	else if(randonNum==1)
                		bitmapDecreasePersentage=.462f;
                	else if(randonNum==2)
                		bitmapDecreasePersentage=.363f;
                	else
                		bitmapDecreasePersentage=.297f;
                }
            
            break;
        // The HIGH row is the XHIGH row times 0.75; for example, 0.55 * 0.75 = 0.4125 for small.
        case DisplayMetrics.DENSITY_HIGH:
            if(bubbleSize.equalsIgnoreCase("large"))
            {
            	bitmapDecreasePersentage=.75f;
            }
            else if(bubbleSize.equalsIgnoreCase("medium"))
            {
            	bitmapDecreasePersentage=.525f;
            }
            else if(bubbleSize.equalsIgnoreCase("small"))
            {
            	bitmapDecreasePersentage=.4125f;
            }
            else if(bubbleSize.equalsIgnoreCase("verysmall"))
            {
            	bitmapDecreasePersentage=.3375f;
            }
            else 
            {
            	if(randonNum==0)
            		bitmapDecreasePersentage=.75f;
            	else if(randonNum==1)
            		bitmapDecreasePersentage=.525f;
            	else if(randonNum==2)
            		bitmapDecreasePersentage=.4125f;
            	else
            		bitmapDecreasePersentage=.3375f;
            }
                   
            break;

            // The MEDIUM row is half the XHIGH row.
            case DisplayMetrics.DENSITY_MEDIUM:
            if(bubbleSize.equalsIgnoreCase("large"))
            {
            	bitmapDecreasePersentage=.5f;
            }
            else if(bubbleSize.equalsIgnoreCase("medium"))
            {
            	bitmapDecreasePersentage=.35f;
            }
            else if(bubbleSize.equalsIgnoreCase("small"))
            {
            	bitmapDecreasePersentage=.275f;
            }
            else if(bubbleSize.equalsIgnoreCase("verysmall"))
            {
            	bitmapDecreasePersentage=.225f;
            }
            else 
            {
            	if(randonNum==0)
            		bitmapDecreasePersentage=.5f;
            	else if(randonNum==1)
            		bitmapDecreasePersentage=.35f;
            	else if(randonNum==2)
            		bitmapDecreasePersentage=.275f;
            	else
            		bitmapDecreasePersentage=.225f;
            }
            
            break;
         
        // The XXHIGH row is the XHIGH row times 1.5, so large bubbles grow beyond the source size.
        case DisplayMetrics.DENSITY_XXHIGH:
            if(bubbleSize.equalsIgnoreCase("large"))
            {
            	bitmapDecreasePersentage=1.5f;
            }
            else if(bubbleSize.equalsIgnoreCase("medium"))
            {
            	bitmapDecreasePersentage=1.05f;
            }
            else if(bubbleSize.equalsIgnoreCase("small"))
            {
            	bitmapDecreasePersentage=.825f;
            }
            else if(bubbleSize.equalsIgnoreCase("verysmall"))
            {
            	bitmapDecreasePersentage=.675f;
            }
            else 
            {
            	if(randonNum==0)
            		bitmapDecreasePersentage=1.5f;
            	else if(randonNum==1)
            		bitmapDecreasePersentage=1.05f;
            	else if(randonNum==2)
            		bitmapDecreasePersentage=.825f;
            	else
            		bitmapDecreasePersentage=.675f;
            }
            
             
            
            break;
         
            // The LOW row is the XHIGH row times 0.37; for example, 0.45 * 0.37 = 0.1665 for
            // verysmall.
            case DisplayMetrics.DENSITY_LOW:
            if(bubbleSize.equalsIgnoreCase("large"))
            {
            	bitmapDecreasePersentage=.37f;
            }
            else if(bubbleSize.equalsIgnoreCase("medium"))
            {
            	bitmapDecreasePersentage=.259f;
            }
            else if(bubbleSize.equalsIgnoreCase("small"))
            {
            	bitmapDecreasePersentage=.2035f;
            }
            else if(bubbleSize.equalsIgnoreCase("verysmall"))
            {
            	bitmapDecreasePersentage=.1665f;
            }
            else 
            {
            	if(randonNum==0)
            		bitmapDecreasePersentage=.37f;
            	else if(randonNum==1)
            		bitmapDecreasePersentage=.259f;
            	else if(randonNum==2)
            		bitmapDecreasePersentage=.2035f;
            	else
            		bitmapDecreasePersentage=.1665f;
            }

            break;
        default:
    
            if(bubbleSize.equalsIgnoreCase("large"))
            {
            	bitmapDecreasePersentage=.75f;
            }
            else if(bubbleSize.equalsIgnoreCase("medium"))
            {
            	bitmapDecreasePersentage=.525f;
            }
            else if(bubbleSize.equalsIgnoreCase("small"))
            {
            	bitmapDecreasePersentage=.4125f;
            }
            else if(bubbleSize.equalsIgnoreCase("verysmall"))
            {
            	bitmapDecreasePersentage=.3375f;
            }
            else 
            {
            	if(randonNum==0)
            		bitmapDecreasePersentage=.75f;
            	else if(randonNum==1)
            		bitmapDecreasePersentage=.525f;
            	else if(randonNum==2)
            		bitmapDecreasePersentage=.4125f;
            	else
            		bitmapDecreasePersentage=.3375f;
            }
            break;
       }
        
    	   Bitmap resizedBitmap = null;
    	// A factor of exactly 1 returns the caller's bitmap itself, not a copy. Any other factor
    	// makes a new bitmap. A width or height that rounds down to 0 makes createScaledBitmap
    	// throw, so null is returned. Callers stop adding objects on null.
    	if(bitmapDecreasePersentage != 1f)
        {
    		// The cast truncates, so 75 pixels at 0.45 gives 33.75, which becomes 33.
    		w=(int)(w * bitmapDecreasePersentage);
            h=(int)(h *bitmapDecreasePersentage);

        // RESIZE THE BITMAP
        try {
        // The final true asks for filtering, which smooths the scaled pixels.
        resizedBitmap = Bitmap.createScaledBitmap(bitmap, w,h, true);
        } catch (Exception e) {
            resizedBitmap =null;
        }  
        
        }
        else
        {
        		resizedBitmap = bitmap;
        }
        return resizedBitmap;
    }
}
