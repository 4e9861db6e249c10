// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions2), which the registry does not serve:
// the answer for one requested permission. Field names are the ones the app's code reads.
package com.tbruyelle.rxpermissions2;

public class Permission {
    /** The permission's name. */
    public final String a;
    /** Whether it was granted. */
    public final boolean b;
    /** Whether the app should show a rationale (denied, but not for good). */
    public final boolean c;

    public Permission(String name, boolean granted, boolean shouldShowRationale) {
        this.a = name;
        this.b = granted;
        this.c = shouldShowRationale;
    }
}
