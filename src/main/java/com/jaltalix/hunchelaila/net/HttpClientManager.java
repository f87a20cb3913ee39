/*
 * Process-wide queue that limits how many request runnables count as active to MAX_CLINETS (5).
 * pushRunnale enqueues a runnable and starts the next one only while fewer than five are active.
 * doRunnableComplete frees a slot and pulls the next queued item. The lists change under the
 * instance lock, while a runnable is started outside it.
 */
package com.jaltalix.hunchelaila.net;

import java.util.ArrayList;
import java.util.List;

public class HttpClientManager{

	public static final int MAX_CLINETS = 5;
	private static HttpClientManager instance = null;
	private List<Runnable> active = new ArrayList<Runnable>();
	private List<Runnable> queue = new ArrayList<Runnable>();
	
	public static synchronized HttpClientManager getInstance(){
		if(instance==null){
			instance = new HttpClientManager();
		}
		return instance;
	}
	
	public void pushRunnale(Runnable runnable){
		boolean start;
		synchronized(this){
			queue.add(runnable);
			start = active.size()<MAX_CLINETS;
		}
		if(start){
			startNext();
		}
	}
	
	public void startNext(){
		Runnable next = null;
		synchronized(this){
			if(!queue.isEmpty()){
				next = queue.get(0);
				queue.remove(0);
				active.add(next);
			}
		}
		if(next!=null){
			Thread thread = new Thread(next);
			thread.run();
		}
	}
	
	public void doRunnableComplete(Runnable runnable){
		synchronized(this){
			active.remove(runnable);
		}
		startNext();
	}
}
