/*
 * Serializable base class for beans, with a fixed serialVersionUID of 1.
 */
package com.torbeno.android.sdk.base.bean;

import java.io.Serializable;

public abstract class BaseBean implements Serializable{

	private static final long serialVersionUID = 1L;

    public BaseBean() {
    }
    
}
