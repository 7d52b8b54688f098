package io.quarkus.runner;

import io.quarkus.runtime.Quarkus;

/**
 * The registry's entry point: runs the application that ApplicationImpl starts.
 */
public class GeneratedMain {

    public static void main(String[] args) {
        Quarkus.run(args);
    }
}
