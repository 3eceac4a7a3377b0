package com.app.zzqx.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class AppMapUtil {

    /**
     * The bean's own instance fields as a request map (field name -> value); null fields are left
     * out.
     */
    public static Map<Object, Object> getObjectToMap(Object bean) throws IllegalAccessException {
        Map<Object, Object> map = new HashMap<>();
        // Only this class's own fields are read; superclass fields are not included.
        for (Field field : bean.getClass().getDeclaredFields()) {
            // Static and synthetic fields are skipped so constants and generated references are
            // never sent.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(bean);
            if (value != null) {
                map.put(field.getName(), value);
            }
        }
        return map;
    }
}
