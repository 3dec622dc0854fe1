/*
 * Contract for saving, fetching by Class or by Type, and clearing data under a key.
 */
package com.evlaria.app.data.cache;

import java.lang.reflect.Type;

public interface Cache<T> {

    public void save(String key, T data);
    
    public T get(String key, Class<T> type);
    public T get(String key, Type type);
    
    public void clear(String key);
}
