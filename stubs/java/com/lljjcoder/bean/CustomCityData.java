/* Stand-in for the lljjcoder citypicker library (com.lljjcoder), not served by the registry:
 * one entry of a custom picker list. */
package com.lljjcoder.bean;

/**
 * The library's bean is mutable, with setters and a child list.
 */
public class CustomCityData {
    private final String id;
    private final String name;

    public CustomCityData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
