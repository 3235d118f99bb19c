package com.obnorio.birthdaywishesintamil.option.model;

/**
 * One entry of an option list: its id, the name shown, the name of its icon drawable, and a
 * counter of how often it was applied.
 */
public class CropOption {
    private final String id;
    private final String name;
    private final String icon;
    private int counter;

    public CropOption(String id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getIcon() { return icon; }
    public int getCounter() { return counter; }
    public void setCounter(int counter) { this.counter = counter; }
}
