package com.alvilin.utility.crypto;

/**
 * How new password hashes are made: the MessageDigest algorithm, how many times the digest is
 * applied, and how many random salt bytes go in front of the password.
 */
public class DigestConfiguration {
    private final String digestName;
    private final long numberOfIterations;
    private final int saltLength;

    public DigestConfiguration(String digestName, long numberOfIterations, int saltLength) {
        this.digestName = digestName;
        this.numberOfIterations = numberOfIterations;
        this.saltLength = saltLength;
    }

    public String getDigestName() {
        return digestName;
    }

    public long getNumberOfIterations() {
        return numberOfIterations;
    }

    public int getSaltLength() {
        return saltLength;
    }
}
