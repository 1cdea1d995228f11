package com.gartaro.java.util.concurrent.locks;

/**
 * The read/write lock the code names, served by the JDK's own implementation.
 */
public class ReentrantReadWriteLock extends java.util.concurrent.locks.ReentrantReadWriteLock {
    private static final long serialVersionUID = 1L;

    public ReentrantReadWriteLock() {
        super();
    }

    public ReentrantReadWriteLock(boolean fair) {
        super(fair);
    }
}
