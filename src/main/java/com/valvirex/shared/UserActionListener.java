package com.valvirex.shared;

import android.os.Bundle;

/**
 * Receives a user action code from a call control, with optional arguments.
 */
public interface UserActionListener {
    void onUserAction(int action, Bundle bundle);
}
