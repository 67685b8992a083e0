// Stand-in for MoEngage (com.moengage.core.Properties): event attributes, kept nowhere.
package com.moengage.core;

public class Properties {

    public Properties addAttribute(String name, Object value) {
        return this;
    }
}
