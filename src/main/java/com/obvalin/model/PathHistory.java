package com.obvalin.model;

/**
 * One point of the agent's path as the server sends it.
 */
public class PathHistory {
    private double latitude;
    private double longitude;
    private String creation_datetime;
}
