/*
 * Persists CPU frequency, core count and name in one private SharedPreferences file. Each setter
 * writes a single key with apply, and the getters return 0 or an empty string when a key was never
 * written.
 */
package com.valvirex.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class CpuInfoStore {
    private SharedPreferences prefs;
    private String frequencyKey = "cpu_frequency";
    private String coreCountKey = "cpu_core_count";
    private String cpuNameKey = "cpu_name";


    public CpuInfoStore(Context context) {
        // Every instance opens the same named file, so values written through one are visible
        // through the others.
        this.prefs = context.getSharedPreferences("VulturePreferences", Context.MODE_PRIVATE);
    }

    public int getCpuFrequency() {
        return this.prefs.getInt(this.frequencyKey, 0);
    }

    public void setCpuFrequency(int frequency) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get already sees the new value.
        this.prefs.edit().putInt(this.frequencyKey, frequency).apply();
    }

    public int getCpuCoreCount() {
        return this.prefs.getInt(this.coreCountKey, 0);
    }

    public void setCpuCoreCount(int count) {
        this.prefs.edit().putInt(this.coreCountKey, count).apply();
    }

    public String getCpuName() {
        return this.prefs.getString(this.cpuNameKey, "");
    }

    public void setCpuName(String name) {
        this.prefs.edit().putString(this.cpuNameKey, name).apply();
    }
}
