package com.renbevia.velderioModule.utils;

/**
 * The flag is static, so it is shared app-wide and starts as false.
 */
public class DialogUtils {
    /** True while a dialog of ViewController is open. */
    public static boolean isDialogOpen = false;
}
