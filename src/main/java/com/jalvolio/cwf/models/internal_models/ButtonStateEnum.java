package com.jalvolio.cwf.models.internal_models;

/**
 * States of a MainButton: plain button, progress, finished.
 */
public enum ButtonStateEnum {
    STATE_BUTTON,
    STATE_PROGRESS,
    STATE_FINISH
}
