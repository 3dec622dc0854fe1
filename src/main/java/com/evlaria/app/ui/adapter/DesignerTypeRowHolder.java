/*
 * Pairs the left and right cell holders of one grid row built by DesignerTypeAdapter.
 */
package com.evlaria.app.ui.adapter;

class DesignerTypeRowHolder {

	final DesignerTypeAdapter owner;

	DesignerTypeViewHolder left;
	DesignerTypeViewHolder right;

	DesignerTypeRowHolder(DesignerTypeAdapter owner) {
		this.owner = owner;
	}

}
