/* Stand-in for the lljjcoder citypicker library (com.lljjcoder), not served by the registry:
 * a district as handed to OnCityItemClickListener. */
package com.lljjcoder.bean;

/**
 * The library's bean is mutable, with setters.
 */
public class DistrictBean {
    private final String id;
    private final String name;

    public DistrictBean(String id, String name) {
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
