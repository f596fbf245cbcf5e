/*
 * One shared instance hands out increasing ints from an AtomicInteger that starts at 0, so the
 * first id is 1.
 */
package com.landeza.pokerclock;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewId {
	
	private static ViewId INSTANCE = new ViewId();  
	private AtomicInteger seq;  
	
	private ViewId()  
	{  
	   seq = new AtomicInteger(0);  
	}  
	
	public int getUniqueId()  
	{  
	   return seq.incrementAndGet();  
	}  
	
	public static ViewId getInstance()  
	{  
	    return INSTANCE;  
	} 

}
