/*
 * A TabLayout that reports tab additions, tab selection states and scroll offsets to optional
 * callbacks, and can stop handling touches. addTab reports before the tab is inserted; selectTab
 * reports after the selection is applied, once for each tab; onScrollChanged forwards each scroll
 * change. When a callback is null, nothing is reported for it.
 */
package com.ai.photoart.fx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

public class CompactTabLayout extends TabLayout
{

    private boolean scrollable = true;
    private ScrollChangeListener scrollChangeListener;
    private TabCallback tabCallback;

    public CompactTabLayout( @NonNull Context context )
    {
        super( context );
    }

    public CompactTabLayout( @NonNull Context context, @Nullable AttributeSet attrs )
    {
        super( context, attrs );
    }

    public CompactTabLayout( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    @Override
    public void addTab( @NonNull Tab tab, int position, boolean setSelected )
    {
        // The callback runs before super.addTab, so the tab is not yet part of the layout when it
        // is reported.
        if ( tabCallback != null )
        {
            tabCallback.onTabAdded( tab, position, setSelected );
        }
        super.addTab( tab, position, setSelected );

    }

    @Override
    protected void onScrollChanged( int l, int t, int oldl, int oldt )
    {
        super.onScrollChanged( l, t, oldl, oldt );
        if ( scrollChangeListener != null )
        {
            scrollChangeListener.onScrollChange( this, l, t, oldl, oldt );
        }
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        // Returning false without calling super leaves the event unconsumed, so the layout's own
        // touch handling, such as drag scrolling, is skipped.
        if ( !scrollable )
        {
            return false;
        }
        return super.onTouchEvent( event );
    }

    @Override
    public void selectTab(@Nullable Tab tab, boolean updateIndicator)
    {
        super.selectTab(tab, updateIndicator);
        if ( tabCallback != null )
        {
            // Each tab gets one call, true only for the tab identical to the selected one; a null
            // tab makes every call false.
            for ( int i = 0; i < getTabCount(); i++ )
            {
                tabCallback.onTabSelectionChanged( getTabAt( i ), tab == getTabAt( i ) );
            }
        }
    }

    public void setScrollable( boolean scrollable )
    {
        this.scrollable = scrollable;
    }

    public void setScrollChangeListener( ScrollChangeListener scrollChangeListener )
    {
        this.scrollChangeListener = scrollChangeListener;
    }

    public void setTabCallback( TabCallback tabCallback )
    {
        this.tabCallback = tabCallback;
    }

    public interface ScrollChangeListener
    {
        void onScrollChange( View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY );
    }

    public interface TabCallback
    {
        void onTabAdded(@NonNull Tab tab, int position, boolean setSelected);

        void onTabSelectionChanged( @Nullable Tab tab, boolean selected);
    }

}
