/*
 * Drives a list of animations from a main-looper handler. Each message ticks every animation and
 * posts the next one, so the loop runs until the owner is paused, or until pause or clear removes
 * the pending message.
 */
package animation.alpha;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import app.core.context.AppContext;

public class AnimationTimeline {

	public ArrayList<Animation> animations;
	public AppContext owner;

	public AnimationTimeline(AppContext appContext) {
		this.owner = appContext;
		animations = new ArrayList<Animation>();
		
		handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				// An owner pause ends the loop, and only resume starts it again.
				if(owner.paused)
				{
					this.removeMessages(0);
					return;
				}
				for (Animation animation : animations)
					animation.tick();
				
				this.sendEmptyMessageDelayed(0, owner.frameInterval -3);
			}
		};
	}
	
	
	public void pause()
	{
		handler.removeMessages(0);
		for(Animation a: animations)
		{
			a.pause();
		}
	}
	
	public void add(Animation a)
	{
		animations.add(a);
	}
	public void resume()
	{
		if(animations.size() >0)
		{
			for(Animation a: animations)
			{
				a.resume();
			}
			// Adding animations does not start the loop. This first message does, and only when
			// the list is not empty.
			handler.sendEmptyMessageDelayed(0, owner.frameInterval);
		}
	}
	
	public void clear()
	{
		animations.clear();
		handler.removeMessages(0);
	}

	public Handler handler;

}
