// Stand-in for the device-id SDK's init parameters (com.sdk.engine, not on Maven Central): its
// caller keeps them and reads none.
package com.sdk.engine;

public class AIDParams {
}
