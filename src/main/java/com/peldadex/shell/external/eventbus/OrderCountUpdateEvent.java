/*
 * Bundle event carrying an array of order counts, which stays null until setCounts runs.
 */
package com.peldadex.shell.external.eventbus;

public class OrderCountUpdateEvent extends BaseBundleEvent
{

	public int[] counts;
	
	public OrderCountUpdateEvent()
	{
		
	}
	
	/**
	 * Only index 4 is set, so 7 gives {0,0,0,0,7}.
	 */
	public void setCounts(int evaluateCount)
	{
		counts = new int[5];
		counts[4] = evaluateCount;
	}
	
	public int[] getCounts()
	{
		return counts;
	}
	
}
