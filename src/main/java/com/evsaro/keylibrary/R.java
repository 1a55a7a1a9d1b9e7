package com.evsaro.keylibrary;

/**
 * The library's own R: its two resources, which the app's resources hold under the same numbers.
 */
public final class R {
    public static final class layout {
        public static final int main=0x7f030020;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
}
