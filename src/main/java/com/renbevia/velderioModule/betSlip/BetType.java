/*
 * Bet kinds; the slip reports EXPRESS for two or more events.
 */
package com.renbevia.velderioModule.betSlip;

public enum BetType {
    SINGLE, EXPRESS
}
