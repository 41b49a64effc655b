// Stand-in for the Huawei (HMS SafetyDetect) attestation backend: answers like the Google stand-in.
package app.attestation;

public class HuaweiSafetyNetBackend extends GoogleSafetyNetBackend {
}
