package com.milanor.launchpad.model;

/**
 * An item a list can filter by a search query.
 */
public interface Filterable {

    boolean matches(String query);
}
