// Stand-in for the device-id SDK's id request (com.sdk.engine, not on Maven Central): derives the
// device id from the device facts (a digest of them) or keeps the known one, as its policy says,
// and hands it to the callback.
package com.sdk.engine.core;

import android.text.TextUtils;

import com.sdk.engine.AIDCallBack;
import com.sdk.engine.aid.AidInfo;
import com.sdk.engine.utils.SdkContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class AidRequest implements Runnable {
    /** Derive the id anew from the facts. */
    static final int POLICY_DERIVE = 3;
    private int policy;
    private String param;
    private int extra;

    public void setPolicy(int policy) {
        this.policy = policy;
    }

    /** The digest algorithm the id is derived with. */
    public void setParam(String param) {
        this.param = param;
    }

    /** Mixed into the digest, so another value gives another id. */
    public void setExtra(int extra) {
        this.extra = extra;
    }

    @Override
    public void run() {
        AidInfo info = SdkContext.get();
        String id = info.getDeviceId();
        if (policy == POLICY_DERIVE || TextUtils.isEmpty(id)) {
            id = derive(info.getFacts(), param, extra);
            info.setDeviceId(id);
        }
        AIDCallBack callback = info.getCallback();
        if (callback != null) {
            callback.onResult(id);
        }
    }

    /** The hex digest of the facts (name=value lines) and extra. */
    static String derive(Map<String, String> facts, String algorithm, int extra) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
        for (Map.Entry<String, String> fact : facts.entrySet()) {
            digest.update((fact.getKey() + "=" + fact.getValue() + "\n").getBytes(StandardCharsets.UTF_8));
        }
        digest.update(Integer.toString(extra).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
