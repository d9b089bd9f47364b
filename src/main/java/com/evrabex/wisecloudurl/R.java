package com.evrabex.wisecloudurl;

public final class R
{
	private R()
	{
		// Nothing to do
	}
}
