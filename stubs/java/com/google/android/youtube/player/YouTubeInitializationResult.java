/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the player API is
 * served by no registry here). The stand-in player always initialises, so no result is ever given.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
