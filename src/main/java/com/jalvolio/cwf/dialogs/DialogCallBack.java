package com.jalvolio.cwf.dialogs;

/**
 * Answer of a dialog: agree for the positive button, disagree for the other way out.
 */
public interface DialogCallBack {

    void agree();

    void disagree();
}
