/*
 * Holds a public long value alongside a public entropy record.
 */
package com.Nornera.Gardenpicture;

public class backbone {
    public long promise;
    public entropy reagan;
}
