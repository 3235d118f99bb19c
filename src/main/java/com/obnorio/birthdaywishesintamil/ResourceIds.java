package com.obnorio.birthdaywishesintamil;

/**
 * The R class under the name the controllers use: {@code ResourceIds.id.X} reads id.java's value,
 * which the build also pins as R.id.X, so both name the same view.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class id extends com.obnorio.birthdaywishesintamil.id {
    }
}
