/*
 * Bundle event that carries only an int event type, or no bundle at all when built with the empty
 * constructor.
 */
package com.peldadex.shell.external.eventbus;

public class InvoiceEvent extends BaseBundleEvent
{

	public InvoiceEvent()
	{
		
	}

	public InvoiceEvent(int event) {
		super(event);
	}
	
}
