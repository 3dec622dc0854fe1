package com.torbeno.android.sdk.utils;

import java.lang.reflect.Field;

/**
 * Reads and writes a field of an object by name, private ones and those of superclasses
 * included, e.g. new RefTool&lt;Context&gt;(wrapper, "mBase").get().
 */
public class RefTool<T> {

    private Object mObject;
    private Field mField;

    public RefTool(Object object, String fieldName) throws NoSuchFieldException {
        mObject = object;
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                mField = c.getDeclaredField(fieldName);
                mField.setAccessible(true);
                return;
            } catch (NoSuchFieldException e) {
                // 继续查找父类
            }
        }
        throw new NoSuchFieldException(fieldName);
    }

    @SuppressWarnings("unchecked")
    public T get() throws IllegalAccessException {
        return (T) mField.get(mObject);
    }

    public void set(T value) throws IllegalAccessException {
        mField.set(mObject, value);
    }

}
