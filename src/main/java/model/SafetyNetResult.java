package model;

/**
 * The server's verdict on an attestation statement; its fields are not read.
 */
public class SafetyNetResult {
}
