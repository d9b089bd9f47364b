/*
 * Two no-argument notifications, fromLastPage and toLastPage, for implementers to handle.
 */
package com.viewpagerindicator.Interface;

public interface PagerCallBack
{
	void fromLastPage();

	void toLastPage();

}
