/*
 * One-method callback; implementers decide what updateVideoStream does, and it takes no arguments
 * and returns nothing.
 */
package com.renbevia.velderioModule.interfaces;

public interface IVideoStream {
    void updateVideoStream();
}
