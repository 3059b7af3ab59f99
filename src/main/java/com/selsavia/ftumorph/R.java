package com.selsavia.ftumorph;

public final class R {

    private R() {
        // prevents instantiation
    }
}
