package com.renbevia.velderioModule.controllers;

/**
 * Lazy singleton; its only state is the static game flag.
 */
public class VelderioController {
    /** Set while a game is to be opened once the next reply has been handled. */
    public static boolean changeSpinnerForGame = false;
    private static VelderioController velderioController;

    public static VelderioController getInstance() {
        if (velderioController == null) {
            velderioController = new VelderioController();
        }
        return velderioController;
    }

    /**
     * Only clears the flag.
     */
    public void goToGame() {
        changeSpinnerForGame = false;
    }
}
