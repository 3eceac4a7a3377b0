/* Stand-in for the lljjcoder citypicker library (com.lljjcoder), not served by the registry:
 * a province as handed to OnCityItemClickListener. */
package com.lljjcoder.bean;

/**
 * The library's bean is mutable, with setters and a list of cities.
 */
public class ProvinceBean {
    private final String id;
    private final String name;

    public ProvinceBean(String id, String name) {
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
