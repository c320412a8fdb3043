package com.garlevio.android.voicestorm.debug;

/**
 * One choice of the debug screen: which community server the app talks to.
 */
public class DebugOption {

    /** The name shown for the option. */
    public final CharSequence label;
    /** Whether the option uses the host typed into the debug screen rather than the build's. */
    public final boolean usesCustomHost;

    DebugOption(CharSequence label, boolean usesCustomHost) {
        this.label = label;
        this.usesCustomHost = usesCustomHost;
    }
}
