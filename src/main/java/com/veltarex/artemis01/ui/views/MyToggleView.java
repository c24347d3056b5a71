/*
 * Builds one toggle row by inflating a fixed layout into this LinearLayout and caching its title,
 * tip, toggle button and top and bottom divider views, which the setters then update. Both
 * constructors run setup, so the children exist as soon as construction returns. Callers reach the
 * toggle itself through getToggleButton to read its state or attach listeners.
 */
package com.veltarex.artemis01.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import com.veltarex.service.ui.views.BaseViewItemTip;

import g.api.views.buttonview.ToggleButton;

public class MyToggleView extends LinearLayout{
	
	
	private TextView topLineView;
	private TextView bottomLineView;
	private TextView titleView;
	private BaseViewItemTip tipView;
	private ToggleButton toggleButton;
	
	public MyToggleView(Context context) {
		super(context);
		setup(context);
	}
	
	public MyToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}
	
	
	/**
	 * Inflating with this view as root attaches the layout's children directly to it, so the
	 * findViewById lookups below search this row's own tree; an id missing from the layout leaves
	 * its field null.
	 */
	private void setup(Context context){
		LayoutInflater.from(context).inflate(R.layout.share_view_item_toggle, this);
		this.topLineView = (TextView) findViewById(R.id.tv_line_top);
		this.bottomLineView = (TextView) findViewById(R.id.tv_line_bottom);
		this.titleView = (TextView) findViewById(R.id.tv_toggle_title);
		this.tipView = (BaseViewItemTip) findViewById(R.id.bvi_toggle_tip);
		this.toggleButton = (ToggleButton) findViewById(R.id.tb_control);
	}

	public ToggleButton getToggleButton() {
		return toggleButton;
	}
	
	public TextView getTitleView(){
		return this.titleView;
	}
	
	public void setTitle(String title){
		this.titleView.setText(title);
	}
	
	public void setTip(String tip){
		this.tipView.setText(tip);
	}
	
	/**
	 * GONE rather than INVISIBLE, so a hidden divider or tip gives up its space in the row instead
	 * of leaving a gap.
	 */
	public void setTopLineVisible(boolean visible){
		this.topLineView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	public void setBottomLineVisible(boolean visible){
		this.bottomLineView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	public void setTipVisible(boolean visible){
		this.tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	

}
