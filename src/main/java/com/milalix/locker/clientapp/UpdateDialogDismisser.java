/*
 * Closes owner's progress dialog when run. progressDialog must already be set, as the update
 * check's onStart does, or this throws.
 */
package com.milalix.locker.clientapp;

/**
 * 关闭升级对话框
 * 
 */
final class UpdateDialogDismisser implements Runnable {
    
    final MoreFragmentUpdata owner;
    
    UpdateDialogDismisser(MoreFragmentUpdata owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        owner.progressDialog.dismiss();
    }
}
