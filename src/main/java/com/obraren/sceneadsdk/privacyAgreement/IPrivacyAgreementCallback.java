package com.obraren.sceneadsdk.privacyAgreement;

/**
 * The user's answer to the privacy agreement.
 */
public interface IPrivacyAgreementCallback {

    /**
     * Receives the result code of the user's answer.
     */
    void callbackAction(int resultCode);

    /**
     * Meant to run once the user has agreed.
     */
    void doAfterAgreed();
}
