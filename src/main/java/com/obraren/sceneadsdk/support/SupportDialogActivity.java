package com.obraren.sceneadsdk.support;

/**
 * A dialog of the support module (sign-in, first-coin award): a SupportActivity shown in a dialog
 * window over the current screen.
 */
public class SupportDialogActivity extends SupportActivity {
}
