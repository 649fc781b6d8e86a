/*
 * Plain holder of three int values, three ColorStateList values and a label string, each with a
 * getter and setter that store and return it without checks.
 */
package com.raltenex.fqcarrecord.obj;

import android.content.res.ColorStateList;

public class TabbtnObj {
	/**
	 * The ints start at 0 and the ColorStateList fields at null until set; only label has a
	 * non-null default, the empty string.
	 */
	private int btnbg;
	private ColorStateList labelcolor;
	private ColorStateList color;
	private int unselbg;
	private int selbg;
	private String label="";
	private ColorStateList selcolor;
	
	
	public int getBtnbg() {
		return btnbg;
	}

	public void setBtnbg(int btnbg) {
		this.btnbg = btnbg;
	}

	public ColorStateList getLabelcolor() {
		return labelcolor;
	}

	public void setLabelcolor(ColorStateList labelcolor) {
		this.labelcolor = labelcolor;
	}

	public ColorStateList getColor() {
		return color;
	}

	public void setColor(ColorStateList color) {
		this.color = color;
	}

	public int getUnselbg() {
		return unselbg;
	}

	public void setUnselbg(int unselbg) {
		this.unselbg = unselbg;
	}

	public int getSelbg() {
		return selbg;
	}

	public void setSelbg(int selbg) {
		this.selbg = selbg;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ColorStateList getSelcolor() {
		return selcolor;
	}

	public void setSelcolor(ColorStateList selcolor) {
		this.selcolor = selcolor;
	}
	
	
}
