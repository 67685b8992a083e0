package com.lanlaza.android.learn.model;

/**
 * One country and city pair from the country list. The country name carries its dial code, as in
 * "India[+91]", and a country appears once per city.
 */
public class Country_list {

    String country_name;
    String city_name;

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
