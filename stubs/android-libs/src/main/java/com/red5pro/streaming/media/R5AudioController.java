/*
 * Small stand-in written for this project for the Red5 Pro streaming SDK, which is not available
 * here. It offers only the members the app calls.
 */
package com.red5pro.streaming.media;

/**
 * Audio settings of a stream.
 */
public class R5AudioController {
    public int sampleRate = 16000;
}
