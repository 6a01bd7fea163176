package com.obraren.sceneadsdk.deviceActivate;

/**
 * The prejudged attribution of this install (natural or promoted).
 */
public class PrejudgeNatureBean {
}
