/*
 * Gives a ViewPager whose swipe paging can be switched off; isScroll starts false, so swiping is
 * off until setScroll(true).
 */
package com.easefun.polyvsdk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
	private boolean isScroll;  
	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public NoScrollViewPager(Context context) {
		super(context);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent arg0) {
		return super.dispatchTouchEvent(arg0);
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {  
        // Not intercepting leaves the touches to child views.
        if(isScroll) return super.onInterceptTouchEvent(arg0);  
        else   
            return false;  
    }  
    @Override  
    public boolean onTouchEvent(MotionEvent arg0) {  
        // Returning true consumes the touch without passing it to ViewPager, so the page never
        // changes.
        if(isScroll) return super.onTouchEvent(arg0);  
        else return true;  
    } 
    public void setScroll(boolean isScroll) {  
        this.isScroll = isScroll;  
    } 
}
