package com.example.utils;

/**
 * Implemented by the activity that hosts the album grid; told when an album was hidden or deleted.
 */
public interface Communicator {
    void event();
}
