package com.welvalor.somfy.entities;

/**
 * A keyring shown by name and colour. Only KeyringUsecase builds these, as sample data; it is not
 * read from JSON or stored.
 */
public class Keyring {

    private String name;

    /**
     * A "#RRGGBB" string, like the values of SiteDoor.colors.
     */
    private String color;

    public Keyring(String name, String color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
