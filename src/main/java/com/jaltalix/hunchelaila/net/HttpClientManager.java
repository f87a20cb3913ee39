package com.jaltalix.hunchelaila.net;

import java.util.ArrayList;
import java.util.List;

public class HttpClientManager{

	public static final int MAX_CLINETS = 5;
	private static HttpClientManager instance = null;
	private List<Runnable> active = new ArrayList<Runnable>();
	private List<Runnable> queue = new ArrayList<Runnable>();
	
	public static HttpClientManager getInstance(){
		if(instance==null){
			instance = new HttpClientManager();
		}
		return instance;
	}
	
	public void pushRunnale(Runnable runnable){
		queue.add(runnable);
		if(active.size()<MAX_CLINETS){
			startNext();
		}
	}
	
	public void startNext(){
		if(!queue.isEmpty()){
			Runnable next = queue.get(0);
			queue.remove(0);
			active.add(next);
			Thread thread = new Thread(next);
			thread.run();
		}
	}
	
	public void doRunnableComplete(Runnable runnable){
		active.remove(runnable);
		startNext();
	}
}
