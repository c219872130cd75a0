/*
 * Hosts an ad widget whose view is built through its AnimatorWrapper. It forwards touch, scroll,
 * tag and view events to a single TouchListener and serves bitmaps, sounds, vibration, intents and
 * sensors to the widget. The active flag is shared by pause, resume and resumeSensorsIfActive, so
 * sensors restart only between a resume and the next pause. Sounds load into a lazily built
 * SoundPool keyed by file name, and muting blocks new playback and pauses running streams. Many
 * methods catch and discard any Throwable, so their failures are silent.
 */
package app.ad.view2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

import app.core.context.AnimatorWrapper;
import app.bitmap.cache2.MemoryBitmapManager;
import app.widget.callback.Glyph;
import app.widget.callback.TouchListener;
import app.widget.callback.WidgetHost;
import sensors.SensorDispatcher;

@TargetApi (Build.VERSION_CODES.JELLY_BEAN)
public class MediaAdView implements WidgetHost {

    
    public Context context;

    // This is the stream of the last sound started by playSound, with 0 meaning none. It is what
    // gets stopped when keepPrevious is false.
    public int streamId;
    
    // Maps a sound file name to the sample id returned by SoundPool.load; loadSound fills it and
    // destroy clears it.
    public HashMap<String,Integer> soundIds;
    public SoundPool soundPool ;
    
    
	public AnimatorWrapper settings;
	public View view;
	public SensorDispatcher sensorDispatcher;

	public MemoryBitmapManager adFactory;
	// True between resume and pause. resumeSensorsIfActive reads it, and registerSensor passes it
	// to the dispatcher.
	public boolean active;
	public TouchListener listener;
	public boolean muted=false;
	// measureScreen stores the larger side of the display in screenWidth and the smaller in
	// screenHeight.
	public int screenHeight;
	public int screenWidth;

	// If either size is zero, the display is measured here. loadThreshold goes to
	// settings.setCount, while the bitmap manager gets a load threshold of 0.
	public MediaAdView(Context context,int loadThreshold, int screenWidth, int screenHeight) {

		this.context=context;

		settings=new AnimatorWrapper(context,this);
		settings.setCount(loadThreshold);

		adFactory=new MemoryBitmapManager();

		if(screenWidth==0 || screenHeight==0){
			measureScreen();
			screenWidth=this.screenHeight;
			screenHeight=this.screenWidth;
		}

		
		adFactory.setScreenSize(screenWidth,screenHeight);
		adFactory.setLoadThreshold(0);
		adFactory.setScheduler(this);

	}

	// Does nothing while muted. Unless keepPrevious is true, the previously started stream is
	// stopped first. A loop of true maps to -1, which SoundPool repeats without end, and false
	// plays the sound once.
	@Override
	public void playSound(String soundFile,float volume,boolean loop,boolean keepPrevious){


	    try {
	        if(muted){
	            return;
	        }

	        if(!keepPrevious) {
	            if (streamId != 0) {
	                soundPool.stop(streamId);
	                streamId = 0;
	            }
	        }

            int loop1=loop?-1:0;

            Integer sound=soundIds!=null?soundIds.get(soundFile):null;

            // An unknown file is loaded on the spot and played from the load-complete listener
            // instead of here. Each such load replaces that listener, so only the most recent
            // pending sound is played, and it is skipped if muting happened in the meantime.
            if(sound==null){
                loadSound(soundFile);
                sound=soundIds.get(soundFile);
                final Integer loaded=sound;
                final float vol=volume;
                final int repeat=loop1;
                // Loading is asynchronous, so the sound starts once its sample is ready.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                        // A status of 0 means the sample loaded. The sampleId check stops other
                        // samples that finish on the same pool from starting this sound.
                        if(status==0 && loaded!=null && sampleId==loaded && !muted){
                            streamId=pool.play(sampleId,vol,vol,0,repeat,1f);
                        }
                    }
                });
                return;
            }

            // streamId is overwritten even when keepPrevious leaves the older stream playing, so
            // only the newest stream can be stopped later.
            streamId= soundPool.play(sound,volume, volume, 0, loop1, 1f);

	 }catch (Throwable ignored){

	 }

	}

	// Must be called with pause in matching pairs. It sets active before resumeSensorsIfActive, which
	// needs the flag to be true.
	public void resume(){
		try {
			active =true;

			settings.resume();
			resumeSensorsIfActive();
		} catch (Throwable ignored) {

		}
	}

	@Override
	public void onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY){

		if(listener!=null){
			listener.onFling(event1,event2,velocityX,velocityY);
		}

	}

	@Override
	public void startIntent(Intent intent) {
		try {
			context.startActivity(intent);
		} catch (Throwable ignored) {

		}
	}

	// The flag changes only when settings exists, and the new state is sent to the widget as a
	// "mute_external" event of "1" or "0". Muting pauses running streams through autoPause, but
	// unmuting does not resume them.
	public void setMuted(boolean muted){
		try {
			if(settings!=null){
				this.muted=muted;
				settings.setMuted(muted);
				settings.sendEvent("mute_external",muted? "1":"0");
			}

			if(muted){
				if(soundPool!=null) {
					soundPool.autoPause();
				}
			}

		} catch (Throwable ignored) {

		}
	}

	@Override
	public void onScrollBegin(String view, int position, int direction, Map event) {

		if(listener!=null){
			listener.onScrollBegin(view,position,direction,event);
		}

	}

	// Clears active first, so a later resumeSensorsIfActive does nothing until resume.
	public void pause(){
		try {
			active =false;

			settings.pause();
			if(soundPool!=null) {
				soundPool.autoPause();
			}

			pauseSensors();
		} catch (Throwable ignored) {

		}
	}

	@Override
	public void onScrollStep(String view, int position, int direction, int change, Map event) {

		if(listener!=null){
			listener.onScrollStep(view,position,direction,change,event);
		}

	}
	
	@Override
	public Glyph createGlyph(int width, int height, Bitmap.Config config) {
		
		if(adFactory!=null){
			return adFactory.createMutableBitmap(width,height,config);
		}
		
		return null;

    }

	@Override
	public void onScrollEnd(String view, int position, int direction, int duration, Map event) {

		if(listener!=null){
			listener.onScrollEnd(view,position,direction,duration,event);
		}

	}

	@Override
	public void onTapUp(String view, int position, int direction, int pointer, Map event) {

		if(listener!=null){
			listener.onTapUp(view,position,direction,pointer,event);
		}

	}

	// Synchronized so that concurrent callers share one created view. The listener is replaced on
	// every call, but viewName matters only until a view exists, because after that the stored
	// view is returned.
	public synchronized View attachView(String viewName,TouchListener listener) {

		this.listener=listener;

		View viewx=view;

		if(viewx==null){
			viewx=settings.createView(viewName,listener);
			view=viewx;
		}

		return viewx;
	}

	@Override
	public void onDownTouch(MotionEvent event,int x,int y) {


		if(listener!=null){
			listener.onDownTouch(event,x,y);
		}

	}

	// resume calls this after setting active. It does nothing until a sensor has been registered.
	public final void resumeSensorsIfActive(){
		if(active){
			if(sensorDispatcher!=null){
				sensorDispatcher.resumeSensors();
			}
		}
	}

	@Override
	public void onUpTouch(MotionEvent event, int x, int y) {


		if(listener!=null){
			listener.onUpTouch(event,x,y);
		}

	}

	@Override
	public void onLayoutChange(String viewId, String[] source, String viewId1, String[] target, String transition, String interpolator, String[] start, String[] end) {

	}

	// The dispatcher is built on the first registration. It receives the current active flag,
	// which tells it whether the host is running.
	@Override
	public void registerSensor(String sensorType, String[] variableNames) {
		try {
			if(sensorDispatcher==null){
				sensorDispatcher=new SensorDispatcher(context,settings);
			}
			sensorDispatcher.registerSensor(sensorType,variableNames,active);
		} catch (Throwable ignored) {

		}
	}

	@Override
	public void onHoverTouch(MotionEvent event, int x, int y) {
		
	}
	
	public final void  pauseSensors(){
		if(sensorDispatcher!=null) {
            sensorDispatcher.pauseSensors();
        }
	}

	// A reset reaches the listener as onStart.
	@Override
	public void onReset() {


		if(listener!=null){
			listener.onStart();
		}

	}

	@Override
	public void vibrate(long duration) {

	    try {
	        // Any exception while getting or using the vibrator is printed and ignored.
	        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	        vibrator.vibrate(duration);
	    }catch (Exception e){
	        e.printStackTrace();
        }

	}

	// On first use this creates the map and a pool of up to 10 simultaneous streams on the music
	// stream. load returns at once, and the sample becomes playable only after the load-complete
	// callback.
	@Override
	public void loadSound(String sound){
		
	try{

        if(soundIds==null){
            soundIds=new HashMap<String,Integer>();
        }

        if(soundPool==null){
            soundPool = new SoundPool (10, AudioManager.STREAM_MUSIC, 0);
        }

        Integer soundId=soundPool.load(sound,1);
        soundIds.put(sound,soundId);

    }catch (Throwable ignored){

	 }
	 
	}

	@Override
	public void onClear() {
		// Clearing postpones bitmap loads through delayLoads, whereas onHide flushes pending ones.
		adFactory.delayLoads(300L);
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {
		if(adFactory==null) return;
		adFactory.flushPending();
	}

	@Override
	public Glyph createGlyphFor(String resource,float scale,int resolution) {
		if(adFactory!=null){
			return adFactory.getHandle(resource,scale,resolution);
		}
		return null;
	}

	public AnimatorWrapper getSettings() {
		return settings;
	}

	@Override
	public void onTagged(String cause, int count, String targets) {

		// A null cause is dropped before it reaches the listener.
		if(cause==null) return;


		try {
			if(listener!=null){
				listener.onTagged(cause,count,targets);
			}
		} catch (Throwable ignored) {

		}

	}

	// Does nothing without a context. It starts from DisplayMetrics, which can leave out the
	// system bars, then asks for the full size by reflection: getRawWidth and getRawHeight on API
	// 15 and 16, and getRealSize from API 17. If reflection fails, the metrics values stay.
	public final void measureScreen(){

		Context context = this.context;
		
		if(context==null){
			return;
		}
		
		
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int x = dm.widthPixels;
		int y = dm.heightPixels;
		int screenWidth, screenHeight;
		
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1){
			// includes window decorations (statusbar bar/menu bar)
			try {
				x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
				y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// includes window decorations (statusbar bar/menu bar)
			try {
				Point point=new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(display,point);
				x=point.x;
				y=point.y;
			} catch (Exception e) {
			    e.printStackTrace();
			} 
		}

		// For example, a portrait display of 1080 by 1920 stores screenWidth 1920 and screenHeight
		// 1080.
		if (x > y) { // landscape
			screenWidth = x;
			screenHeight = y;
		}
		else{
			screenWidth =y;
			screenHeight = x;
		}

		this.screenHeight=screenHeight;
		this.screenWidth=screenWidth;
	}
	
	// The sound pool is released before pauseSensors and sensorDispatcher.release run. Every step is
	// inside one catch, so an exception skips the steps after it.
	public void destroy(){
        try{

            settings.dispose();

            if(adFactory!=null){
                adFactory.destroy();
                adFactory=null;
            }

            if(soundPool!=null){
                soundPool.release();
                soundPool=null;
            }

            if(soundIds!=null){
                soundIds.clear();
                soundIds=null;
            }

            pauseSensors();

            if(sensorDispatcher!=null){
                sensorDispatcher.release();
            }

            // Clearing the view makes a later attachView build a new one through settings.
            view=null;

	   }catch (Throwable ignored){

	   }
	}
	
	@Override
	public void onViewEvent(View view, Map condition) {
		if(listener!=null){
			listener.onViewEvent(view,condition);
		}
	}
}
