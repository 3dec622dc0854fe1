/*
 * Declares a class with no fields, methods or constructors of its own.
 */
package com.evlaria.app.view.vo;

public class EmptyVo {
	
}
