package com.jalvolio.cwf.util;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Set on the card form's inputs so no copy, cut or paste menu ever opens on them.
 */
public class CopyPasteListenerPaymentEdit implements ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
