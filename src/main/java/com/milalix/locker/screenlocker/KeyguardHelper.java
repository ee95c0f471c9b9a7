/*
 * Keeps one process-wide holder of the system keyguard service and a keyguard lock that is created
 * on first use, so callers can turn off the system lock screen, turn it back on, or cycle both.
 * restoreKeyguard does nothing until suppressLock has run once, because the lock object only
 * exists after that call.
 */
package com.milalix.locker.screenlocker;

import android.app.KeyguardManager;
import android.content.Context;

public final class KeyguardHelper {
    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;
    private static KeyguardHelper instance;
    private Context context;

    private KeyguardHelper(Context context) {
        this.context = context;
        this.keyguardManager = (KeyguardManager) this.context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * Only the first caller's context is kept for the life of the process; contexts passed on
     * later calls are ignored.
     */
    public static KeyguardHelper getInstance(Context context) {
        if (instance == null) {
            instance = new KeyguardHelper(context);
        }
        return instance;
    }

    public final void suppressLock() {
        if(keyguardLock == null) {
            keyguardLock = keyguardManager.newKeyguardLock("lockScreen");
        }
        keyguardLock.disableKeyguard();
    }

    /**
     * 先恢复系统锁，再重新禁用。
     */
    public final void resetLock() {
        restoreKeyguard();
        suppressLock();
    }

    /**
     * 恢复系统锁机制
     */
    public final void restoreKeyguard() {
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }
}
