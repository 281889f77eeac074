/*
 * Bundle event carrying only a type, with one defined value, EVENT_PAY_COMPLETED.
 */
package com.peldadex.shell.external.eventbus;

public class PreOrderEvent extends BaseBundleEvent
{

	public static final int EVENT_PAY_COMPLETED = 1;

	public PreOrderEvent(int event)
	{
		super(event);
	}
	
}
