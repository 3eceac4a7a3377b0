/* Stand-in for the lljjcoder citypicker library (com.lljjcoder), not served by the registry:
 * a city as handed to OnCityItemClickListener. */
package com.lljjcoder.bean;

/**
 * The library's bean is mutable, with setters and a list of districts.
 */
public class CityBean {
    private final String id;
    private final String name;

    public CityBean(String id, String name) {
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
