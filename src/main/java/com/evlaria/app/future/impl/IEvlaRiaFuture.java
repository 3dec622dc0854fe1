package com.evlaria.app.future.impl;

/**
 * Empty holder. It must never nest types named like the IEvlaRiaFuture$ interfaces.
 */
public class IEvlaRiaFuture {
}
