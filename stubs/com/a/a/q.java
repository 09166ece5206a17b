// Stand-in for the crash reporter's exception callback (the "last breath" before a crash).
// Part of the crash-reporter stand-in in stubs/.
package com.a.a;

public interface q {

    void a(Exception e);
}
