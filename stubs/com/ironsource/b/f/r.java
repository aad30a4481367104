/*
 * Stand-in for com.ironsource.b.f.r, an ironSource SDK listener under the obfuscated name the app
 * implements (the SDK is not served here). A stand-in: a(available) tells whether an offer is
 * available; the f_2 stand-in never calls it.
 */
package com.ironsource.b.f;

public interface r {
    void a(boolean available);
}
